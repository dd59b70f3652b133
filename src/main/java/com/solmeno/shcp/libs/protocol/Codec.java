package com.solmeno.shcp.libs.protocol;

import com.solmeno.shcp.libs.model.DataBlock;
import com.solmeno.shcp.libs.model.Frame;

import java.util.ArrayList;

public interface Codec {
	
	public Frame decode(byte[] value);
	public byte[] build(int acode, int size);
	public byte[] build(int acode, int size, ArrayList<DataBlock> blocks);
	public byte[] encode(Frame frame) ;
}
