/*
 * Plain, mutable holder describing one column, used by the column providers and QueryUtil. The
 * constructors fill the type, the path, an optional alias and an optional function. The default
 * filter fields are set directly afterwards. The constants name common columns that many queries
 * share.
 */
package com.norderio.entsec.securityUtil.query;

import javax.baja.query.BExpression;
import javax.baja.status.BStatus;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.util.BTypeSpec;

/**
 * A column of a query: the type of its values, the path of the value in a row (or the function
 * that computes it), its alias and its default filter.
 */
public class TypeSpecPath
{
  public TypeSpecPath(Property p)
  {
    // The type comes from the property's default value, so a property that defaults to a string
    // gives a string column named after the property.
    this(p.getDefaultValue().getType().getTypeSpec(), p.getName());
  }

  public TypeSpecPath(BTypeSpec typeSpec, String path)
  {
    this(typeSpec, path, null, null);
  }

  public TypeSpecPath(BTypeSpec typeSpec, String path, String alias)
  {
    this(typeSpec, path, alias, null);
  }

  public TypeSpecPath(BTypeSpec typeSpec, String path, String alias, BExpression function)
  {
    this.typeSpec = typeSpec;
    this.path = path;
    this.alias = alias;
    this.function = function;
  }

  public static final TypeSpecPath DISPLAY_NAME = new TypeSpecPath(BString.TYPE.getTypeSpec(), "displayName");
  public static final TypeSpecPath TO_DISPLAY_PATH_STRING = new TypeSpecPath(BString.TYPE.getTypeSpec(), "toPathString");
  public static final TypeSpecPath STATUS = new TypeSpecPath(BStatus.TYPE.getTypeSpec(), "status");
  /**
   * A dotted path reaches through the row's parent, here to the parent's slot path.
   */
  public static final TypeSpecPath PARENT_COMPONENT_SLOT_PATH = new TypeSpecPath(BString.TYPE.getTypeSpec(), "parent.slotPath");
  public static final TypeSpecPath PARENT_NAME = new TypeSpecPath(BString.TYPE.getTypeSpec(), "parent.name");
  public static final TypeSpecPath NAME = new TypeSpecPath(BString.TYPE.getTypeSpec(), "name");

  public BTypeSpec typeSpec;
  public String path;
  public String alias;
  /**
   * When set, the column's value comes from this expression rather than from the path, as the
   * linked alarm classes column does.
   */
  public BExpression function;
  public BValue defaultFilter;
  /**
   * Whether defaultFilter starts applied. It is false unless set.
   */
  public boolean defaultFilterActive;
}
