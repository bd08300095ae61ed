/*
 * Declares the Java side of the hmsdk native library. Apart from the static loader block, every
 * member is a native method, so what each call does is decided inside libhmsdk. The class loads
 * that library once, when it is initialised. Calls usually name their target by an int such as
 * userId, playerId, nodeID or findHandle, and many return an int. Object arguments such as the
 * HMDefines holders, the HMCallback listeners and the StringBuilder buffers reach the callee as
 * the same objects the caller holds, so native code can fill or keep them.
 */
package com.syrovan.api;

import android.util.Log;

/********************************************************************************************
 * 功能模块：内部使用
 * 功能介绍：JNI接口层
 *
 *******************************************************************************************/
public class HMJniInterface {
    
    static {
        // The try lets class initialisation finish even when the library is missing. The failure
        // then shows up at the first native call, which throws UnsatisfiedLinkError, instead of
        // here.
        try {
            // loadLibrary maps the name hmsdk to the file libhmsdk.so and searches the app's
            // native library directories.
            System.loadLibrary("hmsdk");
        } catch (UnsatisfiedLinkError e) {
            // The error is only logged, not rethrown, so callers get no signal from this block
            // that later native calls will fail.
            Log.e("HMJNI", "Couldn't load libhmsdk.so - " + e.getMessage());
        }
    }
    
    /****************************************************************************************
     *
     * SDK初始化类接口
     *
     ****************************************************************************************/
    native public int init();
    
    // SDK反初始化
    native public int uninit();
    
    // 获取SDK内部最近一次错误号
    native public int getLastSDKError();
    
    // 根据错误号获得具体错误原因
    native public String getLastErrorDes(int errorCode);
    
    /**
     * Takes no handle, unlike the user-scoped calls, and returns the version text as a String.
     */
    native public String getSDKVersion();

    /****************************************************************************************
     *
     * 登录相关类接口
     *
     ****************************************************************************************/
    // 连接后台服务器
    native public int connectServer(HMDefines$LoginServerInfo pLoginServer, StringBuilder strError);
    
    // 连接后台服务器(SSL加密)
    native public int connectServerSSL(HMDefines$LoginServerInfo pLoginServer, StringBuilder strError);
    
    // 断开后台服务器
    native public int disconnectServer(int serverId);
    
    // 发送命令到后台服务器
    native public int sendCmd2Server(int userId, String cmdType, String jsonCmd, StringBuilder strError);
    
    // 登录
    native public int login(String strUserName, short accountType, String strPassword, String strClientType, String MsgToken);
    
    // 登录,带统计
    native public int loginWithStat(int userId, String strUserID, String strServer);
    
    // 强制下线
    native public int logout(int userId);
    
    // 登录扩展接口
    native public int loginEx(int userId, int timeOutSecond);
    
    // 通过移动设备号绑定后台服务器
    native public int startPush(String pushServerURL, short port, String devToken);
    
    // 取消消息接收
    native public int stopPush(int userId);
    
    // 是否online
    native public boolean isOnline(int userId);
    
    // 写入用户token
    native public int saveToken(int bindingId, HMDefines$DeviceToken token);
    
    /****************************************************************************************
     *
     * 视频相关类接口
     *
     ****************************************************************************************/
    // 打开视频
    native public int startVideo(int userId, HMDefines$OpenVideoParam openVideoParam, HMDefines$OpenVideoRes openVideoRes);
    
    // 切换清晰度 （stream = 0 超清 , stream = 1 高清)
    native public int switchHDSD(int userId, int channel, HMDefines$OpenVideoParam openVideoParam, HMDefines$OpenVideoRes openVideoRes);
    
    // 停止视频
    native public int stopVideo(int userId);
    
    // 强制启动I帧
    native public int forceIFrame(int userId);
    
    // 启动录像
    native public int startLocalRecord(int userId, String recordPath);
    
    // 终止录像
    native public int stopLocalRecord(int userId);
    
    /**
     * Returns a boolean, while its counterpart getAlarmSoundEnable returns an int, so callers have
     * to read the two results differently.
     */
    native public boolean setAlarmSoundEnable(int userId, boolean enable);

