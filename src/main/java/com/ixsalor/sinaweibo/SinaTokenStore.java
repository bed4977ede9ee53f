/*
 * Wraps one private SharedPreferences file in a process-wide singleton that is created on the
 * first getInstance call and reused after that. Every put or remove goes through the same editor
 * and commits at once, so each change is written before the call returns.
 */
package com.ixsalor.sinaweibo;

import android.content.Context;
import android.content.SharedPreferences;

public class SinaTokenStore {
	private static SinaTokenStore instance;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private SinaTokenStore(Context context) {
		init(context);
	}

	/**
	 * There is no synchronization, and the context is used only on the first call; later contexts
	 * are ignored.
	 */
	public static SinaTokenStore getInstance(Context context) {
		if (instance == null) {
			instance = new SinaTokenStore(context);
		}
		return instance;
	}
	public String getString(String name, String defVal) {
		return prefs.getString(name, defVal);
	}
	 public void init(Context context){  
        // The file is opened only while a field is still null. Any exception here is swallowed,
        // which leaves the fields null.
        if(prefs==null||prefsEditor==null){  
            try {  
                prefs=context.getSharedPreferences("WEIBO_SDK_DEMO", Context.MODE_PRIVATE);  
                prefsEditor=prefs.edit();  
            } catch (Exception e) {  
            }  
        }  
    }
	public void remove(String key) {
		prefsEditor.remove(key);
		prefsEditor.commit();
	}
	
	public void putLong(String key, long value) {
		prefsEditor.putLong(key, value);
		prefsEditor.commit();
	}
	 public long getLong(String key, long defVal) {  
	        return prefs.getLong(key, defVal);  
	 }
	 public void putString(String key,String value){  
		 prefsEditor.putString(key, value);
		 prefsEditor.commit();
	}  
}
