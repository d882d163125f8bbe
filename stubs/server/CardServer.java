// Stand-in for the app's card server (api.example, content.example, cards.example), which can't be
// had. Serves the two POST endpoints the app calls and the card images, from the data files beside
// this file. Run from the project root: java stubs/server/CardServer.java
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardServer {
    static final Path DIR = Path.of("stubs", "server");

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/apps/api/v1/categories", CardServer::categories);
        server.createContext("/apps/api/v1/items", CardServer::items);
        server.createContext("/app/images/", CardServer::image);
        server.createContext("/images/", CardServer::image);
        server.start();
        System.out.println("Card server stand-in listening on 127.0.0.1:80");
    }

    /** POST row_no: the categories whose id is above row_no. */
    static void categories(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        int rowNo = number(form.get("row_no"));
        StringBuilder json = new StringBuilder();
        for (String[] row : rows("categories.tsv")) {
            if (Integer.parseInt(row[0]) > rowNo) {
                json.append(json.length() == 0 ? "" : ",")
                        .append("{\"id\":\"").append(row[0]).append("\",\"category_name\":\"").append(row[1]).append("\"}");
            }
        }
        send(exchange, 200, "application/json", ("{\"CategoryDetails\":[" + json + "]}").getBytes(StandardCharsets.UTF_8));
    }

    /** POST category_id, row_no: that category's items whose id is above row_no. */
    static void items(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String categoryId = String.valueOf(form.get("category_id"));
        int rowNo = number(form.get("row_no"));
        StringBuilder json = new StringBuilder();
        for (String[] row : rows("items.tsv")) {
            if (row[1].equals(categoryId) && Integer.parseInt(row[0]) > rowNo) {
                json.append(json.length() == 0 ? "" : ",")
                        .append("{\"id\":\"").append(row[0])
                        .append("\",\"image\":\"http://cards.example/images/").append(row[2])
                        .append("\",\"image_url\":\"http://content.example/app/images/").append(row[2])
                        .append("\",\"video_url\":\"\",\"date\":\"").append(row[3]).append("\"}");
            }
        }
        send(exchange, 200, "application/json", ("{\"itemDetails\":[" + json + "]}").getBytes(StandardCharsets.UTF_8));
    }

    /** GET /app/images/NAME or /images/NAME: the image file NAME. */
    static void image(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path file = DIR.resolve("images").resolve(path.substring(path.lastIndexOf('/') + 1));
        if (Files.isRegularFile(file)) {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    static List<String[]> rows(String name) throws IOException {
        return Files.readAllLines(DIR.resolve(name)).stream().filter(l -> !l.isBlank()).map(l -> l.split("\t")).toList();
    }

    /** A missing or empty number counts as 0. */
    static int number(String value) {
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
