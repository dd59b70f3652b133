/*
 * Lists one shop's activities ten per page, with the paging state held in activityPage. start
 * passes the shop id as an extra, and onInitData reads it back. onLoadData shows a waiting dialog
 * and asks for page 1 through ActivityListCallback. onBeginLoadMore asks for the next page through
 * ActivityMoreCallback only when activityPage reports one. Each row shows the activity's details,
 * a state tag and a thumbnail, and tapping a row opens the activity URL in PSWebUI.
 */
package com.calvatro.physicalstore.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltenor.lykit.base.BaseRecyclerAdapter;
import com.veltenor.lykit.view.SimpleViewHolder;
import com.squareup.picasso.Picasso;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.enums.ActivityState;
import com.calvatro.physicalstore.common.enums.CollectType;
import com.calvatro.physicalstore.common.model.ActivityInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.ui.PSListActvity;
import com.calvatro.physicalstore.common.ui.PSWebUI;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.ApiClient;

/**
 * 门店活动UI
 *
 */
public class StoreActivityUI extends PSListActvity {

    /**
     * Stays 0 when the intent has no ArgShopId extra; requests are still sent with that value.
     */
    private long shopId;

    ActivityAdapter adapter;
    /**
     * While this is null, load-more sends no request.
     */
    PageInfo<ActivityInfo> activityPage;

    public static void start(Context context, long shopId) {
        Intent i = new Intent(context, StoreActivityUI.class);
        i.putExtra("ArgShopId", shopId);
        context.startActivity(i);
    }

    /**
     * getAdapter goes through this protected hook rather than reading the field directly.
     */
    protected BaseRecyclerAdapter getActivityAdapter() {
        return adapter;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return getActivityAdapter();
    }

    @Override
    public boolean canLoadMore() {
        // onBeginLoadMore decides whether a request is really sent.
        return true;
    }

    @Override
    public boolean onBeginLoadMore() {
        // Returns false to report that no request was sent, either before the first page is known
        // or after the last one.
        if (activityPage == null || !activityPage.isHasNextPage()) {
            return false;
        }

        // Asks for the page after the current one, ten items long; for example, when currentPage
        // is 2, page 3 is requested.
        ApiClient.newInstance().activityList(AccountManager.getInstance().getCustomerId(), shopId,
                activityPage.getCurrentPage() + 1, 10, new ActivityMoreCallback(this));
        return true;
    }

    @Override
    public void onBeginRefresh() {
        // A refresh always restarts from page 1 with a page size of 10.
        ApiClient.newInstance().activityList(AccountManager.getInstance().getCustomerId(), shopId, 1, 10,
                new ActivityListCallback(this));
    }

    @Override
    protected void onInitData(Intent intent) {
        super.onInitData(intent);
        if (intent != null) {
            shopId = intent.getLongExtra("ArgShopId", 0L);
        }

        // The adapter is built with the application context, not the activity.
        adapter = new ActivityAdapter(getApplication());
    }

    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        super.onLoadData(savedInstanceState);

        showWaitingDialog();
        onBeginRefresh();
    }

    /**
     * An inner class, so onClick can reach the outer adapter and the activity's context.
     */
    private class ActivityViewHolder extends SimpleViewHolder implements View.OnClickListener {

        TextView categoryView;
        TextView titleView;
        ImageView tagView;
        ImageView thumbnailView;
        TextView timeView;
        TextView mingeView;
        TextView leavingsView;
        TextView addressView;

        public ActivityViewHolder(final View itemView) {
            super(itemView);

            categoryView = (TextView) itemView.findViewById(R.id.tv_category);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            tagView = (ImageView) itemView.findViewById(R.id.iv_tag);
            thumbnailView = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            mingeView = (TextView) itemView.findViewById(R.id.tv_minge);
            leavingsView = (TextView) itemView.findViewById(R.id.tv_leavings);
            addressView = (TextView) itemView.findViewById(R.id.tv_address);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the holder's layout position to look up the item, and ignores the click when no
            // item is found there.
            ActivityInfo activity = adapter.getItem(getLayoutPosition());
            if (activity == null) {
                return;
            }

            StringBuilder url = new StringBuilder(activity.getActivityUrl());
            // Adds the customer id only for a logged-in customer; the URL is expected to already
            // have a query string, since "&" is appended directly.
            if (AccountManager.getInstance().isLoggedIn() && AccountManager.getInstance().getCustomer() != null) {
                url.append("&customerId=").append(AccountManager.getInstance().getCustomerId());
            }

            // The share info keeps the activity URL without the customer id.
            PSWebUI.startActivity(StoreActivityUI.this.getContext(), activity.getTitle(),
                    url.toString(), new PSWebUI.ShareInfo(CollectType.ACTIVITY,
                            activity.getId(), activity.getTitle(), activity.getSummary(), activity.getImgUrl(),
                            activity.getActivityUrl()));
        }
    }

    class ActivityAdapter extends BaseRecyclerAdapter<ActivityInfo, ActivityViewHolder> {

        public ActivityAdapter(Context context) {
            super(context);
        }

        @Override
        public ActivityViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return createViewHolder(inflater, parent, viewType);
        }

        protected ActivityViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new ActivityViewHolder(inflater.inflate(R.layout.item_store_activity, parent, false));
        }

        @Override
        public void onBindViewHolder(ActivityViewHolder holder, ActivityInfo activity, int position) {
            holder.categoryView.setText(activity.getCategoryName());
            holder.titleView.setText(activity.getTitle());
            holder.timeView.setText(getString(R.string.store_activity_time_format, activity.getActivityDateStart()));
            holder.mingeView.setText(getString(R.string.store_activity_minge_format, activity.getActivityNumber()));
            // Remaining places are the quota minus the applications; for example, 30 places with
            // 12 applications shows 18.
            holder.leavingsView.setText(getString(R.string.store_activity_leavings_format,
                    activity.getActivityNumber() - activity.getApplyNumber()));
            holder.addressView.setText(getString(R.string.store_activity_address_format, activity.getActivityAddress()));

            // REGISTRATION and END get their own tag icons. Any other state clears the tag, so a
            // recycled row never keeps an old icon.
            if (ActivityState.REGISTRATION.equals(activity.getState())) {
                Picasso.with(getContext())
                        .load(R.mipmap.icon_activity_doing)
                        .resizeDimen(R.dimen.thumbnail_store_activity_tag_width, R.dimen.thumbnail_store_activity_tag_height)
                        .into(holder.tagView);
            } else if (ActivityState.END.equals(activity.getState())) {
                Picasso.with(getContext())
                        .load(R.mipmap.icon_activity_done)
                        .resizeDimen(R.dimen.thumbnail_store_activity_tag_width, R.dimen.thumbnail_store_activity_tag_height)
                        .into(holder.tagView);
            } else {
                holder.tagView.setImageResource(android.R.color.transparent);
            }

            // The default icon is used both while loading and on error, and fit() scales the image
            // to the view's size.
            Picasso.with(getContext())
                    .load(activity.getImgUrl())
                    .placeholder(R.drawable.icon_default)
                    .error(R.drawable.icon_default)
                    .fit()
                    .into(holder.thumbnailView);
        }
    }
}
