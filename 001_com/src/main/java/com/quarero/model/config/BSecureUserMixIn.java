/*
 * A mix-in agent for baja:User that adds a level2AuthenticatorRole string to each user. The role
 * is edited with role-picker field editors in both Workbench and the web editors. The mix-in shows
 * under its user as "E-Signature Role Configuration", and its text form adds the stored role to
 * that label so it can be read at a glance.
 */
package com.quarero.model.config;

import java.util.logging.Logger;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIMixIn;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The agent annotation attaches the mix-in to baja:User, which makes the extra role slot appear on
 * users.
 */
@NiagaraType(agent = @AgentOn(types = "baja:User"))
@NiagaraProperty(
  name = "level2AuthenticatorRole",
  type = "String",
  defaultValue = "",
  facets = { @Facet("BFacets.make(BFacets.FIELD_EDITOR,BString.make(\"wbutil:RoleFE\"))"), @Facet("BFacets.make(BFacets.UX_FIELD_EDITOR,BString.make(\"webEditors:RolesEditor\"))") }
)
public class BSecureUserMixIn
  extends BComponent
  implements BIMixIn
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "level2AuthenticatorRole"

  /**
   * Slot for the <code>level2AuthenticatorRole</code> property.
   * @see #getLevel2AuthenticatorRole
   * @see #setLevel2AuthenticatorRole
   */
  public static final Property level2AuthenticatorRole = newProperty(0, "", BFacets.make(BFacets.make("fieldEditor", BString.make("wbutil:RoleFE")), BFacets.make("uxFieldEditor", BString.make("webEditors:RolesEditor"))));
  
  /**
   * Get the <code>level2AuthenticatorRole</code> property.
   * @see #level2AuthenticatorRole
   */
  public String getLevel2AuthenticatorRole() { return getString(level2AuthenticatorRole); }
  
  /**
   * Set the <code>level2AuthenticatorRole</code> property.
   * @see #level2AuthenticatorRole
   */
  public void setLevel2AuthenticatorRole(String v) { setString(level2AuthenticatorRole, v, null); }
  
  //endregion Property "level2AuthenticatorRole"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BSecureUserMixIn.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public String getDisplayNameInParent(Context cx) {
    // A fixed display name replaces the slot name wherever the mix-in is shown under its parent
    // user.
    return "E-Signature Role Configuration";
  }

  // Adds the stored role text after the fixed label, with no validation or formatting.
  public String toString(Context cx) {
    return "E-Signature Role Configuration: " + this.getLevel2AuthenticatorRole();
  }

  //endregion

  protected static final Logger log = Logger.getLogger("electronicSignature:SecureUserMixIn");

}
