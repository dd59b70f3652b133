/*
 * Shows IntroUI's start button only while the pager's last page is selected, and hides it, taking
 * no layout space, on every other page.
 */
package com.calvatro.physicalstore.main;

import android.support.v4.view.ViewPager;
import android.view.View;

class IntroPageListener extends ViewPager.SimpleOnPageChangeListener
{
    final IntroUI introUi;

    IntroPageListener(IntroUI introUi)
    {
        this.introUi = introUi;
    }

    @Override
    public void onPageSelected(int position)
    {
        // 判断是否是最后一页，若是则显示按钮
        if (position == this.introUi.viewPager.getAdapter().getCount() - 1)
        {
            this.introUi.startButton.setVisibility(View.VISIBLE);
        }
        else
        {
            this.introUi.startButton.setVisibility(View.GONE);
        }
    }
}
