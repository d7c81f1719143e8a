package com.norderio.isom;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.example.TestStation;

import java.io.FileInputStream;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.security.KeyStore;

import javax.baja.sys.Sys;
import javax.baja.web.BWebService;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.jupiter.api.Test;

/** E1: the ISOM REST servlet of the example station over HTTPS on loopback; its licence check refuses. */
class ISOMServletTest
{
  private HttpClient client;
  private String https, http;

  @Test void licenceCheckRefusesOverHttpsAndHttp() throws Exception
  {
    int[] ports = { freePort(), freePort() };
    TestStation.start(s -> { BWebService w = web(s); w.setHttpPort(ports[0]); w.setHttpsPort(ports[1]); });
    https = "https://127.0.0.1:" + ports[1];
    http = "http://127.0.0.1:" + ports[0];
    client = HttpClient.newBuilder().sslContext(trustStation()).build();

    // The station's servlet: its licence check refuses every request.
    assertEquals("Feature is not licensed", call("GET", https + "/ISOM/UserMgmt/CredentialHolders/config", null, null).get("StatusCode"));
    assertEquals("Feature is not licensed", call("POST", https + "/ISOM/UserMgmt/Credentials/config", "application/json", "{}").get("StatusCode"));

    assertEquals("Feature is not licensed", call("GET", http + "/ISOM/UserMgmt/CredentialHolders/config", null, null).get("StatusCode"));
    assertEquals(404, send("GET", https + "/Nothing/UserMgmt/config", null, null).statusCode());
  }

  private JSONObject call(String method, String url, String contentType, String body) throws Exception
  {
    return (JSONObject)JSONValue.parse(send(method, url, contentType, body).body());
  }

  private HttpResponse<String> send(String method, String url, String contentType, String body) throws Exception
  {
    HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(url))
      .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
    if (contentType != null) b.header("Content-Type", contentType);
    return client.send(b.build(), HttpResponse.BodyHandlers.ofString());
  }

  private static BWebService web(javax.baja.sys.BStation s) { return (BWebService)s.get("Services").asComponent().get("WebService"); }

  /** Trusts the self-signed certificate the station made at its first start. */
  private static SSLContext trustStation() throws Exception
  {
    BWebService web = (BWebService)Sys.getService(BWebService.TYPE);
    KeyStore keys = KeyStore.getInstance("PKCS12");
    try (FileInputStream in = new FileInputStream(web.getKeyStore())) { keys.load(in, web.getKeyStorePassword().getValue().toCharArray()); }
    KeyStore trust = KeyStore.getInstance("PKCS12");
    trust.load(null, null);
    trust.setCertificateEntry("station", keys.getCertificate("station"));
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    tmf.init(trust);
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(null, tmf.getTrustManagers(), null);
    return ssl;
  }

  private static int freePort() throws Exception
  {
    try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
  }
}
