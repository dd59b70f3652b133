package com.solmeno.shcp.libs.model;

/**
 * Plain value holder with no checks: int fields start at 0, string fields start at null, and every
 * setter stores exactly what it is given. No setter checks ranges or rejects null.
 */
public class DeviceProfile {

	private int level;
	private int code;
	private String owner;
	private int index;
	private String model;
	private String serial;
	private String version;
	private String title;
	private String address;
	private int status;
	private String region;
	private String vendor;
	private String note;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getIndex() {
		return index;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAddress() {
		return address;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public int getStatus() {
		return status;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getVersion() {
		return version;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getSerial() {
		return serial;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public int getLevel() {
		return level;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getVendor() {
		return vendor;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getRegion() {
		return region;
	}

	public String getOwner() {
		return owner;
	}

}
