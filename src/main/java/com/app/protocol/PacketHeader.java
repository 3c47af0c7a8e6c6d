package com.app.protocol;

import com.app.crypto.ByteUtils;

public final class PacketHeader
{
    private int magic;
    private int productId;
    private int sequenceNo;
    private byte[] payload = new byte[32];
    
    public PacketHeader(int productId, int sequenceNo)
    {
        magic = 0x4A53534A;
        this.productId = productId;
        this.sequenceNo = sequenceNo;
        for(int k = 0; k < 32; k++)
            payload[k] = 0;

    }

    public final int toBytes(byte buffer[])
    {
        ByteUtils.writeInt(magic, buffer, 0);
        ByteUtils.writeInt(productId, buffer, 4);
        ByteUtils.writeInt(sequenceNo, buffer, 8);
        System.arraycopy(payload, 0, buffer, 12, 32);
        return 44;
    }
}
