package standin;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the vendor's Internet demo-list service (not reachable from here): a plain HTTP
 * server on 127.0.0.1 that serves the demo discovery list the panel fetches at start, as XML with
 * one record per controller address, e.g. the addresses of running stand-in controllers.
 *
 * <p>Usage: {@code java -cp target/classes standin.DemoListServer PORT ADDRESS...}, e.g.
 * {@code standin.DemoListServer 8480 127.0.0.2 127.0.0.3}; the panel reads it when its
 * DEMO_LIST_URL setting is {@code http://127.0.0.1:PORT/tech/demo/demo.discover}.
 */
public class DemoListServer {

    public static final String PATH = "/tech/demo/demo.discover";

    private final HttpServer server;

    /** Port 0 takes a free port. */
    public DemoListServer(int port, String... addresses) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<demo>\n");
        for (String a : addresses)
            xml.append("  <device ip=\"").append(a).append("\"/>\n");
        byte[] body = xml.append("</demo>\n").toString().getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext(PATH, exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The value for the panel's DEMO_LIST_URL setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: standin.DemoListServer PORT ADDRESS...");
            System.exit(2);
        }
        String[] addresses = new String[args.length - 1];
        System.arraycopy(args, 1, addresses, 0, addresses.length);
        System.out.println("demo list on " + new DemoListServer(Integer.parseInt(args[0]), addresses).url());
    }
}
