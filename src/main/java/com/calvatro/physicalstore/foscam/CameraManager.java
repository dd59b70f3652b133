/*
 * Wraps the FosSdkJNI camera SDK in one shared instance that is created lazily. init sets up the
 * SDK and its P2P layer, and deinit tears it down. connect drops any handle left in the
 * CameraInfo, then creates a new handle, logs in and opens video, stopping at the first step that
 * fails. disconnect undoes a connection: it logs out, closes video, cancels pending network
 * commands and releases the handle. Every per-handle method treats a handle of zero or below as
 * absent and does nothing with it.
 */
package com.calvatro.physicalstore.foscam;

import com.veltenor.lykit.util.Logger;
import com.fos.sdk.FosSdkJNI;
import com.calvatro.physicalstore.common.model.CameraInfo;

public class CameraManager {

    private static CameraManager sInstance;
    private static Object sLocker = new Object();

    /**
     * Creates the instance on the first call. The second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static CameraManager getInstance() {
        if (sInstance == null) {
            synchronized (sLocker) {
                if (sInstance == null) {
                    sInstance = new CameraManager();
                }
            }
        }
        return sInstance;
    }

    public void disconnect(int handle) {
        if (handle > 0) {
            logout(handle);
            closeVideo(handle);
            cancelAllNetCommands(handle);
            release(handle);
        }
    }

    public boolean connect(CameraInfo cameraInfo) {
        boolean success = false;
        if (cameraInfo != null) {
            // Drops any handle left from an earlier connection before create overwrites it in
            // cameraInfo.
            disconnect(cameraInfo.getHandler());
            if (create(cameraInfo)) {
                int handler = cameraInfo.getHandler();
                boolean verify = false;
                // Video is opened only after a successful login, so success is true only when both
                // steps return true.
                if ((verify = login(handler))) {
                    verify = openVideo(handler);
                }
                success = verify;
            }
        }
        return success;
    }

    public boolean init() {
        boolean success = false;
        // The two results are read in opposite ways: Init returning 0 is a failure, while
        // ReInitP2P returning 0 is a success. The log level is set only when both pass.
        if (0 == FosSdkJNI.Init()) {
            Logger.errorWithTag("BabyCameraManager", "failed init");
        } else if (0 != FosSdkJNI.ReInitP2P()) {
            Logger.errorWithTag("BabyCameraManager", "failed init p2p");
        } else {
            FosSdkJNI.SetLogLevel(7);
            success = true;
        }
        return success;
    }

    public boolean login(int handle) {
        boolean success = false;
        if (handle > 0) {
            Integer permissionFlag = -1;
            int state = FosSdkJNI.Login(handle, permissionFlag, 30000);
            Logger.info("BabyCameraManager", "login Handler == " + handle + "Login State == " + state + ", permissionFlag == " + permissionFlag);
            // A returned state of 0 is the only result that counts as a successful login.
            if (state == 0) {
                success = true;
            }
        }
        return success;
    }

    public boolean create(CameraInfo cameraInfo) {
        boolean success = false;
        if (cameraInfo == null) {
            Logger.debugWithTag("BabyCameraManager", "cameraInfo is null");
        } else {
            // The new handle is stored in cameraInfo even when it is zero or negative. A later
            // disconnect or login on that handle then does nothing.
            cameraInfo.setHandler(FosSdkJNI.Create(cameraInfo.getSourceUrl(), cameraInfo.getCameraId(), cameraInfo.getUserName(), cameraInfo.getUserPassword(), cameraInfo.getWebPort(), cameraInfo.getP2pPort(), 0, 1));
            Logger.info("BabyCameraManager", "create Handler == " + cameraInfo.getHandler());
            if (cameraInfo.getHandler() > 0) {
                success = true;
            }
        }
        return success;
    }

    public void deinit() {
        FosSdkJNI.DeInit();
    }

    public void logout(int handle) {
        if (handle > 0) {
            FosSdkJNI.Logout(handle, 30000);
            Logger.info("BabyCameraManager", "logout Handler == " + handle);
        }
    }

    public boolean openVideo(int handle) {
        boolean success = false;
        if (handle > 0) {
            int state = FosSdkJNI.OpenVideo(handle, 0, 30000);
            Logger.info("BabyCameraManager", "open video state == " + state);
            if (state == 0) {
                success = true;
            }
        }
        return success;
    }

    public boolean closeVideo(int handle) {
        boolean success = false;
        if (handle > 0) {
            int state = FosSdkJNI.CloseVideo(handle, 30000);
            Logger.info("BabyCameraManager", "close video state == " + state);
            if (state == 0) {
                success = true;
            }
        }
        return success;
    }

    public void cancelAllNetCommands(int handle) {
        if (handle > 0) {
            FosSdkJNI.CancelAllNetCmd(handle);
        }
    }

    public void release(int handle) {
        if (handle > 0) {
            FosSdkJNI.Release(handle);
        }
    }

}
