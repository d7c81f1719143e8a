/*
 * Registers a singleton web editor as an agent on electronicSignature:SecureStringOverride and
 * names the JavaScript module that draws it. BIFormFactorMini marks it as a small, field-sized
 * editor, and the framework reads its Type, calls getJsInfo and loads that script.
 */
package com.norderio.ps.webeditors;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraSingleton;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BSingleton;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.BIFormFactorMini;
import javax.baja.web.js.BIJavaScript;
import javax.baja.web.js.JsInfo;

@NiagaraSingleton
@NiagaraType(
        agent = @AgentOn(
                types = "electronicSignature:SecureStringOverride"))
public class BSecuredStringOverrideEditor extends BSingleton implements BIJavaScript, BIFormFactorMini
{
    /**
   * The singleton instance
   */
  public static final BSecuredStringOverrideEditor INSTANCE = new BSecuredStringOverrideEditor();

  /**
   * Get the type
   */
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSecuredStringOverrideEditor.class);
  
  @Override
  public JsInfo getJsInfo(Context cx)
  {
    return JS_INFO;
  }
  /**
   * Built once when the class loads and shared by every call, since nothing in it depends on the
   * Context.
   */
  private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/SecuredStringOverrideEditor.js"));
}
