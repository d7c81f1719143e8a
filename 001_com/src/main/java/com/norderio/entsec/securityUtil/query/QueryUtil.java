/*
 * Static helpers that shape a BQuery. makeQuery sets a single extent and an empty projection, then
 * adds the default columns, and addColumn has the provider build each projected column. The
 * provider is the query's first BColumnsProvider child, or a new base provider when there is none.
 * Adding such a child before makeQuery therefore changes which columns are made.
 */
package com.norderio.entsec.securityUtil.query;

import com.tridium.query.BProjCol;

import javax.baja.naming.SlotPath;
import javax.baja.query.BProjection;
import javax.baja.query.BQuery;
import javax.baja.query.BSingleExtent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.util.BTypeSpec;

/**
 * Builds the extent and the columns of the security queries. A query's columns come from the
 * columns provider it holds as a child, or from the default provider.
 */
public final class QueryUtil
{
  /** The type of the rows: the base type of the query's extent. */
  public static BTypeSpec getRowType(BQuery q)
  {
    // Assumes a single extent, as makeQuery sets. Any other kind of extent makes this cast throw.
    return ((BSingleExtent)q.getExtent()).getBaseExtent();
  }

  /** Sets the query to rows of the type with the default columns of its provider. */
  public static void makeQuery(BQuery q, BTypeSpec rowType)
  {
    q.from(new BSingleExtent(rowType));
    // A fresh projection replaces any earlier columns before the defaults are added.
    q.select(new BProjection());
    TypeSpecPath[] cols = getColumnsProvider(q).getDefaultColumns(q);
    for (int i = 0; i < cols.length; i++)
      addColumn(q, cols[i], 0);
  }

  /** Adds the provider's column for the path to the query's projection. */
  public static void addColumn(BQuery q, TypeSpecPath path, int flags)
  {
    BProjCol col = getColumnsProvider(q).makeColumn(path, q);
    // The path is slot-escaped, so a dotted path such as "parent.name" still gives a legal
    // property name.
    q.getProjection().add(SlotPath.escape(path.path), col, flags);
  }

  /** Moves the hidden columns after the visible ones. */
  public static void reorderColumns(BQuery q)
  {
    BProjection p = q.getProjection();
    Property[] props = p.getPropertiesArray();
    // The property array is taken before the loop, so a column moved to the end is not visited
    // again.
    for (int i = 0; i < props.length; i++)
    {
      int flags = p.getFlags(props[i]);
      // Only hidden projected columns move. Each is removed and added again under the same name
      // and flags, which puts it last, and visible columns keep their order.
      if (!(p.get(props[i]) instanceof BProjCol) || (flags & Flags.HIDDEN) == 0) continue;
      BProjCol col = (BProjCol)p.get(props[i]);
      p.remove(props[i]);
      p.add(props[i].getName(), col, flags);
    }
  }

  /** The row type may not be edited: the extent is read-only. */
  public static void makeReadonlyRowType(BQuery q)
  {
    Property extent = q.getProperty("extent");
    // A query without an extent slot is left as it is.
    if (extent != null) q.setFlags(extent, q.getFlags(extent) | Flags.READONLY);
  }

  private static BColumnsProvider getColumnsProvider(BQuery q)
  {
    BColumnsProvider[] providers = q.getChildren(BColumnsProvider.class);
    return providers.length > 0 ? providers[0] : new BColumnsProvider();
  }

  private QueryUtil() {}
}
