/*
 * Duplicates every byte written into a second debug stream, always writing to the wrapped stream
 * first.
 */
package com.vmware.boot.factories;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class DebugOutputStream extends FilterOutputStream {

	private OutputStream debugOut;
	
	public DebugOutputStream(OutputStream out, OutputStream debugOut) {
		super(out);
		this.debugOut = debugOut;
	}

	@Override
	public void write(int b) throws IOException {
		super.write(b);
		debugOut.write(b);
	}

	@Override
	public void write(byte[] b) throws IOException {
		out.write(b);
		debugOut.write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		// Writes to out directly because FilterOutputStream's version sends each byte through the
		// overridden write(int), which would copy it to debugOut twice.
		out.write(b, off, len);
		debugOut.write(b, off, len);
	}
	
}
