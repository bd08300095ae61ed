/*
 * Operation kinds sent to the log service, each with a fixed numeric code from 1 to 9.
 */
package com.syrovan.oplog;

public enum LogType {
	LOG_OPEN_VIDEO(1), LOG_LISTEN(2), LOG_TALK(3), LOG_ALARM(4), LOG_RECORD(5), LOG_CAPTURE(
			6), LOG_PLAYBACK(7), LOG_PTZ_CONTROL(8), LOG_CONFIG(9);

	public int code;

	LogType(int code) {
		this.code = code;
	}
}
