/* Host stand-in: a module's localized texts, read from the resource lexicon/<module>.properties. */
package javax.baja.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class Lexicon
{
  public static Lexicon make(String module)
  {
    return cache.computeIfAbsent(module, Lexicon::new);
  }

  /** The module's texts; this host has one language, whatever the context. */
  public static Lexicon make(String module, javax.baja.sys.Context cx) { return make(module); }

  public static Lexicon make(Class<?> c) { return make(javax.baja.sys.Sys.getModuleForClass(c).getModuleName()); }

  private Lexicon(String module)
  {
    this.module = module;
    try (InputStream in = Lexicon.class.getResourceAsStream("/lexicon/" + module + ".properties"))
    {
      if (in != null) props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
    }
    catch (Exception ignored) {}
  }

  public String getModuleName() { return module; }

  /** The text of the key, or null when the lexicon lacks it. */
  public String get(String key) { return props.getProperty(key); }

  public String get(String key, String def) { return props.getProperty(key, def); }

  /** The text of the key, or the key itself when the lexicon lacks it. */
  public String getText(String key) { return props.getProperty(key, key); }

  public String getText(String key, Object[] args)
  {
    String text = getText(key);
    return args == null || args.length == 0 ? text : MessageFormat.format(text, args);
  }

  private final String module;
  private final Properties props = new Properties();
  private static final Map<String, Lexicon> cache = new ConcurrentHashMap<>();
}
