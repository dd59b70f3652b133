/*
 * Drives the Me tab's profile editing and avatar change, then reads the customer stored on the
 * shop server through customer(PHONE) to confirm the app saved what the screen shows. setUp saves
 * auto-login preferences before launching the splash and waits for login, so both tests start
 * signed in with the seeded account. editProfileFields edits nickname, sex and birthday, commits
 * through the options menu, then reopens the editor and commits an address through the keyboard's
 * send action. changeAvatar follows the pick-then-crop chain of activity results, writing real
 * JPEG files where the app reads them, and waits for the account's header image URL to change.
 */
package com.calvatro.physicalstore.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.customer.EditProfileUI;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.SplashUI;
import com.google.gson.JsonObject;
import com.veltenor.lykit.ui.ImagePicker;
import com.veltenor.lykit.util.PreferenceUtils;
import com.veltenor.lykit.util.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.calvatro.physicalstore.AppDriver.*;
import static com.calvatro.physicalstore.login.AccountApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The logged-in customer changes the profile and the avatar from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The launched splash activity that hosts the tabs; me(splash) reads the Me tab from it in
     * every step.
     */
    SplashUI splash;

    /** The app started with the seeded customer saved for auto-login, and logged in. */
    @Before
    public void setUp() throws Exception {
        Application app = freshProcess();
        PreferenceUtils.putBoolean(app, "KeyAutoLogin", true);
        PreferenceUtils.putString(app, "KeyLastUsername", PHONE);
        // The password is saved as the upper-cased digest, the same form
        // OrderApp.registerNewCustomer uses for the seeded password.
        PreferenceUtils.putString(app, "KeyLastPassword", StringUtils.digest(PASSWORD).toUpperCase());
        splash = launch();
        // Waiting here means each test body starts after the auto-login round trip, with the
        // server's customer loaded into AccountManager.
        waitUntil(() -> AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void editProfileFields() throws Exception {
        me(splash).findViewById(R.id.tv_name).performClick();
        EditProfileUI edit = next(EditProfileUI.class).get();
        // The form must first show the stored nickname and sex, so these checks prove it loaded
        // from the account before any edit.
        assertEquals("小悦妈妈", text(edit, R.id.et_nickname));
        assertEquals("女", text(edit, R.id.tv_sex));
        type(edit, R.id.et_nickname, "悦悦");
        edit.findViewById(R.id.tv_sex).performClick();
        // Item 0 of the sex chooser; the next assert shows it becomes "男", which the server stores
        // as MAN.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("男", text(edit, R.id.tv_sex));
        edit.findViewById(R.id.tv_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 0 is January and the label reads 1990-01-15.
        picker.getDatePicker().updateDate(1990, 0, 15);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the date-set callback's posted work run before the label is read.
        idle();
        assertEquals("1990-01-15", text(edit, R.id.tv_birthday));
        shadowOf(edit).clickMenuItem(R.id.action_commit);
        // The editor finishes once the save is done, so waiting on isFinishing puts the server
        // reads below after the request.
        waitUntil(edit::isFinishing);
        JsonObject saved = customer(PHONE);
        assertEquals("悦悦", saved.get("nickname").getAsString());
        assertEquals("MAN", saved.get("sex").getAsString());
        assertEquals("1990-01-15", saved.get("birthday").getAsString());
        // The Me tab shows the new nickname without being reopened.
        assertEquals("悦悦", text(me(splash), R.id.tv_name));

        // Second pass: the same editor, committed this time through the address field's keyboard
        // action instead of the menu.
        me(splash).findViewById(R.id.tv_name).performClick();
        EditProfileUI again = next(EditProfileUI.class).get();
        type(again, R.id.et_address, "重庆市渝中区解放碑 1 号");
        ((TextView) again.findViewById(R.id.et_address)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The send action on the address field saves and finishes the screen just as the menu item
        // does.
        waitUntil(again::isFinishing);
        assertEquals("重庆市渝中区解放碑 1 号", customer(PHONE).get("address").getAsString());
    }

    @Test
    public void changeAvatar() throws Exception {
        // The URL before the change; the wait below ends only when the account holds a different
        // one.
        String before = AccountManager.getInstance().getCustomer().getHeaderImg();
        View me = me(splash);
        me.findViewById(R.id.iv_avatar).performClick();
        // Item 1 of the avatar chooser; the next assert shows it starts a gallery pick
        // (ACTION_PICK) for a result from the splash.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity screen = shadowOf(splash);
        Intent gallery = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The gallery result carries a file URI to a real JPEG in the cache directory, because the
        // app goes on to crop that file.
        screen.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(new File(
                splash.getCacheDir(), "picked.jpg")))));
        // Receiving the picked image makes the app start a crop request, the second activity for
        // result.
        Intent crop = screen.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries no data, so the cropped image must already exist at
        // ImagePicker's pending path before the OK result is delivered.
        jpeg(new File(ImagePicker.getPendingPath(splash)));
        screen.receiveResult(crop, Activity.RESULT_OK, null);

        // The upload runs asynchronously; this waits until the account's header image URL is no
        // longer the old one.
        waitUntil(() -> !before.equals(AccountManager.getInstance().getCustomer().getHeaderImg()));
        String url = AccountManager.getInstance().getCustomer().getHeaderImg();
        // The new URL must start with the local shop server's address; the URL is the failure
        // message.
        assertTrue(url, url.startsWith("http://127.0.0.1:8089/"));
        assertEquals(url, customer(PHONE).get("headerImg").getAsString());
        assertNotEquals(before, url);
    }

    /**
     * Writes a 400x400 single-colour bitmap as a quality-90 JPEG and returns the same file, so a
     * call can sit inside a Uri or path expression.
     */
    private static File jpeg(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffe91e63);
        // Creates the parent directory so the write works even when the pending path's directory
        // is new.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
