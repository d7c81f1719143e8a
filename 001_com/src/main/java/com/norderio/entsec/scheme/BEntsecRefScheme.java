/*
 * Resolves "entsecref" ord queries by walking a path from an Orion object through its slots,
 * referenced objects and dependent records. resolve handles the photo ID template case and the
 * empty path itself. It then hands the path to resolveDeep, which consumes one element per
 * recursive call and carries the original base target along, so each database session is opened
 * for that target. Failures reach callers as UnresolvedException.
 */
package com.norderio.entsec.scheme;

import com.tridium.orion.BIOrionObject;
import com.tridium.orion.BOrionDatabase;
import com.tridium.orion.BRef;
import com.tridium.orion.BTypeDependency;
import com.tridium.orion.OrionCursor;
import com.tridium.orion.OrionSession;
import com.tridium.orion.OrionType;
import com.tridium.orion.sql.PropertyValue;
import com.norderio.entsec.orionTools.MappingSupport;
import com.norderio.entsec.photoID.BPhotoIDTemplate;

import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdScheme;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.OrdTarget;
import javax.baja.naming.UnresolvedException;
import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEntsecRefScheme
  extends BOrdScheme
{                      
  /**
   * Private, so the shared INSTANCE is the only scheme object; the string passed up is the scheme
   * id used in ords.
   */
  private BEntsecRefScheme() 
  { 
    super("entsecref"); 
  }

  public OrdQuery parse(String str) 
  { 
    return new EntsecRefQuery(str); 
  }    

  public OrdTarget resolve(OrdTarget base, OrdQuery query)
          throws UnresolvedException{
    // Photo ID templates get fixed values instead of record data: a last path element of
    // "portrait" yields the user icon ord, and anything else yields its own name in angle
    // brackets, so a path ending in firstName gives "<<firstName>>". This branch expects at least
    // one path element.
    if (base.get() instanceof BPhotoIDTemplate){
      String[] path = ((EntsecRefQuery)query).getPath();

      if (path[path.length - 1].equals("portrait"))
        return new OrdTarget(base, BOrd.make("module://icons/x32/user.png"));
      else
        return new OrdTarget (base, BString.make("<<" + path[path.length - 1] + ">>"));
    }

    if (!(base.get() instanceof BIOrionObject))
    {
      throw new UnresolvedException("Cannot resolve references to non-orionObjects : " + base.get());
    }

    try
    {
      BIOrionObject orionObject = (BIOrionObject) base.get();
      String path[] = ((EntsecRefQuery) query).getPath();
      // An empty query resolves to the Orion object itself.
      if (path.length == 0)
      {
        return new OrdTarget(base, (BObject) orionObject);
      }
      else if (path.length > 0) {
        return resolveDeep(path,0, (BValue) orionObject, base);

     }
    }
    catch (UnresolvedException ex) {

      // Resolution errors pass through unchanged; any other exception, such as a failed cast or a
      // database error, is wrapped below with its cause.
      throw ex;
    } catch (Exception ex) {

      throw new UnresolvedException("Cannot resolve nav path.", ex);
    }
    throw new UnresolvedException("Cannot resolve nav path..");
  }

  /**
   * Recursive step: index is the next path element to consume, complexValue is the value reached
   * so far, and f is the original base target, used as the session context and, in the BRef
   * branch, as the source of the database. For the path person/lastName, call 0 resolves person,
   * call 1 reads lastName from it, and call 2 sees index == length and wraps the value.
   */
  public OrdTarget resolveDeep(String[] path,
                                   int index,
                                       BValue complexValue,
                                            OrdTarget f) {
    if (index == path.length)
    {
      return new OrdTarget(f, complexValue);
    }
    else if (complexValue instanceof BComplex)
    {

      BComplex complex = (BComplex)complexValue;

      // A direct slot of that name wins; dependent types are searched only when no such slot
      // exists.
      BValue val = complex.get(path[index]);
      if (val == null)
      {
      //see if this matches the name of a dependent object

          BIOrionObject thisObj = (BIOrionObject) complex;
          // No slot matched, so look for a dependent Orion type whose mix-in name equals the
          // element, and select the first record whose referencing property points back at this
          // object. The loop does not stop at a match, so a later matching type whose cursor
          // returns a row replaces val.
          BOrionDatabase odb = thisObj.getOrionDatabase();
          BTypeDependency[] td = odb.getDependentTypes((OrionType)thisObj.getOrionType());
          for (int i = 0; i < td.length; i++)
          {
            OrionType t = (OrionType)td[i].getFromTypeId().getTypeSpec().getResolvedType();


            String type = MappingSupport.getMixInName(t);
            if (type.equals(path[index]))
            {
              String pname = td[i].getFromProperty();
              Property propname = t.getProperty(pname);
              PropertyValue pv = new PropertyValue(propname, BRef.make(thisObj));
              OrionSession session = null;
              try
              {
                // Each lookup opens its own session and closes it in finally, even when select
                // throws.
                session = thisObj.getOrionDatabase().createSession(f);
                OrionCursor cursor =  session.select(t, pv);
                if (cursor.next())
                  val = (BValue) cursor.get();
              }
              finally
              {
                if (session != null)
                {
                  session.close();
                  session = null;
                }
              }
            }
          }
      }
      else if (val instanceof BRef)
      {
        // A reference slot is followed to its target record, so the walk continues inside the
        // referenced object.
        BRef ref = (BRef) val;
        BIOrionObject thisObj = (BIOrionObject) f.get();
            OrionSession session = null;
            try
            {
              session = thisObj.getOrionDatabase().createSession(f);
              val = (BValue) ref.getTarget(session);
            }
            finally
            {
              if (session != null)
              {
                session.close();
                session = null;
              }
            }

      }

      // Nothing was found for this element by slot, by reference or by dependent type.
      if (val == null)
      {
        throw new UnresolvedException("Cannot resolve path for '" +
                path[index] + "' in " + complexValue.getType());
      }
      else
      {

        return resolveDeep(path, index + 1, val, f);
      }
    } else {
      // Path elements remain, but the current value has no slots to look them up in.
      throw new UnresolvedException("Cannot resolve path for '" +
              path[index] + "' in " + complexValue.getType());
    }



  }



  public Type getType() { return TYPE; }    

  /**
   * Shared scheme instance; the private constructor prevents any other.
   */
  public static final BEntsecRefScheme INSTANCE = new BEntsecRefScheme();

  public static final Type TYPE = Sys.loadType(BEntsecRefScheme.class);
}
