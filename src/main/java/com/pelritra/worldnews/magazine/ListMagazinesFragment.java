/*
 * Empty fragment with no behaviour beyond BaseFragment.
 */
package com.pelritra.worldnews.magazine;

import com.pelritra.worldnews.core.BaseFragment;

public class ListMagazinesFragment extends BaseFragment {
}
