package com.veltenor.lykit.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sectioned.SectionedAdapter;
import com.veltenor.lykit.util.ListUtils;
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
 * Rows come from SectionedAdapter: a header row when isHeader(group), the children, and a footer
 * row when isFooter(group).
 */
public abstract class BaseGroupAdapter<G, I, H extends SimpleViewHolder, VH extends SimpleViewHolder, F extends SimpleViewHolder> extends SectionedAdapter<H, VH, F> {

    private List<G> groups;
    protected Context context;
    private LayoutInflater inflater;

    public BaseGroupAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected int getGroupCount() {
        return ListUtils.size(groups);
    }

    @Override
    protected int getChildCount(int groupPosition) {
        // getChildren runs for every count and again for every child bind, so it should be cheap
        // and return the same list each time.
        return ListUtils.size(getChildren(groupPosition));
    }

    protected abstract List<I> getChildren(int groupPosition);

    @Override
    protected abstract VH createItemHolder(ViewGroup parent, int viewType);

    /**
     * Returns null by default; override this together with isFooter when footers are used.
     */
    @Override
    protected F createFooterHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * Returns null by default; override this together with isHeader when headers are used.
     */
    @Override
    protected H createHeaderHolder(ViewGroup parent, int viewType) {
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

    protected Resources getAdapterResources() {
        return context == null ? null : context.getResources();
    }

    protected String getAdapterString(int resId, Object... formatArgs) {
        // A resId of 0 is treated as no resource, and like a missing context it returns null.
        return (context == null || resId == 0) ? null : context.getString(resId, formatArgs);
    }

    protected Context getAdapterContext() {
        return context;
    }

    protected LayoutInflater getLayoutInflater() {
        return inflater;
    }

    public boolean isEmpty() {
        return ListUtils.isEmpty(groups);
    }

    /**
     * A group has a header row only when this returns true; the default is none.
     */
    @Override
    protected boolean isHeader(int groupPosition) {
        return false;
    }

    /**
     * A group has a footer row only when this returns true; the default is none.
     */
    @Override
    protected boolean isFooter(int groupPosition) {
        return false;
    }

    @Override
    protected void bindHeader(H holder, int groupPosition) {
        bindHeader(holder, groupPosition, getGroup(groupPosition));
    }

    protected void bindHeader(H holder, int groupPosition, G group) {
    }

    @Override
    protected void bindChild(VH holder, int groupPosition, int childPosition) {
        // groupPosition and childPosition are the caller's indexes, with no header or footer
        // offsets.
        bindChild(holder, groupPosition, childPosition, getChildItem(groupPosition, childPosition));
    }

    protected abstract void bindChild(VH holder, int groupPosition, int childPosition, I item);

    @Override
    protected void bindFooter(F holder, int groupPosition) {
        bindFooter(holder, groupPosition, getGroup(groupPosition));
    }

    protected void bindFooter(F holder, int groupPosition, G group) {
    }

    public void setGroups(List<G> groups) {
        this.groups = groups;
    }
}
