/* Host stand-in: a style of the PDF export of the web tables. */
package com.tridium.smartTableHx.export;

import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BPdfStyle
  extends BComponent
{
  public static final BIcon ICON = BIcon.std("files/pdf.png");

  public static final Type TYPE = Sys.loadType(BPdfStyle.class);
  public Type getType() { return TYPE; }
}
