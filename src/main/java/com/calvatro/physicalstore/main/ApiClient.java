/*
 * Wraps a Retrofit RestAdapter built over OkHttp and Gson into a client whose methods forward
 * store requests to the ApiInterface proxy. Most customer-scoped calls copy their arguments into a
 * TreeMap, pass it with a caller-supplied key to signParams, and send the resulting signature
 * alongside the same argument values, so what is signed and what is sent must stay identical.
 * Callers normally share one client through getInstance, while newInstance builds an independent
 * one. Most calls are asynchronous and report through the given callback; only uploadFile returns
 * its ApiDataModel directly.
 */
package com.calvatro.physicalstore.main;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calvatro.physicalstore.common.IpConfig;
import com.calvatro.physicalstore.common.enums.ArticleType;
import com.calvatro.physicalstore.common.enums.AttachType;
import com.calvatro.physicalstore.common.enums.CollectType;
import com.calvatro.physicalstore.common.enums.ConfigType;
import com.calvatro.physicalstore.common.enums.FilePurpose;
import com.calvatro.physicalstore.common.enums.GoodsType;
import com.calvatro.physicalstore.common.enums.HotWordType;
import com.calvatro.physicalstore.common.enums.OrderGroup;
import com.calvatro.physicalstore.common.enums.Sex;
import com.calvatro.physicalstore.common.enums.SmsType;
import com.calvatro.physicalstore.common.model.ActivityInfo;
import com.calvatro.physicalstore.common.model.AppraiseInfo;
import com.calvatro.physicalstore.common.model.ArticleInfo;
import com.calvatro.physicalstore.common.model.BannerInfo;
import com.calvatro.physicalstore.common.model.CameraInfo;
import com.calvatro.physicalstore.common.model.CartInfo;
import com.calvatro.physicalstore.common.model.CollectInfo;
import com.calvatro.physicalstore.common.model.ConfigInfo;
import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.common.model.FoodGroupInfo;
import com.calvatro.physicalstore.common.model.GoodsInfo;
import com.calvatro.physicalstore.common.model.HotWordInfo;
import com.calvatro.physicalstore.common.model.OrderGoodsInfo;
import com.calvatro.physicalstore.common.model.OrderInfo;
import com.calvatro.physicalstore.common.model.PhotoGroupInfo;
import com.calvatro.physicalstore.common.model.ShopInfo;
import com.calvatro.physicalstore.common.model.SmartDeviceInfo;
import com.calvatro.physicalstore.common.model.StoreServiceInfo;
import com.calvatro.physicalstore.common.model.WxPayInfo;
import com.calvatro.physicalstore.common.network.ApiCallback;
import com.calvatro.physicalstore.common.network.ApiDataCallback;
import com.calvatro.physicalstore.common.network.ApiListCallback;
import com.calvatro.physicalstore.common.network.ApiPageCallback;
import com.calvatro.physicalstore.common.network.ApiConstants;
import com.calvatro.physicalstore.common.network.ApiDataModel;
import com.calvatro.physicalstore.common.network.ApiInterface;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.mime.TypedFile;

import com.veltenor.lykit.util.ListUtils;
import com.veltenor.lykit.util.StringUtils;

/**
 * API客户端
 */
public final class ApiClient implements ApiConstants
{
    /**
     * Monitor that guards the one-time creation in getInstance.
     */
    private static final Object lock = new Object();
    /**
     * Shared client; volatile so a thread that sees it non-null in the unlocked check of
     * getInstance also sees its fully constructed fields.
     */
    private static volatile ApiClient instance;
    /**
     * Created and installed as the JVM-wide default CookieHandler only when getInstance first
     * builds the shared client.
     */
    private static CookieManager cookieManager;
    /**
     * Retrofit-generated proxy that performs every request; each public request method ends by
     * delegating to it.
     */
    private ApiInterface api;
    private OkClient client;
    private GsonConverter converter;

