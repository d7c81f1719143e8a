/* Host stand-in: a licensed feature; this host holds no licences, so check() always refuses. */
package javax.baja.license;

public class Feature
{
  Feature(String vendor, String name) { this.vendor = vendor; this.name = name; }

  public String getVendorName() { return vendor; }
  public String getFeatureName() { return name; }

  public void check() throws FeatureNotLicensedException
  {
    // Always refuses here; in Niagara, check passes for a licensed feature.
    throw new FeatureNotLicensedException(vendor + ":" + name);
  }

  /** A feature attribute; an unlicensed feature has none. */
  public String get(String attribute) { return null; }

  /** The attribute names; an unlicensed feature has none. */
  public String[] list() { return new String[0]; }

  private final String vendor;
  private final String name;
}
