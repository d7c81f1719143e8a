/*
 * Declares the Niagara interface type of a service that can hand the product two ords, one for an
 * extra nav file and one for an extra user permissions file.
 */
package com.norderio.entsec.app;

import javax.baja.naming.BOrd;
import javax.baja.sys.BIObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A service that is an application of the enterprise security product; it may add its own nav file
 * and user permissions file to the product's (null when it adds none).
 */
public interface BIEntsecApp
  extends BIObject
{
  public BOrd getAdditionalUserPermissionsFileOrd();

  public BOrd getAdditionalEntsecNavFileOrd();

  public static final Type TYPE = Sys.loadType(BIEntsecApp.class);
}
