/*
 * Masks the last typed character of one of two input fields: message 100 targets the first field
 * and 200 the second. Each replaces the final character with a bullet and places the cursor at the
 * end. An empty field is left alone.
 */
package com.melvivio.nfilter;

import android.os.Handler;
import android.os.Message;

public class MaskingHandler extends Handler {

	public final NFilterNum owner; 
	
	@Override
	public void handleMessage(Message msg) {
				
		
		switch (msg.what) {
		
		case 100:
			if ( NFilterNum.getInputLayout(owner).inputField.getText().length() == 0 )
			{
				break;
			}
			String string_ok = NFilterNum.getInputLayout(owner).inputField.getText().toString();
			
			// Example: "12•3" becomes "12••". Only the last character changes, so the earlier ones
			// keep whatever they held.
			string_ok = string_ok.substring(0, string_ok.length()-1 ) + Character.toString('\u2022');
			
			
			NFilterNum.getInputLayout(owner).inputField.setText( string_ok );
			// Keeps the cursor after the masked text so the next keystroke appends.
			NFilterNum.getInputLayout(owner).inputField.setSelection( string_ok.length());
			break;
		case 200:
			if ( NFilterNum.getInputLayout(owner).secondInputField.getText().length() == 0 )
			{
				break;
			}
			String string_ok2 = NFilterNum.getInputLayout(owner).secondInputField.getText().toString();
			
			string_ok2 = string_ok2.substring(0, string_ok2.length()-1 ) + Character.toString('\u2022');
			
			NFilterNum.getInputLayout(owner).secondInputField.setText( string_ok2 );
			NFilterNum.getInputLayout(owner).secondInputField.setSelection( string_ok2.length());
			break;
		}
		
		
		
		// Any other message code falls through to the base Handler unchanged.
		super.handleMessage(msg);
	}

	public MaskingHandler(NFilterNum owner) {
		this.owner = owner;
	}

}
