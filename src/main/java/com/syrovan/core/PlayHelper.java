/*
 * Static helpers for the play screens: a shared click throttle, strict comparison of time strings,
 * and paths for record and capture files under the app's external files folder. prepare creates
 * the two folders that buildFilePath points into.
 */
package com.syrovan.core;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 播放相关的小工具: 防连击、时间比较与格式化、录像/抓拍文件路径
 */
public final class PlayHelper {

	/**
	 * Starting at -500 lets the very first click pass, because elapsed time since boot is never
	 * negative.
	 */
	private static long lastClickTime = -500;

	// 距上次有效点击不到500毫秒时为连击
	public static synchronized boolean isFastClick() {
		long now = SystemClock.elapsedRealtime();
		// A rejected click leaves lastClickTime unchanged, so clicks at 1000, 1300 and 1600 ms
		// give false, true, false.
		if (now - lastClickTime < 500)
			return true;
		lastClickTime = now;
		return false;
	}

	// 1 开始晚于结束, -1 早于, 2 相同, 0 无法比较
	public static int compareDateTime(String start, String end) {
		Date s = parse(start), e = parse(end);
		if (s == null || e == null)
			return 0;
		// Returns 2 for equal times, and 0 when either side is null or cannot be parsed.
		return s.after(e) ? 1 : s.before(e) ? -1 : 2;
	}

	private static Date parse(String time) {
		if (time == null)
			return null;
		// The form with seconds is tried before the form without them; strict parsing rejects
		// out-of-range fields such as month 13.
		for (String pattern : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" }) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
			format.setLenient(false);
			try {
				return format.parse(time);
			} catch (ParseException e) {
				// 换下一种格式
			}
		}
		return null;
	}

	private static File folder(Context context, int kind) {
		return new File(context.getExternalFilesDir(null), kind == 1 ? "record" : "capture");
	}

	// kind 1 录像(.mp4), 2 抓拍(.jpg); 文件名为设备名加时间
	public static String buildFilePath(int kind, String name, Context context) {
		String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
		// Any kind other than 1 gets the capture folder and a .jpg extension.
		return new File(folder(context, kind), name + "_" + time + (kind == 1 ? ".mp4" : ".jpg")).getPath();
	}

	// 云台变倍速度: 设置项 ptz_speed, 未设置时为 5
	public static int getAdjustValue(Context context) {
		String speed = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("ptz_speed", "");
		// Only all-digit values count: "8" gives 8, while a missing or non-numeric setting gives
		// 5.
		return speed.matches("\\d+") ? Integer.parseInt(speed) : 5;
	}

	// 打开设备或通道前(非UI线程)建好录像和抓拍目录
	public static void prepare(Activity activity) {
		folder(activity, 1).mkdirs();
		folder(activity, 2).mkdirs();
	}

	// 毫秒 -> HH:mm:ss
	public static String formatTime(long ms) {
		long s = ms / 1000;
		// Hours do not wrap: 3723000 ms gives 01:02:03, and 90000000 ms gives 25:00:00.
		return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}
}
