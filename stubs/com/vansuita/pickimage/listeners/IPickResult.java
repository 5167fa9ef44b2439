// Stand-in for PickImage (com.vansuita.pickimage), which no registry serves: receives the picked image.
package com.vansuita.pickimage.listeners;

import com.vansuita.pickimage.bean.PickResult;

public interface IPickResult {

    void onPickResult(PickResult r);
}
