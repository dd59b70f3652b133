/*
 * Covers the web page screen reached two ways. A logged-in user favourites article 2 through
 * FavoriteHelper, opens it from the article tab of My Favourites, and checks the title, the loaded
 * address and the favourite icon as it is toggled off and on. Sharing must hand the title and
 * address to the first platform. A guest who taps favourite is sent to the login screen instead.
 * favouriteIcon rebuilds the options menu each time, so the icon it reads reflects the screen's
 * current mCollectInfo.
 */
package com.calvatro.physicalstore.common.ui;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.webkit.WebView;

import com.calvatro.physicalstore.AppDriver;
import com.calvatro.physicalstore.MeApp;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.enums.CollectType;
import com.calvatro.physicalstore.common.helper.FavoriteHelper;
import com.calvatro.physicalstore.common.model.CollectInfo;
import com.calvatro.physicalstore.common.network.ApiDataCallback;
import com.calvatro.physicalstore.common.network.ApiState;
import com.calvatro.physicalstore.customer.MyFavoriteUI;
import com.calvatro.physicalstore.login.LoginUI;
import com.calvatro.physicalstore.main.SplashUI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.veltenor.lykit.share.ShareConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28: a web page with its title; favourite and share it from the menu when it carries a ShareInfo. */
@RunWith(RobolectricTestRunner.class)
public class PSWebUITest {

    /**
     * Runs the menu's create and prepare steps on a fresh RoboMenu, as the system would, and
     * returns the resource the favourite icon was built from. The share item must also be present.
     */
    private static int favouriteIcon(PSWebUI web) {
        RoboMenu menu = new RoboMenu(web);
        assertTrue(web.onCreateOptionsMenu(menu));
        web.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.action_favorate);
        assertNotNull(menu.findItem(R.id.action_share));
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    @Test
    public void articlePageFavouriteAndShare() throws Exception {
        // The user has already seen the intro, so the launcher goes straight to the tab screen.
        Application app = MeApp.freshProcess();
        ActivityController<SplashUI> splash = MeApp.launchPastIntro(app);
        AppDriver.logIn();
        AtomicBoolean added = new AtomicBoolean();
        // The favourite is added through the app's own helper before the list opens, so the
        // article tab has exactly one row to show.
        FavoriteHelper.addFavorite(CollectType.ARTICLE, 2, new ApiDataCallback<CollectInfo>() {
            @Override
            public void success(ApiState state, String msg, CollectInfo info) {
                added.set(state == ApiState.SUCCESS);
            }
        });
        AppDriver.waitUntil("article favourited", added::get);
        AppDriver.tab(splash.get(), R.id.rb_me);
        splash.get().findViewById(R.id.area_favorites).performClick();
        MyFavoriteUI favourites = AppDriver.next(MyFavoriteUI.class).get();
        ((android.widget.RadioGroup) favourites.findViewById(R.id.radioGroup)).check(R.id.rb_article);
        AppDriver.idle();
        RecyclerView list = null;
        // The favourites screen keeps one fragment per type; the article list is the one whose
        // ArgFavoriteType argument is ARTICLE. If none matches, list stays null and the wait below
        // fails.
        for (android.support.v4.app.Fragment f : favourites.getSupportFragmentManager().getFragments()) {
            if (CollectType.ARTICLE.equals(f.getArguments().getSerializable("ArgFavoriteType"))) {
                list = (RecyclerView) f.getView().findViewById(R.id.recyclerView);
            }
        }
        // A final copy of the list, so the lambdas below can capture it.
        RecyclerView articles = list;
        AppDriver.waitUntil("article row", () -> articles.getAdapter().getItemCount() == 1);
        AppDriver.row(articles, 0).performClick();

        PSWebUI web = AppDriver.next(PSWebUI.class).get();
        // The title of article 2 as seeded on the server, which the screen must show in its
        // toolbar.
        assertEquals(title(), web.getTitle().toString());
        // The WebView must have loaded exactly the address passed in ArgURL.
        assertEquals(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl(), web.getIntent().getStringExtra("ArgURL"));
        // the page knows it is a favourite
        AppDriver.waitUntil("favourite checked", () -> web.mCollectInfo != null);
        // The check is asynchronous. Once mCollectInfo is set, the menu must show the pressed
        // icon.
        assertEquals(R.mipmap.icon_favorite_press, favouriteIcon(web));

        // un-favourite, favourite again
        web.onOptionsItemSelected(new RoboMenuItem(R.id.action_favorate));
        // Tapping favourite while mCollectInfo is set removes the favourite and clears it. The
        // next tap adds it back, so the icon goes from pressed to white and back again.
        AppDriver.waitUntil("removed", () -> web.mCollectInfo == null);
        assertEquals(R.mipmap.icon_favorite_white, favouriteIcon(web));
        web.onOptionsItemSelected(new RoboMenuItem(R.id.action_favorate));
        AppDriver.waitUntil("added", () -> web.mCollectInfo != null);
        assertEquals(R.mipmap.icon_favorite_press, favouriteIcon(web));

        // share: the sheet's first platform gets the page's title, summary and address
        web.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        AppDriver.idle();
        // The share controller records the last share it was asked for; null here means nothing
        // was sent.
        UMSocialService.Share share = ShareConfig.controller.getLastShare();
        assertNotNull(share);
        // The share sheet's first platform is the one chosen, and it must carry the same title and
        // address as the page.
        assertEquals(SHARE_MEDIA.WEIXIN, share.platform);
        assertEquals(title(), share.title);
        assertEquals(web.getIntent().getStringExtra("ArgURL"), share.url);
    }

    /**
     * The expected title of the seeded article 2.
     */
    private static String title() {
        return "会员积分兑换开启";
    }

    @Test
    public void guestFavouriteGoesToLogin() throws Exception {
        Application app = MeApp.freshProcess();
        ActivityController<SplashUI> splash = MeApp.launchPastIntro(app);
        // Opened directly with a ShareInfo of type ACTIVITY and id 1, without logging in.
        PSWebUI.startActivity(splash.get(), "活动", "http://127.0.0.1:8089/activity/1.html",
                new PSWebUI.ShareInfo(CollectType.ACTIVITY, 1, "活动", "简介", null, "http://127.0.0.1:8089/activity/1.html"));
        PSWebUI web = AppDriver.next(PSWebUI.class).get();
        // With no account there is no favourite lookup result, so the icon stays white.
        assertNull(web.mCollectInfo);
        assertEquals(R.mipmap.icon_favorite_white, favouriteIcon(web));
        web.onOptionsItemSelected(new RoboMenuItem(R.id.action_favorate));
        // A guest's favourite tap must start LoginUI as the next activity.
        AppDriver.next(LoginUI.class);
    }
}
