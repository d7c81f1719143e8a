/*
 * A reader component with a readerConfig child that holds readerType; it reports its assignment as
 * the display name of an enclosing access device.
 */
package com.norderio.accessDriver;

import com.norderio.accessDriver.enums.BReaderTypeEnum;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A badge reader of the access network, under its door or its module's points.
 */
public class BAccessReader
  extends BComponent
  implements BIAccessDevice
{
  /** The reader's configuration; its readerType is the validation the reader asks for. */
  public static final Property readerConfig = newProperty(0, readerConfig(), null);
  public BComponent getReaderConfig() { return (BComponent)get(readerConfig); }

  /**
   * Builds the default config each new reader starts with: readerType is readerOnly.
   */
  private static BComponent readerConfig()
  {
    BComponent config = new BComponent();
    config.add("readerType", BReaderTypeEnum.readerOnly);
    return config;
  }

  /** The door or elevator the reader is assigned to (the access device it is under), or "". */
  public String getAssignment()
  {
    // Only the direct parent counts, so a reader placed under a module's points rather than a door
    // or elevator gives "".
    return getParent() instanceof BIAccessDevice ? getParent().getDisplayName(null) : "";
  }

  @Override public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAccessReader.class);
}
