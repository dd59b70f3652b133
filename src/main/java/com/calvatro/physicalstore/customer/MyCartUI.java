/*
 * Hosts the cart screen. A CartFragment lists the items, while this activity owns the bottom bar
 * (select-all box, total price, settlement button) and the delete menu action. It never reads cart
 * items itself. It talks to the fragment only through EventBus: it posts CartEvent actions for
 * check-all, uncheck-all, settlement and delete, and it receives PageRequest summaries that redraw
 * the bar. start sends logged-out users to the login screen instead.
 */
package com.calvatro.physicalstore.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.helper.PriceHelper;
import com.calvatro.physicalstore.common.model.CartInfo;
import com.calvatro.physicalstore.common.ui.PSActivity;
import com.calvatro.physicalstore.fragment.CartFragment;
import com.calvatro.physicalstore.fragment.event.CartEvent;
import com.calvatro.physicalstore.fragment.event.PageRequest;
import com.calvatro.physicalstore.login.LoginUI;
import com.calvatro.physicalstore.main.AccountManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyCartUI extends PSActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private CheckBox selectAllBox;
    private TextView priceView;
    private TextView commitView;
    private List<CartInfo> cartItems;

    public static void start(Context context) {
        if (AccountManager.getInstance().isLoggedIn()) {
            context.startActivity(new Intent(context, MyCartUI.class));
        } else {
            LoginUI.launch(context);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This fires on code-driven changes as well as taps, which is why onEventMainThread
        // detaches it while syncing the box.
        EventBus.getDefault().post(new CartEvent(isChecked ? CartEvent.CartAction.CHECK_ALL : CartEvent.CartAction.UNCHECK_ALL));
    }

    @Override
    public void onClick(View v) {
        // Only the commit button registers this listener, so any click here is a request to settle
        // the checked items.
        EventBus.getDefault().post(new CartEvent(CartEvent.CartAction.SETTLEMENT));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_my_cart);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_my_cart, menu);
        return true;
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(PageRequest pageRequest) {
        if (pageRequest != null) {
            // Update the check-all box without triggering its listener
            selectAllBox.setOnCheckedChangeListener(null);
            // Checked only when itemCount is positive and equals checkedCount, e.g. 3 and 3. An empty
            // cart leaves the box unchecked.
            selectAllBox.setChecked(pageRequest.itemCount > 0 && pageRequest.checkedCount == pageRequest.itemCount);
            // The total is formatted by PriceHelper into the price-symbol string, and the button
            // shows how many items are checked.
            priceView.setText(getString(R.string.common_price_symbol_format, PriceHelper.parsePrice(pageRequest.totalPrice)));
            commitView.setText(getString(R.string.me_order_foot_up_format, pageRequest.checkedCount));
            // The listener is reattached only after the box is updated, so later user taps post
            // events again.
            selectAllBox.setOnCheckedChangeListener(this);
        }
    }

    @Override
    protected void onInitData(Intent intent) {
        super.onInitData(intent);
        cartItems = new ArrayList<>(0);
    }

    @Override
    protected void onInitView(View contentView) {
        super.onInitView(contentView);
        selectAllBox = (CheckBox) contentView.findViewById(R.id.checkbox);
        priceView = (TextView) contentView.findViewById(R.id.tv_price);
        commitView = (TextView) contentView.findViewById(R.id.btn_commit);
        selectAllBox.setOnCheckedChangeListener(this);
        commitView.setOnClickListener(this);
        // The bar shows a zero price and zero count until the first PageRequest arrives.
        priceView.setText(getString(R.string.common_price_symbol_format, PriceHelper.parsePrice(0)));
        commitView.setText(getString(R.string.me_order_foot_up_format, 0));

        // The fragment is tagged with its class name. commitAllowingStateLoss lets the transaction
        // run even after state has been saved, at the risk of it not being restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_cart_list, Fragment.instantiate(getContext(), CartFragment.class.getName(), null), CartFragment.class.getName())
                .commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                EventBus.getDefault().post(new CartEvent(CartEvent.CartAction.DELETE));
                break;
            default:
                break;
        }
        // Delete posts its event but the superclass result is still returned, so other handlers
        // also see the item.
        return super.onOptionsItemSelected(item);
    }
}
