/*
 * Draws live camera frames from FosSdkJNI onto a SurfaceView. surfaceCreated prepares a fresh
 * FrameData and RenderThread, and start(handle) records the handle, sets running and starts that
 * thread. About every 50 ms the thread locks the canvas, pulls a frame into frameData and copies
 * it into an RGB_565 bitmap. It then scales the bitmap to fit the view with its aspect ratio kept
 * and draws it centred on black. surfaceDestroyed calls stop, which ends and joins the thread.
 * handle, running, frameBitmap and the draw sizes are shared between the UI thread and the render
 * thread.
 */
package com.calvatro.physicalstore.foscam.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.veltenor.lykit.util.Logger;
import com.veltenor.lykit.util.BitmapUtils;
import com.fos.sdk.FosSdkJNI;
import com.fos.sdk.FrameData;

import java.nio.ByteBuffer;

public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private int handle = 0;
    private SurfaceHolder surfaceHolder;
    private Canvas canvas;
    private FrameData frameData = null;
    private boolean running = false;
    public boolean enabled = true;
    private Bitmap frameBitmap = null;
    public int viewWidth = 0;
    public int viewHeight = 0;

    private Rect srcRect;
    private Rect dstRect;

    private RenderThread renderThread;

    private int drawWidth = 0;
    private int drawHeight = 0;

    public VideoSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    // Fits a frame of the given size into the view, keeping its aspect ratio
    private void updateDrawSize(int width, int height) {
        // The frame is relatively wider than the view when this holds, so width is the limit. For
        // example, a 1000x1000 view and a 1280x720 frame give 1000*1280 >= 1000*720, so drawWidth
        // is 1000 and drawHeight is 1000*720/1280 = 562.
        if (viewHeight * width >= viewWidth * height) {
            drawWidth = viewWidth;
            drawHeight = viewWidth * height / width;
        } else {
            drawHeight = viewHeight;
            drawWidth = viewHeight * width / height;
        }
    }

    private void init(Context context) {
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        canvas = new Canvas();
        frameBitmap = null;
        srcRect = new Rect();
        dstRect = new Rect();
        // The view has not been laid out yet at construction, so these sizes are typically 0 until
        // surfaceChanged refreshes them.
        updateViewSize();
    }

    private void updateViewSize() {
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    /**
     * srcRect covers the whole scaled bitmap, which is exactly drawWidth x drawHeight, and dstRect
     * centres it. For example, a 1000x1000 view with a 1000x562 draw size gives left 0, top
     * 500-281 = 219, right 1000 and bottom 781.
     */
    private void updateDrawRects() {
        srcRect.left = 0;
        srcRect.top = 0;
        srcRect.right = drawWidth;
        srcRect.bottom = drawHeight;

        dstRect.left = viewWidth / 2 - drawWidth / 2;
        dstRect.top = viewHeight / 2 - drawHeight / 2;
        dstRect.right = drawWidth + dstRect.left;
        dstRect.bottom = drawHeight + dstRect.top;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        updateViewSize();
        if (frameBitmap != null) {
            // Refits the current frame to the new view size. Before the first frame arrives there
            // is nothing to refit, and the next frame recomputes the size anyway.
            updateDrawSize(frameBitmap.getWidth(), frameBitmap.getHeight());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        frameData = new FrameData();
        // Each new surface gets a new thread, so a thread that ended with the previous surface is
        // replaced here.
        renderThread = new RenderThread();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stop();
    }

    /**
     * Clearing running makes the loop exit at its next check. The join is then retried every 100
     * ms if it throws, instead of giving up, and the frame data goes after it.
     */
    public void stop() {
        running = false;
        if (renderThread != null) {
            while (true) {
                try {
                    renderThread.join();
                    break;
                } catch (Exception e) {
                    Logger.errorWithTag("VideoSurfaceView", e.getLocalizedMessage());
                    SystemClock.sleep(100);
                }
            }
        }
        // Cleared only once the loop has ended, so it never fetches into a cleared frame.
        if (frameData != null) {
            frameData.data = null;
            frameData = null;
        }
    }

    /**
     * Ignores handles of zero or below. surfaceCreated must already have run, because renderThread
     * is created there. A thread that already ran cannot be started again, so only a new one is.
     */
    public void start(int handle) {
        if (handle > 0) {
            this.handle = handle;
            running = true;
            if (renderThread.getState() == Thread.State.NEW) {
                renderThread.start();
            }
        }
    }

    class RenderThread extends Thread {
        @Override
        public void run() {
            for (; ; ) {
                try {
                    // Paces the loop at roughly one frame per 50 ms. An interrupt is only logged,
                    // and the loop carries on.
                    sleep(50);
                } catch (InterruptedException ex) {
                    Logger.error(ex.getLocalizedMessage());
                }
                Surface surface = surfaceHolder.getSurface();
                // Returning ends the thread for good. After this, start cannot run rendering again
                // until surfaceCreated makes a new thread.
                if (!surface.isValid()) {
                    return;
                }
                if (!running) {
                    return;
                }
                // While no handle has been set, the loop just keeps sleeping.
                if (handle > 0) {
                    try {
                        // lockCanvas can return null. The finally block posts only a canvas that
                        // was actually obtained.
                        canvas = surfaceHolder.lockCanvas();
                        FosSdkJNI.GetVideoData(handle, frameData, 8);
                        if (frameData != null) {
                            // A len of zero or below means there is no frame this round. Nothing
                            // is drawn, but the locked canvas is still posted.
                            if (frameData.len > 0) {
                                ByteBuffer buf = ByteBuffer.wrap(frameData.data);

                                // The bitmap is reused while the frame size stays the same. When
                                // the size changes, the old bitmap is recycled and a new one is
                                // made. An RGB_565 bitmap takes 2 bytes per pixel, so a 1280x720
                                // frame needs 1280*720*2 = 1,843,200 bytes in data.
                                if (frameBitmap == null || frameBitmap.getWidth() != frameData.picWidth || frameBitmap.getHeight() != frameData.picHeight) {
                                    if (frameBitmap != null && !frameBitmap.isRecycled()) {
                                        frameBitmap.recycle();
                                    }
                                    frameBitmap = BitmapUtils.createBitmap(frameData.picWidth, frameData.picHeight, Bitmap.Config.RGB_565);
                                }
                                if (frameBitmap != null) {
                                    frameBitmap.copyPixelsFromBuffer(buf);
                                    buf.rewind();
                                    updateDrawSize(frameBitmap.getWidth(), frameBitmap.getHeight());
                                    // After scaling, the bitmap matches srcRect exactly, so
                                    // drawBitmap only places it and does not scale it again.
                                    Bitmap bitmap = BitmapUtils.scaleBitmap(frameBitmap, drawWidth, drawHeight, false);
                                    if (bitmap != null && canvas != null) {
                                        updateDrawRects();
                                        // The black fill covers the bars left beside or above a
                                        // frame whose aspect ratio differs from the view's.
                                        canvas.drawColor(Color.BLACK);
                                        canvas.drawBitmap(bitmap, srcRect, dstRect, null);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A failure in one frame is logged, and the loop moves on to the next
                        // frame.
                        Logger.error(e.getLocalizedMessage());
                    } finally {
                        if (canvas != null) {
                            surfaceHolder.unlockCanvasAndPost(canvas);
                        }
                    }
                }
            }
        }
    }
}
