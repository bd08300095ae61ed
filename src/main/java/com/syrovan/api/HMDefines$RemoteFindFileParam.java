package com.syrovan.api;

public final class HMDefines$RemoteFindFileParam {
	public int channel;						//通道索引
	public int recordType;					//录像类型, 按位组合 1、2、4
	public String startTime;				//yyyy-MM-dd HH:mm:ss
	public String endTime;
}
