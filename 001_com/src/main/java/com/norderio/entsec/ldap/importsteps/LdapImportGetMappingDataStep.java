package com.norderio.entsec.ldap.importsteps;

import com.tridium.orion.BOrionObject;
import com.tridium.orion.BRef;
import com.norderio.entsec.access.orion.BPerson;
import com.norderio.entsec.ldap.BLdapAttributeProperties;
import com.norderio.entsec.ldap.importutil.ColumnDetails;
import com.norderio.entsec.ldap.importvalidate.ILdapImportEntryValidator;
import com.norderio.entsec.ldap.importvalidate.LdapEntryMandatoryFieldsValidator;
import com.norderio.ldapDriver.BLdapServer;
import com.norderio.ldapDriver.attributes.BLdapAttributesDeviceExt;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;

/**
 * The purpose of this class is to construct LDAP attribute mapping details from LDAP Network
 * This mapping is required to map the LDAP attributes which are mapped to the Entsec UI pro 
 * database columns on which an import has to happen.
 */
public class LdapImportGetMappingDataStep extends LdapImportStep
{
  /**
   * 
   * Constructor of the object
   * 
   * @param ldServer The network where the import is running
   */
  public LdapImportGetMappingDataStep(BLdapServer ldServer)
  {
    // The server's attribute children supply the mappings that execute reads.
    super(ldServer);
  }

  /**
   * Main logic of the step 
   * @return true if at least one attribute mapping was found, false otherwise
   */
  public boolean execute()
  {
    if (log.isLoggable(Level.FINE))
    {
      log.fine("Entering the step LdapGetMappingDataStep");
    }

    BLdapAttributesDeviceExt attributeList = server.getAttributes();
    // Lease before reading children so the attribute extension's child list is loaded.
    attributeList.lease();
    BLdapAttributeProperties[] attributes =
      (BLdapAttributeProperties[]) attributeList.getChildren(BLdapAttributeProperties.class);

    for (int i = 0; i < attributes.length; i++)
    {
      String columnPath = attributes[i].getMappedORD().encodeToString();
      // Only mappings whose ORD starts with the entsec reference prefix are imported. Attributes
      // mapped anywhere else are skipped.
      if (columnPath.indexOf(VALID_COLUMN_PATH_PREFIX) == 0)
      {
        ColumnDetails details = getColumnDetails(columnPath);
        // Keyed by attribute name, so a repeated name keeps the last mapping. The map is a field
        // and is never cleared, so entries add up across runs.
        attrColMap.put(attributes[i].getAttrName(), details);
      }
    }

    if (log.isLoggable(Level.FINE))
    {
      log.fine("Completed executing the step LdapGetMappingDataStep");
    }
    // False means no attribute maps to an entsec column, so there is nothing to import.
    return (attrColMap.size() > 0);
  }

  public Object getStepData()
  {
    return attrColMap;
  }

  public ILdapImportEntryValidator[] getApplicableValidators()
  {
    return new ILdapImportEntryValidator[] {
      new LdapEntryMandatoryFieldsValidator()
    };
  }

  /* 
   * Resolves the column, table and reference column 
   * from the mapped column path
   */
  private ColumnDetails getColumnDetails(String columnPath)
  {
    // replaceAll removes every occurrence of the prefix, not only the leading one.
    columnPath = columnPath.replaceAll(VALID_COLUMN_PATH_PREFIX, "");

    String tableName = DEFAULT_TABLE_NAME;
    String columnName = "";
    String refColumnName = "";
    String fragments[] = columnPath.split("/");

    // A path made only of slashes splits to an empty array. The result then has an empty column
    // and the default table.
    if (fragments.length >= 1)
    {
      int counter = 0;
      // Fragments are read in path order and the last one becomes the column. For example,
      // "entsec_Badge/number" gives table "Badge" and column "number", unless "number" is a
      // reference property.
      do
      {
        columnName = fragments[counter];
        if (isTableColumn(columnName))
        {
          tableName = getTableName(columnName);
        }
        else if (isTableRefColumn(columnName, tableName))
        {
          refColumnName = columnName;
          tableName = getTableNameFromRef(columnName, tableName);
        }
        counter++;
      }while (counter < fragments.length);
    }
    return new ColumnDetails(columnName, tableName, refColumnName);
  }

  /* 
   * Strips the entsec table prefix from the column name
   * to get the table name
   */
  private String getTableName(String columnName)
  {
    String tableName = DEFAULT_TABLE_NAME;
    if (columnName != null)
    {
      tableName = columnName.replaceAll(ENTSEC_TABLE_NAME_PREFIX, "");
    }
    return tableName;
  }

  /* 
   * Checks whether the column is a reference property
   * of the given table
   */
  private boolean isTableRefColumn(String columnName, String tableName)
  {
    BOrionObject orionObj = null;
    try
    {
      // Any failure, such as an unknown type or a failed cast, counts as not a reference.
      orionObj = (BOrionObject) Sys.getType(ENTSEC_MODULE_PREFIX + tableName).getInstance();
      Property prop = orionObj.getProperty(columnName);

      if (prop != null && prop.getType().equals(BRef.TYPE))
      {
        return true;
      }
    }
    catch (Exception ex)
    {
      // unknown type or column is treated as not a reference
    }
    return false;
  }

  /* 
   * The purpose of this function is to return name 
   * of the table to which the column belongs to 
   */
  private String getTableNameFromRef(String columnName, String tableName)
  {
    String ret = DEFAULT_TABLE_NAME;
    // Not guarded, because this is only called after isTableRefColumn has resolved the same type
    // and property.
    BOrionObject orionObj = (BOrionObject) Sys.getType(ENTSEC_MODULE_PREFIX + tableName).getInstance();
    Property prop = orionObj.getProperty(columnName);
    if (prop != null && prop.getType().equals(BRef.TYPE))
    {
      BRef ref = (BRef) prop.getDefaultValue();
      try
      {
        String typeSpec = ref.getTargetTypeSpec().encodeToString();
        // Turns "entsec:X" into "X", the table the reference points to.
        ret = typeSpec.replace(ENTSEC_MODULE_PREFIX, "");
      }
      catch (IOException e)
      {
        // Wrapped as unchecked, so it propagates out of execute.
        throw new IllegalArgumentException(
          "IO Exception while reading type spec :" + e.getLocalizedMessage());
      }
    }
    return ret;
  }

  private boolean isTableColumn(String columnName)
  {
    return (columnName != null && (columnName.indexOf(ENTSEC_TABLE_NAME_PREFIX) == 0));
  }

  protected Map<String, ColumnDetails> attrColMap = new HashMap<String, ColumnDetails>();

  private static final String ENTSEC_MODULE_PREFIX = "entsec:";

  private static final String VALID_COLUMN_PATH_PREFIX = "entsecref:/owner/";

  private static final String ENTSEC_TABLE_NAME_PREFIX = "entsec_";

  private static final String DEFAULT_TABLE_NAME = BPerson.TYPE.getTypeSpec().getTypeName();
}
