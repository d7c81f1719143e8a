/*
 * Draws a web page that acts as a virtual keypad for a BIntrusionDisplay. The page has a read-only
 * text area showing the display's lines, four clickable icons for the function keys and a 3×4
 * number pad. Seventeen commands are registered in the constructor: one status poll and sixteen
 * KeyPress commands, each built with its key's label. Write adds a script and a stylesheet and
 * sets the poll to run on page load. It then checks permissions and calls
 * writeVirtualDisplaySetup, which puts each command's invoke code into an onclick handler. Because
 * of that, registration in the constructor must happen before any write.
 */
package com.norderio.intrusionSmartKey.hx;

import com.tridium.smartTableHx.SaveCommand;
import com.norderio.intrusionSmartKey.BIntrusionDisplay;
import com.norderio.intrusionSmartKey.hx.commands.IntrusionDisplayStatusPoll;
import com.norderio.intrusionSmartKey.hx.commands.KeyPress;

import javax.baja.gx.BImage;
import javax.baja.hx.BHxView;
import javax.baja.hx.Command;
import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;
import javax.baja.io.HtmlWriter;
import javax.baja.naming.BOrd;
import javax.baja.security.BPermissions;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  BHxVirtualIntrusionDisplayView renders a virtual intrusion display view for a
 *  BIntrusionDisplay component which is Keypad based SmartKey Device.
 *
 */
public class BHxVirtualIntrusionDisplayView extends BHxView
{
  public static final BHxVirtualIntrusionDisplayView INSTANCE = new BHxVirtualIntrusionDisplayView();

