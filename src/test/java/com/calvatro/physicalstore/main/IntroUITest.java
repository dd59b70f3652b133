/*
 * Tests the first-start intro: one page per entry in intro_icons, back does not leave it, and the
 * start button shows only on the last page. Pressing start finishes the intro and stores "true"
 * under KeyNeedIntroUI, after which a restarted app opens no further activity. The second test
 * seeds that flag, checks no intro opens at launch, then reopens the intro from the settings
 * screen.
 */
package com.calvatro.physicalstore.main;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.calvatro.physicalstore.AppDriver;
import com.calvatro.physicalstore.MeApp;
import com.calvatro.physicalstore.R;
import com.veltenor.lykit.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2: the intro opens over the first start, its start button is on the last page only, and it opens once. */
@RunWith(RobolectricTestRunner.class)
public class IntroUITest {

    @Test
    public void introOnFirstStartOnly() throws Exception {
        Application app = MeApp.freshProcess();
        MeApp.launch(app);

        IntroUI intro = AppDriver.next(IntroUI.class).get();
        ViewPager pager = (ViewPager) intro.findViewById(R.id.viewPager);
        View start = intro.findViewById(R.id.btn_start);
        // One pager page per icon in the intro_icons array.
        assertEquals(app.getResources().obtainTypedArray(R.array.intro_icons).length(), pager.getAdapter().getCount());
        assertEquals(View.GONE, start.getVisibility());

        // back does not leave the intro
        assertTrue(intro.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // onKeyDown returns true for back, so the key is consumed and the intro stays open.
        assertFalse(intro.isFinishing());

        // Last page shows the button, first page hides it again, so visibility follows the current
        // page rather than sticking once shown.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, start.getVisibility());
        pager.setCurrentItem(0);
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        start.performClick();
        assertTrue(intro.isFinishing());
        // After finishing, the stored flag is the string "true"; the restart below shows that this
        // value stops the intro opening.
        assertEquals("true", PreferenceUtils.getString(app, "KeyNeedIntroUI"));

        // the next start of the app goes straight to the tabs
        MeApp.restart(app);
        MeApp.launch(app);
        // No started activity means the launch stayed on the tab screen instead of opening the
        // intro.
        Object next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNull(next);
    }

    @Test
    public void settingsShowIntroAgain() throws Exception {
        Application app = MeApp.freshProcess();
        // Points the preferences at the app's own name before writing, so the flag is put where
        // the app reads it.
        PreferenceUtils.prefsName = app.getString(R.string.preference_name);
        PreferenceUtils.putString(app, "KeyNeedIntroUI", "true");
        ActivityController<SplashUI> splash = MeApp.launch(app);
        assertNull(shadowOf(app).getNextStartedActivity());

        AppDriver.tab(splash.get(), R.id.rb_me);
        splash.get().findViewById(R.id.iv_setting).performClick();
        com.calvatro.physicalstore.home.SettingUI setting = AppDriver.next(com.calvatro.physicalstore.home.SettingUI.class).get();
        setting.findViewById(R.id.area_intro).performClick();
        IntroUI intro = AppDriver.next(IntroUI.class).get();
        // Opened from settings the intro starts on its first page, so the start button is hidden.
        assertEquals(View.GONE, intro.findViewById(R.id.btn_start).getVisibility());
    }
}
