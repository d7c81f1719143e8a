/* Host stand-in: the hx field editor of a component name: a list of the names its Workbench picker offers. */
package com.tridium.smartTableHx.fieldeditors;

import com.tridium.workbench.fieldeditors.BComponentNamePickerFE;

import javax.baja.hx.BHxView;
import javax.baja.hx.HxOp;
import javax.baja.io.HtmlWriter;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BHxComponentNamePickerFE
  extends BHxView
{
  public abstract BComponentNamePickerFE getPicker();

  /** A select of the names, the edited one chosen. */
  public void write(HxOp op) throws Exception
  {
    HtmlWriter out = op.getHtmlWriter();
    String value = op.get().toString();
    out.w("<select").attr("name", op.scope("name")).w(op.isReadonly() ? " disabled>" : ">").w("<option></option>");
    for (String n : getPicker().getNames())
      out.w("<option").attr("value", n).w(n.equals(value) ? " selected>" : ">").safe(n).w("</option>");
    out.w("</select>");
  }

  /** The chosen name, or the edited one when none was posted. */
  public BObject save(HxOp op) throws Exception
  {
    String v = op.getFormValue(op.scope("name"));
    return v == null ? op.get() : BString.make(v);
  }

  public static final Type TYPE = Sys.loadType(BHxComponentNamePickerFE.class);
}
