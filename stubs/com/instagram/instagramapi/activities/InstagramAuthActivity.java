// Stand-in for the Instagram API kit's sign-in service, which can't be had here: signs the stand-in account in at once and returns its session.
package com.instagram.instagramapi.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.instagram.instagramapi.engine.InstagramEngine;
import com.instagram.instagramapi.engine.InstagramKitConstants;

public class InstagramAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads no starting-intent extras, so a requested scope changes nothing.
        Bundle extras = new Bundle();
        extras.putSerializable(InstagramKitConstants.kSessionKey, InstagramEngine.getInstance(this).signIn());
        setResult(RESULT_OK, new Intent().putExtras(extras));
        finish();
    }
}
