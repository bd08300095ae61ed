/*
 * A final data holder with a single integer length field.
 */
package com.syrovan.api;

public final class HMDefines$LocalPlaybackRes {
	public int recordLength;				//录像时长(毫秒)
}
