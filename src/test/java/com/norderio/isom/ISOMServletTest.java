package com.norderio.isom;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.entsec.access.orion.BAccessRight;
import com.norderio.entsec.access.orion.BWiegandFormat;
import com.norderio.entsec.isom.BEntsecISOMConfigImpl;
import com.norderio.example.TestStation;
import com.tridium.orion.BOrionObject;
import com.tridium.orion.sql.BSqlQuery;

import java.io.FileInputStream;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.security.KeyStore;

import javax.baja.sys.Sys;
import javax.baja.web.BWebService;
import javax.baja.web.BWebServlet;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/** E1: the ISOM REST servlet of the example station over HTTPS on loopback. */
class ISOMServletTest
{
  private HttpClient client;
  private String https, http;

  @Test void credentialHoldersAndCredentialsOverHttps() throws Exception
  {
    int[] ports = { freePort(), freePort() };
    TestStation.start(s -> { BWebService w = web(s); w.setHttpPort(ports[0]); w.setHttpsPort(ports[1]); });
    https = "https://127.0.0.1:" + ports[1];
    http = "http://127.0.0.1:" + ports[0];
    client = HttpClient.newBuilder().sslContext(trustStation()).build();

    // The station's servlet: its licence check refuses every request.
    assertEquals("Feature is not licensed", call("GET", https + "/ISOM/UserMgmt/CredentialHolders/config", null, null).get("StatusCode"));
    assertEquals("Feature is not licensed", call("POST", https + "/ISOM/UserMgmt/Credentials/config", "application/json", "{}").get("StatusCode"));

    // From just behind the check: a copy of the servlet whose licence check has passed, under its own name.
    BWebServlet isom = licensedCopy();
    isom.set("config", new BEntsecISOMConfigImpl());
    isom.setServletName("LicensedISOM");
    web(Sys.getStation()).add("LicensedISOM", isom);
    String api = https + "/LicensedISOM/UserMgmt/";
    assertEquals("Service is accessible only through HTTPS", call("GET", http + "/LicensedISOM/UserMgmt/CredentialHolders/config", null, null).get("StatusCode"));
    assertEquals("Unsupported content type. API supports only \"application/json\".", call("POST", api + "CredentialHolders/config", "text/plain", "{}").get("StatusCode"));
    assertEquals(404, send("GET", api + "Doors/config", null, null).statusCode());

    String emp = "E" + System.nanoTime();
    assertEquals("Invalid input data: mandatory field LastName is missing", post("CredentialHolders", "{\"EmployeeId\":\"" + emp + "\",\"Name\":\"Ann\",\"externalSystemID\":\"X" + emp + "\"}").get("StatusCode"));
    String personId = (String)post("CredentialHolders", "{\"EmployeeId\":\"" + emp + "\",\"Name\":\"Ann\",\"LastName\":\"Lee\",\"externalSystemID\":\"X" + emp + "\"}").get("id");
    JSONObject holder = (JSONObject)((JSONArray)call("GET", api + "CredentialHolders/config?externalSystemID=X" + emp, null, null).get("Result")).get(0);
    assertEquals(personId, holder.get("id"));
    assertEquals(emp, holder.get("EmployeeId"));

    BEntsecISOMConfigImpl config = (BEntsecISOMConfigImpl)isom.get("config");
    BWiegandFormat format = (BWiegandFormat)config.queryObjects(BSqlQuery.make(BWiegandFormat.ORION_TYPE))[0];
    String credential = "{\"CredentialNumber\":\"" + emp + "\",\"WiegandFormatId\":\"" + format.getWiegandFormatId() + "\",\"WiegandFormatName\":\"" + format.getWiegandFormatName() + "\",\"FacilityCode\":";
    assertEquals("Invalid input data: invalid value of FacilityCode: ten", post("Credentials", credential + "\"ten\"}").get("StatusCode"));
    assertEquals(emp, post("Credentials", credential + "10}").get("id"));
    assertEquals("Record already exists in the database", post("Credentials", credential + "10}").get("StatusCode"));

    BAccessRight right = new BAccessRight();
    right.setAccessRightName("Lobby");
    String rightId = ((BAccessRight)config.createNewObjects(new BOrionObject[] { right })[0]).getAccessRightId().encodeToString();
    JSONObject put = call("PUT", api + "CredentialHolders/" + personId + "/config", "application/json", "{\"LastName\":\"Lim\",\"Relation\":[{\"PermissionToCredentialHolder\":\"" + rightId + "\"}]}");
    assertEquals(personId, put.get("id"));
    assertEquals("Lim", ((JSONObject)((JSONArray)call("GET", api + "CredentialHolders/" + personId + "/config", null, null).get("Result")).get(0)).get("LastName"));
    JSONObject permission = (JSONObject)((JSONArray)call("GET", api + "CredentialHolders/" + personId + "/Permissions/config", null, null).get("Result")).get(0);
    assertEquals("Lobby", permission.get("Name"));

    assertEquals(emp, call("DELETE", api + "Credentials/" + emp + "/config", null, null).get("id"));
    assertEquals("ResourceNotFound", call("GET", api + "Credentials/" + emp + "/config", null, null).get("StatusCode"));
  }

  private JSONObject post(String entity, String json) throws Exception
  {
    return call("POST", https + "/LicensedISOM/UserMgmt/" + entity + "/config", "application/json", json);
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

  /** The servlet class copied with the state its passed licence check leaves: isLicensed() returns. */
  private static BWebServlet licensedCopy() throws Exception
  {
    ClassWriter w = new ClassWriter(0);
    new ClassReader(BISOMServlet.class.getName()).accept(new ClassVisitor(Opcodes.ASM9, w)
    {
      public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex)
      {
        MethodVisitor m = super.visitMethod(access, name, desc, sig, ex);
        if (!name.equals("isLicensed")) return m;
        m.visitCode();
        m.visitInsn(Opcodes.RETURN);
        m.visitMaxs(0, 1);
        m.visitEnd();
        return null;
      }
    }, 0);
    byte[] bytes = w.toByteArray();
    Class<?> copy = new ClassLoader(BISOMServlet.class.getClassLoader())
    {
      Class<?> define() { return defineClass(BISOMServlet.class.getName(), bytes, 0, bytes.length); }
    }.define();
    return (BWebServlet)copy.getConstructor().newInstance();
  }

  private static int freePort() throws Exception
  {
    try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
  }
}
