/* Host stand-in: one agent (view, editor or menu agent) registered on a type through @AgentOn. */
package javax.baja.agent;

import javax.baja.sys.Type;

public class AgentInfo
{
  AgentInfo(Type agentType, boolean preferred, String requiredPermissions)
  {
    this.agentType = agentType;
    this.preferred = preferred;
    this.requiredPermissions = requiredPermissions;
  }

  public Type getAgentType() { return agentType; }
  public String getAgentId() { return agentType.toString(); }
  public boolean isPreferred() { return preferred; }
  /** The permission letters a user needs on the target to be offered the agent. */
  public String getRequiredPermissions() { return requiredPermissions; }
  public String toString() { return getAgentId(); }

  private final Type agentType;
  private final boolean preferred;
  private final String requiredPermissions;
}
