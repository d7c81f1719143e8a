/* Host stand-in (developer driver framework): sends each discovery request; what answers is kept in the folder (or in the job) by its discovery name. */
package com.tridium.ddf.discover;

import com.tridium.ddf.BDdfNetwork;
import com.tridium.ddf.comm.BDdfCommunicator;
import com.tridium.ddf.comm.req.IDdfRequest;
import com.tridium.ddf.comm.rsp.IDdfDiscoverResponse;
import com.tridium.ddf.comm.rsp.IDdfResponse;

import java.io.IOException;

import javax.baja.job.BSimpleJob;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDdfDiscoveryJob
  extends BSimpleJob
{
  public BDdfDiscoveryJob() {}

  public BDdfDiscoveryJob(BDdfNetwork network, BComponent owner, BDdfDiscoveryPreferences prefs, BComponent folder)
  {
    this.network = network;
    this.owner = owner;
    this.prefs = prefs;
    this.folder = folder;
  }

  public void run(Context cx) throws Exception
  {
    BDdfCommunicator comm = network.getDdfCommunicator();
    if (!comm.isCommStarted()) throw new IOException("Communications not started: " + network.getFaultCause());
    BComponent into = folder == null ? this : folder;
    IDdfRequest[] reqs = prefs.makeDiscoveryRequests(owner);
    int found = 0;
    for (int i = 0; i < reqs.length && isAlive(); i++)
    {
      progress(100 * i / reqs.length);
      IDdfResponse rsp;
      try { rsp = comm.communicateSync(reqs[i]); }
      catch (IOException e) { continue; }
      if (!(rsp instanceof IDdfDiscoverResponse)) continue;
      IDdfDiscoverResponse d = (IDdfDiscoverResponse)rsp;
      if (into.get(d.getDiscoveryName()) != null) into.remove(d.getDiscoveryName());
      into.add(d.getDiscoveryName(), d.getDiscoveryObject());
      log().message("found " + d.getDiscoveryName() + ": " + d.getDiscoveryObject());
      found++;
    }
    log().success(found + " found");
  }

  private BDdfNetwork network;
  private BComponent owner;
  private BDdfDiscoveryPreferences prefs;
  private BComponent folder;

  public static final Type TYPE = Sys.loadType(BDdfDiscoveryJob.class);
  public Type getType() { return TYPE; }
}
