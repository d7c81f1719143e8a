/* Host stand-in: an object stored as one row of its Orion type's table. */
package com.tridium.orion;

import javax.baja.sys.BComplex;
import javax.baja.sys.BIObject;

public interface BIOrionObject
  extends BIObject
{
  OrionType getOrionType();

  BComplex asComplex();

  /** The database the object is stored in. */
  BOrionDatabase getOrionDatabase();

  javax.baja.sys.BValue get(javax.baja.sys.Property p);
  javax.baja.sys.BValue get(String name);

  String toDisplayString(javax.baja.sys.Context cx);
}
