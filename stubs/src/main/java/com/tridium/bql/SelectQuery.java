/* Host stand-in: a BQL select with an optional predicate; gives the ranges the predicate allows for a field. */
package com.tridium.bql;

import com.tridium.query.expression.BField;

import javax.baja.bql.BqlQuery;
import javax.baja.query.BExpression;
import javax.baja.query.BPredicate;
import javax.baja.sys.BObject;
import javax.baja.sys.Type;

public class SelectQuery
  extends BqlQuery
{
  public SelectQuery(BPredicate predicate) { this.predicate = predicate; }

  public boolean hasPredicate() { return predicate != null; }

  public boolean accept(BObject row) { return predicate == null || predicate.accept(row); }

  /** The values of the field the predicate allows: one value where it asks the field to equal one of the type, else all. */
  public RangeSet getRange(String field, Type type, boolean strict)
  {
    BExpression e = predicate == null ? null : predicate.getExpression();
    Object left = e == null ? null : e.getLeftOperand() instanceof BField ? ((BField)e.getLeftOperand()).getFieldPath() : e.getLeftOperand();
    if (field.equals(left) && e.getRight().getType().is(type))
      return new RangeSet(new Range(e.getRight(), e.getRight()));
    return new RangeSet(new Range(null, null));
  }

  private final BPredicate predicate;
}
