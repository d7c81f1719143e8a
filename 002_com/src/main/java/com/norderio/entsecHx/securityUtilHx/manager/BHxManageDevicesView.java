package com.norderio.entsecHx.securityUtilHx.manager;

import com.tridium.smartTableHx.SaveCommand;
import com.tridium.smartTableHx.SmartCommand;

import java.util.ArrayList;
import java.util.List;

import javax.baja.hx.BHxView;
import javax.baja.hx.HxOp;
import javax.baja.io.HtmlWriter;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BHxManageDevicesView manages the devices of a network or folder in the browser: one row for each
 * child with properties for managers (facet mgrInclude; of a struct, its properties), edited in
 * place with the property's field editor (facet fieldEditor) or as text, and saved by its Save
 * button. Without admin write the table is read only.
 */
public class BHxManageDevicesView
  extends BHxView
{
  public static final BHxManageDevicesView INSTANCE = new BHxManageDevicesView();

  public BHxManageDevicesView()
  {
    registerEvent(save = new SaveCommand(this));
    registerEvent(manage = new ManageDevicesCommand(this));
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHxManageDevicesView.class);

  @Override
  public void write(HxOp op) throws Exception
  {
    BComponent target = (BComponent)op.get();
    if (!target.getPermissions(op).hasOperatorRead()) return;
    if (!target.getPermissions(op).hasAdminWrite()) op.setReadonly(true);
    op.addStyleSheet("module://smartTableHx/rc/smartTable.css");
    HtmlWriter out = op.getHtmlWriter();
    List<String> columns = new ArrayList<>();
    for (BComponent row : rows(target))
      for (String c : columns(row)) if (!columns.contains(c)) columns.add(c);
    out.w("<table class='smartTable'><tr><th>Name</th><th>Status</th>");
    for (String c : columns) out.w("<th>").safe(c).w("</th>");
    out.w("</tr>");
    for (BComponent row : rows(target))
    {
      BValue status = row.get("status");
      out.w("<tr><td>").safe(row.getName()).w("</td><td>").safe(status == null ? "" : status.toString(op)).w("</td>");
      for (String c : columns)
      {
        out.w("<td>");
        if (columns(row).contains(c)) writeCell(op, row, c);
        out.w("</td>");
      }
      out.w("</tr>");
    }
    out.w("</table>");
    if (op.isReadonly()) return;
    for (SmartCommand cmd : getButtonCommands(op))
      out.w("<button type='button' class='smartTableButton'").attr("onclick", cmd.getInvokeCode(op)).w(">").safe(cmd.getLabel()).w("</button>");
  }

  /** Sets each posted value that differs from the row's. */
  @Override
  public BObject save(HxOp op) throws Exception
  {
    BComponent target = (BComponent)op.get();
    if (!target.getPermissions(op).hasAdminWrite()) throw new SecurityException("Cannot save " + target.getName());
    for (BComponent row : rows(target))
      for (String c : columns(row))
      {
        BComplex holder = holder(row, c);
        Property p = holder.getProperty(c.substring(c.lastIndexOf('.') + 1));
        if (Flags.isReadonly(holder, p)) continue;
        BValue old = holder.get(p);
        BHxView editor = editor(row, c);
        BValue value;
        if (editor != null) value = (BValue)editor.save(op.make(row.getName() + "." + c, old));
        else
        {
          String text = op.getFormValue(op.scope(row.getName() + "." + c));
          value = text == null ? old : (BValue)((BSimple)old).decodeFromString(text);
        }
        if (!value.equals(old)) holder.set(p, value, op);
      }
    return target;
  }

  public SmartCommand[] getButtonCommands(HxOp op)
  {
    return new SmartCommand[] { save, manage };
  }

  private void writeCell(HxOp op, BComponent row, String column) throws Exception
  {
    BComplex holder = holder(row, column);
    Property p = holder.getProperty(column.substring(column.lastIndexOf('.') + 1));
    BValue value = holder.get(p);
    BHxView editor = editor(row, column);
    HtmlWriter out = op.getHtmlWriter();
    if (op.isReadonly() || Flags.isReadonly(holder, p)) out.safe(value.toString(op));
    else if (editor != null) editor.write(op.make(row.getName() + "." + column, value));
    else out.w("<input type='text'").attr("name", op.scope(row.getName() + "." + column)).attr("value", ((BSimple)value).encodeToString()).w("/>");
  }

  /** The children with properties for managers. */
  private static List<BComponent> rows(BComponent target)
  {
    List<BComponent> rows = new ArrayList<>();
    for (BComponent kid : target.getChildComponents()) if (!columns(kid).isEmpty()) rows.add(kid);
    return rows;
  }

  /** The row's properties for managers, a struct's as "struct.property". */
  private static List<String> columns(BComponent row)
  {
    List<String> list = new ArrayList<>();
    for (Property p : row.getPropertiesArray())
    {
      BFacets f = row.getSlotFacets(p);
      if (f == null || f.get("mgrInclude") == null) continue;
      BValue v = row.get(p);
      if (v instanceof BSimple) list.add(p.getName());
      else if (v instanceof BComplex)
        for (Property sub : ((BComplex)v).getPropertiesArray()) list.add(p.getName() + "." + sub.getName());
    }
    return list;
  }

  private static BComplex holder(BComponent row, String column)
  {
    int dot = column.indexOf('.');
    return dot < 0 ? row : (BComplex)row.get(column.substring(0, dot));
  }

  /** The field editor its facets name, or null for text. */
  private static BHxView editor(BComponent row, String column)
  {
    BComplex holder = holder(row, column);
    BObject fe = holder.getSlotFacets(holder.getProperty(column.substring(column.indexOf('.') + 1))).get(BFacets.FIELD_EDITOR);
    return fe == null ? null : (BHxView)Sys.getType(fe.toString()).getInstance();
  }

  private final SaveCommand save;
  private final ManageDevicesCommand manage;
}
