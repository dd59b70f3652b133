/*
 * Sets up a RecyclerView through a builder and returns a holder for it. The builder collects an
 * adapter and a layout manager, applies the scroll-bar choice at once, and does the rest in build.
 * Missing parts get defaults: a linear layout manager and the default item animator.
 */
package com.veltenor.lykit.ui;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class RecyclerViewHelper {

    public final RecyclerView recyclerView;

    private RecyclerViewHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static class Builder {
        private RecyclerView recyclerView;
        private RecyclerView.Adapter adapter;
        private RecyclerView.LayoutManager layoutManager;
        private RecyclerView.ItemAnimator itemAnimator;
        private boolean hasFixedSize = true;

        public Builder(RecyclerView recyclerView) {
            // A null view is refused at construction, so every later step can use recyclerView
            // without checks.
            if (recyclerView == null) {
                throw new NumberFormatException("recyclerView is null");
            }
            this.recyclerView = recyclerView;
        }

        public RecyclerViewHelper.Builder setAdapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public RecyclerViewHelper.Builder setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        public RecyclerViewHelper.Builder setVerticalScrollEnabled(boolean enabled) {
            // Unlike the other setters, this one changes the view at once instead of waiting for
            // build.
            recyclerView.setVerticalScrollBarEnabled(enabled);
            return this;
        }

        public RecyclerViewHelper build() {
            // hasFixedSize has no setter here, so build always passes true.
            recyclerView.setHasFixedSize(hasFixedSize);
            if (layoutManager == null) {
                // The default LinearLayoutManager is vertical and takes its context from the view.
                layoutManager = new LinearLayoutManager(recyclerView.getContext());
            }
            recyclerView.setLayoutManager(layoutManager);
            if (itemAnimator == null) {
                itemAnimator = new DefaultItemAnimator();
            }
            recyclerView.setItemAnimator(itemAnimator);
            // The adapter is set after the layout manager; if setAdapter was never called, null is
            // passed.
            recyclerView.setAdapter(adapter);
            return new RecyclerViewHelper(recyclerView);
        }
    }
}
