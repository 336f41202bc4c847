// Stand-in for the yjing image editor library: SaveCallback, told when an edit is saved.
package com.yjing.imageeditlibrary.editimage.contract;

import com.yjing.imageeditlibrary.editimage.a.b;

public interface SaveCallback extends b {
    void onComplete();

    @Override
    default void a() { onComplete(); }
}
