/*
 * Web page screen that adds sharing and a favourite toggle on top of WebViewActivity. A caller
 * starts it with a title, URL and optional ShareInfo, and onInitData reads the ShareInfo back.
 * onLoadData asks the server whether the item is already a favourite and stores the answer in
 * mCollectInfo. The menu appears only when ShareInfo is present, and mCollectInfo decides both the
 * icon drawn in onPrepareOptionsMenu and whether a tap adds or deletes. Each successful server
 * reply calls invalidateOptionsMenu so the icon is redrawn.
 */
package com.calvatro.physicalstore.common.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.veltenor.lykit.base.WebViewActivity;
import com.veltenor.lykit.share.ShareHelper;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.enums.CollectType;
import com.calvatro.physicalstore.common.helper.FavoriteHelper;
import com.calvatro.physicalstore.common.helper.WindowHelper;
import com.calvatro.physicalstore.common.model.CollectInfo;
import com.calvatro.physicalstore.common.network.ApiCallback;
import com.calvatro.physicalstore.common.network.ApiDataCallback;
import com.calvatro.physicalstore.common.network.ApiState;
import com.calvatro.physicalstore.login.LoginUI;
import com.calvatro.physicalstore.main.AccountManager;

import java.io.Serializable;

public class PSWebUI extends WebViewActivity {

    /**
     * Intent extra key for the ShareInfo; startActivity writes it and onInitData reads it.
     */
    private static final String ARG_SHARE_INFO = "ArgShareInfo";

    /**
     * Share and favourite target taken from the intent; when null there is no menu, no sharing and
     * no favourite check.
     */
    private ShareInfo mShareInfo;
    /**
     * Server record of the current favourite; non-null means favourited, and its id is what
     * deleteFavorite removes.
     */
    CollectInfo mCollectInfo;

    private void addFavorite(){
        if (mShareInfo == null) {
            return;
        }
        // On success the returned record becomes mCollectInfo and the menu is rebuilt so the
        // pressed icon shows; the server message is toasted whatever the status.
        FavoriteHelper.addFavorite(mShareInfo.type, mShareInfo.sourceId, new ApiDataCallback<CollectInfo>(){
            @Override
            public void success(ApiState status, String msg, CollectInfo info){
                if (status == ApiState.SUCCESS) {
                    mCollectInfo = info;
                    invalidateOptionsMenu();
                }
                showToast(msg);
            }
        });
    }

    private void deleteFavorite(){
        // Without a stored record there is no id to delete, so the tap does nothing.
        if (mCollectInfo == null) {
            return;
        }
        FavoriteHelper.deleteFavorite(mCollectInfo.getId(), new ApiCallback(){
            @Override
            public void success(ApiState status, String msg){
                if (status == ApiState.SUCCESS) {
                    // Clearing the record makes the next tap add again and turns the icon back to
                    // white.
                    mCollectInfo = null;
                    invalidateOptionsMenu();
                }
                showToast(msg);
            }
        });
    }

    private void share(){
        if (mShareInfo != null) {
            ShareHelper.shareWithImageUrl(this, mShareInfo.title, mShareInfo.content, mShareInfo.imageUrl, mShareInfo.url);
        }
    }

    public static void startActivity(Context context, String title, String url, ShareInfo info){
        Intent intent = new Intent(context, PSWebUI.class);
        // Title and URL go under literal keys, the ShareInfo under ARG_SHARE_INFO; a null info
        // opens a page without the menu.
        intent.putExtra("ArgTitle", title);
        intent.putExtra("ArgURL", url);
        intent.putExtra(ARG_SHARE_INFO, info);
        context.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Returning false without ShareInfo shows no menu, so share and favourite cannot be
        // reached on such pages.
        if (mShareInfo != null) {
            getMenuInflater().inflate(R.menu.menu_webview, menu);
            return true;
        }
        return false;
    }

    @Override
    protected void onInitData(Intent intent){
        super.onInitData(intent);
        if (intent != null) {
            // A missing extra yields null, which keeps the menu and favourite check off.
            mShareInfo = (ShareInfo) intent.getSerializableExtra(ARG_SHARE_INFO);
        }
    }

    @Override
    protected void onInitView(View viewRoot){
        super.onInitView(viewRoot);
        if (getToolbar() != null) {
            getToolbar().setNavigationIcon(R.mipmap.btn_back);
            getToolbar().setNavigationOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    finish();
                }
            });
        }
        WindowHelper.setWindowBackgroundColor(viewRoot);
    }

    @Override
    protected void onLoadData(Bundle savedInstanceState){
        super.onLoadData(savedInstanceState);
        // The check runs only for logged-in users with ShareInfo; otherwise mCollectInfo stays
        // null and the icon shows as not favourited.
        if (mShareInfo != null && AccountManager.getInstance().isLoggedIn()) {
            FavoriteHelper.checkFavorite(mShareInfo.type, mShareInfo.sourceId, new ApiDataCallback<CollectInfo>(){
                @Override
                public void success(ApiState status, String msg, CollectInfo info){
                    // Unlike add and delete, a successful check shows no toast; only failures are
                    // reported.
                    if (status == ApiState.SUCCESS) {
                        mCollectInfo = info;
                        invalidateOptionsMenu();
                    } else {
                        showToast(msg);
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            case R.id.action_share:
                share();
                return true;
            case R.id.action_favorate:
                // Logged-out users are sent to login; otherwise whether a record is stored picks
                // add or delete.
                if (AccountManager.getInstance().isLoggedIn()) {
                    if (mCollectInfo == null) {
                        addFavorite();
                    } else {
                        deleteFavorite();
                    }
                } else {
                    LoginUI.launch(getContext());
                }
                // Breaking instead of returning passes the favourite item on to the superclass as
                // well.
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
        // The null check covers a menu that was not inflated because ShareInfo is absent.
        MenuItem item = menu.findItem(R.id.action_favorate);
        if (item != null) {
            if (mCollectInfo == null) {
                item.setIcon(R.mipmap.icon_favorite_white);
            } else {
                item.setIcon(R.mipmap.icon_favorite_press);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Serializable so it can travel in intent extras; type and sourceId identify the favourite,
     * the other fields feed the share call.
     */
    public static class ShareInfo implements Serializable {
        public CollectType type;
        public long sourceId;
        public String title;
        public String content;
        public String imageUrl;
        public String url;

        public ShareInfo(CollectType type, long sourceId, String title, String content, String imageUrl, String url) {
            this.type = type;
            this.sourceId = sourceId;
            this.title = title;
            this.content = content;
            this.imageUrl = imageUrl;
            this.url = url;
        }
    }
}