  /**
   * Each field is assigned inside the registerEvent call, so the object that is stored is the same
   * one that is registered. The invoke code written later therefore belongs to a registered
   * command.
   */
  public BHxVirtualIntrusionDisplayView()
  {
    registerEvent(intrusionDisplayStatusPoll =  new IntrusionDisplayStatusPoll(this));
    // f1 to f4 are tied to the check, up, down and undo icons, in that order.
    registerEvent(f1 = new KeyPress(this,"<F1>"));
    registerEvent(f2 = new KeyPress(this,"<F2>"));
    registerEvent(f3 = new KeyPress(this,"<F3>"));
    registerEvent(f4 = new KeyPress(this,"<F4>"));

    registerEvent(n1 = new KeyPress(this,"1"));
    registerEvent(n2 = new KeyPress(this,"2"));
    registerEvent(n3 = new KeyPress(this,"3"));
    registerEvent(n4 = new KeyPress(this,"4"));
    registerEvent(n5 = new KeyPress(this,"5"));
    registerEvent(n6 = new KeyPress(this,"6"));
    registerEvent(n7 = new KeyPress(this,"7"));
    registerEvent(n8 = new KeyPress(this,"8"));
    registerEvent(n9 = new KeyPress(this,"9"));
    registerEvent(n0 = new KeyPress(this,"0"));
    registerEvent(nStar = new KeyPress(this,"*"));
    registerEvent(nPound = new KeyPress(this,"#"));
  }
////////////////////////////////////////////////////////////////
// Attributes/Associations
////////////////////////////////////////////////////////////////

  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BHxVirtualIntrusionDisplayView.class);

  @Override
  public void write(HxOp op) throws Exception
  {
    //Create a URL to a javascript
    BOrd ord = BOrd.make("module://intrusionSmartKeyHx/rc/intrusionSmartKeyHx.js");
    op.addJavaScript(ord);
    op.addStyleSheet("module://smartTableHx/rc/smartTable.css");

    // The poll runs once when the page loads, using its invoke code for this op.
    op.addOnload( intrusionDisplayStatusPoll.getInvokeCode(op) );

    // The target of the op must be a BIntrusionDisplay; any other object makes this cast throw.
    BIntrusionDisplay intrusionDisplay = (BIntrusionDisplay) op.get();

    final HtmlWriter out = op.getHtmlWriter();
    BPermissions permissions = intrusionDisplay.getPermissions(op);
    boolean writable = permissions.hasAdminWrite();
    // The script, stylesheet and onload call were added earlier, so they are still added when the
    // user lacks operator read. In that case no markup is written at all.
    if (!permissions.hasOperatorRead())  return;
    // Without admin write the op is marked read-only, but the full keypad and its handlers are
    // still written.
    if (!writable) op.setReadonly(true);

    writeVirtualDisplaySetup(intrusionDisplay,writable,out,op);
  }


  /**
   * The outer table has a blank spacer cell and then a nested table. Inside it, the left cell
   * holds the text area and the function keys, and the right cell holds the number pad.
   */
  public void writeVirtualDisplaySetup(final BIntrusionDisplay intrusionDisplay,final boolean writable,final HtmlWriter out,final HxOp op) throws Exception
  {
    out.w("<table>");
    out.w("<tr><td class='setup-label'>");
    out.w("&nbsp;&nbsp;&nbsp;&nbsp;");
    out.w("</td>");
    out.w("<td>");
    out.w("<table>");

    out.w("<tr><td>");
    out.w("<table>");


    // display text area
    out.w("<tr><td colspan='4' class='setup-label'>");
    out.w("<textarea ");
    // The display name plus ".status" is scoped by the op and used for both name and id. This
    // keeps the element distinct when more than one display or scope is on a page.
    out.attr("name",op.scope(intrusionDisplay.getName() + ".status"));
    out.attr("id",op.scope(intrusionDisplay.getName() + ".status"));
    out.attr("readonly","readonly");
    out.attr("style","overflow: hidden;");
    out.attr("wrap","off");

    // This exempts the read-only text area from the save command's input registration.
    SaveCommand.exemptInputFromSaveRegistration(out);
    int rows = intrusionDisplay.getRows();
    int columns = intrusionDisplay.getColumns();
    boolean ie = op.getUserAgent().isIE();
    // Browsers other than IE get one row fewer. A display with 4 rows is written as rows='3'
    // outside IE and rows='4' in IE.
    if (!ie) rows--;
    out.w("cols='").w(columns).w("'");
    out.w("rows='").w(rows).w("'");
    out.w(">");

    // The display lines go through safe rather than w, so their text is escaped before it lands
    // inside the text area.
    out.safe(intrusionDisplay.getLines());
    out.w("</textarea>");
    out.w("</td></tr>");

    // function keys
    out.w("<tr>");
    out.w("<td class='setup-label'>");
    out.w("<img ");
    out.attr("id",op.scope(intrusionDisplay.getName() + ".check"));
    out.attr("src",checkIcon);
    out.attr("style", "cursor: pointer");
    out.attr("onclick",f1.getInvokeCode(op));
    out.w("/>");
    out.w("</td>");

    out.w("<td class='setup-label'>");
    out.w("<img ");
    out.attr("id",op.scope(intrusionDisplay.getName() + ".up"));
    out.attr("src",upIcon);
    out.attr("style", "cursor: pointer");
    out.attr("onclick",f2.getInvokeCode(op));
    out.w("/>");
    out.w("</td>");

    out.w("<td class='setup-label'>");
    out.w("<img ");
    out.attr("id",op.scope(intrusionDisplay.getName()+".down"));
    out.attr("src",downIcon);
    out.attr("style", "cursor: pointer");
    out.attr("onclick",f3.getInvokeCode(op));
    out.w("/>");
    out.w("</td>");


    // undo button
    out.w("<td class='setup-label'>");
    // IE gets the undo icon through HxUtil.makeImageJS inside a clickable span. Other browsers get
    // a plain img. The id and onclick are the same in both cases.
    if(op.getUserAgent().isIE())
    {
      out.w("<span ");
      out.attr("id",op.scope(intrusionDisplay.getName() + ".undo") );
      out.attr("style", "cursor: pointer");
      out.attr("onclick",f4.getInvokeCode(op));
      out.w(">");
      HxUtil.makeImageJS(BImage.make(undoIcon), op);
      out.w("</span>");
    }
    else
    {
      out.w("<img ");
      out.attr("id",op.scope(intrusionDisplay.getName() + ".undo"));
      out.attr("src",undoIcon);
      out.attr("style", "cursor: pointer");
      out.attr("onclick",f4.getInvokeCode(op));
      out.w("/>");
    }
    out.w("</td>");


    out.w("</tr>");

    // spacer row
    out.w("<tr>");
    // Four spacer cells match the four function-key columns and the text area's colspan of 4.
    for(int i=0;i<4;i++)
    {
      out.w("<td class='setup-label'>");
      out.w("&nbsp;&nbsp;&nbsp;");
      out.w("&nbsp;&nbsp;&nbsp;");
      out.w("</td>");
    }
    out.w("</tr>");

    // numeric keypad
    out.w("</table>");
    out.w("</td><td>");
    // The keys are laid out in phone order: 1-2-3, 4-5-6, 7-8-9, then *-0-#.
    out.w("<table cellspacing='6'>");
    out.w("<tr>");

    // The smartTableButton class comes from the smartTable stylesheet added in write.
    out.w("<td "); out.attr("class","smartTableButton");
    out.attr("onclick",n1.getInvokeCode(op));
    out.w(">1");
    out.w("</td>");

    out.w("<td "); out.attr("class","smartTableButton");
    out.attr("onclick",n2.getInvokeCode(op));
    out.w(">2");
    out.w("</td>");

    out.w("<td "); out.attr("class","smartTableButton");
    out.attr("onclick",n3.getInvokeCode(op));
    out.w(">3");
    out.w("</td>");


    out.w("</tr><tr>");

    out.w("<td "); out.attr("class","smartTableButton");
    out.attr("onclick",n4.getInvokeCode(op));
    out.w(">4");
    out.w("</td>");

    out.w("<td "); out.attr("class","smartTableButton");
    out.attr("onclick",n5.getInvokeCode(op));
    out.w(">5");
    out.w("</td>");

    out.w("<td "); out.attr("class","smartTableButton");
    out.attr("onclick",n6.getInvokeCode(op));
    out.w(">6");
    out.w("</td>");

    out.w("</tr><tr>");

    out.w("<td "); out.attr("class","smartTableButton");
    out.attr("onclick",n7.getInvokeCode(op));
    out.w(">7");
    out.w("</td>");

    out.w("<td "); out.attr("class","smartTableButton");
    out.attr("onclick",n8.getInvokeCode(op));
    out.w(">8");
    out.w("</td>");

    out.w("<td "); out.attr("class","smartTableButton");
    out.attr("onclick",n9.getInvokeCode(op));
    out.w(">9");
    out.w("</td>");


    out.w("</tr><tr>");

    out.w("<td "); out.attr("class","smartTableButton");
    out.attr("onclick",nStar.getInvokeCode(op));
    out.w(">*");
    out.w("</td>");

    out.w("<td "); out.attr("class","smartTableButton");
    out.attr("onclick",n0.getInvokeCode(op));
    out.w(">0");
    out.w("</td>");

    out.w("<td "); out.attr("class","smartTableButton");
    out.attr("onclick",nPound.getInvokeCode(op));
    out.w(">#");
    out.w("</td>");

    out.w("</tr>");

    out.w("</table>");
    out.w("</td>");
    out.w("</tr>");

    out.w("</table>");
    out.w("</td>");
    out.w("</tr>");

    out.w("</table>");
  }

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

  private static String upIcon = "module://icons/x16/arrowUp.png";
  private static String downIcon = "module://icons/x16/arrowDown.png";
  private static String checkIcon = "module://icons/x16/check.png";
  private static String undoIcon = "module://icons/x16/undo.png";

  /**
   * The command fields belong to each instance, and INSTANCE holds one shared set of them.
   */
  private Command intrusionDisplayStatusPoll;

  private Command f1;
  private Command f2;
  private Command f3;
  private Command f4;

  private Command n1;
  private Command n2;
  private Command n3;
  private Command n4;
  private Command n5;
  private Command n6;
  private Command n7;
  private Command n8;
  private Command n9;
  private Command n0;
  private Command nStar;
  private Command nPound;

}
