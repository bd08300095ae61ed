/*
 * Replaces HMJniInterface's native methods under Robolectric with Java code over in-memory data.
 * Groups, devices, channels, OSD settings and remote record files are parsed from a pipe-separated
 * text file each time init or connectServer runs, and that reload also drops every handle and any
 * open video, record, audio or talk state. Handles are numbers from one counter, mapped to Java
 * objects such as logins, videos, search iterators and playback clocks. Methods check the object's
 * class and give -1 or null for a handle of the wrong kind. No network or device is contacted.
 */
package com.syrovan.stubs;

import com.syrovan.api.*;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;

import javax.imageio.ImageIO;

/**
 * Stand-in for the native device SDK (libhmsdk) and the devices behind it: a Robolectric shadow of
 * HMJniInterface that plays the devices of a data file (hm-devices.txt, or the file named by -Dhm.devices).
 */
@Implements(HMJniInterface.class)
public class ShadowHMJniInterface {

    /** PTZ commands received, oldest first: {channel, command, speed}. */
    public static final List<int[]> ptzCommands = Collections.synchronizedList(new ArrayList<>());

    static class Node {
        char kind;                  // G group, D device, C channel
        int id, parent, index, rights, netErr, starts, color, x, y;
        String name, sn, osd;
        boolean online, armed;
    }

    static class Rec {
        int device, channel, server, type;
        String start, end, name;
    }

    static class Login {
        Node device;
        int server;
    }

    static class Video {
        Login login;
        int channel, netErr;
    }

    // playback time; paused time does not count
    static class Clock {
        long length, begun = System.currentTimeMillis(), pausedAt, pausedTotal;

        long elapsed() {
            long now = pausedAt != 0 ? pausedAt : System.currentTimeMillis();
            return Math.min(length, now - begun - pausedTotal);
        }

        int pause(boolean pause) {
            if (pause == (pausedAt != 0)) return -1;
            if (pause) pausedAt = System.currentTimeMillis();
            else { pausedTotal += System.currentTimeMillis() - pausedAt; pausedAt = 0; }
            return 0;
        }
    }

    private static final Map<Integer, Node> nodes = new LinkedHashMap<>();
    private static final List<Rec> recs = new ArrayList<>();
    private static final Map<Integer, Object> handles = new HashMap<>();
    private static int nextHandle = 1;
    private static int videoId = -1, audioId = -1, talkId = -1;
    private static String recordPath;
    private static long recordBegun;
    private static HMCallback$LanSearchCallback lanCallback;
    private static long remoteStart;     // start of the file played remotely, ms
    private static Clock remoteClock;

    private static int handle(Object o) {
        handles.put(nextHandle, o);
        return nextHandle++;
    }

    private static <T> T get(int handle, Class<T> type) {
        Object o = handles.get(handle);
        return type.isInstance(o) ? type.cast(o) : null;
    }

