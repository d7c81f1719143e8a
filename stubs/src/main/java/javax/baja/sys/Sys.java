/* Host stand-in: the type registry (module:Name, modules mapped to package roots by modules.properties), the running stations and their services. */
package javax.baja.sys;

import java.io.File;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class Sys
{
  public static Type loadType(Class<?> c)
  {
    Type t = types.get(c);
    if (t != null) return t;
    synchronized (types)
    {
      t = types.get(c);
      if (t == null)
      {
        t = com.tridium.orion.BIOrionObject.class.isAssignableFrom(c) ? new com.tridium.orion.OrionType(c, moduleOf(c))
          : BComplex.class.isAssignableFrom(c) ? new com.tridium.sys.schema.ComplexType(c, moduleOf(c)) : new Type(c, moduleOf(c));
        types.put(c, t);
        byName.put(t.toString(), t);
      }
      return t;
    }
  }

  /** The type of a spec "module:Name"; its class is found under the module's package roots. */
  public static Type getType(String spec)
  {
    Type t = byName.get(spec);
    if (t != null) return t;
    int colon = spec.indexOf(':');
    if (colon > 0)
    {
      String module = spec.substring(0, colon);
      String file = "B" + spec.substring(colon + 1) + ".class";
      for (String root : modules().getOrDefault(module, new String[0]))
        for (String found : listClasses(root.replace('.', '/')))
        {
          if (!found.endsWith('/' + file)) continue;
          try
          {
            t = loadType(Class.forName(found.substring(0, found.length() - 6).replace('/', '.')));
            if (t.toString().equals(spec)) return t;
          }
          catch (ClassNotFoundException | LinkageError ignored) {}
        }
    }
    throw new BajaRuntimeException("Type not found: " + spec);
  }

////////////////////////////////////////////////////////////////
// Station and services
////////////////////////////////////////////////////////////////

  /** The station whose work the thread does (its actions, start, timers and the threads they start), else the first station. */
  public static BStation getStation()
  {
    // Several stations can run in one VM here, each thread picking its own; a Niagara station VM
    // runs just one station.
    BStation s = current.get();
    return s != null && stations.contains(s) ? s : station;
  }

  /** The station a component is mounted in, or null. */
  public static BStation getStation(BComponent c) { return c == null ? null : c.getStation(); }

  /** Makes the thread do the work of the station (a null station leaves it as it is); returns the one to give back to exit. */
  public static BStation enter(BStation s)
  {
    BStation prev = current.get();
    if (s != null) current.set(s);
    return prev;
  }

  public static void exit(BStation prev) { current.set(prev); }

  public static BModule getModuleForClass(Class<?> c) { return new BModule(moduleOf(c)); }

  public static javax.baja.license.LicenseManager getLicenseManager() { return licenseManager; }

  public static String getStationName()
  {
    BStation s = getStation();
    return s == null ? null : s.getStationName();
  }

  /** The first service of the type in the station's Services. */
  public static BComponent getService(Type type)
  {
    BComponent[] all = getServices(type);
    if (all.length == 0) throw new ServiceNotFoundException(String.valueOf(type));
    return all[0];
  }

  public static BComponent[] getServices(Type type)
  {
    List<BComponent> list = new ArrayList<>();
    BStation station = getStation();
    if (station != null)
    {
      BValue services = station.get("Services");
      if (services instanceof BComponent) collect((BComponent)services, type, list);
    }
    for (BComponent c : registered) if (c.getType().is(type) && c.getStation() == station) list.add(c);
    return list.toArray(new BComponent[0]);
  }

  /** A service mounted outside Services (such as a driver's network), found by type while it runs. */
  public static void registerService(BComponent c) { registered.add(c); }
  public static void unregisterService(BComponent c) { registered.remove(c); }

  private static void collect(BComponent c, Type type, List<BComponent> list)
  {
    for (BComponent kid : c.getChildComponents())
    {
      if (kid.getType().is(type)) list.add(kid);
      collect(kid, type, list);
    }
  }

  /** Starts a station (the first one started is the default): started and descendantsStarted on each component, then stationStarted and atSteadyState. */
  /** True once the thread's station has run its stationStarted callbacks. */
  public static boolean isStationStarted() { return started.contains(getStation()); }

  public static void startStation(BStation s)
  {
    if (station == null) station = s;
    stations.add(s);
    BStation prev = enter(s);
    try
    {
      s.startTree();
      s.callStationStarted();
      started.add(s);
      s.callAtSteadyState();
    }
    finally { exit(prev); }
  }

  /** Stops every station, the last started first. */
  public static void stopStation()
  {
    for (int i = stations.size() - 1; i >= 0; i--)
    {
      BStation s = stations.get(i);
      BStation prev = enter(s);
      try { s.stopTree(); }
      finally { exit(prev); stations.remove(s); started.remove(s); }
    }
    station = null;
  }

////////////////////////////////////////////////////////////////
// Modules
////////////////////////////////////////////////////////////////

  private static synchronized Map<String, String[]> modules()
  {
    if (modules == null)
    {
      Map<String, String[]> m = new LinkedHashMap<>();
      Properties p = new Properties();
      try (InputStream in = Sys.class.getResourceAsStream("/modules.properties"))
      {
        if (in != null) p.load(in);
      }
      catch (Exception ignored) {}
      for (String k : p.stringPropertyNames()) m.put(k, p.getProperty(k).trim().split("\\s*,\\s*"));
      modules = m;
    }
    return modules;
  }

  private static String moduleOf(Class<?> c)
  {
    String name = c.getName();
    String best = "baja";
    int len = -1;
    for (Map.Entry<String, String[]> e : modules().entrySet())
      for (String root : e.getValue())
        if ((name.startsWith(root + '.')) && root.length() > len) { best = e.getKey(); len = root.length(); }
    return best;
  }

  /** Every class of the modules' package roots that registers itself as an agent through @NiagaraType(agent). */
  public static synchronized java.util.List<Class<?>> getAgentClasses()
  {
    if (agentClasses == null)
    {
      List<Class<?>> list = new ArrayList<>();
      for (String[] roots : modules().values())
        for (String root : roots)
          for (String file : listClasses(root.replace('.', '/')))
          {
            try
            {
              Class<?> c = Class.forName(file.substring(0, file.length() - 6).replace('/', '.'), false, Sys.class.getClassLoader());
              javax.baja.nre.annotations.NiagaraType nt = c.getAnnotation(javax.baja.nre.annotations.NiagaraType.class);
              if (nt != null && nt.agent().length > 0) list.add(c);
            }
            catch (ClassNotFoundException | LinkageError ignored) {}
          }
      agentClasses = list;
    }
    return agentClasses;
  }

  private static List<String> listClasses(String root)
  {
    List<String> found = new ArrayList<>();
    try
    {
      Enumeration<URL> urls = Sys.class.getClassLoader().getResources(root);
      while (urls.hasMoreElements())
      {
        URL url = urls.nextElement();
        if ("file".equals(url.getProtocol())) walkAll(new File(url.toURI()), root, found);
        else if ("jar".equals(url.getProtocol()))
        {
          JarFile jar = ((JarURLConnection)url.openConnection()).getJarFile();
          for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); )
          {
            String n = en.nextElement().getName();
            if (n.startsWith(root + '/') && n.endsWith(".class")) found.add(n);
          }
        }
      }
    }
    catch (Exception ignored) {}
    return found;
  }

  private static void walkAll(File dir, String path, List<String> found)
  {
    File[] kids = dir.listFiles();
    if (kids == null) return;
    for (File k : kids)
    {
      if (k.isDirectory()) walkAll(k, path + '/' + k.getName(), found);
      else if (k.getName().endsWith(".class")) found.add(path + '/' + k.getName());
    }
  }

  private static final Map<Class<?>, Type> types = new ConcurrentHashMap<>();
  private static final Map<String, Type> byName = new ConcurrentHashMap<>();
  private static final List<BComponent> registered = new java.util.concurrent.CopyOnWriteArrayList<>();
  private static Map<String, String[]> modules;
  private static List<Class<?>> agentClasses;
  private static volatile BStation station;
  private static final List<BStation> stations = new java.util.concurrent.CopyOnWriteArrayList<>();
  private static final java.util.Set<BStation> started = java.util.concurrent.ConcurrentHashMap.newKeySet();
  private static final InheritableThreadLocal<BStation> current = new InheritableThreadLocal<>();
  private static final javax.baja.license.LicenseManager licenseManager = new javax.baja.license.LicenseManager();

  private Sys() {}
}
