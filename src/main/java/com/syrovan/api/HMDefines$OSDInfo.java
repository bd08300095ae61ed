package com.syrovan.api;

public final class HMDefines$OSDInfo {
	public boolean isShow;					//是否显示
	public String context;					//OSD文字, "##" 换行
	public int text_color;					//颜色: 低字节红, 次字节绿, 16-23位蓝
	public int position_x;					//1280x720坐标系
	public int position_y;
}
