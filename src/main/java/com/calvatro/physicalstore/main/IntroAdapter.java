/*
 * Pager adapter for the intro screens, where each item is an Android resource id. bindItemView
 * inflates item_intro only for a new view, caches its ImageView in an IntroUI.IntroPageHolder kept
 * as the view tag, then has Picasso load the resource scaled to fit.
 */
package com.calvatro.physicalstore.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltenor.lykit.base.ListPagerAdapter;
import com.calvatro.physicalstore.R;
import com.squareup.picasso.Picasso;

import java.util.List;

class IntroAdapter extends ListPagerAdapter<Integer>
{
    final IntroUI introUi;

    IntroAdapter(IntroUI introUi, Context context, List<Integer> list)
    {
        super(context, list);
        this.introUi = introUi;
    }

    @Override
    public View getView(Integer item, int position, View convertView, ViewGroup container)
    {
        return this.bindItemView(item, position, convertView, container);
    }

    public View bindItemView(Integer item, int position, View convertView, ViewGroup container)
    {
        // ready holder.
        IntroUI.IntroPageHolder holder;
        if (convertView == null)
        {
            holder = new IntroUI.IntroPageHolder();
            convertView = this.getLayoutInflater().inflate(R.layout.item_intro, null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_intro);
            convertView.setTag(holder);
        }
        else
        {
            holder = (IntroUI.IntroPageHolder) convertView.getTag();
        }
        // bind data.
        if (item != 0)
        {
            Picasso.with(this.getContext()).load(item).fit().into(holder.image);
        }
        // return view
        return convertView;
    }
}
