/*
 * Shows the "me" page: the customer's name, points, grade and avatar, plus rows and buttons that
 * open orders, cart, visits, favorites, complaints, settings and profile editing. Views are bound
 * in onInitView and filled by refreshUserInfo. That method runs again when EventBus delivers a
 * MODIFY or LOGOUT message, between the registration in onCreate and the unregistration in
 * onDestroy. Tapping the avatar while logged in opens the image picker, and its result comes back
 * through onActivityResult to AvatarPickCallback, which starts the upload.
 */
package com.calvatro.physicalstore.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltenor.lykit.ui.ImagePicker;
import com.veltenor.lykit.util.StringUtils;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.enums.OrderGroup;
import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.common.ui.PSFragment;
import com.calvatro.physicalstore.customer.EditProfileUI;
import com.calvatro.physicalstore.customer.MyCartUI;
import com.calvatro.physicalstore.customer.MyFavoriteUI;
import com.calvatro.physicalstore.customer.MyOrderUI;
import com.calvatro.physicalstore.customer.MyVisitUI;
import com.calvatro.physicalstore.login.LoginUI;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息中心 - 我
 */
public class MineFragment extends PSFragment implements View.OnClickListener {

    /**
     * Bound in onInitView and written by refreshUserInfo, which therefore needs the view to exist
     * first.
     */
    private ImageView avatarView;
    private TextView nameView;
    private TextView pointsView;
    private TextView levelView;
    private View gradeArea;

