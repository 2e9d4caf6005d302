package com.selnemex;

import static org.junit.Assert.assertEquals;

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
            assertEquals("app=a+b&empty=", json.getString("query"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void urlBuilderAppendsToAnExistingQuery() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("k", "x&y");
        assertEquals("http://h/p?a=1&k=x%26y", UrlBuilder.buildUrl("http://h/p?a=1", params));
    }
}
