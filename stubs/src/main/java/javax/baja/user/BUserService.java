/* Host stand-in: the service that holds the station's users; it gives each user the mixins registered on its type. */
package javax.baja.user;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIMixIn;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BUserService
  extends BAbstractService
{
  /** The user of the name, or null. */
  public BUser getUser(String name)
  {
    BValue v = name == null ? null : get(name);
    return v instanceof BUser ? (BUser)v : null;
  }

  public BUser[] getUsers() { return getChildren(BUser.class); }

  public void started() throws Exception
  {
    for (BUser u : getUsers()) addMixIns(u);
  }

  public void added(Property p, Context cx)
  {
    if (get(p) instanceof BUser) addMixIns((BUser)get(p));
  }

  /**
   * Adds to the user each mixin it lacks: a BIMixIn component whose @NiagaraType(agent = @AgentOn)
   * names the user's type or a super type, in a slot named "module_Name".
   */
  static void addMixIns(BUser user)
  {
    for (Class<?> c : Sys.getAgentClasses())
    {
      if (!BIMixIn.class.isAssignableFrom(c) || !BComponent.class.isAssignableFrom(c)) continue;
      Type mixIn = Sys.loadType(c);
      if (!registeredOn(c, user.getType()) || user.getMixIn(mixIn) != null) continue;
      user.add(mixIn.getModuleName() + '_' + mixIn.getTypeName(), (BComponent)mixIn.getInstance());
    }
  }

  private static boolean registeredOn(Class<?> c, Type type)
  {
    for (Type t = type; t != null; t = t.getSuperType())
      for (AgentOn on : c.getAnnotation(NiagaraType.class).agent())
        for (String spec : on.types())
          if (spec.equals(t.toString())) return true;
    return false;
  }

  public static final Type TYPE = Sys.loadType(BUserService.class);
  public Type getType() { return TYPE; }
}
