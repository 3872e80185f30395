package com.vmware.boot.factories;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies every byte read from the wrapped stream onto debugOut, once and in order.
 */
class DebugInputStream extends FilterInputStream {

	private OutputStream debugOut;

	/**
	 * debugOut is written on each read and never closed by this class.
	 */
	public DebugInputStream(InputStream in, OutputStream debugOut) {
		super(in);
		this.debugOut = debugOut;
	}

	@Override
	public int read() throws IOException {
		int b = super.read();
		// -1 marks end of stream, not a byte, so it is never copied.
		if(b != -1) {
			debugOut.write(b);
		}
		return b;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int n = super.read(b, off, len);
		// n is -1 at end of stream; only bytes actually stored are copied.
		if(n > 0) {
			debugOut.write(b, off, n);
		}
		return n;
	}

}
