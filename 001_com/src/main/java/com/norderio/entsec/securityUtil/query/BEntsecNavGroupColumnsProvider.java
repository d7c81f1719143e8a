/*
 * Column provider for nav group rows. Default columns are the display format, a navName string
 * column, the parent path and the index. An icon string column is placed ahead of the base's
 * hidden columns.
 */
package com.norderio.entsec.securityUtil.query;

import com.norderio.entsec.nav.BEntsecNavGroup;

import javax.baja.nre.util.Array;
import javax.baja.query.BQuery;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEntsecNavGroupColumnsProvider 
extends BColumnsProvider 
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEntsecNavGroupColumnsProvider.class);
  
  /**
   * Unlike the base, there is no display name or display path column here.
   */
  public TypeSpecPath[] getDefaultColumns(BQuery q)
  {
    Array cols = new Array(TypeSpecPath.class);
    cols.add(new TypeSpecPath(BEntsecNavGroup.navDisplayFormat)); 
    // Built from a string type spec and a path name rather than from a property, as is the hidden
    // icon column.
    cols.add(new TypeSpecPath(BString.TYPE.getTypeSpec(), "navName")); 
    cols.add(new TypeSpecPath(BEntsecNavGroup.parentPath));  
    cols.add(new TypeSpecPath(BEntsecNavGroup.index));  
    return (TypeSpecPath[])cols.trim();
  }
  
  @Override
  public TypeSpecPath[] getHiddenColumns(BQuery q)
  {
    TypeSpecPath[] result = super.getHiddenColumns(q);
    Array cols = new Array(result);
    cols.add(0, new TypeSpecPath(BString.TYPE.getTypeSpec(), "icon"));    

    return (TypeSpecPath[])cols.trim();    
  }  
}
