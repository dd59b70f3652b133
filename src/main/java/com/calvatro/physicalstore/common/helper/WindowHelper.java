/*
 * Paints a view with the window_bg color only on API levels 19 and 20, that is, from KITKAT up to
 * but not including LOLLIPOP. On every other level the view's background stays as it was.
 */
package com.calvatro.physicalstore.common.helper;

import android.os.Build;
import android.view.View;

import com.calvatro.physicalstore.R;

public class WindowHelper {

     public static void setWindowBackgroundColor(View v) {
        // 仅在 4.4 (KitKat) 上设置窗口背景色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            v.setBackgroundColor(v.getResources().getColor(R.color.window_bg));
        }
    }
}
