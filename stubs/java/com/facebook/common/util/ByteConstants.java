// Stand-in for Fresco: ByteConstants.
package com.facebook.common.util;

public interface ByteConstants {
    int KB = 1024;
    int MB = 1024 * KB;
}
