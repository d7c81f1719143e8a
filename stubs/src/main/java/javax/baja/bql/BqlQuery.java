/* Host stand-in: a BQL query; here the select that a query component's where predicate makes. */
package javax.baja.bql;

import com.tridium.bql.SelectQuery;

import javax.baja.query.BPredicate;
import javax.baja.query.BQuery;

public abstract class BqlQuery
{
  public static BqlQuery make(BQuery query) { return new SelectQuery((BPredicate)query.get("where")); }
}
