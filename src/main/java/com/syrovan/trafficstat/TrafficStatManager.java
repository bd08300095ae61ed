/*
 * One shared instance that measures this app's network use between start and stop by subtracting
 * the per-uid byte counters.
 */
package com.syrovan.trafficstat;

import android.net.TrafficStats;
import android.os.Process;
import android.util.Log;

/**
 * 流量统计: start 时记下本应用的收发字节数, stop 时输出期间使用的流量
 */
public final class TrafficStatManager {

	private static final TrafficStatManager instance = new TrafficStatManager();

	private long startRxBytes;
	private long startTxBytes;

	public static TrafficStatManager getInstance() {
		return instance;
	}

	public void start() {
		startRxBytes = TrafficStats.getUidRxBytes(Process.myUid());
		startTxBytes = TrafficStats.getUidTxBytes(Process.myUid());
	}

	public void stop() {
		// For example, 5,000 received bytes at start and 12,000 now logs 7,000. Calling stop
		// without start subtracts 0 and logs the raw counters.
		long rx = TrafficStats.getUidRxBytes(Process.myUid()) - startRxBytes;
		long tx = TrafficStats.getUidTxBytes(Process.myUid()) - startTxBytes;
		Log.i("TrafficStat", "received " + rx + " bytes, sent " + tx + " bytes");
	}
}
