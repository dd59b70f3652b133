/*
 * Shows the customer's smart-home scenes in a sectioned four-column grid and sends a scene as a
 * command through a bound ShService when its label is tapped. onCreate binds ShService, and
 * onBeginRefresh asks ApiClient for the device info, with SmartDeviceCallback handling the reply.
 * loadSmartGroups sorts DataCache.scenes into category groups and hands them to SmartListAdapter.
 * A device connection is opened in onResume or on a Wi-Fi ConnectivityEvent, but only when both
 * shService and smartDevice are set. It is closed in onPause or when connectivity leaves Wi-Fi,
 * and handler is registered with the service only while that connection is wanted.
 */
package com.calvatro.physicalstore.store;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltenor.lykit.base.BaseActivity;
import com.veltenor.lykit.base.BaseGroupAdapter;
import com.veltenor.lykit.ui.NetworkUtils;
import com.veltenor.lykit.ui.event.ConnectivityEvent;
import com.veltenor.lykit.util.Logger;
import com.veltenor.lykit.util.ArrayUtils;
import com.veltenor.lykit.util.ListUtils;
import com.veltenor.lykit.util.StringUtils;
import com.veltenor.lykit.view.SimpleViewHolder;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.cache.DataCache;
import com.solmeno.shcp.libs.model.Scene;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.common.model.SceneGroup;
import com.calvatro.physicalstore.common.model.SmartDeviceInfo;
import com.calvatro.physicalstore.common.ui.PSListActvity;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.ApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能列表界面
 *
 */
public class SmartListUI extends PSListActvity {

    /**
     * Created once in onInitData and refilled on every call to loadSmartGroups.
     */
    private SmartListAdapter adapter;
    /**
     * Holds the username, password, ip and port used for connect; while it is null, onResume and a
     * Wi-Fi event start a refresh instead of connecting.
     */
    SmartDeviceInfo smartDevice;

    /**
     * Carries no extras: everything the screen shows comes from AccountManager, ApiClient and
     * DataCache.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, SmartListUI.class);
        context.startActivity(i);
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /**
     * Pull-to-refresh is off; refreshes start only from onLoadData, onResume and the Wi-Fi branch
     * of onEventMainThread.
     */
    @Override
    public boolean canRefresh() {
        return false;
    }

