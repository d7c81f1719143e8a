package com.norderio.entsec.photoID.asureID;

import com.tridium.orion.BRef;
import com.tridium.orion.OrionSession;
import com.norderio.entsec.access.BAccessControlService;
import com.norderio.entsec.photoID.BIPhotoIDClientDevice;
import com.norderio.entsec.photoID.BPhotoIDDevice;
import com.norderio.entsec.photoID.BPhotoIDDeviceLeaf;
import com.norderio.entsec.photoID.BPhotoIDNetwork;
import com.norderio.entsec.photoID.BPhotoIDPrintInfo;
import com.norderio.entsec.photoID.BPhotoIDTemplate;
import com.norderio.entsec.photoID.obix.BPhotoIDLobbyAgent;
import com.norderio.entsec.photoID.obix.EntsecObixUtil;
import com.norderio.entsec.photoID.orion.BOrionImageFormat;
import com.norderio.entsec.photoID.orion.BPersonPortrait;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.Socket;

import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.naming.SlotPath;
import javax.baja.nre.util.TextUtil;
import javax.baja.obix.io.ObixEncoder;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBlob;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

import obix.Err;
import obix.Obj;
import obix.Str;

/**
 *  This Badge Designer device talks to an AsureID client; a wake up is sent to it over a local socket.
 */
public class BAsureIDClientDevice extends BPhotoIDDevice implements BIPhotoIDClientDevice{

/*+ ------------------------------------------------------------ BEGIN MANAGED SLOTS ------------------------------------------------------------ +*/

////////////////////////////////////////////////////////////////
// Property "key"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code key} property.
   * @see #getKey
   * @see #setKey
   */
  public static final Property key = newProperty(65, "", null);

  /**
   * Get the {@code key} property.
   * @see #key
   */
  public String getKey() { return getString(key); }

  /**
   * Set the {@code key} property.
   * @see #key
   */
  public void setKey(String v) { setString(key, v, null); }

////////////////////////////////////////////////////////////////
// Property "hostName"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code hostName} property.
   * @see #getHostName
   * @see #setHostName
   */
  public static final Property hostName = newProperty(0, "", null);

  /**
   * Get the {@code hostName} property.
   * @see #hostName
   */
  public String getHostName() { return getString(hostName); }

  /**
   * Set the {@code hostName} property.
   * @see #hostName
   */
  public void setHostName(String v) { setString(hostName, v, null); }

////////////////////////////////////////////////////////////////
// Property "entsecAsureIDPort"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code entsecAsureIDPort} property.
   * @see #getEntsecAsureIDPort
   * @see #setEntsecAsureIDPort
   */
  public static final Property entsecAsureIDPort = newProperty(0, 3001, null);

  /**
   * Get the {@code entsecAsureIDPort} property.
   * @see #entsecAsureIDPort
   */
  public int getEntsecAsureIDPort() { return getInt(entsecAsureIDPort); }

  /**
   * Set the {@code entsecAsureIDPort} property.
   * @see #entsecAsureIDPort
   */
  public void setEntsecAsureIDPort(int v) { setInt(entsecAsureIDPort, v, null); }

////////////////////////////////////////////////////////////////
// Property "timeout"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code timeout} property.
   * @see #getTimeout
   * @see #setTimeout
   */
  public static final Property timeout = newProperty(0, BRelTime.makeSeconds(60), null);

  /**
   * Get the {@code timeout} property.
   * @see #timeout
   */
  public BRelTime getTimeout() { return (BRelTime)get(timeout); }

  /**
   * Set the {@code timeout} property.
   * @see #timeout
   */
  public void setTimeout(BRelTime v) { set(timeout, v, null); }

////////////////////////////////////////////////////////////////
// Action "wakeUp"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code wakeUp} action.
   * @see #wakeUp()
   */
  public static final Action wakeUp = newAction(16, null);

  /**
   * Invoke the {@code wakeUp} action.
   * @see #wakeUp
   */
  public void wakeUp() { invoke(wakeUp, null, null); }

////////////////////////////////////////////////////////////////
// Action "giveUp"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code giveUp} action.
   * @see #giveUp(BString parameter)
   */
  public static final Action giveUp = newAction(16, BString.DEFAULT, null);

