package com.syrovan.api;

public final class HMDefines$DeviceInfo {
	public int deviceId;						//设备索引
	public String devType;			            //设备型号
	public int totalChannel;		            //视频通道总数
	public int supportThirdStream;				//是否支持三码流(0/1)
	public int alramInCount;                    //报警输入通道的数量
	public int alarmOutCount;                   //报警输出通道的数量
	public int sensorCount;
	public String sn;               //device sn
	public String devName;              //dev name

}
