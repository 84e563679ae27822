package com.example.boomarmymaanwin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** An in-process HTTP server on an ephemeral local port that serves fixed bodies by path. */
final class ConfigServer implements AutoCloseable {

    /** A local port where nothing listens, so that a fetch from it fails at once. */
    static final String CLOSED = "http://127.0.0.1:9/";

    private final HttpServer server;
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();

    ConfigServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
    }

    ConfigServer serve(String path, String body) {
        return serve(path, body.getBytes(StandardCharsets.UTF_8));
    }

    ConfigServer serve(String path, byte[] body) {
        return serve(path, body, false);
    }

    /** Sends the first half of the body in chunks and then drops the connection. */
    ConfigServer serveCutShort(String path, byte[] body) {
        return serve(path, body, true);
    }

    private ConfigServer serve(String path, byte[] body, boolean cutShort) {
        AtomicInteger count = hits.computeIfAbsent(path, p -> new AtomicInteger());
        server.createContext(path, exchange -> {
            count.incrementAndGet();
            exchange.sendResponseHeaders(200, cutShort ? 0 : body.length);
            OutputStream out = exchange.getResponseBody();
            if (cutShort) {
                out.write(body, 0, body.length / 2);
                out.flush();
                throw new IOException("connection dropped");
            }
            try (out) {
                out.write(body);
            }
        });
        return this;
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    int hits(String path) {
        return hits.get(path).get();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
