/*
 * Robolectric tests that start the app from its manifest launcher intent. They check that the
 * pager's two pages list the newspaper names, then the magazine names, from string arrays. They
 * also check that tapping a row starts ReadActivity with that row's model. The helpers read the
 * rendered RecyclerViews, so they rely on launch having run and drained the main looper.
 */
package com.pelritra.worldnews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelritra.worldnews.detail.ReadActivity;
import com.pelritra.worldnews.newspaper.model.NewsPaperModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private FragmentActivity activity;

    /** Starts the app as the home screen does, from the launcher intent of its manifest. */
    @Before
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Resolving the class from the launcher intent tests the manifest's launcher entry rather
        // than a hard-coded activity.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class);
        activity = (FragmentActivity) Robolectric.buildActivity(type, launcher).setup().get();
        // Runs everything queued on the main looper, so the tests see the pages after startup work
        // has finished.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView page(int position) {
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>".
        // The fragment's root view is cast straight to the RecyclerView.
        return (RecyclerView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    private List<String> rowTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Only laid-out children are read, so comparing against the whole array assumes every row
        // fits on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private List<String> array(int id) {
        return Arrays.asList(activity.getResources().getStringArray(id));
    }

    @Test
    public void pagesListNewspapersThenMagazines() {
        assertEquals(array(R.array.name_news), rowTitles(page(0)));
        assertEquals(array(R.array.name_mags), rowTitles(page(1)));
    }

    @Test
    public void tapOnRowOpensItInReader() {
        RecyclerView list = page(0);
        View row = list.getChildAt(1);
        // The point 10 pixels inside row 1's corner is what findChildViewUnder resolves. DOWN and
        // then UP 50 ms later falls well inside the long-press timeout, so it reads as a single
        // tap.
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), started.getComponent().getClassName());
        NewsPaperModel model = started.getParcelableExtra(ReadActivity.KEY_MODEL);
        assertEquals(array(R.array.name_news).get(1), model.getName());
        assertEquals(array(R.array.url_link_news).get(1), model.getUrl());
    }
}
