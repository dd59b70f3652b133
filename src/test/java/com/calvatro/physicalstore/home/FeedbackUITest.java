/*
 * Checks the feedback screen under Robolectric from both entry points, the Me tab's complaint area
 * and the settings screen. Each test starts a fresh process and gets past the intro. Every test
 * but the guest case logs in before tapping. Sent text is verified in AppDriver.serverState(), and
 * the screen finishing is taken as the sign that the send completed.
 */
package com.calvatro.physicalstore.home;

import android.app.Application;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.calvatro.physicalstore.AppDriver;
import com.calvatro.physicalstore.MeApp;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.login.LoginUI;
import com.calvatro.physicalstore.main.SplashUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J27: feedback from the Me tab's complaint entry and from settings, with the empty-text check. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackUITest {

    @Test
    public void guestIsSentToLogin() throws Exception {
        Application app = MeApp.freshProcess();
        ActivityController<SplashUI> splash = MeApp.launchPastIntro(app);
        AppDriver.tab(splash.get(), R.id.rb_me);
        // Without a login, the complaint entry leads to LoginUI instead of the feedback screen.
        splash.get().findViewById(R.id.area_complaint).performClick();
        AppDriver.next(LoginUI.class);
    }

    @Test
    public void sendFeedback() throws Exception {
        Application app = MeApp.freshProcess();
        ActivityController<SplashUI> splash = MeApp.launchPastIntro(app);
        AppDriver.logIn();
        AppDriver.tab(splash.get(), R.id.rb_me);
        splash.get().findViewById(R.id.area_complaint).performClick();
        FeedbackUI feedback = AppDriver.next(FeedbackUI.class).get();
        EditText content = (EditText) feedback.findViewById(R.id.et_content);

        // blank text is refused on the screen, nothing is sent
        content.setText("   ");
        feedback.onOptionsItemSelected(new RoboMenuItem(R.id.action_commit));
        assertEquals("请输入您的反馈意见或投诉建议", content.getError().toString());
        assertFalse(feedback.isFinishing());
        // The server must not hold this text yet; otherwise the later check would pass without a
        // send.
        assertFalse(AppDriver.serverState().toString().contains("送货太慢"));

        content.setText("送货太慢，希望改进");
        // The keyboard's send action submits just like the commit menu item.
        content.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppDriver.waitUntil("feedback sent", feedback::isFinishing);
        assertTrue(AppDriver.serverState().toString().contains("送货太慢，希望改进"));
    }

    @Test
    public void feedbackFromSettings() throws Exception {
        Application app = MeApp.freshProcess();
        ActivityController<SplashUI> splash = MeApp.launchPastIntro(app);
        AppDriver.logIn();
        AppDriver.tab(splash.get(), R.id.rb_me);
        splash.get().findViewById(R.id.iv_setting).performClick();
        AppDriver.next(SettingUI.class).get().findViewById(R.id.area_feedback).performClick();
        FeedbackUI feedback = AppDriver.next(FeedbackUI.class).get();
        ((EditText) feedback.findViewById(R.id.et_content)).setText("门店环境很好");
        // Here the commit menu item sends, the other path to the same request.
        feedback.onOptionsItemSelected(new RoboMenuItem(R.id.action_commit));
        AppDriver.waitUntil("feedback sent", feedback::isFinishing);
        assertTrue(AppDriver.serverState().toString().contains("门店环境很好"));
    }
}
