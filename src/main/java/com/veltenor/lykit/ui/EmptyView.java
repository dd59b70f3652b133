/*
 * Switches between a content view and an empty-state container. The constructor takes both views
 * and looks up an icon and two text views inside the container. The chainable setters fill those
 * in, and showEmpty shows one view and hides the other. A click listener can be set on the whole
 * container.
 */
package com.veltenor.lykit.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltenor.lykit.R;
import com.veltenor.lykit.util.DensityUtils;
import com.veltenor.lykit.view.DebouncedClickListener;
import com.squareup.picasso.Picasso;

public class EmptyView {

	private ImageView iconView;
	private TextView reasonText;
	private TextView subReasonText;

	private View contentView;
	private View emptyView;

	private EmptyView() {

	}

	public EmptyView(View view, View emptyViewContainer) {
		// Both views are required, because every later method uses them without a null check.
		if (view == null || emptyViewContainer == null) {
			throw new NullPointerException("view or emptyView is null.");
		}

		contentView = view;
		emptyView = emptyViewContainer;
		iconView = (ImageView) emptyViewContainer.findViewById(R.id.iv_icon);
		reasonText = (TextView) emptyViewContainer.findViewById(R.id.tv_reson);
		// These lookups return null if the container lacks the ids, and the setters that use them
		// would then fail.
		subReasonText = (TextView)emptyViewContainer.findViewById(R.id.tv_sub_reson);
	}

	public EmptyView setIconRes(int res) {
		Context cxt = contentView.getContext();
		// The icon is loaded as an 80 dp square, converted to pixels for this screen; centerInside
		// keeps the image's aspect ratio within that square.
		int size = (int) DensityUtils.dpToPx(cxt, 80);
		Picasso.with(cxt).load(res).resize(size, size).centerInside().into(iconView);
		return this;
	}

	public EmptyView setReason(CharSequence text) {
		reasonText.setText(text);
		return this;
	}

	public EmptyView setReasonRes(int id) {
		reasonText.setText(id);
		return this;
	}

	public EmptyView setSubReason(CharSequence text) {
		subReasonText.setText(text);
		return this;
	}

	public void setOnClickListener(DebouncedClickListener listener) {
		emptyView.setOnClickListener(listener);
	}

	public void showEmpty(boolean isShow) {
		if (isShow) {
			// Each change happens only from the opposite state, so a view that is INVISIBLE is
			// left as it is; for example, an INVISIBLE empty view stays INVISIBLE when isShow is
			// true.
			if (emptyView.getVisibility() == View.GONE) {
                emptyView.setVisibility(View.VISIBLE);
            }
			if (contentView.getVisibility() == View.VISIBLE) {
				contentView.setVisibility(View.GONE);
			}
		} else {
			if (contentView.getVisibility() == View.GONE) {
				contentView.setVisibility(View.VISIBLE);
			}
			if (emptyView.getVisibility() == View.VISIBLE) {
				emptyView.setVisibility(View.GONE);
			}
		}
	}
	public EmptyView setBackgroundColor(int resid){
		// The argument is a color resource id that is resolved through resources, not a raw ARGB
		// value.
		emptyView.setBackgroundColor(emptyView.getResources().getColor(resid));
		return this;
	}
}
