/*
 * Reacts to the outcome of a cloud ID request on behalf of a ShService. On code 2 it clears the
 * pending flag and restarts the connections; on code 1, while a request is pending, it validates
 * the token and starts receiving in cloud mode.
 */
package com.solmeno.shcp.libs.app;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solmeno.shcp.libs.config.Config;

final class CloudIdHandler extends Handler {
	
	private ShService service;
	
	CloudIdHandler(ShService service){
		this.service=service;
	}

	public final void handleMessage(Message msg) {

		switch (msg.what) {
		case 2:
			Log.w("fanfan", "CloudIdThread MSG_cloud_getID_req_faile");
			service.cloudIdRequested = false;
			service.closeConnections();
			service.startConnectThread(true);
			break;
		case 1:
			if(service.cloudIdRequested){
				Log.w("fanfan", "CloudIdThread MSG_cloud_getID_req");
				// An absent token, or one that is not exactly 8 bytes, is sent to the worker
				// handler as code 2 instead of starting a session.
				if (Config.tokenBytes == null || Config.tokenBytes.length != 8) {
					service.workerHandler.sendEmptyMessage(2);
					break;
				}

				Log.w("fanfan", "CloudIdThread MSG_cloud_getID_req");
				Config.cloudSsid = service.wifiManager.getConnectionInfo().getSSID();
				Config.mode = 0;
				service.startReceiveThread();
				service.postMessage(120, null);
			}
			break;
		}
	}
}
