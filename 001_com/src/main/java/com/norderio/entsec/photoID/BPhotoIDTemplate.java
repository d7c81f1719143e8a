/*
 * A plain component whose dynamic string slots hold the badge fields;
 * BPhotoIDDevice.getTemplateForBadge fills them in for one badge.
 */
package com.norderio.entsec.photoID;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A badge designer template: its templateName and one string slot per badge field, each holding the
 * entsecref ord of the value printed there (filled in for a badge before printing).
 */
public class BPhotoIDTemplate
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPhotoIDTemplate.class);
}
