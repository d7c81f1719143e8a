/* Host stand-in: a station user with a password, roles and mixins. */
package javax.baja.user;

import javax.baja.security.BPassword;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BUser
  extends BComponent
  implements javax.baja.sys.Context
{
  public static final Property fullName = newProperty(0, "", null);
  public String getFullName() { return getString(fullName); }
  public void setFullName(String v) { setString(fullName, v, null); }

  public static final Property email = newProperty(0, "", null);
  public String getEmail() { return getString(email); }
  public void setEmail(String v) { setString(email, v, null); }

  public static final Property enabled = newProperty(0, true, null);
  public boolean getEnabled() { return getBoolean(enabled); }

  public static final Property password = newProperty(Flags.HIDDEN, BPassword.DEFAULT, null);
  public BPassword getPassword() { return (BPassword)get(password); }
  public void setPassword(BPassword v) { set(password, v, null); }

  /** Names of the user's roles, separated by commas. */
  public static final Property roles = newProperty(0, "", null);
  public String getRoles() { return getString(roles); }
  public void setRoles(String v) { setString(roles, v, null); }

  public String getUsername() { return getName(); }

  /** A user is the context of the work done as that user. */
  public BUser getUser() { return this; }
  public javax.baja.sys.BFacets getFacets() { return javax.baja.sys.BFacets.NULL; }

  /** The user's mixin of the type, or null. */
  public BValue getMixIn(Type t)
  {
    for (BComponent c : getChildComponents()) if (c.getType().is(t)) return c;
    return null;
  }

  public static final Type TYPE = Sys.loadType(BUser.class);
  public Type getType() { return TYPE; }
}
