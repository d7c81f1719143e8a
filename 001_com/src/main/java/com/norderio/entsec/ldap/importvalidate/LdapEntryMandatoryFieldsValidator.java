/*
 * Rejects an LDAP user for import when a mandatory column of the step's target table would be left
 * without a value.
 */
package com.norderio.entsec.ldap.importvalidate;

import com.norderio.entsec.ldap.importsteps.LdapImportMakeDatabaseEntry;
import com.norderio.entsec.ldap.importutil.ColumnDetails;
import com.norderio.ldapDriver.BLdapAttributeValuePair;
import com.norderio.ldapDriver.users.BLdapUser;

import java.util.Map;

import javax.baja.naming.SlotPath;
import javax.baja.sys.Property;

/** A user is valid when it holds a value for each attribute mapped to a mandatory column of the step's table. */
public class LdapEntryMandatoryFieldsValidator
  implements ILdapImportEntryValidator
{
  public boolean isValid(BLdapUser user, LdapImportMakeDatabaseEntry step)
  {
    // Only mapping entries whose column details name this table are checked; mappings to other
    // tables are ignored, so a user with no mapped mandatory columns passes.
    String table = step.getDataBaseEntryType().getTypeName();
    for (Map.Entry<String, ColumnDetails> e : step.getLdapEntSecMappingDetails().entrySet())
      for (Property p : step.getMandatoryProperties())
        if (table.equals(e.getValue().getTableName()) && p.getName().equals(e.getValue().getColumnName()))
        {
          // The attribute list is keyed by slot-escaped attribute names, so the mapping key is
          // escaped before the lookup; a missing attribute or a value of only whitespace fails the
          // user at once.
          BLdapAttributeValuePair value = (BLdapAttributeValuePair)user.getAttributeList().get(SlotPath.escape(e.getKey()));
          if (value == null || value.getAttrValue().trim().length() == 0) return false;
        }
    return true;
  }
}
