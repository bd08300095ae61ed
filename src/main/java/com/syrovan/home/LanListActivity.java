/*
 * Lists devices found by a LAN search and opens live video for the tapped one. A background thread
 * opens and runs the search through the SDK. Each found device is handed to the main thread, where
 * it is appended both to the static lanDevices list and to the adapter. Because both lists grow
 * together, a row position is also that device's index in lanDevices, which is passed on as
 * lanIndex.
 */
package com.syrovan.home;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syrovan.api.HMDefines$DeviceInfo;
import com.syrovan.api.HMDefines$LanSearchParam;
import com.syrovan.api.HMJniInterface;
import com.syrovan.client.PlayActivity;
import com.syrovan.core.SdkController;

import java.util.ArrayList;
import java.util.List;

/**
 * 局域网设备列表(启动界面): 搜索局域网设备, 点击一项以局域网方式打开实时视频
 */
public class LanListActivity extends ListActivity {
    /** 搜到的设备; 实时视频左右滑动时按这个顺序切换 */
    public static List<HMDefines$DeviceInfo> lanDevices = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Handle returned by openLanSearch, passed to runLanSearch and closed in onDestroy.
     */
    private int searchPort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on each creation so that indices start again from 0 and match the new, empty
        // adapter.
        lanDevices.clear();
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        setListAdapter(adapter);
        // 搜索走网络, 放在线程里; 每搜到一台设备回到主线程加入列表
        new Thread(() -> {
            HMJniInterface sdk = SdkController.getInstance().getSdk();
            // Each result is moved onto the main thread because the adapter and the static list
            // are read by the UI there.
            searchPort = sdk.openLanSearch(new HMDefines$LanSearchParam(), info -> runOnUiThread(() -> {
                lanDevices.add(info);
                adapter.add(info.devName);
            }));
            sdk.runLanSearch(searchPort);
        }).start();
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        // The position doubles as the index into lanDevices, which is the order PlayActivity
        // swipes through.
        startActivity(new Intent(this, PlayActivity.class).putExtra("lanIndex", position));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkController.getInstance().getSdk().closeLanSearch(searchPort);
    }
}
