/*
 * Turns frames into bytes and back: decode parses, build assembles a new frame from type, command
 * and blocks, and encode serializes it.
 */
package com.solmeno.shcp.libs.protocol;

import com.solmeno.shcp.libs.model.DataBlock;
import com.solmeno.shcp.libs.model.Frame;

import java.util.ArrayList;

public interface Codec {
	
	public Frame decode(byte[] value);
	public byte[] build(int type, int command);
	public byte[] build(int type, int command, ArrayList<DataBlock> blocks);
	public byte[] encode(Frame frame) ;
}
