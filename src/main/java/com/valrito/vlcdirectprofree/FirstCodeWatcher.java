/*
 * Watches the activation code field on the UnlockerConnect screen. Once that field holds four
 * characters and the other device ID field holds five, it calls LicenseValidator.validate with
 * this device's code, its Android ID and the list of connected devices. It then reports the result
 * by toast and by field highlighting.
 */
package com.valrito.vlcdirectprofree;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class FirstCodeWatcher implements TextWatcher
{
	
	UnlockerConnect connect;
	
	FirstCodeWatcher(UnlockerConnect connect)
	{
		this.connect=connect;
	}
	
	@Override
	public void afterTextChanged(Editable s) 
	{
		// Any length other than four does nothing, so partial typing and deletions leave the
		// highlighting unchanged.
		if(s.length()==4)
		{
			// If the other device ID is not yet five characters long, focus moves to it so the
			// user can finish it.
			if(connect.otherDeviceIdField.getText().toString().length()==5)
			{
				int hardcode=UnlockerMain.instance.getDeviceCode(false);
				String[] connectedDevices=UnlockerMain.getConnectedDevices();
								
				try 
				{
					LicenseValidator.validate(hardcode,StreamValidator.getAndroidId(connect.getContentResolver()),s.toString(),connect.otherDeviceIdField.getText().toString(),connectedDevices);																
					Toast.makeText(connect, connect.getString(R.string.valid_code_click_apply), Toast.LENGTH_LONG).show();
					connect.highlightFields(true);
					// Returning here skips the failure handling shared below.
					return;
				} 
				catch (NameMatchException e) 
				{
					Toast.makeText(connect, connect.getString(R.string.cant_connect_to_myself), Toast.LENGTH_LONG).show();
				}
				catch (ListedNameException e) 
				{
					Toast.makeText(connect, connect.getString(R.string.already_connected), Toast.LENGTH_LONG).show();
				}
				catch (ChecksumException e) 
				{
					Toast.makeText(connect, connect.getString(R.string.invalid_code), Toast.LENGTH_LONG).show();
				}
							
				connect.highlightFields(false);
				connect.otherDeviceIdField.requestFocus();
				
			}
			else 
			{
				connect.otherDeviceIdField.requestFocus();
				connect.highlightFields(false);
			}				
			
		}
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) 
	{
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) 
	{
		
	}

}
