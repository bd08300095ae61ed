/*
 * Robolectric tests of PlayActivity, driven through its views and its package-visible fields, with
 * the SDK replaced by ShadowHMJniInterface and WebServiceStub serving the inspection save. Helpers
 * open the activity and wait until it is streaming. They pump the main looper while polling, and
 * they advance the clock 600 ms before each click or touch so that PlayHelper's double-click guard
 * lets it through. The tests rely on the stub's node ids: 3 opens a channel with OSD, 7 lacks the
 * record right, and 9 fails its first connection.
 */
package com.syrovan.client;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.jn.sd.afjk.R;
import com.syrovan.core.PlayHelper;
import com.syrovan.home.CheckItemStore;
import com.syrovan.home.LanListActivity;
import com.syrovan.oplog.OperationLogService;
import com.syrovan.stubs.ShadowHMJniInterface;
import com.syrovan.stubs.WebServiceStub;
import com.syrovan.utility.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    // the double-click guard is static and outlives a test, while each test's clock starts again
    @Before
    public void cleanClickGuard() throws Exception {
        Field last = PlayHelper.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Half a second back is before any click a test makes, so a value left by an earlier test
        // cannot block the first click.
        last.set(null, SystemClock.elapsedRealtime() - 500);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of looper idle plus a 20 ms sleep, about six seconds, so results from
        // background threads get posted and run. The final assert fails the test on timeout.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean streaming(PlayActivity a) {
        // Streaming means the loading bar is hidden and no device or channel switch is under way.
        return a.progressBar.getVisibility() == View.GONE && !a.isSwitching;
    }

    private static PlayActivity open(Intent intent) throws InterruptedException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PlayActivity a = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        waitFor(() -> streaming(a));
        return a;
    }

    private static PlayActivity open(int nodeId) throws InterruptedException {
        // storeId 7 and deviceName are the values the inspection test later expects in the saved
        // record.
        return open(new Intent().putExtra("nodeId", nodeId).putExtra("storeId", 7).putExtra("deviceName", "门店A"));
    }

    // clicks after PlayHelper.isFastClick's window has passed
    private static void click(PlayActivity a, int id) {
        // Idling 600 ms both runs pending main-looper tasks and moves the clock past the guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        a.findViewById(id).performClick();
    }

    private static void touch(PlayActivity a, float x1, float y1, float x2, float y2) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View v = a.findViewById(R.id.video_view);
        long t = SystemClock.uptimeMillis();
        // One down event, three evenly spaced moves and an up, over 40 ms. From x 300 to 20 the
        // moves are at about 206.67, 113.33 and 20. Equal start and end points make a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 3; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 3, y1 + (y2 - y1) * i / 3, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    private static String toast() {
        // valueOf makes a missing toast compare as "null" instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensChannelShowsOsdAndFlingsToNextChannel() throws Exception {
        PlayActivity a = open(3);
        assertEquals(0, a.channelIndex);
        assertEquals(View.VISIBLE, a.osdText.getVisibility());
        assertTrue(a.osdText.getText().toString().contains("收银台"));
        // A right-to-left swipe moves to the next channel, expected to be channel index 1 on
        // device 2.
        touch(a, 300, 200, 20, 200);
        waitFor(() -> a.channelIndex == 1 && streaming(a));
        assertEquals(2, a.deviceId);
    }

    @Test
    public void lanFlingBackFromFirstDeviceWrapsToLast() throws Exception {
        LanListActivity list = Robolectric.buildActivity(LanListActivity.class).setup().get();
        // The stubbed LAN search yields three devices, whose ids 101 to 103 are used below.
        waitFor(() -> LanListActivity.lanDevices.size() == 3);
        PlayActivity a = open(new Intent().putExtra("lanIndex", 0));
        assertEquals(101, a.deviceId);
        // A left-to-right swipe from index 0 wraps around to the last device, index 2.
        touch(a, 20, 200, 300, 200);
        waitFor(() -> a.deviceId == 103 && streaming(a));
        assertEquals(2, a.lanIndex);
        assertEquals("LAN-IPC-3", a.deviceName);
    }

    @Test
    public void tapMovesCameraAndZoomSendsFollowUpASecondLater() throws Exception {
        PlayActivity a = open(3);
        ShadowHMJniInterface.ptzCommands.clear();
        View video = a.findViewById(R.id.video_view);
        // A tap near the top centre is expected to send three PTZ commands.
        touch(a, video.getWidth() / 2f, 5, video.getWidth() / 2f, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> ShadowHMJniInterface.ptzCommands.size() == 3);
        click(a, R.id.btn_zoom_in);
        waitFor(() -> ShadowHMJniInterface.ptzCommands.size() == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitFor(() -> ShadowHMJniInterface.ptzCommands.size() == 6);
        List<Integer> commands = new ArrayList<>();
        for (int[] c : ShadowHMJniInterface.ptzCommands) commands.add(c[1]);
        // c[1] is the command code of each recorded call: 1, 6 and 18 from the tap, then 9 at once
        // from zoom-in and 6, 18 after the one-second wait.
        assertEquals(List.of(1, 6, 18, 9, 6, 18), commands);
        int panel = a.toolPanel.getVisibility();
        // A tap in the centre toggles the tool panel instead of moving the camera.
        touch(a, video.getWidth() / 2f, video.getHeight() / 2f, video.getWidth() / 2f, video.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(panel != a.toolPanel.getVisibility());
    }

    @Test
    public void captureWritesFileAndToastsPath() throws Exception {
        PlayActivity a = open(3);
        click(a, R.id.btn_capture);
        // isCapturing clears when the capture finishes; the file and the toast are checked
        // afterwards.
        waitFor(() -> !a.isCapturing);
        assertTrue(new File(PlayActivity.capturePath).length() > 0);
        assertTrue(toast().endsWith(PlayActivity.capturePath));
    }

    @Test
    public void recordStartsTimerAndStops() throws Exception {
        PlayActivity a = open(3);
        click(a, R.id.btn_record);
        // The timer text must be in the 00:00:00 form.
        waitFor(() -> a.isRecording && a.recordTimeText.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals("开始录像", toast());
        click(a, R.id.btn_record);
        waitFor(() -> !a.isRecording);
        assertEquals("停止录像", toast());
        assertEquals(View.GONE, a.recordTimeText.getVisibility());
    }

    @Test
    public void alarmButtonTogglesArming() throws Exception {
        PlayActivity a = open(3);
        for (int i = 0; i < 2; i++) {
            // Runs twice so that both arming and disarming are checked, whatever the starting
            // state.
            boolean armed = a.alarmButton.isSelected();
            click(a, R.id.btn_alarm);
            waitFor(() -> a.alarmButton.isSelected() != armed);
            assertEquals(armed ? "撤防成功" : "布防成功", toast());
        }
    }

    @Test
    public void talkWhileListeningStopsListeningFirstAndBack() throws Exception {
        PlayActivity a = open(3);
        click(a, R.id.btn_listen);
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        // The second press comes only 100 ms after the first, without click()'s wait; the test
        // then requires only that listening ends up on.
        a.findViewById(R.id.btn_listen).performClick();
        waitFor(() -> a.isListening);
        click(a, R.id.btn_talk);
        // Starting to talk while listening must end with listening off and pendingAction back at
        // 0.
        waitFor(() -> a.isTalking && !a.isListening && a.pendingAction == 0);
        assertTrue(a.findViewById(R.id.btn_talk).isSelected());
        click(a, R.id.btn_listen);
        // Listening again turns talking off.
        waitFor(() -> a.isListening && !a.isTalking);
        click(a, R.id.btn_listen);
        waitFor(() -> !a.isListening);
        assertFalse(a.listenButton.isSelected());
    }

    @Test
    public void qualityButtonSwitchesHdAndSd() throws Exception {
        PlayActivity a = open(3);
        android.widget.Button quality = a.findViewById(R.id.btn_quality);
        for (int i = 0; i < 2; i++) {
            String before = quality.getText().toString();
            click(a, R.id.btn_quality);
            // Waits until the label differs from before and the stream is running again, in each
            // direction.
            waitFor(() -> !quality.getText().toString().equals(before) && streaming(a));
        }
    }

    @Test
    public void recordWithoutRightShowsNoRightAndNoOsd() throws Exception {
        // Node 7 shows no OSD and has no record right.
        PlayActivity a = open(7);
        assertEquals(View.GONE, a.osdText.getVisibility());
        click(a, R.id.btn_record);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您没有该操作的权限", toast());
        // Sleeps and pumps the looper again, so that a late start of recording would show before
        // the assert.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isRecording);
    }

    @Test
    public void networkErrorShowsReconnectTextAndRetryReconnects() throws Exception {
        // Opened without the helper, since this node does not stream at first.
        PlayActivity a = Robolectric.buildActivity(PlayActivity.class, new Intent().putExtra("nodeId", 9)).setup().get();
        waitFor(() -> a.progressText.getVisibility() == View.VISIBLE && a.progressText.getText().toString().equals("网络异常，点击重新连接"));
        a.progressText.performClick();
        waitFor(() -> streaming(a));
        // The retry ends up on device 8.
        assertEquals(8, a.deviceId);
    }

    @Test
    public void inspectionNeedsAnItemThenSavesRecordAndClosesPanel() throws Exception {
        WebServiceStub server = WebServiceStub.start();
        try {
            PreferenceUtil.putString("server_ip", "127.0.0.1");
            PreferenceUtil.putString("server_port", String.valueOf(server.port()));
            PreferenceUtil.putString("server_user", "admin");
            PreferenceUtil.putString("server_password", "admin123");
            // Clearing the cookie makes RecordSaver authenticate before saving; the application is
            // then restarted so start-up runs again with these settings.
            OperationLogService.cookie = null;
            RuntimeEnvironment.getApplication().onTerminate();
            RuntimeEnvironment.getApplication().onCreate();
            PlayActivity a = open(3);
            click(a, R.id.btn_check);
            assertEquals(View.VISIBLE, a.checkPanel.getVisibility());
            click(a, R.id.tv_confirm);
            // Confirming with no item ticked is refused with a toast, and the panel stays open.
            assertEquals("请选择巡查项", toast());
            ListView items = a.findViewById(R.id.check_list);
            // populateItems lays out the rows so that getChildAt returns the checkboxes.
            shadowOf(items).populateItems();
            items.getChildAt(0).performClick();
            // Ticks rows 0 and 2, whose item ids are 1 and 3, expected in the record as "1,3".
            items.getChildAt(2).performClick();
            click(a, R.id.tv_confirm);
            waitFor(() -> a.checkPanel.getVisibility() == View.GONE);
            assertEquals("保存巡店记录成功", toast());
            assertTrue(CheckItemStore.updated);
            Map<String, String> record = server.records().get(0);
            assertEquals("7", record.get("storeId"));
            assertEquals("1,3", record.get("items"));
            assertEquals("门店A", record.get("deviceName"));
        } finally {
            // Stopped in finally so that a failed assert does not leave the stub running.
            server.stop();
        }
    }
}
