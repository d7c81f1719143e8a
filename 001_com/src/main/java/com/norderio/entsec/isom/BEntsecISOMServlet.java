package com.norderio.entsec.isom;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.BWebServlet;

/** The enterprise security ISOM servlet under the web service, added by the access control upgrade. */
public class BEntsecISOMServlet
  extends BWebServlet
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEntsecISOMServlet.class);
}
