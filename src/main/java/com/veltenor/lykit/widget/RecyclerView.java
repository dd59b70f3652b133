package com.veltenor.lykit.widget;

import android.content.Context;
import android.support.v7.widget.bv;
import android.util.AttributeSet;

/**
 * This subclass keeps the same three constructors and passes all arguments through unchanged.
 */
public class RecyclerView extends bv {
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
