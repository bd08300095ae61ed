/*
 * Caches a list row's name TextView so that a reused row does not look it up again.
 */
package com.syrovan.playback;

import android.widget.TextView;

/**
 * 录像文件列表项的控件缓存
 *
 */
final class ViewHolder {
	TextView nameText;
}
