/*
 * Wraps the native HMJniInterface as a lazily created singleton and runs each slow SDK call on one
 * single-thread executor, so queued calls finish one at a time in submission order. Results go
 * back as empty messages to the play or arming handler given to setHandlers: code N on success and
 * N+100 on failure. The queued tasks share state. connectDevice stores the login handle and
 * channel list in currentDevice, startPlayback stores the channel and device info, and openStream
 * sets videoId. The stream, audio, talk, record, capture and PTZ calls read these values, so they
 * depend on the earlier calls having filled them.
 */
package com.syrovan.core;

import android.os.Handler;

import com.syrovan.api.HMCallback$NetworkCallback;
import com.syrovan.api.HMCallback$OSDCallback;
import com.syrovan.api.HMDefines$ChannelCapacity;
import com.syrovan.api.HMDefines$ChannelInfo;
import com.syrovan.api.HMDefines$ConnectMode;
import com.syrovan.api.HMDefines$DeviceInfo;
import com.syrovan.api.HMDefines$LoginServerInfo;
import com.syrovan.api.HMDefines$OpenAudioParam;
import com.syrovan.api.HMDefines$OpenAudioRes;
import com.syrovan.api.HMDefines$OpenTalkParam;
import com.syrovan.api.HMDefines$OpenVideoParam;
import com.syrovan.api.HMDefines$OpenVideoRes;
import com.syrovan.api.HMDefines$UserInfo;
import com.syrovan.api.HMJniInterface;
import com.syrovan.utility.PreferenceUtil;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 设备SDK的唯一入口: 耗时的SDK调用在工作线程中执行, 结果以消息码通知播放界面(成功N, 失败N+100)
 */
public final class SdkController {

	/**
	 * Created by the first getInstance call and reused for as long as the class stays loaded.
	 */
	private static SdkController instance;

	private final HMJniInterface sdk = new HMJniInterface();
	private final AppData appData = new AppData();
	private final PlayManager playManager = new PlayManager();
	private final DeviceItem currentDevice = new DeviceItem();
	/**
	 * One thread runs the tasks in submission order, so each task sees the state left by the ones
	 * before it.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private Handler playHandler;
	private Handler armingHandler;
	/**
	 * Cleared on every login, so the next startPlayback reads the device info again.
	 */
	private boolean deviceInfoRead;		// 本次登录后是否已读过设备信息
	/**
	 * Written by startPlayback on the caller's thread and read later by the video, stream and
	 * arming tasks.
	 */
	private int channel;				// 要打开的通道索引
	/**
	 * getRecordTime reads this on the caller's thread while the worker writes it, and volatile
	 * makes the latest value visible there.
	 */
	private volatile int videoId = -1;	// 打开的视频, -1 无
	private int audioId = -1;			// 监听
	private int talkId = -1;			// 对讲

	public static synchronized SdkController getInstance() {
		// The synchronized check builds only one instance, and sdk.init runs once before any
		// caller receives it.
		if (instance == null) {
			instance = new SdkController();
			instance.sdk.init();
		}
		return instance;
	}

	public HMJniInterface getSdk() {
		return sdk;
	}

	// 服务器设置每次从应用设置中读取
	public AppData getAppData() {
		// Refills the same shared LoginServerInfo on each call, so earlier holders of it see the
		// new values; an empty port becomes 0.
		HMDefines$LoginServerInfo info = appData.loginServerInfo;
		info.ip = PreferenceUtil.getString("server_ip");
		String port = PreferenceUtil.getString("server_port");
		info.port = port.isEmpty() ? 0 : Integer.parseInt(port);
		info.user = PreferenceUtil.getString("server_user");
		info.password = PreferenceUtil.getString("server_password");
		return appData;
	}

	public PlayManager getPlayManager() {
		return playManager;
	}

	public DeviceItem getCurrentDevice() {
		return currentDevice;
	}

	public void setHandlers(Handler playHandler, Handler armingHandler) {
		this.playHandler = playHandler;
		this.armingHandler = armingHandler;
	}

