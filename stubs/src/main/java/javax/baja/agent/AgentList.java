/* Host stand-in: the ordered agents on an object; the agents of a type are the classes (mixins aside) whose @NiagaraType(agent = @AgentOn(types)) names it, a super type or an interface. */
package javax.baja.agent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class AgentList
{
  public AgentList() {}

  /** The agents registered on the type and its super types, preferred ones first. */
  public static AgentList make(Type type)
  {
    AgentList list = new AgentList();
    List<String> specs = new ArrayList<>();
    for (Type t = type; t != null; t = t.getSuperType()) specs.add(t.toString());
    for (Class<?> i : interfaces(type.getTypeClass(), new java.util.LinkedHashSet<>()))
      if (i.getSimpleName().startsWith("BI")) specs.add(Sys.loadType(i).toString());
    for (String typeSpec : specs)
      for (Class<?> c : Sys.getAgentClasses())
        if (!javax.baja.sys.BIMixIn.class.isAssignableFrom(c))
        for (AgentOn on : c.getAnnotation(NiagaraType.class).agent())
          for (String spec : on.types())
            if (spec.equals(typeSpec) && list.indexOf(Sys.loadType(c).toString()) < 0)
              list.add(new AgentInfo(Sys.loadType(c), on.defaultAgent() == AgentOn.Preference.PREFERRED, on.requiredPermissions()));
    List<AgentInfo> preferred = new ArrayList<>();
    for (AgentInfo a : list.agents) if (a.isPreferred()) preferred.add(a);
    list.agents.removeAll(preferred);
    list.agents.addAll(0, preferred);
    return list;
  }

  /** The interfaces of the class and its super classes, such as history:IHistory. */
  private static java.util.Set<Class<?>> interfaces(Class<?> c, java.util.Set<Class<?>> found)
  {
    for (; c != null; c = c.getSuperclass())
      for (Class<?> i : c.getInterfaces()) if (found.add(i)) interfaces(i, found);
    return found;
  }

  public int size() { return agents.size(); }
  public AgentInfo get(int i) { return agents.get(i); }
  public void add(AgentInfo a) { agents.add(a); }

  public int indexOf(String agentId)
  {
    for (int i = 0; i < agents.size(); i++) if (agents.get(i).getAgentId().equals(agentId)) return i;
    return -1;
  }

  /** Moves the agent of the id to the front. */
  public void toTop(String agentId)
  {
    int i = indexOf(agentId);
    if (i > 0) agents.add(0, agents.remove(i));
  }

  public AgentList filter(Predicate<AgentInfo> keep)
  {
    AgentList r = new AgentList();
    for (AgentInfo a : agents) if (keep.test(a)) r.add(a);
    return r;
  }

  public String toString() { return agents.toString(); }

  private final List<AgentInfo> agents = new ArrayList<>();
}
