/*
 * Numeric keypad dialog for entering an order quantity. The constructor seeds a unit price and a
 * starting quantity, and onCreate attaches one click listener and one touch listener to every key.
 * Each key press rewrites quantity and its product with the price, then refreshes both text views.
 * The touch listener only swaps key backgrounds for press feedback, while the click listener holds
 * all input logic and shares the quantity and totalAmount state. Digit, zero and up keys are
 * rejected when the new quantity would pass maxQuantity or its value would pass maxAmount, and
 * accept reports the whole-number quantity to the listener and closes the dialog.
 */
package co.kr.braterex.youfirsttab.presentation.trade.stock;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.model.FavoriteELWGroup;

import app.core.FormatUtils;
import wings.codec.PathUtil;

public class InputOrderValues extends Dialog {
	/**
	 * expectValuesView shows price times quantity, and valuesView below it shows the quantity
	 * being typed.
	 */
	private TextView expectValuesView = null;
	private TextView valuesView = null;
	private TextView currentValuesView = null;
	private TextView cancelKeyView = null;
	private TextView clearKeyView = null;
	private TextView oneKeyView = null;
	private TextView twoKeyView = null;
	private TextView threeKeyView = null;
	private TextView fourKeyView = null;
	private TextView fiveKeyView = null;
	private TextView sixKeyView = null;
	private TextView sevenKeyView = null;
	private TextView eightKeyView = null;
	private TextView nineKeyView = null;
	private TextView doubleZeroKeyView = null;
	private TextView singleZeroKeyView = null;
	private TextView tripleZeroKeyView = null;
	private TextView acceptKeyView = null;
	private TextView cancelInputKeyView = null;
	private TextView upKeyView = null;
	private TextView downKeyView = null;

	/**
	 * Unit price set by the full constructor; with the context-only constructor it stays 0, which
	 * makes every total 0.
	 */
	private double baseValue = 0;
	/**
	 * Quantity is kept as a double but only ever changes in whole steps, so it is cast to int for
	 * deletion and for the accepted result.
	 */
	private double quantity = 0;
	/**
	 * Recomputed as baseValue times quantity after every change, and reset to 0 together with
	 * quantity.
	 */
	private double totalAmount = 0;

	/**
	 * Upper bounds checked before a key changes quantity; a rejected press returns without
	 * touching state or text. With a price of 5,000, maxAmount caps quantity at 2,000,000 even
	 * though maxQuantity allows 10,000,000.
	 */
	private final double maxQuantity = 10000000;
	private final double maxAmount = 10000000000d;

	/**
	 * Callback that receives the accepted quantity as text from FormatUtils.intToString.
	 */
	public interface OrderQtyListener{
		void onQuantitySelected(String quantity);
	}

	private OrderQtyListener orderQtyListener;

	/**
	 * The int price and quantity are widened to doubles, and the delegated constructor only builds
	 * the Dialog, so both values are set before onCreate reads them for the first display.
	 */
	public InputOrderValues(Context context, int price, int quantity, OrderQtyListener orderQtyListener) {
		this(context);
		this.orderQtyListener = orderQtyListener;
		baseValue = price;
		this.quantity = quantity;
	}

