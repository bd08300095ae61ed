/*
 * Runs the operation-log loop until OperationLogService.running is cleared. In state 0 it
 * authenticates, retrying every second on failure; state 1 is a 500 ms pause; state 2 sends queued
 * entries in order.
 */
package com.syrovan.oplog;

import android.util.Log;

final class LogWorker implements Runnable {
	@Override
	public final void run() {
		while (OperationLogService.running) {
			if (OperationLogService.loginState == 0) {
				// authenticate, Code 为 0 表示登录成功, 否则稍后重新登录
				ResultInfo result = OperationLogService.authenticate(OperationLogService.userName,
						OperationLogService.password);
				if (result != null && result.getCode() == 0)
					OperationLogService.loginState = 1;
				else
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			} else if (OperationLogService.loginState == 1) {
				try {
					Thread.sleep(500L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				OperationLogService.loginState = 2;
				Log.e("WebService", "Login success.");
			} else if (OperationLogService.loginState == 2) {
				// When the queue is idle the loop sleeps 500 ms, so a newly queued entry can wait
				// up to that long before it is sent.
				if (OperationLogService.pendingLogs.isEmpty())
					try {
						Thread.sleep(500L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				else {

					synchronized (OperationLogService.pendingLogs) {
						// Emptiness is checked again under the lock, and the entry is only peeked.
						// A failed send therefore leaves it at the head to retry after logging in
						// again. The later poll removes that same entry, since this loop is the
						// only code shown that removes from the queue.
						if (!OperationLogService.pendingLogs.isEmpty()) {
							LogType operationType = OperationLogService.pendingLogs.peek();
							Log.e("WebService", "operationtype---------【 "
									+ operationType.code + " 】");
							
							// 发送失败时保留该日志, 重新登录后再发
							if (OperationLogService.sendOperationLog(operationType))
								OperationLogService.pendingLogs.poll();
							else
								OperationLogService.loginState = 0;
						}
					}
				}
			}
		}
	}
}
