/*
 * Robolectric tests of ReadActivity. Each starts from the Intent that startReadActivity builds,
 * sent through a Parcel. They cover loading the model's URL, finishing without a model, the back
 * and forward menu state, the back key, delayed link loading with the progress bar, ad
 * interception and sharing. open stores the controller, WebView, client and menu in fields that
 * the tests share. The tests call the WebViewClient callbacks by hand, then idle the main looper
 * so posted work runs.
 */
package com.pelritra.worldnews.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelritra.worldnews.R;
import com.pelritra.worldnews.newspaper.model.NewsPaperModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {

    private static final String URL = "https://www.theguardian.com";

    private Application app;
    private ActivityController<ReadActivity> controller;
    private ReadActivity activity;
    private WebView webView;
    private WebViewClient client;
    private Menu menu;

    /** Opens the reader through startReadActivity, its Intent parcelled as between processes. */
    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        Activity caller = Robolectric.buildActivity(Activity.class).create().get();
        ReadActivity.startReadActivity(caller, new NewsPaperModel("guardian", "The Guardian", URL, 0));
        // A parcel round trip makes the model arrive as a new object rebuilt by
        // NewsPaperModel.CREATOR, as it would between processes. setDataPosition(0) rewinds the
        // parcel before reading.
        Parcel parcel = Parcel.obtain();
        shadowOf(caller).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        controller = Robolectric.buildActivity(ReadActivity.class, received).setup();
        activity = controller.get();
        idle();
        webView = activity.findViewById(R.id.webView);
        client = shadowOf(webView).getWebViewClient();
        menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertItem(int id, boolean enabled) {
        MenuItem item = menu.findItem(id);
        assertEquals(enabled, item.isEnabled());
        // A disabled item must also have its icon dimmed to alpha 130 of 255. An enabled item
        // keeps full alpha.
        assertEquals(enabled ? 255 : 130, item.getIcon().getAlpha());
    }

    @Test
    public void loadsTheModelsUrl() {
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void closesWithoutAModel() {
        ReadActivity empty = Robolectric.buildActivity(ReadActivity.class,
                new Intent(app, ReadActivity.class)).create().get();
        assertTrue(empty.isFinishing());
        // Besides finishing, the WebView must never have been asked to load anything.
        assertNull(shadowOf((WebView) empty.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void backAndForwardFollowTheHistory() {
        assertItem(R.id.action_back, false);
        assertItem(R.id.action_forward, false);
        activity.onOptionsItemSelected(menu.findItem(R.id.action_back));
        assertEquals("cannot back", ShadowToast.getTextOfLatestToast());
        activity.onOptionsItemSelected(menu.findItem(R.id.action_forward));
        assertEquals("cannot forward", ShadowToast.getTextOfLatestToast());

        // Two history entries allow going back but not forward. onPageFinished is called by hand
        // so the activity refreshes the menu, and idle runs any work that refresh posted.
        shadowOf(webView).pushEntryToHistory(URL);
        shadowOf(webView).pushEntryToHistory(URL + "/world");
        client.onPageFinished(webView, URL + "/world");
        idle();
        assertItem(R.id.action_back, true);
        assertItem(R.id.action_forward, false);

        // After one step back, one entry lies ahead, so back turns off and forward on.
        activity.onOptionsItemSelected(menu.findItem(R.id.action_back));
        client.onPageFinished(webView, URL);
        idle();
        assertItem(R.id.action_back, false);
        assertItem(R.id.action_forward, true);

        activity.onOptionsItemSelected(menu.findItem(R.id.action_forward));
        assertTrue(webView.canGoBack());
        assertFalse(webView.canGoForward());
    }

    @Test
    public void backKeyWalksTheHistoryBeforeClosing() {
        shadowOf(webView).pushEntryToHistory(URL);
        shadowOf(webView).pushEntryToHistory(URL + "/world");
        // While history remains, onKeyDown must consume BACK and step back instead of finishing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(webView.canGoBack());
        assertFalse(activity.isFinishing());

        // With no history left, a full DOWN/UP pair through dispatchKeyEvent reaches the normal
        // back handling, which finishes the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upClosesTheReader() {
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksOpenInTheReaderAfterHalfASecondWithProgress() {
        String link = URL + "/world";
        // Returning true keeps the WebView from loading the link itself. The load must happen
        // exactly 500 ms later: at 499 ms the first URL is still current.
        assertTrue(client.shouldOverrideUrlLoading(webView, link));
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());

        View progress = activity.findViewById(R.id.progressBar);
        client.onPageFinished(webView, link);
        assertEquals(View.GONE, progress.getVisibility());
        client.onPageStarted(webView, link, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The proxy answers false to every boolean method, including isForMainFrame. This shows
        // that a subframe error still hides the progress bar.
        WebResourceRequest subFrame = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> false);
        client.onReceivedError(webView, subFrame, null);
        assertEquals(View.GONE, progress.getVisibility());

        // A load scheduled just before destruction must never happen, even after its 500 ms have
        // passed.
        client.shouldOverrideUrlLoading(webView, URL + "/sport");
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void adRequestsGetAnEmptyResponse() throws Exception {
        // The second URL's host is a subdomain of the first URL's host and must be blocked as
        // well.
        for (String ad : new String[] {"https://doubleclick.net/ad.js", "https://ad.doubleclick.net/x?y=1"}) {
            WebResourceResponse response = client.shouldInterceptRequest(webView, ad);
            assertNotNull(ad, response);
            // read() returning -1 at once means the response body is empty.
            assertEquals(-1, response.getData().read());
        }
        // A host that only ends in the same letters, an empty string and a string without a host
        // must all return null, which lets the WebView load them normally.
        for (String page : new String[] {URL, "https://notdoubleclick.net/", "", "not a url"}) {
            assertNull(page, client.shouldInterceptRequest(webView, page));
        }
    }

    @Test
    public void shareLinkSendsTheLoadedPage() {
        activity.onOptionsItemSelected(menu.findItem(R.id.action_share_link));
        // The chooser is started through the Application context, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(URL, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
