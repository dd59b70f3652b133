/*
 * Keeps detached views per view type, keyed by position, so they can be reused. setViewTypeCount
 * must run first to build one SparseArray per type. scrapActiveViews moves active views into those
 * arrays and trims them, addScrapView stores a single view, and getScrapView returns one,
 * preferring the same position. With a single type, the first array is used directly.
 */
package com.veltenor.lykit.view;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class RecycleBin{
	private SparseArray<View>[] scrapViews;
	private View[] activeViews = new View[0];
	private int[] activeViewTypes = new int[0];
	private SparseArray<View> currentScrapViews;
	private int viewTypeCount;

	/**
	 * Retrieve the scrap view in SparseArray.
	 * @param scrapViews View SparseArray
	 * @return View
	 */
	static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
		// Removes and returns the view at this exact position, else the one with the highest key,
		// or null when empty. With keys 2, 5 and 9, position 5 gives the view at 5, while position
		// 7 gives the view at 9.
		int size = scrapViews.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				int fromPosition = scrapViews.keyAt(i);
				View view = scrapViews.get(fromPosition);
				if (fromPosition == position) {
					scrapViews.remove(fromPosition);
					return view;
				}
			}

			int index = size - 1;
			View r = scrapViews.valueAt(index);
			scrapViews.remove(scrapViews.keyAt(index));
			return r;
		} else {
			return null;
		}
	}

	private void trimScrapHeap() {
		int activeViewNum = activeViews.length;
		int typeCount = this.viewTypeCount;
		SparseArray<View>[] scrapViews = this.scrapViews;

		for (int i = 0; i < typeCount; ++i) {
			SparseArray<View> scrap = scrapViews[i];
			int scrapNum = scrap.size();
			// Drops highest-keyed views until each type holds at most as many as there are active
			// slots. A difference of zero or less removes nothing.
			int number = scrapNum - activeViewNum;

			int j = scrapNum - 1;

			for (int k = 0; k < number; ++k) {
				scrap.remove(scrap.keyAt(j));
				--j;
			}
		}
	}

	public View getScrapView(int position, int viewType) {
		// With several types, one out of range yields null instead of an array index error.
		if (this.viewTypeCount == 1) {
			return retrieveFromScrap(this.currentScrapViews, position);
		} else if (viewType >= 0 && viewType < this.scrapViews.length) {
			return retrieveFromScrap(this.scrapViews[viewType], position);
		}
		return null;
	}

	public void scrapActiveViews() {
		View[] activeViews = this.activeViews;
		int[] activeViewTypes = this.activeViewTypes;
		boolean multipleScrap = this.viewTypeCount > 1;
		SparseArray<View> sparseArray = this.currentScrapViews;

		// Walks the active slots from last to first, clearing each one and filing recyclable views
		// under their position in their type's array.
		for (int position = activeViews.length - 1; position >= 0; --position) {
			View view = activeViews[position];
			if (view != null) {
				int viewType = activeViewTypes[position];
				activeViews[position] = null;
				activeViewTypes[position] = -1;

				if (shouldRecycleViewType(viewType)) {
					if (multipleScrap) {
						sparseArray = this.scrapViews[viewType];
					}
					sparseArray.put(position, view);

					// setAccessibilityDelegate exists only from Ice Cream Sandwich, hence the
					// version check.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						view.setAccessibilityDelegate(null);
					}
				}
			}
		}
		trimScrapHeap();
	}

	public void setViewTypeCount(int viewTypeCount) {
		if (viewTypeCount < 1) {
			throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
		}

		@SuppressWarnings("unchecked")
		SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
		for (int i = 0; i < viewTypeCount; ++i) {
			scrapViews[i] = new SparseArray<View>();
		}

		this.viewTypeCount = viewTypeCount;
		this.currentScrapViews = scrapViews[0];
		this.scrapViews = scrapViews;
	}

	public void addScrapView(View scrap, int position, int viewType) {
		if (this.viewTypeCount == 1) {
			this.currentScrapViews.put(position, scrap);
		} else {
			scrapViews[viewType].put(position, scrap);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			scrap.setAccessibilityDelegate(null);
		}
	}

	protected boolean shouldRecycleViewType(int viewType) {
		// Negative types are never stored. Subclasses may override this to exclude more.
		return viewType >= 0;
	}
	
}
