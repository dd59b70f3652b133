// Foscam SDK stand-in: the frame buffer FosSdkJNI.GetVideoData fills (the real SDK is a native library).
package com.fos.sdk;

/**
 * One decoded video frame: data holds len bytes of a picWidth x picHeight RGB_565 picture.
 */
public class FrameData {
    public byte[] data;
    public int len;
    public int picWidth;
    public int picHeight;
}
