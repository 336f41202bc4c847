// Stand-in for the yjing image editor library: SaveCallback, told when an edit is saved.
package com.yjing.imageeditlibrary.editimage.contract;

public interface SaveCallback {
    void onComplete();
}
