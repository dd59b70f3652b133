/*
 * Issues three order requests for the signed-in customer: book an appointment, request a refund
 * and confirm receipt. Each method reads the customer from AccountManager and, when none is set,
 * returns with no log and no callback. Otherwise it forwards the customer id and key, with its own
 * arguments, to a new ApiClient.
 */
package com.calvatro.physicalstore.common.helper;

import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.common.network.ApiCallback;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.ApiClient;

public class OrderHelper {

    /**
     * 商品下单
     *
     * @param shopId         商品所属商家id
     * @param orderGoodsId   订单商品id
     * @param appointmentDt  预约日期
     */
    public static void orderBook(long shopId, long orderGoodsId, String appointmentDt, ApiCallback callback) {
        CustomerInfo customer = AccountManager.getInstance().getCustomer();
        if (customer == null) {
            return;
        }
        // appointmentDt is passed on as a string; this method does not parse or check its format.
        ApiClient.newInstance().serviceAppointment(customer.getId(), shopId, orderGoodsId, appointmentDt, customer.getKey(), callback);
    }

    /**
     * 模式功能：申请退货
     */
    public static void orderRefund(long orderId, String reason, ApiCallback callback) {
        CustomerInfo customer = AccountManager.getInstance().getCustomer();
        if (customer == null) {
            return;
        }
        // The reason is forwarded unchecked, so null or empty text reaches ApiClient as given.
        ApiClient.newInstance().orderRefund(customer.getId(), orderId, reason, customer.getKey(), callback);
    }

    /**
     * 模式功能：收货
     */
    public static void orderReceive(long orderGoodsId, ApiCallback callback) {
        CustomerInfo customer = AccountManager.getInstance().getCustomer();
        if (customer == null) {
            return;
        }
        ApiClient.newInstance().orderGoodsReceive(customer.getId(), orderGoodsId, customer.getKey(), callback);
    }
}
