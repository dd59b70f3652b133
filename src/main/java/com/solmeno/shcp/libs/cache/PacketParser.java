/*
 * Turns decoded protocol frames into model objects (records, scenes, devices, zones, accounts,
 * panels) and places them in the static lists and change queues of DataCache. parseByType handles
 * frames pushed with a numeric type and adds items directly to DataCache lists. parseResponse
 * handles replies whose first data byte picks the item kind and the add, update or delete action,
 * and queues the parsed object under that action name. Both read a frame's blocks in order and
 * keep a "current" item that later tags write into, so a frame must open each item with its
 * starting tag before the tags that fill it. Account replies also update the service's account
 * mode and its cloudFlag and localFlag, and device or scene deletions remove the matching pending
 * command through removeDevice.
 */
package com.solmeno.shcp.libs.cache;

import android.util.Log;

import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.config.SceneIcons;
import com.solmeno.shcp.libs.config.Settings;
import com.solmeno.shcp.libs.crypto.Crypto;
import com.solmeno.shcp.libs.model.Account;
import com.solmeno.shcp.libs.model.Channel;
import com.solmeno.shcp.libs.model.DataBlock;
import com.solmeno.shcp.libs.model.Device;
import com.solmeno.shcp.libs.model.Entity;
import com.solmeno.shcp.libs.model.Frame;
import com.solmeno.shcp.libs.model.Panel;
import com.solmeno.shcp.libs.model.Record;
import com.solmeno.shcp.libs.model.Scene;
import com.solmeno.shcp.libs.model.Sensor;
import com.solmeno.shcp.libs.model.Step;
import com.solmeno.shcp.libs.model.Zone;
import com.solmeno.shcp.libs.protocol.CommandClient;
import com.solmeno.shcp.libs.util.ByteCodec;
import com.solmeno.shcp.libs.util.HexUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Stateless helper: every method is static and works only on the frame passed in, the ShService
 * passed in, and the static fields of DataCache, Settings and CommandClient.
 */
public class PacketParser {

