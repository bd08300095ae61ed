/*
 * Entry screen for record-search conditions. It reads the device and channel node ids from the
 * intent and binds the start and end time fields. It restores the NVS checkbox from the
 * get_nvs_recode preference, then hands the checkbox and the search button to listener objects
 * that receive this activity.
 */
package com.syrovan.playback;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syrovan.utility.PreferenceUtil;
import com.jn.sd.afjk.R;

/**
 * 录像查询条件: 开始/结束时间(yyyy-MM-dd HH:mm), 录像类型, 是否查询NVS录像
 *
 */
public class DateTimePickerActivity extends Activity {
	int nodeId;
	int channelNodeId;
	String startDateTime;
	String endDateTime;
	TextView startTimeView;
	TextView endTimeView;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.date_time_picker);
		// -1 when the caller passed no id.
		nodeId = getIntent().getIntExtra("nodeId", -1);
		// The key is spelled channelnodeId, matching what RemotePlaybackList puts into the intent.
		channelNodeId = getIntent().getIntExtra("channelnodeId", -1);
		startTimeView = findViewById(R.id.et_start_time);
		endTimeView = findViewById(R.id.et_end_time);
		CheckBox nvsBox = findViewById(R.id.cb_nvs);
		nvsBox.setChecked(PreferenceUtil.getBoolean("get_nvs_recode"));
		nvsBox.setOnCheckedChangeListener(new NvsRecordCheckListener(this));
		findViewById(R.id.btn_search).setOnClickListener(new SearchClickListener(this));
	}
}
