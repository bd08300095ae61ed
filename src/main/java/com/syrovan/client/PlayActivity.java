/*
 * Shows live video either for a tree node (a device or a channel, from the nodeId extra) or for a
 * LAN device picked by lanIndex, and drives every control through the SdkController singleton.
 * onCreate reads the intent, wires the views and listeners, registers its two result handlers with
 * the controller and then posts 310 to start opening. Controller work runs off the UI thread and
 * answers with message codes to PlayActivityHandler and ArmingCaptureHandler. The package-visible
 * flags such as isListening, isTalking and isRecording are the state this class shares with those
 * handlers and listeners.
 */
package com.syrovan.client;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jn.sd.afjk.R;
import com.syrovan.api.HMDefines$DeviceInfo;
import com.syrovan.api.HMDefines$OSDInfo;
import com.syrovan.app.YunApplication;
import com.syrovan.core.PlayHelper;
import com.syrovan.core.SdkController;
import com.syrovan.custom.ProgressWheel;
import com.syrovan.custom.StateButton;
import com.syrovan.custom.VideoView;
import com.syrovan.home.CheckItemAdapter;
import com.syrovan.home.LanListActivity;
import com.syrovan.utility.ToastUtil;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 实时视频: 在线设备/通道(nodeId), 或局域网设备(lanIndex)
 */
public class PlayActivity extends Activity {
    /**
     * Static, so every instance of this screen shares the capture name and path.
     */
    static String captureName;
    static String capturePath;

    /**
     * uiHandler receives the numbered UI messages, and mainHandler runs delayed tasks on the main
     * looper, as controlPtz does.
     */
    final Handlers handlers = new Handlers();
    final ToastUtil toast = new ToastUtil();
    final DisplayMetrics displayMetrics = new DisplayMetrics();
    ProgressWheel progressBar;
    TextView progressText;
    TextView osdText;
    TextView recordTimeText;
    StateButton alarmButton;
    StateButton listenButton;
    View toolPanel;
    View checkPanel;
    View captureMask;
    View captureProgress;
    CheckItemAdapter checkItemAdapter;
    HMDefines$OSDInfo osdInfo;
    private VideoView videoView;
    private ImageView captureImage;
    private Button recordButton;
    private Button talkButton;
    private Button qualityButton;

    int storeId;
    String deviceName;
    int deviceId;
    int channelIndex;
    int lanIndex;
    /**
     * The latest PTZ speed, read from the ptz_speed preference by controlPtz.
     */
    int adjustValue;
    int restoreValue;
    /**
     * 1 for HD (main stream) and 2 for SD; refreshStreamMode sets it from the device's stream
     * type.
     */
    int videoQuality;
    /**
     * A Configuration orientation constant, captured in onCreate.
     */
    int displayMode;
    // 1: 对讲停止后开始监听; 2: 监听停止后开始对讲
    int pendingAction;
    String selectedItems;
    boolean isLanMode;
    boolean isLoading;
    boolean isSwitching;
    boolean isConnected;
    boolean isOsdShown;
    boolean isRecording;
    boolean isListening;
    boolean isTalking;
    boolean isCapturing;
    boolean isCheckCapture;

    static final class Handlers {
        Handler uiHandler;
        Handler mainHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // LAN mode depends on whether the extra is present, not on its value, so a lanIndex of 0
        // still selects LAN mode.
        isLanMode = intent.hasExtra("lanIndex");
        lanIndex = intent.getIntExtra("lanIndex", 0);
        storeId = intent.getIntExtra("storeId", 0);
        deviceName = intent.getStringExtra("deviceName");
        setContentView(R.layout.activity_play);
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        displayMode = getResources().getConfiguration().orientation;
        videoView = findViewById(R.id.video_view);
        osdText = findViewById(R.id.osd_text);
        recordTimeText = findViewById(R.id.record_time);
        captureImage = findViewById(R.id.capture_image);
        progressBar = findViewById(R.id.progress_bar);
        progressText = findViewById(R.id.progress_text);
        toolPanel = findViewById(R.id.tool_panel);
        recordButton = findViewById(R.id.btn_record);
        alarmButton = findViewById(R.id.btn_alarm);
        listenButton = findViewById(R.id.btn_listen);
        talkButton = findViewById(R.id.btn_talk);
        qualityButton = findViewById(R.id.btn_quality);
        checkPanel = findViewById(R.id.check_panel);
        captureMask = findViewById(R.id.capture_mask);
        captureProgress = findViewById(R.id.capture_progress);
        checkItemAdapter = new CheckItemAdapter(this);
        ((ListView) findViewById(R.id.check_list)).setAdapter(checkItemAdapter);

