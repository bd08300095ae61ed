/*
 * Lists recordings to play. In remote mode it builds a find condition from the intent and posts a
 * RemoteFileSearchTask to a FileListHandlerThread. On the UI thread, FirstServerFileTask and
 * SecondServerFileTask append each result to remoteFiles, tagged with the handle of the server
 * that found it, and SearchDoneTask sets the status text. In local mode it lists the live-video
 * record directory at once. A non-null recordDir marks local mode for onItemClick. onDestroy posts
 * ShutdownTask to the worker thread to end it.
 */
package com.syrovan.playback;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovan.api.HMDefines$RemoteFindFileParam;
import com.syrovan.core.PlayHelper;
import com.syrovan.core.SdkController;
import com.syrovan.utility.PreferenceUtil;
import com.jn.sd.afjk.R;

/**
 * 录像文件列表: title为"RemotePlayback"时按查询条件查找设备上的录像, 否则列出本地录像; 点击播放
 *
 */
public class PlaybackFileList extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Remote results in arrival order; onItemClick indexes this list by row position.
	 */
	final List<RemoteFileItem> remoteFiles = new ArrayList<RemoteFileItem>();
	final List<String> localFiles = new ArrayList<String>();
	final RecordFileAdapter adapter = new RecordFileAdapter(this);
	final Handler uiHandler = new Handler(Looper.getMainLooper());
	HMDefines$RemoteFindFileParam findCondition;
	int loginNode;
	/**
	 * Both handles stay -1 until the search stores a login handle; each found file copies one of
	 * them.
	 */
	int firstServerHandle = -1;
	int secondServerHandle = -1;
	/**
	 * Read from the same get_nvs_recode preference that the picker's checkbox shows.
	 */
	boolean hasSecondServer;
	FileListHandlerThread workerThread;
	Handler workerHandler;
	TextView stateText;
	File recordDir;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.playback_file_list);
		ListView listView = findViewById(R.id.lv_record_file);
		stateText = findViewById(R.id.tv_search_state);
		// The empty view doubles as the status line: "searching" while the remote search runs, and
		// the no-record text once it is set.
		listView.setEmptyView(stateText);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		boolean remote = "RemotePlayback".equals(getIntent().getStringExtra("title"));
		SdkController.getInstance().getPlayManager().getPlayInfo().isLocal = !remote;
		if (remote) {
			findCondition = new HMDefines$RemoteFindFileParam();
			findCondition.channel = SdkController.getInstance().getChannelInfo(getIntent().getIntExtra("channelnodeId", -1)).index;
			// Record type 1 is used when the caller gave none.
			findCondition.recordType = getIntent().getIntExtra("type", 1);
			// Picker times are completed to seconds, e.g. a 16-character yyyy-MM-dd HH:mm value
			// gains ":00".
			findCondition.startTime = fullTime(getIntent().getStringExtra("StartDateTime"));
			findCondition.endTime = fullTime(getIntent().getStringExtra("EndDateTime"));
			loginNode = getIntent().getIntExtra("nodeId", -1);
			hasSecondServer = PreferenceUtil.getBoolean("get_nvs_recode");
			stateText.setText(R.string.searching_record);
			workerThread = new FileListHandlerThread(this, "RemoteFileSearch");
			workerThread.start();
			new Handler(workerThread.getLooper()).post(new RemoteFileSearchTask(this));
		} else {
			// 实时视频的录像保存在 buildFilePath(1, ...) 所在的目录
			recordDir = new File(PlayHelper.buildFilePath(1, "", this)).getParentFile();
			// list() returns null when the directory is missing or unreadable, which leaves the
			// list empty.
			String[] names = recordDir.list();
			if (names != null) {
				// Sorted by name, so the display order follows the file naming.
				Arrays.sort(names);
				localFiles.addAll(Arrays.asList(names));
			}
			adapter.notifyDataSetChanged();
			stateText.setText(R.string.no_record_file);
		}
	}

	// 选择的时间到分钟, 查询条件的时间为 yyyy-MM-dd HH:mm:ss
	private static String fullTime(String time) {
		// Only a string of exactly 16 characters is extended; any other length passes through
		// unchanged, and a null string would throw.
		return time.length() == 16 ? time + ":00" : time;
	}

	static void logLoginHandle(int handle) {
		Log.d("PlaybackFileList", "login handle " + handle);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, PlaybackDisplay.class);
		intent.putExtra("title", getIntent().getStringExtra("title"));
		// recordDir is set only in local mode, so it selects which list the position indexes.
		if (recordDir != null) {
			intent.putExtra("fileName", new File(recordDir, localFiles.get(position)).getPath());
		} else {
			RemoteFileItem item = remoteFiles.get(position);
			intent.putExtra("userId", item.userId);
			intent.putExtra("channel", findCondition.channel);
			intent.putExtra("fileName", item.info.fileName);
			intent.putExtra("startTime", item.info.startTime);
			intent.putExtra("endTime", item.info.endTime);
			// 录像时长(秒), 设备未给出时长时使用
			intent.putExtra("Length", seconds(item.info.endTime) - seconds(item.info.startTime));
		}
		startActivity(intent);
	}

	/**
	 * Epoch seconds of a yyyy-MM-dd HH:mm:ss string, or 0 when it does not parse. For example, end
	 * 10:05:00 and start 10:00:00 on the same day give the Length 300; one unparseable value skews
	 * the difference.
	 */
	private static long seconds(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime() / 1000;
		} catch (ParseException e) {
			return 0;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 在工作线程中结束它的消息循环
		if (workerThread != null)
			new Handler(workerThread.getLooper()).post(new ShutdownTask(this));
	}
}
