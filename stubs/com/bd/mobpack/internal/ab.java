// Stand-in for the content/ad SDK's internal image fetcher (com.bd.mobpack.internal.ab).
package com.bd.mobpack.internal;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ab {

    public interface c {
        void onSuccess(InputStream inputStream, String url);

        void onFail(String message, int code);
    }

    /**
     * Opens {@code url} (a file path, relative ones from the working directory, or a URL) and
     * hands the stream to the callback on the calling thread; the stream is closed afterwards.
     */
    public static void a(String url, c callback) {
        if (url == null || url.isEmpty()) {
            callback.onFail("no url", -1);
            return;
        }
        try (InputStream in = new File(url).isFile() ? new FileInputStream(url) : new URL(url).openStream()) {
            callback.onSuccess(in, url);
        } catch (IOException e) {
            callback.onFail(String.valueOf(e.getMessage()), -1);
        }
    }
}
