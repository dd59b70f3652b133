/*
 * Builds the client's request frames through a codec picked by connection mode. Each call that
 * sends blocks clears and refills the shared packets list and builds within the same call. The
 * static aesKey is read by PacketCodec.encode, so the key that exchangeKey leaves there applies to
 * every later frame.
 */
package com.solmeno.shcp.libs.protocol;

import com.solmeno.shcp.libs.config.Config;
import com.solmeno.shcp.libs.config.Settings;
import com.solmeno.shcp.libs.crypto.Crypto;
import com.solmeno.shcp.libs.util.RandomUtil;
import com.solmeno.shcp.libs.model.DataBlock;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class CommandClient {
	public Codec codec;
	public static String aesKey;
	public String sessionKey;
	public ArrayList<DataBlock> packets = new ArrayList<DataBlock>();
	
	public CommandClient(String type,PacketCodec codec){
		if(Config.modeRouter.equals(type)){
			this.codec = new SessionCodec(0, codec);
		}else if(Config.modeCloud.equals(type)){
			this.codec = new JsonCodec(codec);
		}else{
			this.codec = codec;
		}
	}
	public byte[] sendHeartbeat(){
		return codec.build(7, 0x10);
	}
	
	public byte[] sendCommand(int cValue){
		packets.clear();
		DataBlock block1 = new DataBlock();
		block1.setTag(15);
		block1.setLength(1);
		// Only the low byte of cValue is sent: 258 goes out as 2.
		block1.setData(new byte[] { (byte) cValue});
		packets.add(block1);
		return codec.build( 3,0x07, packets);
	}
	
	//登录
	public byte[] sendLogin(String username, String password ){
		packets.clear();
		try {
			DataBlock block1 = new DataBlock();
			block1.setTag(12);
			// The length set here is the untrimmed character count, but PacketCodec.encode sizes
			// each block from its data array instead.
			block1.setLength(username.length());
			block1.setData(username.trim().getBytes("UTF-8"));
			packets.add(block1);

			DataBlock block2 = new DataBlock();
			block2.setTag(13);
			block2.setLength(password.length());
			// When a 16-character key is set, it is replaced by sessionKey before the password may
			// be encrypted.
			if(aesKey != null && aesKey.length() == 16){
				aesKey = sessionKey;
				if(password  == null || password.length() >= 32){
					block2.setData(Crypto.encrypt(aesKey.getBytes(), password.getBytes()));
				}else{
					block2.setData(password.getBytes());
				}
			}else{
				block2.setData(password.getBytes());
			}
			packets.add(block2);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return codec.build(2,0x04,packets);
	}
	
	public byte[] sendQuery(){
		return codec.build(6,0x0E);
	}
	
	//与服务器交换密钥
	public byte[] exchangeKey(){
		packets.clear();
		byte[] bytes =null;
		try {
			aesKey = Settings.token;
			if(aesKey != null && aesKey.length() == 16){
				DataBlock datablock = new DataBlock();
				datablock.setTag(93);
				sessionKey = RandomUtil.randomString(16);
				// The session key is encrypted under the token; the frame header is too, because
				// aesKey still holds the token when build runs.
				byte[] encryptByte = Crypto.encrypt(aesKey.getBytes(), sessionKey.getBytes());
				datablock.setLength(encryptByte.length);
				datablock.setData(encryptByte);
				packets.add(datablock);
			}
			bytes = codec.build(1,0x01,packets);
			
			// From here on, frames use sessionKey, even when no key block was sent.
			aesKey = sessionKey;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}
}
