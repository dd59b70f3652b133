/*
 * Serializable container for one protocol frame: header numbers, a marker byte defaulting to '#',
 * a nine-byte magic array, version 1, a list of data blocks and an optional DeviceProfile.
 */
package com.solmeno.shcp.libs.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds fields only; nothing here checks marker, magic, length, type, command, sequence number or
 * payload length against the blocks.
 */
public class Frame implements Serializable {

	private byte marker = '#';
	/**
	 * getMagic hands out this array itself, so writing into the returned array changes this
	 * frame's magic bytes.
	 */
	private byte[] magic = { 0x64, 0x6f, 0x6f, 0x79, 0x61, 0x73, 0x68, 0x63,
			0x70 };
	private int length, version = 0x01, type, command, seq, payloadLength;

	private DeviceProfile profile;
	private ArrayList<DataBlock> blocks = new ArrayList<DataBlock>();

	public byte getMarker() {
		return marker;
	}

	/**
	 * The byte widens into the int field with sign extension, so passing (byte) 0x80 stores -128.
	 */
	public void setVersion(byte version) {
		this.version = version;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setProfile(DeviceProfile profile) {
		this.profile = profile;
	}

	public void setBlocks(ArrayList<DataBlock> blocks) {
		this.blocks = blocks;
	}

	public void setMarker(byte marker) {
		this.marker = marker;
	}

	public void setType(int type) {
		this.type = type;
	}

	public byte[] getMagic() {
		return magic;
	}

	public int getVersion() {
		return version;
	}

	public void setCommand(int command) {
		this.command = command;
	}

	public int getType() {
		return type;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public int getSeq() {
		return seq;
	}

	public int getCommand() {
		return command;
	}

	public void setPayloadLength(int payloadLength) {
		this.payloadLength = payloadLength;
	}

	public ArrayList<DataBlock> getBlocks() {
		return blocks;
	}

	public DeviceProfile getProfile() {
		return profile;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		return sb.toString();
	}

	/**
	 * The cloud command of a frame JsonCodec decoded, or null for a binary frame.
	 */
	public CloudCommand getCloudCommand() {
		// A new CloudCommand is built on each call, so two calls return distinct objects over the
		// same profile.
		return profile == null ? null : new CloudCommand(profile);
	}

}
