/*
 * Picks the codec by connection mode: router wraps the given PacketCodec in a state-0
 * SessionCodec, cloud in a JsonCodec, and any other or null mode uses it unchanged.
 */
package com.solmeno.shcp.libs.protocol;

import com.solmeno.shcp.libs.config.Config;
import com.solmeno.shcp.libs.model.DataBlock;

import java.util.ArrayList;

public class ClientLink {
	public Codec codec;
	public ArrayList<DataBlock> packets = new ArrayList<DataBlock>();
	public ClientLink(String type,PacketCodec codec){
		if(Config.modeRouter.equals(type)){
			this.codec = new SessionCodec(0, codec);
		}else if(Config.modeCloud.equals(type)){
			this.codec = new JsonCodec(codec);
		}else{
			this.codec = codec;
		}
	}
}
