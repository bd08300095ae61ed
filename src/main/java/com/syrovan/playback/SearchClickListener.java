/*
 * Checks the chosen start and end times, builds the record type mask from three check boxes and
 * opens the remote file list with them. On success this picker activity is closed. Each failed
 * check shows a toast and leaves the user on the picker.
 */
package com.syrovan.playback;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.syrovan.core.PlayHelper;
import com.jn.sd.afjk.R;

/**
 * 录像搜索事件监听类。开始搜索录像文件时，需要判断开始时间应小于结束时间; 且录像类型必须大于等于1项。
 * 才能进行文件列表搜索.
 *
 */
final class SearchClickListener implements View.OnClickListener {
	final DateTimePickerActivity activity;

	SearchClickListener(DateTimePickerActivity dateTimePickerActivity) {
		super();
		activity = dateTimePickerActivity;
	}

	@Override
	public final void onClick(View view) {
		int recordType = 1;
		activity.startDateTime = activity.startTimeView.getText().toString().trim();
		activity.endDateTime = activity.endTimeView.getText().toString().trim();
		if (activity.startDateTime != null && !activity.startDateTime.equals("")) {
			if (activity.endDateTime != null && !activity.endDateTime.equals("")) {
				int res = PlayHelper.compareDateTime(activity.startDateTime, activity.endDateTime);
				// Only result 1 blocks the search. Result -1 goes on silently, while 0 and any
				// other value show a toast first and still go on.
				if (res != 1) {
					if (res == -1) {
					} else if (res == 0) {
						Toast.makeText(activity.getApplicationContext(), "时间比较异常",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity.getApplicationContext(), "时间相同",
								Toast.LENGTH_SHORT).show();
					}
					Intent intent = new Intent();
					intent.setClass(activity, PlaybackFileList.class);
					intent.putExtra("StartDateTime", activity.startDateTime);
					intent.putExtra("EndDateTime", activity.endDateTime);
					intent.putExtra("nodeId", activity.nodeId);
					intent.putExtra("channelnodeId", activity.channelNodeId);
					intent.putExtra("title", "RemotePlayback");
					// 录像类型按位组合: 1、2、4
					if (!((CheckBox) activity.findViewById(R.id.cb_type1))
							.isChecked()) {
						recordType = 0;
					}
					if (((CheckBox) activity.findViewById(R.id.cb_type2))
							.isChecked()) {
						recordType |= 2;
					}
					if (((CheckBox) activity.findViewById(R.id.cb_type3))
							.isChecked()) {
						recordType |= 4;
					}
					// With no box checked the mask is 0, so only a toast is shown and no activity
					// starts.
					if (recordType == 0) {
						Toast.makeText(activity.getApplicationContext(),
								"请至少选择一种录像类型", Toast.LENGTH_SHORT).show();
					} else {
						intent.putExtra("type", recordType);
						activity.startActivity(intent);
						activity.finish();
					}
				} else {
					Toast.makeText(activity.getApplicationContext(),
							"开始时间必须小于结束时间!", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(activity.getApplicationContext(), "请选择结束时间",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity.getApplicationContext(), "请选择开始时间",
					Toast.LENGTH_SHORT).show();
		}
	}
}
