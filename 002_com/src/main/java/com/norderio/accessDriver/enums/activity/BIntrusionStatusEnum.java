/*
 * Frozen enum of intrusion arm and disarm states, from arming (0) through unableToArm (4). Each
 * int ordinal is paired with one shared static instance, and make converts an ordinal or a tag
 * back to that instance.
 */
package com.norderio.accessDriver.enums.activity;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * List of possible Intrusion Arm/Disarm Status
 *
 */
public final class BIntrusionStatusEnum
	extends BActivity
{
	public Type getType() { return TYPE; }

	/**
	 * Ordinals 0 to 4 run without gaps. A new state needs the next number and its own instance
	 * below.
	 */
	public static final int ARMING = 0;

	public static final int ARMED = 1;

	public static final int DISARMED = 2;

	public static final int ALLOWING_TIME_FOR_DISARM = 3;

	public static final int UNABLE_TO_ARM = 4;

	public static final BIntrusionStatusEnum arming = new BIntrusionStatusEnum(ARMING);
	
	public static final BIntrusionStatusEnum armed = new BIntrusionStatusEnum(ARMED);
	
	public static final BIntrusionStatusEnum disarmed = new BIntrusionStatusEnum(DISARMED);
	
	public static final BIntrusionStatusEnum allowingTimeForDisarm = new BIntrusionStatusEnum(ALLOWING_TIME_FOR_DISARM);
	
	public static final BIntrusionStatusEnum unableToArm = new BIntrusionStatusEnum(UNABLE_TO_ARM);


	public static final Type TYPE = Sys.loadType(BIntrusionStatusEnum.class);

	private BIntrusionStatusEnum(int ordinal)
	{
		super(ordinal);
	}

	/**
	 * Resolves through the range of arming, which every value shares. For example, make(1) returns
	 * armed.
	 */
	public static BIntrusionStatusEnum make(int ordinal)
	{
		return (BIntrusionStatusEnum)arming.getRange().get(ordinal, false);
	}

	public static BIntrusionStatusEnum make(String tag)
	{
		return (BIntrusionStatusEnum)arming.getRange().get(tag);
	}
}
