/*
 * Builds a two-column picker of ConfigInfo entries. The left list shows the given entries, and the
 * right list stays hidden until an entry with children is opened, then shows those children. Both
 * columns use the same adapter and holder classes, so a tap in either column runs the same
 * handler. An entry without children goes to the registered listener. An entry with children
 * becomes the opened entry and replaces the right column's items. Each column's height is one row
 * dimension times its item count, and the first entry with children met during binding is opened
 * automatically, once per view.
 */
package com.calvatro.physicalstore.common.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltenor.lykit.base.BaseRecyclerAdapter;
import com.veltenor.lykit.ui.RecyclerViewHelper;
import com.veltenor.lykit.util.ListUtils;
import com.veltenor.lykit.view.SimpleViewHolder;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.ConfigInfo;

import java.util.List;

public class LinkageView extends LinearLayout {

    private RecyclerView mLeftView;
    private RecyclerView mRightView;
    private LinkageAdatper mLeftAdapter;
    private LinkageAdatper mRightAdapter;
    private List<ConfigInfo> mConfigInfoList;
    private OnItemClickListener mListener;
    /**
     * Set after the first automatic open and never cleared, so later bindings in either column
     * open nothing by themselves.
     */
    private boolean mSelectDefault;
    /** The entry whose children are shown, and the row that shows it as selected. */
    private ConfigInfo mOpened;
    private View mOpenedView;

    public LinkageView(Context context, List<ConfigInfo> configInfos) {
        super(context);
        mConfigInfoList = configInfos;
        setOrientation(HORIZONTAL);

        mLeftView = new RecyclerView(getContext());
        RecyclerViewHelper.Builder helper = new RecyclerViewHelper.Builder(mLeftView)
                .setVerticalScrollEnabled(true);
        mLeftAdapter = new LinkageAdatper(getContext(), configInfos);
        helper.setAdapter(mLeftAdapter).build();
        // One row height per entry, e.g. four entries at a 48px filter_item_size give a 192px
        // column.
        int maxHeight = getResources().getDimensionPixelSize(R.dimen.filter_item_size) * ListUtils.size(configInfos);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, maxHeight);
        // Zero width with weight 1 on both columns splits the width evenly once the right column
        // is visible; while it is GONE the left column takes it all.
        params.weight = 1;
        mLeftView.setLayoutParams(params);
        addView(mLeftView);

        mRightView = new RecyclerView(getContext());
        mRightView.setVisibility(GONE);
        helper = new RecyclerViewHelper.Builder(mRightView)
                .setVerticalScrollEnabled(true);
        // Starts with no items; the click handler fills it with the opened entry's children.
        mRightAdapter = new LinkageAdatper(getContext(), null);
        helper.setAdapter(mRightAdapter).build();
        params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        mRightView.setLayoutParams(params);
        addView(mRightView);
    }


    /**
     * Only entries without children reach the listener; while it is null, taps on such entries do
     * nothing.
     */
    public void setListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, ConfigInfo model);
    }

    private class LinkageAdatper extends BaseRecyclerAdapter<ConfigInfo, LinkageViewHolder> {


        public LinkageAdatper(Context context, List<ConfigInfo> items) {
            super(context, items);

        }

        @Override
        public void onBindViewHolder(LinkageViewHolder vh, ConfigInfo item, int position) {
            vh.text.setText(item.getVal());
            // The tag is how the shared click handler finds the entry behind a clicked view.
            vh.text.setTag(item);
            // A recycled row is selected only when it shows the opened entry.
            vh.text.setSelected(item == mOpened);
            // Open the children of the first item that has any
            if (!mSelectDefault && !ListUtils.isEmpty(item.getChildren())) {
                // Calling the click handler directly takes the same path as a tap: this row is
                // marked selected and the right column shows its children.
                vh.onClick(vh.text);
                mSelectDefault = true;
            }
        }

        @Override
        public LinkageViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_linkage, parent, false);
            return new LinkageViewHolder(view);
        }

    }

    private class LinkageViewHolder extends SimpleViewHolder implements View.OnClickListener {
        TextView text;

        public LinkageViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
            text.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ConfigInfo model = (ConfigInfo) v.getTag();
            if (ListUtils.isEmpty(model.getChildren())) {
                if (mListener != null) {
                    mListener.onItemClick(v, model);
                }
            } else {
                // Only one entry is shown selected: the one opened last.
                if (mOpenedView != null) {
                    // Clearing the previous row first keeps a single selected row across both
                    // columns.
                    mOpenedView.setSelected(false);
                }
                v.setSelected(true);
                mOpened = model;
                mOpenedView = v;
                if (mRightView.getVisibility() == GONE) {
                    mRightView.setVisibility(VISIBLE);
                }
                // Sized to show every child without scrolling, e.g. five children give five times
                // filter_item_size.
                mRightView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.filter_item_size) * ListUtils.size(model.getChildren());
                mRightAdapter.setItems(model.getChildren());
                // setItems swaps the list and notifyDataSetChanged rebinds the right column, which
                // also applies the selected state to the new rows.
                mRightAdapter.notifyDataSetChanged();
            }

        }
    }
}
