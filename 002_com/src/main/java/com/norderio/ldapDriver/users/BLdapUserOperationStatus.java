/*
 * Defines a frozen enum of six outcomes with ordinals 0 to 5; the private constructor pairs each
 * int with its instance, and error is the default.
 */
package com.norderio.ldapDriver.users;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The outcome of an operation on an LDAP user entry. */
public final class BLdapUserOperationStatus
  extends BFrozenEnum
{
  /**
   * Each int below is the ordinal passed to the instance of the matching name.
   */
  public static final int ERROR = 0;
  public static final int ENTRY_ALREADY_EXISTS = 1;
  public static final int INVALID_DN = 2;
  public static final int NO_SUCH_ATTRIBUTE_SPECIFIED = 3;
  public static final int INVALID_ATTRIBUTES = 4;
  public static final int INVALID_ATTRIBUTE_VALUE = 5;

  public static final BLdapUserOperationStatus error = new BLdapUserOperationStatus(ERROR);
  public static final BLdapUserOperationStatus entryAlreadyExists = new BLdapUserOperationStatus(ENTRY_ALREADY_EXISTS);
  public static final BLdapUserOperationStatus invalidDN = new BLdapUserOperationStatus(INVALID_DN);
  public static final BLdapUserOperationStatus noSuchAttributeSpecified = new BLdapUserOperationStatus(NO_SUCH_ATTRIBUTE_SPECIFIED);
  public static final BLdapUserOperationStatus invalidAttributes = new BLdapUserOperationStatus(INVALID_ATTRIBUTES);
  public static final BLdapUserOperationStatus invalidAttributeValue = new BLdapUserOperationStatus(INVALID_ATTRIBUTE_VALUE);

  /**
   * An unset status reads as error.
   */
  public static final BLdapUserOperationStatus DEFAULT = error;

  /**
   * Private, so these six instances are the only values.
   */
  private BLdapUserOperationStatus(int ordinal) { super(ordinal); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLdapUserOperationStatus.class);
}