  /**
   * Invoke the {@code giveUp} action.
   * @see #giveUp
   */
  public void giveUp(BString parameter) { invoke(giveUp, parameter, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BAsureIDClientDevice.class);

/*+ ------------------------------------------------------------ END MANAGED SLOTS ------------------------------------------------------------ +*/

    public String getLicenseAttribute()
    {
        // Same license attribute as BAsureIDDevice.
        return "asureId.limit";
    }

    @Override
    public void photoIDStarted() throws Exception
    {
        super.photoIDStarted();
        lastComm = BAbsTime.now();
    }

    /**
     * Opening the wakeUp action's parameter dialog is what sends the wake up, since doWakeUp does
     * nothing. Any failure is printed and the default parameter is still returned.
     */
    public BValue getActionParameterDefault(Action a)
    {
        try
        {
            if (a == wakeUp)
            {
                wakeUpClient();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return super.getActionParameterDefault(a);
    }

    public void wakeUpClient() throws Exception
    {
        Socket clientSocket = null;
        DataOutputStream outToServer = null;
        InputStreamReader inStreamReader = null;
        BufferedReader inFromServer = null;
        try
        {
            // Leases this component to a depth of 3 before contacting the client.
            lease(3);
            // The client is always reached on this machine, at entsecAsureIDPort, which defaults
            // to 3001.
            clientSocket = new Socket("localhost", getEntsecAsureIDPort());
            outToServer = new DataOutputStream(clientSocket.getOutputStream());
            inStreamReader = new InputStreamReader(clientSocket.getInputStream());
            inFromServer = new BufferedReader(inStreamReader);
            // writeBytes sends the low byte of each char, so the command goes out as a
            // newline-terminated ASCII line.
            outToServer.writeBytes("asureIDClientPush\n");
            outToServer.flush();

            // read the whole reply until the client closes the connection
            StringBuffer replyBuffer = new StringBuffer();
            int r;
            while ((r = inFromServer.read()) != -1)
            {
                char ch = (char)r;
                replyBuffer.append(ch);
            }
            String reply = replyBuffer.toString();

            // The comparison is exact and every character read is kept, so a reply of "OK\n" or "
            // OK" also counts as a failure.
            if (!reply.equals("OK"))
            {
                throw new Exception("Invalid response '" + reply + "'");
            }
        }
        catch (Exception e)
        {
            // Every failure, from a refused connection to a bad reply, goes through the giveUp
            // action with the exception text. The finally block still closes the streams after
            // this return.
            e.printStackTrace();
            giveUp(BString.make(e.toString()));
            return;
        }
        finally
        {
            try
            {
                if (outToServer != null){
                    outToServer.close();
                }
                if (inStreamReader != null){
                    inStreamReader.close();
                }
                if (inFromServer != null){
                    inFromServer.close();
                }
                if (clientSocket != null){
                    clientSocket.close();
                }
            }
            catch (Exception e)
            {
                System.out.println("Error cleaning up Socket for AsureID:");
                e.printStackTrace();
            }
        }
    }
    /**
     *  The wake up itself is sent from getActionParameterDefault, so nothing is left to do here.
     */
    public void doWakeUp() throws Exception
    {
    }

    /**
     *  <p>The AsureID client has not been able to respond.  This could be because it is down.
     *  So set the last communication to the default value.</p><p>If the system is waiting for a response
     *  from the AsureID client then notify that this has failed.</p>
     * @param cause the reason the client could not be reached
     */
    public void doGiveUp(BString cause)
    {
        // Resetting lastComm makes doPing measure staleness from the default time rather than from
        // the last contact.
        updateLastAttempt();
        lastComm = BAbsTime.DEFAULT;
        pingFail("AsureIDClient cannot be reached on last attempt:" + cause);
        // A command waiting in sendCommandAndWaitForResponse is woken with the cause as its
        // exception.
        if (waitingForResponse)
        {
            synchronized (responseMonitor)
            {
                // commException is set before notify so the waiter sees it as soon as it gets the
                // monitor back.
                commException = new Exception( cause.toString());
                responseMonitor.notify();
                waitingForResponse = false;
            }
        }
    }
///////////////////////////////////////////////////////////////////
// Property Handling
/////////////////////////////////////////////////////////////////////

    public void changed(Property p, Context cx)
    {
        super.changed(p, cx);
        if (!isRunning()) return;
    }

    @Override
    public BPhotoIDDeviceLeaf[] discoverDevices()
    {
        return BPhotoIDLobbyAgent.discoverDevices();
    }

/////////////////////////////////////////////////////////////////////
// Client Communication
/////////////////////////////////////////////////////////////////////
    /**
     *  Called when the AsureID client contacts the station. A pending command is handed to the client;
     *  otherwise the incoming object is taken as the response to the last command.
     *
     * @param hostName the client's host name
     * @param incomingObj the object sent by the client
     * @param out the encoder the answer is written to; a component with commandUri and commandData, or an empty component
     */
    public void invoke(String hostName, Obj incomingObj, ObixEncoder out)
    {
        // Each contact from the client refreshes lastComm, which keeps doPing from reporting it
        // stale.
        lastComm = BAbsTime.now();
        // A device that is down is pinged on contact, so its status can recover without waiting
        // for the next ping.
        if (getStatus().isDown())
        {
            ping();
        }
        // hostName always records the host of the most recent caller.
        setHostName(hostName);
        try
        {
            // The client receives commands by calling in. A pending command is handed out once,
            // then cleared, so the client's next call is taken as the response to it.
            if ((requestUri != null) && (requestUri.length() > 0))
            {
                BComponent c = new BComponent();
                c.add("commandUri", BString.make(requestUri));
                // A copy is added so that c does not take the caller's value as its own child.
                c.add("commandData", valueRequest.newCopy());
                requestUri = null;
                valueRequest = null;
                out.encodeFully(OrdTarget.unmounted(c));
            }
            else
            {
                // The empty answer is encoded first. If encoding throws, the incoming object is
                // not stored and the catch path reports the exception instead.
                out.encodeFully(OrdTarget.unmounted(new BComponent()));
                objResponse = incomingObj;
                if (waitingForResponse)
                {
                    synchronized (responseMonitor)
                    {
                        responseMonitor.notify();
                        waitingForResponse = false;
                    }
                }
            }
            // Every successful exchange, whether it hands out a command or takes a response,
            // counts as an attempt and sets the status to ok.
            updateLastAttempt();
            pingOk();
        }
        catch (Exception ee)
        {
            ee.printStackTrace();
            // An encoding failure is handled like giveUp: the status is marked failed and any
            // waiting command gets the exception.
            lastComm = BAbsTime.DEFAULT;
            pingFail("AsureIDClient cannot be reached on last attempt:" + ee);
            if (waitingForResponse)
            {
                synchronized (responseMonitor)
                {
                    commException = ee;
                    responseMonitor.notify();
                    waitingForResponse = false;
                }
            }
        }
   }
    /**
     * Queues one command for the client and blocks until invoke or doGiveUp notifies, or until the
     * timeout passes. Only one command can be outstanding at a time.
     */
    public Obj sendCommandAndWaitForResponse(String uri, BValue commandObj) throws Exception
    {
        Obj myResponse;

        synchronized (responseMonitor)
        {
            // A second caller is refused rather than queued behind the first.
            if (waitingForResponse)
            {
                throw new IllegalStateException("Already waiting on AsureIDClient for another command");
            }
            // The command is stored under the monitor. wait then releases the monitor so invoke
            // and doGiveUp can enter and notify.
            commException = null;
            objResponse = null;
            waitingForResponse = true;
            valueRequest = commandObj;
            requestUri = uri;

            long asureID_Timeout = getTimeout().getMillis();
            // A timeout of 0 ms makes Object.wait block until notified. When the timeout passes
            // without a notify, the pending command is withdrawn and an exception is raised.
            responseMonitor.wait(asureID_Timeout);

            updateLastAttempt();
            // commException is cleared before it is rethrown, so the next command does not see it.
            if (commException != null)
            {
                Exception t = commException;
                commException = null;
                throw t;
            }
            // After a notify this flag is already false. After a timeout it is still true, the
            // pending command is cleared and the wait fails.
            if (waitingForResponse)
            {
                waitingForResponse = false;
                requestUri = null;
                valueRequest = null;
                throw new Exception("AsureIDClient did not respond within the timeout");
            }
            myResponse = objResponse;
            // An oBIX Err is turned into an exception: three spaces become a line break and
            // backslashes become slashes. For example, "Printer offline   at C:\x" gives the
            // message "Printer offline" with the cause "Printer offline\nat C:/x".
            if (myResponse instanceof Err)
            {
                Err err = (Err)myResponse;
                String message = err.getName();
                message = TextUtil.replace(message, "   ", "\n");
                message = TextUtil.replace(message, "\\", "/");
                throw new Exception(TextUtil.split(message, '\n')[0], new Exception(message));
            }
            objResponse = null;
        }
        return myResponse;
    }
/////////////////////////////////////////////////////////////////////

    @Override
    public BOrd doCaptureImage() throws Exception
    {
        // The flag lets a second capture fail at once instead of blocking on captureLock until the
        // first one finishes.
        if (capturing)
        {
            throw new Exception("Capture Window is already in use.");
        }
        synchronized (captureLock)
        {
            capturing = true;
            BPersonPortrait personPortrait;
            try
            {
                Obj invokeValue = sendCommandAndWaitForResponse("/obix/asureID/capture/",BString.make(SlotPath.escape("Default")));
                if (invokeValue != null)
                {
                    if (invokeValue.get("image") instanceof Str)
                    {
                        String hexString = ((Str)invokeValue.get("image")).get();
                        byte[] bytes = EntsecObixUtil.hexStringToByteArray(hexString);
                        // An empty image, or one that cannot be decoded, returns the default ord
                        // and stores no portrait.
                        if ((bytes != null) && (bytes.length != 0))
                        {
                            // Each captured image gets a new id and is stored as a portrait using
                            // the network's default image format. The session is closed even after
                            // the return.
                            BUuid uuid = BUuid.make();
                            BPhotoIDNetwork network = (BPhotoIDNetwork) Sys.getService(BPhotoIDNetwork.TYPE);
                            BAccessControlService service = (BAccessControlService) Sys.getService(BAccessControlService.TYPE);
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

                                return personPortrait.getImageOrd();

                            } finally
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
                            return BOrd.DEFAULT;
                        }
                    }
                    else
                    {
                        throw new Exception("Invalid Response:" + invokeValue.toString());
                    }
                }
                else
                {
                    return BOrd.DEFAULT;
                }

            }
            catch (Exception e)
            {
                // Every failure, including a busy client or an invalid response, is rethrown with
                // this one message and the original as its cause.
                throw new Exception("EntsecAsureID Client is not available for capture image", e);
            }

            finally
            {
                capturing = false;
            }
        }
    }



    /**
     * Discovers the names of the templates in the AsureID client.
     */
    public String[] discoverTemplateNames() throws Exception
    {
        Obj invokeValue;

        // Each child of the response is one template, and its name is the template name; the
        // response order is kept.
        invokeValue = sendCommandAndWaitForResponse("/obix/asureID/templates/", new BComponent());

        Obj[] children = invokeValue.list();
        String[] names = new String[children.length];
        for(int i = 0; i < children.length; i++){
            names[i] = children[i].getName();
        }
        return names;
    }

    /**
     * Discovers one template in the AsureID client by its name.
     */
    public BPhotoIDTemplate discoverTemplate(String templateName) throws Exception
    {
        BPhotoIDTemplate templateComponent;
        Obj template;
        template = sendCommandAndWaitForResponse("/obix/asureID/templates/" + templateName + "/", new BComponent());

        templateComponent = (BPhotoIDTemplate)EntsecObixUtil.getValue(template, new BPhotoIDTemplate());
        return templateComponent;
     }

    @Override
    public void doPrint(BPhotoIDPrintInfo printInfo) throws Exception
    {
        BComponent sendObject = new BComponent();
        BComponent templates = new BComponent();
        sendObject.add("templates", templates);
        BRef[] refs = printInfo.getBadges().getRefs();
        for (int i=0; i<refs.length;i++)
        {
            // Templates are added without a name, one per badge ref and in ref order.
            templates.add(null, getTemplateForBadge(refs[i]));
        }
        // The response is ignored; only an oBIX Err, a give-up or the busy check makes printing
        // fail.
        sendCommandAndWaitForResponse("/obix/asureID/printer/", sendObject);
    }

    @Override
    public void doPing() throws Exception {
        // Without a key the client is never reported up. Within STALE_TIME of the last contact the
        // status is set ok only when no communication error is pending; otherwise it is left
        // unchanged.
        if (getKey().length() == 0){
            pingFail("AsureIDClient has not been identified");
        } else {
            if ( lastComm.delta(BAbsTime.now()).getMillis() > EntsecObixUtil.STALE_TIME.getMillis()){
            pingFail("AsureIDClient is down");
            } else {
                if (commException == null)
                {
                    pingOk();
                }
            }
        }
    }

    public BAbsTime getLastAttempt()
    {
        return lastAttempt;
    }

    public void updateLastAttempt()
    {
        BAbsTime now = BAbsTime.now();
        // When two calls land in the same millisecond, the second is moved 1 ms later, so the
        // value differs from the one before it.
        if (now.equals(lastAttempt))
        {
            lastAttempt = lastAttempt.add(BRelTime.make(1));
        }
        else
        {
            lastAttempt = now;
        }
    }

    Object responseCompleted = new Object();
    Object responseMonitor = new Object();
    Object captureLock = new Object();
    boolean capturing = false;
    boolean waitingForResponse = false;
    Obj objResponse;
    BValue valueRequest;
    String requestUri;
    /**
     * Starts at the default time, so the client counts as stale until photoIDStarted runs or the
     * client first calls in.
     */
    BAbsTime lastComm = BAbsTime.DEFAULT;
    BAbsTime lastAttempt = BAbsTime.DEFAULT;
    Exception commException = null;

}