	public int getNodeType(int nodeId) {
		return sdk.getNodeType(nodeId);
	}

	public int getParentDevice(int channelNodeId) {
		return sdk.getParentId(channelNodeId);
	}

	public HMDefines$ChannelInfo getChannelInfo(int channelNodeId) {
		return sdk.getChannelInfo(channelNodeId);
	}

	public String getDeviceName(int deviceNodeId) {
		return sdk.getNodeName(deviceNodeId);
	}

	private void send(Handler handler, int what, boolean ok) {
		if (handler != null)
			handler.sendEmptyMessage(ok ? what : what + 100);
	}

	// 登录设备(树中的设备节点或局域网设备号): 109/209
	public void connectDevice(final int deviceId) {
		worker.execute(new Runnable() {
			public void run() {
				// -1 marks a failed login, here and in every later check on userId.
				int userId = sdk.loginEx(deviceId, HMDefines$ConnectMode.CONN_MODE_DEFAULT);
				currentDevice.userId = userId;
				deviceInfoRead = false;
				if (userId != -1) {
					currentDevice.connectType = sdk.getConnectMode(userId);
					// The list is rebuilt only on success; after a failed login the previous
					// channel list stays.
					currentDevice.channelList = new ChannelList(deviceId);
				}
				send(playHandler, 109, userId != -1);
			}
		});
	}

	// 先读设备信息(112/212), 读过后通道有效即可开视频(110/210)
	public void startPlayback(final int channel) {
		// Stored before queuing, so tasks queued after this call use the new channel.
		this.channel = channel;
		worker.execute(new Runnable() {
			public void run() {
				int userId = currentDevice.userId;
				// The first call after a login answers only 112 or 212, and the channel check runs
				// on a later call. If the user info read fails, the flag stays false and the next
				// call retries the read.
				if (!deviceInfoRead) {
					// A failed login skips both reads and reports 212.
					HMDefines$DeviceInfo info = userId == -1 ? null : sdk.getDeviceInfo(userId);
					HMDefines$UserInfo user = info == null ? null : sdk.getUserInfo(userId);
					if (user != null) {
						deviceInfoRead = true;
						currentDevice.name = info.devName;
						currentDevice.totalChannel = info.totalChannel;
						currentDevice.rights = user.rights;
					}
					send(playHandler, 112, user != null);
				} else {
					// Example: with totalChannel 4, channel 3 gives 110 and channel 4 gives 210.
					send(playHandler, 110, channel < currentDevice.totalChannel);
				}
			}
		});
	}

	// 通道能力: 113/213
	public void openVideo() {
		worker.execute(new Runnable() {
			public void run() {
				HMDefines$ChannelCapacity[] caps = sdk.getChannelCapacity(currentDevice.userId);
				// A capacity entry must exist at the channel's index: two entries pass channel 1
				// and fail channel 2, and a null array fails.
				send(playHandler, 113, caps != null && caps.length > channel);
			}
		});
	}

	// 以当前码流打开视频: 114/214
	public void openStream() {
		worker.execute(new Runnable() {
			public void run() {
				HMDefines$OpenVideoParam param = new HMDefines$OpenVideoParam();
				param.channel = channel;
				// Opens at the device's current stream type, which is SD (2) unless switchStream
				// has changed it.
				param.codeStream = currentDevice.streamType;
				videoId = sdk.startVideo(currentDevice.userId, param, new HMDefines$OpenVideoRes());
				if (videoId != -1)
					currentDevice.channelList.current = channel;
				send(playHandler, 114, videoId != -1);
			}
		});
	}

	// 视频打开后读取布防状态: 132/232
	public void startStream() {
		worker.execute(new Runnable() {
			public void run() {
				if (videoId != -1)
					currentDevice.alarmInfo.armed = sdk.getArmingState(currentDevice.userId);
				send(playHandler, 132, videoId != -1);
			}
		});
	}

