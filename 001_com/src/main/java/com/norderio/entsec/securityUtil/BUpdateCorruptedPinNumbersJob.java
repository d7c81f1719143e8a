/*
 * A job that looks up the enterprise security service and hands it this job, the map of invalid
 * pins given at construction and the context, so the service can update those pins.
 */
package com.norderio.entsec.securityUtil;

import com.norderio.entsec.BEnterpriseSecurityService;

import java.util.Map;

import javax.baja.job.BSimpleJob;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This eventually calls BEnterpriseSecurityService.updateCorruptedPins()
 * Run this job when any previous corrupted pins are found.
 * @see BEnterpriseSecurityService.updateCorruptedPins
 */
public class BUpdateCorruptedPinNumbersJob extends BSimpleJob
{

    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BUpdateCorruptedPinNumbersJob.class);

    public BUpdateCorruptedPinNumbersJob()
    {

    }
    public BUpdateCorruptedPinNumbersJob(Map invalidPinMap)
    {
        this.invalidPinMap = invalidPinMap;
    }

    public void run(Context cx)
    {
        BEnterpriseSecurityService service =
            (BEnterpriseSecurityService) Sys.getService(BEnterpriseSecurityService.TYPE);
        service.updateCorruptedPins(this, invalidPinMap, cx);
    }

    /**
     * Stays null when the no-arg constructor is used, and the service then receives a null map.
     */
    private Map invalidPinMap = null;
}
