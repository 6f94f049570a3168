/*
 * Builds a one-time diagnostic page in onCreate. It shows the app version, device IP, configured
 * VLC host and port, connection state and versions, then a text dump of every stream in
 * VLCMonitor's latest status. Nothing is refreshed afterwards, so the page shows the status as it
 * was when the activity was created.
 */
package com.valrito.vlcdirectprofree;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class InformationActivity extends Activity {

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		setContentView(R.layout.info);

		TextView verText = (TextView) findViewById(R.id.info_version);
		String version = StreamValidator.getVersionName(this);
		verText.setText("VLC Direct Pro Version: "+version);

		TextView myIpText = (TextView) findViewById(R.id.info_myip);
		String localIpAddress = StreamValidator.getLocalIp();
		// When no single local address is found, the collection of all local addresses is shown in
		// its toString form instead.
		if (localIpAddress != null) {
			myIpText.setText("Device IP Address: " + localIpAddress);
		} else {
			myIpText.setText("Device IP Address: " + StreamValidator.getLocalIpAddresses().toString());
		}

		TextView vlcIpText = (TextView) findViewById(R.id.info_vlcip);
		// A null host or port is shown as empty text rather than "null".
		vlcIpText.setText("VLC Player IP: " + (VLCDirect.vlcHost == null ? "" : VLCDirect.vlcHost));
		
		TextView vlcPortText = (TextView) findViewById(R.id.info_vlcport);
		vlcPortText.setText("VLC Player Port: " + (VLCDirect.vlcPort == null ? "" : VLCDirect.vlcPort));
		
		TextView statusText = (TextView) findViewById(R.id.info_status);
		StatusInfo status = VLCMonitor.getStatus();


		TextView apiVersion = (TextView) findViewById(R.id.info_apiversion);

		// Protocol and VLC versions are static values on StatusInfo and are shown only while
		// connected.
		if (status.isConnected()) {
			statusText.setText("Connection Status: CONNECTED");
			apiVersion.setText("API version: " + 
							StatusInfo.protocolVersion + " - VLC Version: " + 
							StatusInfo.serverVersion);
		} else {
			statusText.setText("Connection Status: NOT CONNECTED");
			apiVersion.setText("API version: Unknown - VLC Version: Unknown");
		}

		TextView fullStatusText = (TextView) findViewById(R.id.info_fullstatus);

		StringBuilder fullStatus = new StringBuilder();
		fullStatus.append("VLC STATUS\n");
		fullStatus.append("Filename: " + status.message + "\n");
		fullStatus.append("Streams: " + status.entries.size() + "\n");

		for (int i = 0; i < status.entries.size(); i++) {
			StreamInfoParser stream = (StreamInfoParser) status.entries.get(i);

			String streamType = "";
			// Media types 0 to 3 map to unknown, video, audio and subtitles, the same codes
			// DVDControl uses for its audio (2) and subtitle (3) lists. Any other value leaves
			// streamType empty.
			switch(stream.mediaType) {
				case 0:
					streamType = "unknown";
					break;
				case 1:
					streamType = "video";
					break;
				case 2:
					streamType = "audio";
					break;
				case 3:
					streamType = "subtitles";
					break;
			}

			// Each optional field below is printed only when present, and a blank line ends each
			// stream. For example, category "Stream 1", id 1, type 2 and 2 channels gives "Stream
			// 1  (1)", "type: audio", "channels: 2".
			fullStatus.append(stream.category + "  (" + stream.streamId + ")\n");
			if (stream.description != null) {
				fullStatus.append("description: " + stream.description + "\n");
			}
			// Type 0 is omitted; any other code prints a type line, which has empty text for codes
			// outside 1 to 3.
			if (stream.mediaType != 0) {
				fullStatus.append("type: " + streamType + "\n");
			}
			if (stream.channels != null) {
				fullStatus.append("channels: " + stream.channels + "\n");
			}
			if (stream.sampleRate != null) {
				fullStatus.append("samplerate: " + stream.sampleRate + "\n");
			}
			if (stream.frameRate != null) {
				fullStatus.append("framerate: " + stream.frameRate + "\n");
			}
			if (stream.resolution != null) {
				fullStatus.append("resolution: " + stream.resolution + "\n");
			}
			if (stream.language != null) {
				fullStatus.append("language: " + stream.language + "\n");
			}
			if (stream.bitrate != null) {
				fullStatus.append("bitrate: " + stream.bitrate + "\n");
			}
			if (stream.codec != null) {
				fullStatus.append("codec: " + stream.codec + "\n");
			}
			fullStatus.append("\n");
		}

		fullStatusText.setText(fullStatus);
	}

}
