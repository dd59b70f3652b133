// Foscam SDK stand-in: plain Java in place of the native camera SDK, talking to the camera device stand-in.
package com.fos.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK calls the app makes. A handle from Create names a camera by its address (sourceUrl); Login asks
 * that device to check the account, OpenVideo starts its stream, and GetVideoData hands out frames of it
 * (a solid RGB_565 picture in a colour of the camera's own). Results follow the SDK: 0 is success.
 */
public class FosSdkJNI {

    private static final int OK = 0;
    private static final int FAILED = 1;
    private static final int WIDTH = 320;
    private static final int HEIGHT = 240;

    private static class Device {
        String url;
        String uid;
        String user;
        String pwd;
        boolean loggedIn;
        boolean videoOpen;
    }

    private static final Map<Integer, Device> devices = new HashMap<>();
    private static boolean inited;
    private static int lastHandle;

    /** Non-zero on success. */
    public static synchronized int Init() {
        inited = true;
        return 1;
    }

    public static synchronized int ReInitP2P() {
        return inited ? OK : FAILED;
    }

    public static void SetLogLevel(int level) {
    }

    public static synchronized void DeInit() {
        devices.clear();
        inited = false;
    }

    /** A handle above 0, or 0 when the SDK is not initialised or the camera has no address. */
    public static synchronized int Create(String url, String uid, String user, String pwd, int webPort, int p2pPort, int type, int streamType) {
        if (!inited || url == null || url.isEmpty()) {
            return 0;
        }
        Device d = new Device();
        d.url = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        d.uid = uid;
        d.user = user;
        d.pwd = pwd;
        devices.put(++lastHandle, d);
        return lastHandle;
    }

    /** Connects to the camera and has it check the account: 0, or FAILED for a refused account or an unreachable device. */
    public static int Login(int handle, Integer permission, int timeoutMs) {
        Device d;
        synchronized (FosSdkJNI.class) {
            d = devices.get(handle);
        }
        if (d == null) {
            return FAILED;
        }
        String answer;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(d.url + "/login?user=" + enc(d.user) + "&pwd=" + enc(d.pwd)).openConnection();
            c.setConnectTimeout(timeoutMs);
            c.setReadTimeout(timeoutMs);
            if (c.getResponseCode() != 200) {
                return FAILED;
            }
            try (InputStream in = c.getInputStream()) {
                answer = read(in).trim();
            }
        } catch (IOException e) {
            return FAILED;
        }
        if (!answer.equals("ok")) {
            return FAILED;
        }
        synchronized (FosSdkJNI.class) {
            d.loggedIn = true;
        }
        return OK;
    }

    public static synchronized int OpenVideo(int handle, int stream, int timeoutMs) {
        Device d = devices.get(handle);
        if (d == null) {
            return FAILED;
        }
        if (!d.loggedIn) {
            return FAILED;
        }
        d.videoOpen = true;
        return OK;
    }

    public static synchronized int CloseVideo(int handle, int timeoutMs) {
        Device d = devices.get(handle);
        if (d == null) {
            return FAILED;
        }
        d.videoOpen = false;
        return OK;
    }

    public static synchronized int Logout(int handle, int timeoutMs) {
        Device d = devices.get(handle);
        if (d == null) {
            return FAILED;
        }
        d.loggedIn = false;
        d.videoOpen = false;
        return OK;
    }

    public static void CancelAllNetCmd(int handle) {
    }

    public static synchronized void Release(int handle) {
        devices.remove(handle);
    }

    /** Fills the frame with the open stream's picture; len stays 0 when no stream is open. */
    public static synchronized int GetVideoData(int handle, FrameData frame, int type) {
        if (frame == null) {
            return FAILED;
        }
        Device d = devices.get(handle);
        if (d == null || !d.videoOpen) {
            frame.len = 0;
            return FAILED;
        }
        int size = WIDTH * HEIGHT * 2;
        if (frame.data == null || frame.data.length < size) {
            frame.data = new byte[size];
        }
        int h = (d.uid == null ? d.url : d.uid).hashCode();
        // RGB_565 in the bitmap's little-endian byte order: rrrrrggg gggbbbbb, low byte first.
        int pixel = ((0x80 | h & 0x7f) >> 3) << 11 | ((0x80 | h >> 8 & 0x7f) >> 2) << 5 | (0x80 | h >> 16 & 0x7f) >> 3;
        for (int i = 0; i < size; i += 2) {
            frame.data[i] = (byte) pixel;
            frame.data[i + 1] = (byte) (pixel >> 8);
        }
        frame.picWidth = WIDTH;
        frame.picHeight = HEIGHT;
        frame.len = size;
        return OK;
    }

    private static String enc(String s) throws IOException {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
