/*
 * Wraps another codec's frames in an outer packet whose header carries Config.macBytes, flag bytes
 * and a two-byte type and length, low byte first. In state 0 the payload is the inner encoding;
 * states 0x01010000 and 0x02010000 emit fixed handshake payloads instead, and the first of these
 * moves mState to the second. decode passes straight to the inner codec.
 */
package com.solmeno.shcp.libs.protocol;

import com.solmeno.shcp.libs.config.Config;
import com.solmeno.shcp.libs.util.SeqGenerator;
import com.solmeno.shcp.libs.model.DataBlock;
import com.solmeno.shcp.libs.model.Frame;

import java.util.ArrayList;

public class SessionCodec implements Codec{
	/**
	 * Selects the payload that encode emits; only the first handshake branch changes it.
	 */
	private int mState;
	private Codec mCodec;
	
	public SessionCodec(int state, Codec codec){
		mState = state;
		mCodec = codec;
	}

	@Override
	public Frame decode(byte[] value) {
		return mCodec.decode(value);
	}

	@Override
	public byte[] build(int type, int command) {
		ArrayList<DataBlock> blocks = new ArrayList<DataBlock>();
		return build(type, command, blocks);
	}

	@Override
	public byte[] build(int type, int command, ArrayList<DataBlock> blocks) {
		Frame frame = new Frame();
		frame.setType(type);
		frame.setCommand(command);
		frame.setSeq(SeqGenerator.next());
		frame.setBlocks(blocks);
		
		return encode(frame);
	}
	@Override
	public byte[] encode(Frame frame) {
		byte[] src = new byte[0];
		int payloadLength = 14;
		byte[] payload = new byte[0];
		int xValue = 0;
		int packetType = 1;
		if(mState == 0){
			payload = mCodec.encode(frame);
			// The 20 header bytes fit two lead bytes, a six-byte Config.macBytes, two flag bytes,
			// six address bytes and four for type and length.
			src = new byte[20+payload.length];
			payloadLength = payload.length;
			packetType = 0;
			xValue = 1;
		}else if(mState == 0x01010000){
			// First handshake request; the next call builds the second one
			src = new byte[34];
			payloadLength = 14;
			payload = new byte[payloadLength];
			payload[0] = 0x01;
			payload[1] = 0x01;
			payload[4] = 0x08;
			payload[7] = 0x01;
			payload[8] = 0x0A;
			payload[9] = 0x0A;
			payload[10] = 0x0A;
			payload[11] = 0x0A;
			payload[12] = 0x0A;
			payload[13] = 0x0A;
			
			// Copying the MAC at offset 8 overwrites the 0x0A fill for as many bytes as
			// Config.macBytes holds.
			System.arraycopy(Config.macBytes, 0, payload, 8, Config.macBytes.length);
			mState = 0x02010000;	
			xValue = 0;
			packetType = 1;
		}else if(mState == 0x02010000){
			src = new byte[42];
			payloadLength = 22;
			payload = new byte[payloadLength];
			payload[0] = 0x02;
			payload[1] = 0x01;
			payload[4] = 0x10;
			payload[7] = 0x01;
			payload[8] = 0x0A;
			payload[9] = 0x0A;
			payload[10] = 0x0A;
			payload[11] = 0x0A;
			payload[12] = 0x0A;
			payload[13] = 0x0A;
			payload[15] = 0x01;
			payload[16] = 0x0F;
			payload[17] = 0x0F;
			payload[18] = 0x0F;
			payload[19] = 0x0F;
			payload[20] = 0x0F;
			payload[21] = 0x0F;
			System.arraycopy(Config.macBytes, 0, payload, 8, Config.macBytes.length);
			System.arraycopy(Config.defaultMacBytes, 0, payload, 16, Config.defaultMacBytes.length);
			xValue = 0;
			packetType = 1;
		}
		int currentIndex = 0;
		src[currentIndex] = (byte) 0x00;
		currentIndex += 1;
		src[currentIndex] = (byte) 0x01;
		currentIndex += 1;
		System.arraycopy(Config.macBytes, 0, src, currentIndex, Config.macBytes.length);
		currentIndex += Config.macBytes.length;
		src[currentIndex] = (byte) 0x00;
		currentIndex += 1;
		src[currentIndex] = (byte) xValue;
		currentIndex += 1;
		byte[] dataBytes = new byte[6];
		// Outside state 0 this slot stays six zero bytes.
		if(mState == 0){
			dataBytes = Config.defaultMacBytes;
		}
		System.arraycopy(dataBytes, 0, src, currentIndex, dataBytes.length);
		currentIndex += dataBytes.length;
		
		src[currentIndex] = (byte) packetType;
		currentIndex += 1;
		// Shifting left by eight and casting to a byte leaves only zero bits, so the second type
		// byte is always 0: type 1 goes out as 01 00.
		src[currentIndex] = (byte) (packetType << 8);
		currentIndex += 1;
		src[currentIndex] = (byte) payloadLength;
		currentIndex += 1;
		src[currentIndex] = (byte) (payloadLength >> 8);
		currentIndex += 1;
		System.arraycopy(payload, 0, src , currentIndex,payload.length);
		
		return src;
	}	
}