    /**
     * No request code is checked here. Every result goes to ImagePicker.handleResult together with
     * a fresh AvatarPickCallback, which receives the picked image path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ImagePicker.handleResult(getBaseActivity(), requestCode, resultCode, data, new AvatarPickCallback(this));
    }

    @Override
    public void onClick(View view) {
        // The clicked view's id selects the screen. The number passed to MyOrderUI picks the order
        // tab: 0 for all, and 1 to 4 for the pending states named in the button comments.
        switch (view.getId()) {
            case R.id.tv_name:
                EditProfileUI.start(getActivity());
                break;
            case R.id.iv_setting:
                SettingUI.start(getActivity());
                break;
            case R.id.iv_avatar:
                // Only logged-in users may change the avatar; anyone else is sent to login
                // instead.
                if (AccountManager.getInstance().isLoggedIn()) {
                    ImagePicker.showPickerWithCrop(getActivity(), true);
                } else
                    LoginUI.launch(getActivity());
                break;
            case R.id.area_my_order://订单列表
                MyOrderUI.start(getActivity(), 0);
                break;
            case R.id.btn_not_pay://待支付
                MyOrderUI.start(getActivity(), 1);
                break;
            case R.id.btn_not_book://待取货
                MyOrderUI.start(getActivity(), 2);
                break;
            case R.id.btn_not_receive://待确认收货
                MyOrderUI.start(getActivity(), 3);
                break;
            case R.id.btn_not_grade://待评价
                MyOrderUI.start(getActivity(), 4);
                break;
            case R.id.area_my_cart://我的购物车
                MyCartUI.start(getActivity());
                break;
            case R.id.area_my_visit://我的预约
                MyVisitUI.start(getActivity(), OrderGroup.VISITE_ALL);
                break;
            case R.id.area_favorites://我的收藏
                MyFavoriteUI.start(getActivity());
                break;
            case R.id.area_complaint://投诉
                FeedbackUI.start(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration pairs with the unregister in onDestroy; with setRetainInstance the
        // fragment, and so its registration, outlives a configuration change.
        de.greenrobot.event.EventBus.getDefault().register(this);
        setContentView(R.layout.ui_me);
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus finds this method by name and calls it on the main thread. MODIFY and LOGOUT both
     * redraw the header; other types are ignored.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(EventMessage event) {
        switch (event.type) {
            case MODIFY:
            case LOGOUT:
                refreshUserInfo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);

        // Each entry row has its own tv_title and tv_content. The loop fills them according to the
        // row's id and makes this fragment the click listener of every row.
        List<View> areas = new ArrayList<View>(4);
        areas.add(view.findViewById(R.id.area_my_order));
        areas.add(view.findViewById(R.id.area_favorites));
        areas.add(view.findViewById(R.id.area_my_cart));
        areas.add(view.findViewById(R.id.area_my_visit));
        areas.add(view.findViewById(R.id.area_complaint));
        for (View area : areas) {
            // Zero means no string, and it clears the text view with null instead of passing id 0.
            // For example, area_my_order gets me_order and me_order_all, while area_my_cart gets
            // me_cart and an empty content line.
            int title = 0;
            int content = 0;
            switch (area.getId()) {
                case R.id.area_my_order:
                    title = R.string.me_order;
                    content = R.string.me_order_all;
                    break;
                case R.id.area_my_cart:
                    title = R.string.me_cart;
                    break;
                case R.id.area_my_visit:
                    title = R.string.me_visit;
                    break;
                case R.id.area_favorites:
                    title = R.string.me_favorites;
                    break;
                case R.id.area_complaint:
                    title = R.string.me_complaint;
                    break;
            }
            if (title == 0) {
                ((TextView) area.findViewById(R.id.tv_title)).setText(null);
            } else
                ((TextView) area.findViewById(R.id.tv_title)).setText(title);
            if (content == 0) {
                ((TextView) area.findViewById(R.id.tv_content)).setText(null);
            } else
                ((TextView) area.findViewById(R.id.tv_content)).setText(content);
            area.setOnClickListener(this);
        }
        pointsView = (TextView) view.findViewById(R.id.tv_points);
        levelView = (TextView) view.findViewById(R.id.tv_level);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        gradeArea = view.findViewById(R.id.area_grade);

        // The order-status buttons and the settings icon sit outside the rows, so they get the
        // listener separately.
        nameView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        view.findViewById(R.id.tv_name).setOnClickListener(this);
        view.findViewById(R.id.btn_not_pay).setOnClickListener(this);
        view.findViewById(R.id.btn_not_book).setOnClickListener(this);
        view.findViewById(R.id.btn_not_receive).setOnClickListener(this);
        view.findViewById(R.id.btn_not_grade).setOnClickListener(this);
        view.findViewById(R.id.area_favorites).setOnClickListener(this);
        view.findViewById(R.id.area_my_visit).setOnClickListener(this);
        view.findViewById(R.id.area_complaint).setOnClickListener(this);
        view.findViewById(R.id.iv_setting).setOnClickListener(this);

        // Filled once here, so the header is right on first display and not only after an account
        // event.
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        CustomerInfo customer = AccountManager.getInstance().getCustomer();
        // A missing customer or a logged-out state hides the name and grade area and shows the
        // not-logged-in icon; the points and level texts are not touched in that case.
        if (customer == null || !AccountManager.getInstance().isLoggedIn()) {
            nameView.setVisibility(View.GONE);
            gradeArea.setVisibility(View.GONE);
            avatarView.setImageResource(R.drawable.icon_not_login);
            return;
        }
        nameView.setVisibility(View.VISIBLE);
        gradeArea.setVisibility(View.VISIBLE);

        String name = customer.getNickname();
        // An empty nickname falls back to the phone number.
        nameView.setText(StringUtils.isEmpty(name) ? customer.getPhoneNo() : name);
        pointsView.setText(getString(R.string.me_integral_format, customer.getIntegral()));
        levelView.setText(getString(R.string.me_grade_format, customer.getGradeName()));
        // The default icon shows while loading and when loading fails; the image is center-cropped
        // to a square of thumbnail_my_avatar on each side.
        com.squareup.picasso.Picasso.with(getActivity()).load(customer.getHeaderImg())
                .placeholder(R.drawable.icon_default)
                .error(R.drawable.icon_default)
                .resizeDimen(R.dimen.thumbnail_my_avatar, R.dimen.thumbnail_my_avatar)
                .centerCrop().into(avatarView);
    }

}
