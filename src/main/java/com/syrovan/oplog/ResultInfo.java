/*
 * Holds the Code and Description read from an AuthenticateV2 reply; LogWorker counts Code 0 as a
 * successful login.
 */
package com.syrovan.oplog;

public final class ResultInfo {
	private int code;
	private String description;

	public final int getCode() {
		return code;
	}

	public final void setCode(int code) {
		this.code = code;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getDescription() {
		return description;
	}
}
