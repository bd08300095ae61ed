package com.syrovan.oplog;

import android.util.Log;

final class LogWorker implements Runnable {
	@Override
	public final void run() {
		while (OperationLogService.running) {
			if (OperationLogService.loginState == 0) {
				// authenticate
				OperationLogService.authenticate(OperationLogService.userName,
						OperationLogService.password);
				OperationLogService.loginState = 1;
			} else if (OperationLogService.loginState == 1) {
				try {
					Thread.sleep(500L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				OperationLogService.loginState = 2;
				Log.e("WebService", "Login success.");
			} else if (OperationLogService.loginState == 2) {
				if (OperationLogService.pendingLogs.isEmpty())
					try {
						Thread.sleep(500L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				else {

					synchronized (OperationLogService.pendingLogs) {
						if (!OperationLogService.pendingLogs.isEmpty()) {
							LogType operationType = (LogType) OperationLogService.pendingLogs
									.poll();
							Log.e("WebService", "operationtype---------【 "
									+ operationType.code + " 】");
							
							OperationLogService.sendOperationLog(operationType);
						}
					}
				}
			}
		}
	}
}
