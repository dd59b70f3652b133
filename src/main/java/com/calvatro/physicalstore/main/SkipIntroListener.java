package com.calvatro.physicalstore.main;

import android.view.View;

import com.veltenor.lykit.util.PreferenceUtils;
import com.veltenor.lykit.view.DebouncedClickListener;

/**
 * A click stores the string "true" under KeyNeedIntroUI, then finishes the IntroUI it belongs to.
 */
class SkipIntroListener extends DebouncedClickListener {
    final IntroUI intro;

    SkipIntroListener(IntroUI intro) {
        this.intro = intro;
    }

    @Override
    public void onSingleClick(View v) {
        PreferenceUtils.putString(intro.getContext(), "KeyNeedIntroUI", "true");
        intro.finish();
    }
}
