/*
 * Stand-in for the analytics upload server, the activation server and the user-tag server, which
 * are outside code: a small HTTP collector on 127.0.0.1 that keeps every JSON body POSTed to it and
 * answers 200 with the answer it is given ({"code":0} unless set; the user tags for the user-tag
 * server), or 503 while it refuses.
 */
package collector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventCollector {

    private final HttpServer server;
    private final List<String> received = new CopyOnWriteArrayList<>();
    private volatile boolean refusing;
    private volatile String answer = "{\"code\":0}";

    private EventCollector(HttpServer server) {
        this.server = server;
    }

    /** Starts a collector on a free port of 127.0.0.1. */
    public static EventCollector start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final EventCollector collector = new EventCollector(server);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                collector.accept(exchange);
            }
        });
        server.start();
        return collector;
    }

    private void accept(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        int status = 503;
        if (!refusing) {
            received.add(new String(body.toByteArray(), StandardCharsets.UTF_8));
            status = 200;
        }
        byte[] answer = (status == 200 ? this.answer : "{\"code\":1}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    /** The URL to set as the analytics server URL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The bodies taken so far, oldest first. */
    public List<String> received() {
        return received;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setRefusing(boolean refusing) {
        this.refusing = refusing;
    }

    public void stop() {
        server.stop(0);
    }
}
