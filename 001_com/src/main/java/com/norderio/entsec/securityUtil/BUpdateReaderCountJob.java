/*
 * A job that looks up the enterprise security service and asks it to clean up orphaned mappables,
 * passing itself as the job.
 */
package com.norderio.entsec.securityUtil;

import com.norderio.entsec.BEnterpriseSecurityService;

import javax.baja.job.BSimpleJob;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BUpdateReaderCountJob extends BSimpleJob
{

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BUpdateReaderCountJob.class);

    /**
     * The job keeps no state, so every run makes the same single service call.
     */
    public void run(Context cx)
    {
        BEnterpriseSecurityService service =
            (BEnterpriseSecurityService) Sys.getService(BEnterpriseSecurityService.TYPE);
        service.doCleanupOrphanedMappables(this);
    }
}
