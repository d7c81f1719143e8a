/* Host stand-in: an exception whose message is a key of a module's lexicon. */
package javax.baja.sys;

import javax.baja.util.Lexicon;

public class LocalizableRuntimeException
  extends BajaRuntimeException
{
  public LocalizableRuntimeException(String module, String key)
  {
    this(module, key, null);
  }

  public LocalizableRuntimeException(String module, String key, Object[] args)
  {
    super(key);
    this.module = module;
    this.key = key;
    this.args = args;
  }

  public String getKey() { return key; }

  public String getLocalizedMessage()
  {
    return Lexicon.make(module).getText(key, args);
  }

  private final String module;
  private final String key;
  private final Object[] args;
}
