package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melvivio.nfilter.util.NFilterUtils;

import java.util.Arrays;

// The serial (character) keypad screen: built in code like NFilterNum, keeps the typed letters and digits,
// hands them back through SubmitClickListener: encrypted (Base64), plain where the app asked for plain data
// (getSecret), encrypted to the app's public key (getToken), and the masked text the field shows (getRawBytes)
public class NFilterSerialNum extends Activity {

    private static final String KEYS = "1234567890qwertyuiopasdfghjklzxcvbnm";

    public Handler handler;
    public int resultCode = 0;
    public String cipherData;
    public int serialIndex = 0;
    public boolean pendingFlag = false;
    private String token;
    private String plainData;
    private SecureInputLayout inputLayout;
    private KeypadPanel keypad;
    private KeypadConfig config;
    private byte[] entry;
    private int length = 0;
    private final SerialNumResultReceiver closeReceiver = new SerialNumResultReceiver(this);
    Button[] charKeys = new Button[KEYS.length()];
    Button deleteKey;
    Button doneKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (KeypadConfig) getIntent().getSerializableExtra(KeypadConfig.getConfigString(""));
        entry = new byte[config.getMaxLength()];
        handler = new PasswordMaskHandler(this);
        inputLayout = new SecureInputLayout(this, getPackageName());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText field = new EditText(this);
        field.setInputType(InputType.TYPE_NULL);
        field.setHint(config.getHint());
        inputLayout.inputField = field;
        root.addView(field);
        keypad = new KeypadPanel(this, key -> type((char) key));
        int[] chars = new int[KEYS.length()];
        LinearLayout line = null;
        for (int i = 0; i < KEYS.length(); i++) {
            if (i % 10 == 0) {
                line = new LinearLayout(this);
                keypad.addView(line);
            }
            charKeys[i] = new Button(this);
            charKeys[i].setText(KEYS.substring(i, i + 1));
            chars[i] = KEYS.charAt(i);
            line.addView(charKeys[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        deleteKey = new Button(this);
        deleteKey.setText("\u232b");
        deleteKey.setOnClickListener(v -> deleteLast());
        line.addView(deleteKey, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        keypad.bindKeys(charKeys, chars);
        root.addView(keypad);
        field.post(new PositionReporterTask(this));
        LinearLayout actions = new LinearLayout(this);
        Button cancelKey = new Button(this);
        cancelKey.setText(android.R.string.cancel);
        cancelKey.setOnClickListener(new CancelSerialListener(this));
        actions.addView(cancelKey, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        doneKey = new Button(this);
        doneKey.setText(android.R.string.ok);
        SubmitClickListener submit = new SubmitClickListener(this);
        doneKey.setOnClickListener(v -> {
            byte[] typed = Arrays.copyOf(entry, length);
            cipherData = NFilterUtils.getInstance().nSaferEncryptWithBase64(typed);
            token = RsaEncryptor.getInstance().encrypt(config.getEncryptionKey(), typed);
            plainData = config.isPlainDataEnabled() ? new String(typed) : null;
            config.setInputData(new String(new char[length]).replace('\0', '\u2022').getBytes());
            Arrays.fill(typed, (byte) 0);
            Arrays.fill(entry, (byte) 0);
            serialIndex = length;
            resultCode = 1;
            submit.onClick(v);
        });
        actions.addView(doneKey, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(actions);
        setContentView(root);
        IntentFilter close = new IntentFilter(CryptoStrings.decode(""));
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(closeReceiver, close, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(closeReceiver, close);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    private void type(char key) {
        if (length >= entry.length) {
            return;
        }
        entry[length++] = (byte) key;
        handler.removeMessages(100);
        inputLayout.inputField.append(String.valueOf(key));
        handler.sendEmptyMessageDelayed(100, 500);
    }

    private void deleteLast() {
        handler.removeMessages(100);
        if (length > 0) {
            entry[--length] = 0;
            CharSequence text = inputLayout.inputField.getText();
            inputLayout.inputField.setText(text.subSequence(0, text.length() - 1));
        }
    }

    public static boolean isRecordMode(NFilterSerialNum owner) {
        return false;
    }

    public static Intent getResultIntent(NFilterSerialNum owner) {
        return owner.getIntent();
    }

    public static String getSecret(NFilterSerialNum owner) {
        return owner.config.isPlainDataEnabled() ? owner.plainData : null;
    }

    public static boolean isSecure(NFilterSerialNum owner) {
        return true;
    }

    public static boolean hasExtraId(NFilterSerialNum owner) {
        return false;
    }

    public static String getExtraId(NFilterSerialNum owner) {
        return null;
    }

    public static int getStatus(NFilterSerialNum owner) {
        return 0;
    }

    public static byte[] getRawBytes(NFilterSerialNum owner) {
        return owner.config.getRawBytes();
    }

    public static String getToken(NFilterSerialNum owner) {
        return owner.token;
    }

    public static SecureInputLayout getInputViews(NFilterSerialNum owner) {
        return owner.inputLayout;
    }

    public static View getAnchorView(NFilterSerialNum owner) {
        return owner.inputLayout.inputField;
    }

    public static KeypadPanel getKeypad(NFilterSerialNum owner) {
        return owner.keypad;
    }

    public static KeypadConfig getOptions(NFilterSerialNum owner) {
        return owner.config;
    }
}
