/*
 * Supplies column defaults for history record queries: which properties become columns, which
 * default filter each new column carries, and which column sorts first. Timestamp-typed columns
 * start with a locked recent-time filter and the station column with a station filter, and sorting
 * defaults to the first timestamp column.
 */
package com.norderio.entsec.securityUtil;

import com.tridium.query.BProjCol;
import com.norderio.entsec.filter.BDynamicRecentTimeRangeType;
import com.norderio.entsec.filter.BSecRecentAbsTimeFilter;
import com.norderio.entsec.filter.BStationStringFilter;
import com.norderio.entsec.securityUtil.query.BColumnsProvider;
import com.norderio.entsec.securityUtil.query.QueryUtil;
import com.norderio.entsec.securityUtil.query.TypeSpecPath;

import javax.baja.history.BHistoryRecord;
import javax.baja.nre.util.Array;
import javax.baja.query.BProjectionColumn;
import javax.baja.query.BQuery;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

public class BActivityColumnsProvider
  extends BColumnsProvider
{

    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BActivityColumnsProvider.class);

  public TypeSpecPath[] getDefaultColumns(BQuery  query)
  {
    BTypeSpec rowType = QueryUtil.getRowType(query);
    Array a = new Array(TypeSpecPath.class);

    // The row type must instantiate to a BHistoryRecord or this cast fails; columns follow its
    // frozen property order, with hidden properties left out.
    BHistoryRecord r = (BHistoryRecord)rowType.getInstance();
    Property[] props = r.getFrozenPropertiesArray();
    for (int i = 0; i < props.length; ++i)
    {
      // ignore hidden columns
      if ( Flags.isHidden(r, props[i]))
        continue;

      a.add(new TypeSpecPath(props[i]));
    }

    return (TypeSpecPath[])a.trim();
  }
  public BProjCol makeColumn(TypeSpecPath typeSpecPath, BQuery query)
  {
      BProjCol projectionColumn = super.makeColumn(typeSpecPath, query);
      // Any column of type BAbsTime gets a locked filter preset to the last 12 hours, stored in a
      // slot named defaultFilter.
      if (typeSpecPath.typeSpec.equals(BAbsTime.TYPE.getTypeSpec()))
      {
          BSecRecentAbsTimeFilter filter = new BSecRecentAbsTimeFilter();
          filter.setLocked(true);
          filter.setRecentTimeRangeType(BDynamicRecentTimeRangeType.last12Hours);
          projectionColumn.add("defaultFilter", filter);
      }
      else if(typeSpecPath.path.equals("station"))
      {
         BStationStringFilter filter = new BStationStringFilter();
         // The station filter is added with an explicit flags value, unlike the time filter.
         projectionColumn.add("defaultFilter",filter, 268435456);
      }
      return projectionColumn;
  }

  @Override
  public int getDefaultSortColumnIndex(BQuery query){
    // Returns the index of the first projection column whose typeSpec is BAbsTime, or -1 when
    // there is none.
    BProjectionColumn[] columns = query.getProjection().getProjectionColumns();
    for(int i = 0; i < columns.length; i++){
      if(columns[i].get("typeSpec").equals(BAbsTime.TYPE.getTypeSpec())){
        return i;
      }
    }
    return -1;
  }
}
