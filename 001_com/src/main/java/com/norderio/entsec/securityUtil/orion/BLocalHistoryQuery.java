/*
 * Query over one local history, built from a consolidator's default local history id and record
 * type, whose row type is locked once the query starts.
 */
package com.norderio.entsec.securityUtil.orion;

import com.norderio.entsec.securityUtil.query.BEmptyExtent;
import com.norderio.entsec.securityUtil.query.QueryUtil;

import javax.baja.history.BHistoryId;
import javax.baja.naming.BOrd;
import javax.baja.query.BProjection;
import javax.baja.query.BQuery;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

public class BLocalHistoryQuery
  extends BQuery
{

    ////////////////////////////////////////////////////////////////
    // Type
    ////////////////////////////////////////////////////////////////

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BLocalHistoryQuery.class);

    ////////////////////////////////////////////////////////////////
    // Constructor
    ////////////////////////////////////////////////////////////////

    public BLocalHistoryQuery() {}
    
    public BLocalHistoryQuery(BSecurityHistoryConsolidator sHistory)
    {
      BHistoryId id = sHistory.getDefaultLocalHistory();
      // The base is a history ord formed from the id, and the extent is an empty extent typed by
      // the record type, paired with an empty projection.
      add("base", BOrd.make("history:"+id));
      BTypeSpec recType = sHistory.getHistoryRecordType();
      from(new BEmptyExtent(recType));
      select(new BProjection());
    }
    
    @Override
    public void started() throws Exception
    {
      // The parent's start runs before the row type is locked.
      super.started();
      
      //Should not allow row type editting
      QueryUtil.makeReadonlyRowType(this);
    }

}
