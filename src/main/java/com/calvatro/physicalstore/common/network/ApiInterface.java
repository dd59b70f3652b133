/*
 * Declares the client's HTTP endpoints for Retrofit. Each method maps to a path, and its annotated
 * parameters become form fields or multipart parts. All calls are form-encoded POSTs except the
 * banner GET and the two multipart uploads. Most calls that send a customerId also send a sign
 * string; shopList, activityList and the uploads send the id without one. Paged calls take page
 * and rows ints and reply through ApiPageCallback, whose rows may be saved locally before
 * delivery.
 */
package com.calvatro.physicalstore.common.network;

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
import com.calvatro.physicalstore.common.model.OrderInfo;
import com.calvatro.physicalstore.common.model.PhotoGroupInfo;
import com.calvatro.physicalstore.common.model.ShopInfo;
import com.calvatro.physicalstore.common.model.SmartDeviceInfo;
import com.calvatro.physicalstore.common.model.StoreServiceInfo;
import com.calvatro.physicalstore.common.model.WxPayInfo;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

/**
 * Retrofit endpoints. The callback type picks the reply shape: ApiCallback has state and message
 * only, ApiDataCallback one object, ApiListCallback a list, ApiPageCallback a page. Methods that take a
 * callback return at once.
 */
public interface ApiInterface
{
    /**
     * A GET with no parameters. The list goes through ApiListCallback, which saves BaseBean or
     * SerializableBean elements before delivery.
     */
    @GET("/banner/list")
    void bannerList(ApiListCallback<BannerInfo> callback);

    /**
     * 资讯列表
     *
     * @param type         文章来源类型
     * @param sourceId     文章来源
     */
    @FormUrlEncoded
    @POST("/article/list")
    void articleList(
            @Field("type") String type,
            @Field("sourceId") String sourceId,
            @Field("page") int page,
            @Field("rows") int rows,
            @Field("classifyCode") String classifyCode,
            @Field("sortId") String sortId,
            ApiPageCallback<ArticleInfo> callback);

    /**
     * 商品列表
     *
     * @param page              当前页
     * @param rows              每页显示条数
     * @param shopId            店铺id
     * @param types             推荐类型集
     * @param queryParam        查询参数
     * @param categoryCode      分类编号
     * @param filterId          筛选项ID
     * @param sortId            排序项ID
     */
    @FormUrlEncoded
    @POST("/goods/list")
    void goodsList(
            @Field("page") int page,
            @Field("rows") int rows,
            @Field("shopId") String shopId,
            @Field("types") String types,
            @Field("queryParam") String queryParam,
            @Field("categoryCode") String categoryCode,
            @Field("filterId") String filterId,
            @Field("sortId") String sortId,
            ApiPageCallback<GoodsInfo> callback);

    /**
     * The detail arrives as a single object through ApiDataCallback.
     */
    @FormUrlEncoded
    @POST("/goods/detail")
    void goodsDetail(@Field("goodsId") long goodsId, ApiDataCallback<GoodsInfo> callback);


    /**
     * Creates an account from a phone number, a password and an SMS captcha, with no customerId or
     * sign. The new customer comes back as a CustomerInfo object.
     */
    @FormUrlEncoded
    @POST("/register")
    void register(
            @Field("phoneNo") String phoneNo,
            @Field("password") String password,
            @Field("captcha") String captcha,
            ApiDataCallback<CustomerInfo> callback);

    /**
     * Logs in by phone and password and also sends a client id and client type. The reply carries
     * a CustomerInfo object.
     */
    @FormUrlEncoded
    @POST("/auth")
    void auth(
            @Field("phoneNo") String phoneNo,
            @Field("password") String password,
            @Field("clientId") String clientId,
            @Field("clientType") String clientType,
            ApiDataCallback<CustomerInfo> callback);

