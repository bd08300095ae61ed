package com.syrovan.api;

public final class HMDefines$UserInfo {
	public int rights;						//权限位: 第n位为1表示有权限n (4 录像, 5 抓拍, 6 布防, 7 变倍)
}
