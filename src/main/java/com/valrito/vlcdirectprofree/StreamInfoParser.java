/*
 * Uses regular expressions to read one stream's details from an info markup fragment. The first
 * category name decides whether the fragment is a stream, matched against localized labels, and
 * the second space-separated word of that name becomes streamId. Each info name/value pair is then
 * compared, mostly case-insensitively, with localized labels and stored in the codec, language,
 * type, description, channels, sample rate, frame rate, bitrate or resolution field. When a label
 * appears more than once, the later pair overwrites the earlier one.
 */
package com.valrito.vlcdirectprofree;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class StreamInfoParser {
	/**
	 * Set only from a type entry whose value is recognized; otherwise it stays 0.
	 */
	int mediaType = 0; // 0=unknown, 1=video, 2=audio, 3=subtitle
	String codec = null;
	String language = null;
	String category = null;
	String description = null;
	String streamId = null;
	String channels = null; // audio
	String sampleRate = null; // audio
	String frameRate = null; // video
	String bitrate = null; // audio / video
	String resolution = null; // video
	boolean isStream = false;
	
	void parse(String info) {
		// Accepts either quote style and uses only the first category found.
		Matcher m = Pattern.compile("<category name=[\"']([^\"']*?)[\"']").matcher(info);
		if (m.find())
			category = m.group(1);
		if (category.toLowerCase().startsWith("stream")
				|| category.toLowerCase().startsWith("emi")
				|| category.toLowerCase().startsWith("flux")
				|| category.toLowerCase().startsWith("diffusione")
				|| category.startsWith("\u041f\u043E\u0442\u043E\u043A")
				)
			isStream = true;

		if (isStream) {
			// Example: a category named "Stream 1" gives streamId "1".
			streamId = category.split(" ")[1];
			// Each find() picks the next info element in order. By default "." does not match line
			// breaks, so a value that spans lines is not matched.
			Matcher infoMatcher = Pattern.compile("<info name=[\"']([^\"']*?)[\"']>(.*?)</info>")
					.matcher(info);
			String key, val;
			while (infoMatcher.find()) {
				key = infoMatcher.group(1).trim();
				val = infoMatcher.group(2).trim();

				// The labels form one else-if chain, so a key is stored in the first field whose
				// test it passes. Prefix tests such as "lang" or "typ" accept several spellings at
				// once.
				if (key.toLowerCase().equals("codec")
						|| key.toLowerCase().equals("códec")
						|| key.toLowerCase().equals("codifica")
						|| key.equals("\u041A\u043E\u0434\u0435\u043A"))
					codec = val;
				else if (key.toLowerCase().startsWith("lang")
						|| key.toLowerCase().equals("idioma")
						|| key.toLowerCase().equals("lingua")
						|| key.toLowerCase().equals("sprache")
						|| key.toLowerCase().equals("taal")
						|| key.endsWith("\u0437\u044b\u043a"))
					language = val;
				else if (key.toLowerCase().startsWith("typ")
						|| key.toLowerCase().equals("tipo")
						|| key.endsWith("\u0438\u043f"))
				{
					// Video and audio are tested as a pair, and subtitle separately. A value that
					// matches none of them leaves mediaType unchanged.
					if (val.toLowerCase().equals("video")
						|| val.toLowerCase().equals("vídeo")
						|| val.toLowerCase().equals("vidéo")
						|| val.toLowerCase().endsWith("\u0438\u0434\u0435\u043e"))
						mediaType = 1;
					else if (val.toLowerCase().equals("audio")
						|| val.toLowerCase().equals("áudio")
						|| val.endsWith("\u0443\u0434\u0438\u043e"))
						mediaType = 2;
					if (val.toLowerCase().equals("subtitle")
						|| val.toLowerCase().equals("subtítulos")
						|| val.toLowerCase().equals("sous-titres")
						|| val.toLowerCase().equals("legenda")
						|| val.toLowerCase().equals("untertitel")
						|| val.toLowerCase().equals("sottotitoli")
						|| val.toLowerCase().equals("ondertitels")
						|| val.endsWith("\u0443\u0431\u0442\u0438\u0442\u0440\u044b"))
						mediaType = 3;
				}
				else
				if (key.toLowerCase().equals("description")
						|| key.toLowerCase().equals("descripción")
						)
					description = val;
				else if (key.toLowerCase().equals("channels")
						|| key.toLowerCase().startsWith("cana")
						|| key.toLowerCase().startsWith("kan") // kanalen | Kanäle
						)
					channels = val;
				else if (key.toLowerCase().startsWith("sample")
						|| key.toLowerCase().equals("tasa de muestra")
						|| key.toLowerCase().equals("fréquence d&#39;échantillonnage")
						|| key.toLowerCase().equals("campionamento")
						|| key.toLowerCase().equals("abtastrate")
						|| key.toLowerCase().startsWith("taxa de amostragem")
						)
					sampleRate = val;
				else if (key.toLowerCase().startsWith("frame")
						|| key.toLowerCase().equals("tasa de fotogramas")
						|| key.toLowerCase().equals("débit d&#39;images")
						|| key.toLowerCase().equals("immagini al secondo")
						|| key.toLowerCase().startsWith("bildwiederholrate")
						|| key.toLowerCase().startsWith("beeldsnelheid")
						|| key.toLowerCase().startsWith("taxa de frames")
						|| key.endsWith("асота кадров")
						)
					frameRate = val;
				else if (key.toLowerCase().equals("bitrate"))
					bitrate = val;
				else if (key.toLowerCase().startsWith("resolu")
						|| key.toLowerCase().equals("résolution")
						|| key.toLowerCase().equals("risoluzione")
						|| key.toLowerCase().startsWith("aufl"))
					resolution = val;
			}
		}
	}
}
