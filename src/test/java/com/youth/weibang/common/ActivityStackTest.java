/*
 * Checks ActivityStack's bookkeeping with three bare activities built by Robolectric: they are
 * pushed in order, the stack finishes back to the first, then finishes everything. Each step is
 * checked two ways, through Activity.isFinishing and through the stack's checkActivity. Together
 * these show the stack both finishes every activity it drops and stops listing its class.
 */
package com.youth.weibang.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

    public static class First extends Activity { }
    public static class Second extends Activity { }
    public static class Third extends Activity { }

    @Test
    public void finishToActivityClosesWhatStandsAboveTheTarget() {
        ActivityStack stack = ActivityStack.getInstance();
        Activity first = Robolectric.buildActivity(First.class).create().get();
        Activity second = Robolectric.buildActivity(Second.class).create().get();
        Activity third = Robolectric.buildActivity(Third.class).create().get();
        stack.pushActivity(first);
        stack.pushActivity(second);
        stack.pushActivity(third);

        // After pushing First, Second and Third in that order, finishing back to First leaves
        // First open and finishes the two above it; with these flags the call returns true.
        assertTrue(stack.finishToActivity(First.class, false, true));
        assertFalse(first.isFinishing());
        assertTrue(second.isFinishing());
        assertTrue(third.isFinishing());
        assertTrue(stack.checkActivity(First.class));
        assertFalse(stack.checkActivity(Second.class));

        stack.finishAllActivities();
        assertTrue(first.isFinishing());
        assertFalse(stack.checkActivity(First.class));
    }
}
