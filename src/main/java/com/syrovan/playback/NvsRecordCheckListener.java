package com.syrovan.playback;

import android.widget.CompoundButton;

import com.syrovan.utility.PreferenceUtil;

/**
 * 保存是否获取NVS录像的选项
 *
 */
final class NvsRecordCheckListener implements CompoundButton.OnCheckedChangeListener {

	final DateTimePickerActivity activity;

	NvsRecordCheckListener(DateTimePickerActivity datetimepickeractivity) {
		super();
		activity = datetimepickeractivity;
	}

	/**
	 * Saves on every toggle, so the stored value always matches the box; the key is read elsewhere
	 * under this exact spelling.
	 */
	@Override
	public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		PreferenceUtil.putBoolean("get_nvs_recode", flag);
	}
}
