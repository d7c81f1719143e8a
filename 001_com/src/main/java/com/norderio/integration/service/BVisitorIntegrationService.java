/*
 * Service whose BVisitorTable children are where IntegrationUtils looks up the input for a visitor
 * type. The enabled property defaults to true.
 */
package com.norderio.integration.service;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The visitor integration; while it is disabled, visitor messages are refused. Its visitor table is a child. */
public class BVisitorIntegrationService
  extends BAbstractService
{
  public static final Property enabled = newProperty(0, true, null);
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BVisitorIntegrationService.class);
}
