/*
 * A mutable holder for a channel, file name and time strings.
 */
package com.syrovan.api;

public final class HMDefines$RemotePlaybackParm {
	public int channel;
	public String fileName;
	public String startTime;
	public String endTime;
}
