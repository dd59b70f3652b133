// Stand-in for the unserved sectioned RecyclerView adapter library (obfuscated com.g.a.a_2): rows in groups, each group an optional header row, its child rows and an optional footer row.
package com.sectioned;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Flattens groups into adapter rows. For each group in order: a header row when isHeader(group),
 * then getChildCount(group) child rows, then a footer row when isFooter(group). Positions are
 * worked out again on every call, so a plain notifyDataSetChanged after the data changes is enough.
 */
public abstract class SectionedAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = -1;
    public static final int TYPE_CHILD = -2;
    public static final int TYPE_FOOTER = -3;

    protected abstract int getGroupCount();

    protected abstract int getChildCount(int groupPosition);

    protected boolean isHeader(int groupPosition) {
        return false;
    }

    protected boolean isFooter(int groupPosition) {
        return false;
    }

    protected abstract H createHeaderHolder(ViewGroup parent, int viewType);

    protected abstract VH createItemHolder(ViewGroup parent, int viewType);

    protected abstract F createFooterHolder(ViewGroup parent, int viewType);

    protected abstract void bindHeader(H holder, int groupPosition);

    protected abstract void bindChild(VH holder, int groupPosition, int childPosition);

    protected abstract void bindFooter(F holder, int groupPosition);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0, n = getGroupCount(); g < n; g++) {
            count += rowsOf(g);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return createHeaderHolder(parent, viewType);
            case TYPE_FOOTER:
                return createFooterHolder(parent, viewType);
            default:
                return createItemHolder(parent, viewType);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        switch (at[1]) {
            case TYPE_HEADER:
                bindHeader((H) holder, at[0]);
                break;
            case TYPE_FOOTER:
                bindFooter((F) holder, at[0]);
                break;
            default:
                bindChild((VH) holder, at[0], at[2]);
                break;
        }
    }

    public boolean isHeaderPosition(int position) {
        return locate(position)[1] == TYPE_HEADER;
    }

    public boolean isFooterPosition(int position) {
        return locate(position)[1] == TYPE_FOOTER;
    }

    private int rowsOf(int group) {
        return (isHeader(group) ? 1 : 0) + Math.max(0, getChildCount(group)) + (isFooter(group) ? 1 : 0);
    }

    // {group, type, child}
    private int[] locate(int position) {
        int start = 0;
        for (int g = 0, n = getGroupCount(); g < n; g++) {
            int rows = rowsOf(g);
            if (position < start + rows) {
                int offset = position - start;
                if (isHeader(g)) {
                    if (offset == 0) {
                        return new int[]{g, TYPE_HEADER, -1};
                    }
                    offset--;
                }
                if (offset < Math.max(0, getChildCount(g))) {
                    return new int[]{g, TYPE_CHILD, offset};
                }
                return new int[]{g, TYPE_FOOTER, -1};
            }
            start += rows;
        }
        return new int[]{-1, TYPE_CHILD, -1};
    }
}
