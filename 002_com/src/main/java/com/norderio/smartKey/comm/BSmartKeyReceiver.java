package com.norderio.smartKey.comm;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddfSerial.comm.BDdfSerialReceiver;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BSmartKeyReceiver recognizes and validates smartKey frames received on the serial port.
 */
public class BSmartKeyReceiver
        extends BDdfSerialReceiver
{
    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

    //////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BSmartKeyReceiver.class);

    /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    public static final int SKEY_SOH = 1;
    public static final int SKEY_EOT = 4;
    /**
     * The frame layout has SOH at index 0, ID at 2, function code at 3 and data length at 4, with
     * the checksum at size-2 and EOT at size-1. Indexes 0 to 4 plus checksum and EOT make the
     * seven overhead bytes, so a length byte of 3 gives a 10-byte frame.
     */
    public static final int SKEY_NUM_OVERHEAD_BYTES = 7;

    public static final int SKEY_LENGTH_LOC = 4;
    public static final int SKEY_ID_LOC = 2;
    public static final int SKEY_FC_LOC = 3;

    /**
     * Is this the start of a frame
     *
     * @param frameSoFar the frame portion so far
     * @return 0 if this is the start of frame otherwise offset needed to correct to avoid
     *         overreading and consuming actual beginning of message.
     */
    @Override
    public int isStartOfFrame(IDdfDataFrame frameSoFar)
    {
        if (frameSoFar.getFrameSize() > 0)
        {
            byte [] frameBytes = frameSoFar.getFrameBytes();
            if ( frameBytes[0] == SKEY_SOH )
                return 0;
        }
        // Returning 1, which also happens for an empty frame, is the offset the javadoc describes:
        // one byte is dropped and the test repeats until a byte equal to SOH leads.
        return 1;
    }

    /**
     * Check if this is a complete frame
     *
     * @param frameSoFar the frame portion so far
     * @return true if frame is complete
     */
    @Override
    public boolean isCompleteFrame(IDdfDataFrame frameSoFar)
    {
        int frameSize = frameSoFar.getFrameSize();
        byte [] frameBytes = frameSoFar.getFrameBytes();

        // No frame is shorter than the seven overhead bytes, and the length byte at index 4 is
        // read only after this check.
        if( frameSize >= SKEY_NUM_OVERHEAD_BYTES )
        {
            int smartKeyDataLength = 0xff & frameBytes[ SKEY_LENGTH_LOC ];
            int smartKeyFrameSize = smartKeyDataLength + SKEY_NUM_OVERHEAD_BYTES;
            return frameSize >= smartKeyFrameSize;
        }
        return false;
    }

    /**
     * Check if this is a valid frame
     *
     * @param frameSoFar the frame portion so far
     * @return true if frame is a valid frame
     */
    @Override
    public boolean checkFrame(IDdfDataFrame frameSoFar)
    {
        int frameSize = frameSoFar.getFrameSize();
        byte [] frameBytes = frameSoFar.getFrameBytes();

        //---- first, see if the EOT trailer is present...
        if( frameBytes[frameSize - 1] == SKEY_EOT )
        {
            //---- validate the checksum
            final int checksumLoc = frameSoFar.getFrameSize() - 2;
            // The byte is masked to 0..255 so it can compare equal with computeChecksum, which
            // also returns a masked value.
            final int expectedChecksum = 0xff & frameBytes[checksumLoc];

            final int checksum = computeChecksum( frameBytes, frameSoFar.getFrameSize() );
            if( checksum == expectedChecksum )
            {
                return true;
            }
        }



        return false;
    }

    /**
     * Compute the checksum as the low byte of the sum of all bytes before the checksum byte.
     *
     * @param frameBytes the frame bytes
     * @param smartKeyFrameSize the frame size, including checksum and EOT bytes
     * @return checksum
     */
    public static int computeChecksum(byte[] frameBytes, int smartKeyFrameSize )
    {
        // The sum covers every byte before the checksum byte, SOH included, but not the checksum
        // or EOT.
        final int checksumLoc = smartKeyFrameSize - 2;
        int _checksum = 0;
        for(int i = 0; i < checksumLoc; ++i )
        {
            final int value = frameBytes[i];
            _checksum += value;
        }

        // Bytes are summed as signed values, and keeping the low eight bits gives the same result
        // as an unsigned sum. For example, 0x01 + 0xFF (read as -1) gives 0, and 1 + 255 = 256
        // also has a low byte of 0.
        return _checksum & 0xff;
    }
}
