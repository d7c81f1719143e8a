/* Host stand-in: the passkey under which the database keeps its secret columns (password values), encrypted with AES-GCM under a key made from it. */
package com.tridium.rdb.aes;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.baja.security.BPassword;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BRdbSecuritySettings
  extends BComponent
{
  public static final Property passkey = newProperty(0, BPassword.DEFAULT, null);
  public BPassword getPasskey() { return (BPassword)get(passkey); }
  public void setPasskey(BPassword v) { set(passkey, v, null); }

  /** The stored text of the plain text: "aes:" and the Base64 of the IV and cipher text. */
  public String encrypt(String plain) throws Exception
  {
    byte[] iv = new byte[12];
    random.nextBytes(iv);
    Cipher c = cipher(Cipher.ENCRYPT_MODE, iv);
    byte[] data = c.doFinal(plain.getBytes(StandardCharsets.UTF_8));
    return PREFIX + Base64.getEncoder().encodeToString(ByteBuffer.allocate(12 + data.length).put(iv).put(data).array());
  }

  /** The plain text of stored text; throws where it was not encrypted under this passkey. */
  public String decrypt(String stored) throws Exception
  {
    if (!stored.startsWith(PREFIX)) throw new IllegalArgumentException("not encrypted");
    byte[] all = Base64.getDecoder().decode(stored.substring(PREFIX.length()));
    byte[] iv = java.util.Arrays.copyOf(all, 12);
    return new String(cipher(Cipher.DECRYPT_MODE, iv).doFinal(all, 12, all.length - 12), StandardCharsets.UTF_8);
  }

  private Cipher cipher(int mode, byte[] iv) throws Exception
  {
    String key = getPasskey().getValue() == null ? "" : getPasskey().getValue();
    byte[] k = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
    Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
    c.init(mode, new SecretKeySpec(k, "AES"), new GCMParameterSpec(128, iv));
    return c;
  }

  public static final String PREFIX = "aes:";
  private static final SecureRandom random = new SecureRandom();

  public static final Type TYPE = Sys.loadType(BRdbSecuritySettings.class);
  public Type getType() { return TYPE; }
}
