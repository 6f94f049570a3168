/*
 * Shows one of nine tips, an image plus sometimes a description, starting with the first when the
 * activity is created. showTip changes the drawable for the given number, sets the description
 * text for some tips and records the number in currentTip. tipCount and currentTip are
 * package-visible, and the next and close buttons get listeners constructed with this activity.
 */
package com.valrito.vlcdirectprofree;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Controller for the Tips panel
 */
public class TipsActivity extends Activity {
	/**
	 * Matches the nine branches handled in showTip.
	 */
	int tipCount = 9;
	int currentTip = 0;
	
	protected void showTip(int id)
	{
		// Tips 2, 3 and 8 change only the image, so the description view keeps the text of the tip
		// shown before; numbers outside 1 to 9 change no view.
		if (id == 1)
		{
			((ImageView) findViewById(R.id.tip_image)).setImageResource(R.drawable.tip_1);
			((TextView) findViewById(R.id.tip_description)).setText(getString(R.string.tip_1));
		}
		else if (id == 2)
		{
			((ImageView) findViewById(R.id.tip_image)).setImageResource(R.drawable.tip_2);
		}
		else if  (id == 3)
		{
			((ImageView) findViewById(R.id.tip_image)).setImageResource(R.drawable.tip_3);
		}
		else if (id == 4)
		{
			((ImageView) findViewById(R.id.tip_image)).setImageResource(R.drawable.tip_4);
			((TextView) findViewById(R.id.tip_description)).setText(getString(R.string.tip_4));
		}
		else if (id == 5)
		{
			((ImageView) findViewById(R.id.tip_image)).setImageResource(R.drawable.tip_5);
			((TextView) findViewById(R.id.tip_description)).setText(getString(R.string.tip_5));
		}
		else if (id == 6)
		{
			((ImageView) findViewById(R.id.tip_image)).setImageResource(R.drawable.tip_6);
			((TextView) findViewById(R.id.tip_description)).setText(getString(R.string.tip_6));
		}
		else if (id == 7)
		{
			((ImageView) findViewById(R.id.tip_image)).setImageResource(R.drawable.tip_7);
			((TextView) findViewById(R.id.tip_description)).setText(getString(R.string.tip_7));
		}
		else if (id == 8)
		{
			((ImageView) findViewById(R.id.tip_image)).setImageResource(R.drawable.tip_8);
		}
		else if (id == 9)
		{
			((ImageView) findViewById(R.id.tip_image)).setImageResource(R.drawable.tip_9);
			((TextView) findViewById(R.id.tip_description)).setText(getString(R.string.tip_9));
		}
		
		// Set even when the number matched no branch.
		currentTip = id;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tips);
        // Runs after setContentView because showTip looks up views from that layout.
        showTip(1);
        
        Button next = (Button) findViewById(R.id.next_tip);
        next.setOnClickListener(new TipsNextClickListener(this));
        
        Button close = (Button) findViewById(R.id.close_tips);
        close.setOnClickListener(new TipsCloseClickListener(this));
    }
}
