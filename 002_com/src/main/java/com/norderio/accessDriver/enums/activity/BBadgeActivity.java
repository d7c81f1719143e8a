/*
 * Frozen enum of the outcomes of a badge read, from grants and their qualified grants through
 * denials to exits, overrides and connection problems. Each int constant is an ordinal, and the
 * matching static instance is the enum value built from it. isGranted and isAlarm sort values by
 * identity against fixed sets of instances. The make overloads turn an ordinal or a tag back into
 * one of these shared instances.
 */
package com.norderio.accessDriver.enums.activity;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * List of possible badge activities
 *
 */
public final class BBadgeActivity
	extends BActivity
{
	public Type getType() { return TYPE; }

	/**
	 * Ordinals run without gaps from 0 to 32. A new activity must take the next free number, and
	 * its instance must be added below, or make(int) has nothing to return for it.
	 */
	public static final int GRANTED = 0;

	public static final int BADGE_DOES_NOT_EXIST = 1;

	public static final int BADGE_IS_LOST = 2;

	public static final int BADGE_IS_DISABLED = 3;

	public static final int BADGE_NOT_ASSIGNED = 4;

	public static final int NO_ACTIVE_SCHEDULE = 5;

	public static final int NO_ACCESS_RIGHT = 6;

	public static final int UNKNOWN_WIEGAND_FORMAT = 7;

	public static final int INVALID_PIN_NUMBER = 8;

	public static final int NO_PIN_NUMBER_ENTERED = 9;

	public static final int ACCESS_ZONE_DISABLED = 10;

	public static final int OCCUPANCY_VIOLATION = 11;

	public static final int SUPERVISOR_REQUIRED = 12;

	public static final int ANTI_PASSBACK_VIOLATION = 13;

	public static final int GRANTED_BUT_NOT_USED = 14;

	public static final int GRANTED_BUT_PIN_DURESS = 15;

	public static final int GRANTED_BUT_ANTI_PASSBACK_VIOLATION = 16;

	public static final int GRANTED_BUT_OCCUPANCY_VIOLATION = 17;

	public static final int GRANTED_BUT_WAITING_ON_MORE_OCCUPANCY = 18;

	public static final int GRANTED_BUT_WAITING_ON_PHOTO_ID = 19;

	public static final int GRANTED_BUT_ACCESS_ZONE_DISABLED = 20;

	public static final int GRANTED_BUT_SUPERVISOR_REQUIRED = 21;

	public static final int GRANTED_IF_OCCUPANCY_CORRECTED = 22;

	public static final int GRANTED_BUT_TRACE = 23;

	public static final int EXIT_REQUEST = 24;

	public static final int MANUAL_OVERRIDE = 25;

	public static final int CANCELED = 26;

	public static final int CONNECTION_PROBLEM = 27;

	public static final int GRANTED_BUT_CONNECTION_PROBLEM = 28;

	public static final int VALIDATION_TIMEOUT_EXPIRED = 29;

	public static final int INACTIVE_THREAT_LEVEL_GROUP = 30;

	public static final int UNLOCK_INPUT = 31;

	public static final int UNKNOWN = 32;

	/**
	 * Each instance is built exactly once here. The helpers compare with ==, so these shared
	 * objects must be the only instances that exist.
	 */
	public static final BBadgeActivity granted = new BBadgeActivity(GRANTED);
	
	public static final BBadgeActivity badgeDoesNotExist = new BBadgeActivity(BADGE_DOES_NOT_EXIST);

	public static final BBadgeActivity badgeIsLost = new BBadgeActivity(BADGE_IS_LOST);
	
	public static final BBadgeActivity badgeIsDisabled = new BBadgeActivity(BADGE_IS_DISABLED);
	
	public static final BBadgeActivity badgeNotAssigned = new BBadgeActivity(BADGE_NOT_ASSIGNED);
	
	public static final BBadgeActivity noActiveSchedule = new BBadgeActivity(NO_ACTIVE_SCHEDULE);
	
	public static final BBadgeActivity noAccessRight = new BBadgeActivity(NO_ACCESS_RIGHT);
	
	public static final BBadgeActivity unknownWiegandFormat = new BBadgeActivity(UNKNOWN_WIEGAND_FORMAT);
	
	public static final BBadgeActivity invalidPinNumber = new BBadgeActivity(INVALID_PIN_NUMBER);
	
	public static final BBadgeActivity noPinNumberEntered = new BBadgeActivity(NO_PIN_NUMBER_ENTERED);
	
	public static final BBadgeActivity accessZoneDisabled = new BBadgeActivity(ACCESS_ZONE_DISABLED);
	
	public static final BBadgeActivity occupancyViolation = new BBadgeActivity(OCCUPANCY_VIOLATION);
	
	public static final BBadgeActivity supervisorRequired = new BBadgeActivity(SUPERVISOR_REQUIRED);
	
	public static final BBadgeActivity antiPassbackViolation = new BBadgeActivity(ANTI_PASSBACK_VIOLATION);
	
	public static final BBadgeActivity grantedButNotUsed = new BBadgeActivity(GRANTED_BUT_NOT_USED);
	
	public static final BBadgeActivity grantedButPinDuress = new BBadgeActivity(GRANTED_BUT_PIN_DURESS);
	
	public static final BBadgeActivity grantedButAntiPassbackViolation = new BBadgeActivity(GRANTED_BUT_ANTI_PASSBACK_VIOLATION);
	
	public static final BBadgeActivity grantedButOccupancyViolation = new BBadgeActivity(GRANTED_BUT_OCCUPANCY_VIOLATION);
	
	public static final BBadgeActivity grantedButWaitingOnMoreOccupancy = new BBadgeActivity(GRANTED_BUT_WAITING_ON_MORE_OCCUPANCY);
	
	public static final BBadgeActivity grantedButWaitingOnPhotoID = new BBadgeActivity(GRANTED_BUT_WAITING_ON_PHOTO_ID);
	
	public static final BBadgeActivity grantedButAccessZoneDisabled = new BBadgeActivity(GRANTED_BUT_ACCESS_ZONE_DISABLED);
	
	public static final BBadgeActivity grantedButSupervisorRequired = new BBadgeActivity(GRANTED_BUT_SUPERVISOR_REQUIRED);
	
	public static final BBadgeActivity grantedIfOccupancyCorrected = new BBadgeActivity(GRANTED_IF_OCCUPANCY_CORRECTED);
	
	public static final BBadgeActivity grantedButTrace = new BBadgeActivity(GRANTED_BUT_TRACE);
	
	public static final BBadgeActivity exitRequest = new BBadgeActivity(EXIT_REQUEST);
	
	public static final BBadgeActivity manualOverride = new BBadgeActivity(MANUAL_OVERRIDE);
	
	public static final BBadgeActivity canceled = new BBadgeActivity(CANCELED);
	
	public static final BBadgeActivity connectionProblem = new BBadgeActivity(CONNECTION_PROBLEM);
	
	public static final BBadgeActivity grantedButConnectionProblem = new BBadgeActivity(GRANTED_BUT_CONNECTION_PROBLEM);
	
	public static final BBadgeActivity validationTimeoutExpired = new BBadgeActivity(VALIDATION_TIMEOUT_EXPIRED);

	public static final BBadgeActivity inactiveThreatLevelGroup = new BBadgeActivity(INACTIVE_THREAT_LEVEL_GROUP);

	public static final BBadgeActivity unlockInput = new BBadgeActivity(UNLOCK_INPUT);

	public static final BBadgeActivity unknown = new BBadgeActivity(UNKNOWN);
	
	
	/**
	 * Declared after all the instances, so the type is loaded only once every enum value already
	 * exists.
	 */
	public static final Type TYPE = Sys.loadType(BBadgeActivity.class);

	/**
	 * Private so that no values can be created beyond the static instances above.
	 */
	private BBadgeActivity(int ordinal)
	{
		super(ordinal);
	}
	//////////////////////////////////////////////////////////////////Helper Functions//////////////////////////////////////////////////////////
	
	/**
	* 
	* Returns true if this activity is one of the listed granted activities.
	* 
	*/
	public boolean isGranted() {
		// Compares identity against nine instances. grantedButNotUsed, grantedButWaitingOnPhotoID
		// and grantedIfOccupancyCorrected are not in the set, so for example
		// make(GRANTED_BUT_NOT_USED).isGranted() is false even though its name begins with
		// "granted".
		return (	this == granted ||
				this ==	grantedButPinDuress ||
				this ==	grantedButAntiPassbackViolation ||
				this ==	grantedButOccupancyViolation ||
				this ==	grantedButSupervisorRequired ||
				this ==	grantedButWaitingOnMoreOccupancy ||
				this ==	grantedButAccessZoneDisabled ||
				this ==	grantedButConnectionProblem ||
				this == grantedButTrace);
	}
	
	/**
	* 
	* Returns false for the listed activities, true for every other activity.
	* 
	*/
	public boolean isAlarm() {
		// Returns false only for granted, grantedIfOccupancyCorrected,
		// grantedButWaitingOnMoreOccupancy and grantedButWaitingOnPhotoID. The two methods can
		// therefore overlap. For example, grantedButPinDuress gives isGranted() true and isAlarm()
		// true, while grantedButWaitingOnPhotoID gives false for both.
		return (	this == granted ||
					this == grantedIfOccupancyCorrected ||
					this == grantedButWaitingOnMoreOccupancy ||
					this == grantedButWaitingOnPhotoID) ? false : true;
	}
	
	public static BBadgeActivity make(int ordinal)
	{
		// Looks the ordinal up in the enum range shared by every instance, reached here through
		// granted, and casts the result. For example, make(13) returns antiPassbackViolation.
		return (BBadgeActivity)granted.getRange().get(ordinal, false);
	}

	public static BBadgeActivity make(String tag)
	{
		// Looks a value up by its tag in the same range. The tag names a value, such as
		// "badgeIsLost", rather than an ordinal.
		return (BBadgeActivity)granted.getRange().get(tag);
	}
}
