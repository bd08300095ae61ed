/*
 * Static getters and setters over one SharedPreferences file named after the package. Missing keys
 * read as false or the empty string. Writes use commit, so they are stored before the call
 * returns.
 */
package com.syrovan.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrovan.app.YunApplication;

/**
 * 应用设置, 保存在应用的 SharedPreferences 中
 */
public final class PreferenceUtil {

	private static SharedPreferences preferences() {
		// Requires YunApplication.appContext to be set before any call.
		return YunApplication.appContext.getSharedPreferences(YunApplication.appContext.getPackageName(), Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(String key) {
		return preferences().getBoolean(key, false);
	}

	public static String getString(String key) {
		return preferences().getString(key, "");
	}

	public static void putString(String key, String value) {
		preferences().edit().putString(key, value).commit();
	}

	public static void putBoolean(String key, boolean value) {
		preferences().edit().putBoolean(key, value).commit();
	}
}
