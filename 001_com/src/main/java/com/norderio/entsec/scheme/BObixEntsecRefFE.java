/*
 * Registers an ord field editor type that keeps all of BOrdFE's editing behavior and adds only its
 * own Type.
 */
package com.norderio.entsec.scheme;

import com.tridium.workbench.fieldeditors.BOrdFE;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BObixEntsecRefFE
  extends BOrdFE                     
{
  public Type getType() { return TYPE; }           
                         
  public static final Type TYPE = Sys.loadType(BObixEntsecRefFE.class);                   
}
