/*
 * Wraps three favorites requests (add, check and delete) so callers need not fetch the account
 * themselves. Each method reads the current customer from AccountManager. If none is set, it logs
 * a message and returns without calling the callback. Otherwise it hands the customer id and key,
 * plus its own arguments, to a fresh ApiClient, whose reply reaches the callback.
 */
package com.calvatro.physicalstore.common.helper;

import com.veltenor.lykit.util.Logger;
import com.calvatro.physicalstore.common.enums.CollectType;
import com.calvatro.physicalstore.common.model.CollectInfo;
import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.common.network.ApiCallback;
import com.calvatro.physicalstore.common.network.ApiDataCallback;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.ApiClient;

public class FavoriteHelper {

    /**
     * 模式功能：添加到收藏夹
     */
    public static void addFavorite(CollectType collectType, long sourceId,
                                   ApiDataCallback<CollectInfo> callback) {
        CustomerInfo customer = AccountManager.getInstance().getCustomer();
        if (customer == null) {
            Logger.debug("master is null");
            return;
        }
        // The collectType and sourceId pair names what is being favorited. The resulting
        // CollectInfo comes back through the typed callback.
        ApiClient.newInstance().customerCollectAdd(customer.getId(), collectType, sourceId, customer.getKey(),
                callback);
    }

    /**
     * 模式功能：获取收藏夹信息，检测商品或活动等是否被收藏
     */
    public static void checkFavorite(CollectType collectType, long sourceId,
                                     ApiDataCallback<CollectInfo> callback) {
        CustomerInfo customer = AccountManager.getInstance().getCustomer();
        if (customer == null) {
            Logger.debug("master is null");
            return;
        }
        ApiClient.newInstance().customerCollectCheck(customer.getId(), collectType, sourceId, customer.getKey(),
                callback);
    }

    /**
     * 模式功能：删除收藏信息
     */
    public static void deleteFavorite(long collectId, ApiCallback callback) {
        CustomerInfo customer = AccountManager.getInstance().getCustomer();
        if (customer == null) {
            Logger.debug("master is null");
            return;
        }
        // Deletion takes a collectId, not the collectType and sourceId pair that add and check
        // use.
        ApiClient.newInstance().customerCollectDelete(customer.getId(), collectId, customer.getKey(), callback);
    }
}