    @Override
    public void onBeginRefresh() {
        CustomerInfo customer = AccountManager.getInstance().getCustomer();
        // Does nothing without a customer or while the service is still unbound, so a call from
        // onLoadData can be a no-op; onResume and a later Wi-Fi event try again once shService is
        // set.
        if (customer == null || shService == null) {
            return;
        }

        // The request is keyed by the customer's id and key, and SmartDeviceCallback holds this
        // activity to act on the reply.
        ApiClient.newInstance().smartDeviceInfo(customer.getId(), customer.getKey(), new SmartDeviceCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, ShService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; the result is only logged,
        // and shService stays null until the binding arrives.
        if (bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            Logger.debug("bindService success");
        } else {
            Logger.debug("bindService failed");
        }
    }

    /**
     * Null until bound; every use in this file checks for null first, including the click handler
     * in SmartDeviceViewHolder.
     */
    ShService shService;
    private ServiceConnection serviceConnection = new ShServiceConnection(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds whether or not the connection has arrived yet, since the bind was requested in
        // onCreate.
        if (serviceConnection != null) {
            // Clearing the field makes this unbind happen at most once; unbinding a connection
            // that is no longer registered throws IllegalArgumentException.
            unbindService(serviceConnection);
            serviceConnection = null;
        }
    }

    /**
     * Built during construction on the main thread, so its messages run on the main looper; it is
     * passed to shService only while a connection is wanted.
     */
    Handler handler = new Handler(new SmartListMessageHandler(this));

    @Override
    public void onEventMainThread(ConnectivityEvent event) {
        if (event == null || event.status == null) {
            return;
        }

        // WIFI either connects or fetches device info first; every other status closes the
        // connection and shows the Wi-Fi hint.
        switch (event.status) {
        case WIFI:
            if (shService == null) {
                return;
            }

            // There is nothing to connect to yet, so the device info is fetched first.
            if (smartDevice == null) {
                onBeginRefresh();
                return;
            }

            // The handler is registered before connect, in the same order onResume uses.
            shService.setTopActivityHandler(handler);
            shService.connect(smartDevice.getUsername(), smartDevice.getPassword(), smartDevice.getIp(),
                    smartDevice.getPort());
            break;
        default:
            // Detaches the handler and closes connections, the same steps onPause takes.
            if (shService != null) {
                shService.setTopActivityHandler(null);
                shService.closeConnections();
            }

            if (getEmptyViewHelper() != null) {
                // The empty view is shown with the Wi-Fi reason even if scenes are already loaded.
                getEmptyViewHelper().showEmpty(true);
                getEmptyViewHelper().setReasonRes(R.string.store_please_connect_wifi);
            }
            break;
        }
    }

    @Override
    protected void onInitData(Intent intent) {
        super.onInitData(intent);
        adapter = new SmartListAdapter(this);
    }

    @Override
    protected void onInitView(View rootView) {
        super.onInitView(rootView);

        if (getRecyclerViewHelper() != null) {
            // Four spans per row; SectionedSpanSizeLookup reads the adapter to decide how many
            // spans each position takes.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
            layoutManager.setSpanSizeLookup(new com.sectioned.SectionedSpanSizeLookup(adapter, layoutManager));
            getRecyclerViewHelper().recyclerView.setLayoutManager(layoutManager);
        }

        if (getEmptyViewHelper() != null) {
            getEmptyViewHelper().setOnClickListener(new SmartListRefreshListener(this));
        }
    }

    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        super.onLoadData(savedInstanceState);
        // The waiting dialog is shown before the first refresh request.
        showWaitingDialog();
        onBeginRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Closes the device connection while the screen is not in the foreground; the handler is
        // cleared first.
        if (shService != null) {
            shService.setTopActivityHandler(null);
            shService.closeConnections();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Nothing is reconnected until the service is bound; after that, a missing device triggers
        // a refresh and a known device triggers connect.
        if (shService != null) {
            if (smartDevice == null) {
                onBeginRefresh();
            } else {
                shService.setTopActivityHandler(handler);
                shService.connect(smartDevice.getUsername(), smartDevice.getPassword(), smartDevice.getIp(),
                        smartDevice.getPort());
            }
        }
    }

    /**
     * Builds one SceneGroup per entry of R.array.smart_category, in array order, and routes each
     * cached scene by substrings of its key. The array needs at least three entries, since scenes
     * go to indices 0 to 2; any further groups stay empty. An empty scene cache or an empty array
     * returns early, so the adapter and the empty view keep their previous state.
     */
    final void loadSmartGroups() {
        List<Scene> scenes = DataCache.scenes;

        if (ListUtils.isEmpty(scenes)) {
            return;
        }

        String categoryNames[] = getResources().getStringArray(R.array.smart_category);

        if (ArrayUtils.isEmpty(categoryNames)) {
            return;
        }

        List<SceneGroup> groups = new ArrayList<>();
        for (int i = 0; i < categoryNames.length; i++) {
            SceneGroup group = new SceneGroup();
            group.setName(categoryNames[i]);
            // Index i always equals the list's current size here, so each group is simply
            // appended.
            groups.add(i, group);
        }

        // Modes and scenes go to the first category, curtains to the second, the rest to the third.
        for (Scene scene : scenes) {
            String name = scene.getKey();
            // Scenes with an empty key are left out of every group.
            if (StringUtils.isEmpty(name)) {
                continue;
            }

            SceneGroup dstGroup;
            // The first matching test wins: a key that contains both a first-category substring
            // and the curtain substring goes to group 0, not group 1.
            if (name.contains("模式") || name.contains("场景")) {
                dstGroup = groups.get(0);
            } else if (name.contains("窗帘")) {
                dstGroup = groups.get(1);
            } else {
                dstGroup = groups.get(2);
            }

            List<Scene> list = dstGroup.getList();
            // A missing or empty list is replaced by a new one attached to the group before the
            // scene is added.
            if (ListUtils.isEmpty(list)) {
                list = new ArrayList<>();
                dstGroup.setList(list);
            }
            list.add(scene);
        }

        adapter.setGroups(groups);
        adapter.notifyDataSetChanged();

        if (getEmptyViewHelper() != null) {
            // The empty view follows adapter.isEmpty(), and the reason text is set even when the
            // empty view is hidden.
            getEmptyViewHelper().showEmpty(adapter.isEmpty());
            getEmptyViewHelper().setReason("还没有相关智能家居T.T");
        }
    }

    /**
     * Header row holder; nameView shows the category name.
     */
    private static class SmartGroupViewHolder extends SimpleViewHolder {

        TextView nameView;

        public SmartGroupViewHolder(final View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Only the name label listens for clicks, not the whole item, and the scene comes from the tag
     * that bindChild sets on that label.
     */
    private static class SmartDeviceViewHolder extends SimpleViewHolder implements View.OnClickListener {

        private TextView nameView;

        public SmartDeviceViewHolder(final View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            nameView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without Wi-Fi a toast is shown and no command is sent; the context is cast to
            // BaseActivity to show it.
            if (!NetworkUtils.isWifiConnected(v.getContext())) {
                ((BaseActivity) v.getContext()).showToast(R.string.store_please_connect_wifi);
                return;
            }

            Object object = v.getTag();
            if (object instanceof Scene) {
                Scene scene = (Scene) object;
                // The service can only be reached when the view's context is this activity.
                if (v.getContext() instanceof SmartListUI) {
                    SmartListUI activity = (SmartListUI) v.getContext();
                    if (activity.shService == null) {
                        return;
                    }
                    // While cloudFlag is set, the command is refused with a toast and nothing is
                    // sent.
                    if (activity.shService.cloudFlag) {
                        ((BaseActivity) v.getContext()).showToast("无此操作权限");
                        return;
                    }

                    // The success toast appears right after sendCommand returns, without waiting
                    // for any reply.
                    scene.setRunning(true);
                    activity.shService.sendCommand(scene);
                    ((BaseActivity) v.getContext()).showToast(scene.getKey() + "执行成功");
                }
            }
        }
    }

    /**
     * Groups are SceneGroups and each group's children are its scene list; every group gets a
     * header row.
     */
    private static class SmartListAdapter extends BaseGroupAdapter {

        public SmartListAdapter(final Context context) {
            super(context);
        }

        @Override
        protected boolean isHeader(int position) {
            return true;
        }

        @Override
        protected List<Scene> getChildren(int groupPosition) {
            SceneGroup group = (SceneGroup) getGroup(groupPosition);
            // A missing group and an empty scene list both come back as null.
            if (group == null) {
                return null;
            }

            List<Scene> list = group.getList();
            if (ListUtils.isEmpty(list)) {
                return null;
            }

            return list;
        }

        @Override
        protected SimpleViewHolder createHeaderHolder(ViewGroup parent, int headerType) {
            return createHeadViewHolder(parent, headerType);
        }

        protected SmartGroupViewHolder createHeadViewHolder(ViewGroup parent, int headerType) {
            View itemView = getLayoutInflater().inflate(R.layout.item_smart_head, parent, false);
            return new SmartGroupViewHolder(itemView);
        }

        @Override
        protected SimpleViewHolder createItemHolder(ViewGroup parent, int itemType) {
            return createItemViewHolder(parent, itemType);
        }

        protected SmartDeviceViewHolder createItemViewHolder(ViewGroup parent, int itemType) {
            View itemView = getLayoutInflater().inflate(R.layout.item_smart, parent, false);
            return new SmartDeviceViewHolder(itemView);
        }

        @Override
        protected void bindHeader(SimpleViewHolder viewHolder, int groupPosition, Object object) {
            // These casts rely on the holders coming from createHeaderHolder and createItemHolder
            // in this adapter.
            bindHeader((SmartGroupViewHolder) viewHolder, groupPosition, (SceneGroup) object);
        }

        @Override
        protected void bindChild(SimpleViewHolder viewHolder, int groupPosition, int childPosition, Object object) {
            bindChild((SmartDeviceViewHolder) viewHolder, groupPosition, childPosition, (Scene) object);
        }

        protected void bindHeader(SmartGroupViewHolder viewHolder, int groupPosition, SceneGroup category) {
            if (category != null) {
                viewHolder.nameView.setText(category.getName());
            }
        }

        protected void bindChild(SmartDeviceViewHolder viewHolder, int groupPosition, int childPosition, Scene scene) {
            if (scene != null) {
                // Group 0 uses one background. Other groups choose by key: a key containing "开"
                // gets smart_item_bg1, any other key gets smart_item_bg2.
                if (groupPosition == 0) {
                    viewHolder.nameView.setBackgroundResource(R.drawable.smart_item_bg);
                } else {
                    if (scene.getKey().contains("开")) {
                        viewHolder.nameView.setBackgroundResource(R.drawable.smart_item_bg1);
                    } else {
                        viewHolder.nameView.setBackgroundResource(R.drawable.smart_item_bg2);
                    }
                }

                viewHolder.nameView.setText(scene.getKey());
                // SmartDeviceViewHolder.onClick reads this tag to find the scene to send.
                viewHolder.nameView.setTag(scene);
            }
        }
    }
}
