/*
 * Sends operation-log entries to a SOAP web service from a background thread. Callers queue
 * LogType values with enqueueLog. The LogWorker thread started by startWorker logs in through
 * authenticate, then sends queued entries one at a time with sendOperationLog. Every request goes
 * through callService, which keeps the session cookie in a static field. All state is static and
 * shared with LogWorker: running, loginState and pendingLogs drive its loop, and stopWorker ends
 * it.
 */
package com.syrovan.oplog;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import com.syrovan.core.SdkController;

import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public final class OperationLogService {
	
	/**
	 * Taken from the Set-Cookie header of a call made while it is empty, then sent back as a
	 * Cookie header on every later call. authenticate clears it, so each login gets a fresh
	 * cookie.
	 */
	public static String cookie = null;
	
	/**
	 * Used as the SOAP namespace and as the SOAPAction prefix, not as the address the request is
	 * sent to.
	 */
	public static String serviceUrl = "http://webservice.example/service";
	
	public static String servicePath = "/service/clientex.asmx";
	
	public static String protocol = "https://";
	
	public static String userName = SdkController.getInstance().getAppData().loginServerInfo.user;
	
	public static String password = SdkController.getInstance().getAppData().loginServerInfo.password;

	static volatile boolean running = false;
	
	/**
	 * In LogWorker, 0 triggers authenticate, 1 triggers a 500 ms wait, and 2 means sending; a
	 * failed send puts it back to 0.
	 */
	static int loginState = 0;
	
	/**
	 * Starts as a thread that is never started, so calling stopWorker before any startWorker joins
	 * it and returns at once.
	 */
	static Thread workerThread = new Thread();

	/**
	 * Holds at most 100 entries. offer returns false once the queue is full, so a 101st entry is
	 * dropped without any error.
	 */
	static BlockingQueue<LogType> pendingLogs = new LinkedBlockingQueue<LogType>(100);
	
	 /**
	  * Returns null when callService returns null. Otherwise it returns the Code and Description
	  * from the reply, and LogWorker counts Code 0 as success.
	  */
	 public static ResultInfo authenticate(String userName,
			String password) {
		ResultInfo result = null;
		LinkedHashMap properties = new LinkedHashMap();
		cookie = null;

		properties.put("name", userName);
		properties.put("pass", password);
		
		SoapObject soapObject = (SoapObject) callService("AuthenticateV2",
				properties);
		properties.clear();

		if (soapObject != null) {
			Log.e("WebService", "AuthenticateV2:" + soapObject.toString());
			result = new ResultInfo();
			result.setCode(Integer.valueOf(soapObject.getProperty("Code").toString()));
			result.setDescription(soapObject.getProperty("Description").toString());
			Log.e("WebService","result:" + result.getCode() + "--" + result.getDescription());
		}
		return result;
	}

	/**
	 * Adds the content entries as properties in insertion order and posts the request to protocol
	 * + ip:port + servicePath. It returns the response body, or null if anything throws, including
	 * a SOAP fault.
	 */
	static Object callService(String methodName, LinkedHashMap content) {
		Object result = null;
		SoapObject request;

		request = new SoapObject(serviceUrl, methodName);
		
		if (content != null && content.size() > 0) {
			Iterator iter = content.keySet().iterator();
			
			while (iter.hasNext()) {
				String key = (String) iter.next();
				// 不在日志中输出密码
				Log.d("WebService",key + "=" + ("pass".equals(key) ? "***" : content.get(key)));
				request.addProperty(key, content.get(key));
			}
		}

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(120);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		HttpTransportSE transport = new HttpTransportSE(protocol + SdkController.getInstance().getAppData().loginServerInfo.ip  + ":"
				+ SdkController.getInstance().getAppData().loginServerInfo.port + servicePath);

		try {
			if (!TextUtils.isEmpty(cookie)) {
				List<HeaderProperty> list = new ArrayList<HeaderProperty>();

				HeaderProperty item = new HeaderProperty("Cookie", cookie);
				Log.e("WebService", "send cookie");
				list.add(item);
				transport.call(serviceUrl + "/" + methodName, envelope, list);
			} else {
				// 首次请求时从响应头中取出会话cookie
				List list = transport.call(
						serviceUrl + "/" + methodName, envelope, null);
				for (Iterator it = list.iterator(); it.hasNext();) {
					HeaderProperty header = (HeaderProperty) it.next();
					String key = header.getKey();
					String value = header.getValue();
					// The key match is case-sensitive, and if several Set-Cookie headers arrive,
					// the last one is kept.
					if (key != null && key.equals("Set-Cookie")) {
						cookie = value;
						Log.e("WebService", "receive cookie");
					}
				}
			}
			result = envelope.getResponse();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Resets loginState to 0 so the new thread authenticates before sending anything. running is
	 * set before start, so the loop does not exit on its first check.
	 */
	public static Thread startWorker() {

		// 每次启动都按当前设置重新登录 (上面的静态字段在类加载时读取, 设置可能之后才改)
		userName = SdkController.getInstance().getAppData().loginServerInfo.user;
		password = SdkController.getInstance().getAppData().loginServerInfo.password;
		loginState = 0;
		running = true;
		workerThread = new Thread(new LogWorker());
		workerThread.start();

		return workerThread;
	}

	/**
	 * Success means only that callService returned a non-null response; the content of the reply
	 * is not inspected.
	 */
	public static boolean sendOperationLog(LogType logType) {
		LinkedHashMap map = new LinkedHashMap();

		map.put("logtype", logType.code);
		Object result = callService("AddOperationLog", map);
		map.clear();
		return result != null;
	}

	/**
	 * Blocks the caller for one second and then until the worker finishes its current step, which
	 * may be a network call.
	 */
	public static Thread stopWorker() {
		
		running = false;
		
		try {
			Thread.sleep(1000L);
			workerThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		Log.e("WebService","--------------stop OperationLogType------------");

		return workerThread;
	}
	
	public static void enqueueLog(LogType logType) {
		// Every LogType constant shown has a code from 1 to 9, so each one passes this check.
		if(logType.code <= 100) pendingLogs.offer(logType);
	}
}
