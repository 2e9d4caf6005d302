/*
 * Checks that ImageDownloader follows an ad server's 302 redirect to an image that StubServer
 * serves, returns that image's bytes and broadcasts the click URL carried in the redirect. A JDK
 * HttpServer on a free local port plays the ad server, and the ad id is taken from the request's
 * query.
 */
package co.ixrinex.android.libraries.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import co.ixrinex.fas.AdBroadcaster;

import com.nostra13.universalimageloader.utils.IoUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloaderTest {

    @Test
    public void adImageFollowsRedirectAndReportsClickUrl() throws Exception {
        StubServer.start();
        // Port 0 lets the system choose a free port, which is read back through
        // getAddress().getPort() to build the request.
        HttpServer ads = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ads.createContext("/ad", ex -> {
            // The target's path names a file in the stub data folder, and its query holds a
            // percent-encoded click_url followed by a separate key parameter.
            ex.getResponseHeaders().add("Location",
                    "https://service.example/images/app-7.png?click_url=http%3A%2F%2Fads.example%2Fc&key=k1");
            // A length of -1 tells the JDK server that no response body follows, so only the
            // redirect headers are sent.
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        ads.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            InputStream in = new ImageDownloader(app).getStream(
                    "http://127.0.0.1:" + ads.getAddress().getPort() + "/ad?fas_lo_id=5", null);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            IoUtils.copyStream(in, bytes, null);
            in.close();
            File png = new File(System.getProperty("stub.server.data", "stubs/server/data"), "images/app-7.png");
            // A byte-for-byte match with the file on disk shows that the redirect was followed all
            // the way to the served image.
            assertArrayEquals(Files.readAllBytes(png.toPath()), bytes.toByteArray());

            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            assertEquals(1, sent.size());
            assertEquals(AdBroadcaster.CLICK_URL, sent.get(0).getAction());
            // The id 5 comes from fas_lo_id=5 in the request, not from the redirect.
            assertEquals(5, sent.get(0).getLongExtra("id", 0));
            // The expected value keeps &key=k1: the click URL is the decoded click_url value
            // together with the rest of the query after it.
            assertEquals("http://ads.example/c&key=k1", sent.get(0).getStringExtra("url"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            ads.stop(0);
        }
    }
}
