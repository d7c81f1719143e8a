/* Host stand-in: the connection under a fox session, with its channels by name (such as "file"). */
package com.tridium.fox.sys;

import java.util.HashMap;
import java.util.Map;

import javax.baja.sys.BObject;
import javax.baja.sys.Type;

public class FoxConnection
{
  public Channels getChannels() { return channels; }

  public static class Channels
  {
    /** The channel of the name, made of the type when first asked for. */
    public synchronized BObject get(String name, Type type) { return map.computeIfAbsent(name, n -> type.getInstance()); }

    private final Map<String, BObject> map = new HashMap<>();
  }

  private final Channels channels = new Channels();
}
