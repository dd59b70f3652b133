/*
 * Subclasses the support-library RecyclerView under the same simple name and changes no behavior;
 * each constructor passes its arguments straight to the matching superclass constructor.
 */
package com.veltenor.lykit.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RecyclerView extends android.support.v7.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
