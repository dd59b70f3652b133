/*
 * Shows a customer's food for one date as groups, each group header followed by its foods with
 * their counts. onInitData reads the date from the arguments and builds the adapter, and
 * onLoadData shows a waiting dialog and refreshes. A refresh asks ApiClient for the logged-in
 * customer's food groups for that date, passing the customer's id and key. The reply is handed to
 * FoodGroupCallback.
 */
package com.calvatro.physicalstore.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltenor.lykit.base.BaseGroupAdapter;
import com.veltenor.lykit.view.SimpleViewHolder;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.common.model.FoodGroupInfo;
import com.calvatro.physicalstore.common.model.FoodInfo;
import com.calvatro.physicalstore.common.ui.PSListFragment;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.ApiClient;

import java.util.List;

public class MealListFragment extends PSListFragment {
	/**
	 * Null when the fragment has no arguments, and passed on as is to the request.
	 */
	private String date;
	/**
	 * Package-private rather than private. It is created in onInitData, so getAdapter returns null
	 * before that.
	 */
	MealGroupAdapter adapter;

	
	@Override
	protected RecyclerView.Adapter getAdapter() {
		return this.adapter;
	}

	@Override
	public void onBeginRefresh() {
		// Read on each refresh, so a login or logout between refreshes takes effect.
		CustomerInfo customer = AccountManager.getInstance().getCustomer();
		// With no logged-in customer no request is made. The refresh indicator and the waiting
		// dialog are ended so they do not stay up.
		if(customer == null) {
			if(this.getRefreshHelper() != null) {
				this.getRefreshHelper().refreshLayout.endRefreshing();
			}
			this.dismissWaitingDialog();
		} else {
			ApiClient.newInstance().foodGroupList(customer.getId(), date,
					customer.getKey(), new FoodGroupCallback(this));
		}
	}

	@Override
	protected void onLoadData(Bundle savedInstanceState) {
		super.onLoadData(savedInstanceState);
		// Shown before the first request; the no-customer path in onBeginRefresh dismisses it
		// directly.
		this.showWaitingDialog();
		this.onBeginRefresh();
	}

	@Override
	protected void onInitData(Bundle savedInstanceState) {
		super.onInitData(savedInstanceState);
		if(this.getArguments() != null) {
			date = this.getArguments().getString("ArgDate");
		}
		this.adapter = new MealGroupAdapter(this.getActivity());
	}

	class MealGroupAdapter extends BaseGroupAdapter {

		public MealGroupAdapter(Context context) {
			super(context);
		}

		@Override
		protected SimpleViewHolder createHeaderHolder(ViewGroup parent,
				int viewType) {
			// Group headers use the group holder.
			return this.createGroupHolder(parent, viewType);
		}

		protected void bindGroup(MealGroupHolder holder,
				int headerPosition, FoodGroupInfo item) {
			// A null group leaves the recycled header's previous name in place.
			if(item != null) {
				holder.groupText.setText(item.getName());
			}
		}

		@Override
		protected void bindHeader(SimpleViewHolder holder,
				int headerPosition, Object item) {
			this.bindGroup((MealGroupHolder)holder, headerPosition, (FoodGroupInfo) item);
		}

		protected void bindItem(MealItemHolder holder,
				int headerPosition, int childPosition, FoodInfo item) {
			if(item != null) {
				holder.titleText.setText(item.getName());
				// The count is shown with a fixed suffix appended.
				holder.countText.setText(item.getNum()+"\u4efd");
			}
		}

		@Override
		protected void bindChild(SimpleViewHolder holder,
				int headerPosition, int childPosition, Object item) {
			this.bindItem((MealItemHolder)holder, headerPosition, childPosition, (FoodInfo) item);
		}

		@Override
		protected SimpleViewHolder createItemHolder(ViewGroup parent,
				int viewType) {
			// Food rows use the item holder.
			return this.createFoodHolder(parent, viewType);
		}

		protected MealGroupHolder createGroupHolder(ViewGroup parent, int viewType) {
			return new MealGroupHolder(this.getLayoutInflater().inflate(R.layout.item_meal_group,
					parent, false));
		}

		protected MealItemHolder createFoodHolder(ViewGroup parent, int viewType) {
			// Inflates from the adapter's context, while group headers use the adapter's own
			// inflater.
			return new MealItemHolder(LayoutInflater.from(this.getAdapterContext())
					.inflate(R.layout.item_meal, parent,
							false));
		}

		@Override
		protected boolean isHeader(int position) {
			return true;
		}

		@Override
		protected List<FoodInfo> getChildren(
				int position) {
			// A missing group yields null children.
			FoodGroupInfo info = (FoodGroupInfo) this.getGroup(position);
			return info == null?null:info.getFoodList();
		}

	}

	/**
	 * Holder for a group header row, showing only the group name.
	 */
	private class MealGroupHolder extends SimpleViewHolder {
		private TextView groupText;

		public MealGroupHolder(View root) {
			super(root);
			this.groupText = (TextView) root.findViewById(R.id.tv_group);
		}
		
	}
	
	/**
	 * Holder for one food row, showing its name and count.
	 */
	private class MealItemHolder extends SimpleViewHolder {
		private TextView titleText;
		private TextView countText;

		public MealItemHolder(View root) {
			super(root);
			this.titleText = (TextView) root.findViewById(R.id.tv_title);
			this.countText = (TextView) root.findViewById(R.id.tv_count);
		}
		
	}

}
