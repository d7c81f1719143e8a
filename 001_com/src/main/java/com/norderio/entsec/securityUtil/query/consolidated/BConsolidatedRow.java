package com.norderio.entsec.securityUtil.query.consolidated;

import javax.baja.collection.BIRandomAccessTable;
import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.Row;
import javax.baja.data.DataTypes;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIObject;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  The row of a cursor table for a consolidated query
 */
@SuppressWarnings("deprecation")
public class BConsolidatedRow 
  extends BObject 
  implements Row
{
  /**
   *  Constructor.
   */
  public BConsolidatedRow(BObject value, int row, BITable table, BIRandomAccessTable randomAccessTable)
  {
    // Keeps a copy of the cursor's object (safeCopy for rows, newCopy for values) rather than the
    // object itself.
    if (value instanceof Row)
      this.value = (BObject)(((Row)value).safeCopy());
    else if (value instanceof BValue)
      this.value = ((BValue)value).newCopy();
    else
      this.value = value;
    this.row = row;
    this.table = table;
    this.randomAccessTable = randomAccessTable;
  }

  /**
   *  Row value object.
   */
  public BObject getValue() { return value; }

  /**
   *  Index of the row in its source table.
   */
  public int getRow() { return row; }
  
  /**
   *  Source table of the row.
   */
  public BITable getTable() { return table; }
  
  /**
   *  Random access copy of the source table.
   */
  public BIRandomAccessTable getRandomAccessTable() { return randomAccessTable; }
  
  /**
   *  Return this row as a BIObject.
   */
  public BIObject rowObject()
  {
    return value;
  }
  
  /**
   *  Return the cell for the specified column.
   */
   public BIObject cell(Column col)
   {
     // Looks the column up by name in this row's source table, so a Column taken from another
     // station's table still resolves.
     Column column = table.getColumns().get(col.getName());
     return randomAccessTable.get(row).cell(column);
   }
  
  /**
   *  Return cell flags for the specified column.
   */
   public int getCellFlags(Column column)
   {
     // Unlike cell(), the column passed in is used as is, without matching it by name.
     return randomAccessTable.get(row).getCellFlags(column);
   }

   /**
    *  Return the facets for the specified column cell,
    *  which are the facets of the source table.
    */
  public BFacets getCellFacets(Column column)
  {
    // The same table facets are returned for every column.
    return randomAccessTable.get(row).getTable().getTableFacets();
  }
   
  /**
   *  Safely copy this row into an object occupying
   *  memory on the heap.  The returned object itself
   *  might be mutable - the only guarantee is that
   *  operations performed on the returned object
   *  will not require locks on this memory
   *  representation.
   */
  public Row safeCopy()
  {
    // Passing the value back through the constructor copies it again; the table references are
    // shared.
    return new BConsolidatedRow(value, row, table, randomAccessTable);
  }
  
  public BObject get( Column col )
  {
    return (BObject)cell(col);
  }

  public String getString( Column col )
  {
    try 
    {
      return DataTypes.otos(cell(col));
    }
    catch (Exception e)
    {
    }
    // If DataTypes.otos throws, the string falls back to the cell's toString.
    return cell(col).toString();
  }

  public double getDouble( Column col )
  {
    return DataTypes.otod(cell(col));
  }

  public float getFloat( Column col )
  {
    return DataTypes.otof(cell(col));
  }

  public int getInt( Column col )
  {
    return DataTypes.otoi(cell(col));
  }

  public long getLong( Column col )
  {
    return DataTypes.otol(cell(col));
  }

  public boolean getBoolean( Column col )
  {
    return DataTypes.otob(cell(col));
  }

  /**
  *  Get the cell flags.
  */
  public int getFlags(Column col) 
  {
    return getCellFlags(col);
  }

  public BFacets getFacets(Column col)
  {
    return getCellFacets(col);
  }
  
////////////////////////////////////////////////////////////////
//Reflection
////////////////////////////////////////////////////////////////
  @SuppressWarnings("deprecation")
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BConsolidatedRow.class);


  private BObject value;
  private int row;
  private BITable table;
  private BIRandomAccessTable randomAccessTable;
}
