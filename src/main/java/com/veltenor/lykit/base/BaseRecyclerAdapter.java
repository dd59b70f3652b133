/*
 * Holds a list of items and a LayoutInflater and turns RecyclerView's untyped callbacks into typed
 * ones. onCreateViewHolder passes the stored inflater on, and onBindViewHolder looks up the item
 * at the position and hands it over with the holder cast to VH. Item access goes through
 * ListUtils, and the resource helpers return transparent or null when there is no context or the
 * id is 0.
 */
package com.veltenor.lykit.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veltenor.lykit.util.ListUtils;
import com.veltenor.lykit.view.SimpleViewHolder;

import java.util.List;

/**
 * Extends the raw Adapter, so holders are cast to VH in onBindViewHolder.
 */
public abstract class BaseRecyclerAdapter<T, VH extends SimpleViewHolder> extends RecyclerView.Adapter {
    private LayoutInflater mInflater;
    private List<T> mItems;
    protected Context mContext;

    /**
     * Reachable only through this(), so every public constructor sets the context and inflater.
     */
    private BaseRecyclerAdapter() {

    }

    public BaseRecyclerAdapter(Context context) {
        this();
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public BaseRecyclerAdapter(Context context, List<T> items) {
        this(context);
        // The list is stored as given, not copied; outside changes appear only after the usual
        // notify calls.
        mItems = items;
    }

    protected int getColor(int colorResId) {
        // No context or an id of 0 gives Color.TRANSPARENT.
        return (mContext == null || colorResId == 0) ? Color.TRANSPARENT : mContext.getResources().getColor(colorResId);
    }

    public Context getContext() {
        return mContext;
    }

    public T getFirstItem() {
        return getItem(0);
    }

    protected LayoutInflater getInflater() {
        return mInflater;
    }

    public T getItem(int position) {
        return ListUtils.getItem(mItems, position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as 0 items.
        return ListUtils.isEmpty(mItems) ? 0 : mItems.size();
    }

    public List<T> getItems() {
        return mItems;
    }

    public T getLastItem() {
        // On an empty list this asks getItem for position -1.
        return getItem(getItemCount() - 1);
    }

    protected Resources getResources() {
        return mContext == null ? null : mContext.getResources();
    }

    protected String getString(int resId) {
        return (mContext == null || resId == 0) ? null : mContext.getString(resId);
    }

    protected String getString(int resId, Object... formatArgs) {
        return (mContext == null || resId == 0) ? null : mContext.getString(resId, formatArgs);
    }

    protected CharSequence getText(int resId) {
        return (mContext == null || resId == 0) ? null : mContext.getResources().getText(resId);
    }

    public boolean isEmpty() {
        return ListUtils.isEmpty(mItems);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder must be the VH built by onCreateViewHolder; any other type fails the cast.
        onBindViewHolder((VH) viewHolder, getItem(position), position);
    }

    public abstract void onBindViewHolder(VH holder, T item, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(mInflater, parent, viewType);
    }

    public abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public void setItems(List<T> items) {
        // Only the reference is replaced; callers must notify the adapter themselves.
        mItems = items;
    }
}
