/*
 * Plain holder for command-level fields: integers status, cmd, code and seq, and strings for
 * source, destination, id, data, rule, password and three keys. It has no behaviour beyond
 * accessors; Frame keeps one, and Frame.getCloudCommand wraps it in a new CloudCommand when it is
 * set. Integer fields start at 0 and strings at null, so reading an unset integer cannot be told
 * apart from an explicit 0.
 */
package com.solmeno.shcp.libs.model;

public class DeviceProfile {

	private int status;
	private int cmd;
	private String dst;
	private int code;
	private String rule;
	private String key2;
	private String key1;
	private String id;
	private String data;
	private int seq;
	private String src;
	private String pwd;
	private String key3;

	public int getCmd() {
		return cmd;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public void setKey1(String key1) {
		this.key1 = key1;
	}

	public String getData() {
		return data;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setKey2(String key2) {
		this.key2 = key2;
	}

	public int getSeq() {
		return seq;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public String getKey1() {
		return key1;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getKey2() {
		return key2;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public int getStatus() {
		return status;
	}

	public void setDst(String dst) {
		this.dst = dst;
	}

	public String getPwd() {
		return pwd;
	}

	public void setKey3(String key3) {
		this.key3 = key3;
	}

	public String getSrc() {
		return src;
	}

	public String getDst() {
		return dst;
	}

}
