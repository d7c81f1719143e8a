/* Host stand-in: an oBIX client: reaches an oBIX server's lobby over HTTP (ping) and invokes its operations by posting oBIX XML to their uris. */
package javax.baja.obix.driver;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

import javax.baja.driver.BDevice;
import javax.baja.obix.driver.util.BObixState;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import obix.Obj;
import obix.Uri;
import obix.io.ObixDecoder;
import obix.io.ObixEncoder;

public class BObixClient
  extends BDevice
{
  /** The server's lobby, such as http://127.0.0.1:8085/obix/. */
  public static final Property lobby = newProperty(0, "", null);
  public String getLobby() { return getString(lobby); }
  public void setLobby(String v) { setString(lobby, v, null); }

  public static final Property state = newProperty(Flags.READONLY | Flags.TRANSIENT, BObixState.unattached, null);
  public BObixState getState() { return (BObixState)get(state); }
  public void setState(BObixState v) { set(state, v, null); }

  /** Reads the lobby: attached when the server answers with oBIX. */
  public void doPing()
  {
    try
    {
      send(HttpRequest.newBuilder(URI.create(getLobby())).GET());
      setState(BObixState.attached);
      pingOk();
    }
    catch (Exception e)
    {
      setState(BObixState.unattached);
      pingFail(String.valueOf(e));
    }
  }

  /** Posts the argument to the operation's uri (taken from the lobby's address) and returns the server's answer. */
  public Obj obixInvoke(Uri uri, Obj arg) throws Exception
  {
    return send(HttpRequest.newBuilder(URI.create(getLobby()).resolve(uri.get()))
      .header("Content-Type", "text/xml").POST(HttpRequest.BodyPublishers.ofString(ObixEncoder.toString(arg))));
  }

  private Obj send(HttpRequest.Builder request) throws Exception
  {
    HttpResponse<java.io.InputStream> r = HTTP.send(request.timeout(Duration.ofSeconds(30)).build(), HttpResponse.BodyHandlers.ofInputStream());
    if (r.statusCode() != 200) throw new java.io.IOException("HTTP " + r.statusCode() + " from " + r.uri());
    return ObixDecoder.fromStream(r.body());
  }

  private static final HttpClient HTTP = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();

  public static final Type TYPE = Sys.loadType(BObixClient.class);
  public Type getType() { return TYPE; }
}
