/*
 * Per-instance toast holder: each show cancels the earlier toast from the same instance, but
 * separate instances do not replace each other's toasts.
 */
package com.syrovan.utility;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息: 同一时间只显示一条, 新的替换旧的
 */
public final class ToastUtil {

	private Toast toast;

	public void showResource(Context context, int resId) {
		showText(context, context.getString(resId));
	}

	public void showText(Context context, String text) {
		if (toast != null)
			toast.cancel();
		toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.show();
	}
}
