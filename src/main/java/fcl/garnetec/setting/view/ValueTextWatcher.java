/*
 * Normalises the numeric value field after each edit. It parses the text, clamps the value to a
 * range, picks how many fraction digits are allowed, and rewrites the text only when it is out of
 * range or carries too many fraction digits. After a rewrite, the cursor is shifted by the change
 * in length.
 */
package fcl.garnetec.setting.view;

import android.text.Editable;
import android.text.TextWatcher;

import fcl.garnetec.ChartCommon;
import fcl.garnetec.SubChart;
import fcl.garnetec.ValueInfo;

class ValueTextWatcher implements TextWatcher {

    final StandardSubChartSettingItemView view;

    ValueTextWatcher(StandardSubChartSettingItemView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(final Editable s) {

        // An empty field is left for the user to keep typing.
        if(s.length() == 0)
        {
            return;
        }
        // Text ending with this marker is left as typed, so an entry still in progress is not
        // reformatted.
        if(s.toString().endsWith(ValueInfo.unmask("")))
        {
            return;
        }
        double value = 0.0;
        try {
            // Unparsable text leaves the value at 0.0, which is in range, so it is then formatted
            // as 0.
            value = Double.parseDouble(s.toString().replace(SubChart.unmask(""), ""));
        } catch (Exception e) {

        }
        double min;
        double max;
        // A limited range caps the value at ±99999, and otherwise the cap is ±9.9999999999E10.
        if (view.limitedRangeInfo != null) {
            min = -99999.0;
            max = 99999.0;
        } else {
            min = -9.9999999999E10;
            max = 9.9999999999E10;
        }
        boolean needCheck = false;
        // Example: with a limited range, typing 123456 sets needCheck and clamps the value to
        // 99999.
        if (value < min || value > max) {
            needCheck = true;
        }
        value = Math.min(Math.max(value, min), max);
        int valueFractionDigit = 0;
        // A limited range uses the setting's fixed digit count, then the digit provider is tried,
        // and finally the view's default.
        if (view.limitedRangeInfo != null) {
            valueFractionDigit = view.settingInfo.settingFractionDigit;
        } else if (view.digitProvider != null) {
            valueFractionDigit = view.digitProvider.getNumberFractionDigit(view.defaultFractionDigit, value);
        } else {
            valueFractionDigit = view.defaultFractionDigit;
        }
        // Text without a fraction part is always reformatted
        if (s.toString().contains(ValueInfo.unmask("")) && s.toString().split(SubChart.unmask(""))[1].length() <= valueFractionDigit && !needCheck) {
            return;
        }

        String formatValue = "";
        // Whole values are always formatted with no fraction digits. For example, 5.0 is written
        // with no fraction part.
        if (Math.round(value) == value) {
            formatValue = ChartCommon.getDownFormattedNumber(value, 0);
        } else if (view.limitedRangeInfo != null) {
            formatValue = ChartCommon.getDownFormattedNumber(value, view.settingInfo.settingFractionDigit);
        } else if (view.digitProvider != null) {
            formatValue = ChartCommon.getDownFormattedNumber(value, view.digitProvider.getNumberFractionDigit(view.defaultFractionDigit, value));
        } else {
            formatValue = ChartCommon.getDownFormattedNumber(value, view.defaultFractionDigit);
        }

        // Example: cursor 3 in a 5-character text that becomes 7 characters moves to 5. A result
        // of 0 or more than the new length puts the cursor at the end.
        int cursor = view.valueEditText.getSelectionStart();
        int prevLength = view.valueEditText.length();
        if (!formatValue.equals(view.valueEditText.getText().toString())) {
            view.valueEditText.setText(formatValue);
        }
        int postLength = view.valueEditText.length();
        cursor = cursor + (postLength - prevLength);
        if (cursor > 0 && cursor <= postLength) {
            view.valueEditText.setSelection(cursor);
        } else {
            view.valueEditText.setSelection(postLength);
        }
    }
}
