package com.app.protocol;

/**
 * A reply from a box or the cloud: the result code and one slice (data, offset, length) of the
 * reply bytes, plus the fields the protocol parsers fill in.
 */
public class Response {
	public int code;
	public byte[] data;
	public int offset;
	public int length;
	public String host;
	public int state;
	public int subDevice;
	public String codeInfo;
	public int resultCode;
	public int encrypted;
	public String userId;
	public int paramId;
	public String sn;
	/** The body text of a 1.x cloud reply; the body bytes are the data slice. */
	public String body;

	public Response() {
	}

	public Response(int code) {
		this.code = code;
	}

	/**
	 * Keeps the caller's array itself; only data[offset, offset + length) belongs to this reply.
	 */
	public void setData(byte[] data, int offset, int length) {
		this.data = data;
		this.offset = offset;
		this.length = length;
	}

	/** As setData, but a length of 0 takes the whole array from offset on. */
	public void parseBody(byte[] data, int offset, int length) {
		// A null array keeps length 0. Example: 10 bytes from offset 4 gives length 6.
		if (length == 0 && data != null)
			length = data.length - offset;
		setData(data, offset, length);
	}

	public byte[] getData() {
		return data;
	}
}
