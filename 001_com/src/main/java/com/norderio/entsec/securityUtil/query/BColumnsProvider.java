/*
 * Decides which columns a query table shows by default and which it hides, and turns each column
 * description into a projection column. Both column lists are derived from the query's row type
 * through QueryUtil. makeColumn builds either a field column on the path or a function column, and
 * tags each with its type spec and optional default filter under fixed slot names. The static
 * helpers read those tags back or serve as per-row functions. Subclasses override the lists and
 * reuse the rest.
 */
package com.norderio.entsec.securityUtil.query;

import com.tridium.bql.filter.BBooleanFilter;
import com.tridium.query.BProjCol;
import com.tridium.query.expression.BField;
import com.tridium.sys.schema.ComplexType;

import javax.baja.agent.BIAgent;
import javax.baja.naming.SlotPath;
import javax.baja.nre.util.Array;
import javax.baja.query.BExpression;
import javax.baja.query.BProjectionColumn;
import javax.baja.query.BQuery;
import javax.baja.query.util.Exprs;
import javax.baja.query.util.Funcs;
import javax.baja.status.BIStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;
import javax.baja.util.Lexicon;

/**
 * BColumnsProvider identifies the default and hidden columns of a query.
 */
public class BColumnsProvider extends BComponent 
implements BIAgent
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BColumnsProvider.class);

  /**
   * The result is the display name first, then every summary-flagged property in declared order,
   * then the display path string last; for example, properties a (summary), b and c (summary) give
   * [display name, a, c, display path].
   */
  public TypeSpecPath[] getDefaultColumns(BQuery q)
  {
    BTypeSpec rowType = QueryUtil.getRowType(q);
    Type type = rowType.getResolvedType();

    Array cols = new Array(TypeSpecPath.class);
    cols.add(TypeSpecPath.DISPLAY_NAME);

    Property[] propslist = null;
    // Abstract types cannot be instantiated, so their properties come from the type's frozen
    // property list instead of from an instance.
    if (type.isAbstract())
    {
      if (type instanceof ComplexType)
      {
        ComplexType complexType = (ComplexType)type;
        Array arrayType = new Array(complexType.getFrozenProperties());
        propslist = new Property[arrayType.size()];
        for (int i = 0; i < arrayType.size(); i++)
        {
          propslist[i] = (Property)arrayType.get(i);
        }
      }
    }
    else
    {
      BObject r = rowType.getInstance();
      if (r instanceof BComplex)
      {
        propslist = ((BComplex)rowType.getInstance()).getPropertiesArray();
      }
    }

    // propslist stays null for an abstract type that is not a ComplexType, or for a row instance
    // that is not a BComplex, leaving only the two fixed columns.
    if (propslist != null)
    {
      for (int i = 0; i < propslist.length; i++)
      {
        if ((propslist[i].getDefaultFlags() & Flags.SUMMARY) != 0)
        {
          cols.add(new TypeSpecPath(propslist[i]));
        }
      }
    }    

    cols.add(TypeSpecPath.TO_DISPLAY_PATH_STRING);
    return (TypeSpecPath[])cols.trim();
  }

  public final TypeSpecPath[] getHiddenColumns(BTypeSpec typeSpec)
  {
    // Always throws, because hidden columns depend on the query; callers must use the BQuery
    // overload, and final keeps subclasses from overriding this one.
    throw new IllegalStateException("use query");
  }

  public TypeSpecPath[] getHiddenColumns(BQuery filterNode)
  {
    BTypeSpec rowType = QueryUtil.getRowType(filterNode);
    Type type = rowType.getResolvedType();
    Array cols = new Array(TypeSpecPath.class);
    if (type.is(BIStatus.TYPE))
    {
      cols.add(TypeSpecPath.STATUS);
    }
    
    if(type.is(BComponent.TYPE))
    {
      cols.add(TypeSpecPath.PARENT_COMPONENT_SLOT_PATH);
    }
    else
    {
      // Non-component rows also hide their parent name and their own name, besides the parent
      // component slot path that both branches hide.
      cols.add(TypeSpecPath.PARENT_COMPONENT_SLOT_PATH);
      cols.add(TypeSpecPath.PARENT_NAME);
      cols.add(TypeSpecPath.NAME);
    }      
    return (TypeSpecPath[])cols.trim();
  }
  
  public BProjCol makeColumn(TypeSpecPath isp, BQuery q) 
  {
    // The escaped path is the fallback alias when the description gives none.
    String alias = SlotPath.escape(isp.path);
    // A description with a function becomes a computed column; otherwise the column reads the
    // field at the path.
    if (isp.function != null) {
      BProjCol customCol = new BProjCol(isp.function);
      if (isp.alias != null)
      {
        customCol.setAlias(isp.alias); 
      }
      else
      {
        customCol.setAlias(alias);
      }
      customCol.add(TYPE_SPEC, isp.typeSpec);
      int flags = 0;
      // Flags are 0 when the default filter is active and 268435456 when it is not; they apply
      // only if a default filter exists, and with a null filter nothing is added.
      if (!isp.defaultFilterActive)
        flags = 268435456;
      if(isp.defaultFilter != null) {
        customCol.add(DEFAULT_FILTER, (BValue)isp.defaultFilter, flags);
      }      
      return customCol;
    }

    BProjCol col = new BProjCol(new BField(isp.path));
    if (isp.alias != null)
    {
      col.setAlias(isp.alias); 
    }
    else
    {
      col.setAlias(alias);
    }    
    // This stored type spec is what getDefaultSortColumnIndexForFirstTimestamp compares against
    // the absolute time type.
    col.add(TYPE_SPEC, isp.typeSpec);
    int flags = 0;
    if (!isp.defaultFilterActive)
    {
      flags = 268435456;
    }
    if(isp.defaultFilter != null)
    {
      col.add(DEFAULT_FILTER, (BValue)isp.defaultFilter, flags);
    }    
    return col;    
  }
  
  public int getDefaultSortColumnIndex(BQuery filterNode) 
  {
    return 0;
  }
  
  public boolean getPrefiltering(BQuery filterNode)
  { return false; }
  
  public String getOptionsKey(BQuery filterNode)
  {
    BTypeSpec rowType = QueryUtil.getRowType(filterNode);
    // The key is the escaped row type string, so providers over the same row type share one
    // options key.
    return SlotPath.escape(rowType.toString());
  }

  /**
   * Returns the projection index of the first non-hidden column whose type spec is absolute time,
   * or -1 if there is none; hidden columns still count toward the index, so [hidden time, name,
   * time] gives 2.
   */
  public static int getDefaultSortColumnIndexForFirstTimestamp(BQuery filterNode)
  {
    filterNode.getExtent();
    
    BProjectionColumn[] columns = filterNode.getProjection().getProjectionColumns();
    for(int j=0; j < columns.length; j++)
    {
      if(Flags.isHidden(filterNode.getProjection(), columns[j].getPropertyInParent()))
      {
        continue;        
      }
      else
      {
        if(columns[j].get(TYPE_SPEC).equals(BAbsTime.TYPE.getTypeSpec()))
        {
          return j;
        }
      }
    }    
    return -1;  
  }
  
  public static BBoolean isHidden(BObject target, BString slotName)
  {
    if (target instanceof BComplex)
    {
      BComplex objectToInspect = (BComplex)target;
      // Tells whether the row's slot is flagged hidden in its parent; rows that are not complex
      // give null.
      return BBoolean.make(Flags.isHidden(objectToInspect.getParent(), objectToInspect.getPropertyInParent()));
    }    
    return null;  
  }
  
  public static TypeSpecPath getIsHiddenFilterColumn()
  {
    BExpression e = Funcs.make(TYPE + ".isHidden", BBoolean.TYPE,
        Exprs.simple(BString.make("")));
    TypeSpecPath hc = new TypeSpecPath(BBoolean.TYPE.getTypeSpec(), "isHidden", null, e);
    hc.defaultFilter = new BBooleanFilter();
    return hc;
  }


  ///////////////////////////////
  // static defs
  /////////////////////////////// 
  public static final Lexicon lex = Lexicon.make(Sys.getModuleForClass(BColumnsProvider.class).getModuleName());

  /**
   * Slot names under which makeColumn stores a column's default filter and type spec, read back
   * when searching for a timestamp column.
   */
  public static final String DEFAULT_FILTER = "defaultFilter";
  public static final String TYPE_SPEC = "typeSpec";
}
