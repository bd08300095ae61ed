package com.syrovan.client;

import android.view.View;

import com.syrovan.oplog.SessionInfo;
import com.syrovan.home.CheckItemStore;
import com.jn.sd.afjk.R;

/**
 * 保存巡查记录结果
 */
final class SaveRecordResultRunnable implements Runnable {
    private boolean saved;
    private SaveRecordRunnable task;

    SaveRecordResultRunnable(SaveRecordRunnable saveRecordRunnable, boolean saved) {
        this.task = saveRecordRunnable;
        this.saved = saved;
    }

    /**
     * Mask, spinner and confirm button are restored whether or not the save worked. On success,
     * every item is deselected (checked false), the panel closes and CheckItemStore.updated is
     * set.
     */
    public final void run() {
        this.task.handler.activity.captureMask.setVisibility(View.GONE);
        this.task.handler.activity.captureProgress.setVisibility(View.GONE);
        this.task.handler.activity.findViewById(R.id.tv_confirm).setEnabled(true);
        if (this.saved) {
            this.task.handler.activity.toast.showText(this.task.handler.activity, "保存巡店记录成功");
            for (SessionInfo item : CheckItemStore.getItems()) {
                item.checked = false;
            }
            this.task.handler.activity.checkItemAdapter.notifyDataSetChanged();
            this.task.handler.activity.checkPanel.setVisibility(View.GONE);
            CheckItemStore.updated = true;
            return;
        }
        this.task.handler.activity.toast.showText(this.task.handler.activity, "保存巡店记录失败");
    }
}
