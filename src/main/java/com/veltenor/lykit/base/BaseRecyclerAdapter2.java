package com.veltenor.lykit.base;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veltenor.lykit.util2.ListUtils;
import com.veltenor.lykit.view.SimpleViewHolder;

import java.util.List;

/**
 *          g1
 *          -> c1
 *          -> c2
 *          -> c3
 *          f1
 *          g2
 *          h2
 *          -> c4
 *          -> c5
 *          -> c6
 *          f2
 *          g3
 *          -> c1
 *          -> c2
 * 统一采用ListUtils，以调用者的index为基准，不考虑header/footer
 */
public abstract class BaseRecyclerAdapter2<G, I, H extends SimpleViewHolder, VH extends SimpleViewHolder, F extends SimpleViewHolder> extends com.g.a.a_2 {

    private List<G> groups;
    protected Context context;
    private LayoutInflater inflater;

    public BaseRecyclerAdapter2(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected int a() {
        return ListUtils.size(groups);
    }

    @Override
    protected RecyclerView.ViewHolder d(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    protected boolean d(int groupPosition){
        // Always false here, so bindFooter never reaches its three-argument overload unless a
        // subclass overrides this.
        return false;
    }

    @Override
    protected void a(RecyclerView.ViewHolder holder, int groupPosition) {
        // The cast is unchecked: only SimpleViewHolder is checked at run time. A holder of the
        // wrong concrete type fails later, inside the subclass bind method.
        bindFooter((F) holder, groupPosition);
    }

    @Override
    protected int b(int groupPosition) {
        // getChildren runs for every count and again for every child bind, so it should be cheap
        // and return the same list each time.
        return ListUtils.size(getChildren(groupPosition));
    }

    @Override
    protected RecyclerView.ViewHolder e(ViewGroup parent, int viewType) {
        return createFooterHolder(parent, viewType);
    }

    @Override
    protected void b(RecyclerView.ViewHolder holder, int groupPosition) {
        bindHeader((H) holder, groupPosition);
    }

    @Override
    protected RecyclerView.ViewHolder f(ViewGroup parent, int viewType) {
        return createHeaderHolder(parent, viewType);
    }

    @Override
    protected void a(RecyclerView.ViewHolder v, int groupPosition, int childPosition) {
        bindChildItem((VH) v, groupPosition, childPosition);
    }

    protected abstract List<I> getChildren(int groupPosition);

    protected abstract VH createItemHolder(ViewGroup parent, int viewType);

    /**
     * Returns null by default; override this whenever footers can be shown.
     */
    protected F createFooterHolder(ViewGroup parent, int vetcialIndex) {
        return null;
    }

    /**
     * Returns null by default; override this together with isHeader when headers are used.
     */
    protected H createHeaderHolder(ViewGroup parent, int vetcialIndex) {
        return null;
    }

    public List<G> getGroups() {
        return groups;
    }

    protected G getGroup(int groupPosition) {
        return ListUtils.getItem(groups, groupPosition);
    }

    protected I getChildItem(int groupPosition, int childPosition) {
        return ListUtils.getItem(getChildren(groupPosition), childPosition);
    }

    protected Resources getResources2() {
        return context == null ? null : context.getResources();
    }

    protected String getString3(int resId, Object... formatArgs) {
        // A resId of 0 is treated as no resource, and like a missing context it returns null.
        return (context == null || resId == 0) ? null : context.getString(resId, formatArgs);
    }

    protected Context getContext2() {
        return context;
    }

    protected LayoutInflater getLayoutInflater() {
        return inflater;
    }

    public boolean isEmpty() {
        return ListUtils.isEmpty(groups);
    }

    /**
     * Headers are bound only when this returns true. With the default false, bindHeader(H, int, G)
     * is never called.
     */
    protected boolean isHeader(int groupPosition) {
        return false;
    }

    protected void bindHeader(H holder, int groupPosition) {
        if(isHeader(groupPosition))
            bindHeader(holder, groupPosition, getGroup(groupPosition));
    }

    protected void bindHeader(H holder, int groupPosition, G group) {
    }

    protected void bindChildItem(VH holder, int groupPosition, int childPosition) {
        // groupPosition and childPosition are the caller's indexes, with no header or footer
        // offsets.
        bindChild(holder, groupPosition, childPosition, getChildItem(groupPosition, childPosition));
    }

    protected abstract void bindChild(VH holder, int groupPosition, int childPosition, I item);

    protected void bindFooter(F holder, int groupPosition) {
        if(d(groupPosition))
            bindFooter(holder, groupPosition, getGroup(groupPosition));
    }

    protected void bindFooter(F holder, int groupPosition, G group) {
    }

    public void setGroups(List<G> groups) {
        this.groups = groups;
    }
}
