/*
 * Plain Activity subclass with no added behaviour; screens extending it act as a bare Activity.
 */
package com.wc.wow.futy.clean.coomom;

import android.app.Activity;

public class BaseActivity extends Activity {
}