    // 获取视频的 alarm sound 状态
    native public int getAlarmSoundEnable(int userId);
    
    // 获取本地录像的累计时长
    native public int getLocalRecordTime(int userId);
    
    // 本地抓拍
    native public byte[] localCapture(int userId);

    /****************************************************************************************
     *
     * 云台控制类接口
     *
     ****************************************************************************************/
    
    // 云台控制接口
    native public int ptzControl(int userId, int channel, int command, int speed);
    
    /****************************************************************************************
     *
     * 对讲相关类接口
     *
     ****************************************************************************************/
    // 开始对讲
    native public int startTalk(int userId, HMDefines$OpenTalkParam param);
    
    // 停止对讲
    native public int stopTalk(int userId);
    
    /****************************************************************************************
     *
     * GL渲染相关类接口
     *
     ****************************************************************************************/
    // 初始化OpenGL
    native public void gLInit();
    
    // OpenGL改变视窗 View
    native public void gLResize(int width, int height);
    
    // OpenGL重绘
    native public void gLRender();
    
    // OpenGL 清空
    native public void gLClear();
    
    // OpenGL反初始化
    native public void gLUninit();
    
    // OpenGL更改视窗 View,需要GL矩阵
    native public void gLResizeMaritx(float[] fMatrix);
    
    /****************************************************************************************
     *
     * native层 回调的接口
     *
     ****************************************************************************************/
    native public void setRenderCallback(HMCallback$RenderCallback pCallback);
    
    /**
     * Unlike setNetworkCallback and setPushDataCallback, this registration takes no userId and
     * returns nothing, so it reports no status.
     */
    native public void setOSDCallback(HMCallback$OSDCallback pCallback);
    
    /**
     * Ties the callback to one userId and returns an int status that the caller can check.
     */
    native public int setNetworkCallback(int userId, HMCallback$NetworkCallback pCallback);

    /**
     * Has the same shape as setNetworkCallback: one callback object per userId, with an int
     * result.
     */
    native public int setPushDataCallback(int userId, HMCallback$PushCallback pCallback);
    
    // 主要用于回调SO库中的 Crash 消息
    native public void setNativeCrashCallback(HMCallback$NativeCrashCallback pCallback);

    /****************************************************************************************
     *
     * 与父节点的相关接口
     *
     ****************************************************************************************/
    // 获取树结构子节点数目
    native public int getChildrenCount(int nodeId);
    
    // 获取节点的名字
    native public String getNodeName(int nodeID);
    
    // 获取节点的GUID
    native public String getNodeGUID(int nodeID);
    
    // 获取子节点 , index :该节点下的 第 X 个子节点索引
    native public int getChildAt(int nodeID, int index);
    
    // 节点类型
    native public int getNodeType(int nodeID);

	//UserSetting
    //change user name
    native public int upgradeUserName(int userId, String curName, String newName);
    //change password
    native public int modifyPassword(int userId, String curPwd, String newPwd);
    //change privacy 
    native public int setServerPrivacy(int userId, String pwd, int type);
    //get privacy
    native public int getServerPrivacy(int userId);
    
	//Cloud
    //get node url
    native public String getNodeUrl(int nodeID);
    //change DeviceName
    native public int modifyDeviceName(int userId, int deviceId, String newName);
    //SDK Feedback
    native public int feedBack(int userId, String title, String description, String userName);
    
    
    /****************************************************************************************
     *
     * 统计类接口
     *
     ****************************************************************************************/
    native public int getOnlineCount(int nodeID , HMDefines$NodeCount pOnlineCount);

    /****************************************************************************************
     *
     * 局域网搜索类接口
     * 1.openLanSearch
     * 2.runLanSearch
     * 3.closeLanSearch
     *
     ****************************************************************************************/
    // 打开局域网搜索
    native public int openLanSearch(HMDefines$LanSearchParam pSerchParam, HMCallback$LanSearchCallback pCallback);
    
    // 开启搜索
    native public int runLanSearch(int searchPort);
    
