/*
 * Empty shared base over AppCompatActivity; ReadActivity extends it.
 */
package com.pelritra.worldnews.core;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
