/*
 * Builds the request packets a client sends, one method per command number. Each method fills a
 * new DeviceProfile from Config, puts it on the single Frame this builder reuses, and encodes it
 * with a JsonCodec wrapping the given PacketCodec. Every request carries a profile, so each one
 * takes the JSON branch of encode. Sequence and key-exchange requests also store their number or
 * key in static fields, which the next call overwrites.
 */
package com.solmeno.shcp.libs.protocol;

import com.solmeno.shcp.libs.config.Config;
import com.solmeno.shcp.libs.crypto.Crypto;
import com.solmeno.shcp.libs.util.HexUtil;
import com.solmeno.shcp.libs.util.RandomUtil;
import com.solmeno.shcp.libs.util.SeqGenerator;
import com.solmeno.shcp.libs.model.DeviceProfile;
import com.solmeno.shcp.libs.model.Frame;

/**
 * RequestBuilder is used to create control request packet
 * from upper layer like "UI".
 * It DOESN'T send the packet to network.
 */
public class RequestBuilder {
	
	public static int lastSeq;
	
	/**
	 * Random 16-character session key, sent encrypted
	 * in the key exchange request.
	 */
	public static String sessionKey;
	
	/**
	 * Each build call replaces this frame's profile; no other Frame field is set here.
	 */
	private Frame packet = new Frame();
	
	public Codec codec;
	
	public RequestBuilder(PacketCodec packetCodec) {
		codec = new JsonCodec(packetCodec);
	}
	
	public byte[] buildInitRequest() {
		DeviceProfile profile = new DeviceProfile();
		profile.setCmd(1);
		profile.setId(HexUtil.bytesToHex(Config.deviceId));
		packet.setProfile(profile);
		
		return codec.encode(packet);
	}
	
	/**
	 * seq comes from the caller rather than SeqGenerator, and status is always 0; encode writes
	 * id, seq and status for command 10.
	 */
	public byte[] buildStatusRequest(int seq) {
		DeviceProfile profile = new DeviceProfile();
		profile.setCmd(10);
		profile.setId(HexUtil.bytesToHex(Config.deviceId));
		profile.setSeq(seq);
		profile.setStatus(0);
		
		packet.setProfile(profile);
		return codec.encode(packet);
	}
	
	public byte[] buildDataRequest(String data) {
		DeviceProfile profile = new DeviceProfile();
		profile.setCmd(3);
		profile.setId(HexUtil.bytesToHex(Config.deviceId));
		
		// data must be a hex string. It is mixed with the exchange key first, then encrypted with
		// the data key, and the result is sent as hex under "data".
		byte[] mixed = Crypto.mixNonce(Config.exchangeKey, HexUtil.hexToBytes(data));
		profile.setData(HexUtil.bytesToHex(Crypto.encrypt(Config.dataKey, mixed)));
		
		packet.setProfile(profile);
		
		return codec.encode(packet);
	}
	
	public byte[] buildKeyExchangeRequest() {
		DeviceProfile profile = new DeviceProfile();
		profile.setCmd(5);
		profile.setId(HexUtil.bytesToHex(Config.deviceId));
		
		// The plain key is kept in the static field, and every call replaces it. Its bytes, taken
		// in the platform default charset, are encrypted with the exchange key.
		sessionKey = RandomUtil.randomString(16);
		profile.setData(HexUtil.bytesToHex(Crypto.encrypt(Config.exchangeKey, sessionKey.getBytes())));
		
		packet.setProfile(profile);
		return codec.encode(packet);
	}
	
	public byte [] buildSeqRequest() {
		DeviceProfile profile = new DeviceProfile();
		profile.setCmd(7);
		// A sequence request has no id; encode writes only cmd and seq for command 7.
		lastSeq = SeqGenerator.next();
		profile.setSeq(lastSeq);
		packet.setProfile(profile);
		return codec.encode(packet);
	}
	
	public byte[] buildRouteRequest() {
		DeviceProfile profile = new DeviceProfile();
		profile.setCmd(13);
		profile.setSrc(HexUtil.bytesToHex(Config.deviceId));
		profile.setDst(HexUtil.bytesToHex(Config.peerId));
		// pwd is set, but command 13 never writes it, so it does not reach the packet.
		profile.setPwd("");
		packet.setProfile(profile);
		return codec.encode(packet);
	}
	
	public byte[] buildRouteCancelRequest() {
		DeviceProfile profile = new DeviceProfile();
		profile.setCmd(15);
		profile.setSrc(HexUtil.bytesToHex(Config.deviceId));
		profile.setDst(HexUtil.bytesToHex(Config.peerId));
		packet.setProfile(profile);
		return codec.encode(packet);
	}
	
}
