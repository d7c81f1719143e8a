/* Host stand-in: a tuning policy of a network's points: the poll rate group of the points that name it. */
package javax.baja.driver.point;

import javax.baja.driver.util.BPollFrequency;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTuningPolicy
  extends BStruct
{
  /**
   * Only pollFrequency is kept here; Niagara's policy also has minWriteTime, maxWriteTime,
   * staleTime and writeOn flags.
   */
  public static final Property pollFrequency = newProperty(0, BPollFrequency.normal, null);
  public BPollFrequency getPollFrequency() { return (BPollFrequency)get(pollFrequency); }
  public void setPollFrequency(BPollFrequency v) { set(pollFrequency, v, null); }

  public static final Type TYPE = Sys.loadType(BTuningPolicy.class);
  public Type getType() { return TYPE; }
}
