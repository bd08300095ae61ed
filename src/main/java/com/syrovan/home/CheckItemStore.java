/*
 * Keeps one process-wide list of inspection items, built on first use from the length of
 * check_items and shared by reference with the adapter and every other reader of the selection.
 */
package com.syrovan.home;

import com.jn.sd.afjk.R;
import com.syrovan.app.YunApplication;
import com.syrovan.oplog.SessionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡店的巡查项: itemId 是巡查项编号(check_items 中的位置, 从1起), checked 表示是否选中
 */
public final class CheckItemStore {
    /** 巡店记录保存成功后置位 */
    public static boolean updated;
    private static List<SessionInfo> items;

    /** 第一次调用时从 check_items 读出 */
    public static synchronized List<SessionInfo> getItems() {
        if (items == null) {
            items = new ArrayList<>();
            int count = YunApplication.appContext.getResources().getStringArray(R.array.check_items).length;
            // Ids are 1-based strings matching array positions, e.g. three entries give ids "1",
            // "2" and "3".
            for (int i = 1; i <= count; i++) {
                SessionInfo item = new SessionInfo();
                item.itemId = String.valueOf(i);
                items.add(item);
            }
        }
        return items;
    }
}
