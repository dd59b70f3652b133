/*
 * Shows the tag strings from the ArgTags argument in one horizontal row. The adapter is created in
 * onInitData and filled in onInitView, which then turns the helper's layout manager horizontal.
 * Tags are for display only: no click listener is set, and the list has no refresh.
 */
package com.calvatro.physicalstore.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltenor.lykit.base.BaseRecyclerAdapter;
import com.veltenor.lykit.util.DensityUtils;
import com.veltenor.lykit.view.SimpleViewHolder;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.ui.PSListFragment;

import java.util.ArrayList;

/**
 * 标签列表
 */
public class TagListFragment extends PSListFragment {
	
	private TagListAdapter adapter;
	private ArrayList<String> tags;

	protected BaseRecyclerAdapter getTagListAdapter() {
		return adapter;
	}
	
	/**
	 * Tags come only from the arguments, so pull-to-refresh is turned off.
	 */
	@Override
	public boolean canRefresh() {
		return false;
	}
	
	@Override
	protected RecyclerView.Adapter getAdapter() {
		return getTagListAdapter();
	}
	
	@Override
	protected void onInitData(Bundle savedInstanceState) {
		super.onInitData(savedInstanceState);
		
		// Left empty here. onInitView fills it, so that method depends on this one having run
		// first.
		adapter = new TagListAdapter(getActivity());
	}
	
	@Override
	protected void onInitView(View rootView) {
		super.onInitView(rootView);
		
		// Without arguments, the row stays empty. tags holds the same list the adapter shows.
		if(getArguments() != null) {
			tags = getArguments().getStringArrayList("ArgTags");
			adapter.setItems(tags);
			adapter.notifyDataSetChanged();
		}
		
		// RecyclerViewHelper's default layout manager is a LinearLayoutManager; the tags run in
		// one horizontal row.
		LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerViewHelper().recyclerView.getLayoutManager();
		// Requires the layout manager to still be a LinearLayoutManager; any other type makes this
		// cast throw ClassCastException.
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		// Shifts laid-out children 8 dp to the right; before the first layout there are none, so
		// the row's spacing comes from item_tag's margins. The (int) cast drops the fractional
		// pixel part of the 8 dp value.
		layoutManager.offsetChildrenHorizontal((int)DensityUtils.dpToPx(getActivity(), 8));
	}

	/**
	 * Static, so it holds no reference to the fragment; it needs only the tag text view.
	 */
	private static class TagListViewHolder extends SimpleViewHolder {
		TextView tagView;
		public TagListViewHolder(View itemView) {
			super(itemView);
			tagView = (TextView)itemView.findViewById(R.id.tv_tag);
		}
	}

	private class TagListAdapter extends BaseRecyclerAdapter {

		public TagListAdapter(Context context) {
			super(context);
		}

		@Override
		public SimpleViewHolder onCreateViewHolder(LayoutInflater inflater,
				ViewGroup parent, int viewType) {
			return inflateTagViewHolder(inflater, parent, viewType);
		}

		@Override
		public void onBindViewHolder(SimpleViewHolder holder, Object object,
				int position) {
			bindTagViewHolder((TagListViewHolder)holder, (String)object, position);
		}

		public TagListViewHolder inflateTagViewHolder(LayoutInflater inflater,
				ViewGroup parent, int viewType) {
			return new TagListViewHolder(inflater.inflate(R.layout.item_tag, parent, false));
		}
		
		/**
		 * Sets only the text, since tag views here take no clicks.
		 */
		public void bindTagViewHolder(TagListViewHolder holder, String tag, int position) {
			holder.tagView.setText(tag);
		}
	}
}
