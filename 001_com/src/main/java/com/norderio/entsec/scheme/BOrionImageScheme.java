/*
 * Resolves "orionimage" ords to the image stored on a person portrait record. The database is
 * taken from whichever source the base offers. The first query path element is decoded as the
 * portrait's uuid, and a session opened as the base's user reads that record. Every failure, from
 * lookup to decoding to reading, surfaces as UnresolvedException.
 */
package com.norderio.entsec.scheme;

import com.tridium.fox.sys.BFoxSession;
import com.tridium.orion.BIOrionDatabaseObject;
import com.tridium.orion.BOrionDatabase;
import com.tridium.orion.OrionSession;
import com.norderio.entsec.access.BAccessControlService;
import com.norderio.entsec.photoID.orion.BPersonPortrait;

import javax.baja.naming.BOrdScheme;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.OrdTarget;
import javax.baja.naming.UnresolvedException;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

public class BOrionImageScheme
  extends BOrdScheme
{

 private BOrionImageScheme()
 {
   super("orionimage");
 }

 public OrdQuery parse(String str)
 {
   return new OrionImageQuery(str);
 }
 
  
 public OrdTarget resolve(OrdTarget base, OrdQuery query)
  throws UnresolvedException
  {
    // Finds the orion database from the base (database object, fox session
    // or the local station), then reads the portrait whose uuid is the
    // first path element and resolves to its image.
      try
      {

       BOrionDatabase db = null;
       // A database object base is leased before use so that its component is brought up to date
       // while its database is read.
       if (base.get() instanceof BIOrionDatabaseObject)
       {
          ((BComponent) base.get()).lease();
          db = ((BIOrionDatabaseObject) base.get()).getOrionDatabase();
       }
       else if (base.get() instanceof BFoxSession)
       {
         BFoxSession s = (BFoxSession) base.get();
         // For a fox session, the access control service is found through the session and leased
         // before its database is taken.
         BAccessControlService service = ((BAccessControlService)s.getService(BAccessControlService.TYPE));
         service.lease();
         db = service.getOrionDatabase();
       }
       else
       {
         // Otherwise the local station's service is used, and only when a station is running.
         if (Sys.getStation() != null)
         {
           BAccessControlService service = (BAccessControlService) Sys.getService(BAccessControlService.TYPE);
           db = service.getOrionDatabase();
         }
       }

       String[] path = ((OrionImageQuery) query).getPath();

       // Only the first path element is used; a value that does not decode as a BUuid throws and
       // is wrapped below.
       BUuid uuid = (BUuid) BUuid.DEFAULT.decodeFromString(path[0]);
       OrionSession session = null;
       try
       {
         // The session runs as the user of the base target and is closed in finally whether or not
         // the read succeeds.
         session = db.createSession(base.getUser());

         BPersonPortrait personPortrait = (BPersonPortrait)session.read(BPersonPortrait.ORION_TYPE, uuid);
         return new OrdTarget(base, personPortrait.getImage());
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
      catch (Exception e)
      {
        // The original message is kept, so callers see the underlying cause text.
        throw new UnresolvedException(e.getMessage(), e);
      }

  }


  public Type getType() { return TYPE; }
     
  public static final BOrionImageScheme INSTANCE = new BOrionImageScheme();  
  
  public static final Type TYPE = Sys.loadType(BOrionImageScheme.class);

}
