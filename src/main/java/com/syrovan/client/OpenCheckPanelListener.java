package com.syrovan.client;

import android.view.View;

import com.syrovan.oplog.SessionInfo;
import com.syrovan.home.CheckItemStore;

/**
 * 打开巡店面板监听器
 */
final class OpenCheckPanelListener implements View.OnClickListener {
    private PlayActivity activity;

    OpenCheckPanelListener(PlayActivity playActivity) {
        this.activity = playActivity;
    }

    /**
     * Acts only when the panel is gone. It hides the tool panel and clears each item's
     * checked flag, which holds the check selection.
     */
    public final void onClick(View view) {
        if (this.activity.checkPanel.getVisibility() == View.GONE) {
            this.activity.checkPanel.setVisibility(View.VISIBLE);
            this.activity.toolPanel.setVisibility(View.GONE);
            for (SessionInfo item : CheckItemStore.getItems()) {
                item.checked = false;
            }
            this.activity.checkItemAdapter.notifyDataSetChanged();
        }
    }
}
