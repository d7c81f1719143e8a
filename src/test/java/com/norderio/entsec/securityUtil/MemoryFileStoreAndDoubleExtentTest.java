/*
 * Tests two securityUtil pieces on a running station. One is a query whose from clause is a
 * BDoubleExtent over calendar and boolean schedules, compiled and run by the station's query
 * engine. The other is the set of permissions BSecMemoryFileStore grants the admin user for a file
 * in a memory file space.
 */
package com.norderio.entsec.securityUtil;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.entsec.securityUtil.query.BDoubleExtent;
import com.norderio.example.TestStation;
import com.tridium.query.BQueryEngine;

import javax.baja.file.BFileSpace;
import javax.baja.file.FilePath;
import javax.baja.query.BQuery;
import javax.baja.schedule.BBooleanSchedule;
import javax.baja.schedule.BCalendarSchedule;
import javax.baja.security.BPermissions;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Sys;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** D8: a query over a double extent lists both types; the memory file store lets every user read only. */
class MemoryFileStoreAndDoubleExtentTest
{
  @AfterAll static void stop() { Sys.stopStation(); }

  @Test void doubleExtentListsBothTypesAndTheStoreIsReadOnly() throws Exception
  {
    TestStation.start();
    BQuery q = new BQuery();
    q.from(new BDoubleExtent(BCalendarSchedule.TYPE.getTypeSpec(), BBooleanSchedule.TYPE.getTypeSpec()));
    // The result is cast to a random-access table so its rows can be counted: two rows in total
    // across both type specs.
    assertEquals(2, ((javax.baja.collection.BIRandomAccessTable)BQueryEngine.make(Sys.getStation()).compile(q, null).execute(null)).size());

    BUser admin = ((BUserService)Sys.getService(BUserService.TYPE)).getUser("admin");
    // Even admin gets operator read and neither operator nor admin write, which is what makes the
    // store read-only for every user.
    BPermissions p = new BSecMemoryFileStore(new BFileSpace("memory"), new FilePath("/report.pdf")).getPermissions(null, new BasicContext(admin));
    assertTrue(p.hasOperatorRead());
    assertFalse(p.hasOperatorWrite() || p.hasAdminWrite());
  }
}
