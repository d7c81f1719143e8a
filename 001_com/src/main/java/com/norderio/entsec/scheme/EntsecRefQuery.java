/*
 * Parses an ord query body into a path of names. The subclasses reuse this parsing unchanged for
 * their own schemes.
 */
package com.norderio.entsec.scheme;

import java.util.ArrayList;
import java.util.List;

import javax.baja.naming.OrdQuery;

/**
 * The body of an "entsecref:" query: a path of names separated by '/', such as
 * "/owner/firstName".
 */
public class EntsecRefQuery
  implements OrdQuery
{
  public EntsecRefQuery(String body)
  {
    List<String> names = new ArrayList<>();
    // Empty pieces from leading, trailing or doubled slashes are dropped, so "/owner//firstName/"
    // gives owner then firstName.
    for (String name : body.split("/"))
      if (!name.isEmpty()) names.add(name);
    path = names.toArray(new String[0]);
  }

  public String[] getPath() { return path; }

  private final String[] path;
}
