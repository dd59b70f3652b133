/*
 * Device of kind 4 with triggered, inverted and paused flags and three raw byte arrays that start
 * one byte long. copy routes to copySensor, which relies on Device.copy for the list copies; the
 * raw arrays stay shared between a sensor and its copy.
 */
package com.solmeno.shcp.libs.model;

import java.io.Serializable;

public class Sensor extends Device implements Serializable, Cloneable {

	public static final int[] EMPTY = new int[0];

	private boolean triggered = false, inverted = false, paused = false;
	private byte[] rawState = new byte[1], rawConfig = new byte[1], rawLevel = new byte[1];

	public Sensor() {
		kind = 4;
	}

	@Override
	public Device copy() {
		return copySensor();
	}

	public void setTriggered(boolean triggered) {
		this.triggered = triggered;
	}

	public void setRawState(byte[] rawState) {
		this.rawState = rawState;
	}

	public void setInverted(boolean inverted) {
		this.inverted = inverted;
	}

	public void setRawConfig(byte[] rawConfig) {
		this.rawConfig = rawConfig;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void setRawLevel(byte[] rawLevel) {
		this.rawLevel = rawLevel;
	}

	public Sensor copySensor() {
		Sensor sensor = (Sensor) super.copy();
		return sensor;
	}
}
