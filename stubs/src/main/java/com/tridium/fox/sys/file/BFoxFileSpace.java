/* Host stand-in: the file space of a station reached through a fox file channel; this host's sessions reach the station in this process, so it is its local file system. */
package com.tridium.fox.sys.file;

import java.io.IOException;

import javax.baja.file.BFileSpace;
import javax.baja.file.BFileSystem;
import javax.baja.file.BIFile;
import javax.baja.file.FilePath;

public class BFoxFileSpace
  extends BFileSpace
{
  /**
   * The channel is ignored, though the real space reads files through it.
   */
  public BFoxFileSpace(BFileChannel channel) { super("fox"); }

  public BIFile makeFile(FilePath path) throws IOException { return BFileSystem.INSTANCE.makeFile(path); }
}
