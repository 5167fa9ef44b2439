// Stand-in for PickImage (com.vansuita.pickimage), which no registry serves: stands in for the device's camera and gallery, handing the activity a small solid-colour photo at once.
package com.vansuita.pickimage.dialog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;

import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.listeners.IPickResult;

public class PickImageDialog {

    public static PickImageDialog build(PickSetup setup) {
        return new PickImageDialog();
    }

    public PickImageDialog show(FragmentActivity activity) {
        // The result arrives synchronously inside show; activities that aren't IPickResult get
        // nothing.
        if (activity instanceof IPickResult) {
            Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.rgb(70, 130, 180));
            ((IPickResult) activity).onPickResult(new PickResult(photo, null));
        }
        return this;
    }
}
