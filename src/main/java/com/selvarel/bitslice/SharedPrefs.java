/*
 * Wraps private SharedPreferences access so callers name a namespace and a key on each call. Every
 * method fetches the preferences from the given Context anew.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPrefs {
	
	/**
	 * commit() writes synchronously and its result is ignored.
	 */
	public static void putString(Context context,String namespace,String key,String value) {
	    SharedPreferences settings = context.getSharedPreferences(namespace, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putString(key, value);
	    editor.commit();
	}
	
	/**
	 * Returns the whole namespace as the library's map; a namespace with no keys gives an empty
	 * map.
	 */
	public static Map<String,?> getAll(Context context,String namespace){
	    SharedPreferences settings = context.getSharedPreferences(namespace, Context.MODE_PRIVATE);
		return settings.getAll();
	}
	
	public static void removeKey(Context context,String namespace,String key) {
	    SharedPreferences settings = context.getSharedPreferences(namespace, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.remove(key);
	    editor.commit();
	}
	
	/**
	 * Returns null when the key is absent, and RateManager's flag getters take that null as first
	 * use.
	 */
	public static String getString(Context context,String namespace,String key){
		SharedPreferences settings = context.getSharedPreferences(namespace, Context.MODE_PRIVATE);
		
	    return settings.getString(key, null);
	}
}
