package com.syrovan.api;

public final class HMDefines$RemoteFileInfo {
	public String fileName;					//文件名, 第二服务器(NVS)上的以 /nvs/ 开头
	public String startTime;				//yyyy-MM-dd HH:mm:ss
	public String endTime;
	public int recordType;					//1 手动, 2 报警, 4 定时
}
