/*
 * Describes one camera stream together with its playback UI state. Connection data (stream URL,
 * credentials, device id, ports and handle) sits beside flags for playing, start pressed and full
 * screen. The class implements Serializable, and isEmpty reports whether any of the three
 * connection strings is missing.
 */
package com.calvatro.physicalstore.common.model;

import com.veltenor.lykit.util.StringUtils;

import java.io.Serializable;

public class CameraInfo implements Serializable {

    private String name; // 描述信息
    private String cameraId; // 设备ID
    private int webPort; // 摄像头端口
    private int p2pPort; // P2P端口
    private int handler; // 摄像头的Handle
    /**
     * play and fullScreen start false while start starts true, so a fresh object reports isStart()
     * as true before any setter runs.
     */
    private boolean play = false;// 是否被播放
    private boolean start = true; // 是否点击开始按钮
    private String sourceUrl; // 主码流
    private String userName;
    private String userPassword;
    private boolean fullScreen = false; // 是否正在被全屏播放

    public String getCameraId() {
        return cameraId;
    }

    public int getHandler() {
        return handler;
    }

    public String getName() {
        return name;
    }

    public int getP2pPort() {
        return p2pPort;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public int getWebPort() {
        return webPort;
    }

    /**
     * Returns true if any of sourceUrl, userName or userPassword is empty according to
     * StringUtils.isEmpty; name, cameraId and the ports are not checked. For example, a URL and
     * user name with an empty password still count as empty.
     */
    public boolean isEmpty() {
        if (StringUtils.isEmpty(sourceUrl) || StringUtils.isEmpty(userName) ||
                StringUtils.isEmpty(userPassword)) return true;
        return false;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isPlay() {
        return play;
    }

    public boolean isStart() {
        return start;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public void setFullScreen(boolean isFullScreen) {
        this.fullScreen = isFullScreen;
    }

    public void setHandler(int handler) {
        this.handler = handler;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setP2pPort(int p2pport) {
        this.p2pPort = p2pport;
    }

    public void setPlay(boolean isPlay) {
        this.play = isPlay;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setStart(boolean isStart) {
        this.start = isStart;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public void setWebPort(int webPort) {
        this.webPort = webPort;
    }
}