	public InputOrderValues(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, so these calls keep this
		// order; a ColorDrawable with color 0 makes the window background fully transparent, so
		// only the layout shows.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		setContentView(R.layout.popup_order_input);

		expectValuesView = (TextView) findViewById(R.id.input_expect_values);
		valuesView = (TextView) findViewById(R.id.input_values);
		currentValuesView = (TextView) findViewById(R.id.current_values);
		cancelKeyView = (TextView) findViewById(R.id.cancel_key);
		clearKeyView = (TextView) findViewById(R.id.clear_key);
		oneKeyView = (TextView) findViewById(R.id.input_one);
		twoKeyView = (TextView) findViewById(R.id.input_two);
		threeKeyView = (TextView) findViewById(R.id.input_three);
		fourKeyView = (TextView) findViewById(R.id.input_four);
		fiveKeyView = (TextView) findViewById(R.id.input_five);
		sixKeyView = (TextView) findViewById(R.id.input_six);
		sevenKeyView = (TextView) findViewById(R.id.input_seven);
		eightKeyView = (TextView) findViewById(R.id.input_eight);
		nineKeyView = (TextView) findViewById(R.id.input_nine);
		doubleZeroKeyView = (TextView) findViewById(R.id.input_double_zero);
		singleZeroKeyView = (TextView) findViewById(R.id.input_single_zero);
		tripleZeroKeyView = (TextView) findViewById(R.id.input_triple_zero);
		acceptKeyView = (TextView) findViewById(R.id.input_accept);
		cancelInputKeyView = (TextView) findViewById(R.id.input_cancel);
		upKeyView = (TextView) findViewById(R.id.input_up);
		downKeyView = (TextView) findViewById(R.id.input_down);

		// Both listeners are shared by all keys and dispatch on view id, so a new key needs its id
		// added to each listener's switch.
		currentValuesView.setOnClickListener(clickListener);
		cancelKeyView.setOnClickListener(clickListener);
		clearKeyView.setOnClickListener(clickListener);
		oneKeyView.setOnClickListener(clickListener);
		twoKeyView.setOnClickListener(clickListener);
		threeKeyView.setOnClickListener(clickListener);
		fourKeyView.setOnClickListener(clickListener);
		fiveKeyView.setOnClickListener(clickListener);
		sixKeyView.setOnClickListener(clickListener);
		sevenKeyView.setOnClickListener(clickListener);
		eightKeyView.setOnClickListener(clickListener);
		nineKeyView.setOnClickListener(clickListener);
		doubleZeroKeyView.setOnClickListener(clickListener);
		singleZeroKeyView.setOnClickListener(clickListener);
		tripleZeroKeyView.setOnClickListener(clickListener);
		acceptKeyView.setOnClickListener(clickListener);
		cancelInputKeyView.setOnClickListener(clickListener);
		upKeyView.setOnClickListener(clickListener);
		downKeyView.setOnClickListener(clickListener);

		currentValuesView.setOnTouchListener(touchListener);
		cancelKeyView.setOnTouchListener(touchListener);
		clearKeyView.setOnTouchListener(touchListener);
		oneKeyView.setOnTouchListener(touchListener);
		twoKeyView.setOnTouchListener(touchListener);
		threeKeyView.setOnTouchListener(touchListener);
		fourKeyView.setOnTouchListener(touchListener);
		fiveKeyView.setOnTouchListener(touchListener);
		sixKeyView.setOnTouchListener(touchListener);
		sevenKeyView.setOnTouchListener(touchListener);
		eightKeyView.setOnTouchListener(touchListener);
		nineKeyView.setOnTouchListener(touchListener);
		doubleZeroKeyView.setOnTouchListener(touchListener);
		singleZeroKeyView.setOnTouchListener(touchListener);
		tripleZeroKeyView.setOnTouchListener(touchListener);
		acceptKeyView.setOnTouchListener(touchListener);
		cancelInputKeyView.setOnTouchListener(touchListener);
		upKeyView.setOnTouchListener(touchListener);
		downKeyView.setOnTouchListener(touchListener);

		// The first display uses the constructor values; for example, price 5,000 and quantity 10
		// show 10 and a total of 50000, as formatted by FormatUtils.
		expectValuesView.setText(FormatUtils.formatDouble((baseValue * quantity)));
		valuesView.setText(FormatUtils.formatDouble((quantity)));

	}

