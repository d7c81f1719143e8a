/*
 * Connects a photo ID device to a remote oBIX client whose station path is kept in the obixClient
 * slot. Capture, template discovery, printing and client push each resolve that path into a
 * station ord, check that the client is attached, and then invoke an operation under
 * /obix/asureID/ on it. A captured image is stored as a new person portrait record through a
 * session of the access control service, and that record's image ord is returned. Editing
 * obixClient while the component is running triggers a ping, and captureLock and capturing
 * together allow only one capture at a time.
 */
package com.norderio.entsec.photoID.asureID;

import com.tridium.orion.BRef;
import com.tridium.orion.OrionSession;
import com.norderio.entsec.access.BAccessControlService;
import com.norderio.entsec.photoID.BPhotoIDDevice;
import com.norderio.entsec.photoID.BPhotoIDDeviceLeaf;
import com.norderio.entsec.photoID.BPhotoIDNetwork;
import com.norderio.entsec.photoID.BPhotoIDPrintInfo;
import com.norderio.entsec.photoID.BPhotoIDTemplate;
import com.norderio.entsec.photoID.obix.EntsecObixUtil;
import com.norderio.entsec.photoID.orion.BOrionImageFormat;
import com.norderio.entsec.photoID.orion.BPersonPortrait;

import javax.baja.naming.BOrd;
import javax.baja.naming.NullOrdException;
import javax.baja.naming.SlotPath;
import javax.baja.naming.UnresolvedException;
import javax.baja.obix.driver.BObixClient;
import javax.baja.obix.driver.util.BObixState;
import javax.baja.sys.Action;
import javax.baja.sys.BBlob;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

import obix.Obj;
import obix.Str;
import obix.Uri;