    /**
     * Builds a complete HTTP stack for this instance: an OkHttp client given the cookieManager
     * value held at this moment and the connect/read timeouts from ApiConstants, wrapped in an
     * OkClient, plus a Gson converter, then creates the ApiInterface proxy from them.
     */
    private ApiClient()
    {
        // ready okhttp.
        OkHttpClient okhttp = new OkHttpClient();
        // cookie管理
        okhttp.setCookieHandler(cookieManager);
        // 设置超时
        okhttp.setConnectTimeout(HTTP_CONNECT_TIMEOUT, TIME_UNIT);
        okhttp.setReadTimeout(HTTP_READ_TIMEOUT, TIME_UNIT);
        // ready retrofit
        this.client = new OkClient(okhttp);
        // ready gson
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Null fields are written as JSON null instead of being dropped when this converter
        // serializes bodies.
        gsonBuilder.serializeNulls();
        // Characters such as < and & are written literally instead of as Unicode escape sequences.
        gsonBuilder.disableHtmlEscaping();
        this.converter = new GsonConverter(gsonBuilder.create());
        // build retrofit
        RestAdapter.Builder builder = new RestAdapter.Builder();
        // Every ApiInterface path is resolved against the server address joined directly to the
        // app path, both read from IpConfig at construction time, with no separator added between
        // them.
        builder.setEndpoint(IpConfig.getServerAddress() + IpConfig.getAppPath());
        builder.setClient(this.client);
        builder.setConverter(this.converter);
        // Request and response logging is switched off.
        builder.setLogLevel(RestAdapter.LogLevel.NONE);
        RestAdapter adapter = builder.build();
        this.api = adapter.create(ApiInterface.class);
    }

    /**
     * 获取api client实例
     *
     * @return {@link ApiClient}
     */
    public static ApiClient getInstance()
    {
        // The unlocked first check lets later callers skip synchronization once the instance
        // exists.
        if (instance == null)
        {
            synchronized (lock)
            {
                // The second check inside the lock stops two threads that both passed the first
                // check from each building a client.
                if (instance == null)
                {
                    instance = newInstance();
                    // Cookie setup happens only on this first creation; the manager becomes the
                    // process default handler and accepts all cookies, and newInstance on its own
                    // does none of this.
                    cookieManager = new CookieManager();
                    CookieHandler.setDefault(cookieManager);
                    cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
                }
            }
        }
        return instance;
    }

