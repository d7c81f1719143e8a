/*
 * A job that checks a requested passkey change against the passkey saved in the RDBMS security
 * settings without changing that passkey. run applies its tests in a fixed order: the current
 * passkey matches, the new one differs from it, is not blank, and equals its confirmation. The
 * first test that fails sets the message, and the validation flag is set only when every test
 * passes. Callers read getMessage and isValidationPassed after run.
 */
package com.norderio.entsec.securityUtil;

import com.tridium.rdb.aes.BRdbSecuritySettings;
import com.norderio.entsec.BEnterpriseSecurityService;

import javax.baja.job.BSimpleJob;
import javax.baja.security.BPassword;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BValidatePinNumbersJob extends BSimpleJob
{
    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BValidatePinNumbersJob.class);

    private String currentPasskey = null;
    private String newPasskey = null;
    private String confirmNewPasskey = null;
    /**
     * Stays false unless run reaches its last branch, so a job that never ran reads as failed.
     */
    private boolean isValidationPassed = false;
    private String message = null;

    public BValidatePinNumbersJob(String currentPasskey, String newPasskey, String confirmNewPasskey)
    {
        this.currentPasskey = currentPasskey;
        this.newPasskey = newPasskey;
        this.confirmNewPasskey = confirmNewPasskey;
    }
    public BValidatePinNumbersJob()
    {

    }

    public void run(Context cx)
    {
        BEnterpriseSecurityService service =
            (BEnterpriseSecurityService) Sys.getService(BEnterpriseSecurityService.TYPE);

        BRdbSecuritySettings rdbmsSettings = service.getOrionDatabase().getRdbms().getRdbSecuritySettings();
        BPassword savedKey = rdbmsSettings.getPasskey();
        // Each branch is reached only if every earlier test passed, so only one message is ever
        // set per run.
        if(!savedKey.validate(currentPasskey))
        {
            message = "The current passkey was incorrect.";
        }
        else if(savedKey.validate(newPasskey))
        {
            message = "The new passkey and the current passkey cannot be same.";
        }
        else if(newPasskey.trim().equals(""))
        {
            message = "The new passkey cannot be blank.";
        }
        else if(!newPasskey.equals(confirmNewPasskey))
        {
            message = "The new passkeys do not match.";
        }
        else
        {
            // On success the message is a warning for the user, not an error.
            message = "This process will take up to 10 minutes to complete, during which the system will be unusable";
            isValidationPassed = true;
        }
    }

    /**
     * Null until run has finished.
     */
    public String getMessage()
    {
        return message;
    }

    public boolean isValidationPassed()
    {
        return isValidationPassed;
    }
}
