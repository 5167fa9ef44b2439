// Stand-in for PickImage (com.vansuita.pickimage), which no registry serves: how the picker dialog looks.
package com.vansuita.pickimage.bundle;

import java.io.Serializable;

public class PickSetup implements Serializable {

    /**
     * Stored but never read; the dialog here looks at no setting.
     */
    private int galleryIcon;
    private int cameraIcon;
    private int buttonOrientation;
    private int iconGravity;

    public PickSetup setGalleryIcon(int galleryIcon) {
        this.galleryIcon = galleryIcon;
        return this;
    }

    public PickSetup setCameraIcon(int cameraIcon) {
        this.cameraIcon = cameraIcon;
        return this;
    }

    public PickSetup setButtonOrientation(int buttonOrientation) {
        this.buttonOrientation = buttonOrientation;
        return this;
    }

    public PickSetup setIconGravity(int iconGravity) {
        this.iconGravity = iconGravity;
        return this;
    }
}
