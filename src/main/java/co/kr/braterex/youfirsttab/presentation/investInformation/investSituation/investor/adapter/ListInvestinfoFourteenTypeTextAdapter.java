/*
 * Binds rows of fourteen text cells for an Android list, reusing each row view through a view
 * holder. getView inflates the row layout passed to the constructor once per new view, caches its
 * fourteen TextViews in a Holder kept as the view's tag, shades alternate rows, and copies the
 * item's fourteen strings into the cells. Each cell's text colour is one of three FormatUtils
 * tints, picked by comparing the string's first character with two decoded reference values.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ReportRow;
import co.kr.braterex.youfirsttab.presentation.trade.stock.advancedOrder.inquiry.ListAdvanceOrderConditionInfoElevenTextItem;

import app.core.FormatUtils;

import java.util.ArrayList;

/**
 * The items must be ListFourteenTextItem instances, because getView casts each one; any other
 * element type throws ClassCastException when its row is drawn.
 */
public class ListInvestinfoFourteenTypeTextAdapter extends ArrayAdapter {
	/**
	 * Created once from the constructor's context and reused for every row inflation.
	 */
	private LayoutInflater inflater;
	/**
	 * Holds the same list reference that is handed to the superclass, so changes made through the
	 * adapter and through this field affect one list.
	 */
	private ArrayList items;
	/**
	 * Row layout id. It must contain all fourteen list_investinfo_type_fourteen views, or
	 * findViewById returns null and the first setText on that cell throws NullPointerException.
	 */
	private int layoutResource;

