/*
 * Exercises BitmapLoader's two sources. The first is a file on disk shown in an ImageView; the
 * second is a URL on a local HTTP server, fetched once and then read from the cache. Both hand
 * their targets to the loader through weak references and wait on the main looper for the result.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.fenreria.sdk.core.image.BitmapDataCallback;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import testing.GameServer;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Makes a 4 by 4 PNG in memory, matching the 4 by 4 size given to each loader.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    // waits up to 5 s, running the main looper, until the condition holds
    @Test
    public void aBitmapFileLoadsIntoAnImageView() throws Exception {
        File file = new File(context.getCacheDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png());
        }
        ImageView view = new ImageView(context);
        BitmapLoader loader = new BitmapLoader(context, "http://127.0.0.1/icon.png", 4, 4);
        // The loader keeps only a weak reference, so the test's own view variable is what keeps
        // the view alive until the check.
        loader.imageViewRef = new WeakReference<>(view);
        loader.loadFromFile(file.getAbsolutePath());
        GameServer.waitRunningTheMainLooper(() -> view.getDrawable() != null);
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aUrlIsDownloadedOnceThenServedFromTheCache() throws Exception {
        byte[] body = png();
        // A one-element array lets the handler, which is a lambda, count the requests.
        int[] hits = {0};
        // Port 0 lets the system pick a free port, which is read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", exchange -> {
            hits[0]++;
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
        try {
            // Each round uses a new loader, so a successful second round without a second hit
            // shows the bitmap came from the cache and not from the loader's own state.
            for (int round = 0; round < 2; round++) {
                AtomicReference<Bitmap> result = new AtomicReference<>();
                BitmapLoader loader = new BitmapLoader(context, url, 4, 4);
                BitmapDataCallback callback = new BitmapDataCallback() {
                    @Override
                    public void onResult(Bitmap bitmap) {
                        result.set(bitmap);
                    }

                    @Override
                    public void onFailure() {
                    }
                };
                loader.callbackRef = new WeakReference<>(callback);
                loader.loadFromCache();
                GameServer.waitRunningTheMainLooper(() -> result.get() != null);
                Reference.reachabilityFence(callback); // the loader holds its callback weakly
                assertNotNull(result.get());
            }
            // One hit over two rounds means only the first round reached the server.
            assertEquals(1, hits[0]);
        } finally {
            // Stopping with delay 0 frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
