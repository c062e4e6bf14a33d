/*
 * Shows two swipeable pages, each a ListNewsFragment built from a tag in PAGES, with the matching
 * string from TITLES as its tab title.
 */
package com.pelritra.worldnews;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.pelritra.worldnews.core.BaseActivity;
import com.pelritra.worldnews.newspaper.ListNewsFragment;

/**
 * Launcher: the newspaper list and the magazine list as two pages.
 */
public class MainActivity extends BaseActivity {

    /**
     * PAGES and TITLES are parallel arrays, and getCount uses only PAGES.length. Adding a page to
     * one array without the other makes getItem or getPageTitle throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] PAGES = {ListNewsFragment.FRAG_NEWS, ListNewsFragment.FRAG_MAGS};
    private static final int[] TITLES = {R.string.title_news, R.string.title_mags};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when its fragment manager holds no
                // fragment for that position yet. After that, the existing page is reused.
                return ListNewsFragment.createInstance(PAGES[position]);
            }

            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
    }
}