	/**
	 * Returns type when it is positive and -1 otherwise, and fills DataCache as a side effect; a
	 * type with no branch below is still returned unchanged. Blocks are read in frame order, and
	 * each branch keeps a current object that later tags modify.
	 */
	public static int parseByType(ShService shService, Frame frame, int type) {
		int pushtype = -1;
		byte[] attr;
		// Zero or negative types skip all parsing, so nothing is written to DataCache and -1 comes
		// back.
		if (type > 0) {
			pushtype = type;
			// findAttribute returns null when tag 28 is absent, and new String(null) then throws,
			// so a type-8 frame must carry tag 28.
			if (type == 8) {
				attr = findAttribute(frame, 28);
				DataCache.homeId = new String(attr);
			} else if (type == 6) {
				// Tag 20 creates the record and adds it to DataCache.timers, and the other tags
				// here write into that latest record, so tag 20 must come before them in the
				// frame; each further tag 20 starts a new record.
				Record record = null;
				for (int k = 0; k < frame.getBlocks().size(); k++) {
					DataBlock block = frame.getBlocks().get(k);
					int tag = block.getTag();
					attr = block.getData();
					if (attr != null && attr.length > 0) {
						switch (tag) {
						// Blocks with null or empty data are skipped by the check above, so
						// attr[0] is always readable inside these cases.
						case 2:
							record.comment = new String(attr);
							break;
						case 18:
							record.count = attr[0] & 0xff;
							break;
						case 20:
							record = new Record();
							record.name = new String(attr);
							DataCache.timers.add(record);
							break;
						// Unlike tags 2, 25 and 26, which decode with the platform default
						// charset, this tag is decoded as UTF-8 and trimmed.
						case 21:
							try {
								record.label = new String(attr, "UTF-8")
										.trim();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							break;
						case 22:
							record.limit = attr[0] & 0xff;
							break;
						case 23:
							record.level = attr[0] & 0xff;
							break;
						case 25:
							record.source = new String(attr);
							break;
						case 26:
							record.target = new String(attr);
							break;
						case 56:
							record.setTag(new String(attr));
							break;
						}
					}
				}
			} else if (type == 5) {
				// Tag 2 starts a scene and adds it to DataCache.scenes. Tags 4 and 82 then add
				// members to that scene, and tags 9, 10, 80 and 84 write into the latest member,
				// so each member tag must come after its scene tag and before the tags that fill
				// it.
				Scene scene = null;

				Device device = null;
				for (int k = 0; k < frame.getBlocks().size(); k++) {
					DataBlock block = frame.getBlocks().get(k);
					int tag = block.getTag();
					attr = block.getData();
					if (attr != null && attr.length > 0) {
						switch (tag) {
						case 1:
							try {
								scene.setKey(new String(attr, "UTF-8").trim());
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							break;
						// The comment is derived from the trimmed scene name through SceneIcons; a
						// later tag 94 in the same frame overwrites it.
						case 2:
							scene = new Scene();
							DataCache.scenes.add(scene);
							scene.setName(new String(attr));
							scene.setComment(SceneIcons.matchSceneName(new String(attr).trim()));
							break;
						case 4: {
							// only the last member is checked for a repeated device
							boolean found =false;
							ArrayList<Device> members = scene.getMembers();
							Device newDevice = new Device();
							String nameStr = HexUtil.bytesToHex(attr).toLowerCase();
							if(members.size() >0 ){
								device = members.get(members.size() - 1);
								if(nameStr.equals(device.getName())){
									found =true;
								}else{
									found =false;
									device = newDevice;
								}
							}else{
								device = newDevice;
							}
							
							if(!found){
								scene.getMembers().add(device);
								device.setName(nameStr);
							}
						}
							break;
						// Repeated tag-9 values for the same member are joined with commas: "a"
						// followed by "b" gives name2 "a,b".
						case 9:
							Log.v("test", "DATATYPE_Device_Cmd");
							if (device.getName2() != null){
								device.setName2(device.getName2() + ","+ new String(attr));
							}else{
								device.setName2(new String(attr));
							}
							break;

						// The first tag 10 for a member decodes all of its bytes with ByteCodec;
						// every later tag 10 appends only its first byte, unsigned. For example,
						// slots [3] followed by data {0x07} become [3, 7].
						case 10: {
							Log.v("test", "DATATYPE_Device_CmdData");
							int[] slots = device.getSlots();
							if (slots != null && slots.length > 0) {
								int[] newArray = new int[slots.length + 1];
								System.arraycopy(slots, 0, newArray, 0,
										slots.length);
								newArray[newArray.length - 1] = attr[0] & 0xff;
								device.setSlots(newArray);
							} else {
								ByteCodec codec = new ByteCodec();
								device.setSlots(codec.decode(attr));

							}
						}
							break;
						case 17:
							break;
						case 38:
							break;
						case 56:
							scene.setSceneName(new String(attr));
							break;
						// Reads a little-endian unsigned 16-bit count through readUint16.
						case 80:
							device.setCount(readUint16(attr));
							break;
						case 82:
							// Panel members are appended without the name check used for tag 4, so
							// the same panel name can appear twice in a scene.
							device = new Panel();
							device.setName(new String(attr));
							scene.getMembers().add(device);
							break;
						// The cast requires the current member to have been created by tag 82; a
						// member created by tag 4 is a plain Device and the cast throws
						// ClassCastException.
						case 84:
							((Panel) device).setHidden(attr[0] == (byte) 0x01);
							break;
						case 94:
							scene.setComment(new String(attr).trim());
							break;
						}
					}
				}
			} else if (type == 4) {
				// list holds the device list that DataCache returned for the last tag 5 and stays
				// set across later devices in the frame, so tag 96 removes from that list.
				ArrayList<DataBlock> blocks = frame.getBlocks();
				ArrayList<Device> list = null;
				Device device = null;
				for (int i = 0; i < blocks.size(); i++) {
					DataBlock block = blocks.get(i);
					int tag = block.getTag();
					byte[] attr2 = block.getData();
					if (attr2 != null && attr2.length > 0) {
						Log.v("temp",
								"type =" + String.format("%02x", tag));
						try {
							Log.v("temp", "attr =" + new String(attr2, "GBK"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						switch (tag) {
						// Tag 4 starts a new device named by the lower-case hex of its bytes; the
						// device is not stored anywhere until tag 5 adds it to a list.
						case 4:
							device = new Device();
							device.setName(HexUtil.bytesToHex(attr2).toLowerCase());
							break;
						// Tag 5 must come after tag 4: the device joins the list only when
						// DataCache.findDeviceList finds a list for this type string and the
						// device already has a name.
						case 5: {
							String code = new String(attr2);
							device.setType(code);
							// The label is bytes 5 to 9 of the type data, so it is set only when
							// at least 10 bytes are present; a 9-byte value leaves the label
							// unchanged.
							if (attr2.length >= 10) {
								device.setLabel(new String(new byte[] { attr2[5], attr2[6], attr2[7], attr2[8], attr2[9] }));
							}
							// The numeric type from Device.lookupType is stored as both code and
							// width.
							int panelType = Device.lookupType(code);
							device.setCode(panelType);
							device.setWidth(panelType);
							Log.v("fanfan", code+"===="+panelType);
							Log.v("test", "devicetype =" + panelType);
							byte panelidz = 0;
							// Depth takes byte 15 only when there are 16 or more bytes, otherwise
							// 0. The byte is widened as signed, so 0x90 gives -112, while tag 51
							// masks its byte to 0..255.
							if (attr2.length> 15) {
								panelidz = attr2[15];
							}
							device.setDepth(panelidz);
							
							list = DataCache.findDeviceList(code);
							if (list != null && device.getName() != null){
								list.add(device);
							}
						}
							break;
						case 6:
							try {
								device.setKey(new String(attr2, "UTF-8").trim());
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							break;
						case 8: {
							Log.v("test", "devicetype =" + (attr2[0] & 0xff));
						}
							break;
						case 10:
							device.setSlots(new ByteCodec().decode(attr2));
							break;
						case 11:
							device.setColumn(attr2[0] & 0xff);
							break;
						case 15:
							break;
						case 17:
							break;
						case 31:
							break;
						case 32:
							break;
						case 33:
							break;
						// Needs slots set earlier by tag 10, since slots.length is read. For
						// example, slots [1, 2] with data {0x41} become [1, 2, 58, 65].
						case 38: {
							// appends ':' (58) and then the raw bytes to the slots
							int[] slots = device.getSlots();
							int[] newArray = new int[slots.length + attr2.length + 1];
							System.arraycopy(slots, 0, newArray, 0, slots.length);
							newArray[slots.length] = 58;
							for (int j = 0; j < attr2.length; j++) {
								newArray[slots.length + 1 + j] = attr2[j] & 0xff;
							}
							device.setSlots(newArray);
						}
							break;
						case 48:
							device.setLabel(new String(attr2));
							break;
						case 51:
							device.setDepth(attr2[0] & 0xff);
							break;
						// A row count of 0 is raised to 1. The value is masked to 0..255, so 0 is
						// the only value that changes.
						case 52: {
							int rows = attr2[0] & 0xff;
							if (rows <= 0) {
								rows = 1;
							}
							device.setRow(rows);
						}
							break;
						case 57:
							device.setRawData(attr2);
							break;
						case 58:
							device.setExtraData(attr2);
							break;
						// Only this tag checks the device for null; the other cases assume a tag 4
						// came earlier in the frame.
						case 60:
							if (device != null) {
								device.setMatrix(new ByteCodec().decode(attr2));
							}
							break;
						// The tags are the ';'-separated parts of the text, in order. For example,
						// "a;b" gives [a, b], and any previous tag list is replaced.
						case 61: {
							String tagText = new String(attr2);
							device.setTags( new ArrayList<String>());
							if(!tagText.equals("")){
								String tagNames[] = tagText.split(";");
								ArrayList<String> tags = device.getTags(); 
								for (int j = 0; j < tagNames.length; j++) {
									tags.add(tagNames[j]);
								}
							}
						}
							break;
						// Each byte becomes one unsigned id, so {0x01, 0xFF} gives [1, 255],
						// replacing any earlier id list.
						case 62:
							device.setIds(new ArrayList<Integer>());
							for (int j = 0; j < attr2.length; j++) {
								device.getIds().add(Integer.valueOf(attr2[j] & 0xff));
							}
							break;
						case 95:
							device.setGroupId(attr2[0] &0xff);
							break;
						// When the byte is 0 and shService.localFlag is set, the device is taken
						// out of the list it joined at tag 5 and its name is cleared. Visibility
						// is true only for byte 1; any other value, such as 2, gives false.
						case 96:
							if(attr2[0] ==(byte) 0x00 && shService.localFlag){
								if(list != null){
									list.remove(device);
								}
								device.setName(null);
							}
														
							device.setVisible(attr2[0] == (byte) 0x01); 
							break;
						// Tag 98 opens a channel on the current device; tags 99, 100 and 101 then
						// apply only to the latest channel and are ignored when the device has
						// none.
						case 98: {
							Channel channel = new Channel();
							channel.setTag(new String(attr2));
							device.getChannels().add(channel);
						}
							break;
						case 99:
							if (device.getChannels().size() > 0) {
								device.getChannels().get(device.getChannels().size()-1).setTitle(new String(attr2));
							}
							
							break;
						// For example, "a,1:2,3;b,,4" gives step a with order 3 and values [1, 2],
						// and step b with order 4 and no values set. Entries with fewer than three
						// comma fields are skipped. A non-numeric order or value throws
						// NumberFormatException out of the method.
						case 100: {
							// entries "name,value:value:...,order" separated by ';'
							ArrayList<Step> steps = new ArrayList<Step>() ;
							String entries[] = new String(attr2).split(";");
							 
							for (int j = 0; j < entries.length; j++) {
								Step step = new Step();
								String fields[] = entries[j].split(",");
								if (fields.length < 3) {
									continue;
								}
								step.setName(new String(fields[0]));
								// Trailing empty strings are dropped by split, so "b,," yields one
								// field and is skipped by the check above, while "b,,4" keeps an
								// empty middle field.
								step.setOrder(Integer.valueOf (fields[2]).intValue());
								if (null != fields[1] && fields[1].length() > 0) {
									String valueTexts[] = fields[1].split(":");
									int values[] = new int[valueTexts.length];
									for (int k = 0; k < values.length; k++) {
										values[k] = Integer.valueOf(valueTexts[k]);
									}
									step.setValues(values);
								}
								steps.add(step);
							}
							// The built list replaces the latest channel's steps, and is discarded
							// when no tag 98 came first.
							if (device.getChannels().size() > 0) {
								device.getChannels().get(device.getChannels().size()-1).setSteps(steps);
							}
						}
							break;
						case 101:
							if (device.getChannels().size() > 0) {
								device.getChannels().get(device.getChannels().size()-1).setIndex(attr2[0] & 0xff);
							}
							break;
						// Tags 105 and 112 read two little-endian bytes, or one byte when only one
						// is present.
						case 105:
							device.setLayer(readUint16(attr2));
							break;
						case 112:
							device.setSequenceNo(readUint16(attr2));
							break;
						case 114:
							device.setLocked(attr2[0] == (byte) 0x01);
							break;
						case 117:
							device.setNickname(HexUtil.bytesToHex(attr2).toLowerCase());
							break;
						case 198:
							device.setPath( HexUtil.bytesToHex(attr2).toLowerCase());
							break;
						}
					}
				}
			} else if (type == 12) {
				// Tag 48 creates a zone with its trimmed name and adds it to DataCache.rooms; tags
				// 54 and 55 fill the latest zone, so they must follow it.
				ArrayList<DataBlock> blocks = frame.getBlocks();
				Zone zone = null;
				for (int i = 0; i < blocks.size(); i++) {
					DataBlock block = blocks.get(i);
					int tag = block.getTag();
					byte[] attr2 = block.getData();
					if (attr2 != null && attr2.length > 0) {
						switch (tag) {
						case 15:
							break;
						case 48:
							zone = new Zone();
							zone.setName(new String(attr2).trim());
							DataCache.rooms.add(zone);
							break;
						case 53:
							break;
						case 54:
							try {
								zone.setKey(new String(attr2, "UTF-8").trim());
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							break;
						case 55:
							zone.setComment(new String(attr2).trim());
							break;
						}
					}
				}
			} else if (type == 10) {
				// Unlike the other branches, blocks are not filtered for null or empty data here,
				// and tag 12 must come before tags 13 and 14 because they write into the latest
				// account.
				Account localUser = null;
				ArrayList<DataBlock> blocks = frame.getBlocks();
				
				for (int i = 0; i < blocks.size(); i++) {
					DataBlock block = blocks.get(i);
					int tag = block.getTag();
					byte[] attr2 = block.getData();

					switch (tag) {
					case 12:
						localUser = new Account();
						try {
							localUser.setUser(new String(attr2, "UTF-8").trim());
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						DataCache.users.add(localUser);
						break;
					// When CommandClient.aesKey is exactly 16 characters, its bytes are used as
					// the key for Crypto.decrypt; otherwise the secret bytes are used as received.
					case 13:
						if (attr2 != null && !attr2.equals("")) {
							byte[] pure = null;
							if(CommandClient.aesKey !=null  && CommandClient.aesKey.length() == 16){
								pure = Crypto.decrypt(CommandClient.aesKey.getBytes(), attr2);
							}else{
								pure = attr2;
							}
							localUser.setSecret(new String(pure));
						}
						break;
					// Only the account whose user name equals the logged-in shService.accountInfo
					// user updates the service's mode and flags; other accounts keep just their
					// own mode.
					case 14:
						if (attr2 != null && attr2.length > 0) {
							localUser.setMode(attr2[0]);
							if(shService.accountInfo.getUser().equals(localUser.getUser())){
								shService.accountInfo.setMode(localUser.getMode());
								// Both flags can be true only when Settings.firmwareVersion
								// exceeds Settings.appVersion. Then cloudFlag is true when mode
								// bit 0 is clear and localFlag is true when bit 2 is clear. For
								// example, mode 0x04 gives cloudFlag true and localFlag false, and
								// mode 0x05 gives both false.
								if(Settings.firmwareVersion > Settings.appVersion &&
									(shService.accountInfo.getMode() & 1) != 1 ){
									shService.cloudFlag = true;
								}else{
									shService.cloudFlag = false;
								}
								
								if(Settings.firmwareVersion > Settings.appVersion &&
									(shService.accountInfo.getMode() & 4) != 4 ){
									shService.localFlag = true;
								}else{
									shService.localFlag = false;
								}
							}
						}
						break;
					case 15:
						break;
					}
				}
			} else if (type == 14) {
				// Tag 82 starts a panel and adds it to DataCache.securities. Tag 85 sets how many
				// of the following tag-4 blocks are taken as buttons. These blocks are not
				// filtered for null or empty data.
				Panel panel = null;
				Sensor sensor = null;
				Entity extra = null;
				ArrayList<DataBlock> blocks = frame.getBlocks();
				for (int i = 0; i < blocks.size(); i++) {
					DataBlock block = blocks.get(i);
					int tag = block.getTag();
					byte[] attr2 = block.getData();
					switch (tag) {
					case 2: {
						ArrayList<Entity> extras = panel.getExtras();
						extra = new Scene();
						extra.setName(new String(attr2));
						extras.add(extra);
					}
						break;
					// While the panel's slot count is greater than its button count, each tag 4
					// becomes a new Sensor button. For example, with slot 2 the first two tag-4
					// blocks become buttons and the third becomes an extra.
					case 4: {
						ArrayList<Sensor> buttons = panel.getButtons();
						if(panel.getSlot() > buttons.size()){
							sensor = new Sensor();
							sensor.setName(HexUtil.bytesToHex(attr2).toLowerCase());
							buttons.add(sensor);
							break;
						}
						// After the buttons are filled, tag 4 reuses an extra with the same hex
						// name, searching all extras, or adds a new Device, so later tags 9 and 10
						// write into it.
						ArrayList<Entity> extras = panel.getExtras();
						extra = new Device();
						String nameStr = HexUtil.bytesToHex(attr2).toLowerCase();
						boolean found =false;
						for (int j = 0; j < extras.size(); j++) {
							Entity candidate = extras.get(j);
							if (nameStr.equals(candidate.getName())) {
								extra = candidate;
								found =true;
								break;
							}
						}
						if(!found) {
							extras.add(extra);
							extra.setName(nameStr);
						}
					}
						break;
					// The cast requires the latest extra to be a Device from tag 4; after tag 2
					// the extra is a Scene and the cast throws ClassCastException.
					case 9: {
						Device device = (Device) extra;
						if (device.getName2() != null)
							device.setName2(device.getName2()
									+ ","+ new String(attr2));
						else
							device.setName2(new String(attr2));
					}
						break;
					case 10: {
						Device device = (Device) extra;
						int[] slots = device.getSlots();
						if (slots != null && slots.length > 0) {
							int[] newArray = new int[slots.length + 1];      
						     System.arraycopy(slots, 0, newArray, 0, slots.length);     
						     newArray[newArray.length - 1] = attr2[0] & 0xff;
						     device.setSlots(newArray);
						} else {
							ByteCodec codec = new ByteCodec();
							device.setSlots(codec.decode(attr2));
						}
					}
						break;
					case 82:
						panel = new Panel();
						panel.setName(new String(attr2));
						DataCache.securities.add(panel);
						break;
					case 83:
						try {
							panel.setKey(new String(attr2, "UTF-8").trim());
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						break;
					case 84:
						if (attr2 != null && attr2.length > 0) {
							if (attr2[0] == (byte) 0x00) {
								panel.setHidden(false);
							} else if (attr2[0] == (byte) 0x01) {
								panel.setHidden(true);
							}
						}
						break;
					// If the slot count is set after some tag-4 blocks, only later tag-4 blocks
					// are compared against it.
					case 85:
						if (attr2 != null && attr2.length > 0) {
							panel.setSlot(attr2[0] & 0xff);
						}
						break;
					// Tags 86, 87 and 88 set the raw bytes and one flag on the most recently
					// created button sensor, so one of those buttons must come first.
					case 86:
						sensor.setTriggered(true);
						sensor.setRawState(attr2);
						break;
					case 87:
						sensor.setInverted(true);
						sensor.setRawConfig(attr2);
						break;
					case 88:
						sensor.setPaused(true);
						sensor.setRawLevel(attr2);
						break;
					}
				}
			} else if (type == 16) {
				// Tag 4 starts a device that is never added to a DataCache list directly; it is
				// stored only when tag 48 names a room that DataCache.findRoom finds.
				ArrayList<DataBlock> blocks = frame.getBlocks();
				Device device = null;
				for (int i = 0; i < blocks.size(); i++) {
					DataBlock block = blocks.get(i);
					int tag = block.getTag();
					byte[] attr2 = block.getData();
					if (attr2 != null && attr2.length > 0) {
						switch (tag) {
						case 4:
							device = new Device();
							device.setName(HexUtil.bytesToHex(attr2).toLowerCase());
							break;
						case 6:
							try {
								device.setKey(new String(attr2, "UTF-8").trim());
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							break;
						case 15:
							break;
						// The room is looked up by the label text as received, without trimming,
						// and the device is appended to that room's other devices when the room
						// has such a list.
						case 48: {
							device.setLabel(new String(attr2));
							Zone room = DataCache.findRoom(device.getLabel());
							if(room !=null){
								ArrayList<Device> others = room.getOthers();
								if(others != null){
									others.add(device);
								}
							}
						}
							break;
						case 49:
							device.setWidth(attr2[0] & 0xff);
							break;
						case 50:
							device.setHeight(attr2[0] & 0xff);
							break;
						case 51:
							device.setDepth(attr2[0] & 0xff);
							break;
						case 52: {
							int rows = attr2[0] & 0xff;
							if (rows <= 0) {
								rows = 1;
							}
							device.setRow(rows);
						}
							break;
						case 97:
							device.setColumn(attr2[0] & 0xff);
							break;
						// Each byte becomes one unsigned step value, so {0x0A, 0xC8} gives [10,
						// 200], replacing any earlier steps.
						case 104:
							if (attr2 != null && attr2.length > 0) {
								int[] steps = new int[attr2.length];
								for (int j = 0; j < steps.length; j++) {
									steps[j] = attr2[j] & 0xff;
								}
								device.setSteps(steps);
							}
							break;
						}
					}
				}
			}
		}
		// Still -1 when type was not positive; otherwise the input type, whatever branch ran.
		return pushtype;
	}
	
	/**
	 * Returns the parsed model object after queueing it in DataCache under an "add", "update" or
	 * "delete" style action chosen by data[0]; returns raw attribute bytes for codes 23 and
	 * 240-242, or null for empty data, code 0 or an unknown code.
	 */
	public static Object parseResponse(ShService shService, Frame frame, byte[] data) {
		Object parsed = null;
		int code = 0;
		byte[] attr;

		if (data != null && data.length > 0) {
			// The code is read unsigned, so it is 0..255 and the check below returns null only for
			// 0.
			code = data[0] & 0xff;
			if (code <= 0) {
				return parsed;
			}
			
			// Codes 11, 12 and 13 queue an account as "add", "update" and "delete"; the account
			// fields are the same ones parseByType reads for type 10.
			if (code == 11 || code == 13 || code == 12) {
				parsed = new Account();

				for (int k = 0; k < frame.getBlocks().size(); k++) {
					DataBlock block = frame.getBlocks().get(k);
					int tag = block.getTag();
					attr = block.getData();
					if (attr != null && attr.length > 0) {
						switch (tag) {
						case 12:
							try {
								((Account) parsed).setUser(new String(attr, "UTF-8").trim());
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							break;
						case 13: {
							byte[] pure = null;
							if(CommandClient.aesKey !=null  && CommandClient.aesKey.length() == 16){
								pure = Crypto.decrypt(CommandClient.aesKey.getBytes(), attr);
							}else{
								pure = attr;
							}
							((Account) parsed).setSecret(new String(pure));
						}
							break;
						case 14:
							if (attr != null && !attr.equals("")) {
								((Account) parsed).setMode(attr[0]);
								if(shService.accountInfo.getUser().equals(((Account) parsed).getUser())){
									shService.accountInfo.setMode(((Account) parsed).getMode());
									if(Settings.firmwareVersion > Settings.appVersion &&
											(shService.accountInfo.getMode() & 1) != 1 ){
										shService.cloudFlag = true;
									}else{
										shService.cloudFlag = false;
									}
									
									if(Settings.firmwareVersion > Settings.appVersion &&
											(shService.accountInfo.getMode() & 4) != 4 ){
										shService.localFlag = true;
									}else{
										shService.localFlag = false;
									}
								}
							}
							break;
						}
	
					}
				}
				
				// The queue action depends only on the code, not on any tag content.
				if (code == 11) {
					DataCache.queueUser("add", (Account) parsed);	
				} else if (code == 13) {
					DataCache.queueUser("delete", (Account) parsed);	
				} else if (code == 12) {
					DataCache.queueUser("update", (Account) parsed);	
				}
			} else if(code == 15 || code == 16 || code == 14){
				parsed = new Zone();
				for (int k = 0; k < frame.getBlocks().size(); k++) {
					DataBlock block = frame.getBlocks().get(k);
					int tag = block.getTag();
					attr = block.getData();
					if (attr != null && attr.length > 0) {
						switch (tag) {
						case 48:
							((Zone) parsed).setName(new String(attr).trim());
							break;
						case 54:
							try {
								((Zone) parsed).setKey(new String(attr, "UTF-8").trim());
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							break;
						case 55:
							((Zone) parsed).setComment(new String(attr).trim());
							break;
						}
					}
				}
				if (code == 15) {
					DataCache.queueRoom("add", (Zone) parsed);	
				} else if ( code == 14) {
					DataCache.queueRoom("update", (Zone) parsed);	
				} else if (code == 16) {
					DataCache.queueRoom("delete", (Zone) parsed);
				}
			} else if (code == 1 || code == 2 || code == 3) {
				// Codes 1, 2 and 3 build a single device. Unlike parseByType, the object exists
				// before any tag, so tags need no starting tag 4.
				parsed = new Device();
				// Defaults to 1 unless tag 102 supplies a byte; only the value 2 changes how code
				// 3 is queued.
				byte action =(byte) 0x01 ;
				for (int k = 0; k < frame.getBlocks().size(); k++) {
					DataBlock block = frame.getBlocks().get(k);
					int tag = block.getTag();
					attr = block.getData();
					if (attr != null && attr.length > 0) {
						switch (tag) {
						case 4:
							((Device) parsed).setName(HexUtil.bytesToHex(attr).toLowerCase());
							break;
						case 5: {
							((Device) parsed).setType(new String(attr));

							// The length check and the substring use the decoded characters, not
							// raw bytes, so multi-byte text shifts which characters end up in the
							// label.
							if (new String(attr).length() >= 10) {
								((Device) parsed).setLabel(new String(new String(attr).substring(5, 10)));
							}
							
							((Device) parsed).setCode(Device.lookupType(((Device) parsed).getType()));
							
							((Device) parsed).setWidth(((Device) parsed).getCode());
							Log.v("test", "devicetype05 ="+((Device) parsed).getCode());
							try {
								String str= new String(attr, "utf-8");
								Log.v("test", "str ="+str);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							// As in parseByType, byte 15 is widened as signed, so 0x90 gives depth
							// -112.
							int panelid = 0;
							if (attr.length > 15) {
								panelid = Integer.valueOf(attr[15]);
							}
							((Device) parsed).setDepth(panelid);
						}
							break;
						case 6:
							try {
								((Device) parsed).setKey(new String(attr, "UTF-8").trim());
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							break;
						case 8: {
							Log.v("test", "devicetype08 =" + (attr[0] & 0xff));
						}
							break;
						case 10:
							((Device) parsed).setSlots(new ByteCodec().decode(attr));
							break;
						case 11:
							((Device) parsed).setColumn(attr[0] &0xff );
							break;
						case 38: {
							// appends ':' (58) and then the raw bytes to the slots
							int[] slots = ((Device) parsed).getSlots();
							int[] newArray = new int[slots.length + attr.length + 1];
							System.arraycopy(slots, 0, newArray, 0, slots.length);
							newArray[slots.length] = 58;
							for (int j = 0; j < attr.length; j++) {
								newArray[slots.length + 1 + j] = attr[j] & 0xff;
							}
							((Device) parsed).setSlots(newArray);
						}
							break;
						case 48:
							((Device) parsed).setLabel(new String(attr));
							break;
						case 51:
							((Device) parsed).setDepth(attr[0] &0xff);
							break;
						case 52: {
							int rows = attr[0] &0xff ;
							if (rows<= 0) {
								rows = 1;
							}
							((Device) parsed).setRow(rows);
						}
							break;
						case 57:
							((Device) parsed).setRawData(attr);
							break;
						case 58:
							((Device) parsed).setExtraData(attr);
							break;
						case 60:
							((Device) parsed).setMatrix(new ByteCodec().decode(attr));
							break;
						case 61: {
							String tagText = new String(attr);
							((Device) parsed).setTags(new ArrayList<String>());
							if(!tagText.equals("")){
								String tagNames[] = tagText.split(";");
								ArrayList<String> tags = ((Device) parsed).getTags(); 
								for (int j = 0; j < tagNames.length; j++) {
									tags.add(tagNames[j]);
								}
							}
						}
							break;
						case 62: {
							((Device) parsed).setIds( new ArrayList<Integer>());
							ArrayList<Integer> ids = ((Device) parsed).getIds();
							for (int j = 0; j < attr.length; j++) {
								ids.add(Integer.valueOf(attr[j]&0xff));
							}
						}
							break;
						case 95:
							((Device) parsed).setGroupId(attr[0] & 0xff);
							break;
						case 96:
							((Device) parsed).setVisible(attr[0] == (byte) 0x01);
							break;
						case 98: {
							Channel channel = new Channel();
							channel.setTag(new String(attr));
							((Device) parsed).getChannels().add(channel);
						}
							break;
						case 99:
							if (((Device) parsed).getChannels().size() > 0) {
								((Device) parsed).getChannels().get(((Device) parsed).getChannels().size()-1).setTitle(new String( attr) );
							}
							break;
						case 100: {
							// entries "name,value:value:...,order" separated by ';'
							ArrayList<Step> steps = new ArrayList<Step>() ;
							String entries[] = new String(attr).split(";");
							
							for (int j = 0; j < entries.length; j++) {
								Step step = new Step();
								String fields[] = entries[j].split(",");
								if (fields.length < 3) {
									continue;
								}
								step.setName(new String(fields[0]));
								step.setOrder(Integer.valueOf (fields[2]).intValue());
								if (null != fields[1] && fields[1].length() > 0) {
									String valueTexts[] = fields[1].split(":");
									int values[] = new int[valueTexts.length];
									for (int k2 = 0; k2 < values.length; k2++) {
										values[k2] = Integer.valueOf(valueTexts[k2]);
									}
									step.setValues(values);
								}
								steps.add(step);
							}
							if (((Device) parsed).getChannels().size() > 0) {
								((Device) parsed).getChannels().get(((Device) parsed).getChannels().size()-1).setSteps(steps);
							}
						}
							break;
						case 101:
							if (((Device) parsed).getChannels().size() > 0) {
								((Device) parsed).getChannels().get(((Device) parsed).getChannels().size()-1).setIndex(attr[0] & 0xff);
							}
							break;
						// The byte is kept signed; only a value equal to 2 is tested below.
						case 102:
							action = attr[0] ;
							break;
						case 105:
							((Device) parsed).setLayer(readUint16(attr));
							break;
						case 112:
							((Device)parsed).setSequenceNo(readUint16(attr));
							break;
						case 114:
							((Device) parsed).setLocked(attr[0] == (byte) 0x01);
							break;
						case 117:
							((Device) parsed).setNickname(HexUtil.bytesToHex(attr).toLowerCase());
							break;
						case 198:
							((Device) parsed).setPath(HexUtil.bytesToHex(attr).toLowerCase());
							break;
						}
					}
				}
				// Code 2 always goes to the delete branch. Codes 1 and 3 also go there when the
				// device is not visible and shService.localFlag is set. Otherwise code 1 queues
				// "add", and code 3 queues "btnGroup_delete" when tag 102 gave 2, or "update" for
				// any other value.
				if(code != 2 && ( ((Device) parsed).isVisible() || !shService.localFlag) ){
					if ( code == 1) {
						DataCache.queueDevice("add",(Device) parsed);
					} else if ( code == 3) {
						if (action == 2) {
							DataCache.queueDevice("btnGroup_delete",(Device) parsed);
						} else {
							DataCache.queueDevice("update",(Device) parsed);
						}
					}
				} else {
					DataCache.queueDevice("delete",(Device) parsed);
					removeDevice(shService, ((Device) parsed).getName());
				}
				// Returns here so the shared return at the end is not reached for devices.
				return parsed;
			} else if (code == 20 || code == 21 || code == 22) {
				parsed = new Device();
				for (int k = 0; k < frame.getBlocks().size(); k++) {
					DataBlock block = frame.getBlocks().get(k);
					int tag = block.getTag();
					attr = block.getData();
					if (attr != null && attr.length > 0) {
						switch (tag) {
						case 4:
							((Device) parsed).setName(HexUtil.bytesToHex(attr).toLowerCase());
							break;
						case 6:
							try {
								((Device) parsed).setKey(new String(attr, "UTF-8").trim());
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							break;
						case 48:
							((Device) parsed).setLabel(new String(attr));
							break;
						case 49:
							((Device) parsed).setWidth(attr[0] &0xff);
							break;
						case 50:
							((Device) parsed).setHeight(attr[0] &0xff);
							break;
						case 51:
							((Device) parsed).setDepth(attr[0] &0xff);
							break;
						case 52: {
							int rows = attr[0] &0xff ;
							if (rows<= 0) {
								rows = 1;
							}
							((Device) parsed).setRow(rows);
						}
							break;
						case 97:
							((Device) parsed).setColumn(attr[0] &0xff);
							break;
						case 104:
							if (attr != null && attr.length > 0) {
								int[] steps = new int[attr.length];
								for (int j = 0; j < steps.length; j++) {
									steps[j] = attr[j] & 0xff;
								}
								((Device) parsed).setSteps(steps);
							}
							break;
						}
					}
				}

				if (code == 20) {
					DataCache.queueDevConfig("add",(Device) parsed);
				} else if ( code == 21) {
					DataCache.queueDevConfig("update",(Device) parsed);
				} else if ( code == 22) {
					DataCache.queueDevConfig("delete",(Device) parsed);
				}
			} else if (code == 4 || code == 5 || code == 6) {
				// Codes 4, 5 and 6 build a scene. Tags 9, 10 and 80 write into the latest member,
				// and tag 84 needs that member to be a Panel from tag 82.
				parsed = new Scene();

				Device tempDevice = null;
				for (int k = 0; k < frame.getBlocks().size(); k++) {
					DataBlock block = frame.getBlocks().get(k);
					int tag = block.getTag();
					attr = block.getData();
					if (attr != null && attr.length > 0) {
						switch (tag) {
						case 1:
							try {
								((Scene) parsed).setKey(new String(attr, "UTF-8").trim());
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							break;
						case 2:
							((Scene) parsed).setName(new String(attr));
							((Scene) parsed).setComment(SceneIcons.matchSceneName(new String(attr).trim()));
							break;
						// Unlike the pushed scene parsing, the name is checked against every
						// member, so repeated tag 4 blocks with the same bytes all fill one
						// member.
						case 4: {
							tempDevice = new Device();
							ArrayList<Device> members = ((Scene) parsed).getMembers();
							String nameStr = HexUtil.bytesToHex(attr).toLowerCase();
							boolean found = false;
							for (int j = 0; j < members.size(); j++) {
								Device member = members.get(j);
								if (nameStr.equals(member.getName())) {
									tempDevice = member;
									found = true;
									break;
								}
							}
							if (!found) {
								((Scene) parsed).getMembers().add(tempDevice);
								tempDevice.setName(nameStr);
							}
						}
							break;
						case 9:
							if (tempDevice.getName2() != null){
								tempDevice.setName2(tempDevice.getName2() + ","+ new String(attr));
							}else{
								tempDevice.setName2(new String(attr));
							}
							break;
						case 10: {
							int[] slots = tempDevice.getSlots();
							if (slots != null && slots.length > 0) {
								int[] newArray = new int[slots.length + 1];      
							     System.arraycopy(slots, 0, newArray, 0, slots.length);     
							     newArray[newArray.length - 1] = attr[0] & 0xff;
							     tempDevice.setSlots(newArray);
							} else {
								tempDevice.setSlots(new ByteCodec().decode(attr));
							}
						}
							break;
						case 56:
							((Scene) parsed).setSceneName(new String(attr) );
							break;
						case 80:
							tempDevice.setCount(readUint16(attr));
							break;
						// Panel members are appended without a name check and become the member
						// that later tags write into.
						case 82:
							tempDevice = new Panel();
							tempDevice.setName( new String(attr));
							((Scene) parsed).getMembers().add(tempDevice);
							
							break;
						case 84:
							((Panel) tempDevice).setHidden(attr[0] == (byte) 0x01);
							break;
						case 94:
							((Scene) parsed).setComment(new String(attr));
							break;
						}
					}
				}

				// Codes 4, 6 and 5 queue "add", "update" and "delete"; a delete also drops the
				// pending command whose value equals the scene name.
				if (code == 4) {
					DataCache.queueScene("add",(Scene) parsed);
				} else if (code == 6) {
					DataCache.queueScene("update",(Scene) parsed);
				} else if ( code == 5) {
					DataCache.queueScene("delete",(Scene) parsed);
					removeDevice(shService, ((Scene) parsed).getName());
				}
			} else if (code == 7 || code == 8 || code == 9) {
				// Codes 7, 8 and 9 build one record from the same tags as pushed type 6, and queue
				// it as "add", "delete" and "update".
				parsed = new Record();
				for (int k = 0; k < frame.getBlocks().size(); k++) {
					DataBlock block = frame.getBlocks().get(k);
					int tag = block.getTag();
					attr = block.getData();
					if (attr != null && attr.length > 0) {
						switch (tag) {
						case 2:
							((Record) parsed).comment = new String(attr);
							break;
						case 18:
							((Record) parsed).count = attr[0] & 0xff;
							break;
						case 20:
							((Record) parsed).name = new String(attr);
							break;
						case 21:
							try {
								((Record) parsed).label = new String(attr,"UTF-8").trim();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							break;
						case 22:
							((Record) parsed).limit = attr[0] & 0xff;
							break;
						case 23:
							((Record) parsed).level = attr[0] & 0xff;
							break;
						case 25:
							((Record) parsed).source = new String(attr);
							break;
						case 26:
							((Record) parsed).target = new String(attr);
							break;
						case 56:
							((Record) parsed).setTag(new String(attr));
							break;
						}
					}
				}

				if (code == 7) {
					DataCache.queueTimer("add",(Record) parsed);
				} else if ( code == 9) {
					DataCache.queueTimer("update",(Record) parsed);
				} else if ( code == 8) {
					DataCache.queueTimer("delete",(Record) parsed);
				}
			} else if (code == 17 || code == 18 || code == 19) {
				// Codes 17, 18 and 19 build a panel and queue it as "add", "delete" and "update".
				// Button and extra handling follows the pushed type-14 branch, and tag 85 must
				// come before the tag-4 blocks it should turn into buttons.
				parsed = new Panel();

				Sensor sensor = null;
				Entity extra = null;
				for (int k = 0; k < frame.getBlocks().size(); k++) {
					DataBlock block = frame.getBlocks().get(k);
					int tag = block.getTag();
					attr = block.getData();
					if (attr != null && attr.length > 0) {
						switch (tag) {
						case 2: {
							ArrayList<Entity> extras = ((Panel) parsed).getExtras();
							extra = new Scene();
							extra.setName(new String(attr));
							extras.add(extra);
						}
							break;
						// Sensors are created only while the slot count exceeds the buttons
						// already added; the break leaves the case early so the block is not also
						// added as an extra.
						case 4: {
							ArrayList<Sensor> buttons = ((Panel) parsed).getButtons();
							if(((Panel) parsed).getSlot() > buttons.size()){
								sensor = new Sensor();
								sensor.setName(HexUtil.bytesToHex(attr).toLowerCase());
								buttons.add(sensor);
								break;
							}
							extra = new Device();
							ArrayList<Entity> extras = ((Panel) parsed).getExtras();
							String nameStr = HexUtil.bytesToHex(attr).toLowerCase();
							boolean found =false;
							for (int j = 0; j < extras.size(); j++) {
								Entity candidate = extras.get(j);
								if (nameStr.equals(candidate.getName())) {
									extra = candidate;
									found =true;
									break;
								}
							}
							if(!found) {
								extras.add(extra);
								extra.setName(nameStr);
							}
						}
							break;
						case 9: {
							Device device = (Device) extra;
							if (device.getName2() != null)
								device.setName2(device.getName2()
										+ ","+ new String(attr));
							else
								device.setName2(new String(attr));
						}
							break;
						case 10: {
							Device device = (Device) extra;
							int[] slots = device.getSlots();
							if (slots != null && slots.length > 0) {
								int[] newArray = new int[slots.length + 1];      
							     System.arraycopy(slots, 0, newArray, 0, slots.length);     
							     newArray[newArray.length - 1] = attr[0] & 0xff;
							     device.setSlots(newArray);
							} else {
								device.setSlots(new ByteCodec().decode(attr));
							}
						}
							break;
						// Tag 82 replaces the parsed panel with a new one, so any buttons, extras,
						// key, hidden flag or slot read before it are dropped; it must come first.
						case 82: {
							Panel panel = new Panel();
							panel.setName(new String(attr));
							parsed = panel;
						}
							break;
						case 83:
							try {
								((Panel) parsed).setKey(new String(attr, "UTF-8").trim());
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							break;
						// Only bytes 0 and 1 change the hidden flag; any other value leaves it as
						// it was.
						case 84:
							if (attr[0] == (byte) 0x00) {
								((Panel) parsed).setHidden(false);
							} else if (attr[0] == (byte) 0x01) {
								((Panel) parsed).setHidden(true);
							}
							break;
						case 85:
							((Panel) parsed).setSlot(attr[0] & 0xff);
							break;
						case 86:
							sensor.setTriggered(true);
							sensor.setRawState(attr);
							break;
						case 87:
							sensor.setInverted(true);
							sensor.setRawConfig(attr);
							break;
						case 88:
							sensor.setPaused(true);
							sensor.setRawLevel(attr);
							break;
						}
					}
				}
				if (code == 17) {
					DataCache.queueSecurity("add",(Panel) parsed);
				} else if (code == 19) {
					DataCache.queueSecurity("update",(Panel) parsed);
				} else if ( code == 18) {
					DataCache.queueSecurity("delete",(Panel) parsed);
				}
			} else if (code == 23) {
				for (int k = 0; k < frame.getBlocks().size(); k++) {
					DataBlock block = frame.getBlocks().get(k);
					int tag = block.getTag();
					attr = block.getData();
					if (attr != null && attr.length > 0) {
						switch (tag) {
						case 116:
							return attr;
						}
					}
				}
				return new byte[0];
			} else if (code == 240 || code == 241 || code == 242) {
				for (int k = 0; k < frame.getBlocks().size(); k++) {
					DataBlock block = frame.getBlocks().get(k);
					int tag = block.getTag();
					attr = block.getData();
					if (attr != null && attr.length > 0) {
						switch (tag) {
						case 249: 
							return attr;
						}
					}
				}
				return new byte[0];
			}
		}
		return parsed;
	}
	
	/**
	 * Removes at most one entry: the first pending command whose value equals path. It then
	 * deletes the current account user's favorites for that path; when no entry matches, favorites
	 * are left untouched.
	 */
	public static void removeDevice(ShService srv, String path){
		// Breaking right after remove keeps the index loop from skipping the element that shifts
		// into position i.
		for (int i = 0; i < srv.pendingCommands.size(); i++) {
			if (srv.pendingCommands.get(i).getValue().equals(path)) {
				srv.pendingCommands.remove(i);
				srv.favoriteDb.deleteFavorites(srv.accountInfo.getUser(), path);
				break;
			}
		}
	}
	
	/**
	 * Reads a little-endian unsigned value from the first one or two bytes; later bytes are
	 * ignored. For example, {0x34, 0x12} gives 0x1234 = 4660 and {0x05} gives 5. The data must
	 * have at least one byte.
	 */
	private static int readUint16(byte[] data) {
		int value = data[0] & 0xff;
		if (data.length > 1) {
			value |= (data[1] & 0xff) << 8;
		}
		return value;
	}
	
	/**
	 * Returns the data of the first block carrying the tag, which may itself be null or empty, or
	 * null when no block matches.
	 */
	public static byte[] findAttribute(Frame frame, int tag) {
		ArrayList<DataBlock> list = frame.getBlocks();
		byte[] tmp = null;
		for (int i = 0; i < list.size(); i++) {
			DataBlock block = list.get(i);
			if (block.getTag() == tag) {
				tmp = block.getData();
				break;
			}
		}
		return tmp;
	}
}
