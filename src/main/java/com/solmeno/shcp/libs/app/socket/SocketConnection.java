/*
 * Wraps one TCP socket for sending and reading raw bytes. connect replaces any earlier socket and
 * sets up the streams that the send methods, write and read use, and close tears them down and
 * clears the fields. The send methods lock on this object and flush after each write, while read
 * takes no lock, so one thread can block reading while others send or close.
 */
package com.solmeno.shcp.libs.app.socket;

import android.util.Log;

import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.util.HexUtil;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketConnection {
	private DataInputStream input = null;
	private DataOutputStream output = null;
	private Socket socket = null;
	private BufferedReader reader = null;

	/**
	 * Only logs a failure, so the returned socket may be unconnected and callers must check
	 * isConnected on it.
	 */
	public Socket connect(String addr, int port, int timeOutMs, int readTimeOutMs) {
		Log.w("test", "creatConnect");
		InetSocketAddress address;
		try {
			address = new InetSocketAddress(addr, port);
			if (socket != null) {
				if (!socket.isClosed()) {
					socket.close();
				}
			}
			socket = new Socket();
			// Set before connecting so each later read throws SocketTimeoutException after
			// readTimeOutMs without data.
			socket.setSoTimeout(readTimeOutMs);
			socket.connect(address, timeOutMs);
			input = new DataInputStream(socket.getInputStream());
			output = new DataOutputStream(socket.getOutputStream());
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		} catch (IOException e) {
			Log.w("SocketConnection", e.getMessage());
			Log.w("SocketConnection", e.toString());
			Log.w("SocketConnection", e.getLocalizedMessage());
			e.printStackTrace();
		}
		return socket;
	}

	// 关闭连接
	public void close() {
		try {
			if (socket != null) {
				if (!socket.isClosed()) {
					if (input != null) {
						input.close();
					}
					if (output != null) {
						output.close();
					}
					socket.close();
				}
			}
			// Cleared fields make isConnAlive false and read return 0; if a close throws, the
			// catch skips this and the fields keep their old values.
			input = null;
			output = null;
			socket = null;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 发送数据
	public boolean send(final ShService service, byte[] content) {
		// Shares this lock with sendQuiet so two sends never interleave their bytes; failures post
		// message 158 and the result is always true.
		synchronized (this) {
			try {
				if (content != null && content.length > 0) {
					// isConnected stays true after a socket closes, so writing to a closed socket
					// ends in the IOException branch instead.
					if (socket != null && socket.isConnected()) {
						if (!socket.isOutputShutdown()) {
							StringBuffer str = new StringBuffer();
							for (int i = 0; i < content.length; i++) {
								str.append(String.format("%02x", content[i]));
							}
							write(content);
							output.flush();
							Log.w("SocketConnection", "send ok" + "!" + socket.getRemoteSocketAddress().toString() + "==" + str);
						} else {
							service.postMessage(158, "Socket OutputShutdown");
						}
					} else {
						service.postMessage(158, "Socketclosed");
					}
				}
			} catch (UnsupportedEncodingException e) {
				service.postMessage(158, "Socket UnsupportedEncodingException");
			} catch (java.io.InterruptedIOException e) {
				service.postMessage(158, "Socket InterruptedIOException");
			} catch (IOException e) {
				service.postMessage(158, "Socket IOException");
			}
			return true;
		}
	}

	public boolean sendQuiet(byte[] content) {
		synchronized (this) {
			try {
				if (socket != null && socket.isConnected()) {
					if (!socket.isOutputShutdown()) {
						Log.v("SocketConnection", "send2:" + HexUtil.bytesToHex(content));
						write(content);
						output.flush();
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (java.io.InterruptedIOException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return true;
		}
	}

	/**
	 * Returns the count read, -1 once the peer ends the stream, or 0 when no stream exists; a read
	 * timeout propagates as SocketTimeoutException.
	 */
	public int read(byte[] data) throws IOException {
		Log.w("SocketConnection", "-----------isConnAlive:" + isConnAlive());
		int size = 0;
		// Read once, so a close() on another thread makes the read fail with an IOException.
		DataInputStream input = this.input;
		if (input != null) {
			size = input.read(data);
			Log.w("SocketConnection", "-----------isConnAlive :" + size + "  " + isConnAlive());
		}
		return size;
	}

	/**
	 * Checks local state only, so a peer that has gone away still counts as alive.
	 */
	public boolean isConnAlive() {
		return socket != null && !socket.isClosed() && socket.isConnected() && input != null && !socket.isInputShutdown();
	}

	public void write(final byte[] data) throws IOException {
		if (output != null) {
			output.write(data);
		}
	}
}
