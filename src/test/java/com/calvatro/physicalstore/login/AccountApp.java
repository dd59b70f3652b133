package com.calvatro.physicalstore.login;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.calvatro.physicalstore.AppDriver;
import com.calvatro.physicalstore.MeApp;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.home.MineFragment;
import com.calvatro.physicalstore.main.SplashUI;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * What the account tests do beside AppDriver's driving: a fresh process whose user has seen the intro,
 * the Me tab, typing into fields and reading their errors, and the server's record of a customer.
 */
final class AccountApp {

    private AccountApp() {
    }

    /** A new process against the seeded server; the intro was seen on an earlier run. */
    static Application freshProcess() {
        Application app = MeApp.freshProcess();
        MeApp.introSeen(app);
        return app;
    }

    /** The Me tab's view, after switching to it. */
    static View me(SplashUI splash) {
        AppDriver.tab(splash, R.id.rb_me);
        MineFragment me = AppDriver.fragment(splash, MineFragment.class);
        if (me == null) {
            throw new AssertionError("no Me tab");
        }
        return me.getView();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static CharSequence error(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }

    /** The server's record of the customer with this login phone. */
    static JsonObject customer(String phone) throws Exception {
        for (JsonElement e : AppDriver.serverState().getAsJsonArray("customers")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("loginPhone") && phone.equals(c.get("loginPhone").getAsString())) {
                return c;
            }
        }
        return null;
    }
}
