/*
 * Masks the last typed character in one of NFilterSerialNum's two input fields: message 100
 * targets the first field and 200 the second. Each case replaces the final character with a bullet
 * (U+2022) and moves the cursor to the end.
 */
package com.melvivio.nfilter;

import android.os.Handler;
import android.os.Message;

public class PasswordMaskHandler extends Handler
  {
    public final NFilterSerialNum serialNum;

    @Override
    public void handleMessage(Message paramMessage)
    {
      switch (paramMessage.what)
      {
      case 100:
        String txt = NFilterSerialNum.getInputViews(this.serialNum).inputField.getText().toString();
        // Empty text has no character to mask, so nothing changes.
        if (txt.length() == 0) {
          break;
        }
        else{
          // Drops the last character and appends a bullet; for example "••7" becomes "•••".
          String val = txt.substring(0, txt.length() -1);

          val += Character.toString('\u2022');

          NFilterSerialNum.getInputViews(this.serialNum).inputField.setText(val);

          // Puts the cursor after the last bullet so further typing appends at the end.
          NFilterSerialNum.getInputViews(this.serialNum).inputField.setSelection(val.length());
        }
        break;
      case 200:
        String txt1 = NFilterSerialNum.getInputViews(this.serialNum).secondInputField.getText().toString();
        if (txt1.length() == 0) {
          break;
        }
        else{
          String val1 = txt1.substring(0, txt1.length() -1);

          val1 += Character.toString('\u2022');

          NFilterSerialNum.getInputViews(this.serialNum).secondInputField.setText(val1);

          NFilterSerialNum.getInputViews(this.serialNum).secondInputField.setSelection(val1.length());
        }

      }
      // Every what value, including 100 and 200, also reaches the default Handler handling.
      super.handleMessage(paramMessage);
    }

    public PasswordMaskHandler(NFilterSerialNum paramNFilterSerialNum)
    {
      this.serialNum = paramNFilterSerialNum;
    }
  }
