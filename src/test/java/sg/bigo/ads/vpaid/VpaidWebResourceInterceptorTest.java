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
        creative = new File(folder.getRoot(), "creative.js");
        webView = new WebView(RuntimeEnvironment.getApplication());
        interceptor = new VpaidWebResourceInterceptor(creative.getPath()) {
        };
    }

    @Test
    public void servesIframeFromMemoryWhateverTheCaseAndQuery() throws IOException {
        WebResourceResponse response =
                interceptor.shouldInterceptRequest(webView, "https://ads.test/a/VPAID_Iframe.HTML?id=7");
        assertEquals("text/html", response.getMimeType());
        assertEquals("UTF-8", response.getEncoding());
        assertTrue(body(response).contains("<script src=\"vpaid_creative.js\" type=\"text/javascript\"></script>"));
    }

    @Test
    public void servesWrapperScriptFromMemory() throws IOException {
        WebResourceResponse response = interceptor.shouldInterceptRequest(webView, "http://ads.test/vpaid.js");
        assertEquals("text/javascript", response.getMimeType());
        assertEquals("UTF-8", response.getEncoding());
        assertTrue(body(response).contains("var VPAIDWrapper = function(VPAIDCreative, VPAIDContainer, slot, videoSlot)"));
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
        assertEquals("var second;", body(interceptor.shouldInterceptRequest(webView, url)));

        assertTrue(creative.delete());
        assertNull(interceptor.shouldInterceptRequest(webView, url));
    }

    @Test
    public void leavesOtherNamesAndNonNetworkUrlsToBaseClient() throws IOException {
        Files.write(creative.toPath(), "var creative;".getBytes(StandardCharsets.UTF_8));
        assertNull(interceptor.shouldInterceptRequest(webView, "https://ads.test/a/player.js"));
        assertNull(interceptor.shouldInterceptRequest(webView, "file:///android_asset/vpaid_iframe.html"));
        assertNull(interceptor.shouldInterceptRequest(webView, "file:///android_asset/vpaid_creative.js"));
    }

    private static String body(WebResourceResponse response) throws IOException {
        return new String(VpaidInterceptorExample.readAll(response.getData()), StandardCharsets.UTF_8);
    }
}
