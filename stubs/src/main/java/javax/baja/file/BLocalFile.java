/* Host stand-in: a file of the local file system, which is its own store. */
package javax.baja.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BLocalFile
  extends BAbstractFileStore
  implements BIFile
{
  BLocalFile(File file) { this.file = file; }

  public BAbstractFileStore getStore() { return this; }

  public byte[] read() throws IOException { return Files.readAllBytes(file.toPath()); }

  public void write(byte[] bytes) throws IOException
  {
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), bytes);
  }

  public String toString(javax.baja.sys.Context cx) { return file.getPath() + " (" + file.length() + " bytes)"; }

  private final File file;
  public static final Type TYPE = Sys.loadType(BLocalFile.class);
  public Type getType() { return TYPE; }
}