	public ListInvestinfoFourteenTypeTextAdapter(Context context,
			int resource, ArrayList objects) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
		items = objects;
		layoutResource = resource;
	}

	/**
	 * Called by the list for each visible position, with convertView either a row returned earlier
	 * or null. The returned view carries a Holder in its tag, which lets the else branch recover
	 * the cells without searching the view tree again.
	 */
	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// The view is inflated with no parent, so layout params declared on the root of the
			// row layout are not applied by the inflation itself.
			convertView = inflater.inflate(layoutResource, null);

			holder = new Holder();
			holder.text01 = (TextView) convertView
					.findViewById(R.id.list_investinfo_type_fourteen01);
			holder.text02 = (TextView) convertView
					.findViewById(R.id.list_investinfo_type_fourteen02);
			holder.text03 = (TextView) convertView
					.findViewById(R.id.list_investinfo_type_fourteen03);
			holder.text04 = (TextView) convertView
					.findViewById(R.id.list_investinfo_type_fourteen04);
			holder.text05 = (TextView) convertView
					.findViewById(R.id.list_investinfo_type_fourteen05);
			holder.text06 = (TextView) convertView
					.findViewById(R.id.list_investinfo_type_fourteen06);
			holder.text07 = (TextView) convertView
					.findViewById(R.id.list_investinfo_type_fourteen07);
			holder.text08 = (TextView) convertView
					.findViewById(R.id.list_investinfo_type_fourteen08);
			holder.text09 = (TextView) convertView
					.findViewById(R.id.list_investinfo_type_fourteen09);
			holder.text10 = (TextView) convertView
					.findViewById(R.id.list_investinfo_type_fourteen10);
			holder.text11 = (TextView) convertView
					.findViewById(R.id.list_investinfo_type_fourteen11);
			holder.text12 = (TextView) convertView
					.findViewById(R.id.list_investinfo_type_fourteen12);
			holder.text13 = (TextView) convertView
					.findViewById(R.id.list_investinfo_type_fourteen13);
			holder.text14 = (TextView) convertView
					.findViewById(R.id.list_investinfo_type_fourteen14);

			// This tag is required because the else branch casts getTag() back to Holder; a reused
			// view without it would fail there.
			convertView.setTag(holder);
		} else {
			holder =  (Holder) convertView.getTag();
		}

		// Odd positions get light grey (250, 250, 250) and even positions get white; position 1
		// already satisfies position % 2 == 1. For example, positions 0, 2 and 4 are white and 1,
		// 3 and 5 are grey. The background is set on every call because a reused view keeps the
		// colour of the row it last showed.
		if(position == 1 || position%2 == 1){
			convertView.setBackgroundColor(Color.rgb(250, 250, 250));
		} else {
			convertView.setBackgroundColor(Color.rgb(255, 255, 255));
		}

		// getItem returns the element at this position from the backing list, and the cast
		// requires it to be a ListFourteenTextItem.
		ListFourteenTextItem textItem = (ListFourteenTextItem) this
				.getItem(position);

		// each cell is coloured by the first character of its text
		holder.text01.setText(textItem.text01);
		// substring(0, 1) needs a non-null string of at least one character: null throws
		// NullPointerException and an empty string throws StringIndexOutOfBoundsException, which
		// stops the whole row. The character is tested against the
		// ListAdvanceOrderConditionInfoElevenTextItem value first and the ReportRow value second,
		// so if both values were equal the tintMid branch would win; every other character gets
		// tintLight.
		String text01 = textItem.text01.substring(0, 1);
		if (ListAdvanceOrderConditionInfoElevenTextItem.decodeString("").equals(text01)) {
			holder.text01.setTextColor(FormatUtils.tintMid);
		} else if (ReportRow.decodeXor("").equals(text01)) {
			holder.text01.setTextColor(FormatUtils.tintDark);
		} else {
			holder.text01.setTextColor(FormatUtils.tintLight);
		}
		// The remaining thirteen cells repeat the same set-text-then-colour steps. Setting the
		// colour on every bind matters, because a reused cell would otherwise keep the colour from
		// its previous row.
		holder.text02.setText(textItem.text02);
		String text02 = textItem.text02.substring(0, 1);
		if (ListAdvanceOrderConditionInfoElevenTextItem.decodeString("").equals(text02)) {
			holder.text02.setTextColor(FormatUtils.tintMid);
		} else if (ReportRow.decodeXor("").equals(text02)) {
			holder.text02.setTextColor(FormatUtils.tintDark);
		} else {
			holder.text02.setTextColor(FormatUtils.tintLight);
		}
		holder.text03.setText(textItem.text03);
		String text03 = textItem.text03.substring(0, 1);
		if (ListAdvanceOrderConditionInfoElevenTextItem.decodeString("").equals(text03)) {
			holder.text03.setTextColor(FormatUtils.tintMid);
		} else if (ReportRow.decodeXor("").equals(text03)) {
			holder.text03.setTextColor(FormatUtils.tintDark);
		} else {
			holder.text03.setTextColor(FormatUtils.tintLight);
		}
		holder.text04.setText(textItem.text04);
		String text04 = textItem.text04.substring(0, 1);
		if (ListAdvanceOrderConditionInfoElevenTextItem.decodeString("").equals(text04)) {
			holder.text04.setTextColor(FormatUtils.tintMid);
		} else if (ReportRow.decodeXor("").equals(text04)) {
			holder.text04.setTextColor(FormatUtils.tintDark);
		} else {
			holder.text04.setTextColor(FormatUtils.tintLight);
		}
		holder.text05.setText(textItem.text05);
		String text05 = textItem.text05.substring(0, 1);
		if (ListAdvanceOrderConditionInfoElevenTextItem.decodeString("").equals(text05)) {
			holder.text05.setTextColor(FormatUtils.tintMid);
		} else if (ReportRow.decodeXor("").equals(text05)) {
			holder.text05.setTextColor(FormatUtils.tintDark);
		} else {
			holder.text05.setTextColor(FormatUtils.tintLight);
		}
		holder.text06.setText(textItem.text06);
		String text06 = textItem.text06.substring(0, 1);
		if (ListAdvanceOrderConditionInfoElevenTextItem.decodeString("").equals(text06)) {
			holder.text06.setTextColor(FormatUtils.tintMid);
		} else if (ReportRow.decodeXor("").equals(text06)) {
			holder.text06.setTextColor(FormatUtils.tintDark);
		} else {
			holder.text06.setTextColor(FormatUtils.tintLight);
		}
		holder.text07.setText(textItem.text07);
		String text07 = textItem.text07.substring(0, 1);
		if (ListAdvanceOrderConditionInfoElevenTextItem.decodeString("").equals(text07)) {
			holder.text07.setTextColor(FormatUtils.tintMid);
		} else if (ReportRow.decodeXor("").equals(text07)) {
			holder.text07.setTextColor(FormatUtils.tintDark);
		} else {
			holder.text07.setTextColor(FormatUtils.tintLight);
		}
		holder.text08.setText(textItem.text08);
		String text08 = textItem.text08.substring(0, 1);
		if (ListAdvanceOrderConditionInfoElevenTextItem.decodeString("").equals(text08)) {
			holder.text08.setTextColor(FormatUtils.tintMid);
		} else if (ReportRow.decodeXor("").equals(text08)) {
			holder.text08.setTextColor(FormatUtils.tintDark);
		} else {
			holder.text08.setTextColor(FormatUtils.tintLight);
		}
		holder.text09.setText(textItem.text09);
		String text09 = textItem.text09.substring(0, 1);
		if (ListAdvanceOrderConditionInfoElevenTextItem.decodeString("").equals(text09)) {
			holder.text09.setTextColor(FormatUtils.tintMid);
		} else if (ReportRow.decodeXor("").equals(text09)) {
			holder.text09.setTextColor(FormatUtils.tintDark);
		} else {
			holder.text09.setTextColor(FormatUtils.tintLight);
		}
		holder.text10.setText(textItem.text10);
		String text10 = textItem.text10.substring(0, 1);
		if (ListAdvanceOrderConditionInfoElevenTextItem.decodeString("").equals(text10)) {
			holder.text10.setTextColor(FormatUtils.tintMid);
		} else if (ReportRow.decodeXor("").equals(text10)) {
			holder.text10.setTextColor(FormatUtils.tintDark);
		} else {
			holder.text10.setTextColor(FormatUtils.tintLight);
		}
		holder.text11.setText(textItem.text11);
		String text11 = textItem.text11.substring(0, 1);
		if (ListAdvanceOrderConditionInfoElevenTextItem.decodeString("").equals(text11)) {
			holder.text11.setTextColor(FormatUtils.tintMid);
		} else if (ReportRow.decodeXor("").equals(text11)) {
			holder.text11.setTextColor(FormatUtils.tintDark);
		} else {
			holder.text11.setTextColor(FormatUtils.tintLight);
		}
		holder.text12.setText(textItem.text12);
		String text12 = textItem.text12.substring(0, 1);
		if (ListAdvanceOrderConditionInfoElevenTextItem.decodeString("").equals(text12)) {
			holder.text12.setTextColor(FormatUtils.tintMid);
		} else if (ReportRow.decodeXor("").equals(text12)) {
			holder.text12.setTextColor(FormatUtils.tintDark);
		} else {
			holder.text12.setTextColor(FormatUtils.tintLight);
		}
		holder.text13.setText(textItem.text13);
		String text13 = textItem.text13.substring(0, 1);
		if (ListAdvanceOrderConditionInfoElevenTextItem.decodeString("").equals(text13)) {
			holder.text13.setTextColor(FormatUtils.tintMid);
		} else if (ReportRow.decodeXor("").equals(text13)) {
			holder.text13.setTextColor(FormatUtils.tintDark);
		} else {
			holder.text13.setTextColor(FormatUtils.tintLight);
		}
		holder.text14.setText(textItem.text14);
		String text14 = textItem.text14.substring(0, 1);
		if (ListAdvanceOrderConditionInfoElevenTextItem.decodeString("").equals(text14)) {
			holder.text14.setTextColor(FormatUtils.tintMid);
		} else if (ReportRow.decodeXor("").equals(text14)) {
			holder.text14.setTextColor(FormatUtils.tintDark);
		} else {
			holder.text14.setTextColor(FormatUtils.tintLight);
		}
		// Returns the view that now holds this position's values, whether it was newly inflated or
		// reused.
		return convertView;
	}

	/**
	 * Caches the fourteen cell views of one row so that binding a reused row does not call
	 * findViewById again. Because it is a non-static inner class, each instance also keeps a
	 * reference to the adapter.
	 */
	private class Holder {
		TextView text01;
		TextView text02;
		TextView text03;
		TextView text04;
		TextView text05;
		TextView text06;
		TextView text07;
		TextView text08;
		TextView text09;
		TextView text10;
		TextView text11;
		TextView text12;
		TextView text13;
		TextView text14;
	}
}
