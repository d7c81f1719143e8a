/* Host stand-in: one request to an hx view: its target, user, posted fields and the HTML or JavaScript it answers with. */
package javax.baja.hx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.baja.io.HtmlWriter;
import javax.baja.naming.BOrd;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.user.BUser;
import javax.baja.web.UserAgent;

public class HxOp
  implements Context
{
  public HxOp(BObject target, BOrd ord, BUser user, Map<String, String> form, UserAgent agent)
  {
    this.target = target;
    this.ord = ord;
    this.user = user;
    this.form = form;
    this.agent = agent;
  }

  /** The op of a part of the page: the value, its elements named under the name. */
  public HxOp make(String name, BObject value)
  {
    HxOp op = new HxOp(value, ord, user, form, agent);
    op.out = out;
    op.prefix = scope(name) + ".";
    op.readonly = readonly;
    return op;
  }

  public BObject get() { return target; }
  public BOrd getOrd() { return ord; }
  public BUser getUser() { return user; }
  public BFacets getFacets() { return BFacets.NULL; }
  public HtmlWriter getHtmlWriter() { return out; }
  public UserAgent getUserAgent() { return agent; }

  /** The name of an element of the page. */
  public String scope(String name) { return prefix + name; }

  /** A posted field, or null. */
  public String getFormValue(String name) { return form.get(name); }

  /** The answer must not be cached. */
  public void setDynamic() { dynamic = true; }
  public boolean isDynamic() { return dynamic; }

  public void setReadonly(boolean readonly) { this.readonly = readonly; }
  public boolean isReadonly() { return readonly; }

  public void addJavaScript(BOrd ord) { scripts.add(ord.encodeToString()); }
  public void addStyleSheet(String ord) { styles.add(ord); }
  public void addOnload(String code) { onload.add(code); }

  public List<String> getJavaScripts() { return scripts; }
  public List<String> getStyleSheets() { return styles; }
  public List<String> getOnloads() { return onload; }

  private final BObject target;
  private final BOrd ord;
  private final BUser user;
  private final Map<String, String> form;
  private final UserAgent agent;
  private HtmlWriter out = new HtmlWriter();
  private String prefix = "";
  private final List<String> scripts = new ArrayList<>(), styles = new ArrayList<>(), onload = new ArrayList<>();
  private boolean dynamic, readonly;
}
