/*
 * Shows tag strings in a three-column staggered grid and passes each tap to a TagClickListener
 * with the tapped tag's text. The first tags come from the ArgTagWordList argument. After that,
 * any SearchEvent whose type equals this fragment's ArgType replaces the whole list. The fragment
 * itself is the click listener of every tag view, and it stays registered on EventBus from
 * onCreate to onDestroy.
 */
package com.calvatro.physicalstore.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltenor.lykit.base.BaseRecyclerAdapter;
import com.veltenor.lykit.view.SimpleViewHolder;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.ui.PSListFragment;
import com.calvatro.physicalstore.fragment.event.SearchEvent;
import com.calvatro.physicalstore.fragment.event.SearchEvent.SearchType;

import de.greenrobot.event.EventBus;

/**
 * 方格标签列表
 */
public class TagGridFragment extends PSListFragment implements android.view.View.OnClickListener {

	/**
	 * Null until setTagClickListener is called; while it is null, taps are ignored.
	 */
	private TagClickListener tagClickListener;
	private TagGridAdapter adapter;
	/**
	 * Read from the ArgType argument and left null without arguments, in which case no SearchEvent
	 * matches.
	 */
	private SearchType tagType;

	protected BaseRecyclerAdapter getTagGridAdapter() {
		return adapter;
	}
	
	/**
	 * 监听标签被单击事件
	 */
	public interface TagClickListener {
		public void onTagClick(View tagView, String tag);
	}
	
	/**
	 * Tags come from the arguments and from events, so pull-to-refresh is turned off.
	 */
	@Override
	public boolean canRefresh() {
		return false;
	}
	
	@Override
	protected RecyclerView.Adapter getAdapter() {
		return getTagGridAdapter();
	}
	
	/**
	 * 设置标签被单击事件监听器
	 */
	public void setTagClickListener(TagClickListener tagClickListener) {
		this.tagClickListener = tagClickListener;
	}
	
	
	@Override
	public void onClick(View v) {
		if(tagClickListener != null) {
			// bindTagViewHolder stores the tag string as the view's tag, so this is the same text
			// the view shows.
			String tag = (String) v.getTag();
			tagClickListener.onTagClick(v, tag);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	public void onEventMainThread(SearchEvent event) {
		// Only events for this grid's type are taken, so a SearchEvent for another type leaves
		// this grid unchanged.
		if(event != null && event.type != null && event.type == tagType) {
			// The event's keywords replace the items rather than being added to them.
			adapter.setItems(event.keywords);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onInitData(Bundle savedInstanceState) {
		super.onInitData(savedInstanceState);
		adapter = new TagGridAdapter(getActivity());
		if(getArguments() != null) {
			tagType = (SearchType) getArguments().getSerializable("ArgType");
			adapter.setItems(getArguments().getStringArrayList("ArgTagWordList"));
		}
	}

	@Override
	protected void onInitView(View rootView) {
		super.onInitView(rootView);
		
		// Replaces the helper's default layout manager with three vertical spans.
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
		getRecyclerViewHelper().recyclerView.setLayoutManager(layoutManager);
	}

	private class TagGridAdapter extends BaseRecyclerAdapter {

		public TagGridAdapter(Context context) {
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
			bindTagViewHolder((TagGridViewHolder)holder, (String)object, position);
		}

		

		public TagGridViewHolder inflateTagViewHolder(LayoutInflater inflater,
				ViewGroup parent, int viewType) {
			return new TagGridViewHolder(inflater.inflate(R.layout.item_tag_grid, parent, false));
		}
		
		public void bindTagViewHolder(TagGridViewHolder holder, String tag, int position) {
			holder.tagView.setText(tag);
			holder.tagView.setTag(tag);
		}
	}
	
	private class TagGridViewHolder extends SimpleViewHolder {
		TextView tagView;

		public TagGridViewHolder(View itemView) {
			super(itemView);
			tagView = (TextView)itemView.findViewById(R.id.tv_tag);
			
			// Set once when the holder is created. Rebinding changes only the text and the tag, so
			// the listener never needs to be set again.
			tagView.setOnClickListener(TagGridFragment.this);
		}
	}
}
