/*
 * The peer thread reads exactly four bytes, replies and closes its socket. Meanwhile System.out is
 * swapped for a buffer while a ProxyPlainSocket sends and reads, and the buffer must then hold the
 * sent bytes followed by the received ones.
 */
package com.vmware.boot.factories;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/**
 * Talks to a loopback server and checks what the socket echoed to System.out.
 */
public class ProxyPlainSocketTest {

	@Test
	public void echoesSentAndReceivedBytesOnce() throws Exception {
		PrintStream original = System.out;
		ByteArrayOutputStream echoed = new ByteArrayOutputStream();
		try (ServerSocket server = new ServerSocket(0)) {
			Thread peer = new Thread(() -> {
				try (Socket s = server.accept()) {
					new DataInputStream(s.getInputStream()).readFully(new byte[4]);
					s.getOutputStream().write("PONG back".getBytes());
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
			peer.start();
			// Swapped only after the peer has started, and restored in finally so later code keeps
			// the real console.
			System.setOut(new PrintStream(echoed));
			try (Socket s = new ProxyPlainSocket("localhost", server.getLocalPort())) {
				s.getOutputStream().write("ping".getBytes());
				InputStream in = s.getInputStream();
				assertEquals('P', in.read());
				byte[] buf = new byte[64];
				int got = 0;
				// One single-byte read plus 8 bytes from array reads covers all 9 bytes of "PONG
				// back".
				while (got < 8) {
					got += in.read(buf, got, buf.length - got);
				}
				assertEquals(-1, in.read(buf));
				assertEquals(-1, in.read());
			} finally {
				System.out.flush();
				System.setOut(original);
			}
			peer.join();
		}
		assertEquals("pingPONG back", echoed.toString());
	}

}
