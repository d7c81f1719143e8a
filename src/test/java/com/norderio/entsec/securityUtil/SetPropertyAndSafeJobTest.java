/*
 * Tests the setProperty job over a list of component ords, one of which does not resolve, and the
 * cancel guard of BSafeSimpleJob. BStep blocks inside a preventCancel/allowCancel section on a
 * latch the test controls. The test cancels while the step is under way, checks the job is still
 * running, then releases the latch. The job must end canceled without running the code after
 * allowCancel.
 */
package com.norderio.entsec.securityUtil;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.example.TestStation;

import java.util.concurrent.CountDownLatch;

import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** D2: the set-property job over listed components; the cancel-safe job base. */
class SetPropertyAndSafeJobTest
{
  @AfterAll static void stop() { Sys.stopStation(); }

  @Test void setsThePropertyOnEachComponentAndLogsOneThatDoesNotResolve() throws Exception
  {
    TestStation.start();
    // The middle ord names no component. The job sets note on the other two, logs a failure for
    // the missing one and ends with a failed summary line.
    BJob job = PinAndCleanupJobsTest.run("setProperty ords=slot:/Points/BooleanWritable,slot:/Points/Missing,slot:/Points/StringWritable property=note value:baja:String=checked");
    assertEquals("checked", ((BComponent)BOrd.make("station:|slot:/Points/BooleanWritable").get()).get("note").toString());
    assertEquals("checked", ((BComponent)BOrd.make("station:|slot:/Points/StringWritable").get()).get("note").toString());
    assertTrue(job.log().getItems().stream().anyMatch(l -> l.startsWith("failed:   Encountered Problem Setting an unknown")), job.log().getItems().toString());
    assertEquals("failed: Encountered Problems Setting Selected Alarm Extensions", job.log().getItems().get(job.log().getItems().size() - 1));
  }

  @Test void aCancelDuringTheStepWaitsForTheStep() throws Exception
  {
    TestStation.start();
    BStep job = new BStep();
    job.submit(null);
    job.started.await();
    TestStation.console("invoke station:|slot:" + job.getSlotPath() + " cancel");
    // A short pause gives the cancel time to act, so the running check below would fail if the
    // cancel did not wait for the step.
    Thread.sleep(50);
    assertEquals(BJobState.running, job.getJobState());
    // Releasing the latch lets the step finish; allowCancel then acts on the pending cancel, so
    // pastCancel stays false.
    job.release.countDown();
    TestStation.await("the canceled job to end", () -> !job.getJobState().isRunning());
    assertEquals(BJobState.canceled, job.getJobState());
    assertTrue(job.stepDone && !job.pastCancel);
  }

  /** A job with one step that may not be cancelled. */
  public static class BStep extends BSafeSimpleJob
  {
    public void run(Context cx) throws Exception
    {
      // A cancel arriving between preventCancel and allowCancel is held off, and allowCancel is
      // where it ends the run.
      preventCancel(cx);
      started.countDown();
      release.await();
      stepDone = true;
      allowCancel(cx);
      pastCancel = true;
    }

    /**
     * started tells the test the guarded step is under way; release is counted down by the test to
     * let the step finish.
     */
    final CountDownLatch started = new CountDownLatch(1), release = new CountDownLatch(1);
    /**
     * volatile because the job's thread writes these flags and the test thread reads them.
     */
    volatile boolean stepDone, pastCancel;
    public static final Type TYPE = Sys.loadType(BStep.class);
    public Type getType() { return TYPE; }
  }
}
