package com.melvivio.nfilter;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

// Fetches the keypad key (Base64, first line of the answer) from the key server address; "" when it can't
public class KeyRequestTask extends AsyncTask<String, Void, String> {
    private volatile String result = null;

    @Override
    protected String doInBackground(String... requests) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(requests[0]).openStream()))) {
            String line = reader.readLine();
            result = line == null ? "" : line;
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    public String getResult() {
        return result;
    }
}
