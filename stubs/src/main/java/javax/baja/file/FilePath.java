/* Host stand-in: the path of a file in a file space. */
package javax.baja.file;

public class FilePath
{
  public FilePath(String path) { this.path = path; }

  public String toString() { return path; }

  private final String path;
}
