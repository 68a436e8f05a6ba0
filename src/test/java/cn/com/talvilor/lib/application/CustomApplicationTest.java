/*
 * Checks that CustomApplication keeps its own list of CustomActivity screens in creation order,
 * and can finish either the screens before a given one or all of them. The three controllers are
 * set up in turn, so the list reads a, b, c. Destroying b removes it from the list, and after
 * that, asking to finish the screens before b changes nothing.
 */
package cn.com.talvilor.lib.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.com.talvilor.lib.ui.activity.CustomActivity;

/** The activity stack: screens join it when created and leave it when destroyed. */
@RunWith(RobolectricTestRunner.class)
public class CustomApplicationTest {

    @Test
    public void finishesEarlierScreensThenAll() {
        // The cast holds only while the test application is a CustomApplication; otherwise it
        // throws ClassCastException.
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        ActivityController<CustomActivity> a = Robolectric.buildActivity(CustomActivity.class).setup();
        ActivityController<CustomActivity> b = Robolectric.buildActivity(CustomActivity.class).setup();
        ActivityController<CustomActivity> c = Robolectric.buildActivity(CustomActivity.class).setup();

        // In the list a, b, c only a comes before b, so only a is finished, and isVaild turns
        // false for it while b and c stay open.
        app.finishPreviousActivitys(b.get());
        assertTrue(a.get().isFinishing());
        assertFalse(a.get().isVaild());
        assertFalse(b.get().isFinishing());
        assertFalse(c.get().isFinishing());

        b.pause().stop().destroy();
        app.finishPreviousActivitys(b.get()); // b left the stack: nothing happens
        assertFalse(c.get().isFinishing());

        app.finishApplication();
        assertTrue(c.get().isFinishing());
    }
}
