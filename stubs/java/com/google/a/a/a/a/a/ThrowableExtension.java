// Stand-in for the minified desugar runtime (com.google.a.a.a.a.a.ThrowableExtension): prints a throwable's stack trace.
package com.google.a.a.a.a.a;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable t) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(t);
    }
}
