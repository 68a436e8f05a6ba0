/*
 * The start command's host (not app code): starts the projector stand-in (stubs/), then the app in
 * Robolectric the way Android does (application class, then the manifest's launcher activity; the
 * SDK replacement's shadows in place; NATIVE graphics for real pixels), keeps the main looper
 * running, and reads one command a line from standard input, acting as the user's finger:
 *   tap <id or text>          long-tap <id or text>      type <id> <text>
 *   back                      wait <ms>                  shot <file.png>           quit
 *   drag <id or text> <dx> <dy>  (a finger moved by dx, dy pixels: scrolls a page, moves a slider)
 * A target "<id or text>@N" is the N-th one shown (port_name@2: the second port's name field).
 *   rotate (portrait/landscape)    grant-capture / refuse-capture (the user's answer to the OS's
 *                                  screen-capture dialog from now on; grant at the start)
 *   projector stop / projector start (the projector stand-in switched off and on again)
 * After each command it prints the current activity, what is on screen, dialogs and toasts. At the
 * start it saves target/host/start.png. End of input is quit.
 *   mvn -B -ntp -q test-compile && java -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" host.AppHost < script
 */
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.projector.ProjectorStandIn;

public class AppHost {

    /**
     * Runs Session through JUnit so that RobolectricTestRunner builds the Android sandbox around
     * it; each failure's stack trace is printed, and the process exits with 0 only if the run
     * succeeded.
     */
    public static void main(String[] args) throws Exception {
        // Set before the run so the runner already sees it when it builds the sandbox.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        ProjectorStandIn.useLocalSettings();
        Result result = new JUnitCore().run(Session.class);
        for (org.junit.runner.notification.Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The app's run, inside Robolectric's sandbox. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        /**
         * Not final: the projector command replaces it, and the finally block in run() stops
         * whichever instance is current when the session ends.
         */
        ProjectorStandIn projector;

        @Test
        public void run() throws Exception {
            projector = new ProjectorStandIn(System.getProperties());
            // Started before any command and stopped in the finally block, so it is stopped even
            // when commands() throws.
            projector.start();
            try {
                commands();
            } finally {
                projector.stop();
            }
        }

        void commands() throws Exception {
            final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
            // Standard input is read on its own thread so the main thread can keep driving the
            // looper while no line has arrived; lines pass over through the blocking queue.
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                    for (String l; (l = in.readLine()) != null; ) {
                        lines.add(l);
                    }
                } catch (Exception e) {
                    // end of input
                }
                // Added on end of input and on a read error alike, so the command loop always ends
                // with quit.
                lines.add("quit");
            });
            // A daemon thread, so a read still blocked on standard input does not keep the JVM
            // alive.
            reader.setDaemon(true);
            reader.start();

            if (Boolean.getBoolean("host.log")) {
                org.robolectric.shadows.ShadowLog.stream = System.out;  // -Dhost.log=true: the app's log too
            }
            Device device = new Device().launch();
            System.out.print(device.describe());
            System.out.println("screenshot: " + device.screenshot(new File("target/host/start.png")));
            while (true) {
                // Waits at most 20 ms; with no line the app keeps running, because waitMs(0) still
                // moves the main looper's clock on by 20 ms, runs what fell due and draws a frame.
                String line = lines.poll(20, TimeUnit.MILLISECONDS);
                if (line == null) {
                    device.waitMs(0);
                    continue;
                }
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                // The limit of 3 keeps the rest of the line whole in w[2]: "type port_name Living
                // room" gives w[1] = port_name and w[2] = "Living room".
                String[] w = line.split("\\s+", 3);
                try {
                    switch (w[0]) {
                        // tap and long-tap take everything after the command word, so a target may
                        // contain spaces; a bare "tap" makes substring throw, and the catch below
                        // reports it.
                        case "tap": device.tap(line.substring(4).trim()); break;
                        case "long-tap": device.longTap(line.substring(9).trim()); break;
                        // The last two words are dx and dy, and all the words before them form the
                        // target: "drag volume slider 120 0" drags "volume slider" by 120, 0.
                        case "drag": { String[] d = line.substring(5).trim().split("\\s+"); int n = d.length;
                            device.drag(String.join(" ", java.util.Arrays.copyOf(d, n - 2)), Integer.parseInt(d[n - 2]), Integer.parseInt(d[n - 1])); break; }
                        case "type": device.type(w[1], w.length > 2 ? w[2] : ""); break;
                        case "back": device.back(); break;
                        case "launch": device.launch(); break;
                        case "home": device.home(); break;
                        case "wait": device.waitMs(Long.parseLong(w[1])); break;
                        case "shot": System.out.println("screenshot: " + device.screenshot(new File(w[1]))); break;
                        case "rotate": device.rotate(); break;
                        case "grant-capture": device.grantCapture = true; break;
                        case "refuse-capture": device.grantCapture = false; break;
                        case "projector":
                            // Any word other than stop starts a fresh instance from the system
                            // properties and keeps it in the field.
                            if (w[1].equals("stop")) {
                                projector.stop();
                            } else {
                                projector = new ProjectorStandIn(System.getProperties());
                                projector.start();
                            }
                            break;
                        case "quit": return;
                        default: System.out.println("unknown command: " + w[0]);
                    }
                } catch (RuntimeException e) {
                    System.out.println("error: " + e);
                }
                // Printed after every command, including one that failed; quit returns before
                // this, so nothing is printed for it.
                System.out.print(device.describe());
            }
        }
    }
}
