/*
 * Builds the BER value of a persistent search request control once, in the constructor, and hands
 * it to JNDI through getEncodedValue. The id is the OID constant from LdapDriverConstants.
 */
package com.norderio.ldapDriver.spec;

import com.norderio.ldapDriver.util.LdapDriverConstants;
import com.norderio.ldapDriver.util.LdapDriverUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.naming.ldap.Control;

/** The persistent search request control: SEQUENCE { changeTypes INTEGER, changesOnly BOOLEAN, returnECs BOOLEAN }, BER encoded. */
public class PersistentSearchControl
  implements Control
{
  public PersistentSearchControl(int changeTypes, boolean changesOnly, boolean returnControls, boolean isCritical)
    throws IOException
  {
    this.critical = isCritical;
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    // The change types go in as the integer's bytes from LdapDriverUtil after leftTrim, and their
    // count becomes the INTEGER's length byte.
    byte[] types = LdapDriverUtil.leftTrim(LdapDriverUtil.getBytes(changeTypes));
    body.write(0x02);
    body.write(types.length);
    body.write(types);
    // Each flag is a BOOLEAN, tag 0x01 with length 1, holding 0xFF for true and 0 for false.
    body.write(new byte[] { 0x01, 0x01, (byte)(changesOnly ? 0xFF : 0) });
    body.write(new byte[] { 0x01, 0x01, (byte)(returnControls ? 0xFF : 0) });
    ByteArrayOutputStream seq = new ByteArrayOutputStream();
    seq.write(0x30);
    // Writes the body size as one length byte, the BER short form, after the SEQUENCE tag 0x30.
    // With a one-byte change type the body is 3 + 3 + 3 = 9 bytes, so the value starts 30 09.
    seq.write(body.size());
    body.writeTo(seq);
    value = seq.toByteArray();
  }

  public String getID() { return LdapDriverConstants.LDAP_PERSISTENT_SEARCH_CONTROL_OID; }
  public boolean isCritical() { return critical; }
  public byte[] getEncodedValue() { return value; }

  private final boolean critical;
  private final byte[] value;
}
