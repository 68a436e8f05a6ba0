/*
 * Serializable entry for one projector input port, built from a type string that fixes its command
 * value. The package-private constructor passes the type to initialValue, which stores the ordinal
 * of the matching INPUT_SOURCE_VALUE_E constant. Display name, selection and on/off status are set
 * separately and start as null, false and false.
 */
package jp.co.branevan.pjqconnection.model;

import java.io.Serializable;

import jp.co.branevan.projectorcommand.PJRemoteControlConstants;

public class PortItem implements Serializable {
	private String portName;
	private int value;
	private boolean select = false;
	private boolean status = false;
	private final String p_type;

	/**
	 * Only code in this package can create items; the type must be non-null because switching on a
	 * null String throws NullPointerException.
	 */
	PortItem(String type) {
		p_type = type;
		initialValue();
	}

	/**
	 * A type with no matching case leaves value at its default 0, which equals the ordinal of the
	 * first constant declared in INPUT_SOURCE_VALUE_E.
	 */
	private void initialValue() {
		// Matching is exact and case-sensitive, so "hdmi" or "HDMI " match no case.
		switch (p_type) {
		case "Computer1":
			value = PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_COMPUTER1.ordinal();
			break;
		case "Computer2":
			value = PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_COMPUTER2.ordinal();
			break;
		case "Computer3":
			value = PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_COMPUTER3.ordinal();
			break;
		// "HDMI" and "HDMI1" are aliases, so a port typed just "HDMI" gets the HDMI1 ordinal.
		case "HDMI1":
		case "HDMI":
			value = PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_HDMI1.ordinal();
			break;
		case "HDMI2":
			value = PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_HDMI2.ordinal();
			break;
		case "HDMI3":
			value = PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_HDMI3.ordinal();
			break;
		case "HDMI4":
			value = PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_HDMI4.ordinal();
			break;
		// Likewise "Video" and "Video1" both map to the VIDEO1 ordinal.
		case "Video1":
		case "Video":
			value = PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_VIDEO1.ordinal();
			break;
		case "Video2":
			value = PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_VIDEO2.ordinal();
			break;
		case "S-Video":
			value = PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_SVIDEO.ordinal();
			break;
		case "Component":
			value = PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_COMPONENT.ordinal();
			break;
		case "USB-A":
			value = PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_USBA.ordinal();
			break;
		case "USB-B":
			value = PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_USBB.ordinal();
			break;
		case "LAN":
			value = PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_LAN.ordinal();
			break;
		case "DVI-D":
			value = PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_DVID.ordinal();
			break;
		case "HDBaseT":
			value = PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_HDBASET.ordinal();
			break;
		case "SDI":
			value = PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_SDI.ordinal();
			break;
		case "DisplayPort":
			value = PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_DISPLAYPORT.ordinal();
			break;
		}
	}

	/**
	 * The value is an enum ordinal fixed at construction with no setter, so reordering
	 * INPUT_SOURCE_VALUE_E changes what every item reports.
	 */
	public int getValue() {
		return value;
	}

	public String getPortName() {
		return portName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public String getType() {
		return p_type;
	}

	public boolean isStatusOn() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
