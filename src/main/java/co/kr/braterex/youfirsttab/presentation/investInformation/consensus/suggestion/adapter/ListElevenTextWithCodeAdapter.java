/*
 * Binds ListElevenTextItemWithCode entries to list rows that have eleven text views and one signal
 * image. getView reuses a recycled row or inflates a new one, shades alternate rows, and copies
 * each field into its view. It then picks colors, backgrounds and an icon by comparing the first
 * character of change, changeRate, ratio and trend against decoded marker strings. The list given
 * to the constructor is read by position, so its contents decide what each row shows.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.consensus.suggestion.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;

import app.core.FormatUtils;
import fcl.dialog.AlertDialogTask;

import java.util.ArrayList;

import wings.codec.ByteChunk;

public class ListElevenTextWithCodeAdapter extends ArrayAdapter {
    private ArrayList items;
    private int layoutResID;
    private Context context;

    public ListElevenTextWithCodeAdapter(Context context, int layoutResourceID, ArrayList items) {
        super(context, layoutResourceID, items);
        this.items = items;
        this.context = context;
        this.layoutResID = layoutResourceID;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A recycled row keeps its old contents, but the background and the fields below are
        // rewritten on each call for a non-null item.
        View row = v;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(ByteChunk.unscramble(""));
            row = inflater.inflate(layoutResID, null);
        }
        // Odd positions get light grey (250,250,250) and even positions white, so position 3 is
        // grey and position 4 is white.
        if (position % 2 == 1) {
            row.setBackgroundColor(Color.rgb(250, 250, 250));
        } else {
            row.setBackgroundColor(Color.rgb(255, 255, 255));
        }
        // Every entry must be a ListElevenTextItemWithCode, or this cast throws
        // ClassCastException.
        ListElevenTextItemWithCode listItem = (ListElevenTextItemWithCode) items.get(position);
        if (listItem != null) {
            TextView name = (TextView) row.findViewById(R.id.list_eleven01);
            if (name != null) {
                name.setText(listItem.name);
            }
            TextView price = (TextView) row.findViewById(R.id.list_eleven02);
            if (price != null) {
                price.setText(listItem.price);
            }
            TextView volume = (TextView) row.findViewById(R.id.list_eleven03);
            if (volume != null) {
                volume.setText(listItem.volume);
            }
            TextView tradeAmount = (TextView) row.findViewById(R.id.list_eleven04);
            if (tradeAmount != null) {
                tradeAmount.setText(listItem.tradeAmount);
            }
            TextView openPrice = (TextView) row.findViewById(R.id.list_eleven05);
            if (openPrice != null) {
                openPrice.setText(listItem.openPrice);
            }
            TextView change = (TextView) row.findViewById(R.id.list_eleven06);
            if (change != null) {
                // change and changeRate are shown without their first character, which is the
                // marker tested further down. A value such as a marker plus "150" displays "150",
                // so both strings must hold at least one character.
                change.setText(listItem.change.substring(1));
            }
            TextView changeRate = (TextView) row.findViewById(R.id.list_eleven07);
            if (changeRate != null) {
                changeRate.setText(listItem.changeRate.substring(1));
            }
            TextView highPrice = (TextView) row.findViewById(R.id.list_eleven08);
            if (highPrice != null) {
                highPrice.setText(listItem.highPrice);
            }
            TextView lowPrice = (TextView) row.findViewById(R.id.list_eleven09);
            if (lowPrice != null) {
                lowPrice.setText(listItem.lowPrice);
            }
            TextView ratio = (TextView) row.findViewById(R.id.list_eleven10);
            if (ratio != null) {
                ratio.setText(listItem.ratio);
            }
            TextView trend = (TextView) row.findViewById(R.id.list_eleven11);
            if (trend != null) {
                trend.setText(listItem.trend);
            }

            ImageView signal = (ImageView) row.findViewById(R.id.list_eleven12);
            // The first character of change chooses its text color: the xorDecode marker gives
            // tintLight, the unscramble marker gives tintMid, and anything else gives tintDark.
            if (listItem.change.substring(0,1).equals(AlertDialogTask.xorDecode(""))) {
                change.setTextColor(FormatUtils.tintLight);
            } else if (listItem.change.substring(0,1).equals(ByteChunk.unscramble(""))) {
                change.setTextColor(FormatUtils.tintMid);
            } else {
                change.setTextColor(FormatUtils.tintDark);
            }
            // changeRate drives both its background drawable and the signal icon. The two
            // first-character tests run before the third branch, which compares the whole value
            // and clears both to transparent. Any other value gets the "same" drawables.
            if (listItem.changeRate.substring(0,1).equals(AlertDialogTask.xorDecode(""))) {
                changeRate.setBackgroundResource(R.drawable.btn_decrease_background);
                signal.setImageResource(R.drawable.icon_favorite_decrease);
            } else if (listItem.changeRate.substring(0,1).equals(ByteChunk.unscramble(""))) {
                changeRate.setBackgroundResource(R.drawable.btn_increase_background);
                signal.setImageResource(R.drawable.icon_favorite_increase);
            } else if (listItem.changeRate.equals(AlertDialogTask.xorDecode(""))) {
                changeRate.setBackgroundResource(android.R.color.transparent);
                signal.setImageResource(android.R.color.transparent);
            } else {
                changeRate.setBackgroundResource(R.drawable.btn_same_background);
                signal.setImageResource(R.drawable.icon_favorite_same);
            }
            // ratio and trend test the markers in the opposite order to change, with the
            // unscramble marker first mapping to tintMid. Both still map the same marker to the
            // same tint as change does.
            if (listItem.ratio.substring(0,1).equals(ByteChunk.unscramble(""))) {
                ratio.setTextColor(FormatUtils.tintMid);
            } else if (listItem.ratio.substring(0,1).equals(AlertDialogTask.xorDecode(""))) {
                ratio.setTextColor(FormatUtils.tintLight);
            } else {
                ratio.setTextColor(FormatUtils.tintDark);
            }
            if (listItem.trend.substring(0,1).equals(ByteChunk.unscramble(""))){
                trend.setTextColor(FormatUtils.tintMid);
            } else if (listItem.trend.substring(0,1).equals(AlertDialogTask.xorDecode(""))) {
                trend.setTextColor(FormatUtils.tintLight);
            } else {
                trend.setTextColor(FormatUtils.tintDark);
            }
        }
        // When the item is null, the row is returned with only its background updated.
        return row;
    }
}
