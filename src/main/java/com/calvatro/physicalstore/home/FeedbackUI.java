/*
 * Screen for sending a feedback or complaint text. Opening it needs a logged-in account; otherwise
 * the login screen opens instead. The text can be submitted from the menu's commit action or from
 * the keyboard's send key, and both go through submit. submit checks the text, shows a waiting
 * dialog and sends the text with the customer's id and key, leaving the response to
 * FeedbackSubmitCallback.
 */
package com.calvatro.physicalstore.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.veltenor.lykit.util.StringUtils;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.common.ui.PSActivity;
import com.calvatro.physicalstore.login.LoginUI;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.ApiClient;

public class FeedbackUI extends PSActivity {

    private EditText contentInput;

    public static void start(Context context) {
        if (AccountManager.getInstance().isLoggedIn()) {
            context.startActivity(new Intent(context, FeedbackUI.class));
        } else {
            LoginUI.launch(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_feedback);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_feedback, menu);
        return true;
    }

    @Override
    protected void onInitView(View contentView) {
        super.onInitView(contentView);

        contentInput = (EditText) findViewById(R.id.et_content);

        // Tapping the background hides the soft keyboard.
        contentView.setOnClickListener(new FeedbackCloseListener(this));
        contentInput.setOnEditorActionListener(new FeedbackEditorActionListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_commit:
                submit();
                break;
        }

        // The commit item is also passed on to the superclass, which receives every selected item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The text is trimmed first, so whitespace-only input counts as empty. In that case the field
     * shows an error and takes focus, and no request is sent.
     */
    final void submit() {
        String content = contentInput.getText().toString().trim();

        if (StringUtils.isEmpty(content)) {
            contentInput.setError("请输入您的反馈意见或投诉建议");
            contentInput.requestFocus();
            return;
        }

        showWaitingDialog();
        // The customer is read from the account manager at submit time, relying on the login check
        // done in start.
        CustomerInfo customer = AccountManager.getInstance().getCustomer();
        ApiClient.newInstance().complain(
                customer.getId(), content, customer.getKey(),
                new FeedbackSubmitCallback(this));

    }
}
