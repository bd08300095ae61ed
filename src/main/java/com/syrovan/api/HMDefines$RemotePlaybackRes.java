/*
 * A final holder with one public integer duration field.
 */
package com.syrovan.api;

public final class HMDefines$RemotePlaybackRes {
	public int continuousTime;				//录像时长(秒)
}
