package com.calvatro.physicalstore.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.CameraInfo;
import com.calvatro.physicalstore.common.ui.PSActivity;
import com.calvatro.physicalstore.foscam.view.VideoSurfaceView;

/**
 * One camera full screen. The session opens when the surface is created and closes when it goes
 * (PlayerSurfaceCallback); the spinner hides once the video plays, a failed connect closes the
 * screen (CameraConnectRunnable), and a tap closes it (FinishClickListener).
 */
public class PlayerUI extends PSActivity {

    /**
     * Read by PlayerSurfaceCallback and its runnables.
     */
    CameraInfo camera;
    VideoSurfaceView cameraSurface;

    public static void start(Context context, CameraInfo camera) {
        Intent intent = new Intent(context, PlayerUI.class);
        intent.putExtra("ArgCameraInfo", camera);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_player);
    }

    /**
     * The camera arrives as a copy that may hold the handle of the list row's session; the player
     * opens a session of its own, so connecting must not close the row's.
     */
    @Override
    protected void onInitData(Intent intent) {
        super.onInitData(intent);
        if (intent != null) {
            camera = (CameraInfo) intent.getSerializableExtra("ArgCameraInfo");
        }
        if (camera != null) {
            camera.setHandler(0);
        }
    }

    @Override
    protected void onInitView(View rootView) {
        super.onInitView(rootView);
        getToolbar().setVisibility(View.GONE);
        cameraSurface = (VideoSurfaceView) rootView.findViewById(R.id.surfaceView);
        cameraSurface.getHolder().addCallback(new PlayerSurfaceCallback(this));
        cameraSurface.setOnClickListener(new FinishClickListener(this));
    }
}
