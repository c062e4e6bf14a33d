/*
 * Empty shared base over the support Fragment; ListNewsFragment and ListMagazinesFragment extend
 * it.
 */
package com.pelritra.worldnews.core;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
