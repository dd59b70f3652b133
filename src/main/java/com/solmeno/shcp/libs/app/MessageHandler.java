/*
 * Dispatches a ShService's messages by their what code. It drives the login handshake for local,
 * cloud or router mode, decodes incoming frames, steps through the cloud authentication exchange,
 * and relays status codes to the top activity's handler when one is set. State is shared through
 * static Config and Flags fields, chiefly Flags.loginStep, the primary and secondary keys, and
 * CloudDecoder.decoding. Each reply is built by the service's protocol objects and sent on its
 * socket. Code 125 is armed with a 20-second delay as a timeout and is removed when command 14
 * reports a non-zero state.
 */
package com.solmeno.shcp.libs.app;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solmeno.shcp.libs.cloud.CloudAuth;
import com.solmeno.shcp.libs.cloud.CloudDecoder;
import com.solmeno.shcp.libs.config.Config;
import com.solmeno.shcp.libs.config.Flags;
import com.solmeno.shcp.libs.crypto.CryptoUtil;
import com.solmeno.shcp.libs.model.CloudCommand;
import com.solmeno.shcp.libs.model.Frame;
import com.solmeno.shcp.libs.util.HexUtil;

final class MessageHandler extends Handler {

    private ShService service;

    MessageHandler(ShService service) {
        this.service = service;
    }


