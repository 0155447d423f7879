package server;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * STAND-IN for the ad server, which is not rebuilt here. /adrequest.jsp answers the ad XML the
 * game parses: each request gets the next text ad and the next image ad of a small inventory, in
 * turn, with their lifetimes in seconds. The image ad's picture, /ad.png?w=..&h=.., is a plain
 * image made to fit the screen size the request gave.
 *
 * Run: java stubs/servers/server/AdServer.java PORT
 */
public final class AdServer implements HttpHandler {
    private static final String[] TEXTS = {"Play more games", "New levels every week"};
    private static final String[] LINKS = {"www.examplestudio.example/games", "www.examplestudio.example/news"};
    private static final int LIFETIME = 3;
    private final int port;
    private int turn;

    private AdServer(int port) {
        this.port = port;
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new AdServer(server.getAddress().getPort()));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("ad server on 127.0.0.1:" + args[0]);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        int width = parameter(query, "w", 240);
        int height = parameter(query, "h", 320);
        byte[] body;
        if (path.endsWith("/adrequest.jsp")) {
            int ad;
            synchronized (this) {
                ad = turn++ % TEXTS.length;
            }
            body = ("<ads><text_ad><alive_time>" + LIFETIME + "</alive_time><text_ad_text>" + TEXTS[ad]
                    + "</text_ad_text><text_ad_link>" + LINKS[ad] + "</text_ad_link></text_ad><image_ad><alive_time>"
                    + LIFETIME + "</alive_time><image_ad_src>http://127.0.0.1:" + port + "/ad.png?w=" + (width * 3 / 4)
                    + "&amp;h=" + (height / 4) + "</image_ad_src><image_ad_link>" + LINKS[(ad + 1) % LINKS.length]
                    + "</image_ad_link></image_ad></ads>").getBytes("UTF-8");
        } else if (path.endsWith("/ad.png")) {
            body = png(width, height);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static int parameter(String query, String name, int fallback) {
        if (query != null) {
            String[] pairs = query.split("&");
            for (int i = 0; i < pairs.length; i++) {
                if (pairs[i].startsWith(name + "=")) {
                    return Integer.parseInt(pairs[i].substring(name.length() + 1));
                }
            }
        }
        return fallback;
    }

    /** A plain grey PNG of the given size. */
    private static byte[] png(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(Color.GRAY);
        graphics.fillRect(0, 0, width, height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
