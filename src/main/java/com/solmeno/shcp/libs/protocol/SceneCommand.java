/*
 * Encodes a scene into a command frame: buildCommand collects tagged data blocks and hands them to
 * the codec the constructor picked by mode.
 */
package com.solmeno.shcp.libs.protocol;

import com.solmeno.shcp.libs.config.Config;
import com.solmeno.shcp.libs.model.DataBlock;
import com.solmeno.shcp.libs.model.Scene;

import java.util.ArrayList;

public class SceneCommand {
	public Codec codec;
	public ArrayList<DataBlock> packets = new ArrayList<DataBlock>();
	/**
	 * Router mode wraps the packet codec in a SessionCodec started at 0, cloud mode wraps it in a
	 * JsonCodec, and any other type, null included, uses it directly.
	 */
	public SceneCommand(String type,PacketCodec codec){
		if(Config.modeRouter.equals(type)){
			this.codec = new SessionCodec(0, codec);
		}else if(Config.modeCloud.equals(type)){
			this.codec = new JsonCodec(codec);
		}else{
			this.codec = codec;
		}
	}

	public byte[] buildCommand(Scene scene){
		// Clearing first keeps blocks from an earlier call out of this frame; afterwards packets
		// holds only the last command's blocks.
		packets.clear();
		DataBlock block1 = new DataBlock();
		block1.setTag(16);
		block1.setData(new byte[] { (byte) 5});
		packets.add(block1);
		
		DataBlock block2 = new DataBlock();
		block2.setTag(2);
		block2.setData(scene.getName().getBytes());
		packets.add(block2);
		// The tag-38 block is added only for a running scene, so a stopped scene gives two blocks
		// instead of three.
		if(scene.isRunning()){
			DataBlock block3 = new DataBlock();
			block3.setTag(38);
			block3.setData(new byte[] { (byte) 0x10 });
			packets.add(block3);
		}
		return codec.build( 4,0x09, packets);
	}
}
