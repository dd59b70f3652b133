/*
 * Sends an add-to-cart request for the signed-in customer. After three guards, it passes the
 * customer's id and key, the goods id and the quantity to a new ApiClient, which reports back
 * through the callback.
 */
package com.calvatro.physicalstore.common.helper;

import com.veltenor.lykit.util.Logger;
import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.common.model.GoodsInfo;
import com.calvatro.physicalstore.common.network.ApiCallback;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.ApiClient;

public class CartHelper {

    /**
     * 添加到购物车
     */
    public static void addCart(GoodsInfo goodsInfo, int quantity, ApiCallback callback) {
        // Only zero is rejected, so negative quantities pass through. Each early return in this
        // method logs a message and never calls the callback.
        if (quantity == 0) {
            Logger.debug("count is 0");
            return;
        }
        if (goodsInfo == null) {
            Logger.debug("goodsInfo is null");
            return;
        }
        CustomerInfo customer = AccountManager.getInstance().getCustomer();
        if (customer == null) {
            Logger.debug("master is null");
            return;
        }
        ApiClient.newInstance().customerCartAdd(customer.getId(), goodsInfo.getId(), quantity, customer.getKey(), callback);
    }
}
