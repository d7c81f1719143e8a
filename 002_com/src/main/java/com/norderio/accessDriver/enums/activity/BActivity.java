/*
 * Abstract Niagara frozen-enum base for the activity enums in this package; each subclass hands
 * its ordinal to the protected constructor.
 */
package com.norderio.accessDriver.enums.activity;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * @ Base Frozen Enum Class for activities
 *
 */
public abstract class BActivity extends BFrozenEnum
{
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BActivity.class);

	protected BActivity(int ordinal)
	{
		super(ordinal);
	}
}
