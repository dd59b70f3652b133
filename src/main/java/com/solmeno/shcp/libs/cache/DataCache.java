/*
 * Keeps an in-memory copy of home data in static lists and applies changes to it in batches. The
 * queue methods store an action and an object in a per-kind map keyed by the object's name, so a
 * later action for the same name replaces an earlier one. Calling flushPending with type null or
 * "syncData" then applies the queued users, rooms, devices, device configs, scenes, timers and
 * security panels, in that order, removing each entry as it is read. Queueing and flushing both
 * run in the one static synchronized method, so through these methods a flush never interleaves
 * with a queue call.
 */
package com.solmeno.shcp.libs.cache;

import com.solmeno.shcp.libs.model.Account;
import com.solmeno.shcp.libs.model.Channel;
import com.solmeno.shcp.libs.model.Device;
import com.solmeno.shcp.libs.model.Identifier;
import com.solmeno.shcp.libs.model.Panel;
import com.solmeno.shcp.libs.model.Record;
import com.solmeno.shcp.libs.model.Scene;
import com.solmeno.shcp.libs.model.Zone;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DataCache {
	public static String homeId = null;

	/**
	 * Each Zone holds its own device lists (lights, curtains, scenes, sensors, panels, others); a
	 * flush applies device changes inside these room objects and never touches the flat devices
	 * list.
	 */
	public static ArrayList<Zone> rooms = new ArrayList<Zone>();
	public static ArrayList<Scene> scenes = new ArrayList<Scene>();
	public static ArrayList<Record> timers = new ArrayList<Record>();
	public static ArrayList<Account> users = new ArrayList<Account>();
	public static ArrayList<Panel> securities = new ArrayList<Panel>();
	public static ArrayList<Identifier> extras = new ArrayList<Identifier>();
	public static ArrayList<Device> devices = new ArrayList<Device>();
	/**
	 * Each pending map holds name -> {mode, object}, where mode is the action string ("add",
	 * "update", "delete", and for devices also "btnGroup_delete"), and a flush reads these back by
	 * index 0 and 1.
	 */
	public static ConcurrentHashMap<String, Object[]> pendingRooms = new ConcurrentHashMap<String, Object[]>();
	public static ConcurrentHashMap<String, Object[]> pendingDevices = new ConcurrentHashMap<String, Object[]>();
	public static ConcurrentHashMap<String, Object[]> pendingDevConfigs = new ConcurrentHashMap<String, Object[]>();
	public static ConcurrentHashMap<String, Object[]> pendingScenes = new ConcurrentHashMap<String, Object[]>();
	public static ConcurrentHashMap<String, Object[]> pendingTimers = new ConcurrentHashMap<String, Object[]>();
	public static ConcurrentHashMap<String, Object[]> pendingUsers = new ConcurrentHashMap<String, Object[]>();
	public static ConcurrentHashMap<String, Object[]> pendingSecurities = new ConcurrentHashMap<String, Object[]>();

	public static ConcurrentHashMap<String, Object[]> pendingExtras = new ConcurrentHashMap<String, Object[]>();

	/**
	 * Picks a room's device list from fixed character positions in a tag. Characters 5 to 9 name
	 * the room that findRoom looks up, and "roomx" there selects curtains; otherwise character 10
	 * selects scenes ('r'), panels ('t'), sensors ('c' with '9' at character 12) or lights
	 * (anything else, including 'c' without the '9'). A non-curtain tag needs at least 11
	 * characters, and 13 when character 10 is 'c', or charAt throws.
	 */
	public static ArrayList<Device> findDeviceList(String devTag) {
		Zone zone = findRoom(devTag.substring(5, 10));
		// the room name sits at 5..10 of the tag, the list is chosen by
		// the room "roomx" or by the character that follows the room name
		int devType = 1;
		ArrayList<Device> deviceList = null;

		if (new String(devTag.substring(5, 10)).equals("roomx")) {
			devType = 3;
		} else {
			switch (devTag.charAt(10)) {
			case 'r':
			case 'R':
				devType = 2;
				break;
			case 'c':
			case 'C':
				// E.g. a tag whose characters 5 to 9 are "hall1", with 'c' at 10 and '9' at 12,
				// gives the sensors list of room "hall1"; the same tag with '5' at 12 stays at
				// type 1 and gives that room's lights.
				if (devTag.charAt(12) == '9') {
					devType = 4;
				}
				break;
			case 't':
			case 'T':
				devType = 5;
				break;
			}
		}
		// With no room of that name the result stays null, and flush callers then drop the change.
		if (zone != null) {
			switch (devType) {
			case 1:
				deviceList = zone.getLights();
				break;
			case 3:
				deviceList = zone.getCurtains();
				break;
			case 2:
				deviceList = zone.getScenes();
				break;
			case 4:
				deviceList = zone.getSensors();
				break;
			case 5:
				deviceList = zone.getPanels();
				break;
			}
		}

		return deviceList;
	}

	/**
	 * Each queue method only records the action; nothing reaches the cached lists until a flush.
	 */
	public static void queueDevice(String mode, Device device) {
		flushPending(mode, device, "device");
	}

	public static void queueRoom(String mode, Zone room) {
		flushPending(mode, room, "room");
	}

	public static void queueScene(String mode, Scene scene) {
		flushPending(mode, scene, "scene");
	}

	public static void queueSecurity(String mode, Panel security) {
		flushPending(mode, security, "security");
	}

	public static void queueTimer(String mode, Record timer) {
		flushPending(mode, timer, "timer");
	}

	public static void queueUser(String mode, Account user) {
		flushPending(mode, user, "user");
	}

	/**
	 * Type selects one of two roles: null or "syncData" applies every pending map and ignores mode
	 * and object, while a kind name records {mode, object} in that kind's map. An unknown type
	 * does nothing. Being static synchronized, the method locks on the DataCache class.
	 */
	public static synchronized void flushPending(String mode, Object object,
			String type) {
		if (type == null || type.equals("syncData")) {
			Set<String> keys = pendingUsers.keySet();
			// Removing entries while iterating is allowed here, because ConcurrentHashMap key-set
			// iterators are weakly consistent and never throw ConcurrentModificationException.
			for (String key : keys) {
				Object[] objects = pendingUsers.get(key);
				// The entry is removed before it is applied, so if applying it throws, that entry
				// is lost while the entries not yet read stay queued.
				pendingUsers.remove(key);
				if (objects != null) {
					String action = (String) objects[0];
					Account user = (Account) objects[1];
					// "add" is an upsert keyed by getUser: an account with the same user is
					// replaced in its slot, otherwise the new one is appended.
					if (action.equals("add")) {
						if (user != null) {
							boolean exist = false;
							Iterator<Account> iterator = users.iterator();
							while (iterator.hasNext()) {
								Account old = iterator.next();
								if (old.getUser().equals(user.getUser())) {
									// set leaves the list's structure unchanged, so the iterator
									// stays valid; the break stops after the first match.
									users.set(users.indexOf(old), user);
									exist = true;
									break;
								}
							}
							if (!exist) {
								users.add(user);
							}
						}
					} else if (action.equals("update")) {
						if (user != null) {
							Iterator<Account> iterator = users.iterator();
							while (iterator.hasNext()) {
								Account old = iterator.next();
								if (old.getUser().equals(user.getUser())) {
									users.set(users.indexOf(old), user);
									break;
								}
							}
						}
					} else if (action.equals("delete")) {
						if (user != null) {
							Iterator<Account> iterator = users.iterator();
							while (iterator.hasNext()) {
								Account old = iterator.next();
								if (old.getUser().equals(user.getUser())) {
									// Removal changes the list under the iterator, so the break
									// right after it keeps the iterator from advancing, which
									// would throw ConcurrentModificationException.
									users.remove(old);
									break;
								}
							}
						}
					}
				}
			}
			// Emptying the map after the loop discards, unapplied, any entry put into it directly
			// while the loop ran.
			pendingUsers.clear();

			keys = pendingRooms.keySet();
			for (String key : keys) {
				Object[] objects = pendingRooms.get(key);
				pendingRooms.remove(key);
				if (objects != null) {
					String action = (String) objects[0];
					Zone room = (Zone) objects[1];
					if (action.equals("add") || action.equals("update")) {
						if (room != null) {
							boolean exist = false;
							Iterator<Zone> iterator = rooms.iterator();
							while (iterator.hasNext()) {
								Zone old = iterator.next();
								if (old.getName().equals(room.getName())) {
									// An existing room keeps its own object and device lists, and
									// only its key and comment are copied from the queued room, so
									// a room update never empties the devices already placed in
									// it.
									old.setKey(room.getKey());
									old.setComment(room.getComment());
									exist = true;
									break;
								}
							}
							if (!exist) {
								rooms.add(room);
							}
						}
					} else if (action.equals("delete")) {
						if (room != null) {
							Iterator<Zone> iterator = rooms.iterator();
							while (iterator.hasNext()) {
								Zone old = iterator.next();
								if (old.getName().equals(room.getName())) {
									rooms.remove(old);
									break;
								}
							}
						}
					}
				}
			}
			pendingRooms.clear();

			keys = pendingDevices.keySet();
			for (String key : keys) {
				Object[] objects = pendingDevices.get(key);
				pendingDevices.remove(key);
				if (objects != null) {
					String action = (String) objects[0];
					Device device = (Device) objects[1];
					if (action.equals("add")) {
						// Devices without a label are skipped. The target list comes from the
						// device's type string through findDeviceList, and a device whose room is
						// not cached is dropped.
						if (device != null && device.getLabel() != null) {
							ArrayList<Device> deviceList = findDeviceList(device
									.getType());
							if (deviceList != null) {
								boolean exist = false;
								Iterator<Device> iterator = deviceList
										.iterator();
								while (iterator.hasNext()) {
									Device old = iterator.next();
									if (old.getName()
											.equals(device.getName())) {
										deviceList.set(
												deviceList.indexOf(old), device);
										exist = true;
										break;
									}
								}
								if (!exist) {
									deviceList.add(device);
								}
							}
						}
					} else if (action.equals("update")) {
						// "update" merges the queued device with the cached one of the same name
						// and then stores the queued object in that slot.
						if (device != null && device.getLabel() != null) {
							ArrayList<Device> deviceList = findDeviceList(device
									.getType());
							if (deviceList != null) {
								boolean exist = false;
								Iterator<Device> iterator = deviceList
										.iterator();
								while (iterator.hasNext()) {
									Device old = iterator.next();
									if (old.getName()
											.equals(device.getName())) {
										// Tags and channels are merged only when both codes match;
										// otherwise the queued device keeps its own lists.
										if (old.getCode() == device.getCode()) {
											// Tags and ids are parallel lists. A null tag list
											// inherits both old lists; otherwise each new tag
											// missing from the old list is appended to it together
											// with the id at the same index, and the device then
											// shares the old, grown lists. E.g. old tags [a,b] ids
											// [1,2] with new tags [b,c] ids [5,6] give [a,b,c] and
											// [1,2,6]. An empty old tag list leaves the new lists
											// as they are.
											if (device.getTags() == null) {
												device.setTags(old.getTags());
												device.setIds(old.getIds());
											} else if (old.getTags() != null
													&& old.getTags().size() > 0) {
												ArrayList<String> tags = device
														.getTags();
												ArrayList<Integer> ids = device
														.getIds();
												for (int i = 0; i < tags.size(); i++) {
													String tag = tags.get(i);
													boolean present = false;
													for (int j = 0; j < old
															.getTags().size(); j++) {
														if (tag.equals(old
																.getTags()
																.get(j))) {
															present = true;
															break;
														}
													}
													if (present == false) {
														String name = tag;
														int id = ids.get(i);
														old.getTags().add(name);
														old.getIds().add(id);
													}
												}
												device.setTags(old.getTags());
												device.setIds(old.getIds());
											}
											ArrayList<Channel> channels = device
													.getChannels();
											// With no new channels, a null list takes the old list
											// itself, while an empty one gets the old channels
											// copied in when there are any.
											if (channels == null
													|| channels.size() == 0) {
												if (channels == null) {
													device.setChannels(old
															.getChannels());
												} else if (old.getChannels() != null) {
													channels.addAll(old
															.getChannels());
												}
											} else {
												// Non-empty new channels are merged into the old
												// list by channel tag: a match is replaced in its
												// slot, other channels are appended, and the device
												// takes the old list. E.g. old [x,y] with new [y',z]
												// gives [x,y',z]. With no old channels the new list
												// is kept unchanged.
												ArrayList<Channel> oldList = old
														.getChannels();
												if (oldList != null
														&& oldList.size() > 0) {
													for (int i = 0; i < channels
															.size(); i++) {
														Channel channel = channels
																.get(i);
														boolean find = false;
														for (int j = 0; j < oldList
																.size(); j++) {
															Channel tmp = oldList
																	.get(j);
															if (channel
																	.getTag()
																	.equals(tmp
																			.getTag())) {
																oldList.set(j,
																		channel);
																find = true;
																break;
															}
														}
														if (find == false) {
															oldList.add(channel);
														}
													}
													device.setChannels(oldList);
												}
											}
										}
										// Nickname and groupId always come from the cached device,
										// whatever the codes, because the queued object replaces
										// it.
										device.setNickname(old.getNickname());
										device.setGroupId(old.getGroupId());
										deviceList.set(
												deviceList.indexOf(old), device);
										exist = true;
										break;
									}
								}
								// A name not found in the target list is appended there. Then the
								// first same-named device in the lights, scenes or sensors of a
								// room whose name differs from the device's label is removed, so a
								// device that moved rooms is not left in its old one. The shared
								// deleted flag ends the room scan after the first removal.
								if (!exist) {
									deviceList.add(device);

									boolean deleted = false;
									Iterator<Zone> iterator2 = rooms.iterator();
									while (iterator2.hasNext()) {
										Zone room = iterator2.next();
										if (!room.getName().equals(
												device.getLabel())) {
											// deviceList is reassigned here, so after this point
											// it no longer refers to the list the device was just
											// added to.
											deviceList = room.getLights();
											Iterator<Device> iterator3 = deviceList
													.iterator();
											while (iterator3.hasNext()) {
												Device old = iterator3
														.next();
												if (old.getName().equals(
														device.getName())) {
													deviceList.remove(old);
													deleted = true;
													break;
												}
											}
											if (!deleted) {
												deviceList = room.getScenes();
												iterator3 = deviceList
														.iterator();
												while (iterator3.hasNext()) {
													Device old = iterator3
															.next();
													if (old.getName().equals(
															device.getName())) {
														deviceList.remove(old);
														deleted = true;
														break;
													}
												}
												if (!deleted) {
													deviceList = room.getSensors();
													iterator3 = deviceList
															.iterator();
													while (iterator3.hasNext()) {
														Device old = iterator3
																.next();
														if (old.getName()
																.equals(device
																		.getName())) {
															deviceList
																	.remove(old);
															deleted = true;
															break;
														}
													}
												}
											}
										}
										if (deleted) {
											break;
										}
									}
								}
							}
						}
					} else if (action.equals("delete")) {
						// "delete" searches each room's lights, scenes, sensors and panels in that
						// order, removes only the first device with the same name, and stops at
						// that room; curtains and others lists are not searched.
						if (device != null) {
							Iterator<Zone> iterator = rooms.iterator();
							while (iterator.hasNext()) {
								Zone room = iterator.next();
								boolean deleted = false;
								ArrayList<Device> deviceList = room.getLights();
								Iterator<Device> iterator2 = deviceList
										.iterator();
								while (iterator2.hasNext()) {
									Device old = iterator2.next();
									if (old.getName()
											.equals(device.getName())) {
										deviceList.remove(old);
										deleted = true;
										break;
									}
								}
								if (!deleted) {
									deviceList = room.getScenes();
									iterator2 = deviceList.iterator();
									while (iterator2.hasNext()) {
										Device old = iterator2.next();
										if (old.getName().equals(
												device.getName())) {
											deviceList.remove(old);
											deleted = true;
											break;
										}
									}
									if (!deleted) {
										deviceList = room.getSensors();
										iterator2 = deviceList.iterator();
										while (iterator2.hasNext()) {
											Device old = iterator2
													.next();
											if (old.getName().equals(
													device.getName())) {
												deviceList.remove(old);
												deleted = true;
												break;
											}
										}
										if (!deleted) {
											deviceList = room.getPanels();
											iterator2 = deviceList.iterator();
											while (iterator2.hasNext()) {
												Device old = iterator2
														.next();
												if (old.getName().equals(
														device.getName())) {
													deviceList.remove(old);
													deleted = true;
													break;
												}
											}
										}
									}
								}
								if (deleted) {
									break;
								}
							}
						}
					} else if (action.equals("btnGroup_delete")) {
						// "btnGroup_delete" shrinks the cached device's channels: for each channel
						// in the queued device's list, the first old channel with the same tag is
						// removed. The queued device itself is never stored.
						if (device != null && device.getLabel() != null) {
							ArrayList<Device> deviceList = findDeviceList(device
									.getType());
							if (deviceList != null) {
								Iterator<Device> iterator = deviceList
										.iterator();
								while (iterator.hasNext()) {
									Device old = iterator.next();
									if (old.getName()
											.equals(device.getName())) {
										ArrayList<Channel> deleteList = device
												.getChannels();
										if (deleteList != null
												&& deleteList.size() != 0) {
											ArrayList<Channel> oldList = old
													.getChannels();
											if (deleteList != null
													&& deleteList.size() > 0) {
												for (int i = 0; i < deleteList
														.size(); i++) {
													boolean find = false;
													for (int j = 0; j < oldList
															.size(); j++) {
														Channel channel = deleteList
																.get(i);
														Channel tmp = oldList
																.get(j);
														if (channel.getTag().equals(
																tmp.getTag())) {
															// The inner loop breaks right after remove(j), so
															// the shifted index is never read again.
															oldList.remove(j);
															find = true;
														}
														if (find) {
															break;
														}
													}
												}
											}
										}
										break;
									}
								}
							}
						}
					}
				}
			}
			pendingDevices.clear();

			// Device configs live in each room's others list, and their room is found by the
			// device's label, not by its type string.
			keys = pendingDevConfigs.keySet();
			for (String key : keys) {
				Object[] objects = pendingDevConfigs.get(key);
				pendingDevConfigs.remove(key);
				if (objects != null) {
					String action = (String) objects[0];
					Device device = (Device) objects[1];
					if (action.equals("add") || action.equals("update")) {
						if (device != null) {
							String roomName = device.getLabel();
							if (roomName != null) {
								Zone room = findRoom(roomName);
								if (room != null
										&& room.getName().equals(roomName)) {
									ArrayList<Device> deviceConfigList = room
											.getOthers();
									if (deviceConfigList != null) {
										boolean exist = false;
										Iterator<Device> iterator = deviceConfigList
												.iterator();
										while (iterator.hasNext()) {
											Device tmp = iterator
													.next();
											if (tmp.getName().equals(
													device.getName())) {
												deviceConfigList.set(
														deviceConfigList
																.indexOf(tmp),
														device);
												exist = true;
												break;
											}
										}
										// A config not found in this room is first removed from
										// whichever room's others list holds the same name (first
										// match only) and then appended here, so a config moved
										// between rooms ends up in one list.
										if (!exist) {
											boolean deleted = false;
											Iterator<Zone> iterator2 = rooms
													.iterator();
											while (iterator2.hasNext()) {
												Zone room2 = iterator2
														.next();
												ArrayList<Device> otherList = room2
														.getOthers();
												Iterator<Device> iterator3 = otherList
														.iterator();
												while (iterator3.hasNext()) {
													Device tmp = iterator3
															.next();
													if (tmp.getName().equals(
															device.getName())) {
														otherList
																.remove(tmp);
														deleted = true;
														break;
													}
												}
												if (deleted) {
													break;
												}
											}
											deviceConfigList.add(device);
										}
									}
								}
							}
						}
					} else if (action.equals("delete")) {
						// "delete" removes the first config with the same name found across all
						// rooms' others lists.
						if (device != null) {
							Iterator<Zone> iterator = rooms.iterator();
							while (iterator.hasNext()) {
								Zone room = iterator.next();
								boolean deleted = false;
								ArrayList<Device> deviceConfigList = room
										.getOthers();
								Iterator<Device> iterator2 = deviceConfigList
										.iterator();
								while (iterator2.hasNext()) {
									Device tmp = iterator2.next();
									if (tmp.getName().equals(device.getName())) {
										deviceConfigList.remove(tmp);
										deleted = true;
										break;
									}
								}
								if (deleted) {
									break;
								}
							}
						}
					}
				}
			}

			// Scenes, and below them security panels, are upserted by name for both "add" and
			// "update"; timers follow the users pattern, where "update" needs an existing entry.
			keys = pendingScenes.keySet();
			for (String key : keys) {
				Object[] objects = pendingScenes.get(key);
				pendingScenes.remove(key);
				if (objects != null) {
					String action = (String) objects[0];
					Scene scene = (Scene) objects[1];
					if (action.equals("add") || action.equals("update")) {
						if (scene != null) {
							boolean exist = false;
							Iterator<Scene> iterator = scenes.iterator();
							while (iterator.hasNext()) {
								Scene old = iterator.next();
								if (old.getName().equals(scene.getName())) {
									scenes.set(scenes.indexOf(old), scene);
									exist = true;
									break;
								}
							}
							if (!exist) {
								scenes.add(scene);
							}
						}
					} else if (action.equals("delete")) {
						if (scene != null) {
							Iterator<Scene> iterator = scenes.iterator();
							while (iterator.hasNext()) {
								Scene old = iterator.next();
								if (old.getName().equals(scene.getName())) {
									scenes.remove(old);
									break;
								}
							}
						}
					}
				}
			}
			pendingScenes.clear();

			keys = pendingTimers.keySet();
			for (String key : keys) {
				Object[] objects = pendingTimers.get(key);
				pendingTimers.remove(key);
				if (objects != null) {
					String action = (String) objects[0];
					Record timer = (Record) objects[1];
					if (action.equals("add")) {
						if (timer != null) {
							boolean exist = false;
							Iterator<Record> iterator = timers.iterator();
							while (iterator.hasNext()) {
								Record old = iterator.next();
								if (old.getName().equals(timer.getName())) {
									timers.set(timers.indexOf(old), timer);
									exist = true;
									break;
								}
							}
							if (!exist) {
								timers.add(timer);
							}
						}
					} else if (action.equals("update")) {
						if (timer != null) {
							Iterator<Record> iterator = timers.iterator();
							while (iterator.hasNext()) {
								Record old = iterator.next();
								if (old.getName().equals(timer.getName())) {
									timers.set(timers.indexOf(old), timer);
									break;
								}
							}
						}
					} else if (action.equals("delete")) {
						if (timer != null) {
							Iterator<Record> iterator = timers.iterator();
							while (iterator.hasNext()) {
								Record old = iterator.next();
								if (old.getName().equals(timer.getName())) {
									timers.remove(old);
									break;
								}
							}
						}
					}
				}
			}
			pendingTimers.clear();

			keys = pendingSecurities.keySet();
			for (String key : keys) {
				Object[] objects = pendingSecurities.get(key);
				pendingSecurities.remove(key);
				if (objects != null) {
					String action = (String) objects[0];
					Panel security = (Panel) objects[1];
					if (action.equals("add") || action.equals("update")) {
						if (security != null) {
							boolean exist = false;
							Iterator<Panel> iterator = securities.iterator();
							while (iterator.hasNext()) {
								Panel old = iterator.next();
								if (old.getName().equals(security.getName())) {
									securities.set(securities.indexOf(old),
											security);
									exist = true;
									break;
								}
							}
							if (!exist) {
								securities.add(security);
							}
						}
					} else if (action.equals("delete")) {
						if (security != null) {
							Iterator<Panel> iterator = securities.iterator();
							while (iterator.hasNext()) {
								Panel old = iterator.next();
								if (old.getName().equals(security.getName())) {
									securities.remove(old);
									break;
								}
							}
						}
					}
				}
			}
			pendingSecurities.clear();
		} else if (type.equals("room")) {
			// Queued entries are keyed by the object's name (getUser for accounts), so a second
			// queue call for the same name before a flush overwrites the first: e.g. an add
			// followed by a delete of one scene leaves only the delete. The array stores the
			// object reference, so a flush applies the object as it stands at flush time.
			Zone room = (Zone) object;
			Object[] objects = { mode, room };
			pendingRooms.put(room.getName(), objects);
		} else if (type.equals("device")) {
			Device device = (Device) object;
			Object[] objects = { mode, device };
			pendingDevices.put(device.getName(), objects);
		} else if (type.equals("devConfig")) {
			Device device = (Device) object;
			Object[] objects = { mode, device };
			pendingDevConfigs.put(device.getName(), objects);
		} else if (type.equals("scene")) {
			Scene scene = (Scene) object;
			Object[] objects = { mode, scene };
			pendingScenes.put(scene.getName(), objects);
		} else if (type.equals("timer")) {
			Record timer = (Record) object;
			Object[] objects = { mode, timer };
			pendingTimers.put(timer.getName(), objects);
		} else if (type.equals("user")) {
			Account user = (Account) object;
			Object[] objects = { mode, user };
			pendingUsers.put(user.getUser(), objects);
		} else if (type.equals("security")) {
			Panel security = (Panel) object;
			Object[] objects = { mode, security };
			pendingSecurities.put(security.getName(), objects);
		}
	}

	/**
	 * Linear search by exact name that returns the first matching room, or null when none matches.
	 */
	public static Zone findRoom(String name) {
		Iterator<Zone> iterator = rooms.iterator();
		while (iterator.hasNext()) {
			Zone zone = iterator.next();
			if (zone.getName().equals(name)) {
				return zone;
			}
		}
		return null;
	}

	/**
	 * Queued configs are applied to the rooms' others lists rather than to the lists
	 * findDeviceList picks.
	 */
	public static void queueDevConfig(String mode, Device device) {
		flushPending(mode, device, "devConfig");
	}
}
