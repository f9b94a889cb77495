package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

import java.lang.reflect.Method;

public class SecureInputLayout {
	private Activity activity = null;
	private String resourcePackage = "";
	private RelativeLayout rootLayout = null;
	private LinearLayout topLayout = null;
	private LinearLayout tagLayout = null;
	public TextView labelView = null;
	public TextView subtitleView = null;
	private LinearLayout mainLayout = null;
	private ImageView imageView = null;
	private LinearLayout contentLayout = null;
	private LinearLayout rowLayout = null;
	private LinearLayout bottomLayout = null;
	private LinearLayout inputRowLayout = null;
	public EditText inputField;
	public EditText secondInputField = null;
	public ImageButton leftButton = null;
	public ImageButton rightButton = null;
	public TextView hintView = null;
	public String hintText = null;
	public String hintColor = null;
	public int hintTextSize = 0;
	public EditText[] fields = null;
	public int[] fieldIndices;
	public boolean twoFieldMode = false;
	public String backgroundColor = null;
	public String labelTextColor = null;
	public int labelTextSize = 0;
	public int labelTextSizeUnit = 0;
	private float textSizePx;
	public String imageSpec = null;
	public int densityDpi;
	public int leftWidth;
	public int leftMarginPx;
	public int rightMarginPx;
	public boolean hasBackgroundImage = false;
	public Bitmap bitmap = null;
	public int gravityValue = Gravity.CENTER_HORIZONTAL;
	public boolean reversed = false;
	public boolean useBitmap = false;
	public String messageText;
	public String leftButtonSize = null;
	public String rightButtonSize = null;
	public String hintSize = null;
	private Handler handler = new Handler();
	private boolean largeScreen = false;
	private int topMarginValue = 0;
	public int textGravity = Gravity.LEFT;
	public int minHeight = 0;
	public int inputTextSize = 0;
	public boolean interactive = false;
	public int fixedHeight = 0;
	public String backgroundResName = null;
	public boolean narrow = false;
	public boolean compact = false;
	public String fieldIdBase = "";
	public int fieldCount = 0;
	public int maxFields = 0;
	public String fieldGroupId = "";
	public boolean locked = false;
	private String layoutTag = "";

	public static String decodeString(String encoded) {
		int len = encoded.length();
		char[] chars = new char[len];

		for (int i = len - 1; i >= 0; i-=2) {
			int idx1 = i;
			int idx2 = i - 1;
			chars[idx1] = (char) (encoded.charAt(idx1) ^ 12);
			if (idx2 < 0)
				break;
			chars[idx2] = (char) (encoded.charAt(idx2) ^ 62);
		}

		return new String(chars);
	}