    /**
     * Builds the request signature: because the map is a TreeMap, entries are visited in ascending
     * key order; entries whose value StringUtils.isEmpty reports as empty are skipped; each
     * remaining pair is appended as k=v&; then key=<key> ends the string, which is digested and
     * upper-cased. For example customerId=5, page=1, rows=10 with key K produce the input
     * customerId=5&page=1&rows=10&key=K.
     */
    private static String signParams(SortedMap<String, String> map, String key)
    {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet())
        {
            final String k = entry.getKey(), v = entry.getValue();
            if (!StringUtils.isEmpty(v))
            {
                // Values are appended as raw text with no URL encoding, so the digest covers
                // exactly the plain strings.
                builder.append(k + "=" + v + "&");
            }
        }
        builder.append("key=" + key);
        return StringUtils.digest(builder.toString()).toUpperCase();
    }

    /**
     * 生成新的API Client实例。 <p> <em>应用程序只应该有唯一的ApiClient实例。使用newInstance()获新的实例可能不利于系统维护.</em>
     * </p>
     *
     * @return API Client实例.
     */
    public static ApiClient newInstance()
    {
        // Gives a client with its own OkHttp stack; the shared instance and the cookie manager are
        // left untouched.
        return new ApiClient();
    }

    /**
     * 上传文件.
     *
     * @param customerId 顾客ID关联上传的文件.
     * @param file 文件路径.
     * @param purpose 文件用途.
     * @return {@link ApiDataModel}
     */
    public ApiDataModel<String> uploadFile(long customerId, String file, FilePurpose purpose)
    {
        // The MIME type always comes from AttachType.JPEG, whatever the file's extension; the call
        // blocks until the server answers and returns its data model.
        TypedFile entity = new TypedFile(AttachType.JPEG.toString(), new File(file));
        return this.api.fileUpload(customerId, entity, purpose.toString());
    }

    /**
     * Signs page, rows and customerId with the caller's key; after sorting, the signed string
     * reads customerId=..&page=..&rows=..&key=.., whatever order the puts below use.
     */
    public void photoGroupList(int page, int rows, long customerId, String key, ApiPageCallback<PhotoGroupInfo> callback)
    {
        // 参数化map
        SortedMap<String, String> params = new TreeMap<>();
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(rows));
        params.put("customerId", String.valueOf(customerId));
        // 签名key
        String signKey = signParams(params, key);
        this.api.photoGroupList(page, rows, customerId, signKey, callback);
    }

    public void visitGoodsList(int page, int rows, ApiPageCallback<GoodsInfo> callback)
    {
        // Visit goods are selected by type alone: shop, keyword, category, filter and sort are all
        // null here, whereas goodsList sends those and a null type.
        this.api.goodsList(page, rows, null, GoodsType.VISITE.toString(), null, null, null, null, callback);
    }

    public void goodsList(int page, int rows, String shopId, String keyword, String categoryCode, String filterId, String sortId, ApiPageCallback<GoodsInfo> callback)
    {
        this.api.goodsList(page, rows, shopId, null, keyword, categoryCode, filterId, sortId, callback);
    }

    /**
     * Unsigned call: no key is needed, only the goods id and paging.
     */
    public void appraiseList(long goodsId, int page, int rows, ApiPageCallback<AppraiseInfo> callback)
    {
        this.api.appraiseList(goodsId, page, rows, callback);
    }

    /**
     * Insertion order of the puts is irrelevant, since the TreeMap re-sorts the keys before
     * signParams reads them.
     */
    public void customerCartList(long customerId, int page, int rows, String key, ApiPageCallback<CartInfo> callback)
    {
        // 参数化map
        SortedMap<String, String> params = new TreeMap<>();
        params.put("customerId", String.valueOf(customerId));
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(rows));
        // 签名key
        String signKey = signParams(params, key);
        this.api.customerCartList(customerId, page, rows, signKey, callback);
    }

    /**
     * Sent without a signature, so it takes no key.
     */
    public void activityList(long customerId, long shopId, int page, int rows, ApiPageCallback<ActivityInfo> callback)
    {
        this.api.activityList(customerId, shopId, page, rows, callback);
    }

    /**
     * The quantity is signed as its decimal text; customerId=7, goodsId=3, quantity=2 with key K
     * sign customerId=7&goodsId=3&quantity=2&key=K.
     */
    public void customerCartAdd(long customerId, long goodsId, int quantity, String key, ApiCallback callback)
    {
        // 参数化map
        SortedMap<String, String> params = new TreeMap<>();
        params.put("customerId", String.valueOf(customerId));
        params.put("goodsId", String.valueOf(goodsId));
        params.put("quantity", String.valueOf(quantity));
        // 签名key
        String signKey = signParams(params, key);
        this.api.customerCartAdd(customerId, goodsId, quantity, signKey, callback);
    }

    /**
     * Joins tags and image URLs into semicolon-separated strings, signs them with the other
     * fields, and sends exactly the strings that were signed.
     */
    public void appraiseSubmit(long customerId, long orderGoodsId, int estimate, String content, List<String> tags, List<String> imgUrls, String key, ApiCallback callback)
    {
        // 参数化map
        SortedMap<String, String> params = new TreeMap<>();
        params.put("customerId", String.valueOf(customerId));
        params.put("orderGoodsId", String.valueOf(orderGoodsId));
        params.put("estimate", String.valueOf(estimate));
        params.put("content", content);
        // 生成tags
        StringBuilder tagBuilder = new StringBuilder();
        if (!ListUtils.isEmpty(tags))
        {
            for (String tag : tags)
            {
                tagBuilder.append(tag).append(";");
            }
            // Removes the trailing separator, so [a, b] becomes a;b; this only runs for a
            // non-empty list, so the builder always holds at least one character here.
            tagBuilder.deleteCharAt(tagBuilder.length() - 1);
        }
        // A null or empty list gives an empty string, which the isEmpty check in signParams keeps
        // out of the signature.
        params.put("tags", tagBuilder.toString());
        // 生成imgUrl
        StringBuilder imgUrlBuilder = new StringBuilder();
        if (!ListUtils.isEmpty(imgUrls))
        {
            for (String imgUrl : imgUrls)
            {
                imgUrlBuilder.append(imgUrl).append(";");
            }
            imgUrlBuilder.deleteCharAt(imgUrlBuilder.length() - 1);
        }
        // The key imgUrl is the name that enters the signature; renaming it changes every
        // signature this method produces.
        params.put("imgUrl", imgUrlBuilder.toString());
        // 签名key
        String signKey = signParams(params, key);
        this.api.appraiseSubmit(customerId, orderGoodsId, estimate, content, tagBuilder.toString(), imgUrlBuilder.toString(), signKey, callback);
    }

    /**
     * The appointment time is signed and sent as the caller's raw string; no formatting is applied
     * here.
     */
    public void serviceAppointment(long customerId, long shopId, long orderGoodsId, String appointmentDt, String key, ApiCallback callback)
    {
        // 参数化map
        SortedMap<String, String> params = new TreeMap<>();
        params.put("customerId", String.valueOf(customerId));
        params.put("shopId", String.valueOf(shopId));
        params.put("orderGoodsId", String.valueOf(orderGoodsId));
        params.put("appointmentDt", appointmentDt);
        // 签名key
        String signKey = signParams(params, key);
        this.api.serviceAppointment(customerId, shopId, orderGoodsId, appointmentDt, signKey, callback);
    }

    /**
     * Only customerId and orderId are signed; the server's reply reaches the callback as a string.
     */
    public void payAlipay(long customerId, long orderId, String key, ApiDataCallback<String> callback)
    {
        // 参数化map
        SortedMap<String, String> params = new TreeMap<>();
        params.put("customerId", String.valueOf(customerId));
        params.put("orderId", String.valueOf(orderId));
        // 签名key
        String signKey = signParams(params, key);
        this.api.payAlipay(customerId, orderId, signKey, callback);
    }

    /**
     * Signs customerId and collectId, in that sorted order, then sends both with the signature.
     */
    public void customerCollectDelete(long customerId, long collectId, String key, ApiCallback callback)
    {
        // 参数化map
        SortedMap<String, String> params = new TreeMap<>();
        params.put("customerId", String.valueOf(customerId));
        params.put("collectId", String.valueOf(collectId));
        // 签名key
        String signKey = signParams(params, key);
        this.api.customerCollectDelete(customerId, collectId, signKey, callback);
    }

    /**
     * An empty reason is dropped from the signed string by signParams but is still passed to the
     * request itself.
     */
    public void orderRefund(long customerId, long orderId, String reason, String key, ApiCallback callback)
    {
        // 参数化map
        SortedMap<String, String> params = new TreeMap<>();
        params.put("customerId", String.valueOf(customerId));
        params.put("orderId", String.valueOf(orderId));
        params.put("reason", reason);
        // 签名key
        String signKey = signParams(params, key);
        this.api.orderRefund(customerId, orderId, reason, signKey, callback);
    }

    /**
     * The collect type enters the signature under the name type using its toString form, and the
     * same form is sent; a null collectType throws before any request.
     */
    public void customerCollectList(long customerId, CollectType collectType, int page, int rows, String key, ApiPageCallback<CollectInfo> callback)
    {
        // 参数化map
        SortedMap<String, String> params = new TreeMap<>();
        params.put("customerId", String.valueOf(customerId));
        params.put("type", collectType.toString());
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(rows));
        // 签名key
        String signKey = signParams(params, key);
        this.api.customerCollectList(customerId, collectType.toString(), page, rows, signKey, callback);
    }

    /**
     * Signs customerId, sourceId and type in sorted order; the created record comes back as a
     * CollectInfo.
     */
    public void customerCollectAdd(long customerId, CollectType collectType, long sourceId, String key, ApiDataCallback<CollectInfo> callback)
    {
        // 参数化map
        SortedMap<String, String> params = new TreeMap<>();
        params.put("customerId", String.valueOf(customerId));
        params.put("type", collectType.toString());
        params.put("sourceId", String.valueOf(sourceId));
        // 签名key
        String signKey = signParams(params, key);
        this.api.customerCollectAdd(customerId, collectType.toString(), sourceId, signKey, callback);
    }

    /**
     * A null group throws NullPointerException at toString before anything is signed or sent.
     */
    public void orderList(long customerId, OrderGroup group, int page, int rows, String key, ApiPageCallback<OrderInfo> callback)
    {
        // 参数化map
        SortedMap<String, String> params = new TreeMap<>();
        params.put("customerId", String.valueOf(customerId));
        params.put("group", group.toString());
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(rows));
        // 签名key
        String signKey = signParams(params, key);
        this.api.orderList(customerId, group.toString(), page, rows, signKey, callback);
    }

    /**
     * Asynchronous counterpart of uploadFile: same JPEG MIME type and form, but the result is
     * delivered to the callback.
     */
    public void uploadFileWithCallback(long customerId, String file, FilePurpose purpose, ApiDataCallback<String> callback)
    {
        TypedFile entity = new TypedFile(AttachType.JPEG.toString(), new File(file));
        this.api.fileUpload(customerId, entity, purpose.toString(), callback);
    }

    /**
     * 获取顾客智能设备信息.
     *
     * @param customerId 顾客ID.
     * @param key 签名KEY.
     * @param callback {@link ApiDataCallback}
     */
    public void smartDeviceInfo(long customerId, String key, ApiDataCallback<SmartDeviceInfo> callback)
    {
        // 参数化map
        SortedMap<String, String> params = new TreeMap<>();
        // With a single field the signed string is just customerId=<id>&key=<key>.
        params.put("customerId", String.valueOf(customerId));
        // 签名key
        String signKey = signParams(params, key);
        this.api.smartDevice(customerId, signKey, callback);
    }

    /**
     * 餐单日期.
     *
     * @param customerId 顾客ID.
     * @param key 签名KEY.
     * @param callback {@link ApiListCallback}
     */
    public void foodDateList(long customerId, String key, ApiListCallback<String> callback)
    {
        // 参数化map
        SortedMap<String, String> params = new TreeMap<>();
        params.put("customerId", String.valueOf(customerId));
        // 签名key
        String signKey = signParams(params, key);
        this.api.foodDateList(customerId, signKey, callback);
    }

    /**
     * A null sex becomes a null string; fields that are null or empty are left out of the
     * signature but are still passed, in order, to the request.
     */
    public void customerEdit(long customerId, String photoUrl, String nickname, Sex sex, String birthday, String name, String phoneNo, String address, String key, ApiDataCallback<CustomerInfo> callback)
    {
        String sexString = null;
        if (sex != null)
        {
            sexString = sex.toString();
        }
        // 参数化map
        SortedMap<String, String> params = new TreeMap<>();
        params.put("customerId", String.valueOf(customerId));
        // The photo URL is signed under the name headImg, not under the parameter's own name.
        params.put("headImg", photoUrl);
        params.put("nickname", nickname);
        params.put("sex", sexString);
        params.put("birthday", birthday);
        params.put("name", name);
        params.put("phoneNo", phoneNo);
        params.put("address", address);
        // 签名key
        String signKey = signParams(params, key);
        this.api.customerEdit(customerId, photoUrl, nickname, sexString, birthday, name, phoneNo, address, signKey, callback);
    }

    /**
     * 获取餐单类型list.
     *
     * @param customerId 顾客ID.
     * @param queryDate 日期.
     * @param key 签名KEY
     * @param callback {@link ApiListCallback}
     */
    @FormUrlEncoded
    @POST("/food/group/list")
    public void foodGroupList(long customerId, String queryDate, String key, ApiListCallback<FoodGroupInfo> callback)
    {
        // 参数化map
        SortedMap<String, String> params = new TreeMap<>();
        params.put("customerId", String.valueOf(customerId));
        params.put("queryDate", queryDate);
        // 签名key
        String signKey = signParams(params, key);
        this.api.foodGroupList(customerId, queryDate, signKey, callback);
    }

    /**
     * Signs customerId and the complaint text; empty text is skipped by signParams.
     */
    public void complain(long customerId, String content, String key, ApiCallback callback)
    {
        // 参数化map
        SortedMap<String, String> params = new TreeMap<>();
        params.put("customerId", String.valueOf(customerId));
        params.put("content", content);
        // 签名key
        String signKey = signParams(params, key);
        this.api.complain(customerId, content, signKey, callback);
    }

    /**
     * Only customerId and the JSON text of the goods list are signed, and that same text is what
     * gets sent.
     */
    public void orderAdd(long customerId, List<OrderGoodsInfo> orderGoods, String key, ApiDataCallback<OrderInfo> callback)
    {
        // A default Gson is used here, so unlike this client's converter it omits null fields and
        // escapes HTML characters in the JSON.
        Gson gson = new GsonBuilder().create();
        String orderGoodsString = gson.toJson(orderGoods);
        // 参数化map
        SortedMap<String, String> params = new TreeMap<>();
        params.put("customerId", String.valueOf(customerId));
        params.put("orderGoods", orderGoodsString);
        // 签名key
        String signKey = signParams(params, key);
        this.api.orderAdd(customerId, orderGoodsString, signKey, callback);
    }

    /**
     * 删除购物车.
     *
     * @param customerId 客户ID
     * @param cartInfoList 购物车列表
     * @param key 签名KEY
     * @param callback {@link ApiCallback}
     */
    @FormUrlEncoded
    @POST("/customer/cart/delete")
    public void customerCartDelete(long customerId, List<CartInfo> cartInfoList, String key, ApiCallback callback)
    {
        // 参数化map
        SortedMap<String, String> params = new TreeMap<>();
        params.put("customerId", String.valueOf(customerId));
        // cartIds
        StringBuilder builder = new StringBuilder();
        if (!ListUtils.isEmpty(cartInfoList))
        {
            for (CartInfo info : cartInfoList)
            {
                // Cart ids are joined with semicolons, so ids 4 and 9 give 4;9 once the trailing
                // separator is removed below.
                builder.append(info.getId()).append(";");
            }
            builder.deleteCharAt(builder.length() - 1);
        }
        String cartIds = builder.toString();
        params.put("cartIds", cartIds);
        // 签名key
        String signKey = signParams(params, key);
        this.api.customerCartDelete(customerId, cartIds, signKey, callback);
    }

    public void articleList(ArticleType articleType, long sourceId, int page, int rows, String classifyCode, String sortId, ApiPageCallback<ArticleInfo> callback)
    {
        String sourceIdString = null;
        // sourceId is sent only for types other than KNOWLEDGE; for KNOWLEDGE null is sent and
        // the argument is ignored. articleType must not be null, since its toString() is called
        // below.
        if (!ArticleType.KNOWLEDGE.equals(articleType))
        {
            sourceIdString = String.valueOf(sourceId);
        }
        // classifyCode and sortId pass straight through; article lists carry no signature.
        this.api.articleList(articleType.toString(), sourceIdString, page, rows, classifyCode, sortId, callback);
    }

    public void configList(ConfigType configType, ApiListCallback<ConfigInfo> callback)
    {
        // ConfigType is sent by its getValue() result, not by toString() as the other enum
        // arguments are.
        this.api.configList(configType.getValue(), callback);
    }

    public void hotWordList(HotWordType hotWordType, ApiListCallback<HotWordInfo> callback)
    {
        this.api.hotWordList(hotWordType.toString(), callback);
    }

    public void bannerList(ApiListCallback<BannerInfo> callback)
    {
        this.api.bannerList(callback);
    }

    /**
     * The customer id is a String here and is passed on unchanged, with no signature.
     */
    public void shopList(String customerId, int page, int rows, ApiPageCallback<ShopInfo> callback)
    {
        this.api.shopList(customerId, page, rows, callback);
    }

    /**
     * smsType must be non-null, since it is sent by its toString form.
     */
    public void smsSend(String mobile, SmsType smsType, ApiCallback callback)
    {
        this.api.smsSend(mobile, smsType.toString(), callback);
    }

    /**
     * This and the next two account calls are package-private and carry no signature.
     */
    void register(String mobile, String password, String smsCode, ApiDataCallback<CustomerInfo> callback)
    {
        this.api.register(mobile, password, smsCode, callback);
    }

    void customerPasswordEdit(String phoneNo, String captcha, String password, ApiCallback callback)
    {
        this.api.customerPasswordEdit(phoneNo, captcha, password, callback);
    }

    void auth(String phoneNo, String password, String clientId, String clientType, ApiDataCallback<CustomerInfo> callback)
    {
        this.api.auth(phoneNo, password, clientId, clientType, callback);
    }

    /**
     * Same signed fields as payAlipay, but the callback receives a WxPayInfo object instead of a
     * string.
     */
    public void payWxpay(long customerId, long orderId, String key, ApiDataCallback<WxPayInfo> callback)
    {
        // 参数化map
        SortedMap<String, String> params = new TreeMap<>();
        params.put("customerId", String.valueOf(customerId));
        params.put("orderId", String.valueOf(orderId));
        // 签名key
        String signKey = signParams(params, key);
        this.api.payWxpay(customerId, orderId, signKey, callback);
    }

    public void orderGoodsReceive(long customerId, long orderGoodsId, String key, ApiCallback callback)
    {
        // 参数化map
        SortedMap<String, String> params = new TreeMap<>();
        params.put("customerId", String.valueOf(customerId));
        params.put("orderGoodsId", String.valueOf(orderGoodsId));
        // 签名key
        String signKey = signParams(params, key);
        this.api.orderGoodsReceive(customerId, orderGoodsId, signKey, callback);
    }

    /**
     * Signs customerId, sourceId and type; type must be non-null, because its toString form is
     * both signed and sent.
     */
    public void customerCollectCheck(long customerId, CollectType type, long sourceId, String key, ApiDataCallback<CollectInfo> callback)
    {
        // 参数化map
        SortedMap<String, String> params = new TreeMap<>();
        params.put("customerId", String.valueOf(customerId));
        params.put("type", type.toString());
        params.put("sourceId", String.valueOf(sourceId));
        // 签名key
        String signKey = signParams(params, key);
        this.api.customerCollectCheck(customerId, type.toString(), sourceId, signKey, callback);
    }

    public void storeServiceDateList(long customerId, String key, ApiListCallback<String> callback)
    {
        // 参数化map
        SortedMap<String, String> params = new TreeMap<>();
        params.put("customerId", String.valueOf(customerId));
        // 签名key
        String signKey = signParams(params, key);
        this.api.storeServiceDateList(customerId, signKey, callback);
    }

    /**
     * An empty queryDate is skipped in the signature but still passed to the request.
     */
    public void storeServiceList(long customerId, String queryDate, String key, ApiListCallback<StoreServiceInfo> callback)
    {
        // 参数化map
        SortedMap<String, String> params = new TreeMap<>();
        params.put("customerId", String.valueOf(customerId));
        params.put("queryDate", queryDate);
        // 签名key
        String signKey = signParams(params, key);
        this.api.storeServiceList(customerId, queryDate, signKey, callback);
    }

    /**
     * Signs only customerId, like smartDeviceInfo and storeServiceDateList.
     */
    public void cameraList(long customerId, String key, ApiListCallback<CameraInfo> callback)
    {
        // 参数化map
        SortedMap<String, String> params = new TreeMap<>();
        params.put("customerId", String.valueOf(customerId));
        // 签名key
        String signKey = signParams(params, key);
        this.api.cameraList(customerId, signKey, callback);
    }
}
