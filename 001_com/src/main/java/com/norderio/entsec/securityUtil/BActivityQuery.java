/*
 * Builds a query over activity records for a monitor. The base slot points at the monitor and the
 * extent is an empty extent typed to BActivityRecord. The projection gets one column per record
 * property, carrying that property's default flags, and the columns are then reordered.
 */
package com.norderio.entsec.securityUtil;

import com.norderio.entsec.securityUtil.query.BEmptyExtent;
import com.norderio.entsec.securityUtil.query.QueryUtil;
import com.norderio.entsec.securityUtil.query.TypeSpecPath;

import javax.baja.query.BProjection;
import javax.baja.query.BQuery;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

public class BActivityQuery
  extends BQuery
{
    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BActivityQuery.class);

    /**
     * The no-argument constructor leaves every slot unset for the framework to fill in.
     */
    public BActivityQuery() {}

  BActivityQuery(BActivityMonitor source)
  {
    add("base", source.getAbsoluteOrd());

    BTypeSpec actRec = BActivityRecord.TYPE.getTypeSpec();
    from(new BEmptyExtent(actRec));
    select(new BProjection());
    
    BActivityRecord r = (BActivityRecord)actRec.getInstance();
    SlotCursor cursor = r.getProperties();
    while (cursor.next())
    {
      Property p = cursor.property();
      TypeSpecPath path = new TypeSpecPath(p);
      QueryUtil.addColumn(this, path, p.getDefaultFlags());
    }

    QueryUtil.reorderColumns(this);
  }

  @Override
  public void started() throws Exception
  {
    super.started();
    // Runs after the superclass start, so the row type is made read-only once the query is live.
    QueryUtil.makeReadonlyRowType(this);
  }

}
