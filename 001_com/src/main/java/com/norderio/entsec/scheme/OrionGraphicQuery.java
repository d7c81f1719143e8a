/*
 * Query type for another scheme that reuses its parent's path parsing unchanged.
 */
package com.norderio.entsec.scheme;

/**
 * The body of an "oriongraphic:" query; the scheme resolves to its base, whatever the body.
 */
public class OrionGraphicQuery
  extends EntsecRefQuery
{
  public OrionGraphicQuery(String body) { super(body); }
}
