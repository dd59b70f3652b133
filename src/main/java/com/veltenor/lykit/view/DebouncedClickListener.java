/*
 * Passes a click to onSingleClick only when more than intervalMillis (2000 by default) have passed
 * since the last accepted click.
 */
package com.veltenor.lykit.view;

import android.view.View;

/**
 * 防抖的click listener.<br/>
 * 单击屏幕时可能一下子会产生多个点击事件，实际中这样并不合理，所以需要进行防抖. 防抖原理：两次点击时间差值小于某个设定值时，
 * 表明这是用户的误操作（或者说不正常响应），因此这种情况不应响应.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
	private long lastClickTime = 0;
	private int intervalMillis; // 两次点击的最小间隔（毫秒），间隔内的点击被视为误操作

	public DebouncedClickListener() {
		this(2000);
	}

	public DebouncedClickListener(int intervalMillis) {
		this.intervalMillis = intervalMillis;
	}

	@Override
	public final void onClick(View v) {
		long current = System.currentTimeMillis();
		// Rejected clicks leave lastClickTime alone. With clicks accepted at 0, later taps at 1500
		// and 2500 give: 1500 dropped, 2500 passed.
		if (current - lastClickTime > intervalMillis) {
			this.lastClickTime = current;
			onSingleClick(v);
		}
	}

	/**
	 * 实现防抖的单击事件实现，只会响应一次 单击
	 */
	public abstract void onSingleClick(View v);

}