    /**
     * Sends purpose as a plain string. The reply has state and message only, with no payload.
     */
    @FormUrlEncoded
    @POST("/sms/send")
    void smsSend(@Field("phoneNo") String phoneNo, @Field("purpose") String purpose, ApiCallback callback);

    /**
     * The Java parameter is named alias but is sent as the rootId field. The config entries come
     * back as a list.
     */
    @FormUrlEncoded
    @POST("/config/list")
    void configList(@Field("rootId") String alias, ApiListCallback<ConfigInfo> callback);

    /**
     * Takes only a type string and needs no customer id or sign. HotWordInfo rows are saved
     * locally only if that type is a BaseBean or SerializableBean.
     */
    @FormUrlEncoded
    @POST("/hot/word/list")
    void hotWordList(@Field("type") String type, ApiListCallback<HotWordInfo> callback);

    /**
     * Sends free text for a customer. The reply carries no payload, so callers see only state and
     * message.
     */
    @FormUrlEncoded
    @POST("/complain")
    void complain(
            @Field("customerId") long customerId,
            @Field("content") String content,
            @Field("sign") String sign,
            ApiCallback callback);

    /**
     * Unlike the other calls, customerId is a String here and no sign is sent. Results arrive as
     * pages of ShopInfo.
     */
    @FormUrlEncoded
    @POST("/shop/list")
    void shopList(
            @Field("customerId") String customerId,
            @Field("page") int page,
            @Field("rows") int rows,
            ApiPageCallback<ShopInfo> callback);

    /**
     * Returns one SmartDeviceInfo object for the signed customer.
     */
    @FormUrlEncoded
    @POST("/smart/device")
    void smartDevice(
            @Field("customerId") long customerId,
            @Field("sign") String sign,
            ApiDataCallback<SmartDeviceInfo> callback);

    /**
     * Dates come back as plain strings. String is neither a BaseBean nor a SerializableBean, so
     * ApiListCallback never saves them and delivers the list at once.
     */
    @FormUrlEncoded
    @POST("/food/date/list")
    void foodDateList(@Field("customerId") long customerId, @Field("sign") String sign, ApiListCallback<String> callback);

    /**
     * Adds a queryDate string to the customerId and sign. FoodGroupInfo rows come back as a list.
     */
    @FormUrlEncoded
    @POST("/food/group/list")
    void foodGroupList(
            @Field("customerId") long customerId,
            @Field("queryDate") String queryDate,
            @Field("sign") String sign,
            ApiListCallback<FoodGroupInfo> callback);

    /**
     * Same shape as foodDateList: a string list that is delivered without being saved.
     */
    @FormUrlEncoded
    @POST("/store/service/date/list")
    void storeServiceDateList(
            @Field("customerId") long customerId,
            @Field("sign") String sign,
            ApiListCallback<String> callback);

    /**
     * Same fields as foodGroupList, with StoreServiceInfo rows in the reply list.
     */
    @FormUrlEncoded
    @POST("/store/service/list")
    void storeServiceList(
            @Field("customerId") long customerId,
            @Field("queryDate") String queryDate,
            @Field("sign") String sign,
            ApiListCallback<StoreServiceInfo> callback);

    /**
     * This is the synchronous form. With no callback, Retrofit runs the request on the calling
     * thread and returns the envelope directly, and a failure is thrown as RetrofitError rather
     * than passed to failure(String). The customer id goes out under the part name userId.
     */
    @Multipart
    @POST("/file/upload")
    ApiDataModel<String> fileUpload(
            @Part("userId") long customerId,
            @Part("file") TypedFile file,
            @Part("purpose") String purpose);

    /**
     * The asynchronous form of the same upload. The uploaded file's string payload arrives through
     * ApiDataCallback.
     */
    @Multipart
    @POST("/file/upload")
    void fileUpload(
            @Part("userId") long customerId,
            @Part("file") TypedFile file,
            @Part("purpose") String purpose,
            ApiDataCallback<String> callback);

