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
		return profile.getCode();
	}

	public int getResult() {
		return profile.getIndex();
	}

	public String getData() {
		return profile.getAddress();
	}

	public int getSession() {
		return profile.getStatus();
	}

	public int getState() {
		return profile.getLevel();
	}

	public String getNewPrimaryKey() {
		return profile.getVersion();
	}

	public String getNewSecondaryKey() {
		return profile.getSerial();
	}
}
