/*
 * Models an intrusion keypad display whose keypad is found by name among all the station's
 * SmartKey devices. The keyPress and poll actions look that device up again on every call. They
 * take its address from the device id and send a request through the device network's DDF
 * communicator synchronously. poll stores the returned lines in a transient, read-only property.
 */
package com.norderio.intrusionSmartKey;

import com.norderio.smartKey.BSmartKeyDevice;
import com.norderio.smartKey.comm.req.SmartKeyDisplayRequest;
import com.norderio.smartKey.comm.req.SmartKeyKeyRequest;
import com.norderio.smartKey.comm.rsp.SmartKeyDisplayResponse;
import com.norderio.smartKey.identify.BSmartKeyDeviceId;
import com.tridium.ddf.BDdfNetwork;
import com.tridium.ddf.comm.req.IDdfRequest;
import com.tridium.ddf.comm.rsp.IDdfResponse;

import java.io.IOException;

import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BIntrusionDisplay is the virtual display of a SmartKey keypad of an intrusion system: the lines the
 * keypad shows (rows by columns) and its keys. smartKey names the keypad, a SmartKey device of the station.
 */
public class BIntrusionDisplay
  extends BComponent
{
  /**
   * The mgrInclude facet makes smartKey a column of the manage devices view, and the field editor
   * facet has that view edit it with HxSmartKeyFE.
   */
  public static final Property smartKey = newProperty(0, "", BFacets.make(BSmartKeyDevice.MGR_INCLUDE, BFacets.FIELD_EDITOR, BString.make("intrusionSmartKeyHx:HxSmartKeyFE")));
  public String getSmartKey() { return getString(smartKey); }
  public void setSmartKey(String v) { setString(smartKey, v, null); }

  /**
   * The display size defaults to 4 rows of 20 columns. These values are not read by the request
   * code here.
   */
  public static final Property rows = newProperty(0, 4, null);
  public int getRows() { return getInt(rows); }

  public static final Property columns = newProperty(0, 20, null);
  public int getColumns() { return getInt(columns); }

  /**
   * Transient and read only, so the lines are never saved with the station and change only through
   * poll.
   */
  public static final Property lines = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public String getLines() { return getString(lines); }

  /** Presses a key of the keypad: a digit, * or #, or <F1> to <F4>. */
  public static final Action keyPress = newAction(0, BString.make("1"), null);

  /** Reads the keypad's display into lines. */
  public static final Action poll = newAction(0);

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIntrusionDisplay.class);

  public void doKeyPress(BString key) throws IOException
  {
    // Blocks until the keypad answers, or until the communicator gives up with an IOException.
    transact(new SmartKeyKeyRequest(getAddress(), key.getString()));
  }

  public void doPoll() throws IOException
  {
    // The response is cast to SmartKeyDisplayResponse, so the display request must be answered
    // with that type.
    setString(lines, ((SmartKeyDisplayResponse)transact(new SmartKeyDisplayRequest(getAddress()))).getLines(), null);
  }

  /** The keypad that smartKey names. */
  private BSmartKeyDevice getSmartKeyDevice()
  {
    // The search runs over the whole station on every call. No match fails the action with an
    // IllegalStateException.
    BSmartKeyDevice d = find(Sys.getStation());
    if (d == null) throw new IllegalStateException("No SmartKey device " + getSmartKey());
    return d;
  }

  private BSmartKeyDevice find(BComponent c)
  {
    for (BComponent kid : c.getChildComponents())
    {
      // The search is depth first and returns the first BSmartKeyDevice whose name matches.
      // Components of other types with that name are skipped, but their children are still
      // searched.
      if (kid instanceof BSmartKeyDevice && kid.getName().equals(getSmartKey())) return (BSmartKeyDevice)kid;
      BSmartKeyDevice d = find(kid);
      if (d != null) return d;
    }
    return null;
  }

  /**
   * The device id must be a BSmartKeyDeviceId, or the cast fails.
   */
  private int getAddress() { return ((BSmartKeyDeviceId)getSmartKeyDevice().getDeviceId()).getAddress(); }

  private IDdfResponse transact(IDdfRequest req) throws IOException
  {
    // The network must be a BDdfNetwork, and the call waits for the response on the calling
    // thread.
    return ((BDdfNetwork)getSmartKeyDevice().getNetwork()).getDdfCommunicator().communicateSync(req);
  }
}
