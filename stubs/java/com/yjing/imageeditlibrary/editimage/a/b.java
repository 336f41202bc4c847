// Stand-in for the yjing image editor library (minified editimage.a.b): the "edit saved" callback.
package com.yjing.imageeditlibrary.editimage.a;

public interface b {
    void a();
}
