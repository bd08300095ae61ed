/*
 * Saves one inspection record through the operation-log web service. It first logs in when there
 * is no session cookie, then sends the fields in insertion order with the image as unwrapped
 * Base64. Success is reported only for a SOAP object reply.
 */
package com.syrovan.oplog;

import android.text.TextUtils;
import android.util.Base64;

import java.util.LinkedHashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * 巡查记录通过 web service 保存, 图片用 base64
 */
public final class RecordSaver {

	public static boolean save(String storeId, String deviceName, String items, long time, byte[] image) {
		// 没有会话cookie时先登录
		if (TextUtils.isEmpty(OperationLogService.cookie))
			OperationLogService.authenticate(OperationLogService.userName, OperationLogService.password);

		// LinkedHashMap keeps the put order: storeId, deviceName, items, time, image.
		LinkedHashMap map = new LinkedHashMap();
		map.put("storeId", storeId);
		map.put("deviceName", deviceName);
		map.put("items", items);
		map.put("time", time);
		map.put("image", Base64.encodeToString(image, Base64.NO_WRAP));
		// A null reply, or a reply that is not a SoapObject, makes the check below return false.
		Object result = OperationLogService.callService("AddInspectionRecord", map);

		// Code 为 0 表示已保存
		return result instanceof SoapObject && "0".equals(String.valueOf(((SoapObject) result).getProperty("Code")));
	}
}
