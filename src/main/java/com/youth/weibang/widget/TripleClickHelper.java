/*
 * Turns a view's clicks into a callback that fires on three clicks within one second. setView must
 * be called before setOnThirdClickListener, because that method installs the click listener on the
 * stored view.
 */
package com.youth.weibang.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * 点击三次帮助类
 */

public class TripleClickHelper {

    public static class Builder{

        TripleClickHelper mHelper;
        View mView;
        OnThirdClickListener mThirdClickListener;

        public Builder(){
            mHelper = new TripleClickHelper();
        }

        public Builder setView(View view){
            mView = view;
            return this;
        }

        public Builder setOnThirdClickListener(OnThirdClickListener thirdClickListener){
            mThirdClickListener = thirdClickListener;

            mView.setOnClickListener(new View.OnClickListener() {
                int clickCount = 3;
                long intervalTime = 1000;
                long[] mHits = new long[clickCount];
                @Override
                public void onClick(View v) {

                    // Keeps the last three click times: drop the oldest, append now, and fire if
                    // the oldest is within 1000 ms. For example, clicks at 100, 400 and 900 fire,
                    // since 100 >= 900 - 1000.
                    System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                    mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                    if (mHits[0] >= (SystemClock.uptimeMillis() - intervalTime)) {
                        // Clearing the window makes a fourth quick click start a new count instead
                        // of firing again.
                        mHits = new long[clickCount];
                        mThirdClickListener.onThirdClick();
                    }
                }
            });

            return this;
        }


    }

    public interface OnThirdClickListener{
        void onThirdClick();
    }
}
