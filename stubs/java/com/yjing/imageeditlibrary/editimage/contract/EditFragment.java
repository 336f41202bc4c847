// Stand-in for the yjing image editor library: EditFragment, an edit panel by its readable names (the minified a_2 calls map onto them).
package com.yjing.imageeditlibrary.editimage.contract;

import com.yjing.imageeditlibrary.editimage.a.a_2;
import com.yjing.imageeditlibrary.editimage.a.b;

public interface EditFragment extends a_2 {
    void backToMain();
    void saveEdit(SaveCallback callback);
    void onShow();

    @Override
    default void a() { backToMain(); }

    @Override
    default void a(final b operation) {
        saveEdit(operation == null || operation instanceof SaveCallback ? (SaveCallback) operation : new SaveCallback() {
            @Override
            public void onComplete() { operation.a(); }
        });
    }

    @Override
    default void b() { onShow(); }
}
