package com.youth.weibang.library.zxing;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
