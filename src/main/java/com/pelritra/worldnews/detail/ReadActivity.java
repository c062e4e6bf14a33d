/*
 * Full-screen in-app browser for one NewsPaperModel passed in the intent: onCreate checks the
 * model, sets up the toolbar and WebView, then loads the model's URL. An anonymous WebViewClient
 * sends link clicks through a delayed loadUrl, drives the progress bar, refreshes the toolbar menu
 * on page start, finish and error, and answers each request AdBlocker flags as an ad with an empty
 * resource. onPrepareOptionsMenu reads the WebView history to enable or dim the back and forward
 * items, and a touch listener pins finger movement to its starting X. onDestroy tears the WebView
 * down and nulls the field, which the delayed loads check.
 */
package com.pelritra.worldnews.detail;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelritra.worldnews.R;
import com.pelritra.worldnews.core.BaseActivity;
import com.pelritra.worldnews.newspaper.model.NewsPaperModel;
import com.pelritra.worldnews.utils.AdBlocker;
import com.pelritra.worldnews.utils.Util;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ReadActivity extends BaseActivity {

    /**
     * Intent extra key under which startReadActivity stores the model and onCreate reads it back.
     */
    public static final String KEY_MODEL = "key_model";

    private ProgressBar prgBar;

    /* WebView Settings */
    private WebView mWebView = null;
    /**
     * X of the latest single-finger ACTION_DOWN; later move, up and cancel events of the same
     * gesture are rewritten to this X.
     */
    private float m_downX;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature and fullscreen flags are set before setContentView, since window
        // features must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_read);


        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetsRelative(toolbar.getContentInsetStart(), toolbar.getContentInsetEnd());
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Shows the up arrow without the app icon; its android.R.id.home click finishes the
        // activity in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // An empty title leaves the toolbar with only the up arrow and the menu items.
        setTitle("");
        mWebView = findViewById(R.id.webView);
        prgBar = findViewById(R.id.progressBar);

        NewsPaperModel model = getIntent().getParcelableExtra(KEY_MODEL);
        // Without a model or with an empty URL there is nothing to show, so the screen closes at
        // once; the return keeps the WebView from being set up or loaded.
        if (model == null || TextUtils.isEmpty(model.getUrl())) {
            finish();
            return;
        }
        Log.v("VKD", "Name : "+model.getName()+" ------- URL : "+model.getUrl());

        // Clients and settings go in before the first load, so that load is already filtered and
        // tracked by the progress bar.
        initWebview();
        renderPost(model.getUrl());


        /** Init StartApp SDK **/
        StartAppSDK.init(this, "YOUR_DEV_ID", "YOUR_APP_ID", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and both clients detached before destroy; nulling the field lets the
        // delayed loads from shouldOverrideUrlLoading see that the view is gone.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_browser, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again after each supportInvalidateOptionsMenu from the page callbacks; a disabled
        // item gets icon alpha 130 of 255, about half opacity, and an enabled one full 255.
        if (!mWebView.canGoBack()) {
            menu.findItem(R.id.action_back).setEnabled(false);
            menu.findItem(R.id.action_back).getIcon().setAlpha(130);
        } else {
            menu.findItem(R.id.action_back).setEnabled(true);
            menu.findItem(R.id.action_back).getIcon().setAlpha(255);
        }

        if (!mWebView.canGoForward()) {
            menu.findItem(R.id.action_forward).setEnabled(false);
            menu.findItem(R.id.action_forward).getIcon().setAlpha(130);
        } else {
            menu.findItem(R.id.action_forward).setEnabled(true);
            menu.findItem(R.id.action_forward).getIcon().setAlpha(255);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The checks are separate ifs, and every item still reaches super afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        if (item.getItemId() == R.id.action_back) {
            doBackWebView();
        }
        if (item.getItemId() == R.id.action_forward) {
            doForwardWebView();
        }
        if (item.getItemId() == R.id.action_share_link) {
            // Shares the URL shown now, which differs from the model's URL once the reader has
            // followed links.
            Util.shareUrl(getApplication(), mWebView.getUrl());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key walks the page history first; only with no history left does the
        // default handling close the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Single entry point. The model must be a NewsPaperModel, since onCreate reads it back as one.
     */
    public static void startReadActivity(Context ctx, Parcelable model) {
        Intent i = new Intent(ctx, ReadActivity.class);
        i.putExtra(ReadActivity.KEY_MODEL, model);
        ctx.startActivity(i);
    }

    /**
     * Menu back action; unlike the back key, it shows a toast instead of leaving when there is no
     * history.
     */
    private void doBackWebView() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            Toast.makeText(this, "cannot back", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Forward counterpart of doBackWebView, with the same null and history checks.
     */
    private void doForwardWebView() {
        if (mWebView != null && mWebView.canGoForward()) {
            mWebView.goForward();
        } else {
            Toast.makeText(this, "cannot forward", Toast.LENGTH_SHORT).show();
        }
    }

    private void renderPost(String url) {
        mWebView.loadUrl(url);
        Log.d("VKD", "renderPost: " + url);
    }

    /********************
     * Init webview
     *******************/
    private void initWebview() {
        mWebView.setWebChromeClient(new NewsWebChromeClient(this));
        mWebView.setWebViewClient(new WebViewClient() {

            // Per-client memo of AdBlocker verdicts, so each distinct URL is checked only once.
            // Synchronized, since WebView calls shouldInterceptRequest on background threads.
            private Map<String, Boolean> loadedUrls = Collections.synchronizedMap(new HashMap<>());

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Returning true below stops the WebView from following the link itself; the same
                // URL is loaded 500 ms later instead, so a tapped link starts loading half a
                // second after the tap.
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped when the screen was left within the 500 ms and onDestroy
                        // released the WebView.
                        if (mWebView != null)
                            mWebView.loadUrl(url);
                    }
                }, 500);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shows the bar and refreshes the menu so back and forward reflect the new history
                // entry.
                if (prgBar.getVisibility() == View.GONE) {
                    prgBar.setVisibility(View.VISIBLE);
                }
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the bar and refreshes the menu again once the page is done.
                if (prgBar.getVisibility() == View.VISIBLE) {
                    prgBar.setVisibility(View.GONE);
                }
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Any reported error hides the bar so it does not stay visible after a failed
                // load.
                prgBar.setVisibility(View.GONE);
                supportInvalidateOptionsMenu();
            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                boolean ad;
                // The first request for a URL asks AdBlocker and stores the verdict; later
                // requests read the stored Boolean, so two requests for the same script URL call
                // isAd once.
                if (!loadedUrls.containsKey(url)) {
                    ad = AdBlocker.isAd(url);
                    loadedUrls.put(url, ad);
                } else {
                    ad = loadedUrls.get(url);
                }
                Log.v("VKD", "Load url: " + url + " is Ads: " + ad);
                // An ad gets an empty resource in place of its content; otherwise super, which
                // returns null, lets the WebView fetch the resource normally.
                return ad ? AdBlocker.createEmptyResource() :
                        super.shouldInterceptRequest(view, url);
            }
        });

        // Cache and history are wiped before the first load, and LOAD_NO_CACHE below keeps later
        // loads off the cache, so each page is fetched from the network.
        mWebView.clearCache(true);
        mWebView.clearHistory();

        // JavaScript, DOM storage and database storage are turned on so script-driven pages can
        // run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);

        mWebView.getSettings().setUseWideViewPort(true);
        // The database path is set only below KitKat; from KitKat on the WebView manages that path
        // itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setDatabasePath(
                    "/data/data/" + mWebView.getContext().getPackageName() + "/databases/");
        }
        mWebView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Returning false lets the WebView still handle the event, with its X already
                // rewritten.
                boolean result = false;

                // A multi-finger event is consumed here, so pinch gestures never reach the
                // WebView.
                if (motionEvent.getPointerCount() > 1) {
                    result = true; // Multi-finger touch event detected.
                } else {

                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            m_downX = motionEvent.getX();
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_MOVE:
                        case MotionEvent.ACTION_CANCEL:
                            // Each later event of the gesture is moved back to the down X, so the
                            // WebView sees no horizontal travel: down at x=120, then a move to
                            // (300, 500) is delivered as (120, 500), giving vertical scroll only.
                            motionEvent.setLocation(m_downX, motionEvent.getY());
                            break;
                    }
                }
                return result;
            }
        });
    }

    /**
     * Keeps the default WebChromeClient behaviour; the Context it receives is only stored.
     */
    private class NewsWebChromeClient extends WebChromeClient {
        Context context;

        public NewsWebChromeClient(Context context) {
            this.context = context;
        }
    }
}
