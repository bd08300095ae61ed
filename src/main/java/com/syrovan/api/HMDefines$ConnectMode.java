/*
 * Connection modes are single bits (0x01, 0x02, 0x04), so they can be combined with OR. The
 * default 0x07 is all three together: 0x01 | 0x02 | 0x04.
 */
package com.syrovan.api;

/**
 * 设备连接模式
 * 
 */
public final class HMDefines$ConnectMode {
	public static final int CONN_MODE_NONE = 0x00;			//无连接
	public static final int CONN_MODE_DIRECT = 0x01;		//直接与设备连接
    public static final int CONN_MODE_NAT = 0x02;			//通过NAT方式连接
    public static final int CONN_MODE_NVS = 0x04;			//通过NVS服务器中转连接
    public static final int CONN_MODE_DEFAULT = 0x07;		//默认模式，自动适配方式连接
}