	public SecureInputLayout(Context context, String resourcePackage) {
		this.activity = (Activity) context;
		this.resourcePackage = resourcePackage;
		DisplayMetrics metrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.densityDpi = metrics.densityDpi;
		this.largeScreen = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	public void setupLayout() {
		NFilterLOG.i(StringCipher.decode(""), StringCipher.decode(""));

		if (this.mainLayout != null) {
			return;
		}

		this.rootLayout = (RelativeLayout) this.activity.findViewById(this.activity.getResources()
				.getIdentifier(StringCipher.decode(""), StringCipher.decode(""), this.resourcePackage));

		if (this.backgroundColor != null && !this.backgroundColor.equals("")) {
			LinearLayout containerLayout = (LinearLayout) this.activity.findViewById(this.activity.getResources()
					.getIdentifier(StringCipher.decode(""), StringCipher.decode(""), this.resourcePackage));
			LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) containerLayout.getLayoutParams();
			containerParams.topMargin = 0;
			containerLayout.setLayoutParams(containerParams);
			this.rootLayout.setBackgroundColor(Color.parseColor(this.backgroundColor));
		}

		if (this.leftWidth > 0 && this.largeScreen) {
			FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(this.leftWidth, ViewGroup.LayoutParams.MATCH_PARENT);
			rootParams.gravity = this.gravityValue;
			rootParams.leftMargin = this.leftMarginPx;
			rootParams.rightMargin = this.rightMarginPx;
			this.rootLayout.setLayoutParams(rootParams);
		}

		this.tagLayout = (LinearLayout) this.activity.findViewById(this.activity.getResources()
				.getIdentifier(StringCipher.decode(""), StringCipher.decode(""), this.resourcePackage));
		this.layoutTag = StringUtils.orEmpty((String) this.tagLayout.getTag());
		NFilterLOG.i(StringCipher.decode(""), StringCipher.decode("") + this.layoutTag);

		this.topLayout = (LinearLayout) this.activity.findViewById(this.activity.getResources()
				.getIdentifier(StringCipher.decode(""), StringCipher.decode(""), this.resourcePackage));
		this.mainLayout = (LinearLayout) this.activity.findViewById(this.activity.getResources()
				.getIdentifier(StringCipher.decode(""), StringCipher.decode(""), this.resourcePackage));
		this.contentLayout = (LinearLayout) this.activity.findViewById(this.activity.getResources()
				.getIdentifier(StringCipher.decode(""), StringCipher.decode(""), this.resourcePackage));
		this.rowLayout = (LinearLayout) this.activity.findViewById(this.activity.getResources()
				.getIdentifier(StringCipher.decode(""), StringCipher.decode(""), this.resourcePackage));
		this.inputRowLayout = (LinearLayout) this.activity.findViewById(this.activity.getResources()
				.getIdentifier(StringCipher.decode(""), StringCipher.decode(""), this.resourcePackage));
		LinearLayout.LayoutParams inputRowParams = (LinearLayout.LayoutParams) this.inputRowLayout.getLayoutParams();
		this.topMarginValue = inputRowParams.topMargin;
		this.labelView = (TextView) this.activity.findViewById(this.activity.getResources()
				.getIdentifier(StringCipher.decode(""), StringCipher.decode(""), this.resourcePackage));
		this.textSizePx = this.labelView.getTextSize();

		if (this.labelTextColor != null && !this.labelTextColor.equals("")) {
			this.labelView.setTextColor(Color.parseColor(this.labelTextColor));
		}

		if (this.labelTextSize != 0) {
			NFilterLOG.i(StringCipher.decode(""), StringCipher.decode("") + this.labelTextSize);
			this.labelView.setTextSize(this.labelTextSizeUnit, this.labelTextSize);
		}

		if (this.hintText != null && !this.hintText.equals("")) {
			this.hintView = (TextView) this.activity.findViewById(this.activity.getResources()
					.getIdentifier(StringCipher.decode(""), StringCipher.decode(""), this.resourcePackage));
			this.hintView.setText(this.hintText);
			this.hintView.setGravity(Gravity.CENTER);
			this.hintView.setVisibility(View.VISIBLE);

			if (this.hintColor != null && !this.hintColor.equals("")) {
				this.hintView.setTextColor(Color.parseColor(this.hintColor));
			}

			if (this.hintTextSize != 0) {
				this.hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.hintTextSize);
			}
		}

		this.inputField = (EditText) this.activity.findViewById(this.activity.getResources()
				.getIdentifier(StringCipher.decode(""), StringCipher.decode(""), this.resourcePackage));
		NFilterLOG.i(StringCipher.decode(""), StringCipher.decode("") + this.fieldGroupId);
		NFilterLOG.i(StringCipher.decode(""), StringCipher.decode("") + this.fieldCount);
		LinearLayout fieldGroupLayout = null;

		try {
			fieldGroupLayout = (LinearLayout) this.activity.findViewById(this.activity.getResources()
					.getIdentifier(StringCipher.decode(""), StringCipher.decode(""), this.resourcePackage));
		} catch (Exception e) {
			fieldGroupLayout = null;
		}

