package com.solmeno.shcp.libs.protocol;

import com.solmeno.shcp.libs.config.Config;
import com.solmeno.shcp.libs.util.SeqGenerator;
import com.solmeno.shcp.libs.model.DataBlock;
import com.solmeno.shcp.libs.model.Frame;

import java.util.ArrayList;

public class SessionCodec implements Codec{
	private int mDirection;
	private Codec mCodec;
	
	public SessionCodec(int direction, Codec codec){
		mDirection = direction;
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
		int lengthValue = 14;
		byte[] lengthBytes = new byte[0];
		int xValue = 0;
		int yValue = 1;
		if(mDirection == 0){
			lengthBytes = mCodec.encode(frame);
			src = new byte[20+lengthBytes.length];
			lengthValue = lengthBytes.length;
			yValue = 0;
			xValue = 1;
		}else if(mDirection == 0x01010000){
			// First handshake request; the next call builds the second one
			src = new byte[34];
			lengthValue = 14;
			lengthBytes = new byte[lengthValue];
			lengthBytes[0] = 0x01;
			lengthBytes[1] = 0x01;
			lengthBytes[4] = 0x08;
			lengthBytes[7] = 0x01;
			lengthBytes[8] = 0x0A;
			lengthBytes[9] = 0x0A;
			lengthBytes[10] = 0x0A;
			lengthBytes[11] = 0x0A;
			lengthBytes[12] = 0x0A;
			lengthBytes[13] = 0x0A;
			
			System.arraycopy(Config.macBytes, 0, lengthBytes, 8, Config.macBytes.length);
			mDirection = 0x02010000;	
			xValue = 0;
			yValue = 1;
		}else if(mDirection == 0x02010000){
			src = new byte[42];
			lengthValue = 22;
			lengthBytes = new byte[lengthValue];
			lengthBytes[0] = 0x02;
			lengthBytes[1] = 0x01;
			lengthBytes[4] = 0x10;
			lengthBytes[7] = 0x01;
			lengthBytes[8] = 0x0A;
			lengthBytes[9] = 0x0A;
			lengthBytes[10] = 0x0A;
			lengthBytes[11] = 0x0A;
			lengthBytes[12] = 0x0A;
			lengthBytes[13] = 0x0A;
			lengthBytes[15] = 0x01;
			lengthBytes[16] = 0x0F;
			lengthBytes[17] = 0x0F;
			lengthBytes[18] = 0x0F;
			lengthBytes[19] = 0x0F;
			lengthBytes[20] = 0x0F;
			lengthBytes[21] = 0x0F;
			System.arraycopy(Config.macBytes, 0, lengthBytes, 8, Config.macBytes.length);
			System.arraycopy(Config.defaultMacBytes, 0, lengthBytes, 16, Config.defaultMacBytes.length);
			xValue = 0;
			yValue = 1;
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
		if(mDirection == 0){
			dataBytes = Config.defaultMacBytes;
		}
		System.arraycopy(dataBytes, 0, src, currentIndex, dataBytes.length);
		currentIndex += dataBytes.length;
		
		src[currentIndex] = (byte) yValue;
		currentIndex += 1;
		src[currentIndex] = (byte) (yValue << 8);
		currentIndex += 1;
		src[currentIndex] = (byte) lengthValue;
		currentIndex += 1;
		src[currentIndex] = (byte) (lengthValue >> 8);
		currentIndex += 1;
		System.arraycopy(lengthBytes, 0, src , currentIndex,lengthBytes.length);
		
		return src;
	}	
}
