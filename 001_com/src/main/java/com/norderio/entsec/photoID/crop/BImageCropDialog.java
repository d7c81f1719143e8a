/*
 * Shows an image in a non-resizable dialog, scaled to fit two thirds of the screen, with a crop
 * pane, a paper-ratio drop-down and a save button. Choosing a ratio fires the ratioChanged action
 * through a link, and that action decodes the drop-down text and resets the crop pane's ratio and
 * layout. Saving happens through the save command or when the window closes. The pane works with
 * files through the local file system or, under a workbench fox session, through the station's
 * file channel.
 */
package com.norderio.entsec.photoID.crop;

import com.tridium.fox.sys.BFoxSession;
import com.tridium.fox.sys.file.BFileChannel;
import com.tridium.fox.sys.file.BFoxFileSpace;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.baja.file.BFileSpace;
import javax.baja.file.BFileSystem;
import javax.baja.gx.BImage;
import javax.baja.gx.BTransform;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BDropDown;
import javax.baja.ui.BFrame;
import javax.baja.ui.BTextDropDown;
import javax.baja.ui.BWidget;
import javax.baja.ui.BWidgetShell;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.event.BWindowEvent;
import javax.baja.ui.list.BList;
import javax.baja.ui.pane.BCanvasPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.util.UiLexicon;
import javax.baja.workbench.BWbShell;

/**
 * A dialog for cropping the image.
 */
