/*
 * Shows one goods item passed in through the launching intent: name, summary, prices, grade, an
 * HTML description in a WebView, and fragments for images, tags and stores. The goods read in
 * onInitData drive onInitView and every later handler. Favorite state is held in collect. The
 * check on load, the add callback and the remove callback all go through updateFavoriteState, and
 * a tap on the favorite button adds or removes depending on whether collect is null. Favorite,
 * cart and buy actions send logged-out users to the login screen instead.
 */
package com.calvatro.physicalstore.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.veltenor.lykit.base.BannerFragment;
import com.veltenor.lykit.share.ShareHelper;
import com.veltenor.lykit.util.DensityUtils;
import com.veltenor.lykit.util.ListUtils;
import com.veltenor.lykit.util.StringUtils;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.enums.CollectType;
import com.calvatro.physicalstore.common.helper.CartHelper;
import com.calvatro.physicalstore.common.helper.FavoriteHelper;
import com.calvatro.physicalstore.common.helper.GradeHelper;
import com.calvatro.physicalstore.common.helper.PriceHelper;
import com.calvatro.physicalstore.common.model.CollectInfo;
import com.calvatro.physicalstore.common.model.GoodsImgInfo;
import com.calvatro.physicalstore.common.model.GoodsInfo;
import com.calvatro.physicalstore.common.model.OrderGoodsInfo;
import com.calvatro.physicalstore.common.ui.PSActivity;
import com.calvatro.physicalstore.common.ui.PSWebUI;
import com.calvatro.physicalstore.customer.MyCartUI;
import com.calvatro.physicalstore.fragment.ShopListFragment;
import com.calvatro.physicalstore.fragment.TagListFragment;
import com.calvatro.physicalstore.login.LoginUI;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.order.OrderConfirmUI;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 商品详情.
 */
public class GoodsDetailUI extends PSActivity implements View.OnClickListener {
    
    /**
     * Intent extra key under which start stores the goods and onInitData reads them back.
     */
    private static final String ARG_GOODS_INFO = "ArgGoodsInfo";
    
    /**
     * The goods shown. This is null when the intent lacks the extra, and then onInitView fills no
     * views and adds no fragments.
     */
    private GoodsInfo goods;
    
    /**
     * Current favorite record. Non-null means the goods are favorited, and its id is what
     * removeFavorite sends to delete it.
     */
    private CollectInfo collect;
    
    private TextView nameView;
    
    private TextView summaryView;
    
    private TextView priceView;
    
    private TextView originalPriceView;
    
    private TextView gradeView;
    
    private TextView gradeScoreView;
    
    private TextView gradeDetailView;
    
    /**
     * Package-private so DetailWebViewClient can run script in it once the page has loaded.
     */
    WebView detailWebView;
    
    /**
     * Favorite toggle; its selected state and label follow collect through updateFavoriteState.
     */
    private TextView addFavorite;
    
    /**
     * Container of the store list fragment, made tall enough to show every store row.
     */
    private View shopListContainer;
    
