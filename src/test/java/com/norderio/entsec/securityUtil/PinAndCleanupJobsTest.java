/*
 * Tests the enterprise security service's PIN jobs and its reader-record clean-up, each started by
 * a console action whose reply names the job ord. The PIN test stores one PIN under the current
 * passkey and one under another passkey. It then checks the validation messages and a
 * re-encryption to a new passkey that keeps the first PIN readable and not the second. Last comes
 * a repair job that clears the unreadable PIN. A final re-encryption in finally moves the PINs
 * back under Passkey12345. run is shared with SetPropertyAndSafeJobTest.
 */
package com.norderio.entsec.securityUtil;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.entsec.access.BAccessControlService;
import com.norderio.entsec.access.orion.BAccReaderRec;
import com.norderio.entsec.access.orion.BPerson;
import com.norderio.example.TestStation;
import com.tridium.orion.OrionSession;
import com.tridium.rdb.aes.BRdbSecuritySettings;

import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.naming.BOrd;
import javax.baja.security.BPassword;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** D1: the PIN jobs (validate a new passkey, re-encrypt, repair corrupted PINs) and the clean-up of orphaned mappables. */
class PinAndCleanupJobsTest
{
  @AfterAll static void stop() { Sys.stopStation(); }

  /**
   * Slot path of the service whose actions start every job in these tests.
   */
  static final String SERVICE = "/Services/EnterpriseSecurityService";

  @Test void pinsReEncryptUnderTheNewPasskeyAndCorruptedOnesAreCleared() throws Exception
  {
    TestStation.start();
    BAccessControlService service = (BAccessControlService)Sys.getService(BAccessControlService.TYPE);
    BRdbSecuritySettings settings = service.getOrionDatabase().getRdbms().getRdbSecuritySettings();
    // Kept so the passkey can be restored right after Bob's PIN is stored.
    BPassword original = settings.getPasskey();
    OrionSession s = service.createSession(null);
    try
    {
      BPerson ann = person(s, "1234");
      // Bob's PIN is encrypted under a different passkey, so once the original is restored it can
      // no longer be read; that is the corrupted PIN the later jobs meet.
      settings.setPasskey(BPassword.make("elsewhere"));
      BPerson bob = person(s, "9999");
      settings.setPasskey(original);

      // The first call gives a wrong current passkey and the second gives new passkeys that
      // differ; each returns its message instead of a job ord.
      String out = TestStation.console(
        "invoke " + SERVICE + " validatePinNumbers currentPasskey=wrong newPasskey=Fresh1 confirmNewPasskey=Fresh1",
        "invoke " + SERVICE + " validatePinNumbers currentPasskey=Passkey12345 newPasskey=Fresh1 confirmNewPasskey=Fresh2");
      assertTrue(out.contains("validatePinNumbers returned The current passkey was incorrect."), out);
      assertTrue(out.contains("validatePinNumbers returned The new passkeys do not match."), out);

      assertEquals(BJobState.success, run("reEncryptPinNumbers Fresh1").getJobState());
      assertTrue(settings.getPasskey().validate("Fresh1"));
      // After re-encryption Ann's PIN reads back unchanged, while Bob's, which the old passkey
      // could not read either, comes back null.
      assertEquals("1234", pin(s, ann));
      assertNull(pin(s, bob));

      BJob repair = run("updateCorruptedPinNumbers");
      assertEquals(BJobState.success, repair.getJobState(), repair.log().getItems().toString());
      // The log names the person by first name, which holds the PIN text here, so this line
      // identifies Bob's record.
      assertTrue(repair.log().getItems().contains("message: PIN of 9999 Pin cleared"), repair.log().getItems().toString());
      assertEquals("1234", pin(s, ann));
      // The repair clears Bob's PIN but keeps his record, so reading him back still works.
      assertTrue(((BPerson)s.read(BPerson.ORION_TYPE, bob.getPersonId())).getPinNumber().isNull());
    }
    finally
    {
      run("reEncryptPinNumbers Passkey12345");
      s.close();
    }
  }

  @Test void cleanupRemovesTheRecordsOfComponentsThatAreGone() throws Exception
  {
    TestStation.start();
    OrionSession s = ((BAccessControlService)Sys.getService(BAccessControlService.TYPE)).createSession(null);
    try
    {
      BAccReaderRec kept = reader(s, "/Drivers/AccessNetwork/Module1/Door1/Reader");
      // This path names no component in the station, so the clean-up removes its record and keeps
      // the one for the existing reader.
      BAccReaderRec gone = reader(s, "/Drivers/AccessNetwork/Door9/Reader");
      BJob job = run("updateReaderCount");
      assertTrue(job.log().getItems().contains("message: Removed AccReaderRec /Drivers/AccessNetwork/Door9/Reader"), job.log().getItems().toString());
      assertNull(s.read(BAccReaderRec.ORION_TYPE, gone.getUuid()));
      assertNotNull(s.read(BAccReaderRec.ORION_TYPE, kept.getUuid()));
    }
    finally
    {
      s.close();
    }
  }

  /** Runs the service's job action from the console and waits for the job to finish. */
  static BJob run(String action) throws Exception
  {
    String out = TestStation.console("invoke " + SERVICE + " " + action);
    // The reply holds returned followed by the job ord, and the 9 skips the length of "returned "
    // so only the ord is resolved. If returned is absent, indexOf gives -1 and the substring
    // starts at 8, which makes the ord wrong.
    BJob job = (BJob)BOrd.make(out.substring(out.indexOf("returned ") + 9).trim()).get();
    // Jobs run on their own thread, so this polls for up to 20 seconds until the job leaves the
    // running state.
    TestStation.await(action, () -> !job.getJobState().isRunning());
    return job;
  }

  private static BPerson person(OrionSession s, String pin)
  {
    BPerson p = new BPerson();
    // The first name is set to the PIN so the repair log, which names the person, shows which
    // record was cleared.
    p.setFirstName(pin);
    p.setLastName("Pin");
    p.setPinNumber(BPassword.make(pin));
    s.insert(p);
    return p;
  }

  private static String pin(OrionSession s, BPerson p)
  {
    // Reads the record anew through the session, so the value reflects what the jobs stored; an
    // unreadable PIN is expected to give null here.
    return ((BPerson)s.read(BPerson.ORION_TYPE, p.getPersonId())).getPinNumber().getValue();
  }

  private static BAccReaderRec reader(OrionSession s, String path)
  {
    BAccReaderRec r = new BAccReaderRec();
    r.setReaderName(path);
    s.insert(r);
    return r;
  }
}