		if (fieldGroupLayout != null && this.fieldGroupId != null && !this.fieldGroupId.equals("")) {
			NFilterLOG.i(StringCipher.decode(""), StringCipher.decode(""));
			this.inputField.setVisibility(View.GONE);
			fieldGroupLayout.setVisibility(View.VISIBLE);
			LinearLayout subFieldLayout = (LinearLayout) this.activity.findViewById(this.activity.getResources()
					.getIdentifier(this.fieldGroupId, StringCipher.decode(""), this.resourcePackage));
			subFieldLayout.setVisibility(View.VISIBLE);
			this.fields = new EditText[this.fieldCount];

			for (int i = 0; i < this.fieldCount; i++) {
				this.fields[i] = (EditText) this.activity.findViewById(this.activity.getResources()
						.getIdentifier(new StringBuilder().insert(0, this.fieldGroupId).append(StringCipher.decode("")).append(i).toString(),
								StringCipher.decode(""), this.resourcePackage));
			}
		} else if (fieldGroupLayout != null && this.fieldIdBase != null && !this.fieldIdBase.equals("")) {
			NFilterLOG.i(StringCipher.decode(""), StringCipher.decode("") + this.fieldIdBase);
			this.inputField.setVisibility(View.GONE);
			fieldGroupLayout.setVisibility(View.VISIBLE);
			LinearLayout wideFieldLayout = (LinearLayout) this.activity.findViewById(this.activity.getResources()
					.getIdentifier(this.fieldIdBase, StringCipher.decode(""), this.resourcePackage));
			wideFieldLayout.setVisibility(View.VISIBLE);
			this.fields = new EditText[this.maxFields];

			for (int i = 0; i < this.maxFields; i++) {
				NFilterLOG.i(StringCipher.decode(""), StringCipher.decode("") + this.fieldIdBase
						+ StringCipher.decode("") + (this.fieldIndices[i] - 1));
				this.fields[i] = (EditText) this.activity.findViewById(this.activity.getResources()
						.getIdentifier(new StringBuilder().insert(0, this.fieldIdBase)
								.append(StringCipher.decode("")).append(this.fieldIndices[i] - 1).toString(),
								StringCipher.decode(""), this.resourcePackage));
				this.fields[i].setBackgroundResource(this.activity.getResources().getIdentifier(
						StringCipher.decode(""), StringCipher.decode(""), this.resourcePackage));
			}
		} else {
			NFilterLOG.i(StringCipher.decode(""), StringCipher.decode(""));

			if (fieldGroupLayout != null) {
				fieldGroupLayout.setVisibility(View.GONE);
			}

			this.inputField.setVisibility(View.VISIBLE);

			if (!this.interactive) {
				NFilterLOG.i(StringCipher.decode(""), StringCipher.decode("") + this.interactive);
				this.inputField.setFocusable(false);
				this.inputField.setInputType(InputType.TYPE_NULL);
			} else {
				NFilterLOG.i(StringCipher.decode(""), StringCipher.decode("") + this.interactive);
				this.inputField.setFocusable(true);
				this.inputField.setClickable(false);
				this.handler.postAtFrontOfQueue(new HideKeyboardTask2(this));
				this.inputField.setOnTouchListener(new PostingTouchListener(this));

				try {
					Method[] methods = Class.forName(StringCipher.decode("")).getMethods();
					Method targetMethod = null;

					for (Method m : methods) {
						if (m.getName().equals(StringCipher.decode(""))) {
							NFilterLOG.i(StringCipher.decode(""), StringCipher.decode(""));
							targetMethod = m;
						}
					}

					if (targetMethod != null) {
						NFilterLOG.i(StringCipher.decode(""), StringCipher.decode(""));
						this.inputField.setCustomSelectionActionModeCallback(new SelectionCallback(this));
					} else {
						Log.w(StringCipher.decode(""),
								StringCipher.decode(""));
					}
				} catch (ClassNotFoundException e) {}
			}

			if (this.textGravity != Gravity.LEFT) {
				this.inputField.setGravity(this.textGravity);
			}

			if (this.inputTextSize != 0) {
				this.inputField.setTextSize(this.inputTextSize);
			}
		}

		this.bottomLayout = (LinearLayout) this.activity.findViewById(this.activity.getResources()
				.getIdentifier(StringCipher.decode(""), StringCipher.decode(""), this.resourcePackage));

		if (this.backgroundResName != null && this.backgroundResName.compareTo("") != 0) {
			if (Build.VERSION.SDK_INT >= 16) {
				this.bottomLayout.setBackground(this.activity.getResources().getDrawable(
						this.activity.getResources().getIdentifier(this.backgroundResName,
								StringCipher.decode(""), this.resourcePackage)));
			} else {
				this.bottomLayout.setBackgroundDrawable(this.activity.getResources().getDrawable(
						this.activity.getResources().getIdentifier(this.backgroundResName,
								StringCipher.decode(""), this.resourcePackage)));
			}
		}

		String[] parts = null;

