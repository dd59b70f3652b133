/*
 * Keeps one gateway connection for the app and turns the gateway's replies into login steps, cache
 * updates and messages for the user interface. ConnectThread opens the socket for the chosen
 * network and mode, and onConnectSuccess builds that mode's protocol objects and starts
 * ReceiveThread. ReceiveThread splits the byte stream with the local, router or cloud packet
 * parser, and each result goes to mainHandler through postMessage. handleFrame drives the login by
 * sending the next command for each reply and records progress in Flags.loginStep, beside shared
 * static state in Config, Settings and DataCache. onBind must run before a connection succeeds,
 * because onConnectSuccess reads the Wi-Fi SSID from the manager that onBind obtains.
 */
package com.solmeno.shcp.libs.app;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.solmeno.shcp.libs.app.socket.ConnectionState;
import com.solmeno.shcp.libs.app.socket.SocketConnection;
import com.solmeno.shcp.libs.cache.DataCache;
import com.solmeno.shcp.libs.cache.PacketParser;
import com.solmeno.shcp.libs.config.Config;
import com.solmeno.shcp.libs.config.Flags;
import com.solmeno.shcp.libs.config.Settings;
import com.solmeno.shcp.libs.crypto.Crypto;
import com.solmeno.shcp.libs.db.FavoriteDb;
import com.solmeno.shcp.libs.model.Account;
import com.solmeno.shcp.libs.model.DataBlock;
import com.solmeno.shcp.libs.model.Entity;
import com.solmeno.shcp.libs.model.Frame;
import com.solmeno.shcp.libs.model.Identifier;
import com.solmeno.shcp.libs.model.Panel;
import com.solmeno.shcp.libs.model.Scene;
import com.solmeno.shcp.libs.model.TextPair;
import com.solmeno.shcp.libs.model.Zone;
import com.solmeno.shcp.libs.protocol.SceneCommand;
import com.solmeno.shcp.libs.protocol.ClientLink;
import com.solmeno.shcp.libs.protocol.Codec;
import com.solmeno.shcp.libs.protocol.CommandClient;
import com.solmeno.shcp.libs.protocol.DeviceLink;
import com.solmeno.shcp.libs.protocol.GatewayLink;
import com.solmeno.shcp.libs.protocol.HomeLink;
import com.solmeno.shcp.libs.protocol.JsonCodec;
import com.solmeno.shcp.libs.protocol.PacketCodec;
import com.solmeno.shcp.libs.protocol.RelayLink;
import com.solmeno.shcp.libs.protocol.RequestBuilder;
import com.solmeno.shcp.libs.protocol.ServerLink;
import com.solmeno.shcp.libs.protocol.SessionCodec;
import com.solmeno.shcp.libs.util.HexUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ShService extends Service
{
	/**
	 * Created and registered in onBind and unregistered in onUnbind; it is static, so a later bind
	 * replaces the reference the earlier one stored.
	 */
	protected static BroadcastReceiver stateReceiver;
	/**
	 * Set by release; nothing in this class reads it back.
	 */
	public static boolean stopping = false;
	public static boolean connSocket = false;
	/**
	 * Cleared by closeConnections.
	 */
	public static boolean keepRunning = true;
    /**
     * Lets ConnectThread keep looping when autoReconnect is false; see the loop condition there.
     */
    public static boolean forceReconnect = false;
    /**
     * Set by shutdown before it closes the connections.
     */
    public static boolean userDisconnect = false;
    /**
     * Gates the ReceiveThread loop and processRemoteBytes. stopThreads and every read failure
     * clear it, and startReceiveThread and shutdown set it again.
     */
    boolean running = true;
    
    /**
     * Hash code of the receive thread most recently started by startReceiveThread.
     */
    int receiveThreadId = 0;
    /**
     * Obtained in onBind; onConnectSuccess reads the current SSID from it in every mode.
     */
    public WifiManager wifiManager;

	/**
	 * Returned from onBind so that bound clients can reach this instance through
	 * LocalBinder.getService.
	 */
	private final IBinder binder = new LocalBinder();
    
	private ConnectThread connectThread;
	ReceiveThread receiveThread;
    
	/**
	 * These protocol objects stay null until the first successful connection and are rebuilt for
	 * the current mode on each success, so sendKeepAlive checks commandClient first.
	 */
	public ServerLink serverLink;
	public CommandClient commandClient;
	public RelayLink relayLink;
    public DeviceLink deviceLink;
	public SceneCommand sceneCommand;
    public ClientLink clientLink;
    public GatewayLink gatewayLink;
	public HomeLink homeLink;
	/**
	 * connect replaces this with a new ConfigFile; handleFrame and CloudIdThread change its
	 * accounts and cloud keys and save it.
	 */
	public ConfigFile deviceConfig;
	public FavoriteDb favoriteDb;
	/**
	 * Bytes of a packet that is not yet complete, kept between calls to processRemoteBytes;
	 * ConnectThread, resetSession and a stop clear it.
	 */
	byte[] pendingBytes;
	
	/**
	 * Chosen by onConnectSuccess: PacketCodec for local, SessionCodec for router and JsonCodec for
	 * cloud mode.
	 */
	Codec protocol;
	/**
	 * Only built in cloud mode.
	 */
	RequestBuilder cloudProtocol;
    public final int baseMessageId = 0x1000;
    public final int secondMessageId = 0x1001;
    public final int thirdMessageId = 0x1002;
    /**
     * cloudFlag and localFlag come from the mode byte of the login reply; startConnectThread
     * clears both before each connection.
     */
    public boolean cloudFlag = false;
    public boolean localFlag = false;
    /**
     * Holds the user name and secret from connect, which handleFrame sends in the login request.
     */
    public Account accountInfo = null;
    public Boolean pendingFlag = false;
    public ArrayList<Identifier> pendingCommands = new ArrayList<Identifier>();
    public boolean autoStart = true;
    public String deviceKey = ""; 
    public String cloudUrl = "";
    public Scene currentServer = null;
    public Scene alternateServer = null;
    public ArrayList<Zone> pendingSegments = new ArrayList<Zone>();
    public Panel statusInfo = new Panel();
    public ArrayList<Entity> alarmList = new ArrayList<Entity>();
    public ArrayList<Entity> eventList = new ArrayList<Entity>();
    public Account authBlock = new Account();
    /**
     * Payloads that the router and cloud parsers pull out of their outer headers; a concurrent
     * queue because the receive thread offers while other code polls.
     */
    public ConcurrentLinkedQueue<byte[]> incomingBytes = new ConcurrentLinkedQueue<byte[]>();
    /**
     * Only cleared in the shown code, by stopThreads.
     */
    public ConcurrentLinkedQueue<Frame> outgoingMessages = new ConcurrentLinkedQueue<Frame>();
    /**
     * The gateway connection: connect replaces it, and ConnectThread closes it before every
     * attempt.
     */
    public SocketConnection socket = new SocketConnection();
    public SocketConnection serverSocket = new SocketConnection();
	public SocketConnection cloudSocket = new SocketConnection();
    protected ConnectionState connectionState;
    
    /**
     * Part of the ConnectThread loop condition; onUnbind clears it so that the loop ends.
     */
    public boolean serviceAlive = true;
    String restartReason = "";
    /**
     * host and port are set by connect and replaced when the gateway sends a redirect frame.
     */
    public String host = null;
	public int port = 0;
    /**
     * Set as soon as a connect thread starts, before any socket exists.
     */
    public boolean connected=false;
    /**
     * Receives all user interface notifications from handleFrame; each send is guarded by a null
     * check.
     */
    public Handler topActivityHandler = null;
    public Handler secondaryHandler = null;
    public byte statusCode = 0;

    /**
     * Set once CloudIdThread starts its request.
     */
    boolean cloudIdRequested = false;
    /**
     * CloudIdThread sends message 2 to this handler after 3000 ms as a timeout and message 1 once
     * the cloud keys are stored.
     */
    Handler workerHandler = new CloudIdHandler(this);
    /**
     * All parser results and failures go through this handler, so their handling runs on its
     * thread instead of the receive thread.
     */
    Handler mainHandler = new MessageHandler(this);

	/**
	 * Wraps what and obj into one message for mainHandler.
	 */
	public void postMessage(int what, Object obj)
	{
        Message message = mainHandler.obtainMessage();
        message.what = what;
        message.obj = obj;
        mainHandler.sendMessage(message);
    }

	/** Handles a decoded frame received from the gateway (login sequence, status and update notifications). */
	synchronized void handleFrame(Frame frame)
	{
		// Two separate branches use index; a call enters only one of them, so each starts counting
		// from 0.
		int index = 0;
		int type = frame.getType();
		int command = frame.getCommand();
		// Type 1 command 3 opens the session: the firmware version is read first because later
		// branches compare it with Settings thresholds, and then the stored credentials are sent.
		if (type == 1 && command == 3)
		{
			Config.eventFlag = false;
			Flags.loginStep = 2;
			ArrayList<DataBlock> items = frame.getBlocks();
			// Reset first, so a frame without tag 81 leaves the version at 0.
			Settings.versionName = null;
			Settings.firmwareVersion = 0;
			for (DataBlock item : items)
			{
				if (81 == item.getTag())
				{
					Settings.versionName = new String(item.getData());
					Settings.firmwareVersion = 0;
					// version text after a 3 character prefix: three hex parts, packed as decimal pairs
					String[] parts = Settings.versionName.substring(3).split("\\.");
					// At most three parts fit, and parts that are absent count as 0. If the text
					// after the prefix is 1.2.A, the numbers are 1, 2 and 10.
					int[] numbers = new int[3];
					for (int i = 0; i < parts.length; i++)
					{
						numbers[i] = Integer.valueOf(parts[i], 16);
					}
					// Each part fills a two-digit decimal field, weighted 10000, 100 and 1. For 1,
					// 2 and 10 this gives 10000 + 200 + 10 = 10210, and a part above 99 spills
					// into the field on its left.
					for (; index < 3; index++)
					{
						int factor = 1;
						for (int j = 3 - index - 1; j > 0; j--)
						{
							factor *= 100;
						}
						Settings.firmwareVersion += factor * numbers[index];
					}
					break;
				}
			}
			byte[] data = commandClient.sendLogin(accountInfo.getUser(), accountInfo.getSecret());
			socket.send(this, data);
			Flags.loginStep = 3;
			return;
		}
		// Type 2 command 6 is the login reply. It carries the mode byte (tag 14), the user id (tag
		// 115) and the user key (tag 116), and ends by requesting command 9.
		if (type == 2 && command == 6)
		{
			Log.w("test", "\u7481\u3088\u7609\u7487\u950b\u7730\u95ab\u6c33\u7e43\u951b\ufffd");
			Flags.loginStep = 4;
			String userKey = "";
			String userId = "";
			// Counts the tags 115 and 116 seen; the account is stored only at exactly 2, which two
			// copies of one tag would also reach.
			int found = 0;
			for (DataBlock item : frame.getBlocks())
			{
				if (14 == item.getTag())
				{
					byte[] value = item.getData();
					if (value != null && value.length > 0)
					{
						accountInfo.setMode(value[0]);
						// cloudFlag needs firmware above capabilityVersion and bit 0 of the mode
						// clear, and localFlag needs the same firmware with bit 2 clear. With mode
						// 0x04 and newer firmware, cloudFlag is true and localFlag is false.
						if (Settings.firmwareVersion > Settings.capabilityVersion && (accountInfo.getMode() & 1) != 1)
						{
							cloudFlag = true;
						} else
						{
							cloudFlag = false;
						}
						if (Settings.firmwareVersion > Settings.capabilityVersion && (accountInfo.getMode() & 4) != 4)
						{
							localFlag = true;
							continue;
						}
						localFlag = false;
					}
					continue;
				}
				if (115 == item.getTag())
				{
					userId = new String(item.getData());
					found++;
					continue;
				}
				if (116 == item.getTag())
				{
					userKey = new String(item.getData());
					found++;
				}
			}
			if (found == 2)
			{
				this.deviceConfig.currentAccount = new TextPair();
				this.deviceConfig.currentAccount.setText(userKey);
				this.deviceConfig.currentAccount.setKey(userId);
				// Kept as bytes so that update code 23 can find this account again by its hex id.
				Config.currentAccountBytes = HexUtil.hexToBytes(userId);
				int matches = 0;
				// An entry with the same id and a different key gets the new key, and the search
				// stops there. An entry whose key already matches is counted and the search goes
				// on.
				for (TextPair pair : this.deviceConfig.accounts)
				{
					if (!userId.equals(pair.getKey()))
					{
						continue;
					}
					matches++;
					if (!userKey.equals(pair.getText()))
					{
						pair.setText(userKey);
						break;
					}
				}
				// A new id is appended. The save then runs only when exactly one match or addition
				// took place, so an id stored twice with unchanged keys is not saved.
				if (matches == 0)
				{
					TextPair pair = new TextPair();
					pair.setKey(userId);
					pair.setText(userKey);
					this.deviceConfig.accounts.add(pair);
					matches++;
				}
				if (matches == 1)
				{
					ConfigFile.saveConfig(this, this.deviceConfig);
				}
			}
			if (this.topActivityHandler != null)
			{
				this.topActivityHandler.sendEmptyMessage(16);
			}
			// The caches are emptied before command 9 is requested, so no entries from an earlier
			// session remain when the new data arrives.
			DataCache.devices.clear();
			DataCache.rooms.clear();
			DataCache.scenes.clear();
			DataCache.timers.clear();
			DataCache.securities.clear();
			byte[] data = commandClient.sendCommand(9);
			socket.send(this, data);
			Flags.loginStep = 14;
			return;
		}
		// Type 2 command 5 redirects the client: tag 243 carries the port and tag 244 carries the
		// address.
		if (type == 2 && command == 5)
		{
			ArrayList<DataBlock> items = frame.getBlocks();
			String address = "";
			int newPort = 0;
			for (int i = 0; i < items.size(); i++)
			{
				DataBlock item = items.get(i);
				if (item.getTag() == 243)
				{
					byte[] value = item.getData();
					// The port is two bytes, little endian: bytes 0x51 and 0x23 give 0x2351, which
					// is 9041. The value needs at least two bytes.
					newPort = (value[1] & 0xff) << 8 | (value[0] & 0xff);
				} else if (item.getTag() == 244)
				{
					address = new String(item.getData());
				}
			}
			// With no address the session stays where it is: a heartbeat goes out and the activity
			// gets message 17.
			if ("".equals(address))
			{
				sendKeepAlive();
				if (this.topActivityHandler != null)
				{
					this.topActivityHandler.sendEmptyMessage(17);
				}
				return;
			}
			// The new host and port are stored before message 21 is posted, so that whatever
			// handles it sees them.
			host = address;
			port = newPort;
			restartReason = "reStart";
			postMessage(21, restartReason);
			return;
		}
		// Type 3 command 8 is a status notice. Its attribute 15 holds a code that moves the login
		// forward by one request.
		if (type == 3 && command == 8)
		{
			byte[] status = PacketParser.findAttribute(frame, 15);
			if (status != null && status.length > 0)
			{
				int code = status[0] & 0xff;
				// Code 10 requests command 11, and code 12 requests command 1 and reaches step 5.
				if (code == 10)
				{
					Log.w("test", "\u93c1\u7248\u5d41(\u7490\ufe3d\u57db) \u93c0\u8dfa\u57cc\u951b\ufffd");
					Flags.loginStep = 15;
					byte[] data = commandClient.sendCommand(11);
					socket.send(this, data);
					Flags.loginStep = 12;
				} else if (code == 12)
				{
					Log.w("test", "\u93c1\u7248\u5d41(\u93b4\u5757\u68ff) \u93c0\u8dfa\u57cc\u951b\ufffd");
					Flags.loginStep = 13;
					byte[] data = commandClient.sendCommand(1);
					socket.send(this, data);
					Flags.loginStep = 5;
				} else if (code == 4)
				{
					Log.w("test", "\u93c1\u7248\u5d41(\u7481\u60e7\ue62c) \u93c0\u8dfa\u57cc\u951b\ufffd");
					// Acts only at step 5, reached after code 12. On firmware below listVersion,
					// command 2 is sent here at once, together with command 15.
					if (Flags.loginStep == 5)
					{
						Flags.loginStep = 6;
						byte[] data = commandClient.sendCommand(15);
						socket.send(this, data);
						Flags.loginStep = 18;
						if (Settings.firmwareVersion < Settings.listVersion)
						{
							byte[] next = commandClient.sendCommand(2);
							socket.send(this, next);
						}
					}
				} else if (code == 16)
				{
					Log.w("test",
							"\u93c1\u7248\u5d41(\u7481\u60e7\ue62c\u95b0\u5d87\u7586) \u93c0\u8dfa\u57cc\u951b\ufffd");
					// On older firmware command 2 was already sent under code 4, so only the step
					// is set. Newer firmware sends it now, and only from step 18.
					if (Settings.firmwareVersion < Settings.listVersion)
					{
						Flags.loginStep = 7;
					} else if (Flags.loginStep == 18)
					{
						Flags.loginStep = 19;
						byte[] data = commandClient.sendCommand(2);
						socket.send(this, data);
						Flags.loginStep = 7;
					}
				} else if (code == 5)
				{
					Log.w("test", "\u93c1\u7248\u5d41(\u9366\u70d8\u6ad9) \u93c0\u8dfa\u57cc\u951b\ufffd");
					// Code 5 requests command 13, but only at step 7, after the code 16 stage.
					if (Flags.loginStep == 7)
					{
						Flags.loginStep = 8;
						byte[] data = commandClient.sendCommand(13);
						socket.send(this, data);
						Flags.loginStep = 16;
					}
				} else if (code == 14)
				{
					Log.w("test", "\u93c1\u7248\u5d41(\u7039\u5910\u69fb) \u93c0\u8dfa\u57cc\u951b\ufffd");
					Flags.loginStep = 17;
					byte[] data = commandClient.sendCommand(3);
					socket.send(this, data);
					Flags.loginStep = 9;
				} else if (code == 22)
				{
					Log.w("test", "\u93c1\u7248\u5d41(cameratoken) \u93c0\u8dfa\u57cc\u951b\ufffd");
					ArrayList<DataBlock> items = frame.getBlocks();
					String token = "";
					// Finds the first tag 118 value; the token stays empty if there is none, and
					// it is still posted as 8216.
					for (; index < items.size(); index++)
					{
						DataBlock item = items.get(index);
						if (item.getTag() == 118)
						{
							token = new String(item.getData());
							break;
						}
					}
					if (this.topActivityHandler != null)
					{
						Message message = this.topActivityHandler.obtainMessage();
						message.what = 8216;
						message.obj = token;
						this.topActivityHandler.sendMessage(message);
					}
				}
				// Every status code goes to the cache parser, including the codes that also sent a
				// command above.
				PacketParser.parseByType(this, frame, code);
				// Code 6 completes the login: step 10, mode 0 and message 258 for the activity.
				if (code == 6)
				{
					Log.w("test", "\u93c1\u7248\u5d41(\u7039\u6c2d\u6902\u9363\ufffd) \u93c0\u8dfa\u57cc\u951b\ufffd");
					Flags.loginStep = 10;
					Config.mode = 0;
					if (this.topActivityHandler != null)
					{
						this.topActivityHandler.sendEmptyMessage(258);
					}
				} else if (code == 8 && this.topActivityHandler != null)
				{
					this.topActivityHandler.sendEmptyMessage(259);
				}
			}
		} else if (type == 3 && command == 21)
		{
			// Type 3 command 21 sets the event flag, which the next session start (type 1 command
			// 3) clears.
			Config.eventFlag = true;
		} else if (type == 4 && command == 10)
		{
			// The first byte of attribute 238 is passed on as arg1 of message 8430.
			byte[] value = PacketParser.findAttribute(frame, 238);
			if (this.topActivityHandler != null && value != null)
			{
				Message message = this.topActivityHandler.obtainMessage();
				message.what = 8430;
				message.arg1 = value[0];
				if (this.topActivityHandler != null)
				{
					this.topActivityHandler.sendMessage(message);
				}
			}
		} else if (type == 9)
		{
			if (this.topActivityHandler != null)
			{
				Message message = this.topActivityHandler.obtainMessage();
				message.what = 176;
				if (this.topActivityHandler != null)
				{
					this.topActivityHandler.sendMessage(message);
				}
			}
		} else if (type == 4 && command == 11)
		{
			if (this.topActivityHandler != null)
			{
				this.topActivityHandler.sendEmptyMessage(4098);
			}
		} else if (type == 5 && command == 12)
		{
			// Type 5 command 12 carries an update: the first byte of attribute 27 is its code, and
			// the parsed result is passed to the activity.
			byte[] value = PacketParser.findAttribute(frame, 27);
			Object update = PacketParser.parseResponse(this, frame, value);
			if (value != null && value.length > 0)
			{
				int code = value[0] & 0xff;
				StringBuilder builder = new StringBuilder();
				// The switch only builds the text written to the log; only code 23 changes state.
				switch (code)
				{
					case 1:
						builder.append("\u7481\u60e7\ue62c\u5a23\u8bf2\u59de");
						break;
					case 2:
						builder.append("\u7481\u60e7\ue62c\u9352\u72bb\u6ace");
						break;
					case 3:
						builder.append("\u7481\u60e7\ue62c\u93c7\u5b58\u67ca");
						break;
					case 4:
						builder.append("\u9366\u70d8\u6ad9\u5a23\u8bf2\u59de");
						break;
					case 5:
						builder.append("\u9366\u70d8\u6ad9\u9352\u72bb\u6ace");
						break;
					case 6:
						builder.append("\u9366\u70d8\u6ad9\u93c7\u5b58\u67ca");
						break;
					case 7:
						builder.append("\u7039\u6c2d\u6902\u9363\u3126\u574a\u9354\ufffd");
						break;
					case 8:
						builder.append("\u7039\u6c2d\u6902\u9352\u72bb\u6ace");
						break;
					case 9:
						builder.append("\u7039\u6c2d\u6902\u9363\u3126\u6d3f\u93c2\ufffd");
						break;
					case 10:
						builder.append("\u7039\u6c2d\u6902\u9363\u3125\u3051\u93c1\ufffd");
						break;
					case 11:
						builder.append("\u9422\u3126\u57db\u5a23\u8bf2\u59de\u93b4\u612c\u59db");
						break;
					case 12:
						builder.append("\u9422\u3126\u57db\u6dc7\ue1bd\u657c\u93b4\u612c\u59db");
						break;
					case 13:
						builder.append("\u9422\u3126\u57db\u9352\u72bb\u6ace\u93b4\u612c\u59db");
						break;
					case 14:
						builder.append("\u93b4\u5757\u68ff\u6dc7\ue1bd\u657c\u93b4\u612c\u59db");
						break;
					case 15:
						builder.append("\u93b4\u5757\u68ff\u5a23\u8bf2\u59de\u93b4\u612c\u59db");
						break;
					case 16:
						builder.append("\u93b4\u5757\u68ff\u9352\u72bb\u6ace\u93b4\u612c\u59db");
						break;
					case 17:
						builder.append("\u7039\u5910\u69fb\u5a23\u8bf2\u59de\u93b4\u612c\u59db");
						break;
					case 18:
						builder.append("\u7039\u5910\u69fb\u9352\u72bb\u6ace\u93b4\u612c\u59db");
						break;
					case 19:
						builder.append("\u7039\u5910\u69fb\u6dc7\ue1bd\u657c\u93b4\u612c\u59db");
						break;
					case 20:
						builder.append("\u7481\u60e7\ue62c\u95b0\u5d87\u7586\u5a23\u8bf2\u59de");
						break;
					case 21:
						builder.append("\u7481\u60e7\ue62c\u95b0\u5d87\u7586\u93c7\u5b58\u67ca");
						break;
					case 22:
						builder.append("\u7481\u60e7\ue62c\u95b0\u5d87\u7586\u9352\u72bb\u6ace");
						break;
					case 23:
						builder.append("\u6769\u6ec5\u25bc\u6d93\u7ed8\u6e80\u935a\u5d84\u6168\u93c0\u89c4\u579a\u9354\ufffd");
						// Code 23 stores the parsed update as the new key of the current account,
						// matching ids without regard to case. The cast expects the parser to
						// return a byte array for this code.
						if (Config.currentAccountBytes != null)
						{
							String accountId = HexUtil.bytesToHex(Config.currentAccountBytes).toLowerCase();
							for (TextPair pair : this.deviceConfig.accounts)
							{
								if (pair.getKey().toLowerCase().equals(accountId))
								{
									pair.setText(new String((byte[]) update));
									ConfigFile.saveConfig(this, this.deviceConfig);
									break;
								}
							}
						}
						break;
					case 240:
						builder.append("RTSP\u6769\u70b4\u5e34\u93b4\u612c\u59db");
						break;
					case 241:
						builder.append("RTSP\u6769\u70b4\u5e34\u6fb6\u8fab\u89e6");
						break;
					case 242:
						builder.append("RTSP\u93c1\u7248\u5d41\u93c7\u5b58\u67ca");
						break;
					default:
						break;
				}
				Log.v("ShService",
						"\u93c8\u5d85\u59df\u9363\u2571pdate\u93c0\u8dfa\u57cc\u951b\ufffd====" + builder.toString());
				// Each code maps to its own message: for example, code 23 becomes 8192 + 23 =
				// 8215.
				int what = code + 8192;
				if (update != null)
				{
					if (this.topActivityHandler != null)
					{
						Message message = this.topActivityHandler.obtainMessage();
						message.what = what;
						message.obj = frame;
						// The frame is only a default; since update is not null here, the parsed
						// result always replaces it.
						if (update != null)
						{
							message.obj = update;
						}
						Log.v("ShService",
								"\u93c8\u5d85\u59df\u9363\u2571pdate\u93c0\u8dfa\u57cc\u9a9e\u8dfa\u5f42\u95ab\u4f7a\u7cb0mTopActivityHandler===="
								+ builder.toString());
						this.topActivityHandler.sendMessage(message);
					} else
					{
						Log.w("shdebug", "mTopActivityHandler===================null");
						// With no activity the update is not queued; only Flags.pendingUpdate
						// records that one was missed.
						Flags.pendingUpdate = true;
					}
				}
			}
		}
	}

	/** Drains the queued payloads, appends them to the pending bytes and splits complete packets off. */
	synchronized void processRemoteBytes(int decrypt)
	{
		while (running)
		{
			// Each pass takes one payload, appends it after the leftover bytes and lets
			// parseLocalPackets post every complete packet as message 122.
			Log.v("ShService", "remoteBytelist.isEmpty() " + incomingBytes.isEmpty());
			if (incomingBytes.isEmpty())
			{
				break;
			}
			byte[] bytes = incomingBytes.poll();
			if (bytes != null)
			{
				byte[] joined;
				// For example, 2 leftover bytes and a 5-byte payload join into 7 bytes, which are
				// then parsed together.
				if (pendingBytes != null && pendingBytes.length > 0)
				{
					joined = new byte[pendingBytes.length + bytes.length];
					System.arraycopy(pendingBytes, 0, joined, 0, pendingBytes.length);
					System.arraycopy(bytes, 0, joined, pendingBytes.length, bytes.length);
				} else
				{
					joined = new byte[bytes.length];
					System.arraycopy(bytes, 0, joined, 0, bytes.length);
				}
				pendingBytes = new byte[joined.length];
				System.arraycopy(joined, 0, pendingBytes, 0, pendingBytes.length);
			}
			// Only the incomplete tail is kept for the next payload or call.
			pendingBytes = parseLocalPackets(pendingBytes, decrypt);
		}
		// After a stop the leftover is dropped, so a new connection does not join old bytes to new
		// ones.
		if (!running)
		{
			if (pendingBytes != null)
			{
				Log.v("ShService", "theByte != null)");
			}
			pendingBytes = null;
		}
	}
	
	/**
	 * Fetches the cloud keys and app id over HTTP when cloud mode has no 8-byte token yet, stores
	 * them in Config and the saved config, and reports the result to workerHandler.
	 */
	final class CloudIdThread extends Thread
	{
		private ShService owner;

		CloudIdThread()
		{
			super();
			owner = ShService.this;
		}

		@Override
		public final void run()
		{	
			Log.w("shdebug", "CloudIdThread ");
			// Does nothing once the service has stopped running.
			if (owner.running)
			{
				Log.w("shdebug", "CloudIdThread run");
				owner.cloudIdRequested = true;
                HttpPost post = new HttpPost(Config.activateUrl);
                try
                {
                    DefaultHttpClient client = new DefaultHttpClient();
                    // The timeout message is queued before the request. An answer after 3000 ms
                    // therefore produces message 2 and then message 1, and a failure leaves
                    // message 2 to arrive.
                    owner.workerHandler.sendEmptyMessageDelayed(2, 3000);
                
                    HttpResponse response = client.execute(post);
                
                    String result = EntityUtils.toString(response.getEntity());
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(result);
                    // Each value is hex text; onConnectSuccess later accepts the id only if it
                    // decodes to exactly 8 bytes.
                    Config.cloudKey1 = HexUtil.hexToBytes((String)jsonObject.get("k1"));
                    Config.cloudKey2 = HexUtil.hexToBytes((String)jsonObject.get("k2"));
                    Config.tokenBytes = HexUtil.hexToBytes((String)jsonObject.get("id"));
                    owner.deviceConfig.cloudK1 = (String)jsonObject.get("k1");
                    owner.deviceConfig.cloudK2 = (String)jsonObject.get("k2");
                    owner.deviceConfig.cloudAppId = (String)jsonObject.get("id");
                    ConfigFile.saveConfig(owner, owner.deviceConfig);
                    Log.w("shdebug", "CloudIdThread cloudID received");
                    owner.workerHandler.removeMessages(2);
                    // The timeout is removed before the success message is sent, so an answer in
                    // time produces message 1 only.
                    owner.workerHandler.sendEmptyMessage(1);
                    
    			} catch(ClientProtocolException e)
                {
    				e.printStackTrace();
    			} catch (IOException e)
    			{
    				e.printStackTrace();
    			} catch (JSONException e)
    			{
    				e.printStackTrace();
    			}
			}        
		}
	}

    /**
     * Cloud packets have a 20-byte header: 16 bytes, then kind at byte 16, the encryption flag at
     * byte 17 and a big-endian total length at bytes 18 and 19. The length includes the header.
     */
    private byte[] parseCloudPackets(byte[] buffer){
        
        if(buffer.length >= 20){
            
        byte[] head8 = new byte[8];
            System.arraycopy(buffer, 0, head8, 0, 8);
        byte[] appIdBuffer = new byte[8];
            System.arraycopy(buffer, 8, appIdBuffer, 0, 8);
        byte kind = buffer[16];
            byte encrypted = buffer[17];
        byte[] lenthByte = new byte[2];
            System.arraycopy(buffer, 18, lenthByte, 0, 2);
        // For example, length bytes 0x00 and 0x1E give 30, which leaves 10 payload bytes.
        int pLenth = (lenthByte[0] & 0xff)<<8 | (lenthByte[1] & 0xff);//server  pack length
            // A length below the header size cannot be framed, so the whole buffer is dropped.
            if(pLenth < 20){
                return new byte[0];
            }
            if(buffer.length >= pLenth){
                byte[] dataBuffer = new byte[pLenth - 20]; 
                System.arraycopy(buffer, 20, dataBuffer, 0, dataBuffer.length);
                // Kind 0 payloads are posted directly as 124. Other kinds are queued for
                // processRemoteBytes, and message 121 carries their encryption flag.
                if(kind == 0){
                    
                    postMessage(124, dataBuffer);
                                        
                }else{
                    incomingBytes.offer(dataBuffer);
                    postMessage(121, Byte.valueOf(encrypted));
                }
                
                // the rest of buffer 
                byte[] buffers = new byte[buffer.length- pLenth];
                System.arraycopy(buffer, pLenth, buffers, 0, buffer.length- pLenth);       
                // Parses the rest the same way; an incomplete packet comes back unchanged so that
                // the next read can extend it.
                buffer = this.parseCloudPackets(buffers);
            }

        }
        
        return buffer;
    }
    
    /**
     * Local packets have a 3-byte header: one byte, then a little-endian payload length. The
     * packet length is that value plus 3.
     */
    private byte[] parseLocalPackets(byte[] buffer,int decrypt){
        
        int length = buffer.length;
        byte[] dataBuffer = new byte[length];
        // With decrypt set, bytes 1 to 16 are decrypted in a copy before the length is read, since
        // the length lies inside that block; 17 bytes or fewer are kept whole until more arrive.
        if(decrypt == 1){
            if (length <= 17) {
                return buffer;
            }
            byte[] keyByte = new byte[16];
        
            System.arraycopy(buffer, 1, keyByte, 0, 16);
            try
            {
                keyByte = Crypto.decrypt(CommandClient.aesKey.getBytes("ISO-8859-1"), keyByte);
            } catch (UnsupportedEncodingException e)
            {
                // A missing charset stops reading and reports the error as message 157.
                running = false;
                postMessage(157, "UnsupportedEncodingException");
            }
            System.arraycopy(buffer, 0, dataBuffer, 0, length);
            
            System.arraycopy(keyByte, 0, dataBuffer, 1, keyByte.length);
        }else{
            System.arraycopy(buffer, 0, dataBuffer, 0, length);
        }
        if(length > 3){
            // payload length (little endian) plus the 3 byte header
            int bLen = (dataBuffer[1] & 0xFF) | (dataBuffer[2] << 8 & 0xFFFF);
            // For example, header bytes 0x05 and 0x00 give 5 + 3 = 8 bytes for the packet.
            bLen += 3;
            // An incomplete packet returns its raw bytes, so the next call decrypts the same
            // header again from the original data.
            if(length < bLen){
                Log.w("shdebug", "\u5bb8\u53c9\u6579\u93b6\u30e6\u6783\u95c0\u57ae\u5bb3 \u6d93\u5d85\ue644 lenth:" + length + " bLen:" + bLen);
            } else if(length>=bLen){
                buffer = new byte[bLen];
                System.arraycopy(dataBuffer, 0, buffer, 0, bLen);                
                postMessage(122, buffer.clone());
                if (length == bLen) {
                    buffer = new byte[0];
                } else {
                    byte[] buffers = new byte[length - bLen];
                    System.arraycopy(dataBuffer, bLen, buffers, 0, buffers.length);
                    // The remainder is parsed again, including decryption of its own header.
                    buffer = this.parseLocalPackets(buffers,decrypt);
                }
            }
        }
        
        return buffer;
    }
	
    /**
     * Router packets have a 20-byte header: 2 bytes, a 6-byte proxy address, 2 bytes, a 6-byte
     * destination, a 2-byte type and a little-endian payload length. The packet length is 20 plus
     * that payload length.
     */
    private byte[] parseRemotePackets(byte[] buffer){

        if(buffer.length >= 20){
            byte[] headTmp = new byte[2];
            System.arraycopy(buffer, 0, headTmp, 0, 2);
            // A buffer that does not start with this pattern is dropped completely.
            if(headTmp[0] == 0 || headTmp[1] == 1){
                byte[] proxyByte = new byte[6];
                System.arraycopy(buffer, 2, proxyByte, 0, 6);
                
                byte[] destByte = new byte[6];
                System.arraycopy(buffer, 10, destByte, 0, 6);
                
                byte[] typeByte = new byte[2];
                System.arraycopy(buffer, 16, typeByte, 0, 2);
            
                byte[] lenthByte = new byte[2];
                System.arraycopy(buffer, 18, lenthByte, 0, 2);
            
                int pLenth = lenthByte[0] & 0xFF| (lenthByte[1] & 0xFF)<<8;//server  pack length
            
                // For example, length bytes 0x0A and 0x00 give 10, so the packet takes 30 bytes.
                int bLen = 20 + pLenth;
            
                
                if(buffer.length >= bLen){
                    // A type 1,0 packet whose payload starts with 0x03 sets the result to null,
                    // which ReceiveThread takes as a disconnect.
                    if(typeByte[0] == 1 && typeByte[1] == 0){
                        if(buffer.length >= 24){
                            byte[] tmBuffer = new byte[4];
                            System.arraycopy(buffer, 20, tmBuffer, 0, 4);
                            if(tmBuffer[0] == 0x03){
                                buffer = null;
                            }
                        }
                    }else{
                        String sender = new String(Config.defaultMacBytes);
                        String send = new String(Config.macBytes);
                        String tmp = new String(proxyByte);
                        // The payload is queued only when the proxy matches Config.defaultMacBytes
                        // and the destination is this device or broadcast.
                        boolean proxySender = sender.equals(tmp);
                        tmp = new String(destByte);
                        boolean tSend = send.equals(tmp);
                        // a destination of all 0xff bytes is a broadcast
                        boolean broadcast = true;
                        for(int i=0;i<6;i++){
                            if(destByte[i]!=(byte)0xff){
                                broadcast = false;
                                break;
                            }
                        }
                        if(proxySender&&(tSend||broadcast)){
                            byte[] dataBuffer = new byte[pLenth];
                            System.arraycopy(buffer, 20, dataBuffer, 0, pLenth);
                            incomingBytes.offer(dataBuffer);
                            postMessage(121, null);
                        }
                    }
                    // the rest of buffer, after a disconnect nothing; any other type-one packet,
                    // and a packet from another sender or for another destination, is dropped
                    if(buffer != null){
                        buffer = this.parseRemotePackets(Arrays.copyOfRange(buffer, bLen, buffer.length));
                    }
                }
                
            } else {
                buffer = new byte[0];
            }
        }
        
        return buffer;
    }	

	/**
	 * Both paths set mode -1 and post message 123; without auto reconnect the message is delayed
	 * by 200 ms.
	 */
	void onConnectFailed(boolean autoReconnect)
	{
		if(!autoReconnect){
			Config.mode = -1;
			cloudUrl = "6()处";
			sendDelayedMessage(123, 200);
		}else{
			Config.mode = -1;
			cloudUrl = "7()处";
			postMessage(123, null);
		}
	}

	void onConnectSuccess()
	{
		// Every mode rebuilds all protocol objects with a fresh PacketCodec, reads the SSID, sets
		// mode 0, starts the receive thread and posts 120. Cloud mode does so only once it holds
		// an 8-byte token.
		if (Config.currentMode.equals(Config.modeLocal)){
			Log.w("shdebug", "createConnectSuccess  " + Config.modeLocal);
			this.protocol = new PacketCodec();
			this.serverLink = new ServerLink(Config.modeLocal,new PacketCodec());
			this.clientLink = new ClientLink(Config.modeLocal,new PacketCodec());
			this.sceneCommand = new SceneCommand(Config.modeLocal,new PacketCodec());
			this.gatewayLink = new GatewayLink(Config.modeLocal,new PacketCodec());
			this.homeLink = new HomeLink(Config.modeLocal,new PacketCodec());
			this.relayLink = new RelayLink(Config.modeLocal,new PacketCodec());
			this.commandClient = new CommandClient(Config.modeLocal,new PacketCodec());
			this.deviceLink = new DeviceLink(Config.modeLocal,new PacketCodec());
			Config.wifiSsid = wifiManager.getConnectionInfo().getSSID();
			Config.mode = 0;
			startReceiveThread();
			postMessage(120, null);
		} else if (Config.currentMode.equals(Config.modeRouter)){
			Log.w("shdebug", "createConnectSuccess " + Config.modeRouter);
			this.protocol = new SessionCodec(0x01010000, new PacketCodec());
			this.serverLink = new ServerLink(Config.modeRouter,new PacketCodec());
			this.clientLink = new ClientLink(Config.modeRouter,new PacketCodec());
			this.sceneCommand = new SceneCommand(Config.modeRouter,new PacketCodec());
			this.gatewayLink = new GatewayLink(Config.modeRouter,new PacketCodec());
			this.homeLink = new HomeLink(Config.modeRouter,new PacketCodec());
			this.relayLink = new RelayLink(Config.modeRouter,new PacketCodec());
			this.commandClient = new CommandClient(Config.modeRouter,new PacketCodec());
			this.deviceLink = new DeviceLink(Config.modeRouter,new PacketCodec());
			// parseRemotePackets accepts router payloads only from this proxy address.
			Config.defaultMacBytes = new byte[]{1, 2, 3, 4, 5, 6};
			Config.wifiSsid = wifiManager.getConnectionInfo().getSSID();
			Config.mode = 0;
			startReceiveThread();
			postMessage(120, null);
		} else if (Config.currentMode.equals(Config.modeCloud)){
			Log.w("shdebug", "createConnectSuccess " + Config.modeCloud);
			this.protocol = new JsonCodec(new PacketCodec());
			this.cloudProtocol = new RequestBuilder(new PacketCodec());
			this.serverLink = new ServerLink(Config.modeCloud,new PacketCodec());
			this.clientLink = new ClientLink(Config.modeCloud,new PacketCodec());
			this.sceneCommand = new SceneCommand(Config.modeCloud,new PacketCodec());
			this.gatewayLink = new GatewayLink(Config.modeCloud,new PacketCodec());
			this.homeLink = new HomeLink(Config.modeCloud,new PacketCodec());
			this.relayLink = new RelayLink(Config.modeCloud,new PacketCodec());
			this.commandClient = new CommandClient(Config.modeCloud,new PacketCodec());
			this.deviceLink = new DeviceLink(Config.modeCloud,new PacketCodec());
			if (Config.tokenBytes != null && Config.tokenBytes.length == 8) {
				Log.w("shdebug", "CloudIdThread has cloudID");
				Config.wifiSsid = wifiManager.getConnectionInfo().getSSID();
				Config.mode = 0;
				startReceiveThread();
				postMessage(120, null);
			} else {
				new CloudIdThread().start();
			}
		}
	}

	public void stopThreads()
	{
        // running is cleared first, which ends the receive loop and processRemoteBytes.
        running = false;
        outgoingMessages.clear();
		if (connectThread != null)
		{
			connectThread.running = false;
			connectThread.interrupt();
			connectThread = null;
		}
		if (receiveThread != null)
		{
			// stopped is set before the interrupt, so an IOException raised afterwards is not
			// reported as message 157.
			receiveThread.stopped = true;
			receiveThread.interrupt();
			// The reference is cleared, so the next startReceiveThread creates a new thread.
			receiveThread = null;
		}
		this.outgoingMessages.clear();
	}
	
	/**
	 * The message carries only what, with no obj.
	 */
	public void sendDelayedMessage(int what, int delay)
	{
		Message message = mainHandler.obtainMessage();
		message.what = what;
		mainHandler.sendMessageDelayed(message, delay);
	}
	
	public void setTopActivityHandler(Handler handler)
	{
        if(handler == null)
            Log.v("test", "set top handle00");
        // Messages 0xa2 and 0xa3 still queued on the old handler are removed before it is
        // replaced.
        if(this.topActivityHandler != null){
            this.topActivityHandler.removeMessages(0xa2);
            this.topActivityHandler.removeMessages(0xa3);
        }
        this.topActivityHandler = handler;
	}
	
	/**
	 * sceneCommand exists only after a successful connection.
	 */
	public void sendCommand(Scene scene)
	{
		byte[] data = sceneCommand.buildCommand(scene);
        socket.send(this, data);
	}
    
    public void connect(String userName, String userPassword, String host, int port)
    {
        // Each call starts from a new config and socket in local mode at login step 0, and
        // reconnects automatically.
        this.deviceConfig = new ConfigFile();
        this.host = new String(host);
        this.port = port;
        if(this.accountInfo==null){
            this.accountInfo = new Account();
        }
        accountInfo.setUser(userName);
        accountInfo.setSecret(userPassword);
        socket = new SocketConnection();
        Config.autoRefresh = false;
        Config.currentMode = Config.modeLocal;
        Flags.loginStep = 0;
        startConnectThread(true);
    }
	
	/**
	 * The flags are reset for the new session, and connected turns true as soon as the thread
	 * starts. A thread that is already running is not stopped here; shutdown stops it first
	 * through closeConnections.
	 */
	public void startConnectThread(boolean autoReconnect)
	{
		cloudFlag = false;
		localFlag = false;           
        serviceAlive = true;
		connectThread = new ConnectThread(autoReconnect);
		connectThread.start();
        this.connected = true;
	}

	/**
	 * Drops any partial packet; reason is not used.
	 */
	void resetSession(Object reason)
	{
		pendingBytes = null;
	}

	public void sendInitMessage()
	{
		Message message = mainHandler.obtainMessage();
		message.what = 1;
		mainHandler.sendMessage(message);
	}
	
	/**
	 * Lets bound clients reach this service instance directly.
	 */
	public class LocalBinder extends Binder
	{
		private ShService service;

		public LocalBinder()
		{
			super();
			service = ShService.this;
		}

		public ShService getService()
		{
			return this.service;
		}
	}
	
	/**
	 * Opens the socket for the active network type. In demo mode it can fall back to a relay or
	 * cloud server, and on success it hands over to onConnectSuccess.
	 */
	final class ConnectThread extends Thread
	{
		private ShService owner;
		private boolean autoReconnect = true;

		public volatile boolean running = true;

		public ConnectThread(boolean auto)
		{
			super();
			owner = ShService.this;
			autoReconnect = auto;
		}

		@Override
		public final void run()
		{
            boolean retry = true;
			this.owner.pendingBytes = null;
            Config.mode = 0;
            Flags.loginStep = 0;
			// The active network is read once, before the loop, so every retry uses the same
			// network type.
			ConnectivityManager cm = (ConnectivityManager)owner.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			while((this.owner.serviceAlive) && (running) && ((autoReconnect) || (forceReconnect)))
			{
				// Each attempt starts from a closed socket.
				this.owner.socket.close();
				if(networkInfo != null)
				{					
					if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
					{
                        if(Config.demoMode){
                            Log.w("shdebug", "TYPE_WIFI createSocket "+owner.host);
                            this.owner.socket.connect(this.owner.host, this.owner.port, 2300, 25300);
                            if(this.owner.socket.isConnAlive()){
                                // Only a direct connection forces local mode; after a fallback the
                                // current mode stays as it was.
                                Config.currentMode = Config.modeLocal;
                                this.owner.onConnectSuccess();
                                retry = false;
                            }else{
                                // Router mode falls back to the relay address and any other mode
                                // falls back to the cloud server.
                                if (Config.currentMode.equals(Config.modeRouter)){
                                    Log.w("shdebug", "TYPE_WIFI createSocket localCloud203.0.113.10");
                                    this.owner.socket.connect("203.0.113.10", 9001, 13300, 25300);
                                } else {
                                    Log.w("shdebug", "TYPE_WIFI createSocket cloud.example");
                                    this.owner.socket.connect("cloud.example", 3929, 13300, 25300);
                                }
                                if(!this.owner.socket.isConnAlive()){
                                    this.owner.onConnectFailed(autoReconnect);
                                    // After a failure, running becomes the opposite of
                                    // autoReconnect, so the loop repeats only when autoReconnect
                                    // is false and forceReconnect is true.
                                    running = !autoReconnect;
                                    continue;
                                }
                                this.owner.onConnectSuccess();
                                retry = false;
                            }
                        } else {
                            Log.w("shdebug", "createSocket "+owner.host);
    						this.owner.socket.connect(this.owner.host, this.owner.port, 5300, 25300);
                            if(!this.owner.socket.isConnAlive()){
                                this.owner.onConnectFailed(autoReconnect);
                                running = !autoReconnect;
                                continue;
                            }
                            Config.currentMode = Config.modeLocal;
                            this.owner.onConnectSuccess();
                            retry = false;
                        }
					} else if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
					{
                        // On mobile data, demo mode skips the direct host and goes straight to the
                        // relay or cloud server.
                        if(Config.demoMode){
                            if (Config.currentMode.equals(Config.modeRouter)){
                                Log.w("shdebug", "TYPE_MOBILE createSocket localCloud203.0.113.10");
                                this.owner.socket.connect("203.0.113.10", 9001, 13300, 25300);
                            } else {
                                Log.w("shdebug", "TYPE_MOBILE createSocket cloud.example");
                                this.owner.socket.connect("cloud.example", 3929, 13300, 25300);
                            }
                            if(!this.owner.socket.isConnAlive()){
                                this.owner.onConnectFailed(autoReconnect);
                                running = !autoReconnect;
                                continue;
                            }
                            this.owner.onConnectSuccess();
                            retry = false;
                        } else {
                            Log.w("shdebug", "createSocket "+owner.host);
    						this.owner.socket.connect(this.owner.host, this.owner.port, 5300, 25300);
                            if(!this.owner.socket.isConnAlive()){
                                this.owner.onConnectFailed(autoReconnect);
                                running = !autoReconnect;
                                continue;
                            }
                            Config.currentMode = Config.modeLocal;
                            this.owner.onConnectSuccess();
                            retry = false;
                        }
					}
					else {
						this.owner.onConnectFailed(autoReconnect);
						running = !autoReconnect;
						continue;
					}
				}
				else {
					this.owner.onConnectFailed(autoReconnect);
					retry = !autoReconnect;
				}
				// A success sets retry to false, which ends the loop.
				running = retry;
			}
		}
	}
	
	/**
	 * Reads the socket, joins each read to the leftover bytes and splits packets with the parser
	 * for the current mode, until a stop or a read failure.
	 */
	final class ReceiveThread extends Thread
	{
		private ShService owner;
		private byte[] buffer;
        public boolean stopped = false;

		ReceiveThread()
		{
			super();
			owner = ShService.this;
		}

		@Override
		public final void run()
		{
			byte[] headBytes = new byte[0];
						
			while((!this.stopped) && (this.owner.running) && (this.owner.socket.isConnAlive())) {
				// A new 65537-byte buffer is allocated for every read.
				this.buffer = new byte[65537];

				try{
                    Log.w("ReceiveThread","reading wait...");
					int count = this.owner.socket.read(this.buffer);
                    Log.w("ReceiveThread","reading ok..."+count);
					if (count > 0)
					{
						int num = headBytes.length;
						byte[] newBytes = new byte[num + count];
						System.arraycopy(headBytes, 0, newBytes, 0, num);
						System.arraycopy(this.buffer, 0, newBytes, num, count);
                        if(Config.currentMode.equals(Config.modeRouter)){
                            headBytes = parseRemotePackets(newBytes);
                        }else if(Config.currentMode.equals(Config.modeCloud)){
                            headBytes = parseCloudPackets(newBytes);
                        }else{
                            boolean decrypt;
                            // Local packets are decrypted only when the AES key is exactly 16
                            // characters.
                            if (CommandClient.aesKey != null && CommandClient.aesKey.length() == 16) {
                                decrypt = true;
                            } else {
                                decrypt = false;
                            }
                            
                            headBytes = parseLocalPackets(newBytes,decrypt?1:0);
                        }
                        // Any remainder that is not null, even an empty one, means reading goes
                        // on; null comes only from a router disconnect packet.
                        if (headBytes != null)
                        {
                            continue;
                        }
                        Log.w("ShService","-----------count =-1,\u6d7c\u72ba\u7ded\u6fb6\u8fab\u89e6");
                        this.owner.running = false;
                        postMessage(157, "count =-1,\u6d7c\u72ba\u7ded\u6fb6\u8fab\u89e6");
                    }else if(count == -1)
					{
                        Log.w("ShService","-----------count =-1,\u7035\u572d\ue06c\u5bb8\u832c\u7ca1\u934f\u62bd\u68f4");
						this.owner.running = false;
                        postMessage(157,"count =-1,\u7035\u572d\ue06c\u5bb8\u832c\u7ca1\u934f\u62bd\u68f4");
					}else{
                        // A zero-byte read is skipped and the loop reads again.
                        if(count==0){
                            Log.w("ShService","\u935f\u30e6\u75c5\u7487\u8bf2\u57cc\u9286\u5098\ufffd\u5098\ufffd\u509c\u6237\u7f01\ue15c\ufffd\u5098\ufffd\ufffd");
                        }
                        continue;
					}
				} catch(IOException e)
				{
                    Log.w("ShService","-----------IOException"+ owner.socket.isConnAlive());
					if (!stopped){
						this.owner.running = false;
                        postMessage(157, this.stopped+" IOException "+e.getMessage());
                    }
				}
				// Every path that reaches this point leaves the loop.
				break;
			}
			// Reached when the socket stopped being alive by itself; error paths clear running, so
			// they do not post 157 twice.
			if ((!this.stopped) && (this.owner.running))
			{
				this.stopped = false;
				this.owner.running = false;
                postMessage(157, "runflag="+this.owner.running+"; socket.isConnected() is false");
			}
		}
	}

	/**
	 * Sends a heartbeat only when a command client exists and the socket is alive.
	 */
	public void sendKeepAlive(){
		if(commandClient != null){
			if(socket.isConnAlive()){
				byte[] data = commandClient.sendHeartbeat();
                this.socket.send(this, data);
			}
		}
	}

	final void startReceiveThread()
	{
        // Payloads queued from a previous connection are dropped before reading starts.
        this.incomingBytes.clear();
		this.running = true;
		// A thread is created only if none exists; stopThreads clears the reference.
		if (this.receiveThread == null)
		{
			this.receiveThread = new ReceiveThread();
            this.receiveThreadId = this.receiveThread.hashCode();
			this.receiveThread.start();
		}
	}
	
	public void shutdown(boolean autoReconnect){
		userDisconnect = true;
        closeConnections();
        // A reconnect runs when asked for or when a login had started; running is set again
        // because stopThreads cleared it.
        if((autoReconnect)||(Flags.loginStep != 0)){
		    this.running = true;
		    this.startConnectThread(autoReconnect);
        }
	}
	
	public void closeConnections(){
	    // The heartbeat goes out before the socket is closed, while it can still be sent.
	    sendKeepAlive();
		ShService.keepRunning = false;
		stopThreads();
		this.socket.close();
		this.cloudSocket.close();
        this.serverSocket.close();
	}
	
	public void release()
	{ 
		stopping = true;
        // Passing null also removes the old handler's pending 0xa2 and 0xa3 messages.
        setTopActivityHandler(null);
        this.topActivityHandler = null;
		closeConnections();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
        // Resets the firmware version, obtains the Wi-Fi manager and registers for Wi-Fi, screen
        // and unlock broadcasts.
        Settings.firmwareVersion = 0;
        this.connectionState = new ConnectionState();
        wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
	    IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        stateReceiver = new NetworkReceiver(this,wifiManager);
        registerReceiver(stateReceiver, filter);

        return binder;
	}

	@Override
	public void onCreate()
	{
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
        // Unregisters the receiver, stops the threads, closes the sockets and clears serviceAlive
        // so that ConnectThread ends. Returning true makes the system call onRebind for later
        // clients.
        this.unregisterReceiver(stateReceiver);
		stopThreads();
		this.socket.close();
		this.cloudSocket.close();
        this.serviceAlive = false;
		return true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// START_STICKY asks the system to recreate the service if it is killed.
		return START_STICKY;
	}

}