    // 断开局域网搜索
    native public int closeLanSearch(int searchPort);
    
    /****************************************************************************************
     *
     * 回放功能
     *
     ****************************************************************************************/
    // 本地回放视频
    native public int startLocalPlayback(String strPath, HMDefines$LocalPlaybackRes localPlaybackRes);
    
    // 终止本地回放
    native public int stopLocalPlayback(int playerId);
    
    // 暂停本地回放
    native public int pauseLocalPlayback(int playerId);
    
    // 继续本地回放
    native public int resumeLocalPlayback(int playerId);
    
    // 设置回放播放位置
    native public int setLocalPlaybackpostion(int playerId, double dPostion);
    
    // 得到回放播放位置
    native public int getLocalPlaybackpostion(int playerId);
    
    // 查询目前回放速度
    native public int getLocalPlaybackRate(int playerId);
    
    // 设置回放速率
    native public int setLocalPlaybackRate(int playerId, int rate);
    
    // ------------------------------------------------------------------------------------
    native public int startAudio(int playerId, HMDefines$OpenAudioParam audioParam, HMDefines$OpenAudioRes audioRes);
    
    /**
     * Takes the same kind of playerId that startAudio was given, not a userId.
     */
    native public int stopAudio(int playerId);
    
    // wifi配置
    native public int startBindByWifi(String strUserID);

    /**
     * Takes no arguments, unlike startBindByWifi, which is given the user ID string.
     */
    native public int stopBindByWifi();
    
    // 语音配置接口
    native public int startBindByAudio(String strUserID);
    
    // 结束语音配置
    native public int stopBindByAudio();

    // 根据设备sn查找该设备
    native public int findDeviceBySn(int userId, String sn);

    /****************************************************************************************
     *
     * 分享、解绑
     *
     ****************************************************************************************/
    // 共享设备
    native public int shareDevice(int userId, HMDefines$ShareDeviceInfo shareDeviceInfo, int shareType);
    
    // 取消分享设备功能
    // remoteDeviceId:针对该设备进行取消共享功能
    native public int unShareDevice(int userId, String remoteDeviceId);
    
    // 解绑 deviceId ：表示要解绑的设备ID
    native public int unbindDevice(int userId, int deviceId);

    /****************************************************************************************
     *
     * APK升级
     *
     ****************************************************************************************/
    native public HMDefines$APKUpgradeInfo getAPKUpgradeInfo(String strApkName, short version, String strCurVersion);
    
    /**
     * Returns an int rather than a boolean, so callers compare the code instead of testing it for
     * truth.
     */
    native public int isUpgrade(int userId);
    
    /**
     * Pairs with stopUpgradeDevice, and both are keyed by the userId. getUpgradeProgress further
     * down is keyed by an int named playerId instead.
     */
    native public int startUpgradeDevice(int userId);
    
    native public int stopUpgradeDevice(int userId);
    
    /****************************************************************************************
     *
     * 接口类接口
     *
     ****************************************************************************************/

    native public String getShareDeviceDescription(int userId);
    
    native public int getShareDeviceStatus(int userId);
    
    native public int getConnectMode(int userId);
    
    native public String getSnapshotUrl(int userId);
    
    native public int updateDevice(int userId, int deviceId);
    
    /**
     * Both the request parameters and the result holder are supplied by the caller. The int return
     * value is separate from whatever native code writes into remotePlaybackRes.
     */
    native public int startRemotePlayback(int userId, HMDefines$RemotePlaybackParm remotePlaybackParm, HMDefines$RemotePlaybackRes remotePlaybackRes);
    
    /**
     * The remote playback controls here (stop, pause, resume, step) take the playerId, not the
     * userId.
     */
    native public int stopRemotePlayback(int playerId);
    
    native public int pauseRemotePlayback(int playerId);
    
    native public int resumeRemotePlayback(int playerId);
    
    native public int stepRemotePlayback(int playerId);
    
