/*
 * Tree node holding an SDK node id and a name that is null until it is loaded.
 */
package com.syrovan.utility;

/**
 * 设备树节点: 设备或通道
 */
public final class NodeItem {
	public int nodeId;
	public String name;

	public NodeItem(int nodeId) {
		this.nodeId = nodeId;
	}
}