public class BAsureIDDevice
    extends BPhotoIDDevice
{

////////////////////////////////////////////////////////////////
// Property "obixClient"
////////////////////////////////////////////////////////////////
    
/**
 * Slot for the {@code obixClient} property.
 * @see com.norderio.entsec.photoID.asureID.BAsureIDDevice#getObixClient
 * @see com.norderio.entsec.photoID.asureID.BAsureIDDevice#setObixClient
 */
public static final Property obixClient = newProperty(0, BOrd.NULL,BFacets.make(BFacets.make("fieldEditor","entsec:SmartOrdChooserFE"),BFacets.make("targetType","obixDriver:ObixClient")));
    
    /**
     * Get the {@code obixClient} property.
     * @see com.norderio.entsec.photoID.asureID.BAsureIDDevice#obixClient
     */
    public BOrd getObixClient() { return (BOrd)get(obixClient); }
    
    /**
     * Set the {@code obixClient} property.
     * @see com.norderio.entsec.photoID.asureID.BAsureIDDevice#obixClient
     */
    public void setObixClient(BOrd v) { set(obixClient,v,null); }

////////////////////////////////////////////////////////////////
// Action "clientPush"
////////////////////////////////////////////////////////////////
    
/**
 * Slot for the {@code clientPush} action.
 * @see com.norderio.entsec.photoID.asureID.BAsureIDDevice#clientPush()
 */
public static final Action clientPush = newAction(0,null);
    
    /**
     * Invoke the {@code clientPush} action.
     * @see com.norderio.entsec.photoID.asureID.BAsureIDDevice#clientPush
     */
    public void clientPush() { invoke(clientPush,null,null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
    
    @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAsureIDDevice.class);

////////////////////////////////////////////////////////////////
// Methods
////////////////////////////////////////////////////////////////
  
  @Override
  public String getLicenseAttribute()
  {
    return "asureId.limit";
  }

  
  /**
   * @see com.norderio.entsec.photoID.BPhotoIDDevice#discoverDevices()
   */
  @Override
  public BPhotoIDDeviceLeaf[] discoverDevices()
  {
    // Always returns an empty array, so this device reports no leaf devices.
    return new BPhotoIDDeviceLeaf[0];
  }
  
  /**
   * @see com.norderio.entsec.photoID.BPhotoIDDevice#changed(javax.baja.sys.Property, javax.baja.sys.Context)
   */
  @Override
  public void changed(Property p, Context cx) 
  {
    // The base handling runs first, and a ping follows only when the component is running and the
    // edited slot is obixClient, so a new client reference is checked at once.
    super.changed(p, cx);
    if (!isRunning())
      return;
    else if (p.equals(obixClient))
      ping();
  }
  
  public String getHostName()
  {
    // Returns the client's lobby, or an empty string when no client is set or when resolving or
    // casting the ord fails for any reason.
    if (getObixClient() == BOrd.DEFAULT)
      return "";
    else
      try
      {
        BObixClient c = (BObixClient)getObixClientOrd().get();
        return c.getLobby();
      }
      catch(Exception e)
      {
        return "";
      }
  }
  
  public BOrd getObixClientOrd()
  {
    // The slot holds a path without a scheme, so it is prefixed with station:| to resolve inside
    // the local station. An unset slot is returned unchanged, and callers compare it against
    // BOrd.DEFAULT.
    if (getObixClient() != BOrd.DEFAULT)
      return BOrd.make("station:|" + getObixClient());
    else
      return getObixClient();
  }
    
  public void doClientPush() throws Exception
  {
    // Fails early when no client is set. The push is sent only if the client is attached;
    // otherwise nothing is sent and no error is raised.
    if (getObixClientOrd() == BOrd.DEFAULT)
      throw new Exception("ObixClient has not been identified.");
    
    BObixClient c = (BObixClient)getObixClientOrd().get();
    if (confirmAttached(c)) {
      Uri uri = new Uri("/obix/asureID/clientPush/");
      // The argument is an Obj named with the escaped name Default, the same argument that capture
      // sends.
      c.obixInvoke(uri, new Obj(SlotPath.escape("Default")));
    }
  }

  @Override
  public BOrd doCaptureImage() throws Exception
  {
    // This check runs outside the lock, so a second caller fails at once instead of waiting for
    // the current capture to finish.
    if (capturing) {
    	throw new Exception("Capture Window is already in use.");
    }
    
    synchronized(captureLock) {
    	// Thrown before capturing is set and before the try, so this message reaches the caller
    	// unwrapped and the flag keeps its value.
    	if (getObixClientOrd() == BOrd.DEFAULT)
    		throw new Exception("ObixClient has not been identified.");
    	capturing = true;
    	
        try {
          
        BObixClient c = (BObixClient)getObixClientOrd().get();
        
        if (confirmAttached(c)) {
          Uri uri = new Uri("/obix/asureID/capture/");
          Obj image = c.obixInvoke(uri, new Obj(SlotPath.escape("Default")));
          // The response must carry a child named image that holds a string. Any other child type
          // is turned into an exception built from that child's text.
          if (image.get("image") instanceof Str) {
            
            // the image arrives as a hex encoded string
            String base64img = ((Str)image.get("image")).get();
            byte[] bytes = EntsecObixUtil.hexStringToByteArray(base64img);
            // Empty decoded data yields BOrd.DEFAULT instead of a record, so callers must treat
            // that ord as meaning no image.
            if (bytes == null || bytes.length == 0)
            	return BOrd.DEFAULT;

            // A fresh id is made for each capture, so every successful capture inserts a separate
            // portrait rather than replacing an earlier one.
            BUuid personId = BUuid.make();
            BPersonPortrait personPortrait;
            
            BPhotoIDNetwork phn = (BPhotoIDNetwork)Sys.getService(BPhotoIDNetwork.TYPE);
            BAccessControlService acs = (BAccessControlService)Sys.getService(BAccessControlService.TYPE);
            OrionSession session = null;
            try {
            	session = acs.createSession(null);

            	// create Person Portrait
            	personPortrait = new BPersonPortrait();
            	personPortrait.setImageId(personId);
            	personPortrait.setImage(BBlob.make(bytes));
            	
            	// The portrait is tagged with the network's default image format. The bytes
            	// themselves are stored as received.
            	BOrionImageFormat imageFormat = phn.getDefaultImageFormat();
            	personPortrait.setImageFormat(imageFormat);

            	session.insert(personPortrait);
            	return personPortrait.getImageOrd();
            }
            	
            /////////////////////////////////////////////////////////////
            // cleanup
            /////////////////////////////////////////////////////////////            	
            finally {
            	if (session != null) {
            		// Closing in finally releases the session whether the insert succeeds or
            		// throws.
            		session.close();
            		session = null;
            	}
            	
            }
            
          }
          else { 
            throw new Exception(image.get("image").toString());
          } 
        }
        else {
          throw new Exception("ObixClient is not available for capture image");
        }
      } catch(Exception e) {
    	  // Every failure inside the try reaches the caller under this one message, with the
    	  // original kept as the cause. This includes the two deliberate exceptions above and any
    	  // insert error.
    	  throw new Exception("ObixClient is not available for capture image", e);
      } finally {
		  // Cleared on every exit from the try, so a failed capture does not block later ones.
		  capturing = false;
	  }
    }    
  }

  @Override
  public String[] discoverTemplateNames() throws Exception {
	  if (getObixClientOrd() == BOrd.DEFAULT)
		  throw new Exception("ObixClient has not been identified.");
	  BObixClient c = (BObixClient)getObixClientOrd().get();
	  
	  if (confirmAttached(c)) {
		  Uri uri = new Uri("/obix/asureID/templates/");
		  Obj templates = c.obixInvoke(uri, new Obj());
		  
		  // The names are the child names of the response, in list order; a response with no
		  // children gives an empty array.
		  Obj[] children = templates.list();
		  String[] meta = new String[children.length];
		  for (int i = 0; i < children.length; i++) {
			  meta[i] = children[i].getName();
		  }
		  return meta;
	  } else {
		  throw new Exception("ObixClient is not available for discoverTemplateNames");
	  }
  }

  @Override
  public BPhotoIDTemplate discoverTemplate(String templateName) throws Exception {
	  if (getObixClientOrd() == BOrd.DEFAULT)
		  throw new Exception("ObixClient has not been identified.");
	  BObixClient c = (BObixClient)getObixClientOrd().get();
	  
	  if (confirmAttached(c)) {
		  // The name becomes a path segment followed by a slash, so Badge1 gives
		  // /obix/asureID/templates/Badge1/.
		  Uri uri = new Uri("/obix/asureID/templates/" + templateName + "/");
		  Obj template = c.obixInvoke(uri, new Obj());
		  BPhotoIDTemplate t = (BPhotoIDTemplate)EntsecObixUtil.getValue(template, new BPhotoIDTemplate());
		  return t;
	  } else {
		  throw new Exception("ObixClient is not available for discoverTemplate");
	  }	  
  }
  
  
  @Override
  public void doPrint(BPhotoIDPrintInfo printInfo) throws Exception {
	  if (getObixClientOrd() == BOrd.DEFAULT)
		  throw new Exception("ObixClient has not been identified.");
	  
	  BObixClient c = (BObixClient)getObixClientOrd().get();
	  
	  if (confirmAttached(c)) {
		  BComponent printJob = new BComponent();
		  BComponent templates = new BComponent();
		  // The job is a temporary component tree: one child named templates, holding one unnamed
		  // entry per badge ref in the order the print info lists them.
		  printJob.add("templates", templates);
		  BRef[] badges = printInfo.getBadges().getRefs();
		  for (int i = 0; i < badges.length; i++)
			  templates.add(null, getTemplateForBadge(badges[i]));
		  Obj jobObj = EntsecObixUtil.getObj(printJob);
		  Uri uri = new Uri("/obix/asureID/printer/");
		  // The response is ignored, so success means only that the invoke did not throw.
		  c.obixInvoke(uri, jobObj);
	  } else {
		  throw new Exception("ObixClient is not available for printing");
	  }
  }
  
  @Override
  public void doPing() throws Exception
  {
    try
    {
      BObixClient c = (BObixClient)getObixClientOrd().get();
      // Failures are mapped to distinct ping messages: a detached client, an ord that cannot be
      // resolved, a null ord, and any other error, which also prints its stack trace.
      if (confirmAttached(c))
        pingOk();
      else
        pingFail("ObixClient is down");
    }
    catch(UnresolvedException e)
    {
      pingFail("ObixClient cannot be resolved:" + getObixClientOrd());
    }
    catch(NullOrdException e)
    {
      pingFail("ObixClient has not been identified.");
    }
    catch(Exception e)
    {
      pingFail("ObixClient is not setup correctly:" + getObixClientOrd());
      e.printStackTrace();
    }
  }
 
  /**
   * Checks that the client is attached; if not, pings it and checks again after a second.
   */
  public boolean confirmAttached(BObixClient c)
  {
    // When the client is not attached, it is pinged and its state is read again after a one-second
    // sleep, so the caller blocks for that second. An interrupted sleep only prints its trace, and
    // the recheck still runs.
    boolean attached = c.getState() == BObixState.attached;
    if (!attached)
    {
      c.doPing();
      try
      {
        Thread.sleep(1000);
      } 
      catch(Exception e)
      {
        e.printStackTrace();
      }
      return c.getState() == BObixState.attached;
    }
    else
    {
      return true;
    }
  }
  
  /**
   * Serialises the capture body on this device.
   */
  Object captureLock = new Object();
  /**
   * Set while a capture runs, and read outside captureLock to reject an overlapping capture.
   */
  boolean capturing = false;
}
