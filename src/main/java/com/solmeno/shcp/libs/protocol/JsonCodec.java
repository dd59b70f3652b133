/*
 * Turns frames into byte packets and back. Frames that carry a DeviceProfile get a JSON body, and
 * other frames are handed to a wrapped Codec. decode parses the whole array as one JSON object
 * when the static jsonEnabled flag is set, and otherwise defers to the delegate. build makes a
 * profile-less Frame, so its output always comes from the delegate branch of encode. encode puts a
 * 20-byte header in front of either body: the device id, a peer or zero-filled id, a kind byte and
 * a two-byte total length.
 */
package com.solmeno.shcp.libs.protocol;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import com.solmeno.shcp.libs.config.Config;
import com.solmeno.shcp.libs.util.SeqGenerator;
import com.solmeno.shcp.libs.model.DataBlock;
import com.solmeno.shcp.libs.model.DeviceProfile;
import com.solmeno.shcp.libs.model.Frame;

/**
 * Encodes and decodes packets as JSON, falling back to the
 * delegate codec when JSON is disabled or a frame has no profile.
 */
public class JsonCodec implements Codec {

	/**
	 * Handles frames without a profile, and all decoding while jsonEnabled is off.
	 */
	private Codec delegate;
	/**
	 * Only decode reads this; encode picks its branch by whether the frame has a profile. Because
	 * the field is static, changing it affects every instance at once.
	 */
	public static boolean jsonEnabled = true;
	
