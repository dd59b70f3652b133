/*
 * Binds GoodsInfo items into recycler rows: the base adapter calls onCreateViewHolder and
 * onBindViewHolder, which pass straight to createItemViewHolder and bindItem. Each holder looks up
 * its views once when it is created and listens for clicks on the whole row. A click reads the
 * item at the holder's layout position from the adapter and opens the detail screen with that
 * whole GoodsInfo object.
 */
package com.calvatro.physicalstore.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltenor.lykit.base.BaseRecyclerAdapter;
import com.veltenor.lykit.view.SimpleViewHolder;
import com.squareup.picasso.Picasso;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.helper.PriceHelper;
import com.calvatro.physicalstore.common.model.GoodsInfo;
import com.calvatro.physicalstore.goods.GoodsDetailUI;

/**
 * Goods list rows (thumbnail, name, summary, price, market price); tapping a row opens its
 * detail screen.
 */
public class GoodsAdapter extends BaseRecyclerAdapter<GoodsInfo, GoodsAdapter.GoodsViewHolder> {

    public GoodsAdapter(Context context) {
        super(context);
    }

    public GoodsViewHolder createItemViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        return new GoodsViewHolder(layoutInflater.inflate(R.layout.item_goods, viewGroup, false));
    }

    public void bindItem(GoodsViewHolder holder, GoodsInfo item, int position) {
        holder.nameView.setText(item.getName());
        holder.summaryView.setText(item.getSummary());
        // Both amounts are int fields passed through PriceHelper.parsePrice and then into their
        // own format strings.
        holder.priceView.setText(getString(R.string.common_price_symbol_format, PriceHelper.parsePrice(item.getPrice())));
        holder.originalPriceView.setText(getString(R.string.goods_original_format, PriceHelper.parsePrice(item.getMarketPrice())));
        // The placeholder and error drawable are the same, so a row whose image is loading or has
        // failed shows the default icon. Both sides are sized from thumbnail_goods, which gives a
        // square center-cropped thumbnail.
        Picasso.with(getContext()).load(item.getImgUrl())
                .placeholder(R.drawable.icon_default)
                .error(R.drawable.icon_default)
                .resizeDimen(R.dimen.thumbnail_goods, R.dimen.thumbnail_goods)
                .centerCrop().into(holder.thumbnailView);
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, GoodsInfo item, int position) {
        // Binding is done entirely by bindItem, so changes to the row contents belong there.
        bindItem(holder, item, position);
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(layoutInflater, viewGroup, viewType);
    }

    public class GoodsViewHolder extends SimpleViewHolder implements View.OnClickListener {
        ImageView thumbnailView;
        TextView nameView;
        TextView summaryView;
        TextView priceView;
        TextView originalPriceView;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder rather than on every bind, since the holder
            // is reused for other rows.
            thumbnailView = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            summaryView = (TextView) itemView.findViewById(R.id.tv_summary);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            originalPriceView = (TextView) itemView.findViewById(R.id.tv_original);
            // The market price is shown struck through.
            originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // The whole row is the click target, so a tap anywhere in the item reaches this
            // holder's onClick.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The row is found by layout position, like the other lists of the app.
            GoodsInfo goods = getItem(getLayoutPosition());
            // When getItem gives no item for the position, the click does nothing.
            if (goods != null) {
                GoodsDetailUI.start(getContext(), goods);
            }
        }
    }
}
