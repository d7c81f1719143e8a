/*
 * Supplies the columns shown for a query over local history records. Default columns come from the
 * frozen properties of a record instance built from the query's row type, skipping hidden ones,
 * and no extra hidden columns are added. Each visible BAbsTime column gets a security time filter
 * preset to today. The default sort column is the first visible such column, so the table opens
 * sorted and filtered on record time.
 */
package com.norderio.entsec.securityUtil.orion;

import com.tridium.bql.util.BDynamicTimeRangeType;
import com.tridium.query.BProjCol;
import com.tridium.query.expression.BField;
import com.norderio.entsec.filter.BSecAbsTimeFilter;
import com.norderio.entsec.securityUtil.query.BColumnsProvider;
import com.norderio.entsec.securityUtil.query.QueryUtil;
import com.norderio.entsec.securityUtil.query.TypeSpecPath;

import javax.baja.history.BHistoryRecord;
import javax.baja.nre.util.Array;
import javax.baja.query.BExtent;
import javax.baja.query.BProjectionColumn;
import javax.baja.query.BQuery;
import javax.baja.query.BSingleExtent;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

public class BLocalHistoryColumnsProvider extends BColumnsProvider
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLocalHistoryColumnsProvider.class);

////////////////////////////////////////////////////////////////
// Methods
////////////////////////////////////////////////////////////////

  @Override
  public TypeSpecPath[] getDefaultColumns(BQuery query)
  {
    BTypeSpec typeSpec = QueryUtil.getRowType(query);
    Array columns = new Array(TypeSpecPath.class);
    
    // The row type is instantiated and cast, so a query whose row type is not a history record
    // fails here with a ClassCastException.
    BHistoryRecord rec = (BHistoryRecord)typeSpec.getInstance();
    Property[] props = rec.getFrozenPropertiesArray();
    for (int i=0; i<props.length; ++i)
    {
      // Hidden flags are read from the instance, so a record type that hides a frozen property
      // keeps it out of the defaults.
      if ( Flags.isHidden(rec, props[i]) )
        continue;
   
      columns.add( new TypeSpecPath(props[i]) );
    }

    return (TypeSpecPath[])columns.trim();
  }

  @Override
  public TypeSpecPath[] getHiddenColumns(BQuery query)
  {
    // Returns an empty array rather than the parent's hidden columns.
    return new TypeSpecPath[0];
  }
  
  @Override
  public BProjCol makeColumn(TypeSpecPath typeSpecPath, BQuery query)
  {
    BProjCol col = super.makeColumn(typeSpecPath, query);
    
    BTypeSpec tableTypeSpec = QueryUtil.getRowType(query);
    BComplex instance = (BComplex) tableTypeSpec.getInstance();
    // A path that names no direct slot, such as a dotted path, gives null and skips the hidden
    // check.
    Slot slot = instance.getSlot(typeSpecPath.path);
    if (slot != null)
    {
      if (Flags.isHidden(instance, slot))
        return col;
    }
    
    // Only visible time columns reach here; for example a record's timestamp column gets the today
    // filter.
    if (typeSpecPath.typeSpec.equals(BAbsTime.TYPE.getTypeSpec()))
    {
      BSecAbsTimeFilter filter = new BSecAbsTimeFilter();
      filter.setTimeRangeType(BDynamicTimeRangeType.today);
      col.add("defaultFilter", filter);
    }
    
    return col;
  }

  @Override
  public int getDefaultSortColumnIndex(BQuery query)
  {
    BExtent extent = query.getExtent();
    BComplex complex = null;
    // The hidden check below runs only when the extent is a single extent whose base type instance
    // is a complex; otherwise every column is considered.
    if (extent instanceof BSingleExtent)
    {
      BObject obj =  ( (BSingleExtent) extent).getBaseExtent().getInstance();
      if (obj.isComplex())
        complex = obj.asComplex();
    }
      
    BProjectionColumn[] columns = query.getProjection().getProjectionColumns();
    for (int i=0; i<columns.length; ++i)
    {
      if (complex != null)
      {
        if (Flags.isHidden(complex, complex.getSlot((  (BField) columns[i].get("Field") ).getFieldPath()  )))
          continue;
      }
      
      // Returns the first visible column typed BAbsTime, or -1 when there is none.
      if (columns[i].get("typeSpec").equals(BAbsTime.TYPE.getTypeSpec()))
              return i;
    }
    return -1;
  }



}
