package com.syrovan.api;

public final class HMDefines$OpenVideoParam {
	public int channel;						//通道索引
	public int codeStream;					//码流, 见 HMDefines$CodeStream
}
