/*
 * Shows a sliding banner of remote images, configured entirely from the fragment arguments read in
 * onInitData. onInitData picks the layout (with or without titles) and stores the image paths,
 * size and fallback icon. BaseFragment then inflates that layout and calls onInitView, which sizes
 * the banner, turns on auto play for three or more images and builds one ImageView per path. Each
 * image view keeps its position as a tag, which BannerItemClickListener reads to pass clicks to
 * the listener set through setOnBannerClickListener.
 */
package com.veltenor.lykit.base;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.veltenor.lykit.R;
import com.veltenor.lykit.util.Logger;
import com.veltenor.lykit.util.ListUtils;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BannerFragment extends BaseFragment {
    private List<String> imagePaths;
    private List<String> titles;

    private boolean showTitle;
    private int width;
    private int height;
    private int defaultIcon;

    private BGABanner banner;

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);

        // Without arguments setContentView is never called here, so the layout id held by
        // BaseFragment keeps its default and all fields stay unset.
        if (getArguments() != null) {
            showTitle = getArguments().getBoolean("ArgNeedTitle", false);
            if (showTitle) {
                titles = getArguments().getStringArrayList("ArgTitleList");
                // setContentView only records the layout id; BaseFragment inflates it later in
                // onCreateView, so the choice must be made here, in onCreate, before the view
                // exists.
                setContentView(R.layout.fragment_banner_with_title);
            } else {
                setContentView(R.layout.fragment_banner);
            }
            imagePaths = getArguments().getStringArrayList("ArgImagePathList");
            defaultIcon = getArguments().getInt("ArgDefaultIcon", R.drawable.icon_no_data);
            // MATCH_PARENT is kept as a marker that createItemView replaces with the screen size
            // in pixels.
            width = getArguments().getInt("ArgWidth", ViewGroup.LayoutParams.MATCH_PARENT);
            height = getArguments().getInt("ArgHeight", ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void onInitView(View containerView) {
        super.onInitView(containerView);
        banner = (BGABanner) containerView.findViewById(R.id.banner);

        banner.getLayoutParams().width = width;
        banner.getLayoutParams().height = height;

        // User scrolling and auto play are switched on only for three or more images, by setting
        // BGABanner's private field through reflection; if the field lookup fails, the error is
        // logged and startAutoPlay is never reached.
        if (ListUtils.size(imagePaths) >= 3) {
            try {
                Field mAllowUserScrollable = BGABanner.class.getDeclaredField("mAllowUserScrollable");
                mAllowUserScrollable.setAccessible(true);
                mAllowUserScrollable.setBoolean(banner, true);
                banner.startAutoPlay();
            } catch (Exception e) {
                Logger.error(e.getLocalizedMessage());
            }
        }

        if (!ListUtils.isEmpty(imagePaths)) {
            List<View> images = new ArrayList<>();
            for (int i = 0; i < imagePaths.size(); i++) {
                images.add(createItemView(imagePaths.get(i), i));
            }
            // Titles are passed only when the title layout was chosen; otherwise null.
            banner.setData(images, null, showTitle ? titles : null);
        }
    }

    private View createItemView(String url, final int index) {
        ImageView itemView = (ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.item_banner, null);
        // The position stored here is what BannerItemClickListener reports as the clicked index.
        itemView.setTag(index);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Picasso's resize needs concrete pixels: with MATCH_PARENT on a 1080-pixel-wide screen w
        // becomes 1080, while a width argument of 600 is used as is.
        int w = width == ViewGroup.LayoutParams.MATCH_PARENT ? dm.widthPixels : width;
        int h = height == ViewGroup.LayoutParams.MATCH_PARENT ? dm.heightPixels : height;


        Picasso.with(getActivity())
                .load(url)
                .placeholder(defaultIcon)
                .error(defaultIcon)
                .resize(w, h)
                .into(itemView);

        itemView.setOnClickListener(new BannerItemClickListener(this));

        return itemView;
    }

    public void setOnBannerClickListener(final OnBannerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Package-private so BannerItemClickListener can read it; while null, banner clicks are
     * ignored.
     */
    BannerFragment.OnBannerClickListener listener;

    public interface OnBannerClickListener {
        void onBannerClick(int index);
    }
}
