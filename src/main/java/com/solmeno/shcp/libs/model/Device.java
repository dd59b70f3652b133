/*
 * Serializable device model extending Entity with layout numbers, flags, raw byte arrays and lists
 * of channels, actions, ids and tags. copy starts from Entity's field-for-field clone and then
 * swaps in new lists of copied actions, channels, tags and ids, while the int and byte arrays stay
 * shared with the original. copyEntity and Entity.clone both route to copy, and Panel and Sensor
 * override copy, so cloning any of them runs the subclass's copy. lookupType maps part of a file
 * name to a sub-type code through DeviceTypeTables.
 */
package com.solmeno.shcp.libs.model;

import com.solmeno.shcp.libs.config.DeviceTypeTables;
import java.io.Serializable;
import java.util.ArrayList;

public class Device extends Entity implements Serializable, Cloneable {

	private String label;
	private String nickname, name2;
	private int groupId, sequenceNo, mode, code, count, width, height, depth;
	private int row, column, layer;
	private boolean visible, locked;
	public boolean enabled;
	private int[] slots;
	private byte[] extraData, rawData;
	/**
	 * matrix starts as a three-element array of zeros; setMatrix replaces the reference rather
	 * than copying into this array.
	 */
	private int[] steps, matrix = new int[3];
	private ArrayList<Channel> channels = new ArrayList<Channel>();
	private ArrayList<Action> actions = new ArrayList<Action>();

	/**
	 * ids and tags start null, so copy skips both until setTags supplies a list.
	 */
	private ArrayList<Integer> ids;
	private ArrayList<String> tags;

	private String type, path;

	/**
	 * Sets kind to 0; Sensor's constructor runs after this one and overrides it, while Panel has
	 * no constructor and keeps 0.
	 */
	public Device() {
		kind = 0;
		count = 0;
		visible = true;
		locked = false;
		enabled = false;
	}

	// derives the sub-type code from characters 10..14 of the given name
	public static int lookupType(String fileName) {
		int result = 0;
		// The name must be at least 14 characters long or substring throws; for a name whose
		// characters 10 to 13 are "AB12", addr is "ab12", which is then matched by prefix against
		// each table entry.
		String addr = fileName.substring(10, 14).toLowerCase();
		for (int i = 0; i < DeviceTypeTables.subTypeNames.length; ++i) {
			String[] names = DeviceTypeTables.subTypeNames[i];
			for (int j = 0; j < names.length; ++j) {
				if (addr.startsWith(names[j])) {
					result = DeviceTypeTables.subTypeCodes[i][j];
					// break leaves only the inner loop, so a match in a later row of subTypeNames
					// replaces one found in an earlier row; with no match at all the result stays
					// 0.
					break;
				}
			}
		}
		return result;
	}

	public Device copy() {
		// super.copyEntity is Entity's Object.clone call, not the override below, so this does not
		// recurse; the clone keeps the runtime class, so it is a Panel or Sensor when called on
		// one.
		Device device = (Device) super.copyEntity();
		ArrayList<Action> acts = device.getActions();
		ArrayList<Action> newActs = new ArrayList<Action>();
		for (Action act : acts) {
			newActs.add(act.copy());
		}
		device.setActions(newActs);
		ArrayList<Channel> list0 = device.getChannels();
		ArrayList<Channel> list1 = new ArrayList<Channel>();
		for (Channel chn : list0) {
			list1.add(chn.copy());
		}
		device.setChannels(list1);

		ArrayList<String> tagList = device.getTags();
		// The id list is rebuilt only inside this check, so ids are copied only when tags is
		// non-null.
		if (tagList != null) {
			ArrayList<String> tagList1 = new ArrayList<String>();
			for (String tag : tagList) {
				tagList1.add(tag);
			}
			device.setTags(tagList1);
			ArrayList<Integer> idList = device.getIds();
			ArrayList<Integer> idList1 = new ArrayList<Integer>();
			for (Integer id : idList) {
				idList1.add(Integer.valueOf(id.intValue()));
			}
			device.setIds(idList1);
		}
		return device;
	}

	@Override
	public Entity copyEntity() {
		return copy();
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}

	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setRawData(byte[] rawData) {
		this.rawData = rawData;
	}

	public void setSlots(int[] slots) {
		this.slots = slots;
	}

	public int getCode() {
		return code;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setIds(ArrayList<Integer> ids) {
		this.ids = ids;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setExtraData(byte[] extraData) {
		this.extraData = extraData;
	}

	public void setMatrix(int[] matrix) {
		this.matrix = matrix;
	}

	public String getName2() {
		return name2;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setActions(ArrayList<Action> actions) {
		this.actions = actions;
	}

	public void setSteps(int[] steps) {
		this.steps = steps;
	}

	public String getType() {
		return type;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setChannels(ArrayList<Channel> channels) {
		this.channels = channels;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int[] getSlots() {
		return slots;
	}

	public String getLabel() {
		return label;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public ArrayList<String> getTags() {
		return tags;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public ArrayList<Integer> getIds() {
		return ids;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public ArrayList<Action> getActions() {
		return actions;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public void setSequenceNo(int sequenceNo) {
		this.sequenceNo = sequenceNo;
	}

	public boolean isVisible() {
		return visible;
	}

	public ArrayList<Channel> getChannels() {
		return channels;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getNickname() {
		return nickname;
	}

	public int getGroupId() {
		return groupId;
	}
}
