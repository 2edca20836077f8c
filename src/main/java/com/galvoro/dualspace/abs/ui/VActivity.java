package com.galvoro.dualspace.abs.ui;

import android.app.Activity;

/**
 * The base of every screen of the app.
 */
public class VActivity extends Activity {
}