    /**
     * The search uses three different identifiers: this call takes a userId, findRemoteNextFile
     * takes an int findHandle, and CloseFindRemoteFile takes the userId again.
     */
    native public int OpenFindRemoteFile(int userId, HMDefines$RemoteFindFileParam remoteFindFileParam);
    
    /**
     * Returns a single HMDefines$RemoteFileInfo object per call, selected by findHandle.
     */
    native public HMDefines$RemoteFileInfo findRemoteNextFile(int findHandle);
    
    /**
     * Takes the userId, not the findHandle that findRemoteNextFile uses.
     */
    native public int CloseFindRemoteFile(int userId);
    
    native public int getLeftTime(int playerId);
    
    /**
     * Takes no handle, so it cannot name which playback session it reports on. The value is a Java
     * long, not an int.
     */
    native public long getRemoteStartPlayTime();
    
    /**
     * Like getRemoteStartPlayTime, it returns a long and takes no handle argument.
     */
    native public long getRemoteCurrentTime();
    
    native public String getCurrVersion(int userId);

    /**
     * Like sendCmd2Server, it takes a JSON string plus a StringBuilder that the callee can fill
     * with error text in place, with an extra int pos argument.
     */
    native public int sendCmd2PU(int userId, int pos, String json, StringBuilder strError);
    
    native public int setDevicePrivacy(int userId, int privacy);
    
    native public int getDevicePower(int userId);

    /**
     * Takes the same argument list as shareDevice: an HMDefines$ShareDeviceInfo plus an int
     * shareType.
     */
    native public int updateShareDeviceInfo(int userId, HMDefines$ShareDeviceInfo shareDeviceInfo, int shareType);
    
	/**
	 * This getter and the two after it return objects built by native code, each keyed by an int
	 * named playerId.
	 */
	native public HMDefines$DeviceSystemInfo getDeviceSystemInfo(int playerId);

	native public HMDefines$UpgradeSystemInfo getUpgradeSystemInfo(int playerId);

	native public HMDefines$UpgradeProgress getUpgradeProgress(int playerId);

	/**
	 * Returns an HMDefines$DeviceInfo, a plain holder of public fields such as totalChannel and
	 * the 0/1 supportThirdStream flag.
	 */
	native public HMDefines$DeviceInfo getDeviceInfo(int userId);

	native public HMDefines$ChannelInfo getChannelInfo(int userId);

	/**
	 * Returns a whole array in one call, unlike the alarm and notification lists, which use a
	 * count and an indexed getter.
	 */
	native public HMDefines$ChannelCapacity[] getChannelCapacity(int userId);

	native public int getTransferInfo(int userId);

	native public HMDefines$UserInfo getUserInfo(int userId);

	native public HMDefines$WifiConfig getWifiConfig(int userId);

	/**
	 * Takes the same HMDefines$WifiConfig type that getWifiConfig returns, so a read, change and
	 * write round trip needs no conversion.
	 */
	native public int setWifiConfig(int userId, HMDefines$WifiConfig wifiConfig);

	/**
	 * Returns only an int. The only calls here that hand out notification objects are
	 * getSysNotifyCount and getSysNotifyAt, which take the same userId.
	 */
	native public int getSysNotifyList(int userId, String strBeginLocalTime, String strEndLocalTime);

	native public int getSysNotifyCount(int userId);

	/**
	 * idx is a plain int, and this class does no range check on it, so bounds handling is left
	 * entirely to native code.
	 */
	native public HMDefines$SysNotificationInfo getSysNotifyAt(int userId, int idx);

	/**
	 * sAppType is a Java short, holding -32768 to 32767. The same short type is used in the
	 * register, reset and captcha calls below.
	 */
	native public boolean isNickNameExist(String strNickName, short sAppType, String strAppName);

	native public boolean isUserExist(String strUserName, short sAppType, String strAppName);

	native public int registerByEmail(String strEmail, short sAppType, String strPwd, String strNickName, String strAppName);
	
	/**
	 * Differs from registerByEmail in taking a mobile number instead of an email, plus the extra
	 * strCode argument.
	 */
	native public int registerByMobile(String strMobileNum, short sAppType, String strPwd, String strNickName, String strAppName,
			String strCode);
	
