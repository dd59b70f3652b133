/*
 * Handles push broadcasts. For action 10001 it reports receipt back to the push SDK with the
 * message's task and message ids, logs whether that report succeeded, and reads the payload bytes.
 */
package com.calvatro.physicalstore.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veltenor.lykit.util.Logger;
import com.igexin.sdk.PushManager;

public class MessageReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Any other action value falls through with no effect.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                String taskId = bundle.getString("taskid");
                String messageId = bundle.getString("messageid");
                
                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
                Logger.debugWithTag(MessageReceiver.class.getSimpleName(), "第三方回执接口调用" + (result ? "成功" : "失败"));
                
                new String(bundle.getByteArray("payload"));
                break;
        }
    }
}
