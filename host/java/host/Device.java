/*
 * The host's part (not app code): what Android does for the app, done in Robolectric. It starts
 * the launcher activity that the manifest declares (Robolectric has created the application class
 * first), keeps the activity stack (started activities, finish, results), starts and stops
 * services, runs the main looper in real time, turns the phone (rotate), answers the screen-capture
 * request as the OS's dialog does (grantCapture) and hands the shown screen to the screen-capture
 * stand-in (stubs.capture), and acts as the user's finger: tap, long-tap, type, back, screenshots,
 * and a text listing of the screen. Used by the start command (AppHost) and by the tests.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.projection.MediaProjectionManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.capture.ShadowMediaProjection;

/**
 * Its state is the activity stack (last entry on top), the running services keyed by class name,
 * and the background flag. Each finger action ends with settle(), so the starts, finishes and
 * service calls that the app asked for are carried out before the action returns.
 */
public class Device {

    /** One activity on the stack, with who started it for a result. */
    static class Entry {
        ActivityController<? extends Activity> controller;
        /**
         * The activity that started this one for a result, or null; requestCode is -1 when no
         * result is expected, and finish() delivers a result only when it is 0 or more.
         */
        Activity caller;
        int requestCode;
        /**
         * Whether this host last resumed the activity; step() restarts and resumes a top entry
         * whose flag is false, which is how an activity comes back after the one above it
         * finishes, or after launch().
         */
        boolean resumed;
    }

    public final Application app = RuntimeEnvironment.getApplication();
    public final List<Entry> stack = new ArrayList<>();
    /**
     * Keyed by the service's class name, so a second start of the same class reuses its controller
     * and only calls onStartCommand again.
     */
    public final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** The user's choice on the OS's screen-capture dialog: true grants, false refuses. */
    public boolean grantCapture = true;
    /**
     * Set by home() and cleared by launch(); while it is set, top() returns null, so nothing is
     * resumed, listed, drawn or captured.
     */
    private boolean background;
    /**
     * Starts at the count already shown, so toasts from before this Device was made are never
     * reported by newToasts().
     */
    private int toasts = ShadowToast.shownToastCount();

