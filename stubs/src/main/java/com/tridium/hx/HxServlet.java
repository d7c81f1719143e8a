/*
 * Host stand-in: the web service's ord and module requests. GET /ord?<ord>|view:<module:Type> writes the page of
 * the hx view on the ord's target, for a user given by HTTP basic authentication; POST to it runs the posted
 * event and answers with JavaScript; a JavaScript agent's page comes from WebUi. GET /module/<module>/<path> serves the
 * resource <module>/<path>.
 */
package com.tridium.hx;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.baja.hx.BHxView;
import javax.baja.hx.HxOp;
import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;
import javax.baja.web.UserAgent;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class HxServlet
{
  /** The URL of an ord: a module resource, or the ord's page. */
  public static String toUrl(String ord)
  {
    if (ord.startsWith("module://")) return "/module/" + ord.substring(9);
    return "/ord?" + URLEncoder.encode(ord, StandardCharsets.UTF_8);
  }

  public static void service(HttpServletRequest req, HttpServletResponse res) throws IOException
  {
    if (req.getRequestURI().startsWith("/module/")) { module(req.getRequestURI().substring(8), res); return; }
    String q = req.getQueryString() == null ? "" : URLDecoder.decode(req.getQueryString(), StandardCharsets.UTF_8);
    int at = q.lastIndexOf("|view:");
    if (at < 0) { res.sendError(404, "no view"); return; }
    BUser user = user(req);
    if (user == null)
    {
      res.setHeader("WWW-Authenticate", "Basic realm=\"station\"");
      res.sendError(401);
      return;
    }
    BObject target;
    BHxView view;
    try
    {
      BObject agent = Sys.getType(q.substring(at + 6)).getInstance();
      if (agent instanceof javax.baja.web.js.BIJavaScript) { com.tridium.web.WebUi.page(q.substring(0, at), agent, user, res); return; }
      target = BOrd.make(q.substring(0, at)).get();
      view = (BHxView)agent;
    }
    catch (RuntimeException e) { res.sendError(404, String.valueOf(e.getMessage())); return; }
    Map<String, String> form = new HashMap<>();
    for (Map.Entry<String, String[]> e : req.getParameterMap().entrySet()) form.put(e.getKey(), e.getValue()[0]);
    HxOp op = new HxOp(target, BOrd.make(q.substring(0, at)), user, form, new UserAgent(req.getHeader("User-Agent")));
    try
    {
      boolean post = req.getMethod().equals("POST");
      if (post && !view.process(op)) { res.sendError(404, "no event " + op.getFormValue("hx.event")); return; }
      if (!post) view.write(op);
      if (op.isDynamic()) res.setHeader("Cache-Control", "no-store");
      res.setContentType((post ? "text/javascript" : "text/html") + ";charset=utf-8");
      res.getWriter().write(post ? op.getHtmlWriter().toString() : page(op));
    }
    catch (Exception e) { res.sendError(500, String.valueOf(e.getMessage())); }
  }

  private static String page(HxOp op)
  {
    StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><script src=\"/module/hx/rc/hx.js\"></script>");
    for (String s : op.getJavaScripts()) sb.append("<script src=\"").append(toUrl(s)).append("\"></script>");
    for (String s : op.getStyleSheets()) sb.append("<link rel=\"stylesheet\" href=\"").append(toUrl(s)).append("\">");
    sb.append("</head><body onload=\"").append(javax.baja.io.HtmlWriter.escape(String.join(";", op.getOnloads()))).append("\">");
    return sb.append("<form id=\"hx.form\" onsubmit=\"return false\">").append(op.getHtmlWriter()).append("</form></body></html>").toString();
  }

  /** The user of the request's basic authentication, or null. */
  public static BUser user(HttpServletRequest req)
  {
    String h = req.getHeader("Authorization");
    if (h == null || !h.startsWith("Basic ")) return null;
    String[] np = new String(Base64.getDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
    BUser u = ((BUserService)Sys.getService(BUserService.TYPE)).getUser(np[0]);
    return u != null && np.length == 2 && u.getEnabled() && u.getPassword().validate(np[1]) ? u : null;
  }

  private static void module(String path, HttpServletResponse res) throws IOException
  {
    try (InputStream in = path.contains("..") ? null : HxServlet.class.getResourceAsStream("/" + path))
    {
      if (in == null) { res.sendError(404); return; }
      res.setContentType(path.endsWith(".js") ? "text/javascript" : path.endsWith(".css") ? "text/css" : path.endsWith(".png") ? "image/png" : "application/octet-stream");
      in.transferTo(res.getOutputStream());
    }
  }

  private HxServlet() {}
}
