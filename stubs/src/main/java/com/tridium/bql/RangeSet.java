/* Host stand-in: ranges of a field's values. */
package com.tridium.bql;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.baja.nre.util.SortUtil;

public class RangeSet
{
  public RangeSet(Range... ranges) { this.ranges.addAll(Arrays.asList(ranges)); }

  /** One range open at both ends. */
  public boolean isAll() { return ranges.size() == 1 && ranges.get(0).min == null && ranges.get(0).max == null; }

  public void sort() { ranges.sort((a, b) -> SortUtil.compare(a.min, b.min)); }

  public int getCount() { return ranges.size(); }
  public Range getRange(int i) { return ranges.get(i); }

  private final List<Range> ranges = new ArrayList<>();
}
