/*
 * Integer stream indexes: -1 means no stream, and 0 to 2 name the actual streams.
 */
package com.syrovan.api;

/**
 * 码流索引
 * 
 */
public final class HMDefines$CodeStream {
	public static final int STREAM_NONE = -1;
	public static final int ULTRA_HD_STREAM = 0;		//超高清码流
	public static final int MAIN_STREAM = 1;			//主码流
	public static final int SEC_STREAM = 2;				//次码流
}
