/*
 * The accept loop in run binds the port, publishes itself in the static fields, and hands each
 * socket to a ConnectionRunnable. That runnable parses the request, maps the path to a file or
 * asset, and writes a whole or ranged body.
 */
package com.valrito.vlcdirectprofree;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;

/**
 * Serves the files this device plays on VLC at http://<device>:4444/<n>, where n is a key of
 * VLCDirect.playedDeviceFiles; only those are served. A value starting with asset:/// is read
 * from the app's assets. Byte ranges are honoured so that VLC can seek. Each connection gets its
 * own thread. The loop ends once running is false and one more connection (the wake-up request)
 * arrives.
 */
class HttpServerThread extends Thread {
	static final int PORT = 4444;
	/**
	 * Set only after a successful bind and cleared in run's finally; volatile so getStatus on
	 * other threads sees the current value.
	 */
	static volatile HttpServerThread runningThread = null;
	static volatile ServerSocket server = null;
	volatile boolean running = true;

	static String getStatus() {
		return server != null ? "listening on " + PORT : "not listening";
	}

	@Override
	public void run() {
		ServerSocket socket = null;
		try {
			// Address reuse must be set before bind to take effect, so a restart can bind while an
			// old socket lingers.
			socket = new ServerSocket();
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(PORT));
		} catch (IOException e) {
			// Another server thread holds the port already; this one ends quietly.
			closeQuietly(socket);
			return;
		}
		server = socket;
		runningThread = this;
		try {
			while (running) {
				Socket client = socket.accept();
				// Checked again after accept: the connection that wakes a stopped loop is closed
				// unserved.
				if (!running) {
					client.close();
					break;
				}
				// A separate thread per client keeps accept free during a long transfer.
				new Thread(new ConnectionRunnable(client)).start();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(socket);
			// Fields are cleared only if they still refer to this thread's objects, so a server
			// started later keeps its entries.
			if (server == socket)
				server = null;
			if (runningThread == this)
				runningThread = null;
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		try {
			if (c != null)
				c.close();
		} catch (IOException e) {
		}
	}

	static class ConnectionRunnable implements Runnable {
		private final Socket client;

		ConnectionRunnable(Socket client) {
			this.client = client;
		}

		public void run() {
			InputStream data = null;
			try {
				// ISO-8859-1 maps each byte to one char, so header bytes pass through unchanged.
				BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
				OutputStream out = client.getOutputStream();
				String requestLine = in.readLine();
				if (requestLine == null)
					return;
				String[] request = requestLine.split(" ");
				String range = null;
				// Headers are read up to the blank line; only Range is kept, matched
				// case-insensitively, with its 6-character prefix removed.
				for (String line = in.readLine(); line != null && line.length() > 0; line = in.readLine())
					if (line.toLowerCase().startsWith("range:"))
						range = line.substring(6).trim();

				Object mapped = null;
				try {
					// "/3" looks up key 3; "/abc" throws NumberFormatException and leaves mapped
					// null, which ends in a 404.
					mapped = VLCDirect.playedDeviceFiles.get(Integer.valueOf(request.length > 1 ? request[1].substring(1) : ""));
				} catch (NumberFormatException e) {
				}
				long length = -1;
				String path = mapped != null ? mapped.toString() : "";
				// Assets are read wholly into memory to learn their length; with no VLCDirect
				// instance, data stays null.
				if (path.startsWith("asset:///")) {
					if (VLCDirect.instance != null) {
						byte[] bytes = readAll(VLCDirect.instance.getAssets().open(path.substring("asset:///".length())));
						data = new ByteArrayInputStream(bytes);
						length = bytes.length;
					}
				} else if (mapped != null) {
					if (path.startsWith("file://"))
						path = path.substring("file://".length());
					File file = new File(path);
					// A missing path or a directory leaves data null.
					if (file.isFile()) {
						data = new FileInputStream(file);
						length = file.length();
					}
				}
				if (data == null) {
					writeHead(out, "404 Not Found", "text/plain", 0, null);
					return;
				}

				long start = 0;
				long end = length - 1;
				String status = "200 OK";
				String contentRange = null;
				if (range != null && range.startsWith("bytes=")) {
					// Only the first range is used. For 1000 bytes: "bytes=100-" gives 100-999,
					// "bytes=100-199" gives 100-199, "bytes=-300" gives 700-999.
					String[] bounds = range.substring(6).split(",")[0].trim().split("-", 2);
					try {
						if (bounds[0].length() == 0) {
							start = Math.max(0, length - Long.parseLong(bounds[1]));
						} else {
							start = Long.parseLong(bounds[0]);
							if (bounds.length > 1 && bounds[1].length() > 0)
								end = Math.min(Long.parseLong(bounds[1]), length - 1);
						}
						// E.g. "bytes=1000-" on 1000 bytes gets 416; any range on an empty file
						// does too.
						if (start >= length || start > end) {
							writeHead(out, "416 Range Not Satisfiable", "text/plain", 0, "bytes */" + length);
							return;
						}
						status = "206 Partial Content";
						contentRange = "bytes " + start + "-" + end + "/" + length;
					} catch (NumberFormatException e) {
						// Unparsable numbers fall back to the whole file with 200.
						start = 0;
						end = length - 1;
					}
				}
				// Guessed from the path's extension.
				String type = URLConnection.guessContentTypeFromName(path);
				writeHead(out, status, type != null ? type : "application/octet-stream", end - start + 1, contentRange);
				// HEAD gets only the header.
				if (!request[0].equals("HEAD")) {
					long skipped = 0;
					// skip may move fewer bytes than asked, so it repeats until start is reached
					// or it returns nothing.
					while (skipped < start) {
						long n = data.skip(start - skipped);
						if (n <= 0)
							break;
						skipped += n;
					}
					byte[] buffer = new byte[16384];
					long left = end - start + 1;
					int n;
					// Each read is capped at the bytes left, so the body stops exactly at end.
					while (left > 0 && (n = data.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
						out.write(buffer, 0, n);
						left -= n;
					}
				}
				out.flush();
			} catch (IOException e) {
				// VLC closes connections it no longer needs, for example after a seek.
			} finally {
				// data is null on the 404 path; closeQuietly ignores null.
				closeQuietly(data);
				closeQuietly(client);
			}
		}

		/**
		 * Closes the stream it is given.
		 */
		private static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				bytes.write(buffer, 0, n);
			in.close();
			return bytes.toByteArray();
		}

		private static void writeHead(OutputStream out, String status, String type, long length, String contentRange) throws IOException {
			String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + length
					+ "\r\nAccept-Ranges: bytes\r\n" + (contentRange != null ? "Content-Range: " + contentRange + "\r\n" : "")
					+ "Connection: close\r\n\r\n";
			// Flushed so a header with no body still goes out.
			out.write(head.getBytes("ISO-8859-1"));
			out.flush();
		}
	}
}
