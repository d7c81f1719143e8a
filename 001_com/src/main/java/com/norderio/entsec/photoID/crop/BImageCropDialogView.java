/*
 * Workbench view that loads an image file and opens it in the crop dialog. The file's bytes become
 * the image, and the starting paper ratio comes from an imageRatio parameter in the active ord's
 * view query.
 */
package com.norderio.entsec.photoID.crop;

import javax.baja.file.BIFile;
import javax.baja.gx.BImage;
import javax.baja.naming.ViewQuery;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.view.BWbView;

/**
 * View that opens an image file in the crop dialog.
 */
public class BImageCropDialogView
  extends BWbView
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
    
    @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BImageCropDialogView.class);
	  
	  
	  public void doLoadValue(BObject inValue, Context cx) throws Exception
	  {
	    BIFile file = (BIFile)inValue;
	    byte[] buf = file.getStore().read();
	    BImage image = BImage.make(buf);
      BWbShell shell = (BWbShell)getShell();
      ViewQuery viewQuery = shell.getActiveOrdTarget().getViewQuery();
      String imageRatioString = viewQuery.getParameter("imageRatio");
      BPaperRatio ratio = BPaperRatio.DEFAULT;
	    
      // When the parameter is absent, BPaperRatio.DEFAULT is used; otherwise the string is decoded
      // through the default instance.
      if (imageRatioString != null) {
        ratio = (BPaperRatio)ratio.decodeFromString(imageRatioString);
	    }
	    // This view is the dialog's owner, so the dialog is centered on it and takes its shell
	    // from it.
	    BImageCropDialog.dialog(this, image, ratio);
	  }
}