    /** The phone is on the LAN as 127.0.0.1 (where the projector stand-in runs). */
    public Device() throws IOException {
        // The changed connection info is set back on the WifiManager's shadow, so the app's later
        // getConnectionInfo calls see the loopback address.
        WifiInfo info = ((WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE)).getConnectionInfo();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE)).setConnectionInfo(info);
        // The capture side asks this supplier for the current pixels; it yields null while no
        // activity is on top, since screen() needs one.
        ShadowMediaProjection.screen = () -> top() == null ? null : screen();
    }

    /**
     * The OS's screen-capture dialog (MediaProjectionManager.createScreenCaptureIntent): a grant
     * answers RESULT_OK with the projection token getMediaProjection takes, a refusal RESULT_CANCELED.
     */
    private Intent captureDialog(Intent intent, int[] resultCode) {
        Intent capture = ((MediaProjectionManager) app.getSystemService(android.content.Context.MEDIA_PROJECTION_SERVICE)).createScreenCaptureIntent();
        // filterEquals compares action, data, type, class, package and categories but not extras,
        // so only the app's capture request gets an answer; any other outside activity, or a
        // refusal, leaves the caller with RESULT_CANCELED and no data.
        if (!intent.filterEquals(capture) || !grantCapture) {
            return null;
        }
        Bundle token = new Bundle();
        token.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, new Binder());
        resultCode[0] = Activity.RESULT_OK;
        return new Intent().putExtras(token);
    }

    /** The phone's home button: the app's task goes behind the launcher, its top activity stopped. */
    public Device home() {
        Entry e = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // Only a resumed top needs pausing and stopping; settle() then finds nothing to resume,
        // because top() is null while in the background.
        if (e != null && e.resumed) {
            e.controller.pause().stop();
            e.resumed = false;
        }
        background = true;
        settle();
        return this;
    }

    /**
     * The app's icon in the launcher: a task in the background comes to the front as it was;
     * with no activity left, the activity of the manifest's MAIN/LAUNCHER intent filter starts.
     */
    public Device launch() {
        background = false;  // settle() restarts and resumes the stopped top, as for any top
        if (stack.isEmpty()) {
            // The launcher activity is found by resolving a MAIN/LAUNCHER intent limited to the
            // app's package, then started with no caller and request code -1.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo ri = app.getPackageManager().resolveActivity(main, 0);
            main.setClassName(ri.activityInfo.packageName, ri.activityInfo.name).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            start(main, null, -1);
        }
        settle();
        return this;
    }

    /** The activities on the stack, bottom first. */
    public List<Activity> activities() {
        List<Activity> list = new ArrayList<>();
        for (Entry e : stack) {
            list.add(e.controller.get());
        }
        return list;
    }

    public Activity top() {
        return stack.isEmpty() || background ? null : stack.get(stack.size() - 1).controller.get();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, Activity caller, int requestCode) {
        Class<? extends Activity> cls;
        try {
            // The class comes from the explicit component; an implicit intent has no component, so
            // the null from getComponent() lands in the same catch as a class outside the app.
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException | NullPointerException e) {
            // an activity outside the app shows over the caller (paused) until it answers
            Entry over = entryOf(caller);
            // The caller is paused without clearing its resumed flag, so the same test below
            // resumes it after the answer: onPause, then onActivityResult, then onResume.
            if (over != null && over.resumed) {
                over.controller.pause();
            }
            int[] code = {Activity.RESULT_CANCELED};
            Intent data = captureDialog(intent, code);
            if (caller != null && requestCode >= 0) {
                shadowOf(caller).callOnActivityResult(requestCode, code[0], data);
            }
            if (over != null && over.resumed) {
                over.controller.resume();
            }
            return;
        }
        // An app activity: the one below is paused before the new one is created, and stopped only
        // after the new one has been set up.
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && below.resumed) {
            below.controller.pause();
            below.resumed = false;
        }
        Entry e = new Entry();
        e.caller = caller;
        e.requestCode = requestCode;
        e.controller = Robolectric.buildActivity(cls, intent);
        stack.add(e);
        // setup() takes the new activity through create, start and resume, so it is visible and on
        // top when this returns.
        e.controller.setup();
        e.resumed = true;
        // A below that called finish() while pausing is not stopped here; step() finds it
        // finishing, and finish() stops and destroys it.
        if (below != null && !below.controller.get().isFinishing()) {
            below.controller.stop();
        }
    }

    /** Runs what is due on the main looper and carries out what the app asked of the OS, until calm. */
    public void settle() {
        // Each round first runs what the main looper has due, then lets step() carry out one
        // request; it stops when a round finds nothing to do, or after 100 rounds, so an app that
        // keeps asking cannot hang the host.
        for (int round = 0; round < 100; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!step()) {
                return;
            }
        }
    }

    private boolean step() {
        // Does at most one thing and reports whether it did, in this order: start a requested
        // activity, finish a finishing one, start a service, stop a service, drop a self-stopped
        // service, resume a top that is not resumed.
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started != null) {
            // Robolectric logs each start twice, the second time with its request code; a start
            // from another thread may be halfway through
            int requestCode = -1;
            // Looks on the top activity for the for-result record of the very same Intent object,
            // yielding a bounded number of times while none is there yet; with no match, or
            // nothing on top, the start gets no request code and no caller.
            for (int i = 0; i < 100 && top() != null; i++) {
                IntentForResult r = shadowOf(top()).getNextStartedActivityForResult();
                if (r == null) {
                    Thread.yield();
                } else if (r.intent == started) {
                    requestCode = r.requestCode;
                    break;
                }
            }
            start(started, requestCode >= 0 ? top() : null, requestCode);
            return true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (e.controller.get().isFinishing()) {
                finish(e);
                return true;
            }
        }
        Intent service = shadowOf(app).getNextStartedService();
        if (service != null) {
            startService(service);
            return true;
        }
        Intent stopped = shadowOf(app).getNextStoppedService();
        // Only a service this host started is destroyed; a stop for a class not in the map has
        // already been taken off the queue and is ignored.
        if (stopped != null && services.containsKey(stopped.getComponent().getClassName())) {
            services.remove(stopped.getComponent().getClassName()).destroy();
            return true;
        }
        // Returning right after the removal keeps the loop from going on over a map that has just
        // changed.
        for (Map.Entry<String, ServiceController<? extends Service>> s : services.entrySet()) {
            if (shadowOf(s.getValue().get()).isStoppedBySelf()) {
                services.remove(s.getKey()).destroy();
                return true;
            }
        }
        // Whatever is on top and not resumed, after a finish, a start or launch(), is restarted
        // and resumed.
        Entry top = entryOf(top());
        if (top != null && !top.resumed) {
            top.controller.restart();
            top.controller.resume();
            top.resumed = true;
            return true;
        }
        return false;
    }

    private void finish(Entry e) {
        Activity a = e.controller.get();
        if (e.resumed) {
            e.controller.pause();
        }
        // Recorded before the removal: only a finishing top hands its result back, and the caller
        // gets it only if it is still on the stack.
        boolean wasTop = stack.indexOf(e) == stack.size() - 1;
        stack.remove(e);
        Entry below = entryOf(e.caller);
        if (wasTop && below != null && e.requestCode >= 0) {
            // the result comes between the caller's restart and its resume when it is on top again
            boolean onTop = below == stack.get(stack.size() - 1);
            if (onTop) {
                below.controller.restart();
            }
            shadowOf(e.caller).callOnActivityResult(e.requestCode, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            if (onTop) {
                below.controller.resume();
                below.resumed = true;
            }
        }
        // Stopped and destroyed after the result is delivered, so the caller's onActivityResult
        // runs before the finished activity's onStop and onDestroy.
        e.controller.stop().destroy();
    }

    private Entry entryOf(Activity a) {
        for (Entry e : stack) {
            if (e.controller.get() == a) {
                return e;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> sc = services.get(name);
        try {
            if (sc == null) {
                // Created once per class; each start, new or repeated, then delivers its Intent
                // through onStartCommand with flags 0 and start id 1.
                sc = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, sc);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        sc.withIntent(intent).startCommand(0, 1);
    }

    /** Lets time pass until done holds (at most ms; something not yet on screen counts as not done); whether it does. */
    public boolean until(java.util.function.BooleanSupplier done, long ms) {
        // done is tried before any waiting and again after each 100 ms of waitMs, so with ms of 0
        // it is still tried once; the deadline is checked only after a try.
        for (long end = System.currentTimeMillis() + ms; ; waitMs(100)) {
            try {
                if (done.getAsBoolean()) {
                    return true;
                }
            } catch (IllegalArgumentException e) {
                // not on screen yet
            }
            if (System.currentTimeMillis() >= end) {
                return false;
            }
        }
    }

    /** Lets ms of real time pass, with the main looper's clock, running what falls due. */
    public Device waitMs(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            try {
                // Sleeps at most 20 ms per pass (0 once the end has passed) but always moves the
                // looper's clock on by 20 ms, so waitMs(0) still makes one 20 ms step and
                // waitMs(100) makes about five passes.
                Thread.sleep(Math.min(20, Math.max(0, end - System.currentTimeMillis())));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return this;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            settle();
            drawFrame();
        } while (System.currentTimeMillis() < end);
        return this;
    }

    /** The display's refresh: what is on screen is drawn (scrolls and animations move on in draw). */
    private void drawFrame() {
        View root = top() == null ? null : top().getWindow().getDecorView();
        // Skipped until the window has been laid out; the drawing goes into a Picture that is
        // thrown away, only to run the views' draw pass.
        if (root != null && root.getWidth() > 0) {
            android.graphics.Picture frame = new android.graphics.Picture();
            root.draw(frame.beginRecording(root.getWidth(), root.getHeight()));
            frame.endRecording();
        }
    }

    /** The dialog in front, if one shows. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest first: the last dialog in the shown list that is still showing is the one in
        // front.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private View root() {
        Dialog d = dialog();
        if (d != null) {
            return d.getWindow().getDecorView();
        }
        return top() == null ? null : top().getWindow().getDecorView();
    }

    /** The shown view whose id name or text is target, in the dialog in front or else the screen. */
    public View find(String target) {
        View root = root();
        // A number after the last @ picks the N-th match: "port_name@2" searches for port_name
        // with nth = 2, while a plain target keeps its whole text and nth = 1.
        int at = target.matches(".+@\\d+") ? target.lastIndexOf('@') : target.length();  // "id@3": the third one shown
        int[] nth = {at < target.length() ? Integer.parseInt(target.substring(at + 1)) : 1};
        View v = root == null ? null : find(root, target.substring(0, at), nth);
        if (v == null) {
            throw new IllegalArgumentException("nothing on screen is " + target);
        }
        return v;
    }

    /** Shown and at least partly inside the window (a pager's other page is not). */
    static boolean onScreen(View v) {
        // getGlobalVisibleRect returns false when no part of the view falls inside the visible
        // area, so views scrolled out of the window count as off screen.
        return v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    private View find(View v, String target, int[] nth) {
        if (!onScreen(v)) {
            return null;
        }
        // a label's text, not what was typed into a field
        if ((target.equals(idName(v)) || (v instanceof TextView && !(v instanceof EditText) && target.contentEquals(((TextView) v).getText()))) && --nth[0] == 0) {
            // nth is shared across the whole search, which visits a parent before its children and
            // children in index order; each match decrements it, and the one that brings it to 0
            // is returned, so with nth = 2 the first match is passed over.
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), target, nth);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static String idName(View v) {
        // Ids whose top byte is 0 carry no resource package, as with ids made at runtime, so they
        // have no entry name to look up; a lookup that fails also gives null.
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A tap: on the view if it takes clicks, else on its list row or the nearest clickable parent. */
    public Device tap(String target) {
        View v = find(target);
        // Walks from the matched view up through its parents and acts on the first that qualifies,
        // so tapping a label inside a button clicks the button; when none qualifies, nothing is
        // clicked.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            // A list row without its own click listener gets the list's item click, with its
            // position and id, as a real tap on the row would.
            if (p.getParent() instanceof AdapterView && !p.hasOnClickListeners()) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int pos = list.getPositionForView(p);
                list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                break;
            }
            if (p.isClickable() && p.isEnabled()) {
                p.performClick();
                break;
            }
        }
        settle();
        return this;
    }

    /** A finger put on the middle of the view's shown part, moved by dx, dy pixels and lifted (scrolls a page, moves a slider). */
    public Device drag(String target, int dx, int dy) {
        View v = find(target);
        android.graphics.Rect r = new android.graphics.Rect();
        v.getGlobalVisibleRect(r);
        float x = r.exactCenterX(), y = r.exactCenterY();
        long t = android.os.SystemClock.uptimeMillis();
        View root = v.getRootView();
        // Twelve events 20 ms apart: a down at the center, ten moves each one tenth further, and
        // an up at the full offset; with dy = -300 the moves go 30 px at a time and the up lands
        // 300 px higher.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, x + dx * Math.min(i, 10) / 10f, y + dy * Math.min(i, 10) / 10f, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
        return this;
    }

    public Device longTap(String target) {
        View v = find(target);
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            // A list row always ends the walk: the list's long-click listener is called if it has
            // one, and otherwise nothing happens.
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int pos = list.getPositionForView(p);
                if (list.getOnItemLongClickListener() != null) {
                    list.getOnItemLongClickListener().onItemLongClick(list, p, pos, list.getItemIdAtPosition(pos));
                }
                break;
            }
            if (p.isLongClickable()) {
                p.performLongClick();
                break;
            }
        }
        settle();
        return this;
    }

    /** Types text into the field, replacing what it held. */
    public Device type(String target, String text) {
        // A target that is not an EditText makes the cast throw; the cursor is put after the new
        // text, where typing would leave it.
        EditText e = (EditText) find(target);
        e.requestFocus();
        e.setText(text);
        e.setSelection(e.getText().length());
        settle();
        return this;
    }

    public Device back() {
        // A showing dialog takes the back press; otherwise the top activity gets a key down and a
        // key up, and with neither, nothing is sent.
        Dialog d = dialog();
        if (d != null) {
            d.onBackPressed();
        } else if (top() != null) {
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
        return this;
    }

    /**
     * Turns the phone between portrait and landscape as Android does: the display and the
     * configuration change, each activity gets the change, and receivers get ACTION_CONFIGURATION_CHANGED.
     */
    public Device rotate() {
        // Reads the orientation the resources have now and adds the other one as a qualifier, so
        // each call flips between portrait and landscape.
        boolean land = app.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        RuntimeEnvironment.setQualifiers(land ? "+port" : "+land");
        for (Entry e : stack) {
            e.controller.configurationChange();
        }
        app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        settle();
        return this;
    }

    /** The screen (and the dialog in front) as a PNG. */
    public File screenshot(File file) throws IOException {
        Bitmap bm = screen();
        // Missing parent directories are created first, so a path into a directory that does not
        // exist yet still works.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The screen's pixels, with the dialog in front over it. */
    public Bitmap screen() {
        View screen = top().getWindow().getDecorView();
        // At least 1 by 1, since a window not yet laid out has width or height 0, and
        // Bitmap.createBitmap rejects a size of 0.
        Bitmap bm = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        screen.draw(c);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            c.drawColor(0x99000000);
            // A color is painted over the whole screen and the dialog's window is centered on it:
            // a 1080 by 1920 screen and an 800 by 400 dialog translate by 140, 760.
            c.translate((bm.getWidth() - dv.getWidth()) / 2f, (bm.getHeight() - dv.getHeight()) / 2f);
            dv.draw(c);
        }
        return bm;
    }

    /** The toasts shown since the last call. */
    public List<String> newToasts() {
        List<String> list = new ArrayList<>();
        // Only the count is compared, so a call returns at most one string: the latest toast's
        // text, or the toast's string form when it has no text.
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount();
            Toast t = ShadowToast.getLatestToast();
            list.add(ShadowToast.getTextOfLatestToast() != null ? ShadowToast.getTextOfLatestToast() : String.valueOf(t));
        }
        return list;
    }

    /** The current activity, what shows on screen (each shown view with an id or a text), dialog, toasts, notifications. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("screen: ").append(top() == null ? "(none)" : top().getClass().getSimpleName()).append('\n');
        if (top() != null) {
            list(top().getWindow().getDecorView(), sb, "  ");
        }
        Dialog d = dialog();
        if (d != null) {
            sb.append("dialog:\n");
            list(d.getWindow().getDecorView(), sb, "  ");
        }
        for (String t : newToasts()) {
            sb.append("toast: ").append(t).append('\n');
        }
        // Every active notification is listed on each call, as the title and text from its extras.
        for (StatusBarNotification n : ((NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
            Bundle x = n.getNotification().extras;
            sb.append("notification: ").append(x.getCharSequence(Notification.EXTRA_TITLE)).append(" - ").append(x.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        return sb.toString();
    }

    private void list(View v, StringBuilder sb, String indent) {
        if (!onScreen(v)) {
            return;
        }
        String id = idName(v);
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        // Only views with an id name or non-empty text get a line; the others are passed through,
        // and their children are still listed at the same indent.
        if (id != null || (text != null && text.length() > 0)) {
            sb.append(indent).append(v.getClass().getSimpleName());
            if (id != null) {
                sb.append(" #").append(id);
            }
            if (text != null && text.length() > 0) {
                sb.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
            }
            if (v instanceof Checkable) {
                sb.append(((Checkable) v).isChecked() ? " [on]" : " [off]");
            }
            if (v.isSelected()) {
                sb.append(" [selected]");
            }
            if (!v.isEnabled()) {
                sb.append(" [disabled]");
            }
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Children go two spaces deeper only under a view with an id: a LinearLayout #row
                // holding a TextView "Name" prints the TextView one level further in.
                list(g.getChildAt(i), sb, indent + (id != null ? "  " : ""));
            }
        }
    }
}
