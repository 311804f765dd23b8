/*
 * Supplies the Robolectric tests' outside world. freePort and startServer launch
 * stubs/MatchApiServer.java as a child process, and useProxy sends the app's plain HTTP to it.
 * waitFor advances the main looper while network threads run, and select drives the options menu.
 * The server must be started and the proxy set before the activity sends requests.
 */
package com.evnevo.matchprediction;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MenuItem;

import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The host's part for the tests and AppRun: the stand-in API server, the main looper and the options menu. */
final class AppHost {

    static int freePort() throws Exception {
        // Port 0 lets the system choose a free port; the socket closes on return, leaving the
        // number for the server to bind.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Starts stubs/MatchApiServer.java as the README does, and waits until it takes connections. */
    static Process startServer(String dataFolder, int port) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The test JVM's own launcher runs the .java file in source-file mode; relative paths
        // resolve against the working directory.
        Process server = new ProcessBuilder(java, "stubs/MatchApiServer.java", String.valueOf(port), dataFolder)
                .inheritIO().start();
        // Polls every 100 ms for up to 30 s; the first successful connection proves the server
        // listens, and that probe socket closes at once.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return server;
            } catch (Exception notYet) {
                // still starting
            }
        }
        server.destroy();
        throw new IllegalStateException("the stand-in server did not start on port " + port);
    }

    static void useProxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Runs the main looper until the condition holds or the time is up; returns the condition. */
    static boolean waitFor(long millis, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // Each round advances the main looper 20 ms, running callbacks Volley has posted,
            // while the real sleep gives its threads time; waitFor(5000, () -> false) just runs
            // the looper about 5 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return condition.getAsBoolean();
    }

    /** Picks the options menu item with this title, as a tap on it would. */
    static void select(Activity activity, String title) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().toString().equals(title)) {
                activity.onOptionsItemSelected(item);
                // FragmentTransaction.commit is asynchronous; idling the looper runs it, so the
                // new fragment's view exists on return.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new IllegalArgumentException("no menu item " + title);
    }
}
