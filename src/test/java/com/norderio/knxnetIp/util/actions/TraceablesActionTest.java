package com.norderio.knxnetIp.util.actions;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.knxnetIp.util.BIIncludeInTrace;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

import org.junit.jupiter.api.Test;

/** J2: the trace actions walk a tree of traceables (a network, its devices, their points). */
class TraceablesActionTest
{
  public static class BTraceable extends BComponent implements BIIncludeInTrace
  {
    public static final Property includeInTrace = newProperty(0, true, null);
    public boolean getIncludeInTrace() { return getBoolean(includeInTrace); }
    public void setIncludeInTrace(boolean v) { setBoolean(includeInTrace, v, null); }
    public static final Type TYPE = Sys.loadType(BTraceable.class);
    public Type getType() { return TYPE; }
  }

  @Test void excludeAllButChildrenThenIncludeAllOthers() throws Exception
  {
    BTraceable network = new BTraceable(), device1 = new BTraceable(), device2 = new BTraceable();
    BTraceable point1 = new BTraceable(), point2 = new BTraceable();
    BFolder points = new BFolder();
    points.add("Point1", point1);
    device1.add("Points", points);
    device2.add("Point2", point2);
    network.add("Device1", device1);
    network.add("Device2", device2);
    BFolder drivers = new BFolder();
    drivers.add("Network", network);

    new BExcludeAllButChildrenAction().invoke(device1, null);
    assertFalse(network.getIncludeInTrace());
    assertFalse(device2.getIncludeInTrace());
    assertFalse(point2.getIncludeInTrace());
    assertTrue(device1.getIncludeInTrace());
    assertTrue(point1.getIncludeInTrace());

    device1.setIncludeInTrace(false);
    point1.setIncludeInTrace(false);
    new BIncludeAllOtherTraceablesAction().invoke(point2, null);
    for (BTraceable t : new BTraceable[] { network, device1, device2, point1, point2 }) assertTrue(t.getIncludeInTrace());
  }
}
