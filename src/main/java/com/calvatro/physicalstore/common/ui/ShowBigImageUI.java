/*
 * Full-screen image gallery that callers open with a list of image paths or URLs plus a start
 * index, or with one URL. onInitData builds a pager adapter over the list; each page loads its
 * image with Picasso into a zoomable PhotoView and hides its spinner when loading ends.
 * onInitView, which depends on that adapter, hides the toolbar, attaches the adapter, keeps a
 * page/total label in step with swipes and jumps to the start index. Tapping a photo closes the
 * screen.
 */
package com.calvatro.physicalstore.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltenor.lykit.base.ListPagerAdapter;
import com.veltenor.lykit.util.StringUtils;
import com.veltenor.lykit.view.SimpleViewHolder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Callback;
import com.calvatro.physicalstore.R;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowBigImageUI extends PSActivity {

    public static final String KEY_FILE_PATH = "keyFilePath";
    public static final String KEY_SELECT_ITEM = "keySelectItem";
    ListPagerAdapter<String> mAdapter;
    TextView mTvPageTip;
    private ViewPager mViewPager;
    private int mCurrentItem;

    /**
     * currentItem is the zero-based page shown first.
     */
    public static void startActivity(Activity activity, int currentItem, ArrayList<String> fileList) {
        Intent intent = new Intent(activity, ShowBigImageUI.class);
        intent.putStringArrayListExtra(KEY_FILE_PATH, fileList);
        intent.putExtra(KEY_SELECT_ITEM, currentItem);
        activity.startActivity(intent);
    }

    /**
     * Single image case: the URL is wrapped in a one-element list opened at page 0.
     */
    public static void startActivity(Activity activity, String imageUrl) {
        ArrayList<String> list = new ArrayList<String>(1);
        list.add(imageUrl);
        startActivity(activity, 0, list);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.ui_show_big_image);
    }

    @Override
    protected void onInitData(Intent intent) {
        ArrayList<String> filePathList = null;
        if (intent != null) {
            filePathList = intent.getStringArrayListExtra(KEY_FILE_PATH);
            // The index is read from getIntent() rather than the passed intent and defaults to 0.
            mCurrentItem = getIntent().getIntExtra(KEY_SELECT_ITEM, 0);
        }
        mAdapter = new ListPagerAdapter<String>(getContext(), filePathList) {
            @Override
            public View getView(String path, int position, View convertView, ViewGroup parents) {
                // A fresh view is inflated for every page; convertView is not reused.
                View view = getLayoutInflater().inflate(R.layout.item_show_big_image, parents, false);
                ViewHolder holder = new ViewHolder(view);
                if (!StringUtils.isEmpty(path)) {
                    // Remote images are loaded by URL, anything else as a local file
                    if (path.startsWith("http")) {
                        // The holder is Picasso's callback, so either outcome hides the spinner;
                        // fit with centerInside scales the whole image into the view.
                        Picasso.with(getContext())
                                .load(path)
                                .fit()
                                .centerInside()
                                .into(holder.mImageView, holder);
                    } else {
                        Picasso.with(getContext())
                                .load(new File(path))
                                .fit()
                                .centerInside()
                                .into(holder.mImageView, holder);
                    }
                }
                return view;
            }
        };
    }

    @Override
    protected void onInitView(View contentView) {
        // super.onInitView is not called, so PSActivity's back-icon and background setup is
        // skipped and the toolbar is just hidden.
        getToolbar().setVisibility(View.GONE);
        mTvPageTip = (TextView) contentView.findViewById(R.id.tv_page_tip);
        mViewPager = (ViewPager) contentView.findViewById(R.id.viewPager);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the second page of three reads 2/3.
                mTvPageTip.setText((position + 1) + "/" + mAdapter.getCount());
            }
        });
        // The label starts at 1; for a start index other than 0 the jump below fires
        // onPageSelected and rewrites it, e.g. index 2 of 5 gives 3/5.
        mTvPageTip.setText("1" + "/" + mAdapter.getCount());
        // The listener is registered first so this jump updates the label; false skips the scroll
        // animation.
        mViewPager.setCurrentItem(mCurrentItem, false);
    }

    /**
     * Per-page holder that is also the Picasso load callback and the photo tap listener.
     */
    class ViewHolder extends SimpleViewHolder implements Callback, PhotoViewAttacher.OnPhotoTapListener {
        PhotoView mImageView;
        private ProgressBar mProgressBar;

        public ViewHolder(View convertView) {
            super(convertView);
            mImageView = (PhotoView) convertView.findViewById(R.id.photoView);
            mProgressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);

            mImageView.setOnPhotoTapListener(this);
        }

        @Override
        public void onSuccess() {
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onError() {
            // Errors hide the spinner too, so a failed load leaves an empty page rather than
            // endless loading.
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPhotoTap(View view, float x, float y) {
            // A tap on the photo closes the gallery, the on-screen way out since the toolbar is
            // hidden.
            finish();
        }
    }
}
