/*
 * An in-memory file store that reports the same permissions, operator read, for every file and
 * every context, whoever asks and whatever file is named.
 */
package com.norderio.entsec.securityUtil;

import javax.baja.file.BFileSpace;
import javax.baja.file.BIFile;
import javax.baja.file.BMemoryFileStore;
import javax.baja.file.FilePath;
import javax.baja.nre.util.ByteBuffer;
import javax.baja.security.BPermissions;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSecMemoryFileStore extends BMemoryFileStore
{

  public BSecMemoryFileStore(BFileSpace space, FilePath path)
  {
    super(space, path);
  }
  
  /**
   * Neither argument is read, so per-file or per-user rules make no difference here.
   */
  public BPermissions getPermissions(BIFile file, Context cx) {

    return BPermissions.operatorRead;
  }
  
////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

  BAbsTime lastModified;
  /**
   * The buffer starts empty when the store is built, and lastModified starts null.
   */
  ByteBuffer buffer = new ByteBuffer();
  
////////////////////////////////////////////////////////////////
/// Type
///////////////////////////////////////////////////////////////
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSecMemoryFileStore.class);
}
