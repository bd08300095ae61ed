package com.syrovan.client;

import android.view.View;

import com.syrovan.oplog.SessionInfo;
import com.syrovan.home.CheckItemStore;

/**
 * 关闭巡店面板监听器
 */
final class ClosePanelListener implements View.OnClickListener {
    private PlayActivity activity;

    ClosePanelListener(PlayActivity playActivity) {
        this.activity = playActivity;
    }

    /**
     * Closing the panel discards the selection: every item's checked flag is cleared and the list
     * is redrawn.
     */
    public final void onClick(View view) {
        this.activity.checkPanel.setVisibility(View.GONE);
        for (SessionInfo item : CheckItemStore.getItems()) {
            item.checked = false;
        }
        this.activity.checkItemAdapter.notifyDataSetChanged();
    }
}