	/**
	 * ACTION_DOWN sets the pressed drawable, and any other action, including move, up and cancel,
	 * restores the resting one. Returning false leaves the event unconsumed, so the click listener
	 * still receives the tap.
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if ( motionEvent.getAction() == MotionEvent.ACTION_DOWN ) {
				switch (view.getId()) {
					case R.id.input_one:
					case R.id.input_two:
					case R.id.input_three:
					case R.id.input_four:
					case R.id.input_five:
					case R.id.input_six:
					case R.id.input_seven:
					case R.id.input_eight:
					case R.id.input_nine:
					case R.id.input_double_zero:
					case R.id.input_single_zero:
					case R.id.input_triple_zero:
					case R.id.current_values:
					case R.id.clear_key:
					case R.id.input_accept:
					case R.id.input_cancel:
						view.setBackgroundResource(R.drawable.key_set_btn_on);
						break;
					case R.id.input_up:
						view.setBackgroundResource(R.drawable.key_arrow_up_on);
						break;
					case R.id.input_down:
						view.setBackgroundResource(R.drawable.key_arrow_down_on);
						break;
					case R.id.cancel_key:
						view.setBackgroundResource(R.drawable.key_prev_button_on);
						break;
				}
			} else {
				switch (view.getId()) {
					case R.id.input_one:
					case R.id.input_two:
					case R.id.input_three:
					case R.id.input_four:
					case R.id.input_five:
					case R.id.input_six:
					case R.id.input_seven:
					case R.id.input_eight:
					case R.id.input_nine:
					case R.id.input_double_zero:
					case R.id.input_single_zero:
					case R.id.input_triple_zero:
					case R.id.current_values:
					case R.id.clear_key:
						view.setBackgroundResource(R.drawable.key_num_button);
						break;
					case R.id.input_up:
						view.setBackgroundResource(R.drawable.key_arrow_up);
						break;
					case R.id.input_down:
						view.setBackgroundResource(R.drawable.key_arrow_down);
						break;
					case R.id.cancel_key:
						view.setBackgroundResource(R.drawable.key_prev_button);
						break;
					// Accept and cancel return to key_set_btn at rest, unlike the numeric keys,
					// which fall back to key_num_button.
					case R.id.input_accept:
					case R.id.input_cancel:
						view.setBackgroundResource(R.drawable.key_set_btn);
						break;
				}
			}
			return false;
		}
	};


	/**
	 * Each branch updates quantity first, then derives totalAmount from it, then writes both text
	 * views, so the display always follows the state.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch ( view.getId() ) {
				/**
				 * 다 지웠을땐
				 * */
				case R.id.clear_key:
					valuesView.setText(PathUtil.unscramble(""));
					expectValuesView.setText(FavoriteELWGroup.xorUnmaskAlt(""));
					totalAmount = 0;
					quantity = 0;
					break;
				/**
				 * 삭제키
				 * */
				case R.id.cancel_key:
					// When one character or none is left, deleting empties the entry and state
					// resets to 0. Otherwise integer division drops the last digit: 123 becomes
					// 12, and at a price of 5,000 the total becomes 60,000.
					if (valuesView.getText().toString().length() <= 1) {
						valuesView.setText(FavoriteELWGroup.xorUnmaskAlt(""));
						expectValuesView.setText(PathUtil.unscramble(""));
						quantity = 0;
						totalAmount = 0;
					} else {
						quantity = ((int) quantity) / 10;
						totalAmount = quantity * baseValue;

						valuesView.setText(FormatUtils.formatInt((int) quantity));
						expectValuesView.setText(FormatUtils.formatInt((int) totalAmount));
					}
					break;
				// Appending digit d computes quantity*10+d and checks both caps before committing.
				// For example, 12 then 3 gives 123 and a total of 615,000 at price 5,000; at that
				// price the press that would make 2,000,001 is ignored.
				case R.id.input_one:
					if ((quantity * 10) + (1) > maxQuantity) return;
					if (baseValue * ((quantity * 10) + 1) > maxAmount) return;
					quantity = (quantity * 10) + 1;
					totalAmount = baseValue * quantity;
					valuesView.setText(FormatUtils.formatDouble(quantity));
					expectValuesView.setText(FormatUtils.formatDouble(totalAmount));
					break;
				// The keys from 2 to 9 follow the same pattern as the 1 key, with only the
				// appended digit changed.
				case R.id.input_two:
					if ((quantity * 10) + (2) > maxQuantity) return;
					if (baseValue * ((quantity * 10) + 2) > maxAmount) return;
					quantity = (quantity * 10) + 2;
					totalAmount = baseValue * quantity;
					valuesView.setText(FormatUtils.formatDouble(quantity));
					expectValuesView.setText(FormatUtils.formatDouble(totalAmount));
					break;
				case R.id.input_three:
					if ((quantity * 10) + (3) > maxQuantity) return;
					if (baseValue * ((quantity * 10) + 3) > maxAmount) return;
					quantity = (quantity * 10) + 3;
					totalAmount = baseValue * quantity;
					valuesView.setText(FormatUtils.formatDouble(quantity));
					expectValuesView.setText(FormatUtils.formatDouble(totalAmount));
					break;
				case R.id.input_four:
					if ((quantity * 10) + (4) > maxQuantity) return;
					if (baseValue * ((quantity * 10) + 4) > maxAmount) return;
					quantity = (quantity * 10) + 4;
					totalAmount = baseValue * quantity;
					valuesView.setText(FormatUtils.formatDouble(quantity));
					expectValuesView.setText(FormatUtils.formatDouble(totalAmount));
					break;
				case R.id.input_five:
					if ((quantity * 10) + (5) > maxQuantity) return;
					if (baseValue * ((quantity * 10) + 5) > maxAmount) return;
					quantity = (quantity * 10) + 5;
					totalAmount = baseValue * quantity;
					valuesView.setText(FormatUtils.formatDouble(quantity));
					expectValuesView.setText(FormatUtils.formatDouble(totalAmount));
					break;
				case R.id.input_six:
					if ((quantity * 10) + (6) > maxQuantity) return;
					if (baseValue * ((quantity * 10) + 6) > maxAmount) return;
					quantity = (quantity * 10) + 6;
					totalAmount = baseValue * quantity;
					valuesView.setText(FormatUtils.formatDouble(quantity));
					expectValuesView.setText(FormatUtils.formatDouble(totalAmount));
					break;
				case R.id.input_seven:
					if ((quantity * 10) + (7) > maxQuantity) return;
					if (baseValue * ((quantity * 10) + 7) > maxAmount) return;
					quantity = (quantity * 10) + 7;
					totalAmount = baseValue * quantity;
					valuesView.setText(FormatUtils.formatDouble(quantity));
					expectValuesView.setText(FormatUtils.formatDouble(totalAmount));
					break;
				case R.id.input_eight:
					if ((quantity * 10) + (8) > maxQuantity) return;
					if (baseValue * ((quantity * 10) + 8) > maxAmount) return;
					quantity = (quantity * 10) + 8;
					totalAmount = baseValue * quantity;
					valuesView.setText(FormatUtils.formatDouble(quantity));
					expectValuesView.setText(FormatUtils.formatDouble(totalAmount));
					break;
				case R.id.input_nine:
					if ((quantity * 10) + (9) > maxQuantity) return;
					if (baseValue * ((quantity * 10) + 9) > maxAmount) return;
					quantity = (quantity * 10) + 9;
					totalAmount = baseValue * quantity;
					valuesView.setText(FormatUtils.formatDouble(quantity));
					expectValuesView.setText(FormatUtils.formatDouble(totalAmount));
					break;
				// The zero keys multiply by 100, 10 or 1000 under the same two caps. A quantity of
				// 0 stays 0, and 12 with the triple-zero key becomes 12,000.
				case R.id.input_double_zero:
					if ((quantity * 100) > maxQuantity) return;
					if (baseValue * (quantity * 100) > maxAmount) return;
					quantity = quantity * 100;
					totalAmount = baseValue * quantity;
					valuesView.setText(FormatUtils.formatDouble(quantity));
					expectValuesView.setText(FormatUtils.formatDouble(totalAmount));
					break;
				case R.id.input_single_zero:
					if ((quantity * 10) > maxQuantity) return;
					if (baseValue * (quantity * 10) > maxAmount) return;
					quantity = quantity * 10;
					totalAmount = baseValue * quantity;
					valuesView.setText(FormatUtils.formatDouble(quantity));
					expectValuesView.setText(FormatUtils.formatDouble(totalAmount));
					break;
				case R.id.input_triple_zero:
					if ((quantity * 1000) > maxQuantity) return;
					if (baseValue * (quantity * 1000) > maxAmount) return;
					quantity = quantity * 1000;
					totalAmount = baseValue * quantity;
					valuesView.setText(FormatUtils.formatDouble(quantity));
					expectValuesView.setText(FormatUtils.formatDouble(totalAmount));
					break;
				// Quantity is truncated to int before it is reported; the caps keep it well inside
				// the int range.
				case R.id.input_accept:
					orderQtyListener.onQuantitySelected(FormatUtils.intToString((int) quantity));
					dismiss();
					break;
				// Clears state and closes without calling the listener.
				case R.id.input_cancel:
					quantity = 0;
					totalAmount = 0;
					dismiss();
					break;
				// Up adds one under both caps; down subtracts one only while quantity is above 0,
				// so it never goes negative.
				case R.id.input_up:
					if (quantity + 1 > maxQuantity) return;
					if (baseValue * (quantity + 1) > maxAmount) return;
					quantity++;
					totalAmount = baseValue * quantity;
					valuesView.setText(FormatUtils.formatDouble(quantity));
					expectValuesView.setText(FormatUtils.formatDouble(totalAmount));
					break;
				case R.id.input_down:
					if (quantity > 0) {
						quantity--;
						totalAmount = baseValue * quantity;
						valuesView.setText(FormatUtils.formatDouble(quantity));
						expectValuesView.setText(FormatUtils.formatDouble(totalAmount));
					}
					break;
				// Selecting the current value sets quantity to 1 and the total to exactly the unit
				// price.
				case R.id.current_values:
					quantity = 1;
					totalAmount = baseValue;
					valuesView.setText(PathUtil.unscramble(""));
					expectValuesView.setText(FormatUtils.formatDouble(totalAmount));
					break;
			}
		}
	};

}