    /**
     * Every case ends by passing the message to super.handleMessage, and unknown codes do nothing
     * else.
     */
    public final void handleMessage(Message msg) {
        byte[] buffer;
        String errorMsg;
        switch (msg.what) {

            case 1:
                // Start the handshake for the current connection mode
                if (Config.currentMode.equals(Config.modeLocal)) {
                    // Local mode calls resetSession before the key exchange buffer is built.
                    service.resetSession(null);

                    buffer = service.commandClient.exchangeKey();
                    service.socket.send(service, buffer);
                } else if (Config.currentMode.equals(Config.modeCloud)) {
                    buffer = service.cloudProtocol.buildInitRequest();
                    service.socket.send(service, buffer);

                } else if (Config.currentMode.equals(Config.modeRouter)) {
                    // Router mode sends two frames encoded from null ahead of the key exchange,
                    // all three in this order on the same socket.
                    buffer = service.protocol.encode(null);
                    service.socket.send(service, buffer);

                    buffer = service.protocol.encode(null);
                    service.socket.send(service, buffer);

                    buffer = service.commandClient.exchangeKey();
                    service.socket.send(service, buffer);
                }

                // loginStep becomes 1 whatever the mode, even if it matched none of the three
                // branches and nothing was sent.
                Flags.loginStep = 1;
                break;

            // Code 21 sends code 4 to the top activity unless the message object is the string
            // "reStart". The service is shut down either way and the restart reason is then
            // cleared, so a later code 123 will notify again.
            case 21:
                if (service.topActivityHandler != null) {
                    String actionStr = (String) msg.obj;
                    if (actionStr == null || !actionStr.equals("reStart")) {
                        service.topActivityHandler.sendEmptyMessage(4);
                    }
                }
                service.shutdown(true);
                service.restartReason = "";
                break;


            // Code 120 tells the top activity with code 2, then asks the service to send its init
            // message.
            case 120:
                if (service.topActivityHandler != null) {
                    service.topActivityHandler.sendEmptyMessage(2);
                }
                service.sendInitMessage();
                break;

            case 121:
                // A message with no byte is processed as key 0.
                Byte keyByte = (Byte) msg.obj;
                if (keyByte == null) {
                    service.processRemoteBytes(0);
                } else {
                    service.processRemoteBytes(keyByte.byteValue());
                }
                break;
            case 122: {
                byte[] data = (byte[]) msg.obj;
                Frame frame = service.protocol.decode(data);
                Log.w("ReceiveThread", "splitMessage -----> ok");
                // Frame type 6 with command 13 is answered at once with a query. Type 7 with
                // command 15 only raises code 157, and only once loginStep is above 3. Any other
                // frame with a positive type goes to handleFrame, while null frames and frames
                // with type 0 or below are dropped.
                if (frame != null && frame.getType() == 6 && frame.getCommand() == 13) {
                    service.socket.send(service, service.commandClient.sendQuery());
                } else {
                    Log.w("ReceiveThread", "ReceiveThread -----> CoderThread");
                    if (frame != null && frame.getType() > 0) {
                        if (frame.getType() == 7 && frame.getCommand() == 15) {
                            if (Flags.loginStep > 3) {
                                service.postMessage(157, "\u93c0\u8dfa\u57cc\u93c2\ue162\u647c\u93b6\u30e6\u6783");
                            }
                        } else {
                            service.handleFrame(frame);
                        }
                    }
                }
                Log.w("11111", "CoderThread finish");
                break;
            }
            case 123:
                // Code 123 notifies with code 5 unless restartReason is "reStart"; a null reason
                // counts as not restarting.
                if (service.topActivityHandler != null && (service.restartReason == null || !service.restartReason.equals("reStart"))) {
                    Log.w("fanfan", "reStart\u9286\ufffd----");
                    service.topActivityHandler.sendEmptyMessage(5);
                }
                break;
            case 124: {
                byte[] data = (byte[]) msg.obj;
                // CloudDecoder.decoding is true only for the duration of this decode call.
                CloudDecoder.decoding = true;
                Frame frame = service.protocol.decode(data);
                CloudDecoder.decoding = false;
                if (frame != null) {
                    CloudCommand cmd = frame.getCloudCommand();
                    if (cmd != null) {
                        int command = cmd.getCommand();
                        Log.w("fanfan", "is-cloud cmd\u9286\ufffd----" + command);
                        // Commands 2 and 4 advance only on result 0. Command 2 answers with a data
                        // request carrying the returned data, and command 4 starts the key
                        // exchange; any other result sends nothing.
                        if (2 == command) {
                            if (cmd.getResult() == 0) {
                                buffer = service.cloudProtocol.buildDataRequest(cmd.getData());
                                service.socket.send(service, buffer);
                            }
                            break;
                        }
                        if (4 == command) {
                            if (cmd.getResult() == 0) {
                                buffer = service.cloudProtocol.buildKeyExchangeRequest();
                                service.socket.send(service, buffer);
                            }
                            break;
                        }
                        if (6 == command) {
                            // The hex data must decrypt under the secondary key to exactly
                            // CloudAuth.verifyText before the sequence request goes out. A failed
                            // decrypt or a mismatch stops the exchange.
                            String text = cmd.getData();
                            byte[] plain = CryptoUtil.decrypt(Config.secondaryKey, HexUtil.hexToBytes(text));
                            if (plain != null && new String(plain).equals(CloudAuth.verifyText)) {
                                buffer = service.cloudProtocol.buildSeqRequest();
                                service.socket.send(service, buffer);
                            }
                            break;
                        }
                        if (8 == command) {
                            // A matching session arms the 20-second code 125 timeout on the main
                            // handler.
                            if (cmd.getSession() == CloudAuth.sessionCode) {
                                service.mainHandler.sendEmptyMessageDelayed(125, 20000L);
                            }
                            break;
                        }
                        if (9 == command) {
                            // New keys arrive double-encrypted with the current keys
                            byte[] firstInner = CryptoUtil.decrypt(Config.primaryKey, HexUtil.hexToBytes(cmd.getNewPrimaryKey()));
                            byte[] newPrimary = CryptoUtil.decrypt(Config.secondaryKey, firstInner);
                            byte[] secondInner = CryptoUtil.decrypt(Config.primaryKey, HexUtil.hexToBytes(cmd.getNewSecondaryKey()));
                            byte[] newSecondary = CryptoUtil.decrypt(Config.secondaryKey, secondInner);
                            // Both new keys must come out as exactly 16 bytes before either
                            // replaces the old ones, so the two keys never mix generations. All
                            // four decryptions use the old keys, which is why the assignment comes
                            // after them.
                            if (newPrimary != null && newSecondary != null && newPrimary.length == 16 && newSecondary.length == 16) {
                                Config.primaryKey = newPrimary;
                                Config.secondaryKey = newSecondary;
                                buffer = service.cloudProtocol.buildStatusRequest(cmd.getSession());
                                service.socket.send(service, buffer);
                            }
                            break;
                        }
                        if (14 == command) {
                            // State 0 starts the key exchange and re-arms the 125 timeout. Any
                            // other state removes a pending 125 so the route is not cancelled.
                            if (cmd.getState() == 0) {
                                Log.w("fanfan", "is-cloud cmd\u9286\ufffd----//\u9352\u6d98\u7f13\u93b4\u612c\u59db" + command);
                                buffer = service.commandClient.exchangeKey();
                                service.socket.send(service, buffer);
                                service.mainHandler.sendEmptyMessageDelayed(125, 20000L);
                                break;
                            }
                            Log.w("fanfan", "is-cloud cmd\u9286\ufffd----//\u9352\u6d98\u7f13\u6fb6\u8fab\u89e6" + command);
                            service.mainHandler.removeMessages(125);
                            break;
                        }
                        // Only command 17 leads to a status request, sent with session 0; every
                        // other command is ignored.
                        if (16 != command && 17 == command) {
                            Log.w("fanfan", "is-cloud cmd\u9286\ufffd----//\u6d5c\u5b29\u6b22\u95ab\u6c31\u7161  " + cmd.getResult());
                            buffer = service.cloudProtocol.buildStatusRequest(0);
                            service.socket.send(service, buffer);
                        }
                    }
                }
                break;
            }
            // Runs only if the delayed 125 was not removed within its 20 seconds, and sends a
            // route cancel request.
            case 125:
                buffer = service.cloudProtocol.buildRouteCancelRequest();
                service.socket.send(service, buffer);
                break;

            case 157:

                // Code 157 is acted on only while receiveThread exists and its hash code equals
                // receiveThreadId, so reports tied to a replaced receive thread are discarded.
                if (service.receiveThread == null || service.receiveThreadId != service.receiveThread.hashCode())
                    break;

                errorMsg = (String) msg.obj;
                // At loginStep 10 the activity gets code 163 instead. At step 3 nothing is
                // reported, and every other step reports code 5.
                if(Flags.loginStep == 10){
                    if (service.topActivityHandler != null) {
                        service.topActivityHandler.sendEmptyMessage(163);
                        Log.w("fanfan", "MSG_SYSTEM_SERVICE_RESTART_FAILE_A3 MSG_SYSTEM_SOCKET_CLOSED_9D\u9286\ufffd" + errorMsg);
                    }
                    break;
                }

                if (Flags.loginStep != 3) {
                    if (service.topActivityHandler != null) {
                        Log.w("fanfan", "SOCKET_CLOSED_9D\u9286\ufffd" + errorMsg);
                        service.topActivityHandler.sendEmptyMessage(5);
                    }
                }
                break;
            // Unlike 157, code 158 reports 163 with no thread or step check.
            case 158:
                if (service.topActivityHandler != null) {
                    errorMsg = (String) msg.obj;
                    service.topActivityHandler.sendEmptyMessage(163);
                    Log.w("fanfan", "MSG_SYSTEM_SERVICE_RESTART_FAILE_A3 MSG_SYSTEM_SOCKET_CLOSED_9E" + errorMsg);
                }
                break;

            case 167:
                if (service.topActivityHandler != null) {
                    service.topActivityHandler.sendEmptyMessage(167);

                    Log.w("fanfan", "MSG_SYSTEM_remote_faile_a7 MSG_SYSTEM_remote_faile_a7");
                }
                break;

            // Several inputs fold into one outgoing code: 266 and 267 become 267, 1542 and 1543
            // become 1543, and 1547, 1549 and 1551 become 1551.
            case 266:
            case 267:
                if (service.topActivityHandler != null) {
                    service.topActivityHandler.sendEmptyMessage(267);
                }
                break;
            case 514:
                if (service.topActivityHandler != null) {
                    // The message is obtained from the target handler and carries the original
                    // payload onward under the same code.
                    Message forwarded = service.topActivityHandler.obtainMessage();
                    forwarded.what = 514;
                    forwarded.obj = msg.obj;
                    service.topActivityHandler.sendMessage(forwarded);
                }
                break;
            case 516:
                if (service.topActivityHandler != null) {
                    Message forwarded = service.topActivityHandler.obtainMessage();
                    forwarded.what = 516;
                    forwarded.obj = msg.obj;
                    service.topActivityHandler.sendMessage(forwarded);
                }
                break;
            case 774:
                if (service.topActivityHandler != null) {
                    service.topActivityHandler.sendEmptyMessage(774);
                }
                break;
            case 1282:
                if (service.topActivityHandler != null) {
                    service.topActivityHandler.sendEmptyMessage(1282);
                }
                break;
            case 1284:
                if (service.topActivityHandler != null) {
                    service.topActivityHandler.sendEmptyMessage(1284);
                }
                break;
            case 1542:
            case 1543:
                if (service.topActivityHandler != null) {
                    service.topActivityHandler.sendEmptyMessage(1543);
                }
                break;
            case 1544:
                if (service.topActivityHandler != null) {
                    service.topActivityHandler.sendEmptyMessage(1544);
                }
                break;
            case 1547:
            case 1549:
            case 1551:
                if (service.topActivityHandler != null) {
                    service.topActivityHandler.sendEmptyMessage(1551);
                }
                break;
            case 1553:
                if (service.topActivityHandler != null) {
                    service.topActivityHandler.sendEmptyMessage(1553);
                }
                break;
            case 1554:
            case 1555:
            case 1557:
                Log.v("test", "\u935d\u5d85\u7c32\u93b6\u30e6\u6783-mainhadle1");
                if (service.topActivityHandler != null) {
                    // These three codes are forwarded keeping their own what value and payload.
                    Message forwarded = service.topActivityHandler.obtainMessage();
                    forwarded.what = msg.what;
                    forwarded.obj = msg.obj;
                    service.topActivityHandler.sendMessage(forwarded);
                    Log.v("test", "\u935d\u5d85\u7c32\u93b6\u30e6\u6783-mainhadle2");
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

}
