package com.melvivio.nfilter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvivio.nfilter.util.NFilterUtils;

import java.util.Arrays;

// The number keypad screen: built in code, keeps the typed digits, returns them encrypted (Base64) to the caller, and
// plain as well where the app asked for plain data (the keys as SubmitClickListener puts them for the letter pad)
public class NFilterNum extends Activity {

    public Handler handler;
    private SecureInputLayout inputLayout;
    private KeypadPanel keypad;
    private KeypadConfig config;
    private byte[] entry;
    private int length = 0;
    Button[] digitKeys = new Button[10];
    ImageButton deleteKey;
    ImageButton clearKey;
    Button doneKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (KeypadConfig) getIntent().getSerializableExtra(KeypadConfig.getConfigString(""));
        entry = new byte[config.getMaxLength()];
        handler = new MaskingHandler(this);
        inputLayout = new SecureInputLayout(this, getPackageName());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(config.getTitleText());
        root.addView(title);
        EditText field = new EditText(this);
        field.setInputType(InputType.TYPE_NULL);
        field.setHint(config.getHint());
        inputLayout.inputField = field;
        root.addView(field);

        deleteKey = new ImageButton(this);
        deleteKey.setImageResource(android.R.drawable.ic_input_delete);
        deleteKey.setOnClickListener(v -> deleteLast());
        clearKey = new ImageButton(this);
        clearKey.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearKey.setOnClickListener(v -> clearEntry());
        int[] digits = new int[10];
        for (int digit = 0; digit < 10; digit++) {
            digitKeys[digit] = new Button(this);
            digitKeys[digit].setText(String.valueOf(digit));
            digits[digit] = digit;
        }
        keypad = new KeypadPanel(this, this::typeDigit);
        keypad.bindKeys(digitKeys, digits);
        View[] order = { digitKeys[1], digitKeys[2], digitKeys[3], digitKeys[4], digitKeys[5], digitKeys[6],
                digitKeys[7], digitKeys[8], digitKeys[9], clearKey, digitKeys[0], deleteKey };
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(this);
            for (int col = 0; col < 3; col++) {
                line.addView(order[row * 3 + col], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            keypad.addView(line);
        }
        root.addView(keypad);
        field.post(new ShowPopupRunnable(this));
        LinearLayout actions = new LinearLayout(this);
        Button cancelKey = new Button(this);
        cancelKey.setText(android.R.string.cancel);
        cancelKey.setOnClickListener(new CancelNumListener(this));
        actions.addView(cancelKey, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        doneKey = new Button(this);
        doneKey.setText(android.R.string.ok);
        doneKey.setOnClickListener(v -> submit());
        actions.addView(doneKey, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(actions);
        setContentView(root);
    }

    private void typeDigit(int digit) {
        if (length >= entry.length) {
            return;
        }
        entry[length++] = (byte) ('0' + digit);
        handler.removeMessages(100);
        showMasked(length - 1, String.valueOf(digit));
        handler.sendEmptyMessageDelayed(100, 500);
    }

    private void deleteLast() {
        if (length > 0) {
            entry[--length] = 0;
        }
        handler.removeMessages(100);
        showMasked(length, "");
    }

    private void clearEntry() {
        Arrays.fill(entry, (byte) 0);
        length = 0;
        handler.removeMessages(100);
        showMasked(0, "");
    }

    private void showMasked(int hidden, String shown) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < hidden; i++) {
            text.append('\u2022');
        }
        inputLayout.inputField.setText(text.append(shown).toString());
        inputLayout.inputField.setSelection(inputLayout.inputField.getText().length());
    }

    private void submit() {
        handler.removeMessages(100);
        byte[] typed = Arrays.copyOf(entry, length);
        getIntent().putExtra(CryptoStrings.decodeString(""), NFilterUtils.getInstance().nSaferEncryptWithBase64(typed));
        if (config.isPlainDataEnabled()) {
            getIntent().putExtra(IntentStrings.decodeString(""), new String(typed));
        }
        Arrays.fill(typed, (byte) 0);
        clearEntry();
        setResult(RESULT_OK, getIntent());
        finish();
    }

    public static SecureInputLayout getInputLayout(NFilterNum owner) {
        return owner.inputLayout;
    }

    public static View getAnchorView(NFilterNum owner) {
        return owner.inputLayout.inputField;
    }

    public static KeypadPanel getKeypad(NFilterNum owner) {
        return owner.keypad;
    }

    public static KeypadPanel getPopup(NFilterNum owner) {
        return owner.keypad;
    }

    public static KeypadConfig getKeypadInfo(NFilterNum owner) {
        return owner.config;
    }
}
