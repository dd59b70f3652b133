package com.solmeno.shcp.libs.model;

/**
 * A decoded cloud JSON command, read from the profile JsonCodec.decode fills: cmd, code (result),
 * data, seq (session), status (state), key1 and key2 (new keys).
 */
public class CloudCommand {

	private DeviceProfile profile;

	public CloudCommand(DeviceProfile profile) {
		this.profile = profile;
	}

	public int getCommand() {
		return profile.getCmd();
	}

	public int getResult() {
		return profile.getCode();
	}

	public String getData() {
		return profile.getData();
	}

	public int getSession() {
		return profile.getSeq();
	}

	public int getState() {
		return profile.getStatus();
	}

	public String getNewPrimaryKey() {
		return profile.getKey1();
	}

	public String getNewSecondaryKey() {
		return profile.getKey2();
	}
}
