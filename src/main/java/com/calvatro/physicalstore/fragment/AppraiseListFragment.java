/*
 * Lists the reviews of one goods item, each review shown as a group header followed by its
 * replies. onInitData reads the goods id from the arguments and builds the adapter, and onLoadData
 * shows a waiting dialog and starts a refresh. A refresh asks ApiClient for page 1 with 10 rows
 * and load-more asks for the next page. The two page callbacks write pageInfo and the adapter's
 * groups back into this fragment.
 */
package com.calvatro.physicalstore.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltenor.lykit.base.BaseGroupAdapter;
import com.veltenor.lykit.util.DensityUtils;
import com.veltenor.lykit.util.ListUtils;
import com.veltenor.lykit.view.SimpleViewHolder;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.helper.GradeHelper;
import com.calvatro.physicalstore.common.model.AppraiseInfo;
import com.calvatro.physicalstore.common.model.AppraiseReplyInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.ui.PSListFragment;
import com.calvatro.physicalstore.main.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class AppraiseListFragment extends PSListFragment {
	/**
	 * Package-private, like pageInfo, because the page callbacks update its groups and notify it
	 * directly.
	 */
	AppraiseAdapter adapter;
	/**
	 * Last page returned by either callback. It is null until the first page arrives, and while
	 * null it blocks load-more.
	 */
	PageInfo pageInfo;
	/**
	 * Stays 0 when the fragment has no arguments.
	 */
	private long goodsId;

	@Override
	protected RecyclerView.Adapter getAdapter() {
		return this.getAppraiseAdapter();
	}

	protected AppraiseAdapter getAppraiseAdapter() {
		return adapter;
	}

	@Override
	public boolean canLoadMore() {
		return true;
	}

	@Override
	public boolean onBeginLoadMore() {
		// Example: with currentPage 2 and a next page flagged, page 3 is requested. Returning
		// false when no page is loaded yet, or none remains, tells the list there is nothing more
		// to load.
		if (pageInfo != null && pageInfo.isHasNextPage()) {
			ApiClient.newInstance().appraiseList(goodsId,
					pageInfo.getCurrentPage() + 1, 10,
					new AppraiseNextPageCallback(this));
			return true;
		}
		return false;
	}

	@Override
	public void onBeginRefresh() {
		ApiClient.newInstance().appraiseList(goodsId, 1, 10,
				new AppraiseFirstPageCallback(this));
	}

	@Override
	protected void onLoadData(Bundle savedInstanceState) {
		super.onLoadData(savedInstanceState);
		// Shown before the first request; AppraiseFirstPageCallback dismisses it when the reply
		// arrives.
		showWaitingDialog();
		onBeginRefresh();
	}

	@Override
	protected void onInitData(Bundle savedInstanceState) {
		super.onInitData(savedInstanceState);
		if (getArguments() != null) {
			goodsId = getArguments().getLong("ArgGoodsId");
		}
		// Created here, so getAdapter returns null until this has run.
		adapter = new AppraiseAdapter(getActivity());
	}

	class AppraiseAdapter extends BaseGroupAdapter {

		public AppraiseAdapter(Context context) {
			super(context);
		}

		@Override
		protected SimpleViewHolder createHeaderHolder(ViewGroup parent,
				int viewType) {
			return createAppraiseHolder(parent, viewType);
		}

		protected void bindAppraise(AppraiseHeaderHolder holder,
				int headerPosition, AppraiseInfo item) {
			// A null group leaves the recycled holder's previous text and images in place.
			if (item != null) {
				holder.nameText.setText(GradeHelper.gradeUserName(item
						.getCustomerName()));
				holder.gradeText.setText(GradeHelper.parseGrade(
						this.getAdapterContext(), item.getEstimate()));
				holder.timeText.setText(item.getCreateDate());
				holder.contentText.setText(item.getContent());
				if (ListUtils.isEmpty(item.getAppraiseImgList())) {
					// With no images the grid is hidden so it takes no space.
					holder.gradeImage.setVisibility(View.GONE);
				} else {
					ArrayList<String> imagePathList = AppraiseInfo
							.imagePathList(item.getAppraiseImgList());
					holder.gradeImage.setVisibility(View.VISIBLE);
					// one row for up to four images, two rows otherwise
					int row = imagePathList.size() <= 4 ? 1 : 2;
					// Example: six images give row 2, so the height is twice 93dp converted to
					// pixels; three images give a single 93dp row.
					holder.gradeImage.getLayoutParams().height = row
							* (int) DensityUtils.dpToPx(this.getAdapterContext(),
									93.0F);
					holder.gradeImage.setImagePathList(imagePathList);
				}
			}
		}

		@Override
		protected void bindHeader(SimpleViewHolder holder,
				int headerPosition, Object item) {
			this.bindAppraise((AppraiseHeaderHolder) holder, headerPosition,
					(AppraiseInfo) item);
		}

		protected void bindReply(AppraiseReplyHolder holder,
				int headerPosition, int childPosition, AppraiseReplyInfo item) {
			if (item != null) {
				holder.replyText.setText(item.getContent());
			}
		}

		@Override
		protected void bindChild(SimpleViewHolder holder,
				int headerPosition, int childPosition, Object item) {
			this.bindReply((AppraiseReplyHolder) holder, headerPosition,
					childPosition, (AppraiseReplyInfo) item);
		}

		@Override
		protected SimpleViewHolder createItemHolder(ViewGroup parent,
				int viewType) {
			return createReplyHolder(parent, viewType);
		}

		protected AppraiseHeaderHolder createAppraiseHolder(ViewGroup parent,
				int viewType) {
			return new AppraiseHeaderHolder(getLayoutInflater().inflate(
					R.layout.item_grade_head, parent, false));
		}

		protected AppraiseReplyHolder createReplyHolder(ViewGroup parent,
				int viewType) {
			return new AppraiseReplyHolder(getLayoutInflater().inflate(
					R.layout.item_grade_reply, parent, false));
		}

		@Override
		protected boolean isHeader(int position) {
			return true;
		}

		@Override
		protected List<AppraiseReplyInfo> getChildren(
				int position) {
			// A missing group yields null children rather than an empty list.
			AppraiseInfo info = (AppraiseInfo) this.getGroup(position);
			return info == null ? null : info.getAppraiseReplyList();
		}

	}

	/**
	 * Holds the single reply text view for a child row.
	 */
	private class AppraiseReplyHolder extends SimpleViewHolder {
		TextView replyText;

		public AppraiseReplyHolder(View root) {
			super(root);
			this.replyText = (TextView) root.findViewById(R.id.tv_reply);
		}

	}

	private class AppraiseHeaderHolder extends SimpleViewHolder {
		TextView nameText;
		TextView gradeText;
		TextView timeText;
		TextView contentText;
		GradeImageView gradeImage;

		public AppraiseHeaderHolder(View root) {
			super(root);
			this.nameText = (TextView) root.findViewById(R.id.tv_name);
			this.gradeText = (TextView) root.findViewById(R.id.tv_grade);
			this.timeText = (TextView) root.findViewById(R.id.tv_time);
			this.contentText = (TextView) root.findViewById(R.id.tv_content);
			this.gradeImage = (GradeImageView) root
					.findViewById(R.id.gradeImageView);
			// The image grid is configured once per holder here, so bindAppraise only sets its
			// height and image paths.
			this.gradeImage.setupGrid(getActivity(), null, false);
		}

	}

}
