/* Host stand-in: a growable buffer of bytes. */
package javax.baja.nre.util;

public class ByteBuffer
  extends java.io.ByteArrayOutputStream
{
}
