/*
 * Retries the connection through reconnect on tap; taps are ignored while isLoading is set.
 */
package com.syrovan.client;

import android.view.View;

/**
 * 重试监听器
 */
final class RetryClickListener implements View.OnClickListener {
    private PlayActivity activity;

    RetryClickListener(PlayActivity playActivity) {
        this.activity = playActivity;
    }

    public final void onClick(View view) {
        if (!this.activity.isLoading) {
            this.activity.reconnect();
        }
    }
}
