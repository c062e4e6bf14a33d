package com.pelritra.worldnews.utils;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import com.pelritra.worldnews.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

/**
 * Tells ad URLs apart by their host, against the list of ad hosts in res/raw/ad_hosts.txt.
 */
public class AdBlocker {

    private static final Set<String> AD_HOSTS = new HashSet<>();

    /**
     * Reads the list of ad hosts, one a line, so that isAd is ready when this returns.
     */
    public static void init(Context context) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.ad_hosts), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty()) {
                    AD_HOSTS.add(line);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the ad hosts", e);
        }
    }

    /**
     * True when the URL's host, or a domain that it belongs to, is a listed ad host.
     */
    public static boolean isAd(String url) {
        String host = Uri.parse(url).getHost();
        while (host != null && !host.isEmpty()) {
            if (AD_HOSTS.contains(host)) {
                return true;
            }
            int dot = host.indexOf('.');
            host = dot < 0 ? null : host.substring(dot + 1);
        }
        return false;
    }

    /**
     * An empty response, which the WebView gets in place of an ad.
     */
    public static WebResourceResponse createEmptyResource() {
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
    }
}
