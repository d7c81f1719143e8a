/* Host stand-in: the licence manager of a host that holds no licences: every check refuses. */
package javax.baja.license;

public class LicenseManager
{
  public void checkFeature(String vendor, String feature) throws FeatureNotLicensedException
  {
    // Always throws here; Niagara lets licensed features pass.
    getFeature(vendor, feature).check();
  }

  /** The feature, whose check() refuses. */
  public Feature getFeature(String vendor, String feature)
  {
    return new Feature(vendor, feature);
  }
}
