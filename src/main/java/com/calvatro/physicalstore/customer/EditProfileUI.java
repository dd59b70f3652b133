/*
 * Lets the customer edit their profile. onInitView finds the fields, sends sex and birthday taps
 * to picker dialogs, and fills the fields from the customer cached by AccountManager. Sex is kept
 * in a field instead of being read from its label, while the other values are read from the views
 * when the commit menu action calls submit. submit shows a waiting dialog and passes the values to
 * AccountManager.updateProfile. The outcome arrives later as an EventMessage on the main thread:
 * text is shown as a toast, and a CustomerInfo closes the screen.
 */
package com.calvatro.physicalstore.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.veltenor.lykit.util.DialogUtils;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.enums.Sex;
import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.common.ui.PSActivity;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.event.EventMessage;

import java.util.Calendar;

public class EditProfileUI extends PSActivity implements View.OnClickListener {

    private TextView nicknameView;
    TextView sexView;
    TextView birthdayView;
    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;
    /**
     * The sex value that submit sends; it starts as the saved sex and is never parsed back from
     * sexView's text.
     */
    Sex sex;

    private void showSexDialog() {
        // Two choices are offered, and the picked one is handled by SexChoiceListener, which
        // receives this activity.
        DialogUtils.showListDialog(getContext(),
                "请选择性别", new String[]{"男", "女"},
                new SexChoiceListener(this));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, EditProfileUI.class);
        context.startActivity(intent);
    }

    private void showBirthdayDialog() {
        // The picker opens on today's date; month is Calendar's zero-based value (January is 0)
        // and is passed unchanged.
        Calendar currentDate = Calendar.getInstance();
        int year = currentDate.get(Calendar.YEAR);
        int month = currentDate.get(Calendar.MONTH);
        int day = currentDate.get(Calendar.DAY_OF_MONTH);
        DialogUtils.showDatePicker(getContext(),
                "请选择生日", new int[]{year, month, day}, false,
                new BirthdayPickerListener(this));
    }

    final void submit() {
        // Values are read at submit time, so text typed since onInitView is included, and
        // surrounding spaces are dropped.
        String nickname = nicknameView.getText().toString().trim();
        String birthday = birthdayView.getText().toString().trim();
        String name = nameView.getText().toString().trim();
        String phone = phoneView.getText().toString().trim();
        String address = addressView.getText().toString().trim();
        // The dialog stays up until an EventMessage arrives in onEventMainThread.
        showWaitingDialog();
        AccountManager.getInstance().updateProfile(nickname, sex, birthday, name, phone, address);
    }

    @Override
    public void onClick(View v) {
        // Only the sex and birthday rows register this listener; any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_sex:
                showSexDialog();
                break;
            case R.id.tv_birthday:
                showBirthdayDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_edit_profile);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_profile, menu);
        return true;
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(EventMessage message) {
        // The dialog is dismissed for every message. A payload that is neither text nor
        // CustomerInfo just leaves the screen open.
        dismissWaitingDialog();
        if (message.data instanceof CharSequence) {
            showToast((CharSequence) message.data);
        } else if (message.data instanceof CustomerInfo) {
            finish();
        }
    }

    @Override
    protected void onInitView(View contentView) {
        super.onInitView(contentView);
        nicknameView = (TextView) contentView.findViewById(R.id.et_nickname);
        sexView = (TextView) contentView.findViewById(R.id.tv_sex);
        birthdayView = (TextView) contentView.findViewById(R.id.tv_birthday);
        nameView = (TextView) contentView.findViewById(R.id.et_name);
        phoneView = (TextView) contentView.findViewById(R.id.et_phone);
        addressView = (TextView) contentView.findViewById(R.id.et_address);
        // Taps on the whole content view and editor actions on the address field go to separate
        // helper listeners that receive this activity.
        contentView.setOnClickListener(new EditProfileClickListener(this));
        addressView.setOnEditorActionListener(new EditProfileEditorActionListener(this));
        sexView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        // With no cached customer the fields stay empty and sex stays null, so submit sends null
        // for it.
        CustomerInfo customer = AccountManager.getInstance().getCustomer();
        if (customer != null) {
            nicknameView.setText(customer.getNickname());
            // A missing sex is shown with the UNKNOW label. The saved sex is sent again unless the
            // dialog changes it.
            sex = customer.getSex();
            sexView.setText(customer.getSex() == null ? Sex.UNKNOW.getFrindlyString() : customer.getSex().getFrindlyString());
            birthdayView.setText(customer.getBirthday());
            nameView.setText(customer.getName());
            phoneView.setText(customer.getPhoneNo());
            addressView.setText(customer.getAddress());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_commit:
                // Returning true marks the commit action as handled here; every other item goes to
                // the superclass.
                submit();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