	// 115/215, 没有打开的视频时什么也不做
	public void stopVideo() {
		worker.execute(new Runnable() {
			public void run() {
				if (videoId == -1)
					return;
				int res = sdk.stopVideo(videoId);
				// Cleared even when the stop fails, so later calls treat the video as closed.
				videoId = -1;
				send(playHandler, 115, res == 0);
			}
		});
	}

	public void setNetworkCallback(final HMCallback$NetworkCallback cb) {
		worker.execute(new Runnable() {
			public void run() {
				// Because it is queued, it uses the videoId left by earlier queued tasks such as
				// openStream, not the value at call time.
				sdk.setNetworkCallback(videoId, cb);
			}
		});
	}

	public void setOsdCallback(final HMCallback$OSDCallback cb) {
		worker.execute(new Runnable() {
			public void run() {
				sdk.setOSDCallback(cb);
			}
		});
	}

	// 切换码流 1 主码流(高清) 2 次码流(标清): 116/216
	public void switchStream(final int streamType) {
		worker.execute(new Runnable() {
			public void run() {
				HMDefines$OpenVideoParam param = new HMDefines$OpenVideoParam();
				param.channel = channel;
				param.codeStream = streamType;
				// Fails when no video is open; streamType changes only on success, so a failed
				// switch leaves the stored type as it was.
				boolean ok = videoId != -1 && sdk.switchHDSD(videoId, channel, param, new HMDefines$OpenVideoRes()) == 0;
				if (ok)
					currentDevice.streamType = streamType;
				send(playHandler, 116, ok);
			}
		});
	}

	// 监听: 118/218
	public void startListen() {
		worker.execute(new Runnable() {
			public void run() {
				// Audio attaches to the open video handle, and the new handle is kept for
				// stopListen.
				audioId = sdk.startAudio(videoId, new HMDefines$OpenAudioParam(), new HMDefines$OpenAudioRes());
				send(playHandler, 118, audioId != -1);
			}
		});
	}

	// 121/221
	public void stopListen() {
		worker.execute(new Runnable() {
			public void run() {
				boolean ok = sdk.stopAudio(audioId) == 0;
				// Reset whatever the stop returns, so a failed stop still clears the handle.
				audioId = -1;
				send(playHandler, 121, ok);
			}
		});
	}

	// 对讲: 122/222
	public void startTalk() {
		worker.execute(new Runnable() {
			public void run() {
				talkId = sdk.startTalk(currentDevice.userId, new HMDefines$OpenTalkParam());
				send(playHandler, 122, talkId != -1);
			}
		});
	}

	// 125/225
	public void stopTalk() {
		worker.execute(new Runnable() {
			public void run() {
				boolean ok = sdk.stopTalk(talkId) == 0;
				// As in stopListen, the handle is cleared whatever the stop returns.
				talkId = -1;
				send(playHandler, 125, ok);
			}
		});
	}

	// 布防 130, 撤防 131, 失败时不通知
	public void arm(final String sn) {
		worker.execute(new Runnable() {
			public void run() {
				// Uses the channel stored by startPlayback; only a 0 result is reported, so a
				// failure sends nothing (disarm follows the same rule).
				if (sdk.arming(currentDevice.userId, channel, sn) == 0)
					send(armingHandler, 130, true);
			}
		});
	}

	public void disarm(final String sn) {
		worker.execute(new Runnable() {
			public void run() {
				if (sdk.disarming(currentDevice.userId, channel, sn) == 0)
					send(armingHandler, 131, true);
			}
		});
	}

	// 抓拍并写入图片文件: 137/237
	public void capture(final String path) {
		worker.execute(new Runnable() {
			public void run() {
				// A null image, or any error while opening or writing the file, ends in 237; the
				// result goes to the arming handler, not the play handler.
				byte[] image = sdk.localCapture(videoId);
				boolean ok = image != null;
				if (ok) {
					try (FileOutputStream out = new FileOutputStream(path)) {
						out.write(image);
					} catch (Exception e) {
						ok = false;
					}
				}
				send(armingHandler, 137, ok);
			}
		});
	}