	public JsonCodec(Codec delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public Frame decode(byte[] data) {
		Frame packet = new Frame();
		if(jsonEnabled) {
			try {
				// Uses the platform default charset. If the bytes are not one JSON object, or cmd
				// is missing or not numeric, the JSONException is caught below.
				JSONObject jsonObject = new JSONObject(new String(data));
				int cmd = jsonObject.getInt("cmd");
				// command 17 carries its fields inside an "event" object
				if (17 == cmd) {
					// cmd keeps the outer value 17, and only the other fields come from event. A
					// missing event object throws and leaves the frame without a profile.
					jsonObject = jsonObject.getJSONObject("event");
				}
				
				// The opt getters return "" or 0 for missing keys, so an absent field looks the
				// same as an empty or zero one. Each key goes to the field of its name, as in
				// encode.
				String id = jsonObject.optString("id");
				int code = jsonObject.optInt("code");
				String payload = jsonObject.optString("data");
				int seq = jsonObject.optInt("seq");
				int status = jsonObject.optInt("status");
				String src = jsonObject.optString("src");
				String dst = jsonObject.optString("dst");
				String pwd = jsonObject.optString("pwd");
				// Command 11 sends rule as a nested object; optString returns that object's JSON
				// text rather than failing.
				String rule = jsonObject.optString("rule");
				String key1 = jsonObject.optString("key1");
				String key2 = jsonObject.optString("key2");
				String key3 = jsonObject.optString("key3");
				DeviceProfile profile = new DeviceProfile();
				profile.setCmd(cmd);
				profile.setCode(code);
				profile.setData(payload);
				profile.setDst(dst);
				profile.setId(id);
				profile.setKey1(key1);
				profile.setKey2(key2);
				profile.setKey3(key3);
				profile.setPwd(pwd);
				profile.setRule(rule);
				profile.setSeq(seq);
				profile.setSrc(src);
				profile.setStatus(status);
				packet.setProfile(profile);
				
			} catch (JSONException e) {
				// After a parse failure the Frame made at the top is returned with no profile, not
				// null.
				e.printStackTrace();
			}
		}else {
			packet = delegate.decode(data);
		}
		return packet;
	}
	
	@Override
	public byte[] build(int type, int command) {
		// An empty list is passed rather than null, so the frame always has a block list.
		return build(type, command, new ArrayList<DataBlock>());
	}

	@Override
	public byte[] build(int type, int command, ArrayList<DataBlock> blocks) {
		Frame packet = new Frame();
		packet.setType(type);
		packet.setCommand(command);
		packet.setSeq(SeqGenerator.next());
		packet.setBlocks(blocks);
		// No profile is set, so encode takes its delegate branch and the body is the delegate's
		// encoding.
		return encode(packet);
	}
	
	@Override
	public byte[] encode(Frame packet) {
		// Returned unchanged for a null frame or an empty body: an empty array, not null.
		byte[] bytes = new byte[] {};
		if (packet != null) {
			DeviceProfile profile = packet.getProfile();
			byte[] data = null;
			// JSON frames keep this zero-filled 8-byte array for header bytes 8 to 15.
			byte[] user = new byte[8];
			int kind = 0;
			if (profile != null) {
				JSONStringer jsonStringer = new JSONStringer();
				try {
					jsonStringer.object();
					int cmd = profile.getCmd();
					try {
						// A command with no case adds no keys, so the body is just {}. Those two
						// bytes still pass the length check below.
						switch(cmd) {
						case 1: {
							jsonStringer.key("cmd");
							jsonStringer.value(cmd);
							jsonStringer.key("id");
							jsonStringer.value(profile.getId());
						}
						break;
						case 3: {
							jsonStringer.key("cmd");
							jsonStringer.value(cmd);
							jsonStringer.key("id");
							jsonStringer.value(profile.getId());
							jsonStringer.key("data");
							jsonStringer.value(profile.getData());
						}
						break;
						case 5: {
							jsonStringer.key("cmd");
							jsonStringer.value(cmd);
							jsonStringer.key("id");
							jsonStringer.value(profile.getId());
							jsonStringer.key("data");
							jsonStringer.value(profile.getData());
						}
						break;
						case 7: {
							jsonStringer.key("cmd");
							jsonStringer.value(cmd);
							jsonStringer.key("seq");
							jsonStringer.value(profile.getSeq());
						}
						break;
						case 10: {
							jsonStringer.key("cmd");
							jsonStringer.value(cmd);
							jsonStringer.key("id");
							jsonStringer.value(profile.getId());
							jsonStringer.key("seq");
							jsonStringer.value(profile.getSeq());
							jsonStringer.key("status");
							jsonStringer.value(profile.getStatus());
						}
						break;
						case 11: {
							jsonStringer.key("cmd");
							jsonStringer.value(cmd);
							jsonStringer.key("id");
							jsonStringer.value(profile.getId());
							jsonStringer.key("seq");
							jsonStringer.value(profile.getSeq());
							jsonStringer.key("rule");
							// rule is a nested object holding only pwd, as in
							// {"cmd":11,"id":"…","seq":4,"rule":{"pwd":"…"}}.
							jsonStringer.object();
							jsonStringer.key("pwd");
							jsonStringer.value(profile.getPwd());
							jsonStringer.endObject();
						}
						break;
						// Only src and dst are written; a pwd on the profile is not sent, since
						// only command 11 writes one.
						case 13: {
							jsonStringer.key("cmd");
							jsonStringer.value(cmd);
							jsonStringer.key("src");
							jsonStringer.value(profile.getSrc());
							jsonStringer.key("dst");
							jsonStringer.value(profile.getDst());						
						}
						break;
						case 15: {
							jsonStringer.key("cmd");
							jsonStringer.value(cmd);
							jsonStringer.key("src");
							jsonStringer.value(profile.getSrc());
							jsonStringer.key("dst");
							jsonStringer.value(profile.getDst());
						}
						break;
						}
						jsonStringer.endObject();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The body bytes use the platform default charset.
					data = jsonStringer.toString().getBytes();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else {
				user = Config.peerId;
				// Only the low byte survives the cast into header byte 16, so delegate frames
				// carry 0x80 there and JSON frames carry 0.
				kind = 0xffffff80;
				data = delegate.encode(packet);
			}
			if (data != null && 0 < data.length) {
				// The length counts the header too. For example, a 100-byte body gives 120, stored
				// as bytes[18]=0 and bytes[19]=120. Bodies over 65515 bytes lose the bits above
				// 16.
				int length = 20 + data.length;
				bytes = new byte[length];
				// Config.deviceId must hold at least 8 bytes, and user is copied at its full
				// length from offset 8. If either is null the method returns null, which differs
				// from the empty array returned for a missing body.
				if (Config.deviceId != null && user != null) {
					System.arraycopy(Config.deviceId, 0, bytes, 0, 8);
					System.arraycopy(user, 0, bytes, 8, user.length);
					bytes[16] = (byte) kind;
					bytes[17] = 0;
					bytes[18] = (byte) (length >> 8);
					bytes[19] = (byte) length;
					System.arraycopy(data, 0, bytes, 20, data.length);
				}else {
					bytes = null;
				}
			}
		}
		return bytes;
	}

}
