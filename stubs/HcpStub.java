/*
 * Stand-in for the HCP storage server, for trying the client on this machine: it keeps objects in
 * memory by request path. Start it with: java stubs/HcpStub.java [port]  (default 9090, 127.0.0.1).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HcpStub {

    private static final Map<String, byte[]> OBJECTS = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9090;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", HcpStub::handle);
        server.start();
        System.out.println("HCP stand-in listening on http://127.0.0.1:" + port);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        // Any Authorization value is accepted here, and only a missing header gives 403; the real
        // HCP server checks the credentials and refuses ones it does not accept.
        if (exchange.getRequestHeaders().getFirst("Authorization") == null) {
            send(exchange, 403, new byte[0]);
        } else if (method.equals("PUT")) {
            OBJECTS.put(path, exchange.getRequestBody().readAllBytes());
            send(exchange, 201, new byte[0]);
        } else if (!OBJECTS.containsKey(path)) {
            send(exchange, 404, new byte[0]);
        } else if (method.equals("DELETE")) {
            OBJECTS.remove(path);
            send(exchange, 200, new byte[0]);
        } else {
            get(exchange, OBJECTS.get(path));
        }
    }

    private static void get(HttpExchange exchange, byte[] data) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range == null) {
            send(exchange, 200, data);
            return;
        }
        String[] bounds = range.replace("bytes=", "").split("-", 2);
        boolean suffix = bounds[0].isEmpty();
        long start = suffix ? Math.max(0, data.length - Long.parseLong(bounds[1])) : Long.parseLong(bounds[0]);
        long end = suffix || bounds[1].isEmpty() ? data.length - 1 : Math.min(Long.parseLong(bounds[1]), data.length - 1);
        if (start >= data.length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            send(exchange, 416, new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
        send(exchange, 206, Arrays.copyOfRange(data, (int) start, (int) end + 1));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
