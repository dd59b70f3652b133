/*
 * Full-screen intro pager that stays available until a stored preference marks the intro as seen.
 * onInitView reads the drawable ids from the intro_icons array and hands them to IntroAdapter. It
 * also wires IntroPageListener to page changes and SkipIntroListener to the start button, and each
 * of them receives this activity. The back key is swallowed, so back cannot close the intro.
 */
package com.calvatro.physicalstore.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.veltenor.lykit.util.PreferenceUtils;
import com.veltenor.lykit.util.StringUtils;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.ui.PSActivity;

import java.util.Arrays;

public class IntroUI extends PSActivity {

    Button startButton;
    ViewPager viewPager;

    public static void start(Context context) {
        context.startActivity(new Intent(context, IntroUI.class));
    }

    public static boolean isIntroNeeded(Context context) {
        // The intro counts as needed while the value stored under KeyNeedIntroUI is empty.
        return StringUtils.isEmpty(PreferenceUtils.getString(context, "KeyNeedIntroUI"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_intro);
    }

    @Override
    protected void onInitView(View contentView) {
        getToolbar().setVisibility(View.GONE);

        startButton = (Button) contentView.findViewById(R.id.btn_start);

        viewPager = (ViewPager) contentView.findViewById(R.id.viewPager);

        TypedArray icons = getResources().obtainTypedArray(R.array.intro_icons);
        Integer [] iconIds = new Integer [icons.length()];

        for(int i=0;i<icons.length();i++){
            // An entry that is not a resource yields 0.
            iconIds[i] = icons.getResourceId(i,0);
        }

        // The array is recycled right after copying, since only the ids are kept.
        icons.recycle();

        // A limit equal to the page count keeps every intro page loaded.
        viewPager.setOffscreenPageLimit(iconIds.length);
        viewPager.setAdapter(new IntroAdapter(this, getContext(), Arrays.asList(iconIds)));

        viewPager.addOnPageChangeListener(new IntroPageListener(this));

        startButton.setOnClickListener(new SkipIntroListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    static class IntroPageHolder {
        ImageView image;
    }

}
