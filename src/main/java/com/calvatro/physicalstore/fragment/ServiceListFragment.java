/*
 * Lists store services for the logged-in customer on the date given in the "ArgDate" argument. A
 * refresh sends a single request with the customer's id and key, and ServiceListCallback puts the
 * result into the adapter, which shows each service's name, description and count. Each answer
 * replaces the whole list.
 */
package com.calvatro.physicalstore.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltenor.lykit.base.BaseRecyclerAdapter;
import com.veltenor.lykit.view.SimpleViewHolder;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.common.model.StoreServiceInfo;
import com.calvatro.physicalstore.common.ui.PSListFragment;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.ApiClient;

/**
 * 服务项目列表
 */
public class ServiceListFragment extends PSListFragment {

    /**
     * Stays null when no arguments were given, and is sent to the server as is.
     */
    private String date;

    ServiceAdapter adapter;

    protected BaseRecyclerAdapter getServiceAdapter() {
        return adapter;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return getServiceAdapter();
    }

    @Override
    public void onBeginRefresh() {
        CustomerInfo customer = AccountManager.getInstance().getCustomer();
        // With no logged-in customer there is nothing to request, so only the refresh spinner and
        // the waiting dialog are stopped.
        if (customer == null) {
            if (getRefreshHelper() != null) {
                getRefreshHelper().refreshLayout.endRefreshing();
            }
            dismissWaitingDialog();
        } else {
            // ServiceListCallback closes the waiting dialog and ends refreshing when the answer
            // arrives.
            ApiClient.newInstance().storeServiceList(customer.getId(), date, customer.getKey(),
                    new ServiceListCallback(this));
        }
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        if (getArguments() != null) {
            date = getArguments().getString("ArgDate");
        }
        // Created after the date is read; the callback writes rows into it directly.
        adapter = new ServiceAdapter(getActivity());

    }

    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        super.onLoadData(savedInstanceState);
        showWaitingDialog();
        // The dialog shown first is closed on both paths of onBeginRefresh: directly when no
        // customer is logged in, otherwise by ServiceListCallback.
        onBeginRefresh();
    }

    class ServiceAdapter extends BaseRecyclerAdapter {

        public ServiceAdapter(Context context) {
            super(context);
        }

        public ServiceViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            // Rows use the item_daily layout, inflated without being attached to the parent.
            return new ServiceViewHolder(inflater.inflate(R.layout.item_daily, parent, false));
        }

        public void bindItem(ServiceViewHolder holder, final StoreServiceInfo serviceInfo, int position) {
            holder.titleView.setText(serviceInfo.getName());
            holder.contentView.setText(serviceInfo.getDescription());
            // The count gets a fixed suffix, so a service with num 3 shows "3次".
            holder.countView.setText(serviceInfo.getNum() + "次");
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder holder, Object data, int position) {
            // The casts rely on the items being StoreServiceInfo and on the holders coming from
            // createViewHolder.
            bindItem((ServiceViewHolder) holder, (StoreServiceInfo) data, position);
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return createViewHolder(inflater, parent, viewType);
        }
    }

    /**
     * Keeps the three text views found by id at creation, so binding does not search the layout
     * again.
     */
    private class ServiceViewHolder extends SimpleViewHolder {
        private TextView titleView;
        private TextView contentView;
        private TextView countView;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            countView = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }

}
