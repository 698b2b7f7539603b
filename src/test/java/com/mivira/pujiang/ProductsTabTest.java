/*
 * Drives the main menu's products tab (tab 2) and placeholder tab (tab 3). The shadow WebView
 * loads nothing, so the helpers do its part. load() calls the fragment's WebViewClient around a
 * real fetch of the URL from Host.server(), open() also pushes a history entry, and follow() first
 * asks the client whether it takes the link over. tap() selects a tab by touching the tab bar, and
 * dialog() and dialogText() read the PromptDialog the fragment shows. Each test checks one of
 * these: loading and error layouts, the tab bar hiding on inner pages, BACK, the external map link
 * prompt, or the placeholder text.
 */
package com.mivira.pujiang;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mivira.pujiang.databinding.FragmentCruiseProductBinding;
import com.mivira.pujiang.view.activity.MainMenuActivity;
import com.mivira.pujiang.view.fragment.CruiseProductFragment;
import com.mivira.pujiang.view.fragment.FeatureLackFragment;
import com.mivira.pujiang.view.fragment.PromptDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Products and placeholder tabs. Under Robolectric the WebView is a shadow: the test does what the
 * WebView would, fetching each page from the server stand-in and calling the fragment's client.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductsTabTest {

    /**
     * A fresh menu activity for each test, built in setUp after Host.start.
     */
    private MainMenuActivity menu;

    @Before
    public void setUp() {
        Host.start();
        menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
    }

    @Test
    public void productsPageLinksHideTabBarAndBackGoesBack() {
        tap(2);
        FragmentCruiseProductBinding product = product();
        WebView web = product.cruiseWebview;
        // The products home page the fragment must request, built from the server's port.
        String home = "http://127.0.0.1:" + Host.server().port() + "/p5/";
        assertEquals(home, shadowOf(web).getLastLoadedUrl());
        // The progress bar shows before any client callback has run.
        assertTrue("loading", product.errLayout.progressBar.isShown());
        // open() pushes a history entry, so BACK later has a page to return to.
        String page = open(web, home);
        assertFalse(product.errLayout.rlError.isShown());
        assertTrue(web.isShown());

        // The href is captured as written in the page, so it is relative.
        String info = link(page, "/p5/info");
        assertEquals("/p5/info", info);
        follow(web, home.replace("/p5/", info));
        assertFalse("tab bar hidden", tabBar().isShown());
        // The view hands BACK to its key listener, the fragment
        assertTrue(((View.OnKeyListener) fragment()).onKey(web, KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // BACK must bring the WebView back to home. load() then replays the client callbacks for
        // that URL, which is what makes the tab bar show again.
        assertEquals(home, web.getUrl());
        load(web, web.getUrl());
        assertTrue("tab bar shown", tabBar().isShown());
        // A detail page also hides the tab bar.
        follow(web, home + "detail/2");
        assertFalse(tabBar().isShown());
    }

    @Test
    public void mapLinkAsksBeforeOpeningOrSaysNoAppCan() {
        tap(2);
        WebView web = product().cruiseWebview;
        String page = load(web, shadowOf(web).getLastLoadedUrl());
        // The href holds the HTML-escaped "&amp;". Unescaping it gives the URL a tapped link would
        // pass to the client.
        String map = link(page, "bdapp:").replace("&amp;", "&");
        WebViewClient client = shadowOf(web).getWebViewClient();
        // True means the client takes the link over instead of letting the WebView load it.
        assertTrue(client.shouldOverrideUrlLoading(web, map));
        assertEquals("您还没有安装百度地图", dialogText(R.id.dialogContent));
        // With nothing able to open the scheme, only the confirm button shows, and confirming
        // starts no activity.
        assertFalse(dialog().findViewById(R.id.dialogCancel).isShown());
        dialog().findViewById(R.id.dialogConfirm).performClick();
        Host.idle(Duration.ofMillis(100));
        assertNull(shadowOf(menu).getNextStartedActivity());

        // Registers an activity whose ACTION_VIEW filter has the bdapp scheme and the default
        // category, so that the package manager can now resolve the link.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("bdapp");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName maps = new ComponentName("com.baidu.BaiduMap", "com.baidu.BaiduMap.Map");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(maps, filter);
        // The same link now brings up the open-external-app prompt. Confirming it starts an intent
        // whose data is the map URI.
        assertTrue(client.shouldOverrideUrlLoading(web, map));
        assertEquals("即将打开外部应用，是否继续？", dialogText(R.id.dialogContent));
        assertEquals("打开", dialogText(R.id.dialogConfirm));
        dialog().findViewById(R.id.dialogConfirm).performClick();
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(Uri.parse(map), open.getData());
    }

    @Test
    public void loadErrorShowsErrorLayoutAndRefreshReloads() {
        tap(2);
        FragmentCruiseProductBinding product = product();
        WebView web = product.cruiseWebview;
        String home = shadowOf(web).getLastLoadedUrl();
        // Runs the load while the server is down: the fetch fails, load() returns null and reports
        // an error for the main frame.
        Host.serverDown(() -> assertNull(load(web, home)));
        assertTrue(product.errLayout.ivError.isShown());
        assertFalse(product.errLayout.progressBar.isShown());
        ((ViewGroup) product.errLayout.getRoot()).getChildAt(2).performClick();
        // Clicking the error layout's third child must reload the WebView exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // The shadow only counts the reload, so the load is replayed here to clear the error
        // layout.
        load(web, home);
        assertFalse(product.errLayout.rlError.isShown());

        // An image of the page that fails to load leaves the page shown.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, home, null);
        // The failed request is not for the main frame (isForMainFrame false), which is why the
        // page stays shown.
        client.onReceivedError(web, new Request(home + "missing.png", false), error("404"));
        client.onPageFinished(web, home);
        Host.idle(Duration.ofMillis(100));
        assertFalse(product.errLayout.rlError.isShown());
        assertTrue(web.isShown());
    }

    @Test
    public void placeholderTabShowsItsPage() {
        tap(3);
        Fragment lack = menu.getSupportFragmentManager().findFragmentByTag(FeatureLackFragment.TAG);
        assertTrue(lack.isVisible());
        // The placeholder view's first child holds the message text.
        assertEquals("该功能正在开发中，敬请期待", ((TextView) ((ViewGroup) lack.getView()).getChildAt(0)).getText());
    }

    private Fragment fragment() {
        return menu.getSupportFragmentManager().findFragmentByTag(CruiseProductFragment.TAG);
    }

    private FragmentCruiseProductBinding product() {
        return DataBindingUtil.getBinding(fragment().getView());
    }

    private View tabBar() {
        return menu.findViewById(R.id.tab_navigate);
    }

    private View dialog() {
        // The 100 ms wait lets the dialog fragment's commit happen before it is looked up by TAG.
        Host.idle(Duration.ofMillis(100));
        PromptDialog prompt = (PromptDialog) menu.getSupportFragmentManager().findFragmentByTag(PromptDialog.TAG);
        return prompt.getDialog().getWindow().getDecorView();
    }

    private String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    private void tap(int tab) {
        View bar = tabBar();
        // The bar is treated as four equal tabs, and x is the centre of the given one: for a 400
        // px wide bar, tab 2 gives 400 × 2.5 / 4 = 250. Only an ACTION_UP at y 10 is sent.
        float x = bar.getWidth() * (tab + 0.5f) / 4;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
        Host.idle(Duration.ofMillis(200));
    }

    private static String link(String page, String start) {
        // Captures the first href value that begins with the quoted start text and runs up to the
        // closing quote. The assert, with start as its message, fails when no link matches.
        Matcher m = Pattern.compile("href=\"(" + Pattern.quote(start) + "[^\"]*)\"").matcher(page);
        assertTrue(start, m.find());
        return m.group(1);
    }

    /** A tapped link: the client may take it over; else the WebView opens it. */
    private static void follow(WebView web, String url) {
        // The client must not take a normal link over; only then is it opened as the WebView would
        // open it.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        open(web, url);
    }

    /** A new page: a history entry, then its load. */
    private static String open(WebView web, String url) {
        shadowOf(web).pushEntryToHistory(url);
        return load(web, url);
    }

    /** The WebView loading a URL: page started, the fetch (or its error), page finished. */
    private static String load(WebView web, String url) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        String body = null;
        // try-with-resources closes the stream, and readAllBytes reads the whole body before it is
        // decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            body = new String(in.readAllBytes(), UTF_8);
        } catch (IOException e) {
            // A failed fetch is reported as a main-frame error whose description is e.toString(),
            // and the body stays null.
            client.onReceivedError(web, new Request(url, true), error(e.toString()));
        }
        client.onPageFinished(web, url);
        // The 100 ms wait lets UI changes posted by the callbacks run before callers check views.
        Host.idle(Duration.ofMillis(100));
        return body;
    }

    private static WebResourceError error(String description) {
        // The error code is always ERROR_CONNECT; only the description varies.
        return new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_CONNECT;
            }

            public CharSequence getDescription() {
                return description;
            }
        };
    }

    /**
     * A minimal GET request with no redirect, no gesture and null headers. mainFrame sets whether
     * the client treats an error as a whole-page failure or a resource failure.
     */
    private static final class Request implements WebResourceRequest {
        private final String url;
        private final boolean mainFrame;

        Request(String url, boolean mainFrame) {
            this.url = url;
            this.mainFrame = mainFrame;
        }

        public Uri getUrl() {
            return Uri.parse(url);
        }

        public boolean isForMainFrame() {
            return mainFrame;
        }

        public boolean isRedirect() {
            return false;
        }

        public boolean hasGesture() {
            return false;
        }

        public String getMethod() {
            return "GET";
        }

        public Map<String, String> getRequestHeaders() {
            return null;
        }
    }
}
