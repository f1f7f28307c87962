// Stand-in for the app's remote servers, which no registry here serves: on 127.0.0.1 it serves
// a server-list file at /servers.json, and, for each listed server whose <uuid>.json file is in
// the configuration folder, that engine configuration at http://127.0.0.1:<port>/<uuid> (what
// Server.url() asks for), on the server's own port. A listed server without a file gets no
// listener, so it does not answer.
// Run: java stubs/server/ListServer.java <port> <list file> [<configuration folder>]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ListServer implements AutoCloseable {
    public static final String LIST_PATH = "/servers.json";
    // A server entry is a JSON object with no object inside it.
    private static final Pattern ENTRY = Pattern.compile("\\{[^{}]*}");
    private static final Pattern PORT = Pattern.compile("\"port\"\\s*:\\s*(\\d+)");
    private static final Pattern UUID = Pattern.compile("\"uuid\"\\s*:\\s*\"([^\"]+)\"");

    private final List<HttpServer> servers = new ArrayList<>();

    /**
     * Starts serving. The list file is read at each request, so a changed file shows at the
     * next fetch; the configuration listeners follow the list as it is now.
     */
    public ListServer(int port, Path list, Path configurations) throws IOException {
        try {
            listen(port, LIST_PATH, list);
            Matcher entry = ENTRY.matcher(configurations == null ? "" : Files.readString(list));
            while (entry.find()) {
                Matcher serverPort = PORT.matcher(entry.group());
                Matcher uuid = UUID.matcher(entry.group());
                if (serverPort.find() && uuid.find()) {
                    Path configuration = configurations.resolve(uuid.group(1) + ".json");
                    if (Files.isRegularFile(configuration)) {
                        listen(Integer.parseInt(serverPort.group(1)), "/" + uuid.group(1), configuration);
                    }
                }
            }
        } catch (IOException e) {
            // Such as a port in use: stop what did start.
            close();
            throw e;
        }
    }

    private void listen(int port, String path, Path file) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // An exact path: the context would also take longer paths under it.
        server.createContext(path,
                exchange -> send(exchange, path.equals(exchange.getRequestURI().getPath()) ? file : null));
        server.start();
        servers.add(server);
    }

    private static void send(HttpExchange exchange, Path file) throws IOException {
        byte[] body = file != null && Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: java stubs/server/ListServer.java <port> <list file> [<configuration folder>]");
            System.exit(2);
        }
        new ListServer(Integer.parseInt(args[0]), Path.of(args[1]), args.length > 2 ? Path.of(args[2]) : null);
        System.out.println("Serving http://127.0.0.1:" + args[0] + LIST_PATH + " until stopped (Ctrl-C)");
    }
}
