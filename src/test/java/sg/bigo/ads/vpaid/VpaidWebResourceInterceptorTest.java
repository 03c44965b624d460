/*
 * Runs under Robolectric so that WebView and WebResourceResponse work on the JVM. Each test gets a
 * fresh temporary folder, a creative path with no file until the test writes one, and an
 * interceptor built on that path. The tests expect the iframe page and wrapper script from memory,
 * the creative read from disk on each request, and null for everything else. The wrapper script is
 * also run in Rhino to check the order in which it reports events.
 */
package sg.bigo.ads.vpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VpaidWebResourceInterceptorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File creative;
    private WebView webView;
    private VpaidWebResourceInterceptor interceptor;

    @Before
    public void setUp() {
        // Only a path is set here: the iframe and wrapper tests never write the file, so those
        // answers must not depend on it.
        creative = new File(folder.getRoot(), "creative.js");
        webView = new WebView(RuntimeEnvironment.getApplication());
        interceptor = new VpaidWebResourceInterceptor(creative.getPath()) {
        };
    }

    @Test
    public void servesIframeFromMemoryWhateverTheCaseAndQuery() throws IOException {
        // Upper case and a query string in the URL must still match the iframe name.
        WebResourceResponse response =
                interceptor.shouldInterceptRequest(webView, "https://ads.test/a/VPAID_Iframe.HTML?id=7");
        assertEquals("text/html", response.getMimeType());
        assertEquals("UTF-8", response.getEncoding());
        // The page loads the creative by a relative name, so that request resolves beside the
        // iframe URL and reaches the interceptor as vpaid_creative.js.
        assertTrue(body(response).contains("<script src=\"vpaid_creative.js\" type=\"text/javascript\"></script>"));
    }

    @Test
    public void servesWrapperScriptFromMemory() throws IOException {
        WebResourceResponse response = interceptor.shouldInterceptRequest(webView, "http://ads.test/vpaid.js");
        assertEquals("text/javascript", response.getMimeType());
        assertEquals("UTF-8", response.getEncoding());
        String script = body(response);
        assertTrue(script.contains("var VPAIDWrapper = function(VPAIDCreative, VPAIDContainer, slot, videoSlot)"));

        // Events fired while a native call is in flight reach the native side in the order they fired.
        Context cx = Context.enter();
        try {
            // -1 selects Rhino's interpreted mode, which runs the script without generating JVM
            // classes.
            cx.setOptimizationLevel(-1);
            Scriptable scope = cx.initStandardObjects();
            // Rhino has no window global, so an empty object is declared first; the wrapper's
            // writes to window.location are read back from it.
            cx.evaluateString(scope, "var window = {};\n" + script, "vpaid.js", 1, null);
            // The creative gets a no-op method for each call the wrapper may make. Three events
            // fire back to back. Each loop turn reads window.location and then reports the native
            // call as done, which releases the next queued event.
            Object calls = cx.evaluateString(scope, "var creative = {subscribe: function() {}};"
                    + "['handshakeVersion', 'initAd', 'startAd', 'stopAd', 'resizeAd', 'pauseAd', 'expandAd',"
                    + " 'collapseAd', 'unsubscribe'].forEach(function(m) { creative[m] = function() {}; });"
                    + "var wrapper = new VPAIDWrapper(creative, {style: {}}, {}, {});"
                    + "wrapper.onAdImpression(); wrapper.onAdVideoStart(); wrapper.onAdVideoFirstQuartile();"
                    + "var calls = [];"
                    + "for (var i = 0; i < 3; i++) { calls.push(window.location); wrapper.nativeCallComplete(); }"
                    + "calls.join(' ');", "events", 1, null);
            assertEquals("vpaid://onAdImpression vpaid://onAdVideoStart vpaid://onAdVideoFirstQuartile",
                    Context.toString(calls));
        } finally {
            // This runs in finally so the thread's Rhino context is released even when an
            // assertion fails.
            Context.exit();
        }
    }

    @Test
    public void servesCreativeFromFileOpenedOnEachRequest() throws IOException {
        String url = "https://ads.test/a/vpaid_creative.js";
        Files.write(creative.toPath(), "var first;".getBytes(StandardCharsets.UTF_8));
        WebResourceResponse response = interceptor.shouldInterceptRequest(webView, url);
        assertEquals("text/javascript", response.getMimeType());
        assertEquals("UTF-8", response.getEncoding());
        assertEquals("var first;", body(response));

        Files.write(creative.toPath(), "var second;".getBytes(StandardCharsets.UTF_8));
        // The same interceptor returns the new contents, so nothing is cached between requests.
        assertEquals("var second;", body(interceptor.shouldInterceptRequest(webView, url)));

        assertTrue(creative.delete());
        // With the file gone the answer is null, and the WebView loads the URL itself.
        assertNull(interceptor.shouldInterceptRequest(webView, url));
    }

    @Test
    public void leavesOtherNamesAndNonNetworkUrlsToBaseClient() throws IOException {
        // The file exists here, so the null answers below cannot come from a missing file.
        Files.write(creative.toPath(), "var creative;".getBytes(StandardCharsets.UTF_8));
        assertNull(interceptor.shouldInterceptRequest(webView, "https://ads.test/a/player.js"));
        // The served names are still left alone under a file URL; only network URLs are
        // intercepted.
        assertNull(interceptor.shouldInterceptRequest(webView, "file:///android_asset/vpaid_iframe.html"));
        assertNull(interceptor.shouldInterceptRequest(webView, "file:///android_asset/vpaid_creative.js"));
    }

    private static String body(WebResourceResponse response) throws IOException {
        return new String(VpaidInterceptorExample.readAll(response.getData()), StandardCharsets.UTF_8);
    }
}
