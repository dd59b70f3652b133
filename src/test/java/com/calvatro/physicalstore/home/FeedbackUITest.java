package com.calvatro.physicalstore.home;

import android.app.Application;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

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
        MeApp.meTab(splash.get());
        splash.get().findViewById(R.id.area_complaint).performClick();
        MeApp.next(LoginUI.class);
    }

    @Test
    public void sendFeedback() throws Exception {
        Application app = MeApp.freshProcess();
        ActivityController<SplashUI> splash = MeApp.launchPastIntro(app);
        MeApp.logIn();
        MeApp.meTab(splash.get());
        splash.get().findViewById(R.id.area_complaint).performClick();
        FeedbackUI feedback = MeApp.next(FeedbackUI.class).get();
        EditText content = (EditText) feedback.findViewById(R.id.et_content);

        // blank text is refused on the screen, nothing is sent
        content.setText("   ");
        feedback.onOptionsItemSelected(new RoboMenuItem(R.id.action_commit));
        assertEquals("请输入您的反馈意见或投诉建议", content.getError().toString());
        assertFalse(feedback.isFinishing());
        assertFalse(MeApp.serverState().contains("送货太慢"));

        content.setText("送货太慢，希望改进");
        content.onEditorAction(EditorInfo.IME_ACTION_SEND);
        MeApp.waitFor("feedback sent", feedback::isFinishing);
        assertTrue(MeApp.serverState().contains("送货太慢，希望改进"));
    }

    @Test
    public void feedbackFromSettings() throws Exception {
        Application app = MeApp.freshProcess();
        ActivityController<SplashUI> splash = MeApp.launchPastIntro(app);
        MeApp.logIn();
        MeApp.meTab(splash.get());
        splash.get().findViewById(R.id.iv_setting).performClick();
        MeApp.next(SettingUI.class).get().findViewById(R.id.area_feedback).performClick();
        FeedbackUI feedback = MeApp.next(FeedbackUI.class).get();
        ((EditText) feedback.findViewById(R.id.et_content)).setText("门店环境很好");
        feedback.onOptionsItemSelected(new RoboMenuItem(R.id.action_commit));
        MeApp.waitFor("feedback sent", feedback::isFinishing);
        assertTrue(MeApp.serverState().contains("门店环境很好"));
    }
}
