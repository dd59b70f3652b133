package com.calvatro.physicalstore.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltenor.lykit.base.BaseRecyclerAdapter;
import com.veltenor.lykit.util.ThreadPool;
import com.veltenor.lykit.util.ListUtils;
import com.veltenor.lykit.view.SimpleViewHolder;
import com.veltenor.lykit.view.SurfaceCallbackAdapter;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.CameraInfo;
import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.common.ui.PSListActvity;
import com.calvatro.physicalstore.foscam.CameraManager;
import com.calvatro.physicalstore.foscam.view.VideoSurfaceView;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.ApiClient;

/**
 * 门店监控: the cameras of the customer's store from /camera/list (CameraListCallback). Each row
 * plays inline once its surface exists (CameraSurfaceCallback → PlayTask); a tap on a row watches
 * that camera full screen (PlayerUI).
 */
public class CameraListUI extends PSListActvity {

    /**
     * Filled by CameraListCallback; rebound by CameraStartTask, CameraPauseTask and CameraStopTask.
     */
    CameraAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CameraListUI.class));
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onInitData(Intent intent) {
        super.onInitData(intent);
        setTitle(R.string.store_camera);
        adapter = new CameraAdapter(getContext());
    }

    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        super.onLoadData(savedInstanceState);
        showWaitingDialog();
        onBeginRefresh();
    }

    /**
     * Without a customer nothing is asked and the refresh ends.
     */
    @Override
    public void onBeginRefresh() {
        CustomerInfo customer = AccountManager.getInstance().getCustomer();
        if (customer == null) {
            dismissWaitingDialog();
            if (getRefreshHelper() != null) {
                getRefreshHelper().refreshLayout.endRefreshing();
            }
            return;
        }
        ApiClient.newInstance().cameraList(customer.getId(), customer.getKey(), new CameraListCallback(this));
    }

    /**
     * Closes the session of every camera that opened one.
     */
    @Override
    protected void onDestroy() {
        if (!ListUtils.isEmpty(adapter.getItems())) {
            for (CameraInfo camera : adapter.getItems()) {
                if (camera.getHandler() > 0) {
                    ThreadPool.execute(new PlayTask(false, camera));
                }
            }
        }
        super.onDestroy();
    }

    /**
     * Runs on the thread pool. Playing connects the camera (create, login, open video), then marks
     * it started (CameraStartTask) or, when that fails, stopped (CameraStopTask); not playing
     * closes its session and marks it paused (CameraPauseTask). The marks run on the main thread.
     */
    class PlayTask implements Runnable {
        final CameraListUI ui = CameraListUI.this;
        final CameraInfo cameraInfo;
        private final boolean play;

        PlayTask(boolean play, CameraInfo cameraInfo) {
            this.play = play;
            this.cameraInfo = cameraInfo;
        }

        @Override
        public void run() {
            if (play) {
                if (CameraManager.getInstance().connect(cameraInfo)) {
                    getHandler().post(new CameraStartTask(this));
                } else {
                    getHandler().post(new CameraStopTask(this));
                }
            } else {
                CameraManager.getInstance().disconnect(cameraInfo.getHandler());
                getHandler().post(new CameraPauseTask(this));
            }
        }
    }

    /**
     * A playing camera draws on its row's surface. One that is not playing yet waits for its row's
     * surface to be created, then plays; the spinner shows until then, and is gone once the camera
     * plays or has failed.
     */
    class CameraAdapter extends BaseRecyclerAdapter<CameraInfo, CameraViewHolder> {
        final CameraListUI ui = CameraListUI.this;

        CameraAdapter(Context context) {
            super(context);
        }

        @Override
        public CameraViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new CameraViewHolder(inflater.inflate(R.layout.item_camera, parent, false));
        }

        @Override
        public void onBindViewHolder(CameraViewHolder holder, CameraInfo camera, int position) {
            holder.camera = camera;
            holder.nameView.setText(camera.getName());
            if (holder.surfaceCallback != null) {
                holder.surfaceView.getHolder().removeCallback(holder.surfaceCallback);
                holder.surfaceCallback = null;
            }
            if (camera.isPlay()) {
                holder.surfaceView.start(camera.getHandler());
                holder.progressBar.setVisibility(View.GONE);
            } else {
                holder.surfaceCallback = new CameraSurfaceCallback(this, camera);
                holder.surfaceView.getHolder().addCallback(holder.surfaceCallback);
                holder.progressBar.setVisibility(camera.isStart() ? View.VISIBLE : View.GONE);
            }
        }
    }

    private class CameraViewHolder extends SimpleViewHolder implements View.OnClickListener {
        VideoSurfaceView surfaceView;
        View progressBar;
        TextView nameView;
        CameraInfo camera;
        CameraSurfaceCallback surfaceCallback;

        CameraViewHolder(View itemView) {
            super(itemView);
            surfaceView = (VideoSurfaceView) itemView.findViewById(R.id.surfaceView);
            progressBar = itemView.findViewById(R.id.progressBar);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            surfaceView.setOnClickListener(this);
            itemView.setOnClickListener(this);
            surfaceView.getHolder().addCallback(new RedrawCallback(this));
        }

        @Override
        public void onClick(View v) {
            if (camera != null) {
                PlayerUI.start(CameraListUI.this, camera);
            }
        }
    }

    /**
     * A surface destroyed while the screen was hidden ended its drawing; once it is created again
     * (after the view's own callback, registered first, made a new drawing thread), a playing row
     * draws on it.
     */
    private static class RedrawCallback extends SurfaceCallbackAdapter {
        final CameraViewHolder holder;

        RedrawCallback(CameraViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            if (holder.camera != null && holder.camera.isPlay()) {
                holder.surfaceView.start(holder.camera.getHandler());
            }
        }
    }
}
