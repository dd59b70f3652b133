/*
 * Builds a configured refresh layout and returns it together with its view holder. RefreshBuilder
 * takes the layout, applies the delegate at once, and collects the load-more and apply-holder
 * flags. build then creates the default holder, sets its loading text and any background
 * resources, attaches it, and sets whether the load-more view is shown. The helper's constructor
 * rejects null for either part.
 */
package com.veltenor.lykit.ui;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.veltenor.lykit.util.StringUtils;

public class RefreshHelper {

    public final BGARefreshLayout refreshLayout;
    public final BGARefreshViewHolder refreshViewHolder;

    private RefreshHelper(BGARefreshLayout refreshLayout, BGARefreshViewHolder refreshViewHolder) {
        if (refreshLayout == null) {
            throw new NullPointerException("refreshLayout is null");
        }
        if (refreshViewHolder == null) {
            throw new NullPointerException("refreshViewHolder is null");
        }
        this.refreshLayout = refreshLayout;
        this.refreshViewHolder = refreshViewHolder;
    }

    public static class RefreshBuilder {
        private BGARefreshLayout refreshLayout;
        private BGARefreshViewHolder refreshViewHolder;
        /**
         * When false, build configures and returns the holder but does not attach it to the
         * layout.
         */
        private boolean applyViewHolder = true;
        /**
         * No setter here assigns this, so build falls back to its default text.
         */
        private String loadingText;
        private boolean loadingMoreEnabled = true;
        /**
         * Zero means unset for these four resource ids; build skips the matching holder call.
         */
        private int loadMoreBackgroundColorRes;
        private int loadMoreBackgroundDrawableRes;
        private int refreshViewBackgroundColorRes;
        private int refreshViewBackgroundDrawableRes;
        /**
         * Passed to setIsShowLoadingMoreView on every build.
         */
        private boolean showLoadingMoreView = true;

        public RefreshBuilder(BGARefreshLayout refreshLayout) {
            if (refreshLayout == null) {
                throw new NullPointerException("refreshLayout is null");
            }
            this.refreshLayout = refreshLayout;
        }

        public RefreshBuilder setDelegate(BGARefreshLayout.BGARefreshLayoutDelegate delegate) {
            // The delegate goes straight to the layout, so it applies even if build is never
            // called.
            refreshLayout.setDelegate(delegate);
            return this;
        }

        public RefreshBuilder setLoadingMoreEnabled(boolean enabled) {
            // Read only when build creates the default holder.
            this.loadingMoreEnabled = enabled;
            return this;
        }

        public RefreshBuilder setApplyViewHolder(boolean applyViewHolder) {
            this.applyViewHolder = applyViewHolder;
            return this;
        }

        public RefreshHelper build() {
            if (refreshViewHolder == null) {
                // The holder is created here with the current load-more flag, so
                // setLoadingMoreEnabled must be called before build to take effect.
                refreshViewHolder = new BGANormalRefreshViewHolder(refreshLayout.getContext(), loadingMoreEnabled);
            }
            if (StringUtils.isEmpty(loadingText)) {
                // An empty or unset text is replaced by a fixed Chinese loading message.
                loadingText = "正在加载...";
            }
            refreshViewHolder.setLoadingMoreText(loadingText);
            if (loadMoreBackgroundColorRes != 0) {
                refreshViewHolder.setLoadMoreBackgroundColorRes(loadMoreBackgroundColorRes);
            }
            if (loadMoreBackgroundDrawableRes != 0) {
                refreshViewHolder.setLoadMoreBackgroundDrawableRes(loadMoreBackgroundDrawableRes);
            }
            if (refreshViewBackgroundColorRes != 0) {
                refreshViewHolder.setRefreshViewBackgroundColorRes(refreshViewBackgroundColorRes);
            }
            if (refreshViewBackgroundDrawableRes != 0) {
                refreshViewHolder.setRefreshViewBackgroundDrawableRes(refreshViewBackgroundDrawableRes);
            }
            if (applyViewHolder) {
                refreshLayout.setRefreshViewHolder(refreshViewHolder);
            }
            refreshLayout.setIsShowLoadingMoreView(showLoadingMoreView);
            // Both values are non-null here, so the constructor checks pass.
            return new RefreshHelper(refreshLayout, refreshViewHolder);
        }
    }
}
