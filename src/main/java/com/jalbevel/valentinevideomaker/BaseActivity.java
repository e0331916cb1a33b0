/*
 * Base activity that gives subclasses one shared static reference to the Universal Image Loader
 * singleton.
 */
package com.jalbevel.valentinevideomaker;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseActivity extends Activity {
    protected static ImageLoader imageLoader = ImageLoader.getInstance();
}
