/*
 * Encodes bytes as standard Base64. encode walks the array three bytes at a time, encodeGroup
 * packs each group into a 24-bit integer and cuts it into four 6-bit values, and encodeSextet maps
 * each value to a character, with '=' padding for a short final group.
 */
package com.ixsalor.tencent;

/** 
 * Base64编码 
 * 可用于对网络传输的字节流进行初步编码 
 */ 
public class Base64Encoder {
    /** 
     * 对一个6位的整数编码。 
     * 返回一个字符，它的值为如下字母：A~Z、a~z、0~9，+和/ 
     * @param sixBitInt 必须是0到63范围内的整数，否则返回'?' 
     * @return '0'到'9','A'到'Z','a'到'z','+',或'/'。 
     */ 
    protected static char encodeSextet(int sixBitInt) { 
        // Stays '?' only for values outside 0..63; encodeGroup masks with 0x3F, so it never passes
        // such a value.
        char val = '?';
        if (sixBitInt >= 0 && sixBitInt <= 25) { 
            // 0(A)-25(Z) 
            val = (char) (sixBitInt + 65); 
        } else if (sixBitInt >= 26 && sixBitInt <= 51) { 
            // 26(a)-51(z) 
            val = (char) (sixBitInt - 26 + 97); 
        } else if (sixBitInt >= 52 && sixBitInt <= 61) { 
            // 52(0)-61(9) 
            val = (char) (sixBitInt - 52 + 48); 
        } else if (sixBitInt == 62) { 
            val = '+'; 
        } else if (sixBitInt == 63) { 
            val = '/'; 
        } 
        return val; 
    } 
    
    /** 
     * Base64编码，每3字节编码为4字节 
     * @param rawContent 编码前的原始字节数组 
     * @return Base64编码后的字符串 
     */ 
    public static String encode(byte[] rawContent) { 
        StringBuffer encoded = new StringBuffer(); 
        // An empty array skips the loop and gives an empty string; each pass adds exactly four
        // characters.
        for (int i = 0; i < rawContent.length; i += 3) { 
            char[] b4 = encodeGroup(rawContent, i); 
            encoded.append(b4); 
        } 
        return encoded.toString(); 
    } 
    
    /** 
     * 对原始字节数组中从off开始的最多3个字节进行编码 
     * @param raw 编码前的原始字节数组 
     * @param off raw中的起始位置 
     * @return 返回编码后的4个字符  
     * 最后一组不足3个字节时，用'='补足4个字符 
     */
    protected static char[] encodeGroup(byte[] raw, int off){ 
        // left is how far the last byte lies past off, so three or more remaining bytes give 2,
        // two give 1 and one gives 0.
        int left = raw.length-off-1;     //剩余字节数 
        int totalLen = (left >= 2 ? 2 : left);     //在原始数组中最多取3个字节 
        int group = 0; //Cache 
        for (int i = 0; i <= totalLen; i++) { 
            int num = raw[off + i]; 
            if (num<0) num+=256;    //把byte范围从-128-127转换为0-255 
            group += num<<((2 - i) * 8);     //计算通用整数值，8位为一个byte，有2-i个byte的权 
        } 
        char[] code = new char[4];     //编码后的字符数组 
        for (int i = 0; i < 4; i++) { 
            // For "Man" (77, 97, 110) group is 0x4D616E, whose sextets 19, 22, 5, 46 encode to
            // "TWFu".
            int num4Six = ((group >>> ((3 - i) * 6)) & 0x3F);     //6位为一组，从高位取6位共取4次 
            code[i] = encodeSextet(num4Six); 
        } 
        
        // Bytes that were not read count as zero in group, so with one byte left the third and
        // fourth characters become '=', and with two left only the fourth does.
        if (left < 1)       //最后只剩1个字节时第3位补'=' 
            code[2] = '='; 
        if (left < 2)       //最后不足3个字节时第4位补'=' 
            code[3] = '='; 
        return code; 
    }
}
