/* Host stand-in: the platform's brand properties, read from the resource brand.properties. */
package com.tridium.platform.license;

import java.io.InputStream;
import java.util.Properties;

public final class BrandProps
{
  public static synchronized BrandProps getLocalInstance()
  {
    if (local == null) local = new BrandProps();
    return local;
  }

  private BrandProps()
  {
    try (InputStream in = BrandProps.class.getResourceAsStream("/brand.properties"))
    {
      if (in != null) props.load(in);
    }
    catch (Exception ignored) {}
  }

  public String get(String key, String def) { return props.getProperty(key, def); }

  private final Properties props = new Properties();
  private static BrandProps local;
}
