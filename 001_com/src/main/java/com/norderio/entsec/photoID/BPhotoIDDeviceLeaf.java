/*
 * A struct that describes one photo ID client found by discovery: the key it connects with and its
 * host name, both empty until set.
 */
package com.norderio.entsec.photoID;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A photo ID client found by discovery: the key it calls in with and its host. */
public class BPhotoIDDeviceLeaf
  extends BStruct
{
  public static final Property key = newProperty(0, "", null);
  public String getKey() { return getString(key); }
  public void setKey(String v) { setString(key, v, null); }

  public static final Property hostName = newProperty(0, "", null);
  public String getHostName() { return getString(hostName); }
  public void setHostName(String v) { setString(hostName, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPhotoIDDeviceLeaf.class);
}
