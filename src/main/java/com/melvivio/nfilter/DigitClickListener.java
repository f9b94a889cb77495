package com.melvivio.nfilter;

import android.view.View;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class DigitClickListener implements View.OnClickListener {
    public final NumberKeypadView owner;
    public final int[] digitValues;

    public DigitClickListener(NumberKeypadView numberKeypadView, int[] values) {
        this.owner = numberKeypadView;
        this.digitValues = values;
    }

    @Override
    public void onClick(View v) {
        NumberKeypadView.setBusy(this.owner, false);
        if (NumberKeypadView.getMaxLength(this.owner) != NumberKeypadView.getInputLength(this.owner)) {
            String str_temp = "";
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
            NumberKeypadView.getEncryptedDigits(this.owner)[NumberKeypadView.getInputLength(this.owner)] = NFilterUtils.getInstance().encrypt((str_temp + this.digitValues[((Integer) v.getTag()).intValue()]).getBytes())[0];
            NumberKeypadView.getRandomDigits(this.owner)[NumberKeypadView.getInputLength(this.owner)] = random_number_temp;
            NumberKeypadView.incrementInputLength(this.owner);
            str_temp = "";
            for (int i2 = 0; i2 < NumberKeypadView.getInputLength(this.owner); i2++) {
                if (NumberKeypadView.getRandomDigits(this.owner)[i2].equals(null)) {
                    NFilterLOG.i(SecureInputLayout.decodeString(""), StringDecoder.decode(""));
                } else {
                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.insert(0, str_temp);
                    stringBuilder2.append(NumberKeypadView.getRandomDigits(this.owner)[i2]);
                    str_temp = stringBuilder2.toString();
                }
            }
            this.owner.output.setInput(str_temp.getBytes());
            NumberKeypadView.dispatchKeyPress(this.owner, 0);
        }
    }
}
