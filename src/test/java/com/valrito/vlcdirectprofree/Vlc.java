package com.valrito.vlcdirectprofree;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The real VLC that scripts/netns-run.sh starts for the tests, read and reset over its HTTP
 * interface, and media files for it under target/media (readable by the VLC user).
 */
final class Vlc {
	/**
	 * Environment variables override these defaults.
	 */
	static final String HOST = env("VLC_HOST", "127.0.0.1");
	static final String PORT = env("VLC_PORT", "8080");
	static final String PASSWORD = env("VLC_PASSWORD", "vlcdirect");

	private static String env(String name, String fallback) {
		String value = System.getenv(name);
		return value != null ? value : fallback;
	}

	/** GET /requests/<path> with the password; the body, or "" when VLC does not answer 200. */
	static String get(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + HOST + ":" + PORT + "/requests/" + path).openConnection();
		// Basic auth with an empty user name and the password alone.
		c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((":" + PASSWORD).getBytes(StandardCharsets.UTF_8)));
		c.setConnectTimeout(2000);
		c.setReadTimeout(5000);
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString("UTF-8");
		} catch (Exception e) {
			return "";
		} finally {
			c.disconnect();
		}
	}

	static String status() throws Exception {
		return get("status.xml");
	}

	static String field(String xml, String tag) {
		Matcher m = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(xml);
		// Gives the first match, or null when the tag is absent.
		return m.find() ? m.group(1) : null;
	}

	/** Waits up to ms for status.xml to match the pattern; returns the last status read. */
	static String await(String pattern, long ms) throws Exception {
		// DOTALL lets "." cross the line breaks of the status XML.
		Pattern p = Pattern.compile(pattern, Pattern.DOTALL);
		long end = System.currentTimeMillis() + ms;
		String s = status();
		while (!p.matcher(s).find() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			s = status();
		}
		return s;
	}

	/** Stops VLC and empties its playlist, so a test starts from an idle VLC. */
	static void reset() throws Exception {
		get("status.xml?command=pl_stop");
		get("status.xml?command=pl_empty");
		// The result is not checked: reset returns after 5 s even if VLC never stops.
		await("<state>stopped</state>", 5000);
	}

	static File dir(String name) {
		// Relative to the working directory.
		File dir = new File("target/media/" + name).getAbsoluteFile();
		dir.mkdirs();
		return dir;
	}

	/**
	 * Makes a media file with ffmpeg (Debian package) unless it exists: "audio" a sine tone,
	 * "video" a test pattern with two audio tracks and a subtitle track.
	 */
	static File media(File dir, String name, String kind, int seconds) throws Exception {
		File file = new File(dir, name);
		// An existing file is reused as is, whatever kind or length is asked for.
		if (file.exists())
			return file;
		String d = String.valueOf(seconds);
		// Any kind but "audio" gives the video file.
		ProcessBuilder pb = kind.equals("audio")
				? new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + d, file.getPath())
				: new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=" + d,
						"-f", "lavfi", "-i", "sine=frequency=440:duration=" + d, "-f", "lavfi", "-i", "sine=frequency=660:duration=" + d,
						"-i", srt(dir, seconds).getPath(), "-map", "0", "-map", "1", "-map", "2", "-map", "3",
						"-metadata:s:a:0", "language=eng", "-metadata:s:a:1", "language=spa", "-c:v", "libx264", "-pix_fmt", "yuv420p",
						"-c:a", "aac", "-c:s", "srt", file.getPath());
		if (pb.inheritIO().start().waitFor() != 0)
			throw new IllegalStateException("ffmpeg failed for " + file);
		// Readable by all, so the VLC user can open it.
		file.setReadable(true, false);
		return file;
	}

	private static File srt(File dir, int seconds) throws Exception {
		File srt = new File(dir, "track.srt.in");
		// Math.min keeps the seconds to one digit: for a 20 s clip the subtitle ends at 00:00:09.
		java.nio.file.Files.writeString(srt.toPath(), "1\n00:00:00,000 --> 00:00:0" + Math.min(seconds, 9) + ",000\nsubtitle text\n");
		return srt;
	}
}