        handlers.uiHandler = new PlayUiHandler(this);
        handlers.mainHandler = new Handler(Looper.getMainLooper());
        // Replaces any handlers the singleton held before, so controller results go to the most
        // recently created screen.
        SdkController.getInstance().setHandlers(new PlayActivityHandler(this), new ArmingCaptureHandler(this));
        findViewById(R.id.btn_capture).setOnClickListener(new CaptureClickListener(this));
        recordButton.setOnClickListener(new RecordClickListener(this));
        alarmButton.setOnClickListener(new AlarmClickListener(this));
        findViewById(R.id.btn_zoom_in).setOnClickListener(new DelayedCommand9ClickListener(this));
        findViewById(R.id.btn_zoom_out).setOnClickListener(new DelayedCommand10ClickListener(this));
        progressText.setOnClickListener(new RetryClickListener(this));
        findViewById(R.id.btn_check).setOnClickListener(new OpenCheckPanelListener(this));
        findViewById(R.id.btn_close_panel).setOnClickListener(new ClosePanelListener(this));
        findViewById(R.id.tv_confirm).setOnClickListener(new ConfirmCaptureClickListener(this));
        videoView.setGestureListener(new PlayGestureListener(this));
        captureImage.setOnClickListener(view -> view.setVisibility(View.GONE));
        listenButton.setOnClickListener(view -> {
            // isFastClick keeps one static timestamp, so a tap within 500 ms of any other guarded
            // tap on any button is ignored.
            if (PlayHelper.isFastClick()) {
                return;
            }
            if (isListening) {
                SdkController.getInstance().stopListen();
            } else if (isTalking) {
                pendingAction = 1;
                SdkController.getInstance().stopTalk();
            } else {
                startListen();
            }
        });
        talkButton.setOnClickListener(view -> {
            if (PlayHelper.isFastClick()) {
                return;
            }
            if (isTalking) {
                SdkController.getInstance().stopTalk();
            } else if (isListening) {
                pendingAction = 2;
                SdkController.getInstance().stopListen();
            } else {
                startTalk();
            }
        });
        // 高清(1)与标清(2)互换; 116 或 216 收起进度
        qualityButton.setOnClickListener(view -> {
            progressText.setText(R.string.progress_switch_video);
            progressText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // Asks for the other stream: a videoQuality of 1 requests 2, and any other value
            // requests 1.
            SdkController.getInstance().switchStream(videoQuality == 1 ? 2 : 1);
        });
        // Posted only after every view and listener in this method is set up.
        handlers.uiHandler.sendEmptyMessage(310);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued on the controller's worker; it sends nothing when no video is open.
        SdkController.getInstance().stopVideo();
    }

    /** 310: 在线的设备或通道节点交给 OpenChannelThread(两种节点它都认), 局域网设备按 lanIndex 打开 */
    static void play(PlayActivity activity) {
        if (activity.isLanMode) {
            playLanDevice(activity);
            return;
        }
        // The nodeId extra defaults to 0 when it is absent.
        new OpenChannelThread(activity, activity.getIntent().getIntExtra("nodeId", 0)).start();
    }

    static void playLanDevice(PlayActivity activity) {
        // Looks the device up in the static LAN list by the index from the intent; channelIndex is
        // then reset, so a LAN device opens channel index 0.
        HMDefines$DeviceInfo info = LanListActivity.lanDevices.get(activity.lanIndex);
        activity.deviceId = info.deviceId;
        activity.deviceName = info.devName;
        activity.channelIndex = 0;
        new OpenDeviceThread(activity).start();
    }

    /** 重新连接当前设备和通道; OpenDeviceTask 发起登录时清除 isLoading */
    void reconnect() {
        isLoading = true;
        new OpenDeviceThread(this).start();
    }

    void switchChannel(int nodeId) {
        new OpenChannelThread(this, nodeId).start();
    }

    void startPlayback() {
        // The controller answers the first call after each login with 112 (device info read) and
        // only a later call with 110 or 210, so this may need to run twice per login.
        SdkController.getInstance().startPlayback(channelIndex);
    }

    void startListen() {
        SdkController.getInstance().startListen();
    }

    static void startTalk() {
        SdkController.getInstance().startTalk();
    }

