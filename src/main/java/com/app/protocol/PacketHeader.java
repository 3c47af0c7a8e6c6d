/*
 * Builds a fixed 44-byte header: magic, command and length go in as ints at offsets 0, 4 and 8 via
 * ByteUtils.writeInt, then 32 payload bytes that nothing here sets, so they stay zero.
 */
package com.app.protocol;

import com.app.crypto.ByteUtils;

public final class PacketHeader
{
    private int magic;
    private int command;
    private int length;
    private byte[] payload = new byte[32];
    
    public PacketHeader(int command, int length)
    {
        magic = 0x4A53534A;
        this.command = command;
        this.length = length;
        for(int k = 0; k < 32; k++)
            payload[k] = 0;

    }

    public final int toBytes(byte buffer[])
    {
        ByteUtils.writeInt(magic, buffer, 0);
        ByteUtils.writeInt(command, buffer, 4);
        ByteUtils.writeInt(length, buffer, 8);
        System.arraycopy(payload, 0, buffer, 12, 32);
        // The buffer needs room for at least 44 bytes, which is 12 bytes of ints plus the 32
        // payload bytes.
        return 44;
    }
}
