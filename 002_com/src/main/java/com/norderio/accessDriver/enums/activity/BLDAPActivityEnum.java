/*
 * Frozen enum of LDAP personnel operations: import, export, export rollback and cleanup. Int
 * ordinals 0 to 3 each have one shared instance, make maps an ordinal or a tag back to it, and
 * DEFAULT names importPersonnel.
 */
package com.norderio.accessDriver.enums.activity;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * List of possible LDAP Activities
 *
 */
public final class BLDAPActivityEnum
	extends BActivity
{
	public Type getType() { return TYPE; }

	public static final int IMPORT_PERSONNEL = 0;
	
	public static final int EXPORT_PERSONNEL = 1;
	
	public static final int EXPORT_ROLLBACK = 2;

	public static final int CLEANUP_PERSONNEL = 3;

	public static final BLDAPActivityEnum importPersonnel = new BLDAPActivityEnum(IMPORT_PERSONNEL);
	
	public static final BLDAPActivityEnum exportPersonnel = new BLDAPActivityEnum(EXPORT_PERSONNEL);
	
	public static final BLDAPActivityEnum exportRollback = new BLDAPActivityEnum(EXPORT_ROLLBACK);
	
	public static final BLDAPActivityEnum cleanupPersonnel = new BLDAPActivityEnum(CLEANUP_PERSONNEL);
	
	//////////////////////////////////////////////////////////////////Helper Functions//////////////////////////////////////////////////////////

	public static BLDAPActivityEnum make(int ordinal)
	{
		// Any instance could serve for the lookup, since all values share one range. For example,
		// make(2) returns exportRollback.
		return (BLDAPActivityEnum)importPersonnel.getRange().get(ordinal, false);
	}

	public static BLDAPActivityEnum make(String tag)
	{
		return (BLDAPActivityEnum)importPersonnel.getRange().get(tag);
	}
	
	/**
	 * Declared after the instances, so static initialization has already set importPersonnel when
	 * DEFAULT is assigned. Moving this line above them would leave DEFAULT null.
	 */
	public static final BLDAPActivityEnum DEFAULT = importPersonnel;

	public static final Type TYPE = Sys.loadType(BLDAPActivityEnum.class);

	private BLDAPActivityEnum(int ordinal)
	{
		super(ordinal);
	}
}
