/*
 * Wraps a response control received from the server and reads the change type out of its
 * BER-encoded value; the id, criticality and bytes are returned as given.
 */
package com.norderio.ldapDriver.spec;

import javax.naming.ldap.Control;

/** The entry change notification a persistent search returns with an entry: SEQUENCE { changeType ENUMERATED, ... }. */
public class EntryChangeResponseControl
  implements Control
{
  public EntryChangeResponseControl(String id, boolean critical, byte[] value)
  {
    this.id = id;
    this.critical = critical;
    this.value = value;
  }

  /** 1 add, 2 delete, 4 modify, 8 modify DN. */
  public int getChangeType()
  {
    // Reads byte 3 as the count of changeType bytes and folds the bytes from 4 on, big-endian. For
    // example, the value 30 03 0A 01 04 has count 1 and gives 4, a modify.
    int type = 0;
    for (int i = 0; i < value[3]; i++) type = (type << 8) | (value[4 + i] & 0xFF);
    return type;
  }

  public String getID() { return id; }
  public boolean isCritical() { return critical; }
  public byte[] getEncodedValue() { return value; }

  private final String id;
  private final boolean critical;
  private final byte[] value;
}
