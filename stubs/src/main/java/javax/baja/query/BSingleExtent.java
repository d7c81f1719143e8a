/* Host stand-in: an extent of one type, its base extent. */
package javax.baja.query;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

public class BSingleExtent
  extends BExtent
{
  public static final Property baseExtent = newProperty(0, BTypeSpec.DEFAULT, null);
  public BTypeSpec getBaseExtent() { return (BTypeSpec)get(baseExtent); }
  public void setBaseExtent(BTypeSpec v) { set(baseExtent, v, null); }

  public BSingleExtent() {}
  public BSingleExtent(BTypeSpec type) { setBaseExtent(type); }
  public BSingleExtent(Type type) { setBaseExtent(type.getTypeSpec()); }

  public Type[] listTypes() { return new Type[] { getBaseExtent().getResolvedType() }; }

  public static final Type TYPE = Sys.loadType(BSingleExtent.class);
  public Type getType() { return TYPE; }
}
