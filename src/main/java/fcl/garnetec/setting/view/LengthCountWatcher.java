/*
 * Keeps a counter label in step with the value field. After each edit it writes the field's
 * current length followed by one of two suffixes, chosen by whether the label's present text
 * matches a pattern.
 */
package fcl.garnetec.setting.view;

import android.text.Editable;
import android.text.TextWatcher;

import fcl.garnetec.SubChart;
import garnetec.setting.ChartSettingData;

class LengthCountWatcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// String.matches treats the unmasked text as a regular expression and tests it against the
		// whole label text, not a part of it.
		if(this.owner.lengthCountText.getText().toString().matches(SubChart.unmask(""))) {
			this.owner.lengthCountText.setText(this.owner.valueEditText.length() + ChartSettingData.decodeString(""));
		} else {
			this.owner.lengthCountText.setText(this.owner.valueEditText.length() + SubChart.unmask(""));
		}
	}

	final StandardSubChartSettingItemView owner;

	LengthCountWatcher(StandardSubChartSettingItemView view) {
		this.owner = view;
	}
}
