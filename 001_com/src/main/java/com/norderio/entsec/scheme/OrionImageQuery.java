/*
 * Same path parsing as its parent, kept as a separate type for its scheme.
 */
package com.norderio.entsec.scheme;

/**
 * The body of an "orionimage:" query: the uuid of the image, as the first element of its path.
 */
public class OrionImageQuery
  extends EntsecRefQuery
{
  public OrionImageQuery(String body) { super(body); }
}
