/* Host stand-in: an Orion database operation failed. */
package com.tridium.orion;

public class OrionException
  extends RuntimeException
{
  public OrionException(String msg) { super(msg); }

  public OrionException(String msg, Throwable cause) { super(msg, cause); }
}
