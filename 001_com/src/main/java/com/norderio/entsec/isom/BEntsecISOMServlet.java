/*
 * Extends BISOMServlet with one frozen config slot whose default is a fresh BEntsecISOMConfigImpl;
 * there is no typed accessor, so code reaches it through get(config).
 */
package com.norderio.entsec.isom;

import com.norderio.isom.BISOMServlet;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The enterprise security ISOM servlet under the web service, added by the access control upgrade. */
public class BEntsecISOMServlet
  extends BISOMServlet
{
  /** The working config: the persons, badges and access rights of the access database. */
  public static final Property config = newProperty( 0, new BEntsecISOMConfigImpl() );

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType( BEntsecISOMServlet.class );
}
