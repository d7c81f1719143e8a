package com.norderio.entsec.orionTools.replicate;

import javax.baja.sys.Action;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.BBoolean;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The replication service; execute starts a replication at once (the replicator comes with the second station). */
public class BReplicationService
  extends BAbstractService
{
  public static final Action execute = newAction( 0, BBoolean.TRUE, null );
  public void execute( BBoolean v ) { invoke( execute, v, null ); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType( BReplicationService.class );
}