    /**
     * Returns pages of appraisals for one goods id; no customer id or sign is needed.
     */
    @FormUrlEncoded
    @POST("/appraise/list")
    void appraiseList(
            @Field("goodsId") long goodsId,
            @Field("page") int page,
            @Field("rows") int rows,
            ApiPageCallback<AppraiseInfo> callback);

    /**
     * All ordered goods travel in the single orderGoods string, which the caller must build. The
     * created order comes back as an OrderInfo.
     */
    @FormUrlEncoded
    @POST("/order/add")
    void orderAdd(
            @Field("customerId") long customerId,
            @Field("orderGoods") String orderGoods,
            @Field("sign") String sign,
            ApiDataCallback<OrderInfo> callback);

    /**
     * Acts on one order line by orderGoodsId rather than on a whole order. The reply has no
     * payload.
     */
    @FormUrlEncoded
    @POST("/order/goods/receive")
    void orderGoodsReceive(
            @Field("customerId") long customerId,
            @Field("orderGoodsId") long orderGoodsId,
            @Field("sign") String sign,
            ApiCallback callback);

    /**
     * Sends group as a plain string alongside page and rows. Each page holds OrderInfo rows.
     */
    @FormUrlEncoded
    @POST("/order/list")
    void orderList(
            @Field("customerId") long customerId,
            @Field("group") String group,
            @Field("page") int page,
            @Field("rows") int rows,
            @Field("sign") String sign,
            ApiPageCallback<OrderInfo> callback);

    /**
     * Asks for a refund by orderId with a free-text reason. Success carries only state and
     * message.
     */
    @FormUrlEncoded
    @POST("/order/refund")
    void orderRefund(
            @Field("customerId") long customerId,
            @Field("orderId") long orderId,
            @Field("reason") String reason,
            @Field("sign") String sign,
            ApiCallback callback);


    /**
     * Sends the profile fields, with headImg as a plain string, together with sign. The reply
     * carries the resulting CustomerInfo.
     */
    @FormUrlEncoded
    @POST("/customer/edit")
    void customerEdit(
            @Field("customerId") long customerId,
            @Field("headImg") String headImg,
            @Field("nickname") String nickname,
            @Field("sex") String sex,
            @Field("birthday") String birthday,
            @Field("name") String name,
            @Field("phoneNo") String phoneNo,
            @Field("address") String address,
            @Field("sign") String sign,
            ApiDataCallback<CustomerInfo> callback);


    /**
     * Sets a new password by phone number and captcha rather than by customerId and sign.
     */
    @FormUrlEncoded
    @POST("/customer/password/edit")
    void customerPasswordEdit(
            @Field("phoneNo") String phoneNo,
            @Field("captcha") String captcha,
            @Field("password") String password,
            ApiCallback callback);

    /**
     * Returns the signed customer's CameraInfo entries as a list.
     */
    @FormUrlEncoded
    @POST("/camera/list")
    void cameraList(
            @Field("customerId") long customerId,
            @Field("sign") String sign,
            ApiListCallback<CameraInfo> callback);

    /**
     * Adds quantity units of one goods id. The reply returns no cart data, only state and message.
     */
    @FormUrlEncoded
    @POST("/customer/cart/add")
    void customerCartAdd(
            @Field("customerId") long customerId,
            @Field("goodsId") long goodsId,
            @Field("quantity") int quantity,
            @Field("sign") String sign,
            ApiCallback callback);

    /**
     * Cart ids are passed as one string field, so the caller builds that string.
     */
    @FormUrlEncoded
    @POST("/customer/cart/delete")
    void customerCartDelete(
            @Field("customerId") long customerId,
            @Field("cartIds") String cartIds,
            @Field("sign") String sign,
            ApiCallback callback);

    /**
     * Returns paged CartInfo rows for the signed customer.
     */
    @FormUrlEncoded
    @POST("/customer/cart/list")
    void customerCartList(
            @Field("customerId") long customerId,
            @Field("page") int page,
            @Field("rows") int rows,
            @Field("sign") String sign,
            ApiPageCallback<CartInfo> callback);