	// 本地录像: 133/233, 136/236
	public void startRecord(final String path) {
		worker.execute(new Runnable() {
			public void run() {
				// Reported to the play handler, unlike capture.
				send(playHandler, 133, sdk.startLocalRecord(videoId, path) == 0);
			}
		});
	}

	public void stopRecord() {
		worker.execute(new Runnable() {
			public void run() {
				send(playHandler, 136, sdk.stopLocalRecord(videoId) == 0);
			}
		});
	}

	// 已录制的毫秒数
	public int getRecordTime() {
		// A direct call on the caller's thread, not queued, so it can run alongside worker tasks.
		return sdk.getLocalRecordTime(videoId);
	}

	// 云台控制
	public void sendCommand(final int channel, final int command, final int value) {
		worker.execute(new Runnable() {
			public void run() {
				// The channel argument shadows the stored field, so PTZ can target a channel other
				// than the one opened.
				sdk.ptzControl(currentDevice.userId, channel, command, value);
			}
		});
	}

	public static final class AppData {
		public HMDefines$LoginServerInfo loginServerInfo = new HMDefines$LoginServerInfo();
	}

	public static final class PlayManager {
		private final PlayInfo playInfo = new PlayInfo();

		public PlayInfo getPlayInfo() {
			return playInfo;
		}
	}

	// 回放信息: 本地或远程录像及其时长
	public static final class PlayInfo {
		public boolean isLocal;
		public RemoteRecord remoteRecord = new RemoteRecord();
		public LocalRecord localRecord = new LocalRecord();
	}

	public static final class RemoteRecord {
		public int continuousTime;			// 秒
	}

	public static final class LocalRecord {
		public int recordLength;			// 毫秒
	}

	public static final class DeviceItem {
		/**
		 * -1 until a login succeeds, and -1 again after a failed one.
		 */
		public int userId = -1;				// 登录句柄
		public String name;
		public int connectType;				// HMDefines$ConnectMode
		public int streamType = 2;			// 1 主码流(高清), 2 次码流(标清)
		public int rights;					// 位n为1: 有权限n (4 录像, 5 抓拍, 6 布防, 7 变倍)
		/**
		 * Built with -1, so it stays empty and makes no SDK calls.
		 */
		public ChannelList channelList = new ChannelList(-1);
		/**
		 * Set by startPlayback from the device info; it bounds the channel index checked for 110.
		 */
		int totalChannel;
		final AlarmInfo alarmInfo = new AlarmInfo();

		public AlarmInfo getAlarmInfo() {
			return alarmInfo;
		}
	}

	public static final class AlarmInfo {
		public boolean armed;
	}

	// 当前设备的通道节点, 按通道索引排列; 打开通道后游标移到该通道
	public static final class ChannelList {
		private final List<Integer> nodes = new ArrayList<>();
		int current;

		ChannelList(int deviceId) {
			// The -1 check also matters because the default list is built while SdkController
			// itself is under construction, when getInstance would still find no instance and
			// would build another.
			HMJniInterface sdk = deviceId == -1 ? null : getInstance().sdk;
			int count = sdk == null ? 0 : sdk.getChildrenCount(deviceId);
			for (int i = 0; i < count; i++) {
				int node = sdk.getChildAt(deviceId, i);
				// Only children of node type 4 are kept, in the order the SDK returns them.
				if (sdk.getNodeType(node) == 4)
					nodes.add(node);
			}
		}

		private int at(int index) {
			HMJniInterface sdk = getInstance().sdk;
			for (int node : nodes) {
				// Matches the channel's own index rather than its list position, so gaps or
				// reordering in the list do no harm; no match returns -1.
				if (sdk.getChannelInfo(node).index == index)
					return node;
			}
			return -1;
		}

		public int next() {
			// Returns -1 when no channel has index current+1; previous does the same at index 0,
			// since no channel has index -1.
			return at(current + 1);
		}

		public int previous() {
			return at(current - 1);
		}
	}
}
