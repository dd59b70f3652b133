/*
 * Hosts an OrderListFragment for the OrderGroup passed in the intent.
 */
package com.calvatro.physicalstore.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.enums.OrderGroup;
import com.calvatro.physicalstore.common.ui.PSActivity;
import com.calvatro.physicalstore.fragment.OrderListFragment;

public class RefundUI extends PSActivity {

    private OrderGroup orderGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_refund);
    }



    @Override
    protected void onInitData(Intent intent) {
        super.onInitData(intent);
        if (intent != null) {
            orderGroup = (OrderGroup) intent.getSerializableExtra("ArgOrderGroup");
        }
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);

        Bundle arguments = new Bundle();
        // The group goes under the same "ArgOrderGroup" key; a missing extra passes null through.
        arguments.putSerializable("ArgOrderGroup", orderGroup);
        // Using replace rather than add clears whatever the fragment_refund container already
        // holds; the fragment is tagged with this activity's class name.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_refund, Fragment.instantiate(getContext(), OrderListFragment.class.getName(), arguments), RefundUI.class.getName()).commit();
    }


}
