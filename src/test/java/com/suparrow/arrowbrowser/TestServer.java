/*
 * Runs an HTTP server on a free loopback port, whose single handler answers every path from maps
 * that the test fills through serve() and page(). Each request bumps a per-path counter before the
 * lookup, so hits() also counts 404s and HEADs. A Range header gives a partial response from the
 * requested start offset. A path marked by holdAfter() sends part of its first response and then
 * waits on one shared latch until release(). The maps are concurrent because the test thread
 * writes them while server threads read them.
 */
package com.suparrow.arrowbrowser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves files and pages on 127.0.0.1 for the tests: byte ranges, a 404 for unknown paths, a
 * count of requests per path, and a path that stops after some bytes until released.
 */
public final class TestServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    /**
     * Byte counts for paths whose next response stops early; each entry is removed on use.
     */
    private final Map<String, Integer> holds = new ConcurrentHashMap<>();
    /**
     * Counts down once, so after release() every later hold returns without waiting.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    public TestServer() throws IOException {
        // Port 0 lets the system pick a free port, and url() reads back the one that was bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public TestServer serve(String path, String contentType, byte[] body) {
        bodies.put(path, body);
        types.put(path, contentType);
        return this;
    }

    public TestServer page(String path, String html) {
        return serve(path, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The first response for the path sends only this many bytes, then waits for release(). */
    public TestServer holdAfter(String path, int bytes) {
        holds.put(path, bytes);
        return this;
    }

    public void release() {
        release.countDown();
    }

    public int hits(String path) {
        AtomicInteger n = hits.get(path);
        return n == null ? 0 : n.get();
    }

    public static byte[] bytes(int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) {
            // Each byte follows from its index, so a given size always gives the same content and
            // neighbouring bytes differ.
            b[i] = (byte) (i * 31 + 7);
        }
        return b;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
        byte[] body = bodies.get(path);
        try (OutputStream out = ex.getResponseBody()) {
            if (body == null) {
                // A length of -1 tells HttpServer there is no body, so the 404 carries no content.
                ex.sendResponseHeaders(404, -1);
                return;
            }
            int start = 0;
            String range = ex.getRequestHeaders().getFirst("Range");
            if (range != null && range.startsWith("bytes=")) {
                // Only the start of "bytes=N-" is read: "bytes=40-" on a 100-byte body gives
                // Content-Range "bytes 40-99/100", status 206 and 60 bytes.
                start = Integer.parseInt(range.substring(6, range.indexOf('-')));
                ex.getResponseHeaders().add("Content-Range",
                        "bytes " + start + "-" + (body.length - 1) + "/" + body.length);
            }
            ex.getResponseHeaders().add("Content-Type", types.get(path));
            // A range starting at 0 still gets 200, with Content-Range added; an empty body passes
            // length 0, which HttpServer treats as chunked.
            ex.sendResponseHeaders(start > 0 ? 206 : 200, body.length - start);
            if ("HEAD".equals(ex.getRequestMethod())) {
                return;
            }
            // remove() makes only the first response after holdAfter() stop early.
            Integer hold = holds.remove(path);
            if (hold != null) {
                // Writes the held count of bytes from the range start and flushes them, so the
                // client has them before the wait.
                out.write(body, start, hold);
                out.flush();
                try {
                    // Waits at most 20 seconds, then ends the response with the rest unsent.
                    release.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return;
            }
            out.write(body, start, body.length - start);
        } catch (IOException e) {
            // the client went away (a paused or removed download)
        }
    }

    @Override
    public void close() {
        // A delay of 0 stops the server without waiting for open exchanges to finish.
        server.stop(0);
    }
}
