/*
 * Performs a blocking HTTP GET and returns the whole response body as a UTF-8 string, logging any
 * I/O failure and returning null instead.
 */
package online.almenex.radio_free;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpHandler {

    private static final String TAG = "HttpHandler";

    /**
     * Makes a GET request and returns the body, or null when there is no answer.
     */
    public String makeServiceCall(String reqUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("GET");
            // HttpURLConnection throws here on connection failures and on error statuses such as
            // 404, so those cases also end in null.
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                // Decoding once, after all reads, keeps multi-byte UTF-8 characters that straddle
                // two 8 KB reads intact.
                return body.toString(StandardCharsets.UTF_8.name());
            }
        } catch (IOException e) {
            Log.e(TAG, "Exception: " + e);
            return null;
        }
    }

}
