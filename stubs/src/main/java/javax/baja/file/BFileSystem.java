/* Host stand-in: the local file system; "^path" names a file under the station's home directory. */
package javax.baja.file;

import java.io.File;

public class BFileSystem
  extends BFileSpace
{
  public static final BFileSystem INSTANCE = new BFileSystem();

  private BFileSystem() { super("file"); }

  /** The station's home directory (the working directory until the station sets it). */
  public void setHome(File home) { this.home = home; }

  public BIFile findFile(FilePath path)
  {
    File f = local(path);
    return f.isFile() ? new BLocalFile(f) : null;
  }

  public BIFile makeFile(FilePath path) { return new BLocalFile(local(path)); }

  private File local(FilePath path)
  {
    String s = path.toString();
    return s.startsWith("^") ? new File(home, s.substring(1)) : new File(s);
  }

  private volatile File home = new File(".");
}
