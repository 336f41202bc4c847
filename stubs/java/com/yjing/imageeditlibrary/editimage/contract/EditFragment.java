// Stand-in for the yjing image editor library: EditFragment, an edit panel: backToMain, saveEdit, onShow.
package com.yjing.imageeditlibrary.editimage.contract;

public interface EditFragment {
    void backToMain();
    void saveEdit(SaveCallback callback);
    void onShow();
}
