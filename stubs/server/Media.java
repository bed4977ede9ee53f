// Stand-in for the app's HTTP API (see ApiServer): the media it serves, made in code instead of kept in git:
// a small PNG for each picture path, a short WAV tone for each audio path, and the APK-sized download.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class Media
{
	/** Size of the APK the about page downloads. */
	public static final int APK_SIZE = 64 * 1024;

	private Media()
	{
	}

	/** A 16x16 PNG in one colour taken from the path, so that every picture differs. */
	public static byte[] png(String path)
	{
		int rgb = path.hashCode() & 0xffffff;
		int size = 16;
		try
		{
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			DeflaterOutputStream z = new DeflaterOutputStream(raw);
			for (int y = 0; y < size; y++)
			{
				z.write(0); // filter: none
				for (int x = 0; x < size; x++)
				{
					z.write(rgb >> 16);
					z.write(rgb >> 8);
					z.write(rgb);
				}
			}
			z.close();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			writeInt(ihdr, size);
			writeInt(ihdr, size);
			ihdr.write(new byte[] {8, 2, 0, 0, 0}); // 8 bit, RGB
			chunk(png, "IHDR", ihdr.toByteArray());
			chunk(png, "IDAT", raw.toByteArray());
			chunk(png, "IEND", new byte[0]);
			return png.toByteArray();
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	/** Half a second of a tone (8 kHz, 8 bit, mono WAV), its pitch taken from the path. */
	public static byte[] wav(String path)
	{
		int rate = 8000;
		int samples = rate / 2;
		double freq = 220 + (path.hashCode() & 0xff) * 2;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write('R'); out.write('I'); out.write('F'); out.write('F');
		writeIntLE(out, 36 + samples);
		out.write('W'); out.write('A'); out.write('V'); out.write('E');
		out.write('f'); out.write('m'); out.write('t'); out.write(' ');
		writeIntLE(out, 16);
		out.write(1); out.write(0);            // PCM
		out.write(1); out.write(0);            // mono
		writeIntLE(out, rate);
		writeIntLE(out, rate);                 // bytes per second
		out.write(1); out.write(0);            // block align
		out.write(8); out.write(0);            // bits per sample
		out.write('d'); out.write('a'); out.write('t'); out.write('a');
		writeIntLE(out, samples);
		for (int i = 0; i < samples; i++)
			out.write((int) (128 + 60 * Math.sin(2 * Math.PI * freq * i / rate)));
		return out.toByteArray();
	}

	/** The bytes served for the APK download: a fixed pattern of APK_SIZE bytes. */
	public static byte[] apk()
	{
		byte[] b = new byte[APK_SIZE];
		b[0] = 'P';
		b[1] = 'K';
		b[2] = 3;
		b[3] = 4;
		for (int i = 4; i < b.length; i++)
			b[i] = (byte) (i * 31 + 7);
		return b;
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException
	{
		byte[] t = type.getBytes("ISO-8859-1");
		writeInt(out, data.length);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v)
	{
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}

	private static void writeIntLE(ByteArrayOutputStream out, int v)
	{
		out.write(v);
		out.write(v >>> 8);
		out.write(v >>> 16);
		out.write(v >>> 24);
	}
}
