/*
 * Frozen enum for time and attendance punches, with none as ordinal 0 and clockIn and clockOut as
 * 1 and 2. The make overloads map an ordinal or a tag back to the shared instances.
 */
package com.norderio.accessDriver.enums.activity;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * List of possible Time and Attendance Activities
 *
 */
public final class BTimeAttendEnum
	extends BActivity
{
	public Type getType() { return TYPE; }

	/**
	 * NONE is ordinal 0, the first value, and it records that neither a clock-in nor a clock-out
	 * took place.
	 */
	public static final int NONE = 0;
	public static final int CLOCK_IN = 1;
	public static final int CLOCK_OUT = 2;

	public static final BTimeAttendEnum none = new BTimeAttendEnum(NONE);
	public static final BTimeAttendEnum clockIn = new BTimeAttendEnum(CLOCK_IN);
	public static final BTimeAttendEnum clockOut = new BTimeAttendEnum(CLOCK_OUT);

	//////////////////////////////////////////////////////////////////Helper Functions//////////////////////////////////////////////////////////

	public static BTimeAttendEnum make(int ordinal)
	{
		// Looks the value up in the range that none shares with the other values. For example,
		// make(2) returns clockOut.
		return (BTimeAttendEnum)none.getRange().get(ordinal, false);
	}

	public static BTimeAttendEnum make(String tag)
	{
		return (BTimeAttendEnum)none.getRange().get(tag);
	}

	public static final Type TYPE = Sys.loadType(BTimeAttendEnum.class);

	private BTimeAttendEnum(int ordinal)
	{
		super(ordinal);
	}
}
