/*
 * Routes the intent that started it through a DeepLinkDelegate built on the app's module loader,
 * then finishes at once, so it never stays open.
 */
package com.dorsalia.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dorsalia.module.AppDeepLinkModuleLoader;

public class DeepLinkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeepLinkDelegate deepLinkDelegate = new DeepLinkDelegate(new AppDeepLinkModuleLoader());
        deepLinkDelegate.dispatchFrom(this);
        finish();
    }
}
