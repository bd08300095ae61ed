package com.syrovan.playback;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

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

	/**
	 * Must pick the same list as getView, or positions go out of range.
	 */
	@Override
	public final int getCount() {
		if (SdkController.getInstance().getPlayManager().getPlayInfo().isLocal) {
			return fileList.localFiles.size();
		} else {
			return fileList.remoteFiles.size();
		}
	}

	@Override
	public final Object getItem(int i) {
		// Returns the position, not the file; callers look the file up themselves.
		return Integer.valueOf(i);
	}

	@Override
	public final long getItemId(int i) {
		return (long) i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder viewHolder;
		if (view == null) {
			view = View.inflate(fileList.getBaseContext(), R.layout.local_record_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nameText = (TextView) view.findViewById(R.id.tv_recordfile_name);
			Log.d("see1000", "" + String.valueOf(viewHolder.nameText));
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		if (SdkController.getInstance().getPlayManager().getPlayInfo().isLocal) {
			viewHolder.nameText.setText((CharSequence) fileList.localFiles.get(i));
		} else {
			// Checked first, so a timed "/nvs/" file gets the nvs label instead of the plain timed
			// one.
			if (((RemoteFileItem) fileList.remoteFiles.get(i)).info.fileName.startsWith("/nvs/") && ((RemoteFileItem) fileList.remoteFiles.get(i)).info.recordType == 4) {
				viewHolder.nameText.setText((String) (new StringBuilder()).append(((RemoteFileItem) fileList.remoteFiles.get(i)).info.startTime).append(" nvs|定时录像").toString());
			} else {
				// Types 1, 3, 5 and 7 all show as manual, 2 and 6 as alarm, 4 as timed; any other
				// value sets no text.
				if (((RemoteFileItem) fileList.remoteFiles.get(i)).info.recordType == 1
						|| ((RemoteFileItem) fileList.remoteFiles.get(i)).info.recordType == 3
						|| ((RemoteFileItem) fileList.remoteFiles.get(i)).info.recordType == 5
						|| ((RemoteFileItem) fileList.remoteFiles.get(i)).info.recordType == 7) {
					viewHolder.nameText.setText((String) (new StringBuilder()).append(((RemoteFileItem) fileList.remoteFiles.get(i)).info.startTime).append(" 手动录像").toString());
				} else if (((RemoteFileItem) fileList.remoteFiles.get(i)).info.recordType == 2
							|| ((RemoteFileItem) fileList.remoteFiles.get(i)).info.recordType == 6) {
					viewHolder.nameText.setText((String) (new StringBuilder()).append(((RemoteFileItem) fileList.remoteFiles.get(i)).info.startTime).append(" 报警录像").toString());
				} else if (((RemoteFileItem) fileList.remoteFiles.get(i)).info.recordType == 4) {
					viewHolder.nameText.setText((String) (new StringBuilder()).append(((RemoteFileItem) fileList.remoteFiles.get(i)).info.startTime).append(" 定时录像").toString());
				}
			}
		}
		return view;
	}
}
