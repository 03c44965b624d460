/*
 * Builds an empty anonymous subclass of the interceptor and feeds it each URL in turn. Any answer
 * that is not null is drained by readAll, which the test class also reuses to read response
 * bodies.
 */
package sg.bigo.ads.vpaid;

import android.webkit.WebResourceResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Creates the interceptor as a caller does, on the creative file named by the first argument, and
 * does the WebView's part for each further argument, a URL: asks shouldInterceptRequest and prints
 * what it answers.
 */
public class VpaidInterceptorExample {
    public static void main(String[] args) throws IOException {
        VpaidWebResourceInterceptor interceptor = new VpaidWebResourceInterceptor(args[0]) {
        };
        for (int i = 1; i < args.length; i++) {
            // Null is passed for the WebView, since no view exists outside an app.
            WebResourceResponse response = interceptor.shouldInterceptRequest(null, args[i]);
            if (response == null) {
                System.out.println(args[i] + ": left to the WebView");
                continue;
            }
            System.out.println(args[i] + ": " + response.getMimeType() + ", " + response.getEncoding());
            // Decodes with the encoding the response itself names, such as UTF-8.
            System.out.println(new String(readAll(response.getData()), response.getEncoding()));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies chunks of at most 8192 bytes until read returns -1 at the end; a 10000-byte body
        // could arrive as 8192 then 1808.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
