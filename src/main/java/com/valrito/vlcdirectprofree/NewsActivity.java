/*
 * Shows a screen of text read from the bundled versions.txt asset, along with an ad view. onCreate
 * initialises AdSdk, inflates the layout, loads an ad sized to the display and then fills the text
 * view. onDestroy dismisses the AdSdk float for this activity.
 */
package com.valrito.vlcdirectprofree;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.inter.firesdklib.AdSdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NewsActivity extends Activity {

	AdView adView;
	
	private void loadAd() {
		adView = new AdView(this);
		// Screens narrower than 300 or shorter than 250 pixels get the small banner; for example,
		// 280x800 still takes BANNER, while 720x1280 gets MEDIUM_RECTANGLE.
		DisplayMetrics dimension = getResources().getDisplayMetrics();
		if ( dimension.widthPixels<300 || dimension.heightPixels<250) {
			adView.setAdSize(AdSize.BANNER);
			
			adView.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		} else {
			adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
			adView.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
		}

		adView.setAdListener(new NewsAdListener(this));
	
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		
		if (adRequestBuilder != null) {
			adView.loadAd(adRequestBuilder.build());
			
		}
		
		
	}
	
	private String readVersions() {
		AssetManager am = getAssets();
		String response = "";
    	// Read the bundled versions file from the assets
    	InputStream inputStream;
    	try {
    		inputStream = am.open("versions.txt");
    	
		    InputStreamReader isr = new InputStreamReader(inputStream);
		    BufferedReader br=new BufferedReader(isr);
            String line = null;
            StringBuilder sb=new StringBuilder();            
            // Each line is rejoined with a newline, so the result ends with one even if the file
            // did not, and an empty file yields an empty string.
            while((line = br.readLine()) != null){
            	sb.append(line+"\n");            	
            }
            br.close();

            response = sb.toString();

		} catch (IOException e) {
			e.printStackTrace();
			// Any failure to open or read replaces the text with a fixed message, so a partial
			// read is never shown because response is only assigned after the loop finishes.
			response = "No news found. Please try again later";
		}
    	
		return response;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AdSdk.initSdk(this);
		
		setContentView(R.layout.activity_news);
		
		loadAd();
		
		TextView content = (TextView)findViewById(R.id.news_content);
		content.setText(readVersions());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		AdSdk.dismissFloat(this);
	}
	
	
}
