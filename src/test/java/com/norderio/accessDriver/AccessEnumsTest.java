package com.norderio.accessDriver;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.accessDriver.enums.BEnforcementEnum;
import com.norderio.accessDriver.enums.BReaderTypeEnum;
import com.norderio.accessDriver.enums.activity.BBadgeActivity;
import com.norderio.example.TestStation;
import com.norderio.integration.model.BVisitorEnum;
import com.norderio.ldapDriver.util.BObjectClassList;

import javax.baja.naming.BOrd;
import javax.baja.sys.IllegalNameException;
import javax.baja.sys.InvalidEnumException;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.Test;

/** I2: the access driver enums decode and encode by tag and range; the console sets a reader's type by its tag. */
class AccessEnumsTest
{
  @Test void badgeActivityTagsAndVerdicts()
  {
    assertSame(BBadgeActivity.grantedButTrace, BBadgeActivity.make("grantedButTrace"));
    assertEquals("unlockInput", BBadgeActivity.make(BBadgeActivity.UNLOCK_INPUT).getTag());
    assertEquals(33, BBadgeActivity.granted.getRange().getOrdinals().length);
    assertTrue(BBadgeActivity.grantedButPinDuress.isGranted() && BBadgeActivity.grantedButPinDuress.isAlarm());
    assertFalse(BBadgeActivity.grantedButNotUsed.isGranted());
    assertFalse(BBadgeActivity.grantedButWaitingOnMoreOccupancy.isAlarm());
    assertFalse(BBadgeActivity.grantedIfOccupancyCorrected.isGranted() || BBadgeActivity.grantedIfOccupancyCorrected.isAlarm());
    assertThrows(InvalidEnumException.class, () -> BBadgeActivity.make(33));
  }

  @Test void reducedRangesAndOrdinalsFromOne()
  {
    assertArrayEquals(new int[] { 0, 1 }, BEnforcementEnum.softRange.getOrdinals());
    assertEquals("hard", BEnforcementEnum.hardRange.getTag(BEnforcementEnum.HARD));
    assertEquals("accessDriver", BEnforcementEnum.softRange.getOptions().gets("lexicon", null));
    assertSame(BVisitorEnum.others, BVisitorEnum.DEFAULT);
    assertEquals("courier", BVisitorEnum.make(5).getTag());
    assertThrows(InvalidEnumException.class, () -> BVisitorEnum.make(0));
  }

  @Test void objectClassListDecodesAsASet() throws Exception
  {
    BObjectClassList list = (BObjectClassList)BObjectClassList.DEFAULT.decodeFromString(" person ;;top");
    assertEquals(BObjectClassList.make(BObjectClassList.make("top"), "person"), list);
    assertTrue(BObjectClassList.remove(list, "top").contains("person"));
    assertThrows(IllegalNameException.class, () -> BObjectClassList.DEFAULT.decodeFromString("a b"));
    assertThrows(IllegalArgumentException.class, () -> BObjectClassList.make(""));
  }

  @Test void consoleSetsAReaderTypeByItsTag() throws Exception
  {
    TestStation.start();
    try
    {
      BAccessReader reader = (BAccessReader)BOrd.make("station:|slot:/Drivers/AccessNetwork/Module1/Door1/Reader").get();
      String tag = BReaderTypeEnum.make(1).getTag();
      String config = "set /Drivers/AccessNetwork/Module1/Door1/Reader/readerConfig readerType ";
      String out = TestStation.console(config + tag, config + "noSuchTag");
      assertEquals(BReaderTypeEnum.make(1), reader.getReaderConfig().get("readerType"), out);
      assertTrue(out.contains("error:"), out);
    }
    finally { Sys.stopStation(); }
  }
}
