/*
 * Saves a check box's state to preferences under the "get_nvs_recode" key each time it is toggled.
 */
package com.syrovan.playback;

import android.widget.CompoundButton;

import com.syrovan.utility.PreferenceUtil;

/**
 * 保存是否获取NVS录像的选项
 *
 */
final class NvsRecordCheckListener implements CompoundButton.OnCheckedChangeListener {

	final DateTimePickerActivity activity;

	NvsRecordCheckListener(DateTimePickerActivity dateTimePickerActivity) {
		super();
		activity = dateTimePickerActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each toggle overwrites the stored flag, so the preference always holds the latest
		// checked state.
		PreferenceUtil.putBoolean("get_nvs_recode", isChecked);
	}
}
