/*
 * Gives RecyclerView a concrete ViewHolder that only wraps the item view.
 */
package com.veltenor.lykit.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 一个ViewHolder基类，这个是框架上的API要求...
 */
public class SimpleViewHolder extends RecyclerView.ViewHolder {

    public SimpleViewHolder(View view) {
        super(view);
    }
}