	/**
	 * Has exactly the same parameter list as registerByMobile; only the native function that runs
	 * differs.
	 */
	native public int registerByMobileOnly(String strMobileNum, short sAppType, String strPwd, String strNickName, String strAppName,
			String strCode);

	/**
	 * Takes a nickname and an app name, which resetPasswordByEmail does not.
	 */
	native public int resetPasswordByMobile(String strMobileNum, short sAppType, String strPwd, String strNickName,
			String strAppName, String strCode);
	
	native public int resetPasswordByEmail(String strEmail, short sAppType, String strPwd, String strCode);

	native public int requestAuthCaptcha(String strMobileNum, short sAppType, String strAppName, String strCodeMessage);

	/**
	 * Has the same signature as requestAuthCaptcha; the two differ only in which native function
	 * runs.
	 */
	native public int requestCaptcha(String strMobileNum, short sAppType, String strAppName, String strCodeMessage);

	/**
	 * getTree, getRoot, releaseTree and sortTree take the userId, while the node calls
	 * (getChildrenCount, getChildAt, getParentId) take a nodeID.
	 */
	native public int getTree(int userId);

	native public int getRoot(int userId);
	
	native public int releaseTree(int userId);
	
	/**
	 * getParentId goes up the tree by nodeID, and getChildAt goes down it.
	 */
	native public int getParentId(int nodeID);

	native public int sortTree(int userId);

	/**
	 * Forms a count-and-index pair with getAllDeviceAt, which returns an int rather than an
	 * object.
	 */
	native public int getAllDeviceCount(int userId);

	native public int getAllDeviceAt(int userId, int idx);
	
	native public int filterTree(int userId, int nNodeID, String keyword);

	/**
	 * Hands over the HMCallback$AlarmCallback as part of the start call itself, whereas the
	 * network and push callbacks are registered by separate set calls.
	 */
	native public int startAlarm(int userId, HMCallback$AlarmCallback alarmCallback);

	native public int stopAlarm(int userId);

	native public int getAlarmHistoryCount(int userId);

	/**
	 * Returns only an int. Alarm records come out as objects one at a time through
	 * getAlarmHistoryAt, using an index.
	 */
	native public int getAlarmHistoryList(int userId, String strBeginLocalTime, String strEndLocalTime, int nAlarmType);

	native public HMDefines$AlarmHistoryInfo getAlarmHistoryAt(int userId, int idx);

	native public int getAlarmHistoryUnreadCount(int userId);

	/**
	 * Alarms here are named by a String id, not by the int idx that getAlarmHistoryAt uses.
	 */
	native public int markAlarmHistoryRead(int userId, String strAlarmId);

	native public int markAllAlarmHistoryRead(int userId);

	native public int deleteAlarmMessage(int userId, String strAlarmId);

	/**
	 * Returns a Java boolean, so it cannot carry an error code the way the int-returning arming
	 * and disarming calls can.
	 */
	native public boolean getArmingState(int userId);

	/**
	 * Arming and disarming take the same three arguments: userId, an int channel and the device
	 * serial string.
	 */
	native public int arming(int userId, int nCh, String strDeviceSN);

	native public int disarming(int userId, int nCh, String strDeviceSN);
	
	/**
	 * Forms a count-and-index pair with getLiveDeviceInfo(userId, idx).
	 */
	native public int getLiveDeviceListCount(int userId);

	native public int getDeviceList(int userId);
	
	native public HMDefines$LiveDeviceInfo getLiveDeviceInfo(int userId, int idx);
	
	native public String getDeviceSn(int userId);
	
	native public int getDeviceId(int userId);

	native public int bindDevice(int userId, String strDeviceName, String strDeviceSN);
	
	/**
	 * Unlike closeLiveDeviceList, takes no userId; the device is named by its serial, id and
	 * channel instead.
	 */
	native public int openLiveDeviceList(String strDeviceSN, int nDeviceId, int nChannel, String strNickName, boolean bFlag);
	
	native public int closeLiveDeviceList(int userId);
}
