/*
 * Gives the Robolectric tests four helpers. serve registers bytes under a path on one loopback
 * HttpServer, started on first use, and returns the full URL. png makes an 8x8 single-colour PNG
 * to serve as a picture. table writes a JSON array to bmob/<name>.json under the app's files dir,
 * which is where the Bmob stub reads its tables when bmob.dir is unset. waitUntil pumps the main
 * Looper so that callbacks posted from loader threads run, and fails the test after ten seconds.
 */
package com.melratec.star001;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/** What the tests need of this machine: a local web server, the Bmob stand-in's tables, and time. */
final class TestEnv {
    /**
     * Maps each path to its body and is shared by every serve call. The server's handler threads
     * read it, hence the concurrent map; serving the same path again replaces the earlier body.
     */
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static HttpServer server;

    /** Serves body at path on a local server and answers its url; other paths answer 404. */
    static synchronized String serve(String path, byte[] body) throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port, which is read back when the URL is built;
            // the server is created once and kept for the whole JVM.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                byte[] bytes = FILES.get(exchange.getRequestURI().getPath());
                // A length of -1 tells HttpServer that no body follows, as for a 404; a found path
                // sends its exact byte count.
                exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (bytes != null) {
                        out.write(bytes);
                    }
                }
            });
            server.start();
        }
        // A path answers 404 until this line has run; ViewerTest relies on this by serving g2.html
        // only after the viewer has failed to fetch it.
        FILES.put(path, body);
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    static String serve(String path, String text) throws Exception {
        return serve(path, text.getBytes(StandardCharsets.UTF_8));
    }

    static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static File table(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "bmob/" + name + ".json");
    }

    static void table(String name, String json) throws Exception {
        File file = table(name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main Looper, as the device would, until the condition holds. */
    static void waitUntil(BooleanSupplier condition) throws Exception {
        // Uses wall-clock time, not Looper time, because loader threads run in real time; each
        // pass also sleeps 10 ms to give them room.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Advances the paused main Looper by 20 ms and runs whatever is due, so both posted
            // callbacks and delayed messages get a turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }
}
