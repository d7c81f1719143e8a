/*
 * Resolves "oriongraphic" ords by returning the base Orion object itself, after making sure it
 * carries a "graphic" slot that holds a Px view of a fixed template file. The query text is parsed
 * but plays no part in resolution. Bases that are not Orion objects are rejected, and any other
 * failure is wrapped as UnresolvedException.
 */
package com.norderio.entsec.scheme;

import com.tridium.orion.BIOrionObject;
import com.tridium.orion.BOrionObject;

import javax.baja.agent.BPxView;
import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdScheme;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.OrdTarget;
import javax.baja.naming.UnresolvedException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BOrionGraphicScheme 
  extends BOrdScheme
{ 

  private BOrionGraphicScheme() 
  { 
    super("oriongraphic"); 
  }
  
  
  public OrdQuery parse(String str) 
  { 
    return new OrionGraphicQuery(str); 
  }

  public OrdTarget resolve(OrdTarget base, OrdQuery query)
          throws UnresolvedException
  {

     if (!(base.get() instanceof BIOrionObject))
    {
      throw new UnresolvedException("Cannot resolve references to non-orionObjects");
    }

    try
    {
      BOrionObject o = (BOrionObject) base.get();
      
      // The slot is added only when missing, so repeated resolution of the same object does not
      // try to add a second slot with that name.
      if (o.getSlot("graphic") == null)
        o.add("graphic", new BPxView(BOrd.make("file:^px/Niagara$20I$20D$20Template.px")));
      return base;
    }
    catch (UnresolvedException ex) {
      
      throw ex;
    } catch (Exception ex) {
      
      throw new UnresolvedException("Cannot resolve nav path.", ex);
    }
    
  }
  
  public Type getType() { return TYPE; }    

  public static final BOrionGraphicScheme INSTANCE = new BOrionGraphicScheme();

  public static final Type TYPE = Sys.loadType(BOrionGraphicScheme.class);
}
