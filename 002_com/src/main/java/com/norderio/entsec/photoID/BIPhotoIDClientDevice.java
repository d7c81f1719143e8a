/*
 * Declares the contract a photo ID client device implements: a key to be found by, and an entry
 * point that writes its answer to the call straight to the encoder.
 */
package com.norderio.entsec.photoID;

import javax.baja.obix.io.ObixEncoder;
import javax.baja.sys.BIObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import obix.Obj;

/** A photo ID device whose client calls into the station's lobby with its key. */
public interface BIPhotoIDClientDevice
  extends BIObject
{
  /**
   * Compared for exact equality with the lobby path, minus its slashes, to pick the device that
   * answers.
   */
  String getKey();

  /** A call of the client from the host; the answer is written to out. */
  void invoke(String hostName, Obj incomingObj, ObixEncoder out);

  public static final Type TYPE = Sys.loadType(BIPhotoIDClientDevice.class);
}
