// Stand-in for the minified desugar runtime (com.google.a.a.a.a.a.a_2): a(Throwable) prints its stack trace.
package com.google.a.a.a.a.a;

public final class a_2 {
    private a_2() {
    }

    public static void a(Throwable t) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(t);
    }
}
