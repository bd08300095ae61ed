/*
 * Walks the playback screens. RemotePlaybackList's device tree opens DateTimePickerActivity, whose
 * search starts PlaybackFileList, whose rows start PlaybackDisplay; the list's local mode for
 * saved files is also tested. Robolectric records started activities instead of launching them, so
 * next takes each intent and start builds the following screen from it. waitFor sleeps and
 * advances the main looper clock together, so delayed posts and background threads both get to
 * run.
 */
package com.syrovan.playback;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.jn.sd.afjk.R;
import com.syrovan.core.PlayHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    // polls background work; the main looper's clock moves along with real time
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about ten seconds. idleFor also runs messages posted with a
        // delay of up to that length.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and making it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity from, Class<?> expected) {
        // Takes and removes the oldest intent the activity started, after checking its target
        // class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles so that work posted by the click runs before the caller checks toasts or started
        // activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DateTimePickerActivity picker(String start, String end) {
        // Every picker in these tests searches with nodeId 2 and channelnodeId 3.
        DateTimePickerActivity picker = start(DateTimePickerActivity.class, new Intent().putExtra("nodeId", 2).putExtra("channelnodeId", 3));
        ((TextView) picker.findViewById(R.id.et_start_time)).setText(start);
        ((TextView) picker.findViewById(R.id.et_end_time)).setText(end);
        return picker;
    }

    private static PlaybackFileList search(DateTimePickerActivity picker) throws InterruptedException {
        click(picker, R.id.btn_search);
        PlaybackFileList list = start(PlaybackFileList.class, next(picker, PlaybackFileList.class));
        // Polls until the new list's state label shows that text, then hands the list back for its
        // rows to be read.
        waitFor(() -> ((TextView) list.findViewById(R.id.tv_search_state)).getText().toString().equals("没有找到录像文件"));
        return list;
    }

    private static List<String> labels(PlaybackFileList list) {
        ListView view = list.findViewById(R.id.lv_record_file);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++)
            labels.add(((TextView) view.getAdapter().getView(i, null, view)).getText().toString());
        return labels;
    }

    private static Intent tap(PlaybackFileList list, int position) {
        ((ListView) list.findViewById(R.id.lv_record_file)).performItemClick(null, position, position);
        return next(list, PlaybackDisplay.class);
    }

    @Test
    public void treeLoadsAndChannelOpensPicker() throws Exception {
        RemotePlaybackList list = start(RemotePlaybackList.class, new Intent());
        waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(4, adapter.getGroupCount());
        assertEquals("门店A", ((TextView) adapter.getGroupView(0, false, null, null)).getText().toString());
        assertEquals("通道2", ((TextView) adapter.getChildView(0, 1, true, null, null)).getText().toString());
        ExpandableListView view = list.getExpandableListView();
        // The group is expanded first because flat list positions count only rows that are shown,
        // and a collapsed group shows no children.
        view.expandGroup(0);
        view.performItemClick(null, view.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        Intent intent = next(list, DateTimePickerActivity.class);
        assertEquals(2, intent.getIntExtra("nodeId", 0));
        assertEquals(4, intent.getIntExtra("channelnodeId", 0));
    }

    @Test
    public void pickerChecksInputThenSearchesWithAndWithoutNvs() throws Exception {
        DateTimePickerActivity picker = picker("", "");
        // Each case holds one input error and the toast it must raise: no start time, no end time,
        // and a start later than the end.
        String[][] cases = { { "", "", "请选择开始时间" }, { "2026-12-01 12:00", "", "请选择结束时间" },
                { "2026-12-01 12:00", "2026-12-01 08:00", "开始时间必须小于结束时间!" } };
        for (String[] c : cases) {
            ((TextView) picker.findViewById(R.id.et_start_time)).setText(c[0]);
            ((TextView) picker.findViewById(R.id.et_end_time)).setText(c[1]);
            click(picker, R.id.btn_search);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        ((TextView) picker.findViewById(R.id.et_start_time)).setText("2026-12-01 00:00");
        ((TextView) picker.findViewById(R.id.et_end_time)).setText("2026-12-01 23:59");
        // One click on box 1 leaves no type checked, which shows that box 1 starts as the only
        // checked box. The search is then refused and the picker stays open.
        click(picker, R.id.cb_type1);
        click(picker, R.id.btn_search);
        assertEquals("请至少选择一种录像类型", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        click(picker, R.id.cb_type1);
        click(picker, R.id.cb_type3);
        PlaybackFileList list = search(picker);
        assertTrue(picker.isFinishing());
        // Boxes 1 and 3 together give the list type 5. The day-long range finds two files, each
        // labelled with its start time and type name.
        assertEquals(5, list.getIntent().getIntExtra("type", 0));
        assertEquals(Arrays.asList("2026-12-01 08:00:00 手动录像", "2026-12-01 10:00:00 定时录像"), labels(list));

        // A fresh picker starting at 09:00 leaves out the 08:00 file. Box 1 is checked by default
        // and box 3 is added. The nvs box adds rows marked nvs| after the 10:00 row.
        picker = picker("2026-12-01 09:00", "2026-12-01 23:59");
        click(picker, R.id.cb_type3);
        click(picker, R.id.cb_nvs);
        assertEquals(Arrays.asList("2026-12-01 10:00:00 定时录像", "2026-12-01 12:00:00 nvs|定时录像",
                "2026-12-01 13:00:00 nvs|定时录像"), labels(search(picker)));
    }

    @Test
    public void localModeListsSavedRecording() throws Exception {
        File record = new File(PlayHelper.buildFilePath(1, "门店A", RuntimeEnvironment.getApplication()));
        // The single | evaluates both calls, so the folder and the empty file are both made. The
        // assertion holds if either one was newly created.
        assertTrue(record.getParentFile().mkdirs() | record.createNewFile());
        // With the title LocalPlayback, the list shows the saved file at once and hides the
        // search-state label.
        PlaybackFileList list = start(PlaybackFileList.class, new Intent().putExtra("title", "LocalPlayback"));
        ListView view = list.findViewById(R.id.lv_record_file);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(1, view.getCount());
        assertEquals(View.GONE, list.findViewById(R.id.tv_search_state).getVisibility());
        assertEquals(Arrays.asList(record.getName()), labels(list));
        // The row shows only the file name, while the tap passes the full path.
        assertEquals(record.getPath(), tap(list, 0).getStringExtra("fileName"));
    }

    @Test
    public void remotePlaybackShowsLengthPausesResumesAndClosesAtEnd() throws Exception {
        DateTimePickerActivity picker = picker("2026-12-01 09:00", "2026-12-01 09:30");
        // Unchecking box 1 and checking box 2 leaves only the 09:15 file in the half-hour range.
        click(picker, R.id.cb_type1);
        click(picker, R.id.cb_type2);
        PlaybackFileList list = search(picker);
        assertEquals(Arrays.asList("2026-12-01 09:15:00 报警录像"), labels(list));
        PlaybackDisplay display = start(PlaybackDisplay.class, tap(list, 0));
        // Waits for the total-length label to show the file's three seconds.
        waitFor(() -> display.totalTimeText.getText().toString().equals("/00:00:03"));

        click(display, R.id.btn_play);
        assertEquals("回放已暂停", ShadowToast.getTextOfLatestToast());
        // The play button's tag follows the state: 2 while paused, 1 while playing.
        assertEquals(2, display.playButton.getTag());
        click(display, R.id.btn_play);
        assertEquals("回放已继续", ShadowToast.getTextOfLatestToast());
        assertEquals(1, display.playButton.getTag());
        // Playback runs to the end of the file and the display then finishes itself.
        waitFor(display::isFinishing);
        // The pattern accepts 00:00:02 or 00:00:03 because the last label update can land before
        // the final second.
        assertTrue(display.currentTimeText.getText().toString().matches("00:00:0[23]"));
    }
}
