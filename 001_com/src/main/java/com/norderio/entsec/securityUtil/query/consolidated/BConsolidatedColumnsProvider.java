/*
 * Column provider that lets a consolidated query supply its own default columns. Any other query
 * gets the base provider's defaults.
 */
package com.norderio.entsec.securityUtil.query.consolidated;

import com.norderio.entsec.securityUtil.query.BColumnsProvider;
import com.norderio.entsec.securityUtil.query.TypeSpecPath;

import javax.baja.query.BQuery;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The columns provider of a consolidated query: the default columns are the query's own (a door query's door columns). */
public class BConsolidatedColumnsProvider
  extends BColumnsProvider
{
  @Override
  public TypeSpecPath[] getDefaultColumns(BQuery q)
  {
    // The type test lets this provider sit on a plain query too. Only a consolidated query's own
    // list is used.
    return q instanceof BConsolidatedQuery ? ((BConsolidatedQuery)q).getDefaultColumns() : super.getDefaultColumns(q);
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BConsolidatedColumnsProvider.class);
}
