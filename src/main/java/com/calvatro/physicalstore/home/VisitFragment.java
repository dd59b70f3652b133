/*
 * Shows visit goods as a horizontal paging carousel of cards, and each card flips between a front
 * face and a detail face. onCreate sets the layout, onInitData builds the adapter, and onInitView
 * attaches it to the RecyclerViewPager along with a scroll listener and a layout listener.
 * onLoadData shows a waiting dialog and asks ApiClient for the first page of goods, handing the
 * reply to GoodsPageCallback. Each card keeps its GoodsInfo as the item view's tag, and the book,
 * order and grade actions read it back from there. Booking checks the login state first and opens
 * either VisitConfirmUI or LoginUI.
 */
package com.calvatro.physicalstore.home;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltenor.lykit.animation.Rotate3dAnimation;
import com.veltenor.lykit.base.BaseRecyclerAdapter;
import com.veltenor.lykit.util.StringUtils;
import com.veltenor.lykit.view.SimpleViewHolder;
import com.squareup.picasso.Picasso;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.helper.GradeHelper;
import com.calvatro.physicalstore.common.helper.PriceHelper;
import com.calvatro.physicalstore.common.model.GoodsInfo;
import com.calvatro.physicalstore.common.model.OrderGoodsInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.ui.PSFragment;
import com.calvatro.physicalstore.goods.GradeDetailUI;
import com.calvatro.physicalstore.login.LoginUI;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.ApiClient;
import com.calvatro.physicalstore.order.VisitConfirmUI;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

/**
 * 寻访
 *
 */
public class VisitFragment extends PSFragment {

    PageInfo<GoodsInfo> goodsPage;

