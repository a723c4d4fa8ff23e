/*
 * Stand-in for the app's content server (content-server.example), which can't be had here. A small
 * program of its own on 127.0.0.1, not on the app's class path:
 *   GET /           answers 200 (the app's connection check);
 *   GET /?name=NAME answers the value stored for NAME, then the terminator 'x' that the app cuts
 *                   off; an unknown name answers 404.
 * Values live as files in a folder, one per name, so a run can change them.
 * Run: java stubs/server/contentserver/ContentServer.java PORT [FOLDER]   (FOLDER: stubs/server/data)
 */
package contentserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ContentServer {

    /** Starts the server on 127.0.0.1 at port (0: any free port) with the values in folder. */
    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            int status = 200;
            byte[] body = new byte[0];
            if (query != null && query.startsWith("name=")) {
                File value = new File(folder, query.substring("name=".length()));
                if (value.isFile()) {
                    body = (Files.readString(value.toPath()).trim() + "x").getBytes(StandardCharsets.UTF_8);
                } else {
                    status = 404;
                }
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/server/data"));
        System.out.println("Content server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