    /**
     * 启动入口.
     *
     * @param context Context
     * @param goods 商品信息
     */
    public static void start(Context context, GoodsInfo goods) {
        // The goods travel as a Serializable extra, which onInitData reads back under the same
        // key.
        Intent intent = new Intent(context, GoodsDetailUI.class);
        intent.putExtra(ARG_GOODS_INFO, goods);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_goods_detail);
    }
    
    @Override
    protected void onInitData(Intent intent) {
        super.onInitData(intent);
        if (intent != null) {
            // Cast from the Serializable extra; goods stays null if the extra is missing.
            goods = (GoodsInfo) intent.getSerializableExtra(ARG_GOODS_INFO);
        }
    }
    
    @Override
    protected void onInitView(View root) {
        super.onInitView(root);
        
        nameView = (TextView) root.findViewById(R.id.tv_name);
        summaryView = (TextView) root.findViewById(R.id.tv_summary);
        priceView = (TextView) root.findViewById(R.id.tv_price);
        originalPriceView = (TextView) root.findViewById(R.id.tv_original);
        gradeView = (TextView) root.findViewById(R.id.tv_grade);
        gradeScoreView = (TextView) root.findViewById(R.id.tv_grade_score);
        gradeDetailView = (TextView) root.findViewById(R.id.tv_grade_detail);
        detailWebView = (WebView) root.findViewById(R.id.tv_goods_detail);
        addFavorite = (TextView) root.findViewById(R.id.btn_add_favorite);
        shopListContainer = root.findViewById(R.id.fragment_shop_list);
        
        // All five clickable areas share onClick, which switches on the view id.
        addFavorite.setOnClickListener(this);
        findViewById(R.id.area_grade).setOnClickListener(this);
        findViewById(R.id.area_goods_detail).setOnClickListener(this);
        findViewById(R.id.btn_add_cart).setOnClickListener(this);
        findViewById(R.id.btn_buy).setOnClickListener(this);
        
        // Everything below needs the goods; without them only the click listeners above are set.
        if (goods != null) {
            nameView.setText(goods.getName());
            summaryView.setText(goods.getSummary());
            
            priceView.setText(getString(
                    R.string.common_price_symbol_format,
                    PriceHelper.parsePrice(goods.getPrice())));
            originalPriceView.setText(getString(
                    R.string.goods_original_format,
                    PriceHelper.parsePrice(goods.getMarketPrice())));
            
            gradeView.setText(GradeHelper.parseGrade(getContext(),
                    goods.getEstimate()));
            gradeScoreView.setText(GradeHelper.gradeToScore(goods
                    .getEstimate()));
            gradeDetailView.setText(getString(R.string.goods_grade_format,
                    goods.getAppraiseVolume()));
            
            // 商品详情
            WebSettings settings = detailWebView.getSettings();
            // Script must be enabled, because the height report from DetailWebViewClient runs as
            // script in this page.
            settings.setJavaScriptEnabled(true);
            settings.setAppCacheEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            // Paired with setSupportMultipleWindows(false) below, so window requests from the page
            // never create a second view.
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            // Links meant for a new window open in this view; no window is ever created.
            settings.setSupportMultipleWindows(false);
            settings.setNeedInitialFocus(true);
            settings.setSupportZoom(false);
            settings.setDefaultTextEncodingName("utf-8");
            // TEXT_AUTOSIZING exists only from API 19 (KitKat), so older versions use NORMAL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } else {
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            }
            // The description is converted to HTML and loaded as inline data, with utf-8 given
            // both in the MIME type and as the encoding.
            detailWebView.loadData(StringUtils.toHtml(goods.getDescription()),
                    "text/html; charset=utf-8", "utf-8");
            // This client and the App bridge below work together: the client asks the page for its
            // height, and the page calls resize through the bridge.
            detailWebView.setWebViewClient(new DetailWebViewClient(this));
            // Exposes this activity to page script under the name App. On API 17 and up, only
            // methods marked @JavascriptInterface, here resize, can be called.
            detailWebView.addJavascriptInterface(this, "App");
            
            // 图片轮播
            Bundle args = new Bundle();
            // Banner arguments are a height in pixels, a placeholder drawable and the image paths
            // taken from the goods' image list.
            args.putInt("ArgHeight", getResources()
                    .getDimensionPixelSize(R.dimen.banner_goods_detail_height));
            args.putInt("ArgDefaultIcon",
                    R.drawable.icon_default);
            args.putStringArrayList(
                    "ArgImagePathList",
                    GoodsImgInfo.getImagePathList(goods.getImgs()));
            
            // 标签
            Bundle tagArgs = new Bundle();
            // Tags arrive as one string split on semicolons, so "a;b;c" gives three tags. When the
            // string is empty, the tag fragment gets no ArgTags entry.
            if (!StringUtils.isEmpty(goods.getTags())) {
                tagArgs.putStringArrayList("ArgTags",
                        new ArrayList<String>(Arrays.asList(goods.getTags()
                                .split(";"))));
            }
            
            // 门店列表
            Bundle shopArgs = new Bundle();
            // Copied into an ArrayList so the list can be stored as Serializable; a null store
            // list is passed as null.
            shopArgs.putSerializable(ShopListFragment.SHOP_INFO_LIST_ARG_KEY, goods.getShopList() == null
                    ? null : new ArrayList<>(goods.getShopList()));
            if (!ListUtils.isEmpty(goods.getShopList())) {
                // The height is store count times row height plus DensityUtils.dpToPx of 4,
                // truncated to int. For example, 3 stores with 60px rows give 180px plus that
                // value. With no stores, the layout height is left unchanged.
                shopListContainer.getLayoutParams().height =
                        (int) (goods.getShopList().size()
                                * getResources().getDimensionPixelSize(
                                        R.dimen.goods_shop_item_height)
                                + DensityUtils.dpToPx(getContext(), 4.0F));
            }
            
            // Banner, tags and store list are added in one transaction, each tagged with its class
            // name.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.banner,
                            Fragment.instantiate(getContext(),
                                    BannerFragment.class.getName(), args),
                                    BannerFragment.class.getName())
                    .add(R.id.tags,
                            Fragment.instantiate(getContext(),
                                    TagListFragment.class.getName(), tagArgs),
                            TagListFragment.class.getName())
                    .add(R.id.fragment_shop_list,
                            Fragment.instantiate(getContext(),
                                    ShopListFragment.class.getName(), shopArgs),
                            ShopListFragment.class.getName())
                    .commit();
        }
    }
    
    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        super.onLoadData(savedInstanceState);
        // Only logged-in users are asked whether the goods are favorited; otherwise collect stays
        // null until the user logs in and taps.
        if (AccountManager.getInstance().isLoggedIn()) {
            FavoriteHelper.checkFavorite(CollectType.GOODS, goods.getId(),
                    new FavoriteCheckCallback(this));
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_goods_detail, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled items return true to mark the selection consumed; any other item falls
        // through to the base class.
        switch (item.getItemId()) {
        case R.id.action_share:
            // Shares the goods' name, summary, image URL and page URL.
            ShareHelper.shareWithImageUrl(this, goods.getName(),
                    goods.getSummary(), goods.getImgUrl(), goods.getGoodsUrl());
            return true;
            
        case R.id.action_my_cart:
            MyCartUI.start(getContext());
            return true;
        }
        
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        
        // collect picks the direction: null adds, non-null removes. The button only changes once
        // the matching callback reports success.
        case R.id.btn_add_favorite: {
            if (AccountManager.getInstance().isLoggedIn()) {
                if (collect == null) { // 收藏商品
                    addFavorite();
                } else { // 取消收藏
                    removeFavorite();
                }
            } else {
                LoginUI.launch(getContext());
            }
            break;
        }
        
        case R.id.area_grade: {
            // Opens the grade screen with the same goods; that screen loads the appraisal list by
            // goods id.
            GradeDetailUI.start(getContext(), goods);
            break;
        }
        
        case R.id.area_goods_detail: {
            String name = goods.getName();
            // Opens the goods page URL in the shared web screen, titled with the goods name, with
            // share details for the same goods attached.
            PSWebUI.startActivity(getContext(), name, goods.getGoodsUrl(),
                    new PSWebUI.ShareInfo(CollectType.GOODS, goods.getId(), name,
                            goods.getSummary(), goods.getImgUrl(),
                            goods.getGoodsUrl()));
            break;
        }
        
        case R.id.btn_add_cart: {
            if (AccountManager.getInstance().isLoggedIn()) {
                addToCart();
            } else {
                LoginUI.launch(getContext());
            }
            break;
        }
        
        case R.id.btn_buy: {
            if (AccountManager.getInstance().isLoggedIn()) {
                buyNow();
            } else {
                LoginUI.launch(getContext());
            }
            break;
        }
        
        }
    }
    
    private void addToCart() {
        // Always adds a quantity of 1; CartAddCallback only toasts the server's message.
        CartHelper.addCart(goods, 1, new CartAddCallback(this));
    }
    
    /**
     * Builds a one-line order of quantity 1 at the goods' current price and passes it to the order
     * confirm screen. Nothing happens without goods.
     */
    private void buyNow() {
        if (goods != null) {
            OrderGoodsInfo detail = new OrderGoodsInfo();
            detail.setGoodsId(goods.getId());
            detail.setName(goods.getName());
            detail.setPrice(goods.getPrice());
            detail.setQuantity(1);
            ArrayList<OrderGoodsInfo> list =
                    new ArrayList<OrderGoodsInfo>(1);
            list.add(detail);
            OrderConfirmUI.start(getContext(), list, true);
        }
    }
    
    /**
     * 收藏商品.
     */
    private void addFavorite() {
        // The reply arrives in FavoriteAddCallback, which stores the returned record through
        // updateFavoriteState.
        FavoriteHelper.addFavorite(CollectType.GOODS, goods.getId(),
                new FavoriteAddCallback(this));
    }
    
    /**
     * The only place collect changes. The button's selected state and its label are both derived
     * from it, so null shows the add state and a record shows the favorited state.
     */
    final void updateFavoriteState(CollectInfo collect) {
        this.collect = collect;
        addFavorite.setSelected(this.collect != null);
        if (this.collect == null) {
            addFavorite.setSelected(false);
            addFavorite.setText("收藏");
        } else {
            addFavorite.setSelected(true);
            addFavorite.setText("已收藏");
        }
    }
    
    /**
     * Called by the description page's script (DetailWebViewClient.onPageFinished) with the
     * height of its content in CSS pixels; the WebView is set to that height so the whole
     * description shows inside the scrolling page. Runs on a WebView thread, so the change is
     * posted to the UI thread.
     */
    @JavascriptInterface
    public void resize(final float height) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = detailWebView.getLayoutParams();
                // CSS pixels times screen density give device pixels; for example, 800 at density
                // 2.0 gives 1600. The cast drops any fraction.
                params.height = (int) (height * getResources().getDisplayMetrics().density);
                detailWebView.setLayoutParams(params);
            }
        });
    }
    
    /**
     * 取消收藏.
     */
    private void removeFavorite() {
        // Deleting needs the record id, so with no record no request is sent.
        if (collect != null) {
            FavoriteHelper.deleteFavorite(collect.getId(),
                    new FavoriteRemoveCallback(this));
        }
    }
    
}