    /**
     * Identifies the target by type and sourceId and returns a CollectInfo.
     */
    @FormUrlEncoded
    @POST("/customer/collect/add")
    void customerCollectAdd(
            @Field("customerId") long customerId,
            @Field("type") String type,
            @Field("sourceId") long sourceId,
            @Field("sign") String sign,
            ApiDataCallback<CollectInfo> callback);

    /**
     * Takes the same fields as customerCollectAdd and also returns a CollectInfo.
     */
    @FormUrlEncoded
    @POST("/customer/collect/check")
    void customerCollectCheck(
            @Field("customerId") long customerId,
            @Field("type") String type,
            @Field("sourceId") long sourceId,
            @Field("sign") String sign,
            ApiDataCallback<CollectInfo> callback);

    /**
     * Deletes by collectId, not by type and sourceId.
     */
    @FormUrlEncoded
    @POST("/customer/collect/delete")
    void customerCollectDelete(
            @Field("customerId") long customerId,
            @Field("collectId") long collectId,
            @Field("sign") String sign,
            ApiCallback callback);

    /**
     * Sends type with page and rows. Each page holds CollectInfo rows.
     */
    @FormUrlEncoded
    @POST("/customer/collect/list")
    void customerCollectList(
            @Field("customerId") long customerId,
            @Field("type") String type,
            @Field("page") int page,
            @Field("rows") int rows,
            @Field("sign") String sign,
            ApiPageCallback<CollectInfo> callback);

    /**
     * The payment data for the order arrives as one string payload.
     */
    @FormUrlEncoded
    @POST("/pay/alipay")
    void payAlipay(
            @Field("customerId") long customerId,
            @Field("orderId") long orderId,
            @Field("sign") String sign,
            ApiDataCallback<String> callback);

    /**
     * Unlike payAlipay, the payment data arrives as a structured WxPayInfo object.
     */
    @FormUrlEncoded
    @POST("/pay/wxpay")
    void payWxpay(
            @Field("customerId") long customerId,
            @Field("orderId") long orderId,
            @Field("sign") String sign,
            ApiDataCallback<WxPayInfo> callback);

    /**
     * Parameter order differs from the other paged calls: page and rows come before customerId, so
     * callers must keep that order.
     */
    @FormUrlEncoded
    @POST("/photo/group/list")
    void photoGroupList(
            @Field("page") int page,
            @Field("rows") int rows,
            @Field("customerId") long customerId,
            @Field("sign") String sign,
            ApiPageCallback<PhotoGroupInfo> callback);

    /**
     * Submits an appraisal for one order line. Estimate is sent as an int, while tags and imgUrl
     * are each a single string.
     */
    @FormUrlEncoded
    @POST("/appraise/submit")
    void appraiseSubmit(
            @Field("customerId") long customerId,
            @Field("orderGoodsId") long orderGoodsId,
            @Field("estimate") int estimate,
            @Field("content") String content,
            @Field("tags") String tags,
            @Field("imgUrl") String imgUrl,
            @Field("sign") String sign,
            ApiCallback callback);

    /**
     * Books against a shop and an order line, with appointmentDt as a plain string. The reply has
     * no payload.
     */
    @FormUrlEncoded
    @POST("/service/appointment")
    void serviceAppointment(
            @Field("customerId") long customerId,
            @Field("shopId") long shopId,
            @Field("orderGoodsId") long orderGoodsId,
            @Field("appointmentDt") String appointmentDt,
            @Field("sign") String sign,
            ApiCallback callback);

    /**
     * Sends customerId and shopId but no sign. Results come as pages of ActivityInfo.
     */
    @FormUrlEncoded
    @POST("/activity/list")
    void activityList(
            @Field("customerId") long customerId,
            @Field("shopId") long shopId,
            @Field("page") int page,
            @Field("rows") int rows,
            ApiPageCallback<ActivityInfo> callback);
}
