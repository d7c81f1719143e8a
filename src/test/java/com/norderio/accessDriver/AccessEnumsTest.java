/*
 * Checks the granted and alarm verdicts of four badge activities: a PIN-duress grant counts as
 * both, while the not-used, waiting-on-occupancy and occupancy-correction grants each fail the
 * verdict named for them.
 */
package com.norderio.accessDriver;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.accessDriver.enums.activity.BBadgeActivity;

import org.junit.jupiter.api.Test;

/** I2: the badge activities that the records and queries take as granted or as alarms. */
class AccessEnumsTest
{
  @Test void badgeActivityVerdicts()
  {
    assertTrue(BBadgeActivity.grantedButPinDuress.isGranted() && BBadgeActivity.grantedButPinDuress.isAlarm());
    assertFalse(BBadgeActivity.grantedButNotUsed.isGranted());
    assertFalse(BBadgeActivity.grantedButWaitingOnMoreOccupancy.isAlarm());
    assertFalse(BBadgeActivity.grantedIfOccupancyCorrected.isGranted() || BBadgeActivity.grantedIfOccupancyCorrected.isAlarm());
  }
}
