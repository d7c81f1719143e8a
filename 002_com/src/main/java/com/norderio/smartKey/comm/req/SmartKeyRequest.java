/*
 * Frames every keypad request and matches its answer. toByteArray lays out the frame around a
 * subclass's data, and processReceive accepts only a reply from the same keypad with the same
 * function code, passing its data bytes to makeResponse. Offsets, overhead and the checksum come
 * from BSmartKeyReceiver, so the two must agree on the frame layout.
 */
package com.norderio.smartKey.comm.req;

import com.norderio.smartKey.comm.BSmartKeyReceiver;
import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.req.IDdfRequest;
import com.tridium.ddf.comm.rsp.IDdfResponse;

import java.util.Arrays;

/**
 * A request to one keypad in the frame BSmartKeyReceiver checks: SOH, source (0 the station, 1 a keypad),
 * keypad address, function code, data length, data, checksum, EOT. A keypad answers with the same
 * address and function code.
 */
public abstract class SmartKeyRequest
  implements IDdfRequest
{
  /**
   * Values of the source byte at offset 1: requests go out with FROM_STATION, and replies must
   * carry FROM_KEYPAD.
   */
  public static final int FROM_STATION = 0;
  public static final int FROM_KEYPAD = 1;

  /**
   * Function codes; a reply's code must equal its request's code.
   */
  public static final int PING = 1;
  public static final int DISCOVER = 2;
  public static final int READ = 3;
  public static final int CONTROL = 4;
  public static final int KEY = 5;
  public static final int DISPLAY = 6;

  protected SmartKeyRequest(int address, int function, byte[] data)
  {
    this.address = address;
    this.function = function;
    this.data = data;
  }

  public int getAddress() { return address; }

  public byte[] toByteArray()
  {
    // The frame is the data plus the fixed overhead bytes; the one length byte holds data counts
    // up to 255.
    byte[] f = new byte[data.length + BSmartKeyReceiver.SKEY_NUM_OVERHEAD_BYTES];
    f[0] = BSmartKeyReceiver.SKEY_SOH;
    f[1] = FROM_STATION;
    // Address and function are cast to a byte; addresses 1 to 127, the range the device id allows,
    // fit unchanged.
    f[BSmartKeyReceiver.SKEY_ID_LOC] = (byte)address;
    f[BSmartKeyReceiver.SKEY_FC_LOC] = (byte)function;
    f[BSmartKeyReceiver.SKEY_LENGTH_LOC] = (byte)data.length;
    System.arraycopy(data, 0, f, BSmartKeyReceiver.SKEY_LENGTH_LOC + 1, data.length);
    // The checksum runs over the whole frame length while its own slot and the EOT slot are still
    // zero.
    f[f.length - 2] = (byte)BSmartKeyReceiver.computeChecksum(f, f.length);
    f[f.length - 1] = BSmartKeyReceiver.SKEY_EOT;
    return f;
  }

  /** The response when the frame comes from the keypad of this address with this function code. */
  public IDdfResponse processReceive(IDdfDataFrame frame)
  {
    byte[] f = frame.getFrameBytes();
    // Any other frame returns null, so it is not taken as this request's answer. The byte
    // comparisons match for addresses up to 127.
    if (f[1] != FROM_KEYPAD || f[BSmartKeyReceiver.SKEY_ID_LOC] != address || f[BSmartKeyReceiver.SKEY_FC_LOC] != function) return null;
    int start = BSmartKeyReceiver.SKEY_LENGTH_LOC + 1;
    // Masks the length byte to read it unsigned, so 0xC8 is 200, not -56. copyOfRange pads with
    // zeros if the frame is shorter than the length says.
    return makeResponse(Arrays.copyOfRange(f, start, start + (0xff & f[BSmartKeyReceiver.SKEY_LENGTH_LOC])));
  }

  /**
   * Receives only the reply's data bytes, already checked against address and function.
   */
  protected abstract IDdfResponse makeResponse(byte[] data);

  private final int address;
  private final int function;
  private final byte[] data;
}
