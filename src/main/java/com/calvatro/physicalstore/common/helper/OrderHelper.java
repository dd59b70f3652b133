package com.calvatro.physicalstore.common.helper;

import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.common.network.ApiCallback;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.ApiClient;

/**
 * With no logged-in customer, these return without logging, and the callback is never called.
 */
public class OrderHelper {

    /**
     * 商品下单
     *
     * @param goodsId  商品id
     * @param shopId   商品所属商家id
     * @param remark   备注
     */
    public static void orderBook(long goodsId, long shopId, String remark, ApiCallback callback) {
        CustomerInfo customer = AccountManager.getInstance().getCustomer();
        if (customer == null) {
            return;
        }
        // Booking goes through serviceAppointment and sends the customer id and key with the goods
        // and the shop.
        ApiClient.newInstance().serviceAppointment(customer.getId(), goodsId, shopId, remark, customer.getKey(), callback);
    }

    /**
     * 模式功能：申请退货
     */
    public static void orderRefund(long goodsId, String remark, ApiCallback callback) {
        CustomerInfo customer = AccountManager.getInstance().getCustomer();
        if (customer == null) {
            return;
        }
        // The refund is asked for by goods id, not by order id.
        ApiClient.newInstance().orderRefund(customer.getId(), goodsId, remark, customer.getKey(), callback);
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
