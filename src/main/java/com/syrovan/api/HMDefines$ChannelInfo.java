/*
 * A plain holder pairing a channel's integer index with its name.
 */
package com.syrovan.api;

public final class HMDefines$ChannelInfo {
	public int index;						//通道索引
	public String name;						//通道名称
}
