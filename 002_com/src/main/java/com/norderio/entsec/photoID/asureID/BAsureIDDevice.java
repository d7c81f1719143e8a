/*
 * Runs photo ID operations against an AsureID client through an oBIX client component that the
 * obixClient ord points to. Capture, template discovery, print and client push each turn that ord
 * into a station ord and resolve it. Each then calls confirmAttached, which may ping the client
 * and wait, before invoking an /obix/asureID/... URI on it. Capture turns the hex image in the
 * reply into a portrait record inserted through an access control session. Ping status follows the
 * client's attached state and is rechecked whenever the ord property changes.
 */
package com.norderio.entsec.photoID.asureID;

import com.tridium.obix.driver.util.BObixState;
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

/**
 *  This Badge Designer device connects via a {@code BObixClient} to an AsureID Badge Designer
 */
public class BAsureIDDevice
  extends BPhotoIDDevice         
{

  /*+ ------------------------------------------------------------ BEGIN MANAGED SLOTS ------------------------------------------------------------ +*/
  //region Property "obixClient"

  /**
   * Slot for the {@code obixClient} property.
   * oBIX client used to reach the AsureID client
   * @see #getObixClient
   * @see #setObixClient
   */
  public static final Property obixClient = newProperty(0, BOrd.NULL, 
    BFacets.make(
      BFacets.make("fieldEditor", "entsec:SmartOrdChooserFE"), 
      BFacets.make("targetType", "obixDriver:ObixClient")
    ));

  /**
   * Get the {@code obixClient} property.
   * oBIX client used to reach the AsureID client
   * @see #obixClient
   */
  public BOrd getObixClient() { return (BOrd)get(obixClient); }

  /**
   * Set the {@code obixClient} property.
   * oBIX client used to reach the AsureID client
   * @see #obixClient
   */
  public void setObixClient(BOrd v) { set(obixClient, v, null); }

  //endregion Property "obixClient"

  //region Action "clientPush"

  /**
   * Slot for the {@code clientPush} action.
   * Sends a client push request to the AsureID client.
   * @see #clientPush()
   */
  public static final Action clientPush = newAction(0, null);

  /**
   * Invoke the {@code clientPush} action.
   * Sends a client push request to the AsureID client.
   * @see #clientPush
   */
  public void clientPush() { invoke(clientPush, null, null); }

  //endregion Action "clientPush"

  //region Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BAsureIDDevice.class);

  //endregion Type

/*+ ------------------------------------------------------------ END MANAGED SLOTS ------------------------------------------------------------ +*/

    public String getLicenseAttribute()
    {
        return "asureId.limit";
    }

///////////////////////////////////////////////////////////////////
// Property Handling
/////////////////////////////////////////////////////////////////////


    public BPhotoIDDeviceLeaf[] discoverDevices()
    {
        // Discovery is not supported here, so callers always get an empty array of leaves.
        return new BPhotoIDDeviceLeaf[0];
    }

    public void changed(Property p, Context cx)
    {
        super.changed(p, cx);
        // Property changes made before the component is running are ignored; after that, a new
        // obixClient ord triggers an immediate ping so the device status reflects the new client.
        if (!isRunning()) return;
        if (p.equals(obixClient))
        {
            ping();
        }
    }

    public String getHostName()
    {
        // An unset ord gives an empty host name. Any failure to resolve or cast the ord also gives
        // an empty string instead of an exception, so callers that only display the host never
        // fail here.
        if (getObixClient() == BOrd.DEFAULT)
        {
            return "";
        }
        else
        {
            try
            {
                BObixClient client = (BObixClient) getObixClientOrd().get();
                return client.getLobby();
            }
            catch (Exception e)
            {
                return "";
            }
        }
    }
    /**
     * Returns the obixClient ord resolved against the station, or the default ord if none is set.
     */
    public BOrd getObixClientOrd()
    {
        if (getObixClient() != BOrd.DEFAULT)
        {
            // The stored ord is made absolute from the station, so a stored "slot:/Drivers/Client"
            // resolves as "station:|slot:/Drivers/Client" without needing a base object.
            return BOrd.make("station:|" + getObixClient());
        }
        return getObixClient();
    }

/////////////////////////////////////////////////////////////////////
// Action Handling
/////////////////////////////////////////////////////////////////////

    public void doClientPush() throws Exception
    {
        if (getObixClientOrd() == BOrd.DEFAULT)
        {
            throw new Exception("ObixClient has not been identified.");
        }
        BObixClient client = (BObixClient)getObixClientOrd().get();
        // If the client is still not attached after confirmAttached's ping and wait, the push is
        // skipped without an exception, unlike the other operations, which throw.
        if (confirmAttached(client))
        {
            Uri uri = new Uri("/obix/asureID/clientPush/");
            client.obixInvoke(uri, new Obj( SlotPath.escape("Default")));
        }
    }

    public BOrd doCaptureImage() throws Exception
    {
        // The flag is read before taking the lock, so a second capture that starts while one is
        // running fails at once instead of queuing behind captureLock.
        if (capturing)
        {
            throw new Exception("Capture Window is already in use.");
        }
        synchronized (captureLock)
        {
            // This check comes before capturing is set and before the try block, so an unset ord
            // throws without leaving the flag set.
            if (getObixClientOrd() == BOrd.DEFAULT)
            {
                throw new Exception("ObixClient has not been identified.");
            }
            capturing = true;
            BPersonPortrait personPortrait;
            try
            {
                BObixClient client = (BObixClient)getObixClientOrd().get();
                if (confirmAttached(client))
                {
                    Uri uri = new Uri("/obix/asureID/capture/");
                    Obj invokeValue = client.obixInvoke(uri, new Obj( SlotPath.escape("Default")));
                    // The reply must carry an "image" child holding a hex string. Any other kind
                    // of child is reported through its own toString, and that exception is then
                    // wrapped by the catch below.
                    if (invokeValue.get("image") instanceof Str)
                    {
                        String hexString = ((Str)invokeValue.get("image")).get();
                        byte[] bytes = EntsecObixUtil.hexStringToByteArray(hexString);
                        // An empty or undecodable hex string is treated as "no photo taken" and
                        // yields the default ord rather than an error.
                        if ((bytes == null) || (bytes.length == 0))
                        {
                            return BOrd.DEFAULT;
                        }
                        // Each capture gets a fresh UUID as its image id, and the network's
                        // default image format is stamped on the portrait before it is stored.
                        BUuid uuid = BUuid.make();
                        BPhotoIDNetwork network = (BPhotoIDNetwork) Sys.getService(BPhotoIDNetwork.TYPE);
                        BAccessControlService service = (BAccessControlService)Sys.getService(BAccessControlService.TYPE);
                        OrionSession session = null;
                        try
                        {
                            session = service.createSession(null);
                            personPortrait = new BPersonPortrait();
                            personPortrait.setImageId(uuid);
                            personPortrait.setImage(BBlob.make(bytes));
                            BOrionImageFormat imageFormat = network.getDefaultImageFormat();
                            personPortrait.setImageFormat(imageFormat);
                            session.insert(personPortrait);

                            // The image ord is taken before the finally block closes the session,
                            // and the session is closed whether or not the insert succeeds.
                            return personPortrait.getImageOrd();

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
                    else
                    {
                        throw new Exception(invokeValue.get("image").toString());
                    }
                }
                else
                {
                    throw new Exception("ObixClient is not available for capture image");
                }

            }
            catch (Exception e)
            {
                // Every failure in the capture path, including bad replies and insert errors, is
                // rethrown with this one message and the original exception as its cause.
                throw new Exception("ObixClient is not available for capture image", e);
            }
            finally
            {
                // Clearing the flag here ensures a failed capture never blocks later ones.
                capturing = false;
            }
        }
    }

    /**
     * Discovers the names of the templates in the AsureID client.
     */
    public String[] discoverTemplateNames() throws Exception
    {
        if (getObixClientOrd() == BOrd.DEFAULT)
        {
            throw new Exception("ObixClient has not been identified.");
        }
        BObixClient client = (BObixClient)getObixClientOrd().get();
        if (confirmAttached(client))
        {
            Uri uri = new Uri("/obix/asureID/templates/");
            // The request body is an empty object. The children of the reply are the templates,
            // and their names are returned in the order the reply lists them.
            Obj invokeValue = client.obixInvoke(uri, new Obj());

            Obj[] children = invokeValue.list();
            String[] names = new String[children.length];
            for(int i = 0; i < children.length; i++){
                names[i] = children[i].getName();
            }
            return names;
        }
        throw new Exception("ObixClient is not available for discoverTemplateNames");
    }

    /**
     * Discovers one template in the AsureID client by its name.
     */
    public BPhotoIDTemplate discoverTemplate(String templateName) throws Exception
    {
        if (getObixClientOrd() == BOrd.DEFAULT)
        {
            throw new Exception("ObixClient has not been identified.");
        }
        BObixClient client = (BObixClient)getObixClientOrd().get();
        if (confirmAttached(client))
        {
            BPhotoIDTemplate templateComponent;
            // The template name goes into the path as given, between the templates URI and a
            // trailing slash; "Employee" gives /obix/asureID/templates/Employee/.
            Uri uri = new Uri("/obix/asureID/templates/" + templateName + "/");
            Obj template = client.obixInvoke(uri, new Obj());

            // EntsecObixUtil.getValue fills a new template component from the returned oBIX
            // object.
            templateComponent = (BPhotoIDTemplate)EntsecObixUtil.getValue(template, new BPhotoIDTemplate());
            return templateComponent;
        }
        throw new Exception("ObixClient is not available for discoverTemplate");
     }

    @Override
    public void doPrint(BPhotoIDPrintInfo printInfo) throws Exception
    {
        if (getObixClientOrd() == BOrd.DEFAULT)
        {
            throw new Exception("ObixClient has not been identified.");
        }
        BObixClient client = (BObixClient)getObixClientOrd().get();
        if (confirmAttached(client))
        {
            BComponent sendObject = new BComponent();
            BComponent templates = new BComponent();
            sendObject.add("templates", templates);
            // Each badge ref adds one template. It is added with a null name so the component
            // assigns the slot name, and the order follows printInfo's refs.
            BRef[] refs = printInfo.getBadges().getRefs();
            for (int i=0; i<refs.length;i++)
            {
                templates.add(null, getTemplateForBadge(refs[i]));
            }
            // The component tree is converted to an oBIX object for the invoke, and the printer's
            // reply is not inspected.
            Obj obj = EntsecObixUtil.getObj(sendObject);
            Uri uri = new Uri("/obix/asureID/printer/");
            client.obixInvoke(uri, obj);
            return;
        }
        throw new Exception("ObixClient is not available for printing");
    }

    @Override
    public void doPing() throws Exception {
        try
        {
            // Resolution failures map to distinct ping messages: an unresolvable ord, a null ord,
            // and any other failure, such as the target not being an ObixClient.
            BObixClient client = (BObixClient) getObixClientOrd().get();
            if (confirmAttached(client))
            {
                pingOk();
            }
            else
            {
                pingFail("ObixClient is down");
            }
        }
        catch (UnresolvedException ue)
        {
            pingFail("ObixClient cannot be resolved:"+getObixClientOrd());
        }
        catch (NullOrdException ne)
        {
            pingFail("ObixClient has not been identified.");
        }
        catch (Exception e)
        {
            pingFail("ObixClient is not setup correctly:"+getObixClientOrd());
            e.printStackTrace();
        }
    }

    /**
     * Shared guard for every remote call in this class. A detached client gets one ping and one
     * fixed wait before its state is checked a second time.
     */
    public boolean confirmAttached(BObixClient client)
    {
        // Only the attached state counts as usable; any other state goes through the
        // ping-and-recheck path.
        boolean ok = client.getState() == BObixState.attached;
        if (!ok)
        {
            // Force a ping and wait for the client to cycle
            client.doPing();
            try
            {
                // This sleep blocks the caller for about a second each time the client is found
                // detached. An interrupt during the wait is only printed, and the state is still
                // rechecked.
                Thread.sleep(1000);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Checked once only: if the client has not reached attached within that second, false
            // is returned and the caller reports the client as unavailable.
            ok = client.getState() == BObixState.attached;
        }
        return ok;
    }

    /**
     * Serializes captures on this device. The capturing flag lets callers that find a capture
     * already running fail instead of waiting for the lock.
     */
    Object captureLock = new Object();

    boolean capturing = false;

}
