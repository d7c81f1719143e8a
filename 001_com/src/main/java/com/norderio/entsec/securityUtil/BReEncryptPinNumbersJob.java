package com.norderio.entsec.securityUtil;

import com.norderio.entsec.BEnterpriseSecurityService;

import javax.baja.job.BSimpleJob;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This eventually calls BEnterpriseSecurityService.reEncryptPinNumbers().
 * Run or schedule this job when a new rdbms passkey is set.
 * @see BEnterpriseSecurityService.reEncryptPinNumbers
 */
public class BReEncryptPinNumbersJob extends BSimpleJob
{
    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BReEncryptPinNumbersJob.class);

    /**
     * The passkey is kept as given and handed to reEncryptPinNumbers when the job runs.
     */
    public BReEncryptPinNumbersJob(String newPassKey)
    {
        this.newPassKey = newPassKey;
    }
    public BReEncryptPinNumbersJob()
    {

    }

    /**
     * Any exception from the service is printed and rethrown, so the job does not report
     * success.
     */
    public void run(Context cx)
    {
        BEnterpriseSecurityService service =
            (BEnterpriseSecurityService) Sys.getService(BEnterpriseSecurityService.TYPE);
        try
        {
            service.reEncryptPinNumbers(cx, newPassKey);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    private String newPassKey = null;
}
