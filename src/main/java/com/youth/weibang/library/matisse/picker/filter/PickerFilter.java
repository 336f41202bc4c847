package com.youth.weibang.library.matisse.picker.filter;

import java.io.File;
import java.io.Serializable;

/**
 * Leaves out entries of the media store whose file is gone or empty.
 */
public class PickerFilter implements Serializable {

    public boolean accept(String path) {
        File file = path == null ? null : new File(path);
        // A null path, a directory, a missing file or a zero-byte file is rejected.
        return file != null && file.isFile() && file.length() > 0;
    }
}