    // a new connection: data read again, old handles invalid
    private static void reset() {
        nodes.clear();
        recs.clear();
        handles.clear();
        ptzCommands.clear();
        videoId = audioId = talkId = -1;
        recordPath = null;
        remoteClock = null;
        String file = System.getProperty("hm.devices", "");
        try (InputStream in = file.isEmpty() ? ShadowHMJniInterface.class.getResourceAsStream("/hm-devices.txt") : new FileInputStream(file);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\\|");
                if (f[0].equals("F")) {
                    Rec r = new Rec();
                    r.device = Integer.parseInt(f[1]);
                    r.channel = Integer.parseInt(f[2]);
                    r.server = Integer.parseInt(f[3]);
                    r.type = Integer.parseInt(f[4]);
                    r.start = f[5]; r.end = f[6]; r.name = f[7];
                    recs.add(r);
                } else if (f[0].equals("O")) {
                    Node n = nodes.get(Integer.parseInt(f[1]));
                    n.color = Integer.parseInt(f[2], 16);
                    n.x = Integer.parseInt(f[3]);
                    n.y = Integer.parseInt(f[4]);
                    n.osd = f[5];
                } else {
                    Node n = new Node();
                    n.kind = f[0].charAt(0);
                    n.id = Integer.parseInt(f[1]);
                    n.parent = Integer.parseInt(f[2]);
                    n.name = f[3];
                    if (n.kind == 'C') n.index = Integer.parseInt(f[4]);
                    if (n.kind == 'D') {
                        n.online = f[4].equals("1");
                        for (String right : f[5].split(",")) n.rights |= 1 << Integer.parseInt(right);
                        n.armed = f[6].equals("1");
                        n.sn = f[7];
                        n.netErr = Integer.parseInt(f[8]);
                    }
                    nodes.put(n.id, n);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("device data file: " + e, e);
        }
    }

    private static List<Node> children(int id) {
        List<Node> list = new ArrayList<>();
        for (Node n : nodes.values())
            if (n.parent == id) list.add(n);
        return list;
    }

    private static Video video(int id) {
        return id == videoId ? get(id, Video.class) : null;
    }

    private static long time(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (Exception e) {
            return -1;
        }
    }

    @Implementation
    protected synchronized int init() {
        reset();
        return 0;
    }

    @Implementation
    protected synchronized int connectServer(HMDefines$LoginServerInfo info, StringBuilder error) {
        // In this stub the server info and error buffer are never read and no server is contacted.
        // Any call succeeds and only reloads the data file.
        reset();
        return handle(info);
    }

    @Implementation
    protected synchronized int getTree(int userId) {
        return handles.containsKey(userId) ? 0 : -1;
    }

    @Implementation
    protected synchronized int getRoot(int userId) {
        for (Node n : nodes.values())
            if (n.kind == 'G' && n.parent == 0) return n.id;
        return -1;
    }

    @Implementation
    protected synchronized int getChildrenCount(int nodeId) {
        return children(nodeId).size();
    }

    @Implementation
    protected synchronized int getChildAt(int nodeId, int index) {
        List<Node> list = children(nodeId);
        return index < list.size() ? list.get(index).id : -1;
    }

    @Implementation
    protected synchronized String getNodeName(int nodeId) {
        return nodes.get(nodeId) == null ? null : nodes.get(nodeId).name;
    }

    @Implementation
    protected synchronized int getNodeType(int nodeId) {
        Node n = nodes.get(nodeId);
        return n == null ? -1 : n.kind == 'G' ? 0 : n.kind == 'D' ? 1 : 4;
    }

    @Implementation
    protected synchronized int getParentId(int nodeId) {
        return nodes.get(nodeId) == null ? -1 : nodes.get(nodeId).parent;
    }

    @Implementation
    protected synchronized HMDefines$ChannelInfo getChannelInfo(int nodeId) {
        Node n = nodes.get(nodeId);
        if (n == null || n.kind != 'C') return null;
        HMDefines$ChannelInfo info = new HMDefines$ChannelInfo();
        info.index = n.index;
        info.name = n.name;
        return info;
    }

    // LAN devices: devices with parent 0
    @Implementation
    protected synchronized int openLanSearch(HMDefines$LanSearchParam param, HMCallback$LanSearchCallback callback) {
        lanCallback = callback;
        return 0;
    }

    @Implementation
    protected synchronized int runLanSearch(int port) {
        if (lanCallback == null) return -1;
        for (Node n : children(0))
            if (n.kind == 'D' && n.online) lanCallback.onSearchItem(deviceInfo(n));
        return 0;
    }

    @Implementation
    protected synchronized int closeLanSearch(int port) {
        lanCallback = null;
        return 0;
    }

    // mode 4: second (NVS) server, else the first
    @Implementation
    protected synchronized int loginEx(int nodeId, int mode) {
        Node n = nodes.get(nodeId);
        if (n == null || n.kind != 'D' || !n.online) return -1;
        Login login = new Login();
        login.device = n;
        login.server = mode == 4 ? 2 : 1;
        return handle(login);
    }

    @Implementation
    protected synchronized int getConnectMode(int userId) {
        Login login = get(userId, Login.class);
        return login == null ? 0 : login.device.parent == 0 ? 1 : login.server == 2 ? 4 : 2;
    }

    private static HMDefines$DeviceInfo deviceInfo(Node n) {
        HMDefines$DeviceInfo info = new HMDefines$DeviceInfo();
        info.deviceId = n.id;
        info.devName = n.name;
        info.sn = n.sn;
        info.totalChannel = children(n.id).size();
        return info;
    }

    @Implementation
    protected synchronized HMDefines$DeviceInfo getDeviceInfo(int userId) {
        Login login = get(userId, Login.class);
        return login == null ? null : deviceInfo(login.device);
    }

    @Implementation
    protected synchronized HMDefines$UserInfo getUserInfo(int userId) {
        Login login = get(userId, Login.class);
        if (login == null) return null;
        HMDefines$UserInfo info = new HMDefines$UserInfo();
        info.rights = login.device.rights;
        return info;
    }

    @Implementation
    protected synchronized HMDefines$ChannelCapacity[] getChannelCapacity(int userId) {
        Login login = get(userId, Login.class);
        if (login == null) return null;
        HMDefines$ChannelCapacity[] caps = new HMDefines$ChannelCapacity[children(login.device.id).size()];
        for (int i = 0; i < caps.length; i++) caps[i] = new HMDefines$ChannelCapacity();
        return caps;
    }

    // one video at a time; on a device's first start the network drops (its netErr) once the stream is up
    @Implementation
    protected synchronized int startVideo(int userId, HMDefines$OpenVideoParam param, HMDefines$OpenVideoRes res) {
        Login login = get(userId, Login.class);
        if (login == null || param.channel >= children(login.device.id).size()) return -1;
        if (videoId != -1) stopVideo(videoId);
        Video v = new Video();
        v.login = login;
        v.channel = param.channel;
        v.netErr = login.device.starts++ == 0 ? login.device.netErr : 0;
        return videoId = handle(v);
    }

    @Implementation
    protected synchronized int stopVideo(int id) {
        if (video(id) == null) return -1;
        if (recordPath != null) stopLocalRecord(id);
        videoId = audioId = -1;
        return 0;
    }

    @Implementation
    protected synchronized int switchHDSD(int id, int channel, HMDefines$OpenVideoParam param, HMDefines$OpenVideoRes res) {
        return video(id) != null && (param.codeStream == 1 || param.codeStream == 2) ? 0 : -1;
    }

    @Implementation
    protected synchronized int setNetworkCallback(int id, HMCallback$NetworkCallback callback) {
        Video v = video(id);
        if (v == null) return -1;
        // Here the callback fires synchronously inside this call, with status 0 and then the
        // device's netErr if it is nonzero, not later from network events.
        callback.onNetwork(0);
        if (v.netErr != 0) callback.onNetwork(v.netErr);
        return 0;
    }

    @Implementation
    protected synchronized void setOSDCallback(HMCallback$OSDCallback callback) {
        Video v = video(videoId);
        if (v == null || callback == null) return;
        Node d = v.login.device;
        HMDefines$OSDInfo osd = new HMDefines$OSDInfo();
        osd.isShow = d.osd != null;
        osd.context = d.osd;
        osd.text_color = d.color;
        osd.position_x = d.x;
        osd.position_y = d.y;
        callback.onGetOSD(osd);
    }

    // a small JPEG: a colour per device, one white bar per channel number
    @Implementation
    protected synchronized byte[] localCapture(int id) {
        Video v = video(id);
        if (v == null) return null;
        BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(v.login.device.name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 64, 36);
        g.setColor(Color.WHITE);
        for (int i = 0; i <= v.channel; i++) g.fillRect(4 + i * 6, 4, 3, 28);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (Exception e) {
            return null;
        }
        return out.toByteArray();
    }

    // record file: one line "HMREC <length ms> <device> <channel index>", length written at stop
    private static boolean writeRecord(String path, long length, Video v) {
        try (FileWriter w = new FileWriter(path, StandardCharsets.UTF_8)) {
            w.write("HMREC " + length + " " + v.login.device.name + " " + v.channel + "\n");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Implementation
    protected synchronized int startLocalRecord(int id, String path) {
        Video v = video(id);
        if (v == null || recordPath != null || !writeRecord(path, 0, v)) return -1;
        recordPath = path;
        recordBegun = System.currentTimeMillis();
        return 0;
    }

    @Implementation
    protected synchronized int getLocalRecordTime(int id) {
        return video(id) == null || recordPath == null ? 0 : (int) (System.currentTimeMillis() - recordBegun);
    }

    @Implementation
    protected synchronized int stopLocalRecord(int id) {
        Video v = video(id);
        if (v == null || recordPath == null) return -1;
        boolean ok = writeRecord(recordPath, System.currentTimeMillis() - recordBegun, v);
        recordPath = null;
        return ok ? 0 : -1;
    }

    @Implementation
    protected synchronized int ptzControl(int userId, int channel, int command, int speed) {
        if (get(userId, Login.class) == null) return -1;
        ptzCommands.add(new int[] { channel, command, speed });
        return 0;
    }

    @Implementation
    protected synchronized int startAudio(int id, HMDefines$OpenAudioParam param, HMDefines$OpenAudioRes res) {
        return video(id) == null || audioId != -1 ? -1 : (audioId = handle("audio"));
    }

    @Implementation
    protected synchronized int stopAudio(int id) {
        if (id == -1 || id != audioId) return -1;
        audioId = -1;
        return 0;
    }

    @Implementation
    protected synchronized int startTalk(int userId, HMDefines$OpenTalkParam param) {
        return get(userId, Login.class) == null || talkId != -1 ? -1 : (talkId = handle("talk"));
    }

    @Implementation
    protected synchronized int stopTalk(int id) {
        if (id == -1 || id != talkId) return -1;
        talkId = -1;
        return 0;
    }

    @Implementation
    protected synchronized boolean getArmingState(int userId) {
        Login login = get(userId, Login.class);
        return login != null && login.device.armed;
    }

    private static int setArmed(int userId, String sn, boolean armed) {
        Login login = get(userId, Login.class);
        if (login == null || !(sn.isEmpty() || sn.equals(login.device.sn))) return -1;
        login.device.armed = armed;
        return 0;
    }

    @Implementation
    protected synchronized int arming(int userId, int channel, String sn) {
        return setArmed(userId, sn, true);
    }

    @Implementation
    protected synchronized int disarming(int userId, int channel, String sn) {
        return setArmed(userId, sn, false);
    }

    // files of that server overlapping the time range, with a type bit asked for, on the channel
    @Implementation
    protected synchronized int OpenFindRemoteFile(int userId, HMDefines$RemoteFindFileParam param) {
        Login login = get(userId, Login.class);
        long from = time(param.startTime), to = time(param.endTime);
        if (login == null || from < 0 || to < 0) return -1;
        List<HMDefines$RemoteFileInfo> found = new ArrayList<>();
        for (Rec r : recs) {
            if (r.device == login.device.id && r.server == login.server && r.channel == param.channel
                    && (r.type & param.recordType) != 0 && time(r.start) < to && time(r.end) > from) {
                HMDefines$RemoteFileInfo info = new HMDefines$RemoteFileInfo();
                info.fileName = r.name;
                info.startTime = r.start;
                info.endTime = r.end;
                info.recordType = r.type;
                found.add(info);
            }
        }
        return handle(found.iterator());
    }

    @Implementation
    protected synchronized HMDefines$RemoteFileInfo findRemoteNextFile(int findHandle) {
        Iterator<?> it = get(findHandle, Iterator.class);
        return it != null && it.hasNext() ? (HMDefines$RemoteFileInfo) it.next() : null;
    }

    @Implementation
    protected synchronized int CloseFindRemoteFile(int findHandle) {
        return handles.remove(findHandle) instanceof Iterator ? 0 : -1;
    }

    @Implementation
    protected synchronized int startRemotePlayback(int userId, HMDefines$RemotePlaybackParm parm, HMDefines$RemotePlaybackRes res) {
        Login login = get(userId, Login.class);
        if (login == null) return -1;
        for (Rec r : recs) {
            if (r.device == login.device.id && r.server == login.server && r.channel == parm.channel && r.name.equals(parm.fileName)) {
                remoteStart = time(r.start);
                remoteClock = new Clock();
                remoteClock.length = time(r.end) - remoteStart;
                res.continuousTime = (int) (remoteClock.length / 1000);
                return handle(remoteClock);
            }
        }
        return -1;
    }

    private static Clock clock(int playerId) {
        return get(playerId, Clock.class);
    }

    @Implementation
    protected synchronized int pauseRemotePlayback(int playerId) {
        return clock(playerId) == null ? -1 : clock(playerId).pause(true);
    }

    @Implementation
    protected synchronized int resumeRemotePlayback(int playerId) {
        return clock(playerId) == null ? -1 : clock(playerId).pause(false);
    }

    @Implementation
    protected synchronized int stopRemotePlayback(int playerId) {
        if (clock(playerId) == null) return -1;
        if (handles.remove(playerId) == remoteClock) remoteClock = null;
        return 0;
    }

    // ms: the file's start time
    @Implementation
    protected synchronized long getRemoteStartPlayTime() {
        return remoteClock == null ? 0 : remoteStart;
    }

    // ms: the file's start time plus the time played
    @Implementation
    protected synchronized long getRemoteCurrentTime() {
        return remoteClock == null ? 0 : remoteStart + remoteClock.elapsed();
    }

    // plays only files startLocalRecord wrote
    @Implementation
    protected synchronized int startLocalPlayback(String path, HMDefines$LocalPlaybackRes res) {
        try {
            String[] head = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8).get(0).split(" ");
            if (!head[0].equals("HMREC")) return -1;
            Clock c = new Clock();
            c.length = Long.parseLong(head[1]);
            res.recordLength = (int) c.length;
            return handle(c);
        } catch (Exception e) {
            return -1;
        }
    }

    @Implementation
    protected synchronized int pauseLocalPlayback(int playerId) {
        return pauseRemotePlayback(playerId);
    }

    @Implementation
    protected synchronized int resumeLocalPlayback(int playerId) {
        return resumeRemotePlayback(playerId);
    }

    @Implementation
    protected synchronized int stopLocalPlayback(int playerId) {
        return stopRemotePlayback(playerId);
    }

    // percent
    @Implementation
    protected synchronized int getLocalPlaybackpostion(int playerId) {
        Clock c = clock(playerId);
        return c == null ? -1 : c.length == 0 ? 100 : (int) (c.elapsed() * 100 / c.length);
    }
}
