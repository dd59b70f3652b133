/*
 * Shows the goods of an order awaiting confirmation as a list framed by a customer-address header
 * row and an invoice footer row, with optional plus and minus buttons on each goods row. The goods
 * list and the modify flag are read from the fragment arguments in onInitData, which then builds
 * the adapter. A quantity click changes the OrderGoodsInfo fetched from the adapter in place,
 * rebinds that row and posts the fragment's goods list in an OrderGoodsChangedEvent. A MODIFY
 * customer event from the EventBus redraws the header with the current customer.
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
import com.veltenor.lykit.util.ListUtils;
import com.veltenor.lykit.util.StringUtils;
import com.veltenor.lykit.view.SimpleViewHolder;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.helper.PriceHelper;
import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.common.model.OrderGoodsInfo;
import com.calvatro.physicalstore.common.ui.PSListFragment;
import com.calvatro.physicalstore.customer.EditProfileUI;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.event.EventMessage;
import com.calvatro.physicalstore.order.event.OrderGoodsChangedEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OrderConfirmFragment extends PSListFragment {

    /**
     * Returns the adapter field, which is null until onInitData has run; getAdapter hands this to
     * the base list fragment.
     */
    protected BaseRecyclerAdapter getGoodsAdapter() {
        return adapter;
    }

    private GoodsAdapter adapter;

    /**
     * Read from the "ArgGoodsConfirm" argument and stays null when there are no arguments;
     * getItemCount checks this field, so when ListUtils.isEmpty reports it empty the list has no
     * rows at all, not even the header or footer.
     */
    private List<OrderGoodsInfo> goods;
    /**
     * Defaults to false when the argument is absent; it is only read at bind time to show or hide
     * the plus and minus buttons, and onClick does not check it.
     */
    private boolean canModifyCount;

    @Override
    public boolean canRefresh() {
        // The list comes only from the arguments, so pull-to-refresh is turned off.
        return false;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return getGoodsAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and undone in onDestroy with EventBus.getDefault().unregister(this); the two calls must stay
        // paired across the lifecycle.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only MODIFY is handled; other types and a null type are ignored.
     */
    public void onEventMainThread(EventMessage<CustomerInfo> event) {
        if (event != null && event.type != null) {
            switch (event.type) {
                case MODIFY:
                    if (adapter != null) {
                        // Rebinds only row 0, the address header, whose bind reads the customer
                        // again from AccountManager.
                        adapter.notifyItemChanged(0);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast: the "ArgGoodsConfirm" extra must hold a serializable List of
            // OrderGoodsInfo, or this throws ClassCastException.
            goods = (List<OrderGoodsInfo>) getArguments().getSerializable("ArgGoodsConfirm");
            canModifyCount = getArguments().getBoolean("ArgCanModifyCount", false);
        }
        // Built after goods is read so the adapter gets the argument list; when arguments are
        // missing it gets null.
        adapter = new GoodsAdapter(getActivity(), goods);
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);
        // An OrderGoodsChangedEvent carrying the initial list is posted once the view exists.
        // Another is posted after every quantity change in GoodsViewHolder.
        EventBus.getDefault().post(new OrderGoodsChangedEvent(goods));
    }

    private class GoodsAdapter extends BaseRecyclerAdapter {

        /**
         * Maps an adapter position to a goods entry by undoing the header offset, so position 3
         * reads list index 2. Header and footer positions return null, which onClick uses to
         * ignore them and which bindGoodsViewHolder never dereferences for those types.
         */
        public OrderGoodsInfo getGoodsItem(int position) {
            final Object item;
            switch (getItemViewType(position)) {
                default:
                    item = null;
                    break;
                case 2:
                    item = super.getItem(position - 1);
                    break;
            }
            return (OrderGoodsInfo) item;
        }

        public GoodsAdapter(Context context, List<OrderGoodsInfo> list) {
            super(context, list);
        }

        @Override
        public Object getItem(int position) {
            return getGoodsItem(position);
        }

        @Override
        public int getItemCount() {
            // Wraps the goods in one header and one footer: 3 goods give 5 rows, position 0 the
            // header, 1 to 3 the goods and 4 the footer.
            return ListUtils.isEmpty(goods) ? 0 : super.getItemCount() + 2;
        }

        // 0: address header, 1: invoice footer, 2: goods item
        @Override
        public int getItemViewType(int position) {
            // Depends on getItemCount, so with 5 rows position 0 gives 0, position 4 gives 1 and
            // positions 1 to 3 give 2. The checks run in this order, so position 0 is always the
            // header.
            return position == 0 ?
                    0 :
                    position == getItemCount() - 1 ? 1 : 2;
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder holder, Object item, int position) {
            // The item comes from getItem and is null for header and footer rows; only the goods
            // branch reads it.
            bindGoodsViewHolder(holder, (OrderGoodsInfo) item, position);
        }

        public void bindGoodsViewHolder(SimpleViewHolder holder, OrderGoodsInfo data, int position) {
            // Switches on the holder's own view type, so each cast below matches the holder
            // onCreateViewHolder built for that type; type 1, the invoice footer, binds nothing.
            switch (holder.getItemViewType()) {
                case 0:
                    // The customer is read at every bind rather than kept, which is what lets the
                    // MODIFY handler's rebind show new data; with no customer the header keeps
                    // whatever text it had.
                    CustomerInfo customer = AccountManager.getInstance().getCustomer();
                    if (customer != null) {
                        AddressViewHolder h = (AddressViewHolder) holder;
                        // A null or empty name is passed as an empty string, so String formatting
                        // never prints the word null in the title.
                        h.titleView.setText(getString(R.string.common_receive_format, StringUtils.isEmpty(customer.getName()) ? "" : customer.getName(), customer.getPhoneNo()));
                        h.contentView.setText(customer.getAddress());
                    }
                    break;
                case 2:
                    GoodsViewHolder h = (GoodsViewHolder) holder;
                    h.nameView.setText(data.getName());
                    h.priceView.setText(getString(R.string.common_price_symbol_format, PriceHelper.parsePrice(data.getPrice())));
                    h.countView.setText(data.getQuantity() + "");
                    // Quantity times unit price, formatted the same way as the unit price, so 3
                    // items at 2 give a total of 6.
                    h.totalPriceView.setText(getString(R.string.common_price_symbol_format, PriceHelper.parsePrice(data.getQuantity() * data.getPrice())));
                    // Visibility is set in both branches because a recycled holder keeps whatever
                    // a previous bind left.
                    if (canModifyCount) {
                        h.reduceButton.setVisibility(View.VISIBLE);
                        h.plusButton.setVisibility(View.VISIBLE);
                    } else {
                        h.reduceButton.setVisibility(View.GONE);
                        h.plusButton.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            // View type 0 builds the address header, 1 the invoice footer, and any other value a
            // goods row.
            return viewType == 0 ?
                    new AddressViewHolder(inflater.inflate(R.layout.item_order_address, parent, false)) :
                    viewType == 1 ?
                            new InvoiceViewHolder(inflater.inflate(R.layout.item_order_invoice, parent, false)) :
                            new GoodsViewHolder(inflater.inflate(R.layout.item_order_confirm, parent, false));

        }
    }

    private class GoodsViewHolder extends SimpleViewHolder implements View.OnClickListener {
        public TextView nameView;
        public TextView priceView;
        public TextView countView;
        public TextView totalPriceView;

        public View reduceButton;
        public View plusButton;

        public GoodsViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            priceView = (TextView) view.findViewById(R.id.tv_price);
            countView = (TextView) view.findViewById(R.id.tv_count);
            totalPriceView = (TextView) view.findViewById(R.id.tv_price_total);

            reduceButton = view.findViewById(R.id.btn_reduce);
            plusButton = view.findViewById(R.id.btn_plus);

            reduceButton.setOnClickListener(this);
            plusButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the row's current position and getGoodsItem removes the
            // header offset; a null result means the click did not come from a goods row and is
            // ignored.
            OrderGoodsInfo item = adapter.getGoodsItem(getLayoutPosition());
            if (item != null) {
                switch (v.getId()) {
                    case R.id.btn_reduce:
                        // The quantity never drops below 1: 2 becomes 1, while at 1 the minus
                        // click leaves it unchanged and shows a toast instead.
                        if (item.getQuantity() - 1 > 0) {
                            item.setQuantity(item.getQuantity() - 1);
                        } else {
                            showToast("受不了了，宝贝不能再减少了");
                        }
                        break;
                    case R.id.btn_plus:
                        item.setQuantity(item.getQuantity() + 1);
                        break;
                }
                // Runs for both buttons, including a refused minus, so the row is rebound and the
                // whole goods list is posted again after every click.
                adapter.notifyItemRangeChanged(getLayoutPosition(), 1);
                EventBus.getDefault().post(new OrderGoodsChangedEvent(goods));
            }
        }
    }

    private class AddressViewHolder extends SimpleViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView contentView;

        public AddressViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            // The whole header row is clickable and opens profile editing.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            EditProfileUI.start(getActivity());
        }
    }

    private class InvoiceViewHolder extends SimpleViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView contentView;

        public InvoiceViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

}
