/*
 * Handles a tap on a digit key of a SecureKeypadView while fewer than maxLength digits are typed.
 * It stores the first byte of the encrypted mapped digit in encryptedBytes and, in typedValues, a
 * string of random digits that holds the tapped key's tag at one position. It then pushes the
 * joined strings to settings and notifies listeners.
 */
package com.melvivio.nfilter;

import android.view.View;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class DigitClickListener implements View.OnClickListener {
    public final SecureKeypadView owner;
    public final int[] digitValues;

    public DigitClickListener(SecureKeypadView numberKeypadView, int[] values) {
        this.owner = numberKeypadView;
        this.digitValues = values;
    }

    @Override
    public void onClick(View v) {
        // Clears the deleting flag before the length check, so even a tap ignored at maxLength
        // resets it.
        SecureKeypadView.setDeleting(this.owner, false);
        if (this.owner.maxLength != this.owner.typedCount) {
            String str_temp = "";
            // The first byte sets how many digits to draw and the second sets where the tag goes,
            // so the second must be below the first. For example, bytes {4, 2}, filler digits [3,
            // 9, 1, 5] and tag 7 give [3, 9, 7, 5], which is stored as "3975".
            byte[] temp = this.owner.helper.generatePadString(1, 10);
            int pad_index_temp = temp[0] & 255;
            int input_index_temp = temp[1] & 255;
            int[] sRand = this.owner.helper.randomDigits(pad_index_temp);
            sRand[input_index_temp] = ((Integer) v.getTag()).intValue();
            String random_number_temp = "";
            for (int i = 0; i < sRand.length; i++) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.insert(0, random_number_temp);
                stringBuilder.append(sRand[i]);
                stringBuilder.append(str_temp);
                random_number_temp = stringBuilder.toString();
            }
            // The view's Integer tag indexes digitValues, and only the first byte of the encrypted
            // result is kept, one byte per typed position.
            this.owner.encryptedBytes[this.owner.typedCount] = NFilterUtils.getInstance().encrypt((str_temp + this.digitValues[((Integer) v.getTag()).intValue()]).getBytes())[0];
            this.owner.typedValues[this.owner.typedCount] = random_number_temp;
            this.owner.typedCount++;
            str_temp = "";
            for (int i2 = 0; i2 < this.owner.typedCount; i2++) {
                if (this.owner.typedValues[i2].equals(null)) {
                    NFilterLOG.i(SecureInputLayout.decodeString(""), StringDecoder.decode(""));
                } else {
                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.insert(0, str_temp);
                    stringBuilder2.append(this.owner.typedValues[i2]);
                    str_temp = stringBuilder2.toString();
                }
            }
            // Rebuilt from every typed string on each tap, so settings receives the whole sequence
            // in typing order.
            this.owner.settings.setInputData(str_temp.getBytes());
            SecureKeypadView.notifyListenersStatic(this.owner, 0);
        }
    }
}
