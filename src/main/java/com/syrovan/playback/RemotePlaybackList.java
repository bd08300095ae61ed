/*
 * Builds the device and channel tree for remote playback. onCreate connects to the login server,
 * fetches the tree and walks it at once into groupItems and childItems. These two lists stay
 * index-aligned: group i's channels are at childItems i. Names start out null and are filled in by
 * PlaybackItemLoader on another thread, whose 1009 message lets DeviceTreeAdapter attach itself.
 * Tapping a channel opens the time picker with the device and channel node ids.
 */
package com.syrovan.playback;

import java.util.ArrayList;
import java.util.List;

import android.app.ExpandableListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.syrovan.api.HMJniInterface;
import com.syrovan.core.SdkController;
import com.syrovan.utility.NodeItem;

/**
 * 远程回放的设备列表: 分组为设备, 子项为设备的通道; 选择通道后进入时间选择
 *
 */
public class RemotePlaybackList extends ExpandableListActivity {
	final List<NodeItem> groupItems = new ArrayList<NodeItem>();
	final List<List<NodeItem>> childItems = new ArrayList<List<NodeItem>>();
	final DeviceTreeAdapter listController = new DeviceTreeAdapter(this);

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		HMJniInterface sdk = SdkController.getInstance().getSdk();
		int userId = sdk.connectServer(SdkController.getInstance().getAppData().loginServerInfo, new StringBuilder());
		// Fetches the tree before the walk below reads its root and children.
		sdk.getTree(userId);
		addDevices(sdk, sdk.getRoot(userId));
		// 节点名称在线程中读取, 完成后以1009通知显示
		new PlaybackItemLoader(this).start();
	}

	// 自节点起收集设备(类型1)及其通道, 其他节点继续向下查找
	private void addDevices(HMJniInterface sdk, int node) {
		// The child count is asked again on every pass of the loop.
		for (int i = 0; i < sdk.getChildrenCount(node); i++) {
			int child = sdk.getChildAt(node, i);
			// A device node (type 1) becomes a group and its direct children become its channels,
			// without searching further below them. Any other node adds nothing itself and is
			// searched recursively.
			if (sdk.getNodeType(child) == 1) {
				groupItems.add(new NodeItem(child));
				List<NodeItem> channels = new ArrayList<NodeItem>();
				for (int j = 0; j < sdk.getChildrenCount(child); j++)
					channels.add(new NodeItem(sdk.getChildAt(child, j)));
				childItems.add(channels);
			} else {
				addDevices(sdk, child);
			}
		}
	}

	/**
	 * Fills one item's name from the SDK; NodeItem.name stays null until this runs.
	 */
	static void loadNodeName(NodeItem item) {
		item.name = SdkController.getInstance().getSdk().getNodeName(item.nodeId);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View view, int group, int child, long id) {
		Intent intent = new Intent(this, DateTimePickerActivity.class);
		intent.putExtra("nodeId", groupItems.get(group).nodeId);
		intent.putExtra("channelnodeId", childItems.get(group).get(child).nodeId);
		startActivity(intent);
		// Returning true marks the click as handled.
		return true;
	}
}
