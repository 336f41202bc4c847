// Stand-in for the yjing image editor library (minified editimage.a.a_2): an edit panel; a() back to main, a(b) save, b() show.
package com.yjing.imageeditlibrary.editimage.a;

public interface a_2 {
    void a();
    void a(b operation);
    void b();
}