    RecyclerViewPager goodsList;
    GoodsAdapter goodsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.ui_visit);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);

        // onInitView passes this field to setAdapter, so it has to be set before the views are
        // initialised.
        goodsAdapter = new GoodsAdapter(this.getContext());
    }

    @Override
    protected void onInitView(View rootView) {
        super.onInitView(rootView);

        goodsList = (RecyclerViewPager) rootView.findViewById(R.id.list);
        // Horizontal and not reversed, so the first goods item sits at the left and later ones
        // follow to the right.
        LinearLayoutManager layoutManager
            = new LinearLayoutManager(this.getActivity(), LinearLayoutManager.HORIZONTAL, false);
        goodsList.setLayoutManager(layoutManager);
        goodsList.setAdapter(goodsAdapter);
        // Tells the RecyclerView that changes to its items never change its own size, so it can
        // skip relaying itself out when items change.
        goodsList.setHasFixedSize(true);
        goodsList.setLongClickable(true);

        // Both listeners get the fragment itself and are added once, since onInitView builds the
        // list.
        goodsList.addOnScrollListener(new ScaleScrollListener(this));

        goodsList.addOnLayoutChangeListener(new CoverflowLayoutListener(this));
    }

    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        super.onLoadData(savedInstanceState);

        // The dialog opens before the request goes out, so it is already showing when
        // GoodsPageCallback handles the reply.
        this.showWaitingDialog();

        // Asks for page 1 with a page size of 10; this is the only page request made here.
        ApiClient.newInstance().visitGoodsList(1, 10, new GoodsPageCallback(this));
    }

    ///////////////////////////////////////////////////////////////////////////
    // Goods
    ///////////////////////////////////////////////////////////////////////////

    public class GoodsAdapter extends BaseRecyclerAdapter<GoodsInfo, GoodsViewHolder> {

        public GoodsAdapter(Context context) {
            super(context);
        }

        @Override
        public GoodsViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            // Inflates through mContext rather than the passed inflater; attachToRoot is false so
            // the RecyclerView adds the view itself while the parent still supplies layout params.
            return new GoodsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_visit, parent, false));
        }

        @Override
        public void onBindViewHolder(GoodsViewHolder holder, GoodsInfo item, int position) {
            // item content
            if(StringUtils.isEmpty(item.getImgUrl())) {
                Picasso.with(this.getContext())
                    .load(R.drawable.icon_default)
                    .into(holder.thumbnail);
            } else {
                Picasso.with(this.getContext())
                    .load(item.getImgUrl())
                    .placeholder(R.drawable.icon_default)
                    .error(R.drawable.icon_default)
                    .fit()
                    .into(holder.thumbnail);
            }
            holder.nameView.setText(item.getName());
            // The front price and the detail price both go through PriceHelper.parsePrice, so the
            // two faces show the same text.
            holder.priceView.setText(PriceHelper.parsePrice(item.getPrice()));

            // detail content
            holder.gradeView.setText(GradeHelper.parseGrade(this.getContext(), item.getEstimate()));
            holder.gradeScoreView.setText(GradeHelper.gradeToScore(item.getEstimate()));

            holder.summaryView.setText(item.getSummary());
            holder.detailNameView.setText(item.getName());
            holder.detailPriceView.setText(PriceHelper.parsePrice(item.getPrice()));
            holder.detailSummaryView.setText(item.getSummary());
            // The description is turned into HTML by StringUtils.toHtml and loaded as inline data
            // with UTF-8 declared, so non-ASCII text renders correctly.
            holder.detailWebView.loadData(StringUtils.toHtml(item.getDescription()), "text/html; charset=utf-8", "utf-8");
            // The bound item is stored on the view so the holder's click handlers can recover it
            // without knowing the adapter position.
            holder.itemView.setTag(item);
            // A recycled card shows its front, not the flip state of the product it held before.
            holder.frontArea.clearAnimation();
            holder.detailArea.clearAnimation();
            holder.frontArea.setVisibility(View.VISIBLE);
            holder.detailArea.setVisibility(View.GONE);
        }
    }

    /**
     * One holder serves as the click listener for its card's detail, book, back and grade
     * controls, and it drives the flip between the two faces.
     */
    public class GoodsViewHolder extends SimpleViewHolder implements View.OnClickListener {
        // Item content
        public ImageView thumbnail;
        public TextView nameView;
        public TextView priceView;

        // Detail content
        public View frontArea;
        public View detailArea;
        public TextView gradeView;
        public TextView gradeScoreView;
        public TextView summaryView;
        public TextView detailNameView;
        public TextView detailPriceView;
        public TextView detailSummaryView;
        public WebView detailWebView;

        public GoodsViewHolder(View itemView) {
            super(itemView);

            // Item content
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);

            // Detail content
            gradeView = (TextView) itemView.findViewById(R.id.tv_grade);
            gradeScoreView = (TextView) itemView.findViewById(R.id.tv_grade_score);
            summaryView = (TextView) itemView.findViewById(R.id.tv_summary);

            // The detail-only views are looked up inside detailArea, which keeps the ids ending in
            // 2 apart from the front face's views.
            frontArea = itemView.findViewById(R.id.area_front);
            detailArea = itemView.findViewById(R.id.area_detail);
            detailNameView = (TextView) detailArea.findViewById(R.id.tv_name2);
            detailPriceView = (TextView) detailArea.findViewById(R.id.tv_price2);
            detailSummaryView = (TextView) detailArea.findViewById(R.id.tv_summary2);
            detailWebView = (WebView) detailArea.findViewById(R.id.tv_goods_detail);
            // These WebView settings are applied once per holder, not per bind, so every
            // description loaded into this card uses them.
            WebSettings webSetting = detailWebView.getSettings();
            webSetting.setJavaScriptEnabled(true);               //支持JS
            webSetting.setAppCacheEnabled(true);                 //启用缓存
            webSetting.setDatabaseEnabled(true);                 //启用数据库
            webSetting.setDomStorageEnabled(true);
            webSetting.setUseWideViewPort(true);	             //让WebView能够支持HTML的viewport标签（调整到适合webview大小）
            webSetting.setLoadWithOverviewMode(true);	         //设置页面自适应大小
            webSetting.setJavaScriptCanOpenWindowsAutomatically(true);             //让JavaScript自动打开windows
            webSetting.setSupportMultipleWindows(false);                           //新窗口链接在本视图打开
            webSetting.setNeedInitialFocus(true);
            webSetting.setSupportZoom(false);
            webSetting.setDefaultTextEncodingName("utf-8");
            // TEXT_AUTOSIZING exists only from KitKat onward, so older devices fall back to NORMAL
            // layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } else {
                webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            }

            // All four controls share this holder's onClick, which tells them apart by view id.
            detailArea.findViewById(R.id.btn_back).setOnClickListener(this);
            itemView.findViewById(R.id.btn_detail).setOnClickListener(this);
            itemView.findViewById(R.id.btn_book).setOnClickListener(this);
            itemView.findViewById(R.id.area_goods_grade).setOnClickListener(this);
        }

        /**
         * Spins the front face back in from 180 to 0 degrees while the detail face fades out over
         * the same turn.
         */
        private void flipToFront() {

            // The pivot is the card's current centre; a 600 by 900 card, for example, rotates
            // about (300, 450).
            float centerX = this.itemView.getWidth() / 2f;
            float centerY = this.itemView.getHeight() / 2f;

            // The front shows as the flip starts and the details hide when it ends.
            Animation.AnimationListener listener = new BannerFadeOutListener(this);
            AnimationSet frontFlip = new AnimationSet(true);
            frontFlip.addAnimation(new AlphaAnimation(0, 1));
            Rotate3dAnimation frontRotation = new Rotate3dAnimation(new ContextThemeWrapper(VisitFragment.this.getContext(), R.style.LYAppThemes_Dialog), 180, 0, centerX, centerY, 1f, true);
            frontFlip.addAnimation(frontRotation);
            frontFlip.setAnimationListener(listener);
            // The front keeps its end state because fillAfter is true; the detail half does not
            // keep its end state, and the listener hides it.
            configureFlip(frontFlip, true);
            frontArea.startAnimation(frontFlip);

            AnimationSet detailFlip = new AnimationSet(true);
            detailFlip.addAnimation(new AlphaAnimation(1, 0));
            Rotate3dAnimation detailRotation = new Rotate3dAnimation(new ContextThemeWrapper(VisitFragment.this.getContext(), R.style.LYAppThemes_Dialog), 180, 0, centerX, centerY, 1f, false);
            detailFlip.addAnimation(detailRotation);
            detailFlip.setAnimationListener(listener);
            configureFlip(detailFlip, false);
            detailArea.startAnimation(detailFlip);
        }

        private void configureFlip(AnimationSet am, boolean fillAfter) {
            // Both halves last 800 ms and use an accelerate curve that starts slowly and speeds
            // up; since the sets were built with true, their children share this interpolator.
            am.setDuration(800);
            am.setFillAfter(fillAfter);
            am.setInterpolator(new AccelerateInterpolator());
        }

        /**
         * Mirrors flipToFront: both faces turn from 0 to 180 degrees while the front fades out and
         * the detail face fades in.
         */
        private void flipToDetail() {

            float centerX = this.itemView.getWidth() / 2f;
            float centerY = this.itemView.getHeight() / 2f;

            // The details show as the flip starts and the front hides when it ends.
            Animation.AnimationListener listener = new BannerFadeInListener(this);
            AnimationSet frontFlip = new AnimationSet(true);
            frontFlip.addAnimation(new AlphaAnimation(1, 0));
            Rotate3dAnimation frontRotation = new Rotate3dAnimation(new ContextThemeWrapper(VisitFragment.this.getContext(), R.style.LYAppThemes_Dialog), 0, 180, centerX, centerY, 0, true);
            frontFlip.addAnimation(frontRotation);
            frontFlip.setAnimationListener(listener);
            configureFlip(frontFlip, true);
            frontArea.startAnimation(frontFlip);

            AnimationSet detailFlip = new AnimationSet(true);
            detailFlip.addAnimation(new AlphaAnimation(0, 1));
            Rotate3dAnimation detailRotation = new Rotate3dAnimation(new ContextThemeWrapper(VisitFragment.this.getContext(), R.style.LYAppThemes_Dialog), 0, 180, centerX, centerY, 0, false);
            detailFlip.addAnimation(detailRotation);
            detailFlip.setAnimationListener(listener);
            configureFlip(detailFlip, false);
            detailArea.startAnimation(detailFlip);
        }

        private void addToOrder() {
            // The tag is null until the adapter has bound an item, and in that case nothing is
            // ordered.
            GoodsInfo goods = (GoodsInfo) itemView.getTag();
            if(goods != null) {
                // The order line copies id, name and price from the goods item and always starts
                // with a quantity of 1.
                OrderGoodsInfo goodsInfo = new OrderGoodsInfo();
                goodsInfo.setGoodsId(goods.getId());
                goodsInfo.setName(goods.getName());
                goodsInfo.setPrice(goods.getPrice());
                goodsInfo.setQuantity(1);

                VisitConfirmUI.start(VisitFragment.this.getContext(), goodsInfo);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_detail:
                    flipToDetail();
                    break;
                case R.id.btn_book:
                    // A logged-out user is sent to LoginUI instead and has to tap book again after
                    // logging in.
                    if(AccountManager.getInstance().isLoggedIn()) {
                        addToOrder();
                    } else {
                        LoginUI.launch(VisitFragment.this.getContext());
                    }
                    break;
                case R.id.btn_back:
                    flipToFront();
                    break;
                case R.id.area_goods_grade:
                    // The tagged goods item is passed on as it is, so it can be null if the card
                    // has not been bound yet.
                    GradeDetailUI.start(VisitFragment.this.getContext(), (GoodsInfo) itemView.getTag());
                    break;
            }
        }
    }
}
