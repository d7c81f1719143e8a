/* Host stand-in: a column of a BQL result. */
package com.tridium.bql.collection;

import javax.baja.collection.Column;

public abstract class BqlColumn
  implements Column
{
  public String toString() { return getName(); }
}
