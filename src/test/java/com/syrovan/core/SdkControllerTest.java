/*
 * Drives SdkController through its handler replies. setUp points both of its handlers at one
 * main-looper handler that records each message's what code, and await pumps that looper until a
 * step's success code, or that code plus 100 for failure, arrives. open replays the
 * connect-to-stream calls and checks each reply before making the next call, so each test starts
 * from an open video. The tests then read device state, capture and record into the app cache
 * directory, and check the return codes of PlayHelper.compareDateTime.
 */
package com.syrovan.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkControllerTest {
    /**
     * Filled by the handler during looper idling and read by await. A match clears the whole list,
     * so leftover codes from earlier steps cannot satisfy a later wait.
     */
    private final List<Integer> codes = new CopyOnWriteArrayList<>();
    private final SdkController sdk = SdkController.getInstance();
    private final File dir = RuntimeEnvironment.getApplication().getCacheDir();

    @Before
    public void setUp() {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                codes.add(msg.what);
            }
        };
        // Both handler slots get the same handler, so replies from either one land in codes.
        sdk.setHandlers(handler, handler);
    }

    // waits for the step's success code or its failure code and returns it
    private int await(int code) throws InterruptedException {
        // Up to 500 rounds with a 10 ms sleep each, about five seconds plus looper work, before
        // the wait fails with the codes seen.
        for (int i = 0; i < 500; i++) {
            // Runs queued main-looper messages so that handleMessage has added their codes before
            // the scan.
            shadowOf(Looper.getMainLooper()).idle();
            for (int c : codes)
                if (c == code || c == code + 100) {
                    codes.clear();
                    return c;
                }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + code + ", got " + codes);
    }

    // the chain PlayActivityHandler runs
    private void open(int device, int channel) throws InterruptedException {
        // Closes any video left by a previous open so the chain starts from a closed stream.
        sdk.stopVideo();
        sdk.connectDevice(device);
        assertEquals(109, await(109));
        sdk.startPlayback(channel);
        assertEquals(112, await(112));
        // startPlayback is called twice. The first call is expected to answer 112 and the second
        // 110.
        sdk.startPlayback(channel);
        assertEquals(110, await(110));
        sdk.openVideo();
        assertEquals(113, await(113));
        sdk.openStream();
        assertEquals(114, await(114));
        sdk.startStream();
        assertEquals(132, await(132));
    }

    @Test
    public void connectChainOpensVideoWithChannelsAndAlarmState() throws Exception {
        open(2, 1);
        assertEquals(3, sdk.getCurrentDevice().channelList.previous());
        assertEquals(-1, sdk.getCurrentDevice().channelList.next());
        assertFalse(sdk.getCurrentDevice().getAlarmInfo().armed);
        open(6, 0);
        assertEquals(-1, sdk.getCurrentDevice().channelList.next());
        assertTrue(sdk.getCurrentDevice().getAlarmInfo().armed);
        // rights is a bit set; 1 << 5 is 32, bit 5 alone.
        assertEquals(1 << 5, sdk.getCurrentDevice().rights);

        sdk.connectDevice(5);
        // Devices 5 and 99 are expected to fail to connect, answering 209, the failure form of
        // 109.
        assertEquals(209, await(109));
        sdk.connectDevice(99);
        assertEquals(209, await(109));
    }

    @Test
    public void captureAndRecord() throws Exception {
        open(2, 0);
        File image = new File(dir, "a.jpg");
        sdk.capture(image.getPath());
        assertEquals(137, await(137));
        byte[] bytes = Files.readAllBytes(image.toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the capture file holds a JPEG.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        // A path inside a folder that does not exist makes capture fail with 237. The same path
        // rule fails startRecord below with 233.
        sdk.capture(new File(dir, "none/b.jpg").getPath());
        assertEquals(237, await(137));

        sdk.startRecord(new File(dir, "none/r.mp4").getPath());
        assertEquals(233, await(133));
        sdk.startRecord(new File(dir, "r.mp4").getPath());
        assertEquals(133, await(133));
        // Polls up to 200 times at 10 ms until getRecordTime reaches 50.
        for (int i = 0; i < 200 && sdk.getRecordTime() < 50; i++) Thread.sleep(10);
        assertTrue(sdk.getRecordTime() >= 50);
        sdk.stopRecord();
        assertEquals(136, await(136));
        // A second stop, with no recording running, fails with 236, and the record time then reads
        // 0.
        sdk.stopRecord();
        assertEquals(236, await(136));
        assertEquals(0, sdk.getRecordTime());
    }

    @Test
    public void compareDateTime() {
        // Times with or without seconds are accepted. 10:00 counts as 10:00:00, later than
        // 09:59:59, giving 1. An earlier first time gives -1, equal times give 2, and an empty
        // string gives 0.
        assertEquals(1, PlayHelper.compareDateTime("2026-12-01 10:00", "2026-12-01 09:59:59"));
        assertEquals(-1, PlayHelper.compareDateTime("2026-12-01 08:00:00", "2026-12-01 09:00"));
        assertEquals(2, PlayHelper.compareDateTime("2026-12-01 08:00", "2026-12-01 08:00:00"));
        assertEquals(0, PlayHelper.compareDateTime("", "2026-12-01 08:00"));
    }
}
