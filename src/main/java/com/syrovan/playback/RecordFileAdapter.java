/*
 * Feeds a list view with one text row per record file. It shows either the owning list's local
 * file names or its remote file infos, chosen by the play manager's isLocal flag. Both the count
 * and every row read that flag on each call.
 */
package com.syrovan.playback;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrovan.core.SdkController;
import com.jn.sd.afjk.R;

/**
 * 录像文件列表显示适配器
 *
 */
final class RecordFileAdapter extends BaseAdapter {
	final PlaybackFileList fileList;

	RecordFileAdapter(PlaybackFileList playbackFileList) {
		super();
		fileList = playbackFileList;
	}

	@Override
	public final int getCount() {
		if (SdkController.getInstance().getPlayManager().getPlayInfo().isLocal) {
			return fileList.localFiles.size();
		} else {
			return fileList.remoteFiles.size();
		}
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are recycled: a view is inflated and its ViewHolder stored as the tag only when no
		// old view is passed in.
		if (view == null) {
			view = View.inflate(fileList.getBaseContext(), R.layout.local_record_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nameText = view.findViewById(R.id.tv_recordfile_name);
			Log.d("see1000", String.valueOf(viewHolder.nameText));
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		if (SdkController.getInstance().getPlayManager().getPlayInfo().isLocal) {
			viewHolder.nameText.setText(fileList.localFiles.get(position));
		} else {
			// The /nvs/ check with type 4 comes first, so such files get the nvs label instead of
			// the plain scheduled one.
			if (fileList.remoteFiles.get(position).info.fileName.startsWith("/nvs/") && fileList.remoteFiles.get(position).info.recordType == 4) {
				viewHolder.nameText.setText(fileList.remoteFiles.get(position).info.startTime + " nvs|定时录像");
			} else {
				// Types 1, 3, 5 and 7 get the manual label, 2 and 6 the alarm label and 4 the
				// scheduled label. Any other type sets no text.
				if (fileList.remoteFiles.get(position).info.recordType == 1
						|| fileList.remoteFiles.get(position).info.recordType == 3
						|| fileList.remoteFiles.get(position).info.recordType == 5
						|| fileList.remoteFiles.get(position).info.recordType == 7) {
					viewHolder.nameText.setText(fileList.remoteFiles.get(position).info.startTime + " 手动录像");
				} else if (fileList.remoteFiles.get(position).info.recordType == 2
							|| fileList.remoteFiles.get(position).info.recordType == 6) {
					viewHolder.nameText.setText(fileList.remoteFiles.get(position).info.startTime + " 报警录像");
				} else if (fileList.remoteFiles.get(position).info.recordType == 4) {
					viewHolder.nameText.setText(fileList.remoteFiles.get(position).info.startTime + " 定时录像");
				}
			}
		}
		return view;
	}
}