		if (this.imageSpec != null && !this.imageSpec.equals("")) {
			NFilterLOG.i(StringCipher.decode(""), StringCipher.decode("") + this.imageSpec);
			parts = this.imageSpec.split(StringCipher.decode(""));
			NFilterLOG.i(StringCipher.decode(""), StringCipher.decode("") + parts[0]);
			NFilterLOG.i(StringCipher.decode(""), StringCipher.decode("") + parts.length);
			ImageView imageHolder = (ImageView) this.activity.findViewById(this.activity.getResources()
					.getIdentifier(StringCipher.decode(""), StringCipher.decode(""), this.resourcePackage));
			imageHolder.setVisibility(View.VISIBLE);
			this.bottomLayout.setBackgroundDrawable(null);
			imageHolder.setImageResource(this.activity.getResources().getIdentifier(
					parts[0], StringCipher.decode(""), this.resourcePackage));

			if (parts.length > 1) {
				NFilterLOG.i(StringCipher.decode(""),
						StringCipher.decode("") + parts[1]);
				NFilterLOG.i(StringCipher.decode(""),
						StringCipher.decode("") + (parts.length > 2 ? parts[2] : ""));
				LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) this.bottomLayout.getLayoutParams();

				try {
					int margin = Integer.parseInt(parts[1]);
					bottomParams.bottomMargin = margin;
					bottomParams.topMargin = margin;
				} catch (NumberFormatException e) {
					Log.e(StringCipher.decode(""), StringCipher.decode(""));
				}

				this.bottomLayout.setLayoutParams(bottomParams);

				if (parts.length > 2 && !parts[2].equals("")) {
					LinearLayout overlayLayout = (LinearLayout) this.activity.findViewById(this.activity.getResources()
							.getIdentifier(StringCipher.decode(""), StringCipher.decode(""), this.resourcePackage));
					overlayLayout.setVisibility(View.VISIBLE);
					overlayLayout.setBackgroundColor(Color.parseColor(parts[2]));
				}
			}
		} else if (this.hasBackgroundImage) {
			LinearLayout imageOverlay = (LinearLayout) this.activity.findViewById(this.activity.getResources()
					.getIdentifier(StringCipher.decode(""), StringCipher.decode(""), this.resourcePackage));

			if (this.useBitmap && this.bitmap != null) {
				ImageView holder = (ImageView) this.activity.findViewById(this.activity.getResources()
						.getIdentifier(StringCipher.decode(""), StringCipher.decode(""), this.resourcePackage));
				holder.setImageBitmap(this.bitmap);
			}

			imageOverlay.setVisibility(View.VISIBLE);
			this.bottomLayout.setVisibility(View.GONE);
		}

		if (this.messageText != null && !this.messageText.equals("")) {
			TextView messageView = (TextView) this.activity.findViewById(this.activity.getResources()
					.getIdentifier(StringCipher.decode(""), StringCipher.decode(""), this.resourcePackage));
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(this.messageText);
			this.bottomLayout.setGravity(Gravity.CENTER);
		}

		this.leftButton = (ImageButton) this.activity.findViewById(this.activity.getResources()
				.getIdentifier(StringCipher.decode(""), StringCipher.decode(""), this.resourcePackage));
		this.leftButton.setContentDescription(StringCipher.decode(""));

		if (parts != null && parts.length > 3 && !parts[3].equals("")) {
			try {
				this.leftButton.setImageResource(this.activity.getResources().getIdentifier(
						parts[3], StringCipher.decode(""), this.resourcePackage));
			} catch (Exception e) {}

			try {
				this.leftButton.setBackgroundResource(this.activity.getResources().getIdentifier(
						new StringBuilder().insert(0, parts[3]).append(StringCipher.decode("")).toString(),
						StringCipher.decode(""), this.resourcePackage));
			} catch (Exception e) {}
		}

		this.rightButton = (ImageButton) this.activity.findViewById(this.activity.getResources()
				.getIdentifier(StringCipher.decode(""), StringCipher.decode(""), this.resourcePackage));
		this.rightButton.setContentDescription(StringCipher.decode(""));

		if (parts != null && parts.length > 4 && !parts[4].equals("")) {
			try {
				this.rightButton.setImageResource(this.activity.getResources().getIdentifier(
						parts[4], StringCipher.decode(""), this.resourcePackage));
			} catch (Exception e) {}

			try {
				this.rightButton.setBackgroundResource(this.activity.getResources().getIdentifier(
						new StringBuilder().insert(0, parts[4]).append(StringCipher.decode("")).toString(),
						StringCipher.decode(""), this.resourcePackage));
			} catch (Exception e) {}
		}

		if (this.twoFieldMode) {
			this.secondInputField = (EditText) this.activity.findViewById(this.activity.getResources()
					.getIdentifier(StringCipher.decode(""), StringCipher.decode(""), this.resourcePackage));

			if (this.textGravity != Gravity.LEFT) {
				this.secondInputField.setGravity(this.textGravity);
			}

			if (this.inputTextSize != 0) {
				this.secondInputField.setTextSize(this.inputTextSize);
			}

			this.secondInputField.setVisibility(View.VISIBLE);

			if (!this.interactive) {
				this.secondInputField.setFocusable(false);
				this.secondInputField.setInputType(InputType.TYPE_NULL);
			} else {
				this.secondInputField.setFocusable(true);
				this.secondInputField.setClickable(false);
				this.handler.postAtFrontOfQueue(new SoftInputHider(this));
				this.secondInputField.setOnTouchListener(new PostingTouchListener(this));
			}

			this.imageView = (ImageView) this.activity.findViewById(this.activity.getResources()
					.getIdentifier(StringCipher.decode(""), StringCipher.decode(""), this.resourcePackage));
			this.imageView.setVisibility(View.VISIBLE);
		} else {
			if (this.secondInputField != null) {
				this.secondInputField.setVisibility(View.GONE);
			}

			if (this.imageView != null) {
				this.imageView.setVisibility(View.GONE);
			}
		}
	}

	public void layoutCollapsed(int heightValue) {
		NFilterLOG.i(StringCipher.decode(""), StringCipher.decode("") + heightValue);
		this.bottomLayout.setVisibility(View.GONE);

		if (this.hintView != null) {
			this.hintView.setGravity(Gravity.NO_GRAVITY);
		}

		this.contentLayout.setOrientation(LinearLayout.VERTICAL);

		if (!this.twoFieldMode) {
			this.rowLayout.setOrientation(LinearLayout.VERTICAL);
		} else {
			this.rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		}

		if (!this.locked) {
			if (this.reversed) {
				applyLeftButtonMargins(5, 40);
				applyRightButtonMargins(40, 5);
			} else {
				applyLeftButtonMargins(40, 5);
				applyRightButtonMargins(5, 40);
			}

			updateHintSizes(heightValue);

			if (this.layoutTag.equals(StringCipher.decode(""))) {
				LinearLayout.LayoutParams fieldParams = (LinearLayout.LayoutParams) this.inputField.getLayoutParams();
				fieldParams.topMargin = 5;
				this.inputField.setLayoutParams(fieldParams);
				LinearLayout.LayoutParams rowParams = (LinearLayout.LayoutParams) this.inputRowLayout.getLayoutParams();
				rowParams.topMargin = 5;
				this.inputRowLayout.setLayoutParams(rowParams);
				applyRowTopMargin(heightValue / 5);

				if (!this.twoFieldMode) {
					applyFieldParams(this.inputField, (int) (heightValue / 1.5), 15, 40, 40);
				} else {
					applyFieldParams(this.inputField, (int) (heightValue / 1.5), 15, 30, 5);
					applyFieldParams(this.secondInputField, (int) (heightValue / 1.5), 15, 5, 30);
					applyImageTopMargin(this.imageView, 10);
				}
			}
		}
	}

	public void layoutExpanded(int heightValue) {
		NFilterLOG.i(StringCipher.decode(""), StringCipher.decode("") + heightValue);
		this.mainLayout.setVisibility(View.VISIBLE);

		if (this.hintView != null) {
			this.hintView.setVisibility(View.VISIBLE);
		}

		this.contentLayout.setOrientation(LinearLayout.VERTICAL);

		if (!this.twoFieldMode) {
			this.rowLayout.setOrientation(LinearLayout.VERTICAL);
		} else {
			this.rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		}

		if (!this.locked) {
			applyRowTopMargin(heightValue / 5);

			if (!this.twoFieldMode) {
				applyFieldParams(this.inputField, (int) (heightValue / 1.5), 15, 40, 40);
			} else {
				applyFieldParams(this.inputField, (int) (heightValue / 1.5), 15, 30, 5);
				applyFieldParams(this.secondInputField, (int) (heightValue / 1.5), 15, 5, 30);
				applyImageTopMargin(this.imageView, 10);
			}

			if (this.reversed) {
				applyLeftButtonMargins(5, 80);
				applyRightButtonMargins(80, 5);
			} else {
				applyLeftButtonMargins(80, 5);
				applyRightButtonMargins(5, 80);
			}

			updateHintSizes(heightValue);
		}
	}

	public void resetLayout() {
		NFilterLOG.i(StringCipher.decode(""), StringCipher.decode(""));
		this.mainLayout.setVisibility(View.GONE);

		if (this.hintView != null) {
			this.hintView.setVisibility(View.GONE);
		}

		this.contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.contentLayout.setGravity(Gravity.CENTER_VERTICAL);
		this.rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.rowLayout.setGravity(Gravity.CENTER_VERTICAL);

		if (!this.locked) {
			applyContentTopMargin(15);
			applyRowTopMargin(0);

			if (!this.twoFieldMode) {
				LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) this.contentLayout.getLayoutParams();
				contentParams.topMargin = 15;
				this.contentLayout.setLayoutParams(contentParams);
				LinearLayout.LayoutParams fieldParams = (LinearLayout.LayoutParams) this.inputField.getLayoutParams();
				fieldParams.topMargin = 0;
				fieldParams.leftMargin = 10;
				fieldParams.rightMargin = 0;
				this.inputField.setLayoutParams(fieldParams);
				LinearLayout.LayoutParams rowParams = (LinearLayout.LayoutParams) this.inputRowLayout.getLayoutParams();
				rowParams.topMargin = 0;
				this.inputRowLayout.setLayoutParams(rowParams);
			} else {
				applyFieldParams(this.inputField, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 5);
				applyFieldParams(this.secondInputField, ViewGroup.LayoutParams.MATCH_PARENT, 0, 5, 0);
				applyImageTopMargin(this.imageView, 0);
			}

			applyLeftButtonMargins(5, 5);
			applyRightButtonMargins(5, 5);
		}
	}

	public void layoutFullScreen(int heightValue) {
		NFilterLOG.i(StringCipher.decode(""), StringCipher.decode("") + heightValue);

		if (this.hintView != null) {
			this.hintView.setGravity(Gravity.NO_GRAVITY);
		}

		if (!this.locked) {
			if (this.minHeight > 100) {
				setBottomHeight(this.minHeight);
			} else {
				setBottomHeight(100);
			}

			int fieldHeight = (int) (0.7F * heightValue);
			this.contentLayout.setOrientation(LinearLayout.VERTICAL);

			if (!this.twoFieldMode) {
				this.rowLayout.setOrientation(LinearLayout.VERTICAL);
			} else {
				this.rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			}

			if (this.narrow || this.compact) {
				applyImageMargins(StringCipher.decode(""), this.densityDpi == 160 ? 150 : 300, 20);
				applyFieldParams(this.inputField, ViewGroup.LayoutParams.MATCH_PARENT, 0, 30, 290);
			} else if (this.twoFieldMode) {
				applyFieldParams(this.inputField, fieldHeight, 0, 100, 10);
				applyFieldParams(this.secondInputField, fieldHeight, 0, 10, 100);
				applyImageTopMargin(this.imageView, 0);
			} else if (NFilterUtils.isTablet(this.activity.getApplicationContext())) {
				applyFieldParams(this.inputField, fieldHeight / 2, ViewGroup.LayoutParams.MATCH_PARENT, 100, 100);
			} else {
				applyFieldParams(this.inputField, (int) (heightValue * 0.5), ViewGroup.LayoutParams.MATCH_PARENT, 100, 100);
			}

			applyTextMargins(50, 50);

			if (this.densityDpi != 160) {
				this.labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (this.textSizePx * 1.5));
				int marginSize = this.topMarginValue * 2;
				applyRowTopMargin(marginSize);
				this.leftButton.measure(0, 0);
				this.rightButton.measure(0, 0);

				if (this.leftButtonSize == null || this.leftButtonSize.equals("")) {
					this.leftButtonSize = this.leftButton.getMeasuredWidth()
						+ StringCipher.decode("") + this.leftButton.getMeasuredHeight() / 2;
				}

				if (this.rightButtonSize == null || this.rightButtonSize.equals("")) {
					this.rightButtonSize = this.rightButton.getMeasuredWidth()
						+ StringCipher.decode("") + this.rightButton.getMeasuredHeight() / 2;
				}
			}

			if (this.reversed) {
				applyLeftButtonMargins(10, 100);
				applyRightButtonMargins(100, 10);
			} else {
				applyLeftButtonMargins(100, 10);
				applyRightButtonMargins(10, 100);
			}
		}
	}

	public void layoutCompact(int heightValue) {
		NFilterLOG.i(StringCipher.decode(""), StringCipher.decode("") + heightValue);

		if (this.hintView != null) {
			this.hintView.setGravity(8);
		}

		if (!this.locked) {
			if (this.minHeight > 100) {
				setBottomHeight(this.minHeight);
			} else {
				setBottomHeight(100);
			}

			this.contentLayout.setOrientation(LinearLayout.VERTICAL);

			if (!this.twoFieldMode) {
				this.rowLayout.setOrientation(LinearLayout.VERTICAL);
			} else {
				this.rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			}

			if (this.narrow) {
				applyImageMargins(StringCipher.decode(""), 500, 1);
				applyFieldParams(this.inputField, (int) (heightValue * 0.7), 0, 40, 500);
			} else if (this.compact) {
				applyImageMargins(StringCipher.decode(""), 1, 500);
				applyFieldParams(this.inputField, (int) (heightValue * 0.7), 0, 500, 40);
			} else if (this.twoFieldMode) {
				int fieldHeight = (int) (heightValue * 0.7);
				applyFieldParams(this.inputField, fieldHeight, 0, 200, 10);
				applyFieldParams(this.secondInputField, fieldHeight, 0, 10, 200);
				applyImageTopMargin(this.imageView, 0);
			} else {
				applyFieldParams(this.inputField, (int) (heightValue * 0.7), 0, 200, 200);
			}

			applyTextMargins(25, 25);

			if (this.reversed) {
				applyLeftButtonMargins(10, 300);
				applyRightButtonMargins(300, 10);
			} else {
				applyLeftButtonMargins(300, 10);
				applyRightButtonMargins(10, 300);
			}
		}
	}

	public void adjustTopMargin() {
		NFilterLOG.i(StringCipher.decode(""), StringCipher.decode(""));

		if (this.hintView != null) {
			this.hintView.setGravity(8);
		}

		this.contentLayout.setOrientation(LinearLayout.VERTICAL);

		if (!this.twoFieldMode) {
			this.rowLayout.setOrientation(LinearLayout.VERTICAL);
		} else {
			this.rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		}

		if (!this.locked && this.layoutTag.equals(StringCipher.decode(""))) {
			LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) this.contentLayout.getLayoutParams();
			contentParams.topMargin = 2;
			this.contentLayout.setLayoutParams(contentParams);
		}
	}

	public void layoutWithSpacing(String extraParam, int heightValue, int spacing) {
		NFilterLOG.i(StringCipher.decode(""), StringCipher.decode("") + heightValue);

		if (this.hintView != null) {
			this.hintView.setGravity(8);
		}

		if (!this.locked) {
			LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams) this.labelView.getLayoutParams();
			labelParams.topMargin = 0;
			labelParams.bottomMargin = 10;
			this.labelView.setLayoutParams(labelParams);
			LinearLayout.LayoutParams fieldParams = (LinearLayout.LayoutParams) this.inputField.getLayoutParams();
			fieldParams.topMargin = 10;
			fieldParams.bottomMargin = extraParam.equals(StringCipher.decode("")) ? 20 : 10;
			fieldParams.weight = 1.0F;
			this.inputField.setLayoutParams(fieldParams);
			LinearLayout.LayoutParams rowParams = (LinearLayout.LayoutParams) this.inputRowLayout.getLayoutParams();
			rowParams.topMargin = 10;
			rowParams.bottomMargin = !extraParam.equals(StringCipher.decode("")) ? 10 : 20;
			rowParams.weight = 2.0F;
			this.inputRowLayout.setLayoutParams(rowParams);
			this.inputField.measure(0, 0);

			if (this.leftButtonSize == null || this.leftButtonSize.equals("")) {
				this.leftButtonSize = StringCipher.decode("");
				this.leftButtonSize = this.leftButtonSize
					+ (this.densityDpi == 160 ? this.inputField.getMeasuredHeight() : this.inputField.getMeasuredHeight() / 2);
			}

			if (this.rightButtonSize == null || this.rightButtonSize.equals("")) {
				this.rightButtonSize = StringCipher.decode("");
				this.rightButtonSize = this.rightButtonSize
					+ (this.densityDpi == 160 ? this.inputField.getMeasuredHeight() : this.inputField.getMeasuredHeight() / 2);
			}

			applyLeftButtonMargins(10, 10);
			applyRightButtonMargins(10, 10);
			this.topLayout.post(new PostRunnable(this, spacing));
		}

		this.mainLayout.setBackgroundResource(this.activity.getResources().getIdentifier(
				StringCipher.decode(""), StringCipher.decode(""), this.resourcePackage));

		if (this.backgroundColor != null) {
			this.rootLayout.setBackgroundColor(Color.TRANSPARENT);
		}

		this.bottomLayout.setVisibility(View.GONE);
		this.contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.contentLayout.setBackgroundColor(-1);
		this.rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.rowLayout.setBackgroundColor(-1);
	}

	private void applyFieldParams(EditText field, int height, int topMargin, int leftMargin, int rightMargin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) field.getLayoutParams();

		if (topMargin != -1) {
			params.topMargin = topMargin;
		}

		if (leftMargin != -1) {
			params.leftMargin = leftMargin;
		}

		if (rightMargin != -1) {
			params.rightMargin = rightMargin;
		}

		if (this.hintSize != null) {
			NFilterLOG.i(StringCipher.decode(""),
					StringCipher.decode("") + this.hintSize);
			String[] hintSizes = this.hintSize.split(StringCipher.decode(""));

			if (hintSizes[0] != null) {
				params.width = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(hintSizes[0]),
						this.activity.getApplicationContext());
			}

			if (hintSizes[1] != null) {
				params.height = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(hintSizes[1]),
						this.activity.getApplicationContext());
			}

			if (hintSizes[2] != null) {
				params.bottomMargin = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(hintSizes[2]),
						this.activity.getApplicationContext());
			}
		} else if (this.fixedHeight != 0) {
			params.height = this.fixedHeight;
		} else {
			params.height = height != -1 ? height : params.height;
		}

		field.setLayoutParams(params);
	}

	private void applyLeftButtonMargins(int leftMargin, int rightMargin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.leftButton.getLayoutParams();
		params.leftMargin = leftMargin;
		params.rightMargin = rightMargin;

		if (this.leftButtonSize != null) {
			NFilterLOG.i(StringCipher.decode(""),
					StringCipher.decode("") + this.leftButtonSize);
			String[] sizes = this.leftButtonSize.split(StringCipher.decode(""));

			if (sizes[0] != null && !sizes[0].equals("")) {
				params.width = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(sizes[0]),
						this.activity.getApplicationContext());
			}

			if (sizes[1] != null && !sizes[1].equals("")) {
				params.height = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(sizes[1]),
						this.activity.getApplicationContext());
			}
		}

		this.leftButton.setLayoutParams(params);
	}

	private void applyRowTopMargin(int topMargin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.inputRowLayout.getLayoutParams();
		params.topMargin = topMargin != -1 ? topMargin : params.topMargin;
		this.inputRowLayout.setLayoutParams(params);
	}

	private void applyImageTopMargin(ImageView imageView, int topMargin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		params.topMargin = topMargin != -1 ? topMargin : params.topMargin;
		imageView.setLayoutParams(params);
	}

	private void applyContentTopMargin(int topMargin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.contentLayout.getLayoutParams();
		params.topMargin = topMargin != -1 ? topMargin : params.topMargin;
		this.contentLayout.setLayoutParams(params);
	}

	private void applyRightButtonMargins(int leftMargin, int rightMargin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.rightButton.getLayoutParams();
		params.leftMargin = leftMargin;
		params.rightMargin = rightMargin;

		if (this.rightButtonSize != null) {
			NFilterLOG.i(StringCipher.decode(""),
					StringCipher.decode("") + this.rightButtonSize);
			String[] sizes = this.rightButtonSize.split(StringCipher.decode(""));

			if (sizes[0] != null && !sizes[0].equals("")) {
				params.width = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(sizes[0]),
						this.activity.getApplicationContext());
			}

			if (sizes[1] != null && !sizes[1].equals("")) {
				params.height = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(sizes[1]),
						this.activity.getApplicationContext());
			}
		}

		this.rightButton.setLayoutParams(params);
	}

	private void setBottomHeight(int height) {
		if (this.hasBackgroundImage) {
			return;
		}

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.bottomLayout.getLayoutParams();
		params.height = height;
		this.bottomLayout.setLayoutParams(params);
	}

	private void updateHintSizes(int heightValue) {
		if (this.leftButtonSize == null || this.leftButtonSize.equals("")) {
			this.leftButtonSize = new StringBuilder().insert(0, StringCipher.decode(""))
				.append((int) NFilterUtils.convertPixelsToDp((int) (heightValue / 1.5),
					this.activity.getApplicationContext())).toString();
		}

		if (this.rightButtonSize == null || this.rightButtonSize.equals("")) {
			this.rightButtonSize = new StringBuilder().insert(0, StringCipher.decode(""))
				.append((int) NFilterUtils.convertPixelsToDp((int) (heightValue / 1.5),
					this.activity.getApplicationContext())).toString();
		}
	}

	private int getStatusBarHeight() {
		int result = 0;
		int resourceId = this.activity.getResources().getIdentifier(StringCipher.decode(""),
				StringCipher.decode(""), StringCipher.decode(""));

		if (resourceId > 0) {
			result = this.activity.getResources().getDimensionPixelSize(resourceId);
		}

		return result;
	}

	private void applyImageMargins(String imageId, int leftMargin, int rightMargin) {
		ImageView imageView = (ImageView) this.activity.findViewById(this.activity.getResources()
				.getIdentifier(imageId, StringCipher.decode(""), this.resourcePackage));

		if (imageView != null) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
			params.leftMargin = leftMargin != -1 ? leftMargin : params.leftMargin;
			params.rightMargin = rightMargin != -1 ? rightMargin : params.rightMargin;
			imageView.setVisibility(View.VISIBLE);
		} else {
			NFilterLOG.i(StringCipher.decode(""), StringCipher.decode("") + imageId);
		}
	}

	private void applyTextMargins(int topMargin, int bottomMargin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.labelView.getLayoutParams();
		params.topMargin = topMargin;
		params.bottomMargin = bottomMargin;
		this.labelView.setLayoutParams(params);
	}

	public static Activity getActivity(SecureInputLayout inst) {
		return inst.activity;
	}

	public static Handler getHandler(SecureInputLayout inst) {
		return inst.handler;
	}

	public static LinearLayout getTopLayout(SecureInputLayout inst) {
		return inst.topLayout;
	}

	public static RelativeLayout getRootLayout(SecureInputLayout inst) {
		return inst.rootLayout;
	}

	public static LinearLayout getContainerLayout(SecureInputLayout inst) {
		return inst.tagLayout;
	}

	public static String decode(String text) { return decodeString(text); }
}
