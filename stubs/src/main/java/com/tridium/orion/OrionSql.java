/* Host stand-in: how an Orion property's value is kept in its MariaDB column. */
package com.tridium.orion;

import java.nio.ByteBuffer;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.UUID;

import com.tridium.rdb.aes.BRdbSecuritySettings;

import javax.baja.security.BPassword;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBlob;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDouble;
import javax.baja.sys.BInteger;
import javax.baja.sys.BNumber;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.util.BUuid;

final class OrionSql
{
  /** The column type: uuids BINARY(16), blobs LONGBLOB, times as millis, numbers and booleans natively, others their encoded text. */
  static String columnType(Property p, boolean key)
  {
    BValue d = p.getDefaultValue();
    if (d instanceof BUuid) return "BINARY(16)";
    if (d instanceof BBlob) return "LONGBLOB";
    if (d instanceof BBoolean) return "BOOLEAN";
    if (d instanceof BInteger) return "INT";
    if (d instanceof BAbsTime) return "BIGINT";
    if (d instanceof BNumber) return "DOUBLE";
    return key ? "VARCHAR(255)" : "TEXT";
  }

  static void bind(PreparedStatement ps, int i, BObject v) throws Exception
  {
    if (v instanceof BUuid) ps.setBytes(i, bytes((BUuid)v));
    else if (v instanceof BBlob) ps.setBytes(i, ((BBlob)v).copyBytes());
    else if (v instanceof BBoolean) ps.setBoolean(i, ((BBoolean)v).getBoolean());
    else if (v instanceof BInteger) ps.setInt(i, ((BInteger)v).getInt());
    else if (v instanceof BNumber) ps.setDouble(i, ((BNumber)v).getDouble());
    else if (v instanceof BAbsTime) ps.setLong(i, ((BAbsTime)v).getMillis());
    else ps.setString(i, v == null ? null : ((BSimple)v).encodeToString());
  }

  /** A password is kept encrypted under the database's passkey (where its plain text is known). */
  static void bind(BOrionDatabase db, PreparedStatement ps, int i, BObject v) throws Exception
  {
    if (v instanceof BPassword && ((BPassword)v).getValue() != null) ps.setString(i, db.getRdbms().getRdbSecuritySettings().encrypt(((BPassword)v).getValue()));
    else bind(ps, i, v);
  }

  /** A password decrypted under the passkey; the default one where it does not decrypt under it. */
  static BValue read(BOrionDatabase db, ResultSet rs, String col, Property p) throws Exception
  {
    String s = p.getDefaultValue() instanceof BPassword ? rs.getString(col) : null;
    if (s == null || !s.startsWith(BRdbSecuritySettings.PREFIX)) return read(rs, col, p);
    try { return BPassword.make(db.getRdbms().getRdbSecuritySettings().decrypt(s)); }
    catch (Exception e) { return BPassword.DEFAULT; }
  }

  /** The column's value as the property's kind of value. */
  static BValue read(ResultSet rs, String col, Property p) throws Exception
  {
    BValue d = p.getDefaultValue();
    if (d instanceof BUuid) { byte[] b = rs.getBytes(col); return b == null ? BUuid.NULL : BUuid.make(uuid(b).toString()); }
    if (d instanceof BBlob) return BBlob.make(rs.getBytes(col));
    if (d instanceof BBoolean) return BBoolean.make(rs.getBoolean(col));
    if (d instanceof BInteger) return BInteger.make(rs.getInt(col));
    if (d instanceof BDouble) return BDouble.make(rs.getDouble(col));
    if (d instanceof BAbsTime) return BAbsTime.make(rs.getLong(col));
    String s = rs.getString(col);
    return s == null ? d : (BValue)((BSimple)d).decodeFromString(s);
  }

  private static byte[] bytes(BUuid id)
  {
    if (id.isNull()) return null;
    UUID u = UUID.fromString(id.encodeToString());
    return ByteBuffer.allocate(16).putLong(u.getMostSignificantBits()).putLong(u.getLeastSignificantBits()).array();
  }

  private static UUID uuid(byte[] b)
  {
    ByteBuffer buf = ByteBuffer.wrap(b);
    return new UUID(buf.getLong(), buf.getLong());
  }

  private OrionSql() {}
}
