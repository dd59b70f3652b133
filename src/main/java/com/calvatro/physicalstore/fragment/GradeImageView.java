/*
 * Shows a list of image paths as square thumbnails in a RecyclerView. Each path is either a remote
 * URL starting with http or a local file path. setupGrid or setupWithLayout creates the adapter,
 * so one of them must run before setImagePathList. Tapping a thumbnail opens ShowBigImageUI at
 * that position with a copy of the list. Tapping the delete button, which shows only when
 * showDelete is set, removes that path and passes the remaining list to the delegate. Each row's
 * views carry their path as a tag, and the click handler reads the path from there.
 */
package com.calvatro.physicalstore.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltenor.lykit.base.BaseRecyclerAdapter;
import com.veltenor.lykit.util.StringUtils;
import com.veltenor.lykit.view.SimpleViewHolder;
import com.veltenor.lykit.widget.RecyclerView;
import com.squareup.picasso.Picasso;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.ui.ShowBigImageUI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GradeImageView extends RecyclerView {

    public GradeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GradeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradeImageView(Context context) {
        super(context);
    }

    private boolean showDelete;
    private OnImagesChangedListener delegate;
    private GradeImageAdapter adapter;
    private Activity activity;

    public void setupGrid(Activity activity, ArrayList<String> imageList, boolean showDelete) {
        // Four columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        setupWithLayout(activity, imageList, showDelete, layoutManager);
    }

    /**
     * The activity is kept for launching the full-size viewer. Each call replaces the adapter with
     * a new one built from imageList.
     */
    public void setupWithLayout(Activity activity, ArrayList<String> imageList, boolean showDelete, android.support.v7.widget.RecyclerView.LayoutManager layoutManager) {
        super.setLayoutManager(layoutManager);
        this.activity = activity;
        this.showDelete = showDelete;
        adapter = new GradeImageAdapter(getContext(), imageList);
        super.setAdapter(adapter);
    }

    public void setDelegate(OnImagesChangedListener delegate) {
        this.delegate = delegate;
    }

    public void setImagePathList(List<String> imageList) {
        // adapter is null until a setup method has run.
        adapter.setItems(imageList);
        adapter.notifyDataSetChanged();
    }

    private class GradeImageAdapter extends BaseRecyclerAdapter<String, GradeImageViewHolder> {

        private int thumbnailSize;

        public GradeImageAdapter(Context context, List<String> items) {
            super(context, items);
            // The size is in pixels and is used for both sides, so every thumbnail is square.
            thumbnailSize = getResources().getDimensionPixelSize(R.dimen.grade_image_grid_item_size);
        }

        public GradeImageViewHolder createItemViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
            return new GradeImageViewHolder(layoutInflater.inflate(R.layout.item_grade_image, viewGroup, false));
        }

        public void bindItem(GradeImageViewHolder holder, String item, int position) {

            Picasso picasso = Picasso.with(getContext());
            // An empty or null path leaves the holder's image, delete button and tags as they were
            // last bound.
            if (!StringUtils.isEmpty(item)) {
                // Remote images are loaded by URL, everything else as a local file
                if (item.startsWith("http")) {
                    // centerCrop fills the square and crops the overflow. Picasso needs the resize
                    // call before centerCrop.
                    picasso.load(item)
                            .placeholder(R.drawable.icon_default)
                            .error(R.drawable.icon_default)
                            .resize(thumbnailSize, thumbnailSize)
                            .centerCrop()
                            .into(holder.imageView);
                } else {
                    picasso.load(new File(item))
                            .placeholder(R.drawable.icon_default)
                            .error(R.drawable.icon_default)
                            .resize(thumbnailSize, thumbnailSize)
                            .centerCrop()
                            .into(holder.imageView);
                }

                holder.deleteButton.setVisibility(showDelete ? View.VISIBLE : View.GONE);
                // The path stored in the tags is what onClick uses to decide what to open or
                // remove.
                holder.imageView.setTag(item);
                holder.deleteButton.setTag(item);
            }
        }

        @Override
        public void onBindViewHolder(GradeImageViewHolder holder, String item, int position) {
            bindItem(holder, item, position);
        }

        @Override
        public GradeImageViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
            return createItemViewHolder(layoutInflater, viewGroup, viewType);
        }
    }

    private class GradeImageViewHolder extends SimpleViewHolder implements View.OnClickListener {
        ImageView imageView;
        ImageView deleteButton;

        public GradeImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            deleteButton = (ImageView) itemView.findViewById(R.id.btn_delete);
            imageView.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();
            // A view with no path in its tag ignores the click.
            if (!StringUtils.isEmpty(tag)) {
                switch (v.getId()) {
                    case R.id.imageView:
                        // Passes a copy, so the viewer never shares the adapter's list.
                        ShowBigImageUI.startActivity(activity, this.getLayoutPosition(), new ArrayList<String>(adapter.getItems()));
                        break;

                    case R.id.btn_delete:
                        // Removes by value from the adapter's list in place. With duplicate paths,
                        // only the first equal entry is removed, which may not be the tapped row.
                        adapter.getItems().remove(tag);
                        adapter.notifyDataSetChanged();
                        if (delegate != null) {
                            // The delegate receives the same list that getItems returns, not a
                            // copy.
                            delegate.onImagesChanged(adapter.getItems());
                        }
                        break;
                }
            }
        }
    }

    /**
     * Within this class, the only call to this listener comes after a delete tap. setImagePathList
     * does not call it.
     */
    public interface OnImagesChangedListener {
        void onImagesChanged(List<String> imageList);
    }
}
