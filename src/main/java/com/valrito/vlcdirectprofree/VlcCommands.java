/*
 * Builds HTTP requests for a VLC web interface and reads its XML replies, turning player actions
 * into query strings on /requests/status.xml and reading playlist and browse data from
 * playlist.xml and browse.xml. Each request goes through StreamValidator with a fixed or
 * caller-supplied timeout. The play and enqueue entry points first read the protocolVersion held
 * by VLCMonitor. Version 1 gets every option packed into one encoded input string; versions 2 and
 * 3 get each option as its own &option= parameter. Transcode settings come from the static fields,
 * so detectScreenSize and the settings fields must be set before a play call if the defaults are
 * not wanted.
 */
package com.valrito.vlcdirectprofree;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class VlcCommands extends Object {

    private static VlcCommands instance = null;

    public static int connectTimeout = 1000;
    /**
     * Timeout in milliseconds for the status fetch in getNowPlayingTitle.
     */
    public static int statusTimeout = 2000;
    /**
     * Added as a file-caching option only when greater than zero, except in the video branch of
     * playByVersion, which sends a fixed 500.
     */
    public static int fileCaching = 500;

    public static int rtpPort = 5554;


    /**
     * Stays at -1 until detectScreenSize runs, and after that holds the shorter display side.
     */
    public static int screenWidth = -1;
    public static int screenHeight = -1;
    /**
     * Both video fields start at -1 and are set only by detectScreenSize, so a fake or canvas
     * command sent before it runs carries -1 sizes.
     */
    public static int videoWidth = -1;
    public static int videoHeight = -1;

    public static int frameRate = 25;
    public static int audioBitrate = 128;
    public static String audioCodec = "mp4a";
    public static int videoBitrate = 1024;
    /**
     * The value 128 acts as a marker: when ttl equals it, no ttl option is sent at all.
     */
    public static int ttl = 0;

    /**
     * Changes only the audio options playTranscoded adds for .ts, .mov and .mkv paths.
     */
    public static boolean noTranscode = false;


    static final String[] aspectRatioLabels = {
        "DEFAULT",
        "FULL SCREEN",
        "1:1",
        "4:3",
        "5:4",
        "16:9",
        "16:10",
        "221:100",
        "235:100",
        "239:100"
    };


    /**
     * Needs VLCDirect.instance to be set, since the display is read through its window manager.
     */
    public static void detectScreenSize() {

        Display display = VLCDirect.instance.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        
        // Keep the longer side as height
        if (height <= width){
	        int aux = height;
	        height = width;
	        width = aux; }
        

	         // Only on that manufacturer a 854-pixel long side is stored as 800, so a 480x854
	         // display ends up as 480x800.
	         if (Build.MANUFACTURER.equalsIgnoreCase ("Motorola"))
		          if (height == 854)
		            height = 800;
	        

        VlcCommands.screenHeight = height;
        VlcCommands.screenWidth = width;

        // The video target is landscape: the long side becomes the width. A 480x800 portrait
        // display gives videoWidth 800 and videoHeight 480.
        videoWidth = screenHeight;
        videoHeight = screenWidth;
    }


    /**
     * Returns the HttpResponse as is, so callers have to deal with its body and status code
     * themselves.
     */
    public static HttpResponse fetchStatusResponse (String host, String port, int timeout) {

        String url = "http://" + host + ":" + port + "/requests/status.xml";

        return StreamValidator.fetchResponse (url, timeout);
    }


    /**
     * The key value is URL-encoded, so spaces or symbols in a key name reach the server intact.
     */
    public static void sendKey (String host, String port, String key) {

        String getString = "/requests/status.xml?command=key&val=" + URLEncoder.encode (key);

        StreamValidator.fetchResponse ("http://" + host + ":" + port + getString, 500);
    }


    public static void toggleFullscreen (String host, String port) {

        String getString = "/requests/status.xml?command=fullscreen";

        StreamValidator.fetchResponse ("http://" + host + ":" + port + getString, 500);
    }


    /**
     * The aspect string is encoded because labels such as "16:9" contain ':' characters.
     */
    public static void setAspectRatio (String host, String port, String aspect) {

        String getString = "/requests/status.xml?command=aspectratio&val=" + URLEncoder.encode (aspect);

        StreamValidator.fetchResponse ("http://" + host + ":" + port + getString, 500);
    }


    /**
     * The volume goes into the query as a bare integer; volumeUp and volumeDown send relative
     * values instead.
     */
    public static void setVolume (String host, String port, int volume) {

        String getString = "/requests/status.xml?command=volume&val=" + volume;

        StreamValidator.fetchResponse ("http://" + host + ":" + port + getString, 500);
    }


    public static void seekToPercent (String host, String port, long percent) {

        // A seek to 100 is turned into 99, so seekToPercent(h, p, 100) sends val=99%25.
        if (percent == 100)
            percent = 99;

        // "%25" is the encoded percent sign, so the server receives a value such as "50%" and
        // reads it as a percentage.
        String getString = "/requests/status.xml?command=seek&val=" + percent + "%25";

        StreamValidator.fetchResponse ("http://" + host + ":" + port + getString, 500);
    }


    public static void seekToPosition (String host, String port, String position) {

        // Only '%' is escaped here; any other character in the position is sent as given.
        position = position.replace ("%", "%25");

        String getString = "/requests/status.xml?command=seek&val=" + position;

        StreamValidator.fetchResponse ("http://" + host + ":" + port + getString, 500);
    }


    /**
     * The track id is appended without encoding, so it has to be a value that is already safe in a
     * query.
     */
    public static void setSubtitleTrack (String host, String port, String track) {

        String getString = "/requests/status.xml?command=subtitle_track&val=" + track;

        StreamValidator.fetchResponse ("http://" + host + ":" + port + getString, 500);
    }


    public static void setAudioTrack (String host, String port, String track) {

        String getString = "/requests/status.xml?command=audio_track&val=" + track;

        StreamValidator.fetchResponse ("http://" + host + ":" + port + getString, 500);
    }


    public static void volumeUp (String host, String port) {

        // URLEncoder turns "+20" into "%2B20"; a raw '+' would be read as a space. The "-20" in
        // volumeDown passes through encoding unchanged.
        String getString = "/requests/status.xml?command=volume&val=" + URLEncoder.encode ("+20");

        StreamValidator.fetchResponse ("http://" + host + ":" + port + getString, 500);
    }


    public static void volumeDown (String host, String port) {

        String getString = "/requests/status.xml?command=volume&val=" + URLEncoder.encode ("-20");

        StreamValidator.fetchResponse ("http://" + host + ":" + port + getString, 500);
    }


    /**
     * For a local file the art comes from the server's /art endpoint by numeric id; any other path
     * is fetched as an image URL.
     */
    public static Bitmap fetchAlbumArt (String host, String port, String path, int art) {

        String art_url = path;

        if (art_url.toLowerCase ().startsWith ("file")) 

            art_url = "http://" + host + ":" + port + "/art?id=" + art;
        else
            art_url = art_url.replace ("%3F", "?");

        // Returns null when the stream cannot be opened within 1000 ms, and then no decoding is
        // tried.
        InputStream inputStream = StreamValidator.openStream (art_url, 1000);

        // BitmapFactory returns null for data it cannot decode, so callers get null both for a
        // failed fetch and for a bad image.
        Bitmap bitmap = inputStream != null ? BitmapFactory.decodeStream (inputStream) : null;

        try {
            // The stream is closed after decoding, and a failure while closing is ignored.
            if (inputStream != null)
                inputStream.close ();
        } catch (IOException e) {}

        return bitmap;
    }


    public static void stop (String host, String port) {

        String getString = "/requests/status.xml?command=pl_stop";
        StreamValidator.fetchResponse ("http://" + host + ":" + port + getString, 500);
    }


    public static void pause (String host, String port) {

        String getString = "/requests/status.xml?command=pl_pause";
        StreamValidator.fetchResponse ("http://" + host + ":" + port + getString, 500);
    }


    public static void previous (String host, String port) {

        String getString = "/requests/status.xml?command=pl_previous";
        StreamValidator.fetchResponse ("http://" + host + ":" + port + getString, 500);
    }


    public static void next (String host, String port) {

        String getString = "/requests/status.xml?command=pl_next";
        StreamValidator.fetchResponse ("http://" + host + ":" + port + getString, 500);
    }


    /**
     * The value is the playlist item id, the same id getPlaylist reads from the playlist XML.
     */
    public static void playItem (String host, String port, int value) {

        String getString = "/requests/status.xml?command=pl_play&id=" + value;

        StreamValidator.fetchResponse ("http://" + host + ":" + port + getString, 500);
    }


    public static void deleteItem (String host, String port, int value) {

        String getString = "/requests/status.xml?command=pl_delete&id=" + value;

        StreamValidator.fetchResponse ("http://" + host + ":" + port + getString, 500);
    }


    public static void clearPlaylist (String host, String port) {

        String getString = "/requests/status.xml?command=pl_empty";
        StreamValidator.fetchResponse ("http://" + host + ":" + port + getString, 500);
    }


    /**
     * Used for protocol version 1. The media type comes from path, not from file, and the subtitle
     * is added as an inline ":sub-file=" option inside the one input string.
     */
    public static void playMediaOrFake (String host, String port, String file, String extSubtitle, String path) {

        String getString;

        if (StreamValidator.mediaType (path) != 3) {

            if (! extSubtitle.equals (""))

                file += " :sub-file=" + extSubtitle;

            // Backslashes are doubled before encoding, so a Windows path such as "C:\a" reaches
            // the server as "C:\\a".
            file = file.replace ("\\", "\\\\");

            String input = URLEncoder.encode (file);
            // URLEncoder writes spaces as '+', which the server would not read as a space inside
            // the input, so they become %20. The encoded apostrophe %27 is sent as a
            // backslash-escaped apostrophe.
            input = input.replace ("+", "%20").replace ("%27", "\\'");

            getString = "/requests/status.xml?command=in_play&input=" + input;

            StreamValidator.fetchResponse ("http://" + host + ":" + port + getString, 800);
        } else {

            file = file.replace ("\\", "\\\\");
            String input = URLEncoder.encode ("fake://" + file + " :sout-transcode-vfilter=canvas{width=" + videoWidth + ",height=" + videoHeight + ",padd} :no-sout-audio :fake-file=" + file + " :fake-width=" + videoWidth + " :fake-height=" + videoHeight + " :fake-keep-ar :meta-title=" + file);
            input = input.replace ("+", "%20").replace ("%27", "\\'");

            getString = "/requests/status.xml?command=in_play&input=" + input;

            StreamValidator.fetchResponse ("http://" + host + ":" + port + getString, 800);
        }
    }


    /**
     * Builds one long string of inline ':' options for a version 1 server, picking a template from
     * mediaType(path), and sends it URL-encoded as a single in_play input.
     */
    public static void playTranscoded (String host, String port, String path, String extSubtitle) {

        path = path.replace ("\\", "\\\\");
        extSubtitle = extSubtitle.replace ("\\", "\\\\");

        String getString;

        // mediaType runs on the path after its backslashes have been doubled. Type 2 only gets
        // audio transcode settings, with no video encoder options.
        if (StreamValidator.mediaType (path) == 2) {


            String opts = path;

            if (fileCaching > 0)

                opts += " :file-caching=" + fileCaching;

            // Leaves out ttl when it holds the marker value 128; any other value, 0 included, is
            // sent.
            if (ttl != 128)
                opts += " :ttl=" + ttl;

            // Every branch streams over RTP and publishes the session at the same vlcdirect.sdp
            // path on rtpPort.
            opts += " :sout=#transcode:rtp :sout-rtp-sdp=rtsp://0.0.0.0:" + rtpPort + "/vlcdirect.sdp";

            opts += " :sout-transcode-ab=" + audioBitrate;

            opts += " :sout-transcode-acodec=" + audioCodec;

            opts += " :sout-transcode-samplerate=44100 :sout-transcode-channels=2 :no-sout-rtp-sap :sout-keep ";

            // These AAC options are added only when the codec is exactly "mp4a", because they
            // apply only to that codec.
            if (audioCodec.equals ("mp4a"))
                opts += " :sout-ffmpeg-aac-profile=low :no-sout-rtp-mp4a-latm ";


            opts += " :meta-title=" + path + " ";

            getString = opts;

        } else if (StreamValidator.mediaType (path) == 3) {

            // Type 3 has no real input; the path only goes into :fake-file, and the stream is a
            // fixed 15 fps, 256 kbps baseline H.264 video with no audio.
            String opts = "fake://";

            opts += " :sout-transcode-venc=x264";

            opts += " :sout-x264-profile=baseline :sout-x264-keyint=15 :sout-x264-bframes=0 :no-sout-x264-cabac :sout-x264-ref=1";

            opts += " :no-sout-x264-interlaced :sout-x264-vbv-maxrate=256 :sout-x264-vbv-bufsize=128 :sout-x264-aq-mode=0 :no-sout-x264-mbtree";

            opts += " :sout-x264-partitions=none :no-sout-x264-weightb :sout-x264-weightp=0 :sout-x264-me=dia :sout-x264-subme=0";

            opts += " :no-sout-x264-mixed-refs :no-sout-x264-8x8dct :sout-x264-trellis=0 :sout-x264-level=3";

            opts += " :sout-transcode-vcodec=h264 :sout-transcode-vb=256 :sout-transcode-fps=15";

            opts += " :sout-transcode-vfilter=canvas{width=" + videoWidth + ",height=" + videoHeight + ",padd}";

            opts += " :no-sout-audio :fake-file=" + path + " :fake-width=" + videoWidth + " :fake-height=" + videoHeight + " :fake-keep-ar";

            opts += " :sout-rtp-sdp=rtsp://0.0.0.0:" + rtpPort + "/vlcdirect.sdp :no-sout-rtp-sap :sout-keep";

            opts += " :sout=#transcode:gather:rtp";

            opts += " :meta-title=" + path;

            getString = opts;

        } else {

            // Full video transcode to H.264 baseline, using the bitrate, frame rate and canvas
            // size from the static fields.
            String opts = path;

            if (fileCaching > 0)

                opts += " :file-caching=" + fileCaching;

            if (ttl != 128)
                opts += " :ttl=" + ttl;

            opts += " :sout=#transcode:rtp";

            opts += " :sout-rtp-sdp=rtsp://0.0.0.0:" + rtpPort + "/vlcdirect.sdp";

            opts += " :no-sout-x264-cabac";

            opts += " :sout-rtp-caching=2000";

            opts += " :sout-transcode-venc=x264 :sout-transcode-audio-sync";

            opts += " :sout-x264-profile=baseline :sout-x264-keyint=50";

            opts += " :no-sout-x264-interlaced :sout-x264-ref=1";

            // The VBV buffer is half the bitrate, so videoBitrate 1024 gives vbv-maxrate 1024 and
            // vbv-bufsize 512.
            opts += " :sout-x264-vbv-maxrate=" + videoBitrate + " :sout-x264-vbv-bufsize=" + (videoBitrate/2) + " :sout-x264-aq-mode=0 :sout-x264-partitions=none :sout-x264-weightp=0 :sout-x264-me=dia :sout-x264-subme=0";

            opts += " :no-sout-x264-8x8dct :sout-x264-level=1.3";

            opts += " :sout-transcode-vcodec=h264";

            opts += " :sout-transcode-vb=" + videoBitrate;

            // The canvas aspect is the stored video size, so an 800x480 target gives
            // aspect=800:480.
            opts += " :sout-x264-trellis=0 :sout-transcode-vfilter=canvas{width=" + videoWidth + ",height=" + videoHeight + ",aspect=" + videoWidth + ":" + videoHeight + ",padd}";

            opts += " :sout-transcode-fps=" + frameRate;

            opts += "  :no-sout-rtp-sap :sout-transcode-soverlay :sout-keep :audio-desync=-50 :no-sout-x264-weightb :sout-x264-bframes=0";

            opts += " :no-sout-x264-mixed-refs :no-sout-x264-mbtree ";

            if (audioCodec.equals ("mp4a"))
                opts += " :no-sout-rtp-mp4a-latm :sout-ffmpeg-aac-profile=low ";

            opts += " :meta-title=" + path + " ";

            if (! extSubtitle.equals (""))

                opts += " :sub-file=" + extSubtitle;
             
             // Audio options depend on the extension. mp4, 3gp, rmvb and m4v get none; flv gets
             // only the codec; the rest go through the checks below.
             if (! (path.toLowerCase ().endsWith ("mp4") ||
						path.toLowerCase ().endsWith ("3gp") ||
						path.toLowerCase ().endsWith ("rmvb") || path.toLowerCase ().endsWith ("m4v"))) {
					if (path.toLowerCase ().endsWith ("flv")) 
						opts += " :sout-transcode-acodec=" + audioCodec + " ";
					else if (! path.toLowerCase ().endsWith ("ts") || noTranscode) {
						// .mov and .mkv get codec, bitrate and mono channel only when noTranscode
						// is false, so noTranscode true adds nothing for them.
						if (path.toLowerCase ().endsWith ("mov")) {
							if (!noTranscode)
								opts += " :sout-transcode-acodec=" + audioCodec + " :sout-transcode-ab=" + audioBitrate + " :sout-transcode-channels=1";
						}
						else if(path.toLowerCase ().endsWith ("mkv")) {
							if(!noTranscode)
								opts += " :sout-transcode-acodec=" + audioCodec + " :sout-transcode-ab=" + audioBitrate + " :sout-transcode-channels=1";
						}
						else
							opts += " :sout-transcode-acodec=" + audioCodec + " :sout-transcode-ab=" + audioBitrate + " :sout-transcode-channels=1 ";
					}
				}


            getString = opts;
        }

        // The whole inline option string is encoded as one value, with spaces moved from '+' to
        // %20 and apostrophes escaped as in playMediaOrFake.
        String msg = URLEncoder.encode (getString);

        msg = msg.replace ("+", "%20");
        msg = msg.replace ("%27", "\\'");

        getString = "/requests/status.xml?command=in_play&input=" + msg;

        StreamValidator.fetchResponse ("http://" + host + ":" + port + getString, 800);
    }


    public static void playMediaWithSubtitle (String host, String port, String file, String extSubtitle, String path) {

        StatusInfo status = VLCMonitor.getStatus ();

        // 1 sends everything inline through playMediaOrFake; 2 and 3 use playUrl with a separate
        // subtitle option. Any other version sends nothing.
        switch (status.protocolVersion) {

        case 1:

            VlcCommands.playMediaOrFake (host, port, file, extSubtitle, path);
            break;

        case 2:

            VlcCommands.playUrl (host, port, file, extSubtitle, path);
            break;

        case 3:

            VlcCommands.playUrl (host, port, file, extSubtitle, path);
            break;
        }
    }


    public static void playUrl (String host, String port, String url, String extSubtitle, String path) {

        // Backslashes become forward slashes first, so "C:\Movies\a.avi" is checked as
        // "C:/Movies/a.avi".
        String msg = url.replace ("\\", "/");

        if (msg.startsWith ("http://") ||
            msg.startsWith ("https://") ||
            msg.startsWith ("rtsp://") ||
            msg.startsWith ("rtsp://") ||

            msg.indexOf (":") > 1 &&
            msg.indexOf (":") < 6) {

            msg = URLEncoder.encode (msg);
            msg = msg.replace ("+", "%20");
            msg = msg.replace ("%27", "\\'");

        } else {

            if (! msg.toLowerCase ().startsWith ("file:///"))
                msg = "file:///" + msg;

            String encoded = URLEncoder.encode (msg);
            // fixEncodedUrl needs the unencoded string as its second argument so it can find each
            // character's encoded form.
            msg = fixEncodedUrl (encoded, msg).replace ("+", "%20");
        }

        String subPart = "";

        if (! extSubtitle.equals ("")) {

            StatusInfo status = VLCMonitor.getStatus ();

            // Only 1.x and 2.0 take the subtitle as a file:/// URI; from 2.1 on it is a plain path.
            String fileMark = "";

            if (status.isConnected () &&

                (StatusInfo.serverVersion.startsWith ("1.") ||
                 StatusInfo.serverVersion.startsWith ("2.0")))

                fileMark = "file:///";

            // The "sub-file=" key is encoded together with the path, so its '=' is sent as %3D
            // inside one option value.
            String sub = URLEncoder.encode ("sub-file=" + fileMark + extSubtitle);

            sub = fixEncodedUrl (sub, "sub-file=" + fileMark + extSubtitle);

            // The subtitle is a separate query parameter, so it is not part of the input URI.
            subPart = "&option=" + sub.replace ("+", "%20");
        }

        String getString = "/requests/status.xml?command=in_play&input=" + msg + subPart;

        StreamValidator.fetchResponse ("http://" + host + ":" + port + getString, 800);

        Log.i ("VLCDIRECT", "URL: " + "http://" + host + ":" + port + getString);
    }


    // Escapes already percent-encoded multi-byte characters a second time
    private static String fixEncodedUrl (String url, String orig) {

        // Each listed two-byte UTF-8 sequence gets its '%' signs encoded again, for example %C3%A4
        // becomes %25C3%25A4, so the server decodes it once and still has the percent-escaped
        // form. Every replacement runs on the result of the one before it.
        url = url.replace ("%C3%A4", "%25C3%25A4");
        url = url.replace ("%C3%AB", "%25C3%25AB");
        url = url.replace ("%C3%AF", "%25C3%25AF");
        url = url.replace ("%C3%B6", "%25C3%25B6");
        url = url.replace ("%C3%BC", "%25C3%25BC");

        url = url.replace ("%C3%B4", "%25C3%25B4");
        url = url.replace ("%C3%A2", "%25C3%25A2");
        url = url.replace ("%C3%AA", "%25C3%25AA");
        url = url.replace ("%C3%AE", "%25C3%25AE");
        url = url.replace ("%C3%BB", "%25C3%25BB");

        url = url.replace ("%C3%82", "%25C3%2582");
        url = url.replace ("%C3%8A", "%25C3%258A");
        url = url.replace ("%C3%8E", "%25C3%258E");
        url = url.replace ("%C3%94", "%25C3%2594");
        url = url.replace ("%C3%9B", "%25C3%259B");

        url = url.replace ("%C3%84", "%25C3%2584");
        url = url.replace ("%C3%8B", "%25C3%258B");
        url = url.replace ("%C3%8F", "%25C3%258F");
        url = url.replace ("%C3%96", "%25C3%2596");
        url = url.replace ("%C3%9C", "%25C3%259C");

        url = url.replace ("%C2%B4", "%25C2%25B4");
        url = url.replace ("%C3%A1", "%25C3%25A1");
        url = url.replace ("%C3%A9", "%25C3%25A9");
        url = url.replace ("%C3%AD", "%25C3%25AD");
        url = url.replace ("%C3%B3", "%25C3%25B3");
        url = url.replace ("%C3%BA", "%25C3%25BA");

        url = url.replace ("%C3%81", "%25C3%2581");
        url = url.replace ("%C3%89", "%25C3%2589");
        url = url.replace ("%C3%8D", "%25C3%258D");
        url = url.replace ("%C3%93", "%25C3%2593");
        url = url.replace ("%C3%9A", "%25C3%259A");

        url = url.replace ("%C3%80", "%25C3%2580");
        url = url.replace ("%C3%88", "%25C3%2588");
        url = url.replace ("%C3%8C", "%25C3%258C");
        url = url.replace ("%C3%92", "%25C3%2592");
        url = url.replace ("%C3%99", "%25C3%2599");

        url = url.replace ("%C3%A0", "%25C3%25A0");
        url = url.replace ("%C3%A8", "%25C3%25A8");
        url = url.replace ("%C3%AC", "%25C3%25AC");
        url = url.replace ("%C3%B2", "%25C3%25B2");
        url = url.replace ("%C3%B9", "%25C3%25B9");

        url = url.replace ("%C3%B1", "%25C3%25B1");
        url = url.replace ("%C3%91", "%25C3%2591");

        url = url.replace ("%C2%BF", "%25C2%25BF");

        url = url.replace ("%C2%AA", "%25C2%25AA");
        url = url.replace ("%C2%BA", "%25C2%25BA");
        url = url.replace ("%C2%B0", "%25C2%25B0");
        url = url.replace ("%C2%AC", "%25C2%25AC");

        url = url.replace ("%C3%87", "%25C3%2587");
        url = url.replace ("%C3%A7", "%25C3%25A7");
        url = url.replace ("%C8%A2", "%25C8%25A2");

        // After the fixed list, each character of orig is encoded on its own to find any
        // multi-byte sequences the list does not cover.
        for (int index = 0; index < orig.length (); index ++) {

            // substring(index, index + 1) takes one UTF-16 unit, so a character outside the basic
            // plane is split into halves and encoded one half at a time.
            String encodedChar = orig.substring (index, index + 1);

            encodedChar = URLEncoder.encode (encodedChar);

            // A six-character result is two bytes; only those that start with %D are picked up
            // here. Two-byte sequences starting with %C are left to the fixed list above.
            boolean e1ProcessPosted = encodedChar.length () == 6 && encodedChar.startsWith ("%D");

            // Any result longer than six characters is three bytes or more. All its '%' signs
            // become %25, and every copy of that sequence in url is replaced.
            if (encodedChar.length () > 6 || e1ProcessPosted) {

                String fix = encodedChar.replace ("%", "%25");

                url = url.replace (encodedChar, fix);
            }
        }

        return url;
    }


    public static void playByVersion (String host, String port, String file, String extSubtitle) {

        String getString;

        String input = file;

        input = input.replace ("\\", "\\\\");

        Map <String, String> replacements = new HashMap <String, String> ();

        StatusInfo status = VLCMonitor.getStatus ();

        // The server version flags are all false when the status says it is not connected, and
        // then the newer-server handling applies.
        boolean v2_1 = status.isConnected () && StatusInfo.serverVersion.startsWith ("2.1");
        boolean v2_0 = status.isConnected () && StatusInfo.serverVersion.startsWith ("2.0");
        boolean v1 = status.isConnected () && StatusInfo.serverVersion.startsWith ("1.");

        if (v1 || v2_0)

            extSubtitle = extSubtitle.replace ("\\", "/");

        // The type is read from the input after its backslashes have been doubled, the same as in
        // playTranscoded.
        if (StreamValidator.mediaType (input) == 2) {



            String opts = "";

            if (fileCaching > 0)

                opts += "&option=" + URLEncoder.encode ("file-caching=" + fileCaching);

            if (ttl != 128)
                opts += "&option=" + URLEncoder.encode ("ttl=" + ttl);


            // Audio-only chain: 44.1 kHz stereo at audioBitrate in audioCodec, sent to RTP on
            // rtpPort without SAP.
            opts += "&option=" + URLEncoder.encode ("sout=#transcode{samplerate=44100,channels=2,ab=" + audioBitrate + ",acodec=" + audioCodec + "}:rtp{sdp=rtsp://0.0.0.0:" + rtpPort + "/vlcdirect.sdp,:no-sap}");

            opts += "&option=sout-keep";

            if (audioCodec.equals ("mp4a")) {

                opts += "&option=" + URLEncoder.encode ("sout-ffmpeg-aac-profile=low");
                opts += "&option=no-sout-rtp-mp4a-latm";
            }
            opts += "&option=" + URLEncoder.encode ("meta-title=" + input);

            getString = opts;

        } else if (StreamValidator.mediaType (input) == 3) {

            String opts = "&option=" + URLEncoder.encode ("fake://");

            opts += "&option=" + URLEncoder.encode ("sout=#transcode{width=" + videoWidth + ",height=" + videoHeight + ",venc=x264{profile=baseline,keyint=15,bframes=0,no-cabac,ref=1,no-interlaced,vbv-maxrate=256,vbv-bufsize=128,aq-mode=0,no-mbtree,partitions=none,no-weightb,weightp=0,me=dia,subme=0,no-mixed-refs,no-8x8dct,trellis=0,level=3},vcodec=h264,vb=256,fps=15}:gather:rtp{sdp=rtsp://0.0.0.0:" + rtpPort + "/vlcdirect.sdp, no-sap}}");

            opts += "&option=no-sout-audio";
            opts += "&option=" + URLEncoder.encode ("fake-file=" + input);
            opts += "&option=" + URLEncoder.encode ("fake-width=" + videoWidth);
            opts += "&option=" + URLEncoder.encode ("fake-height=" + videoHeight);
            opts += "&option=fake-keep-ar";
            opts += "&option=sout-keep";
            opts += "&option=" + URLEncoder.encode ("meta-title=Connected");

            getString = opts;

        } else {

            String opts = "&option=";

            String prefString = "";
            String postString = "";

            // The canvas video filter is added on 1.x and 2.0 servers, or when there is no
            // subtitle. A newer server with a subtitle gets the same chain without it.
            if (v1 || v2_0 || extSubtitle.length () == 0) {

                // The upper-case words are placeholders. They are filled in only after encoding,
                // further down.
                prefString = ":sout=#transcode{soverlay,acodec=AUDIO_CODEC,fps=FPS,ab=AUDIO_BITRATE,channels=1,vcodec=h264,vb=VIDEO_BITRATE,aenc=ffmpeg{aac-profile=low},venc=x264{no-cabac,trellis=0,profile=baseline,keyint=50,no-interlaced,ref=1,vbv-maxrate=VBV-MAXRATE,vbv-bufsize=VBV-BUFSIZE,aq-mode=0,partitions=none,weightp=0,me=dia,subme=0,no-8x8dct,level=1.3,no-weightb,bframes=0,no-mixed-refs,no-mbtree}";

                postString = ",vfilter=canvas{width=VIDEO_WIDTH,height=VIDEO_HEIGHT,aspect=VIDEO_ASPECT,padd}";
            } else {

                prefString = ":sout=#transcode{soverlay,acodec=AUDIO_CODEC,fps=FPS,ab=AUDIO_BITRATE,channels=1,vcodec=h264,vb=VIDEO_BITRATE,aenc=ffmpeg{aac-profile=low},venc=x264{no-cabac,trellis=0,profile=baseline,keyint=50,no-interlaced,ref=1,vbv-maxrate=VBV-MAXRATE,vbv-bufsize=VBV-BUFSIZE,aq-mode=0,partitions=none,weightp=0,me=dia,subme=0,no-8x8dct,level=1.3,no-weightb,bframes=0,no-mixed-refs,no-mbtree}";

            }


            // Letters, digits, '_' and '-' pass through URLEncoder unchanged, so placeholders such
            // as VIDEO_WIDTH and VBV-MAXRATE can still be found in the encoded string.
            opts += URLEncoder.encode (prefString + postString + ",audio-sync}:rtp{sdp=rtsp://0.0.0.0:" + rtpPort + "/vlcdirect.sdp,no-sap,no-mp4a-latm,caching=2000}");

            if (extSubtitle.length () > 0) {

                Log.i ("VLCDIRECT", "EMIT SUBFILE: " + extSubtitle);

                String fileMark = "";

                if (v1 || v2_0)

                    fileMark = "file:///";


                String subOption = URLEncoder.encode ("sub-file=" + fileMark + extSubtitle);

                subOption = fixEncodedUrl (subOption, "sub-file=" + fileMark + extSubtitle).replace ("+", "%20");

                opts += "&option=" + subOption;
            }

            opts += "&option=" + URLEncoder.encode ("audio-desync=-50");
            opts += "&option=" + URLEncoder.encode ("sout-keep");
            opts += "&option=" + URLEncoder.encode ("file-caching=500");
            opts += "&option=" + URLEncoder.encode ("rtsp-timeout=0");
            opts += "&option=" + URLEncoder.encode ("rtsp-session-timeout=0");
            opts += "&option=" + URLEncoder.encode ("rtp-timeout=0");

            getString = opts;

            // The aspect is fixed at 4:3 here, while playTranscoded uses the stored video size.
            replacements.put ("VIDEO_WIDTH", "" + videoWidth);
            replacements.put ("VIDEO_HEIGHT", "" + videoHeight);
            replacements.put ("VIDEO_ASPECT", "4:3");
            replacements.put ("VIDEO_BITRATE", "" + videoBitrate);
            replacements.put ("AUDIO_CODEC", "" + audioCodec);
            replacements.put ("AUDIO_BITRATE", "" + audioBitrate);
            replacements.put ("VBV-MAXRATE", "" + videoBitrate);
            // Half the video bitrate, as in playTranscoded; videoBitrate 1024 gives 512.
            replacements.put ("VBV-BUFSIZE", "" + (videoBitrate/2));
            replacements.put ("FPS", "" + frameRate);

            // HashMap order is not defined. The result does not depend on it only while no key is
            // part of another key or of the rest of the text.
            for (String key : replacements.keySet ())

                getString = getString.replace (key, replacements.get (key));
        }


        if (! input.startsWith ("screen://") &&
            ! input.startsWith ("dvb://")) {

            String msg = input;

            if (! msg.toLowerCase ().startsWith ("file:///"))
                msg = "file:///" + msg;

            String encoded = URLEncoder.encode (msg);
            msg = fixEncodedUrl (encoded, msg).replace ("+", "%20");

            input = msg;
        }

        // The input goes first and the &option= list follows straight after, since every option
        // string starts with '&'.
        String url = "http://" + host + ":" + port + "/requests/status.xml?command=in_play&input=" + input + getString;

        StreamValidator.fetchResponse (url, 800);

        Log.i ("VLCDIRECT", "URL: " + url);
    }


    public static void playMedia (String host, String port, String file, String extSubtitle) {

        StatusInfo status = VLCMonitor.getStatus ();

        // 1 uses the inline-option builder, and 2 or 3 the &option= builder. Any other version
        // sends nothing.
        switch (status.protocolVersion) {

        case 1:

            VlcCommands.playTranscoded (host, port, file, extSubtitle);
            break;

        case 2:

            VlcCommands.playByVersion (host, port, file, extSubtitle);
            break;

        case 3:

            VlcCommands.playByVersion (host, port, file, extSubtitle);
            break;
        }
    }


    /**
     * Returns the current title while the player is playing or paused, and the default text "nada"
     * in any other state or when the reply has no CDATA title.
     */
    public static String getNowPlayingTitle (String host, String port) {

        String title = "nada";
        // 3 means the state is not known; 0, 1 and 2 are stop, playing and paused, the same codes
        // fetchPlayerStatus uses.
        int status = 3;

        Pattern statePattern = Pattern.compile ("<state>([^<]*)</state>");

        HttpResponse response = fetchStatusResponse (host, port, statusTimeout);
        String body = response.body;

        Matcher m = statePattern.matcher (body);

        if (m.find ()) {

            if (m.group (1).toLowerCase ().equals ("stop"))
                status = 0;

            if (m.group (1).toLowerCase ().equals ("paused"))
                status = 2;

            if (m.group (1).toLowerCase ().equals ("playing"))
                status = 1;
        }

        if (status == 1 ||
            status == 2) {

            // Only a title wrapped in CDATA is matched, and the capture ends at the first ']'.
            Pattern titlePattern = Pattern.compile ("<title><!\\[CDATA\\[([^\\]]*)\\]\\]></title>");

            m = titlePattern.matcher (body);

            if (m.find ())

                title = m.group (1);
        }

        return title;
    }


    public static void enqueueStream (String host, String port, String file, String path) {

        String getString;

        if (StreamValidator.mediaType (path) != 3) {

            // Backslashes are doubled before encoding here, while enqueueFile leaves them as they
            // are.
            String input = URLEncoder.encode(file.replace("\\", "\\\\"));
            input = input.replace ("+", "%20").replace ("%27", "\\'");

            getString = "/requests/status.xml?command=in_enqueue&input=" + input;

            StreamValidator.fetchResponse ("http://" + host + ":" + port + getString, 500);
        } else {

            file = file.replace ("\\", "\\\\");
            String input = URLEncoder.encode ("fake://" + file + " :sout-transcode-vfilter=canvas{width=" + videoWidth + ",height=" + videoHeight + ",padd} :no-sout-audio :fake-file=" + file + " :fake-width=" + videoWidth + " :fake-height=" + videoHeight + " :fake-keep-ar :meta-title=" + file);
            input = input.replace ("+", "%20").replace ("%27", "\\'");

            getString = "/requests/status.xml?command=in_enqueue&input=" + input;

            StreamValidator.fetchResponse ("http://" + host + ":" + port + getString, 800);
        }
    }


    public static void enqueueFile (String host, String port, String file, String path) {

        String msg = file;

        if (! msg.toLowerCase ().startsWith ("file:///"))
            msg = "file:///" + msg;

        String encoded = URLEncoder.encode (msg);
        msg = fixEncodedUrl (encoded, msg).replace ("+", "%20");

        String getString = "/requests/status.xml?command=in_enqueue&input=" + msg;

        StreamValidator.fetchResponse ("http://" + host + ":" + port + getString, 500);
    }


    public static void enqueueMedia (String host, String port, String file, String path) {

        StatusInfo status = VLCMonitor.getStatus ();

        // 1 enqueues through enqueueStream, and 2 or 3 through enqueueFile. Any other version
        // sends nothing.
        switch (status.protocolVersion) {

        case 1:

            VlcCommands.enqueueStream (host, port, file, path);
            break;

        case 2:

            VlcCommands.enqueueFile (host, port, file, path);
            break;

        case 3:

            VlcCommands.enqueueFile (host, port, file, path);
            break;
        }
    }


    public static StatusInfo getPlayerStatus (String host, String port, int timeout) {

        return fetchPlayerStatus (host, port, timeout);
    }


    /**
     * Fetches status.xml and fills a StatusInfo field by field with regular expressions. Any field
     * whose tag is missing or does not parse keeps its default.
     */
    public static StatusInfo fetchPlayerStatus (String host, String port, int timeout) {

        Pattern statePattern = Pattern.compile ("<state>([^<]*)</state>");
        Pattern volumePattern = Pattern.compile ("<volume>([^<]*)</volume>");
        Pattern lengthPattern = Pattern.compile ("<length>([^<]*)</length>");
        Pattern timePattern = Pattern.compile ("<time>([^<]*)</time>");
        Pattern positionPattern = Pattern.compile ("<position>([^<]*)</position>");
        Pattern apiversionPattern = Pattern.compile ("<apiversion>([^<]*)</apiversion>");
        // Only the first word of the version text is kept, so a body like "<version>2.0.5
        // Twoflower</version>" gives "2.0.5".
        Pattern versionPattern = Pattern.compile ("<version>([^ ]*) ?([^<]*)</version>");
        // The lazy match captures each category block on its own, from its opening tag to the
        // nearest closing tag.
        Pattern categoryPattern = Pattern.compile ("(<category .*?</category>)");
        // The '.' around meta and filename matches either kind of quote mark.
        Pattern namePattern = Pattern.compile ("<category name=.meta.>.*?<info name=.filename.>(.*?)</info>");

        HttpResponse response = fetchStatusResponse (host, port, timeout);
        String body = response.body;

        // Defaults used when a tag is absent: state 3 (unknown), zero for the numbers, API version
        // 1 and the version "unknown".
        int status = 3;
        int volume = 0;
        int length = 0;
        int time = 0;
        int position = 0;
        int apiversion = 1;

        String version = "unknown";

        Matcher m = statePattern.matcher (body);

        if (m.find ()) {

            // Both "stop" and "stopped" count as stopped, so different server versions give the
            // same code 0.
            if (m.group (1).toLowerCase ().equals ("stop") ||
                m.group (1).toLowerCase ().equals ("stopped"))
                status = 0;

            if (m.group (1).toLowerCase ().equals ("paused"))
                status = 2;

            if (m.group (1).toLowerCase ().equals ("playing"))
                status = 1;
        }

        // The volume is parsed without a catch, so a value that is not an integer throws
        // NumberFormatException out of this method.
        m = volumePattern.matcher (body);

        if (m.find ())

            volume = Integer.valueOf (m.group (1));

        m = lengthPattern.matcher (body);

        if (m.find ())

            try {

                // Length and time are given in seconds and stored in milliseconds: 95 becomes
                // 95000.
                length = 1000 * Integer.valueOf (m.group (1));

            } catch (NumberFormatException e) {}

        m = apiversionPattern.matcher (body);

        if (m.find ())

            try {

                apiversion = Integer.valueOf (m.group (1));

            } catch (NumberFormatException e) {}

        m = versionPattern.matcher (body);

        if (m.find ())

            try {

                version = m.group (1);

            } catch (NumberFormatException e) {}

        m = timePattern.matcher (body);

        if (m.find ())

            try {

                time = 1000 * Integer.valueOf (m.group (1));

            } catch (NumberFormatException e) {}

        m = positionPattern.matcher (body);

        if (m.find ())

            try {

                // A value starting with "0." is a fraction and becomes a rounded percentage:
                // "0.457" gives round(45.7) = 46. Any other value must be a whole number, or
                // position stays 0.
                if (m.group (1).startsWith ("0."))

                    position = Math.round (100 * Float.valueOf (m.group (1)));
                else
                    position = Integer.valueOf (m.group (1));

            } catch (NumberFormatException e) {}

        StatusInfo si = new StatusInfo (status, volume, length, position, time, apiversion, version);

        // With no readable state, a body that mentions the password option means a password is
        // required. A 401 with an auth header means the password given is wrong.
        if (si.status == 3 &&

            body.contains ("--http-password"))

            si.passwordRequired = true;

        if (si.status == 3 &&

            response.statusCode == 401 &&

            response.authHeader != null)

            si.wrongPassword = true;


        // Each category block is parsed on its own; stream blocks are collected, and any other
        // block can only supply the filename message.
        m = categoryPattern.matcher (body);

        while (m.find ()) {

            String category = m.group (1);

            StreamInfoParser sip = new StreamInfoParser ();

            sip.parse (category);

            // A later non-stream block with a filename replaces any message set by an earlier one.
            if (sip.isStream)

                si.entries.add (sip);
            else {

                Matcher nameMatcher = namePattern.matcher (category);

                if (nameMatcher.find ()) {

                    si.message = nameMatcher.group (1);
                }
            }
        }


        return si;
    }


    /**
     * The path of the item VLC marks as current in its playlist, or "" when there is none.
     */
    public static String getCurrentUri (String host, String port) {

        // Any failure while parsing, including an empty or malformed reply, is caught below and
        // gives "".
        String response = StreamValidator.fetchResponse ("http://" + host + ":" + port + "/requests/playlist.xml", 1200).body;

        try {

            SAXParserFactory spf = SAXParserFactory.newInstance ();

            spf.setNamespaceAware (true);

            XMLReader xr = spf.newSAXParser ().getXMLReader ();

            LeafListHandler xmlHandler = new LeafListHandler ();

            xr.setContentHandler (xmlHandler);

            xr.parse (new InputSource (new StringReader (response)));

            // The handler's leaf list decides which item counts as current.
            MediaItem current = xmlHandler.leaves.getCurrentItem ();

            if (current != null)
                return current.path;

        } catch (Exception e) {}

        return "";
    }


    /**
     * Returns the server playlist. Device-served items whose handle is no longer in
     * VLCDirect.playedDeviceFiles are deleted on the server instead of returned.
     */
    public static Playlist getPlaylist (String host, String port) {

        String response = StreamValidator.fetchResponse ("http://" + host + ":" + port + "/requests/playlist.xml", 1200).body;

        Playlist pl = new Playlist ();

        // An empty reply gives an empty playlist without any parsing.
        if (response == null || response.equals (""))
            return pl;

        SAXParserFactory spf = SAXParserFactory.newInstance ();

        spf.setNamespaceAware (true);

        try {

            SAXParser sp = spf.newSAXParser ();

            XMLReader xr = sp.getXMLReader ();

            LeafListHandler xmlHandler = new LeafListHandler ();

            xr.setContentHandler (xmlHandler);

            xr.parse (new InputSource (new StringReader (response)));

            String wirelessIp = StreamValidator.getLocalIp ();

            boolean deletedItems = false;

            for (int index = 0; index < xmlHandler.leaves.size (); index ++) {

                MediaItem leaf = xmlHandler.leaves.get (index);

                String uri = leaf.path;

                // Local URLs end in a numeric file handle after the last '/', for example
                // ".../4444/7" gives handle 7.
                if (StreamValidator.isLocalUrl (uri)) {

                    // A last segment that is not a number makes parseInt throw. The catch below
                    // then returns the items added so far.
                    String fileHandleString = uri.substring (uri.lastIndexOf ("/") + 1);

                    int fileHandle = Integer.parseInt (fileHandleString);

                    // The handle has to be among the device files played in this session; if not,
                    // the stale item is removed from the server.
                    if (! VLCDirect.playedDeviceFiles.containsKey (fileHandle)) {

                        deleteItem (host, port, leaf.id);

                        deletedItems = true;

                    } else {

                        leaf.displayPath = uri.replace ("http://" + wirelessIp + ":4444/", "device://");

                        pl.add (leaf);
                    }
                } else {

                    pl.add (leaf);
                }

            }

            // After any deletion the whole playlist is fetched again, so the result matches the
            // server after the deletes rather than the first reply.
            if (deletedItems)
                // Last action was to delete a previous device://nn item.

                // Just restart the whole process

                pl = getPlaylist (host, port);

        } catch (Exception e) {}

        return pl;
    }


    /**
     * Returns the directory entries sorted, or an empty list after showing a toast if parsing
     * fails.
     */
    public static List browseDirectory (String host, String port, String dir) {

        // An empty dir asks the server for its top-level listing, which getDrives relies on.
        HttpResponse response = StreamValidator.fetchResponse ("http://" + host + ":" + port + "/requests/browse.xml?dir=" + URLEncoder.encode (dir).replace ("+", "%20"), 1000);

        String xml = response.body;

        List files = new LinkedList ();

        if (xml == null || xml.equals (""))
            return files;

        SAXParserFactory spf = SAXParserFactory.newInstance ();

        spf.setNamespaceAware (true);

        try {

            SAXParser sp = spf.newSAXParser ();

            XMLReader xr = sp.getXMLReader ();

            ElementListHandler xmlHandler = new ElementListHandler ();

            xr.setContentHandler (xmlHandler);

            xr.parse (new InputSource (new StringReader (xml)));

            files = xmlHandler.elements;

            // Sorting needs the handler's elements to be mutually comparable; if they are not, the
            // exception falls into the catch below.
            Collections.sort (files);

        } catch (Exception e) {

            Toast.makeText (VLCDirect.instance, "getDirectory: " + e.toString (), Toast.LENGTH_LONG).show ();

            files = new LinkedList ();
        }

        return files;
    }


    /**
     * Takes the top-level listing and keeps only the names that look like drive roots.
     */
    public static List getDrives (String host, String port) {

        List drives = new ArrayList ();

        List files = VlcCommands.browseDirectory (host, port, "");

        for (int index = 0; index < files.size (); index ++) {

            FileEntry fe = (FileEntry) files.get (index);

            // A name counts as a drive only if it is exactly three characters and ends in ":\",
            // such as "C:\"; longer names such as "C:\Users" are skipped.
            if (fe.name.length () == 3 &&

                fe.name.endsWith (":\\"))

                drives.add (fe.name);
        }

        return drives;
    }
}
