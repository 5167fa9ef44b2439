/*
 * Base for the app's screens: each one adds itself to ActivityStack when created, passes itself to
 * ActivityStack.finishActivity when destroyed, and hides the soft keyboard when finishing. On
 * MainActivity, and on AgendaActivity in a standalone app, back exits the app only when pressed
 * twice within 2000 ms; other screens use the normal back behavior.
 */
package com.dorsalia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dorsalia.data.ActivityStack;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;

public abstract class BaseActivity extends AppCompatActivity {

    Activity activity;

    /**
     * Set by the first back press on an exit screen and cleared by a delayed task 2000 ms later.
     */
    boolean isDoubleBackExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        this.activity = this;

        ActivityStack.addActivity(this);
		
	}

    @Override
    public void onBackPressed() {
        // Control Double Press Back
        if(this instanceof MainActivity || (this instanceof AgendaActivity && MainApp.isStandaloneApp())){
            // A second press inside the 2000 ms window exits; otherwise this press opens the
            // window and shows a hint.
            if(isDoubleBackExit) {
                Utils.exitApp(this);
            } else {
                isDoubleBackExit = true;
                Toast.makeText(this, getString(R.string.double_back_pressed_exit), Toast.LENGTH_SHORT).show();

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        isDoubleBackExit = false;
                    }
                }, 2000);
            }
        }
        else{
            // Control Back
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        ViewGroup view = (ViewGroup) this.getWindow().getDecorView().getRootView();
        if(view != null)
            Utils.hideAllSoftKeyboard(view);

        super.finish();
    }

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

    @Override
    protected void onDestroy() {
        ActivityStack.finishActivity(this);

        super.onDestroy();
    }
}
