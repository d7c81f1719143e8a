/*
 * Handles oBIX calls that arrive under this agent. Each call is recorded as a caller leaf keyed by
 * its path, in a static map shared by all instances. The call is then handed to the first child of
 * the photo ID network service whose key matches. discoverDevices reads the same map, so every key
 * that has ever called shows up, whether or not a device answers it.
 */
package com.norderio.entsec.photoID.obix;

import com.norderio.entsec.photoID.BIPhotoIDClientDevice;
import com.norderio.entsec.photoID.BPhotoIDDeviceLeaf;
import com.norderio.entsec.photoID.BPhotoIDNetwork;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.naming.OrdTarget;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.obix.BIObixAgent;
import javax.baja.obix.io.ObixEncoder;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import obix.Obj;

/**
 * The station's oBIX endpoint for photo ID clients: a client posts to /obix/PhotoIDLobbyAgent/<key>/,
 * and the call goes to the client device of that key. Every caller is remembered for discovery.
 */
@NiagaraType(agent = @AgentOn(types = "obix:ObixServer"))
public class BPhotoIDLobbyAgent
  extends BObject
  implements BIObixAgent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPhotoIDLobbyAgent.class);

  /** The clients that have called in, one per key. */
  public static BPhotoIDDeviceLeaf[] discoverDevices()
  {
    // Copies the values while holding the lock, so the caller gets an array that later calls do
    // not change.
    synchronized (callers) { return callers.values().toArray(new BPhotoIDDeviceLeaf[0]); }
  }

  public void invoke(String path, String hostName, Obj in, ObixEncoder out) throws Exception
  {
    // Every slash is removed, not only the outer ones: "/abc/" gives "abc", and "/a/b/" gives
    // "ab".
    String key = path.replace("/", "");
    BPhotoIDDeviceLeaf leaf = new BPhotoIDDeviceLeaf();
    leaf.setKey(key);
    leaf.setHostName(hostName);
    // Recorded before the device lookup, so callers with no matching device are remembered too. A
    // second call with the same key replaces the leaf but keeps the key's first place in the
    // order.
    synchronized (callers) { callers.put(key, leaf); }
    BPhotoIDNetwork network = (BPhotoIDNetwork)Sys.getService(BPhotoIDNetwork.TYPE);
    // The service lookup assumes a BPhotoIDNetwork is installed. The first child whose key matches
    // answers, and the rest are never tried.
    for (BIPhotoIDClientDevice device : network.getChildren(BIPhotoIDClientDevice.class))
      if (device.getKey().equals(key))
      {
        device.invoke(hostName, in, out);
        return;
      }
    // With no matching device, the answer is an empty component that is not mounted in the
    // station.
    out.encodeFully(OrdTarget.unmounted(new BComponent()));
  }

  /**
   * A LinkedHashMap, so discovery lists the keys in the order they first called. Every access
   * locks on the map, because calls can arrive on several threads.
   */
  private static final Map<String, BPhotoIDDeviceLeaf> callers = new LinkedHashMap<>();
}
