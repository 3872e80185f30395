/*
 * Opens a plain TCP connection on construction and returns its streams wrapped in debug streams
 * that also receive System.out.
 */
package com.vmware.boot.factories;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class ProxyPlainSocket extends Socket {

	public ProxyPlainSocket(String host, int port) throws IOException {
		super(host, port);
	}
	
	@Override
	public InputStream getInputStream() throws IOException {
		InputStream in = super.getInputStream();
		return new DebugInputStream(in, System.out);
	}
	
	@Override
	public OutputStream getOutputStream() throws IOException {
		OutputStream out = super.getOutputStream();
		// Each call builds a new wrapper around the same socket stream.
		return new DebugOutputStream(out, System.out);
	}

}
