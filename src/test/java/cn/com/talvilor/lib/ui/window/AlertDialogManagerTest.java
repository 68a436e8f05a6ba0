/*
 * Shows dialogs through AlertDialogManager on a live activity and checks what they display and how
 * they behave. Settings are gathered in an args object, with one subclass per dialog kind. The
 * args are passed to a static show method, which returns the AlertDialog it showed, or null when
 * the args cannot make a valid dialog. Button clicks are reported to the given DialogInterface
 * listener with the platform's button constant.
 */
package cn.com.talvilor.lib.ui.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.talvilor.lib.view.R;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogManagerTest {

    @Test
    public void showsDialogsAndReportsButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Records the which value of every click, so both the order and the button can be checked.
        final List<Integer> clicks = new ArrayList<Integer>();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                clicks.add(which);
            }
        };
        AlertDialogManager.MessageDialogArgs args = new AlertDialogManager.MessageDialogArgs();
        args.setTitle("Delete");
        args.setMessage("Delete the projector?");
        args.setPositiveText("Yes");
        args.setNegativeText("No");
        args.setPositiveListener(listener);
        args.setNegativeListener(listener);
        // setCancelable(false) shows up on the dialog as not cancelable; setCanceledOnTouchOutside
        // is set here but not asserted.
        args.setCancelable(false);
        args.setCanceledOnTouchOutside(false);
        AlertDialog dialog = AlertDialogManager.showTwoButtonMessageDialog(activity, args);
        assertTrue(dialog.isShowing());
        assertEquals("Delete the projector?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's handling is posted to the main looper, so idle() runs it, dismissal
        // included, before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button reports DialogInterface.BUTTON_POSITIVE, and after the click the
        // dialog is no longer showing.
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        assertFalse(dialog.isShowing());

        // a layout as the body, under the title and buttons
        AlertDialogManager.CustomSubViewDialogArgs sub = new AlertDialogManager.CustomSubViewDialogArgs();
        sub.setTitle("Images");
        sub.setLayout(R.layout.album_grid_list);
        // Finding an id from the album_grid_list layout inside the dialog shows that the layout
        // was inflated as its body.
        assertNotNull(AlertDialogManager.showCustomSubViewDialog(activity, sub).findViewById(R.id.mypic_inAlbum));
        // Default BaseDialogArgs are enough for showCustomViewDialog when the layout id is passed
        // separately.
        assertNotNull(AlertDialogManager.showCustomViewDialog(activity, new AlertDialogManager.BaseDialogArgs(),
                R.layout.album_grid_list).findViewById(R.id.deletePic));
    }

    @Test
    public void refusesWhatCannotBeShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialogManager.MultiChoiceDialogArgs multi = new AlertDialogManager.MultiChoiceDialogArgs();
        multi.setItems(new String[] {"a", "b", "c"});
        // Two checked flags do not line up with three items, so no dialog is made and null comes
        // back.
        multi.setCheckedItems(new boolean[] {true, false});
        assertNull(AlertDialogManager.showMultiChoiceDialog(activity, multi));
        // With one flag per item, the same args now produce a dialog.
        multi.setCheckedItems(new boolean[] {true, false, true});
        assertNotNull(AlertDialogManager.showMultiChoiceDialog(activity, multi));
        // no layout given for the body
        assertNull(AlertDialogManager.showCustomSubViewDialog(activity, new AlertDialogManager.CustomSubViewDialogArgs()));
    }
}