public class BImageCropDialog
  extends BDialog
{

////////////////////////////////////////////////////////////////
// Action "ratioChanged"
////////////////////////////////////////////////////////////////
    
/**
 * Slot for the {@code ratioChanged} action.
 * @see com.norderio.entsec.photoID.crop.BImageCropDialog#ratioChanged()
 */
public static final Action ratioChanged = newAction(0,null);
    
    /**
     * Invoke the {@code ratioChanged} action.
     * @see com.norderio.entsec.photoID.crop.BImageCropDialog#ratioChanged
     */
    public void ratioChanged() { invoke(ratioChanged,null,null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
    
    @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BImageCropDialog.class);
  
  
  public void doRatioChanged(Context cx) throws Exception
  {
	  try {
	    String text = dropDown.getText();
	    // Text that fails to decode is dropped by the empty catch before anything is set, so the
	    // pane keeps its previous ratio.
	    BPaperRatio savedRatio = (BPaperRatio)BPaperRatio.DEFAULT.decodeFromString(text);
	    imageCropPane.setPaperRatio(savedRatio);
	    imageCropPane.initRatio();
	    imageCropPane.getCropArea().relayout();
	  } catch(Exception e) {
		  
	  }
  }  
  
  public static BImageCropDialog dialog(BWidget owner, BImage original, BPaperRatio paperRatio)
  {
    // Builds, sizes and centers the dialog on its owner, opens it, and returns it.
    BImageCropDialog d = new BImageCropDialog(owner, original, paperRatio);
    d.setResizable(false);
    d.setBoundsCenteredOnOwner();
    d.setScreenSizeToPreferredSize();
    d.open();
    return d;
  }
  
  public BImageCropDialog(BWidget owner, BImage original)
  {
	  // Starts from BPaperRatio.DEFAULT.
	  this(owner, original, BPaperRatio.DEFAULT);
  }
  public BImageCropDialog(BWidget owner, BImage original, BPaperRatio paperRatio)
  {
    super(owner, "", true);
    
    this.original = original;
    original.sync();
    

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    double screenWidth = screenSize.getWidth();
    double screenHeight= screenSize.getHeight();
    
    // On a 1920x1080 screen the target box is 1267.2x712.8. A 2000x1000 image gives x 0.6336 and y
    // 0.7128, and both take the smaller 0.6336, giving about 1267x634 with the aspect ratio kept.
    // An 800x600 image gives 1.584 and 1.188 and stays at scale 1.
    double dialogWidth = screenWidth * 0.66;
    double dialogHeight = screenHeight * 0.66;
    
    double imageWidth = (double)original.getWidth();
    double imageHeight = (double)original.getHeight();
    double x; double y;
    x = dialogWidth / imageWidth;
    y = dialogHeight / imageHeight;
    // If both x and y exceed 1, the image is shown at full size with no enlargement.
    if (x > 1.0 && y > 1.0) {
    	x = 1;
    	y = 1;
    } else {
        if (x < y)
            y = x;
          else if (x > y)
            x = y;
    }
    BImage scaleBImage = original.transform(BTransform.makeScale(x,y));
    scaleBImage.sync();
    
    BWidget shell = owner.getShell();
    // A workbench shell found from the owner takes precedence over the owner's own shell.
    BWbShell wbShell = BWbShell.getWbShell(owner);
    if (wbShell != null) {
    	shell = wbShell;
    }
    // use the station's file space when running inside a workbench fox session
    BFileSpace fs = BFileSystem.INSTANCE;
    if (shell instanceof BWbShell) {
    	BWbShell wwbShell = (BWbShell)shell;
    	// The active view's current value session is cast to a fox session, and when it is
    	// non-null its file channel backs the file space.
    	BFoxSession foxSession = (BFoxSession)wwbShell.getActiveView().getCurrentValueSession();
    	if (foxSession != null)
    		fs = new BFoxFileSpace((BFileChannel)foxSession.getConnection().getChannels().get("file", BFileChannel.TYPE));
    }
    this.imageCropPane = new BImageCropPane((BWidgetShell)shell, fs);
    this.imageCropPane.setPaperRatio(paperRatio);
    this.imageCropPane.initImage(original, scaleBImage, scaleBImage.getWidth(), scaleBImage.getHeight());
    
    BGridPane pane = new BGridPane(10);

    {
        BTextDropDown dropDown = makeTextDropDown(paperRatio);
        // Each edit of the drop-down value invokes the ratioChanged action, which runs
        // doRatioChanged.
        linkTo("lk0",dropDown, BDropDown.valueModified, ratioChanged);
        pane.add(null, dropDown);
    }
    
    
    pane.add(null, new BButton(new SaveCommand(this)));
    BCanvasPane cp = new BCanvasPane();
    cp.setViewSize(imageCropPane.getViewSize());
    cp.add(null, imageCropPane);
    
    BEdgePane ep = new BEdgePane();
    ep.setCenter(cp);
    ep.setBottom(pane);
    this.setContent(ep);
  }
  
  public BImageCropPane getImageCropPane()
  {
    return this.imageCropPane;
  }
  
  public BTextDropDown makeTextDropDown(BPaperRatio paperRatio)
  {      
    // Also stores the drop-down in the dropDown field, which doRatioChanged reads later.
    dropDown = new BTextDropDown();
    BList list = dropDown.getList();
    boolean inList = false;
    for (int i = 0; i < BPaperRatio.defaults.length; i ++) {
    	String sti = BPaperRatio.defaults[i].encodeToString();
    	list.addItem(sti);
    	if (sti.equals(paperRatio.encodeToString()))
    		inList = true;
    }
    // A ratio that matches no default is appended as one extra entry, so the initial text always
    // appears in the list; a match adds no duplicate.
    if (!inList) {
    	list.addItem(paperRatio.encodeToString());
    }
    dropDown.setText(paperRatio.encodeToString());
    return dropDown;
  }

  @Override
  public void windowClosing(BWindowEvent event) {// save the crop state before the window closes
		try {
			// Save runs before the base closing handling. If save throws, the base call is skipped
			// and the exception is only printed.
			getImageCropPane().save();
			super.windowClosing(event);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
  
  protected BImage original;
  protected BImageCropPane imageCropPane;
  protected BTextDropDown dropDown;

  protected class SaveCommand extends Command
  {
    public SaveCommand(BWidget owner)
    {
      super(owner, UiLexicon.bajaui().module, "commands.save");
    }
  
    public CommandArtifact doInvoke()
      throws Exception
    {
      // The dialog closes only when save returns 1; any other result leaves it open.
      if (getImageCropPane().save() == 1)
      {
        close();
      }
      
      return null;
    }
    
  }

  public static void main(String args[])
  {
    try
    {
      // Standalone launch over a new frame, with the default ratio switched to ratio units. Any
      // failure prints the trace and exits with status 1.
      BFrame f = new BFrame();
        BImage image = BImage.make(BOrd.make("local:|file:/D:/frozen.jpg"));//do full path
        BPaperRatio paperRatio = BPaperRatio.DEFAULT;
        paperRatio.setUnits(BPaperRatioEnum.ratio);
      BImageCropDialog.dialog(f, image, paperRatio);
    }
    catch(Exception e)
    {
      e.printStackTrace();
      System.exit(1);
    }
  }

}
