package com.syrovan.api;

public final class HMDefines$LoginServerInfo {
	public String ip;						//服务器地址
	public int port;						//服务器端口
	public String user;						//用户名
	public String password;					//密码
}
