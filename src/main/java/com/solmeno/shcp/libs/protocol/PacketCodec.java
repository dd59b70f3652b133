/*
 * Converts frames to and from a little-endian layout: marker byte, two-byte length, magic,
 * version, type, command, two-byte sequence, two-byte payload length, then tag-length-data blocks.
 * build stamps the next SeqGenerator value and hands the frame to encode. encode fills a scratch
 * buffer, patches both length fields once the blocks are written, appends the marker again and,
 * while CommandClient.aesKey has 16 characters, replaces bytes 1 to 16 with Crypto.encrypt output.
 * decode reads the fields in the same order.
 */
package com.solmeno.shcp.libs.protocol;

import android.util.Log;

import com.solmeno.shcp.libs.crypto.Crypto;
import com.solmeno.shcp.libs.util.SeqGenerator;
import com.solmeno.shcp.libs.model.DataBlock;
import com.solmeno.shcp.libs.model.Frame;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PacketCodec implements Codec{

	@Override
	public Frame decode(byte[] value) {
		Frame frame = new Frame();

		ByteArrayInputStream bais = new ByteArrayInputStream(value);
		DataInputStream in = new DataInputStream(bais);

		byte[] frameCode = new byte[1];
		byte[] buff = null;
		try {
			in.read(frameCode);
			frame.setMarker(frameCode[0]);
			if (frame.getMarker() == 35) {
				buff = new byte[2];
				in.read(buff);
				// Low byte first: bytes 0x34, 0x12 give 0x34 | 0x1200 = 0x1234; the mask drops the
				// sign bits that a high byte of 0x80 or more brings.
				frame.setLength(buff[0] & 0x00ff | ((buff[1] << 8) & 0xffff));
				// The nine bytes between the length and the version are passed over without being
				// stored.
				in.skipBytes(9);
				buff = new byte[1];
				in.read(buff);
				frame.setVersion(buff[0]);
				buff = new byte[1];
				in.read(buff);
				frame.setType(buff[0] & 0x00ff);
				buff = new byte[1];
				in.read(buff);
				frame.setCommand(buff[0] & 0x00ff);
				buff = new byte[2];
				in.read(buff);
				frame.setSeq(buff[0] & 0x00ff | ((buff[1] << 8) & 0xffff));
				buff = new byte[2];
				in.read(buff);
				frame.setPayloadLength(buff[0] & 0x00ff | ((buff[1] << 8) & 0xffff));
				ArrayList<DataBlock> blocks = frame.getBlocks();
				// A block needs four bytes for its tag and size, so a shorter tail is ignored.
				while (in.available() >= 4) {
					DataBlock block = new DataBlock();

					buff = new byte[2];
					in.read(buff); // tag
					block.setTag(buff[0] & 0x00ff | ((buff[1] << 8) & 0xffff));
					// A zero tag ends the block list, and that block is not added.
					if (block.getTag() == 0) {
						break;
					}
					buff = new byte[2];
					in.read(buff); // size
					block.setLength(buff[0] & 0x00ff | ((buff[1] << 8) & 0xffff));
					// When the declared size exceeds what remains, the block is still added, but
					// its data is left unset.
					if (in.available() >= block.getLength()) {
						buff = new byte[block.getLength()];
						in.read(buff);
						block.setData(buff);
					}
					blocks.add(block);
				}
	
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				in.close();
				bais.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return frame;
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
		byte[] codes = null;
		try {
			// Serializes encode calls on one instance while it reads the shared static key.
			synchronized (this) {
				int index = 0;
				int temint;
				// Each frame is laid out in this 64 KiB buffer; one that would run past it throws
				// ArrayIndexOutOfBoundsException, which the catch turns into a null result.
				byte[] maxpack = new byte[64 * 1024];
				maxpack[index] = frame.getMarker();
				index += 1;
				// Bytes 1-2 hold the total length, written once the blocks are known
				index += 2;
				byte[] magic = frame.getMagic();
				System.arraycopy(magic, 0, maxpack, index, magic.length);
				index += magic.length;
				temint = frame.getVersion();
				maxpack[index] = (byte) temint;
				index += 1;
				temint = frame.getType();
				maxpack[index] = (byte) temint;
				index += 1;
				temint = frame.getCommand();
				maxpack[index] = (byte) temint;
				index += 1;
				temint = frame.getSeq();
				maxpack[index] = (byte) temint;
				index += 1;
				maxpack[index] = (byte) (temint >> 8);
				index += 1;
	
				// Remembers where the payload length goes, so it can be filled in after the blocks
				// are counted.
				int sIndex = index;
				index += 2;
	
				ArrayList<DataBlock> blocks = frame.getBlocks();
	
				if (blocks != null && blocks.size() > 0) {
					for (int i = 0; i < blocks.size(); i++) {
						DataBlock block = blocks.get(i);
						temint = block.getTag();
						maxpack[index] = (byte) temint;
						index += 1;
						maxpack[index] = (byte) (temint >> 8);
						index += 1;
	
						byte[] data = block.getData();
	
						// The size field comes from the data array itself, so the length set on
						// the DataBlock is not used here.
						temint = data.length;
						maxpack[index] = (byte) temint;
						index += 1;
						maxpack[index] = (byte) (temint >> 8);
						index += 1;
	
						System.arraycopy(data, 0, maxpack, index, data.length);
						index += data.length;
					}
				}
	
				// packLength counts only block bytes: one block with one data byte gives 2 + 2 + 1
				// = 5.
				int packLength = index - (sIndex + 2);
				maxpack[sIndex] = (byte) packLength;
				maxpack[sIndex + 1] = (byte) (packLength >> 8);
				// The header length is the block bytes plus 17, so that five-byte example stores
				// 22 in bytes 1 and 2.
				int size = packLength + 17;
				maxpack[1] = (byte) size;
				maxpack[2] = (byte) (size >> 8);
	
				// The marker is written again after the last block, closing the frame.
				maxpack[index] = frame.getMarker();
				index += 1;
	
				codes = new byte[index];
				System.arraycopy(maxpack, 0, codes, 0, codes.length);
				byte[] messages = new byte[16];
				Log.v("codec", "/////////////////////MainAction.AES_KEY:" + (CommandClient.aesKey == null ? "null" : "***"));
				// Bytes 1 to 16, starting with the length field, are encrypted, and the result is
				// copied back over them from offset 1.
				System.arraycopy(codes, 1, messages, 0, 16);
				if(CommandClient.aesKey != null && CommandClient.aesKey.length() == 16){
					byte[] enMsgs = Crypto.encrypt(CommandClient.aesKey.getBytes(), messages);
					System.arraycopy(enMsgs, 0, codes, 1, enMsgs.length);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			codes = null;
		}
		return codes;
	}
	
}