    /** 权限位 n 未置位时提示无权限(1021) */
    static boolean hasRight(PlayActivity activity, int n) {
        // Rights come from the device info that startPlayback reads, and they stay 0 until the
        // first successful read. Example: rights 48 (bits 4 and 5) passes n 4 (16 & 48) but fails
        // n 6 (64 & 48 is 0), which posts 1021.
        if ((SdkController.getInstance().getCurrentDevice().rights & (1 << n)) != 0) {
            return true;
        }
        activity.handlers.uiHandler.sendEmptyMessage(1021);
        return false;
    }

    /** 画面四边各占四分之一: 1 上, 2 下, 3 左, 4 右(云台方向); 5 中间(显示/隐藏控制栏) */
    static int getTouchRegion(PlayActivity activity, int x, int y) {
        int width = activity.videoView.getWidth();
        int height = activity.videoView.getHeight();
        // The top and bottom bands are tested first, so corners count as 1 or 2. Example for a
        // 400x300 view: y under 75 gives 1, y over 225 gives 2, otherwise x under 100 gives 3, x
        // over 300 gives 4, and the centre gives 5.
        if (y < height / 4) {
            return 1;
        }
        if (y > height * 3 / 4) {
            return 2;
        }
        if (x < width / 4) {
            return 3;
        }
        return x > width * 3 / 4 ? 4 : 5;
    }

    /** 云台命令 1-4 即方向; 稍后 ResumeStreamRunnable 发 6 和 18 */
    void controlPtz(int direction) {
        // The speed is read again from preferences on every move.
        adjustValue = PlayHelper.getAdjustValue(this);
        SdkController.getInstance().sendCommand(channelIndex, direction, adjustValue);
        // Runs on the main looper 500 ms after the direction command has been queued.
        handlers.mainHandler.postDelayed(new ResumeStreamRunnable(this), 500);
    }

    void setVideoQuality(int quality) {
        qualityButton.setText(quality == 1 ? R.string.live_hd : R.string.live_sd);
    }

    static void refreshStreamMode(PlayActivity activity) {
        // Any stream type other than 1 is shown as SD.
        activity.videoQuality = SdkController.getInstance().getCurrentDevice().streamType == 1 ? 1 : 2;
        activity.setVideoQuality(activity.videoQuality);
    }

    /** 出错时进度停转并显示原因; 点击进度文字重连 */
    static void showError(PlayActivity activity, int resId) {
        // The spinning stops but the wheel stays visible, so the error text takes the place of the
        // loading animation.
        activity.progressBar.setSpinning(false);
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressText.setVisibility(View.VISIBLE);
        activity.progressText.setText(resId);
    }

    /** 1027: 视频首次连通后显示控制栏 */
    static void onFirstConnected(PlayActivity activity) {
        activity.handlers.uiHandler.sendEmptyMessage(311);
    }

    /** 控制栏回到初始的隐藏状态 */
    static void resetControls(PlayActivity activity) {
        activity.toolPanel.setVisibility(View.GONE);
    }

    static void toggleControls(PlayActivity activity) {
        activity.toolPanel.setVisibility(activity.toolPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** 横屏全屏, 竖屏恢复 */
    static void applyDisplayMode(PlayActivity activity, int mode) {
        // Any other orientation, including an undefined one, clears full screen.
        if (mode == Configuration.ORIENTATION_LANDSCAPE) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    static void setRecordIcon(PlayActivity activity, boolean recording) {
        activity.recordButton.setSelected(recording);
        // The record time text is visible only while recording.
        activity.recordTimeText.setVisibility(recording ? View.VISIBLE : View.GONE);
    }

    static void setTalkIcon(PlayActivity activity, boolean talking) {
        activity.talkButton.setSelected(talking);
    }

    static void startRecordTimer(PlayActivity activity) {
        // Starts a new timer thread on each call; the thread ends once isRecording is false.
        new RecordTimerThread(activity).start();
    }

    static void showCapture(PlayActivity activity, String path) {
        activity.captureImage.setVisibility(View.VISIBLE);
        YunApplication.imageLoader.displayImage("file://" + path, activity.captureImage);
    }

    static byte[] readCapture(String path) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            // The buffer is sized to the whole file length, and readFully fills it completely.
            byte[] data = new byte[(int) file.length()];
            file.readFully(data);
            return data;
        } catch (IOException e) {
            // Any failure to open or read the file gives null rather than a partial array.
            return null;
        }
    }
}
