/*
 * Expandable-list adapter over RemotePlaybackList's device groups and their channel lists, read
 * live from that activity's two index-aligned lists. It is not attached when it is built. Its
 * main-thread handler attaches it only on message 1009, so that rows are drawn after the node
 * names, which start out null, have been filled in.
 */
package com.syrovan.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/**
 * 设备树列表适配器; handler收到1009(名称读取完成)后显示设备树
 *
 */
final class DeviceTreeAdapter extends BaseExpandableListAdapter {
	final RemotePlaybackList playbackList;
	/**
	 * Bound to the main looper so that a worker thread can send 1009 while setListAdapter still
	 * runs on the UI thread.
	 */
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message message) {
			if (message.what == 1009)
				playbackList.setListAdapter(DeviceTreeAdapter.this);
		}
	};

	DeviceTreeAdapter(RemotePlaybackList remotePlaybackList) {
		super();
		playbackList = remotePlaybackList;
	}

	@Override
	public int getGroupCount() {
		return playbackList.groupItems.size();
	}

	@Override
	public int getChildrenCount(int group) {
		// Assumes childItems has an entry for every group index, which the activity's tree walk
		// guarantees.
		return playbackList.childItems.get(group).size();
	}

	@Override
	public Object getGroup(int group) {
		return playbackList.groupItems.get(group);
	}

	@Override
	public Object getChild(int group, int child) {
		return playbackList.childItems.get(group).get(child);
	}

	@Override
	public long getGroupId(int group) {
		// Node ids serve as the ids that hasStableIds promises, so two rows sharing a node id
		// would break that promise.
		return playbackList.groupItems.get(group).nodeId;
	}

	@Override
	public long getChildId(int group, int child) {
		return playbackList.childItems.get(group).get(child).nodeId;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int group, boolean expanded, View view, ViewGroup parent) {
		return itemView(playbackList.groupItems.get(group).name, view);
	}

	@Override
	public View getChildView(int group, int child, boolean last, View view, ViewGroup parent) {
		return itemView(playbackList.childItems.get(group).get(child).name, view);
	}

	private View itemView(String name, View view) {
		// Inflates only when there is no recycled view; the root of simple_expandable_list_item_1
		// is cast to TextView.
		if (view == null)
			view = View.inflate(playbackList, android.R.layout.simple_expandable_list_item_1, null);
		((TextView) view).setText(name);
		return view;
	}

	@Override
	public boolean isChildSelectable(int group, int child) {
		return true;
	}
}
