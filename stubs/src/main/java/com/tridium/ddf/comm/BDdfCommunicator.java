/* Host stand-in (developer driver framework): a network's communications: its line, receiver and poll scheduler. */
package com.tridium.ddf.comm;

import com.tridium.ddf.BDdfNetwork;
import com.tridium.ddf.comm.defaultComm.BDdfReceiver;
import com.tridium.ddf.comm.req.IDdfRequest;
import com.tridium.ddf.comm.rsp.IDdfResponse;
import com.tridium.ddf.poll.BDdfPollScheduler;

import java.io.IOException;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDdfCommunicator
  extends BComponent
{
  public abstract BDdfReceiver getReceiver();
  public abstract BDdfPollScheduler getPollScheduler();

  /** Starts communications for the network: the line opens at the first request, the poll scheduler runs. */
  public void start(BDdfNetwork network)
  {
    started = true;
    getPollScheduler().start(network);
  }

  public void stop()
  {
    started = false;
    getPollScheduler().stop();
    closeLine();
  }

  public boolean isCommStarted() { return started; }

  /** Sends the request and waits for its response; IOException when none comes. */
  public abstract IDdfResponse communicateSync(IDdfRequest req) throws IOException;

  protected abstract void closeLine();

  private volatile boolean started;

  public static final Type TYPE = Sys.loadType(BDdfCommunicator.class);
}
