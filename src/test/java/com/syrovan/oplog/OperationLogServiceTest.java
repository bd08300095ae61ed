/*
 * Tests the log worker and RecordSaver against WebServiceStub, a local server started fresh for
 * each test. restartApp writes the server settings into preferences and reruns the Application's
 * onTerminate and onCreate so the worker logs in with them. waitFor then polls static fields of
 * OperationLogService such as loginState and cookie. Static state such as pendingLogs outlives a
 * test, so the first test empties it before ending.
 */
package com.syrovan.oplog;

import android.app.Application;
import android.os.Looper;

import com.syrovan.stubs.WebServiceStub;
import com.syrovan.utility.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Base64;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OperationLogServiceTest {
	private WebServiceStub server;

	@Before
	public void startServer() {
		server = WebServiceStub.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	// points the settings at the stand-in and restarts the app, whose worker then logs in with them
	private void restartApp(String password) {
		PreferenceUtil.putString("server_ip", "127.0.0.1");
		PreferenceUtil.putString("server_port", String.valueOf(server.port()));
		PreferenceUtil.putString("server_user", "admin");
		PreferenceUtil.putString("server_password", password);
		Application app = RuntimeEnvironment.getApplication();
		app.onTerminate();
		app.onCreate();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 200 rounds of idling plus a 25 ms sleep, about five seconds. The final assertion
		// makes a timeout fail the test.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void workerSendsEnqueuedLogsOnlyAfterLoggingIn() throws Exception {
		restartApp("admin123");
		waitFor(() -> OperationLogService.loginState == 2);
		OperationLogService.enqueueLog(LogType.LOG_CAPTURE);
		waitFor(() -> server.logTypes("admin").contains(LogType.LOG_CAPTURE.code));
		// Number of logs the server holds for admin after the good login. It is compared at the
		// end to show that nothing more got through.
		int sent = server.logTypes("admin").size();

		// refused: the worker stays logged out and the logs wait, a full queue taking no more
		restartApp("wrong");
		// Enqueues 101 logs, of which only 100 are expected to stay queued.
		for (int i = 0; i <= 100; i++)
			OperationLogService.enqueueLog(LogType.LOG_RECORD);
		Thread.sleep(1500);
		assertEquals(0, OperationLogService.loginState);
		assertEquals(100, OperationLogService.pendingLogs.size());
		// Stops the worker and empties the static queue so later tests do not inherit these 100
		// logs.
		OperationLogService.stopWorker();
		OperationLogService.pendingLogs.clear();
		assertEquals(sent, server.logTypes("admin").size());
	}

	@Test
	public void recordSaverLogsInAndStoresTheRecordUnlessRefused() throws Exception {
		restartApp("admin123");
		waitFor(() -> OperationLogService.loginState == 2);
		// With the cookie cleared after a good login, the save below has no existing session to
		// reuse.
		OperationLogService.cookie = null;
		byte[] image = {(byte) 0xFF, (byte) 0xD8, 1, 2};
		assertTrue(RecordSaver.save("7", "门店A", "1,3", 1767225600000L, image));
		Map<String, String> record = server.records().get(0);
		assertEquals("7", record.get("storeId"));
		assertEquals("门店A", record.get("deviceName"));
		assertEquals("1,3", record.get("items"));
		// The time is sent as the decimal string of the millisecond value, and the image as
		// standard Base64.
		assertEquals("1767225600000", record.get("time"));
		assertEquals(Base64.getEncoder().encodeToString(image), record.get("image"));

		restartApp("wrong");
		// Waits until the refused login has left cookie null, so the save below cannot ride on an
		// earlier session.
		waitFor(() -> OperationLogService.cookie == null);
		assertFalse(RecordSaver.save("7", "门店A", "2", 1767225600000L, image));
		assertEquals(1, server.records().size());
	}
}
