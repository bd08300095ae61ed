/*
 * Runs loadNodeName on every non-null group item and every non-null child of the remote playback
 * list on its own thread. Once all are done, it sends message 1009 to the list controller's
 * handler.
 */
package com.syrovan.playback;

import com.syrovan.utility.NodeItem;

/**
 * 依次处理每个分组及其子项，完成后通知界面
 *
 */
final class PlaybackItemLoader extends Thread {
	final RemotePlaybackList playbackList;

	PlaybackItemLoader(RemotePlaybackList remotePlaybackList) {
		super();
		playbackList = remotePlaybackList;
	}

	@Override
	public final void run() {
		super.run();
		for (int i = 0; i < playbackList.groupItems.size(); i++) {
			NodeItem item = playbackList.groupItems.get(i);
			if (item != null)
				RemotePlaybackList.loadNodeName(item);
			// childItems is indexed by the group index, so it needs a child list for each group.
			for (int j = 0; j < playbackList.childItems.get(i).size(); j++) {
				NodeItem child = playbackList.childItems.get(i).get(j);
				if (child != null)
					RemotePlaybackList.loadNodeName(child);
			}

		}

		// Sent only once, after every node has been processed.
		playbackList.listController.handler.sendEmptyMessage(1009);
	}
}
