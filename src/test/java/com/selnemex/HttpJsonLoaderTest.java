/*
 * Tests HttpJsonLoader.fetch and UrlBuilder.buildUrl against a JDK HttpServer on a loopback port.
 * One server echoes the request method and raw query back as JSON, which shows that fetch posts
 * while the parameters stay in the URL. Another serves good, truncated and HTML answers in turn,
 * which shows that each failure yields null rather than an earlier result.
 */
package com.selnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class HttpJsonLoaderTest {

    @Test
    public void postsAndParsesTheJsonAnswer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ads", ex -> {
            byte[] body = ("{\"method\":\"" + ex.getRequestMethod() + "\",\"query\":\""
                    + ex.getRequestURI().getRawQuery() + "\"}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("app", "a b");
            params.put("empty", "");
            String url = UrlBuilder.buildUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/ads", params);
            JSONObject json = HttpJsonLoader.fetch(url);
            assertEquals("POST", json.getString("method"));
            // The space is form-encoded as + and the empty value keeps its = sign.
            assertEquals("app=a+b&empty=", json.getString("query"));
        } finally {
            server.stop(0);
        }
    }

    /** A call that fails, is cut short or answers with no JSON gives null, not the previous call's answer. */
    @Test
    public void aFailedCallReturnsNullNotThePreviousAnswer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            byte[] body = (path.equals("/ok") ? "{\"a\":1}" : path.equals("/cut") ? "{\"b\":2}" : "<html>busy</html>")
                    .getBytes(StandardCharsets.UTF_8);
            boolean cut = path.equals("/cut"); // the connection closes before the promised length
            // Promising 100 more bytes than are written makes the client reach the end of the
            // stream early.
            ex.sendResponseHeaders(200, cut ? body.length + 100 : body.length);
            ex.getResponseBody().write(body);
            ex.getResponseBody().flush();
            ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            assertEquals(1, HttpJsonLoader.fetch(base + "/ok").getInt("a"));
            // Each failing call comes right after a good one, so a null proves the earlier answer
            // was not handed back.
            assertNull(HttpJsonLoader.fetch(base + "/html"));
            assertEquals(1, HttpJsonLoader.fetch(base + "/ok").getInt("a"));
            assertNull(HttpJsonLoader.fetch(base + "/cut"));
            assertEquals(1, HttpJsonLoader.fetch(base + "/ok").getInt("a"));
        } finally {
            server.stop(0);
        }
        // Once the server has stopped the connection is refused, and the call still gives null
        // right after a success.
        assertNull(HttpJsonLoader.fetch(base + "/ok"));
    }

    @Test
    public void urlBuilderAppendsToAnExistingQuery() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("k", "x&y");
        // The existing a=1 is kept, the new pair is joined with &, and the & inside the value is
        // escaped.
        assertEquals("http://h/p?a=1&k=x%26y", UrlBuilder.buildUrl("http://h/p?a=1", params));
    }
}
