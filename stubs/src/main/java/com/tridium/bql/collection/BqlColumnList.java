/* Host stand-in: the columns of a BQL result. */
package com.tridium.bql.collection;

import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;

public class BqlColumnList
  implements ColumnList
{
  public BqlColumnList(BqlColumn[] columns) { this.columns = columns; }

  public int size() { return columns.length; }
  public Column get(int index) { return columns[index]; }

  public Column get(String name)
  {
    for (BqlColumn c : columns) if (c.getName().equals(name)) return c;
    return null;
  }

  private final BqlColumn[] columns;
}
