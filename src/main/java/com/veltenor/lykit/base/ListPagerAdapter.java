package com.veltenor.lykit.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltenor.lykit.view.RecycleBin;

import java.util.List;

/**
 * A PagerAdapter over a List whose page views are reused through a RecycleBin, grouped by view
 * type.
 */
public abstract class ListPagerAdapter<T> extends PagerAdapter {

    private LayoutInflater mInflater;
    private List<T> mItems;
    protected Context mContext;
    private final RecycleBin recycleBin = new RecycleBin();

    public ListPagerAdapter() {
        // getViewTypeCount runs inside the constructor, before any subclass fields are set, so
        // overrides must return a constant.
        recycleBin.setViewTypeCount(getViewTypeCount());
    }

    public ListPagerAdapter(Context context) {
        this();
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public ListPagerAdapter(Context context, List<T> items) {
        this(context);
        mItems = items;
    }

    /**
     * Drops the cached views and the list. After this, getCount reports 0.
     */
    public void destory() {
        recycleBin.scrapActiveViews();
        mItems = null;
    }

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getLayoutInflater() {
        return mInflater;
    }

    /**
     * Items of this type skip both the scrap lookup and the scrap bin, so getView always gets a
     * null convertView for them.
     */
    static final int IGNORE_ITEM_VIEW_TYPE = -1;

    /**
     * Returning IGNORE_ITEM_VIEW_TYPE keeps the item's view out of the recycle bin.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Each page object is its own view (see isViewFromObject), so the cast back is always
        // valid.
        View view = (View) object;
        container.removeView(view);

        int itemViewType = getItemViewType(position);
        if(itemViewType != IGNORE_ITEM_VIEW_TYPE)
            recycleBin.addScrapView(view, position, itemViewType);
    }

    public List<T> getItems() {
        return mItems;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public T getItem(int position) {
        // A null list or an out-of-range position returns null instead of throwing, so getView(T,
        // ...) can receive a null item.
        return (mItems == null || position < 0 || position >= mItems.size()) ? null : mItems.get(position);
    }

    public T getFirstItem() {
        return (mItems == null || mItems.isEmpty()) ? null : mItems.get(0);
    }

    public T getLastItem() {
        return (mItems == null || mItems.isEmpty()) ? null : mItems.get(mItems.size() - 1);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        int itemViewType = getItemViewType(position);
        // convertView stays null when nothing is cached for this type or when the type is ignored.
        if(itemViewType != IGNORE_ITEM_VIEW_TYPE)
            view = recycleBin.getScrapView(position, itemViewType);
        view = getView(position, view, container);
        container.addView(view);
        return view;
    }

    /**
     * Make a view to hold each item.
     *
     * @param position   The position of the item within the adapter's data set of the item whose view
     *                   we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                   is non-null and of an appropriate type before using. If it is not possible to convert
     *                   this view to display the correct data, this method can create a new view.
     * @param parent     The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(getItem(position), position, convertView, parent);
    }

    public abstract View getView(T item, int position, View convertView, ViewGroup parent);

    public CharSequence getText(int strId) {
        return mContext == null ? null : mContext.getText(strId);
    }

    public String getString(int strId) {
        return mContext == null ? null : mContext.getString(strId);
    }

    /**
     * This only swaps the list reference; callers still need to call notifyDataSetChanged so the
     * pager and the cache see the change.
     */
    public void setItems(List<T> items) {
        mItems = items;
    }

    @Override
    public void notifyDataSetChanged() {
        recycleBin.scrapActiveViews();
        super.notifyDataSetChanged();
    }
}
