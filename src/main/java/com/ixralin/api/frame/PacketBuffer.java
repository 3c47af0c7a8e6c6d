package com.ixralin.api.frame;

/**
 * A cloud or box reply handed to the commands: the result code (type) and one slice of the reply
 * bytes.
 */
public class PacketBuffer {
	private final int type;
	private byte[] data;
	private int offset;
	private int length;

	public PacketBuffer(int type) {
		this.type = type;
	}

	/**
	 * Stores the array itself. The reply is bytes offset to offset + length - 1. The type is fixed
	 * at construction, while the slice can be set again.
	 */
	public void setData(byte[] data, int offset, int length) {
		this.data = data;
		this.offset = offset;
		this.length = length;
	}

	public int getType() {
		return type;
	}

	public byte[] getData() {
		return data;
	}

	public int getOffset() {
		return offset;
	}

	public int getLength() {
		return length;
	}
}
