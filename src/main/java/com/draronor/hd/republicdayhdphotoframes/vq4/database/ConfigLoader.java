package com.draronor.hd.republicdayhdphotoframes.vq4.database;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

// Fetches a url's body off the main thread and hands it to the callback on it; a failed fetch gives "".
public class ConfigLoader extends AsyncTask<String, Void, String> {

    public interface DataFetchCallback {
        void onDataFetched(String data);
    }

    private final DataFetchCallback callback;

    public ConfigLoader(DataFetchCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... urls) {
        // Only the first url is fetched; any others are ignored.
        try (InputStream in = new URL(urls[0]).openStream()) {
            // "\\A" matches only at the start of input, so the whole body is one token; an empty
            // body returns "".
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } catch (IOException e) {
            return "";
        }
    }

    @Override
    protected void onPostExecute(String data) {
        callback.onDataFetched(data);
    }
}
