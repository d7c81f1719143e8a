/*
 * Tests the supervisorRename action. A directory for an old station is made beside the running
 * securityExample station. A rename from the old name deletes that directory and succeeds, while a
 * rename naming the running station fails and leaves its directory. The two jobs are found among
 * the job service's children, waited on together and told apart by their old station name, so
 * their order does not matter.
 */
package com.norderio.entsec.securityUtil;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.example.TestStation;

import java.io.File;

import javax.baja.job.BJobService;
import javax.baja.job.BJobState;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** D3: after a rename of the supervisor, the platform daemon deletes the station of the old name. */
class SupervisorRenameJobTest
{
  @AfterAll static void stop() { Sys.stopStation(); }

  @Test void theOldStationsFilesAreDeletedAndTheRunningStationIsNot() throws Exception
  {
    TestStation.start();
    File old = new File("target/stations/oldSupervisor/shared");
    // mkdirs returns false when the directory already exists from an earlier run, so either result
    // is accepted.
    assertTrue(old.mkdirs() || old.isDirectory());
    // Makes sure the running station's directory exists, so the later check shows the failed job
    // left it in place.
    new File("target/stations/securityExample").mkdirs();
    TestStation.console("invoke /Services/EnterpriseSecurityService supervisorRename oldSupervisor",
      "invoke /Services/EnterpriseSecurityService supervisorRename securityExample");
    TestStation.await("the two rename jobs", () -> {
      BSupervisorRenameJob[] jobs = Sys.getService(BJobService.TYPE).getChildren(BSupervisorRenameJob.class);
      // Both jobs must exist and have stopped before any check runs; until the second rename job
      // appears the condition stays false.
      return jobs.length == 2 && !jobs[0].getJobState().isRunning() && !jobs[1].getJobState().isRunning();
    });
    BSupervisorRenameJob[] jobs = Sys.getService(BJobService.TYPE).getChildren(BSupervisorRenameJob.class);
    assertFalse(new File("target/stations/oldSupervisor").exists());
    assertTrue(new File("target/stations/securityExample").isDirectory());
    BSupervisorRenameJob renamed = jobs[0].getOldStationName().equals("oldSupervisor") ? jobs[0] : jobs[1];
    BSupervisorRenameJob same = renamed == jobs[0] ? jobs[1] : jobs[0];
    assertEquals(BJobState.success, renamed.getJobState());
    assertTrue(renamed.log().getItems().contains("success: Supervisor rename from oldSupervisor to securityExample complete."));
    assertEquals(BJobState.failed, same.getJobState());
  }
}
