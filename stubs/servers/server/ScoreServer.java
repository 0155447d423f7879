package server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import unnamed.XteaCipher;

/**
 * STAND-IN for the game's score server, which is not rebuilt here. It answers the game's two
 * requests: submit_new.jsp?en=... stores a score, topScore.jsp?high=... lists the best ones. Each
 * payload is the game's ':'-separated fields, encrypted with the game's XteaCipher and written as
 * signed bytes joined by ':'. Scores are kept in memory. The list answers in the form the game
 * reads: "1. NAME SCORE@2. ..." closed by two characters that the game drops.
 *
 * Run (after mvn package): java -cp target/classes stubs/servers/server/ScoreServer.java PORT
 */
public final class ScoreServer implements HttpHandler {
    private static final byte[] KEY = "SECRET_KEY_PLACEHOLDER".getBytes();
    private final Vector names = new Vector();
    private final Vector scores = new Vector();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new ScoreServer());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("score server on 127.0.0.1:" + args[0]);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String answer;
        if (path.endsWith("/submit_new.jsp") && query != null && query.startsWith("en=")) {
            // game id : 10 : name : score : 0 : device : 1 : 1 : 0
            String[] fields = decode(query.substring(3));
            int rank = add(fields[2], Integer.parseInt(fields[3]));
            answer = "Thank you " + fields[2] + ", your score " + fields[3] + " is number " + rank + ".";
        } else if (path.endsWith("/topScore.jsp") && query != null && query.startsWith("high=")) {
            // game id : 10 : score : name, the player's own best, listed with the stored scores
            String[] fields = decode(query.substring(5));
            answer = list(fields[3], Integer.parseInt(fields[2]));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.getBytes("ISO-8859-1");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String[] decode(String payload) throws IOException {
        String[] parts = payload.split(":");
        byte[] data = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            data[i] = Byte.parseByte(parts[i]);
        }
        byte[] plain = new XteaCipher(KEY).decrypt(data);
        if (plain == null) {
            throw new IOException("bad payload");
        }
        return new String(plain, "ISO-8859-1").split(":");
    }

    /** Keeps the scores in descending order and returns the new one's rank. */
    private synchronized int add(String name, int score) {
        int i = 0;
        while (i < scores.size() && ((Integer) scores.elementAt(i)).intValue() >= score) {
            i++;
        }
        names.insertElementAt(name, i);
        scores.insertElementAt(Integer.valueOf(score), i);
        return i + 1;
    }

    private synchronized String list(String name, int score) {
        Vector listed = (Vector) scores.clone();
        Vector who = (Vector) names.clone();
        if (!who.contains(name)) {
            int i = 0;
            while (i < listed.size() && ((Integer) listed.elementAt(i)).intValue() >= score) {
                i++;
            }
            who.insertElementAt(name, i);
            listed.insertElementAt(Integer.valueOf(score), i);
        }
        StringBuffer text = new StringBuffer("Top scores\n");
        for (int i = 0; i < listed.size() && i < 10; i++) {
            text.append(i + 1).append(". ").append(who.elementAt(i)).append(' ').append(listed.elementAt(i)).append('@');
        }
        return text.append('\n').toString();
    }
}
