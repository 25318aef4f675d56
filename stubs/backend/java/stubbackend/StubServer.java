/*
 * Stand-in for the app's REST backend and for the public photo feed the impression task reads.
 * Neither can be had here, so this small server does their work on in-memory state seeded from
 * stubs/backend/data/seed.json. It is not the real service. What it answers is described in
 * BACKEND.md.
 */
package stubbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A plain HTTP server on 127.0.0.1. API calls arrive as {@code /c2/learn-ethical-hacking/api/<endpoint>}
 * or {@code /api/<endpoint>} and are answered by {@link Backend}; the photo feed lives at
 * {@code /services/feeds/photos_public.gne} and lists small solid-colour PNGs served from
 * {@code /photos/<n>.png}. Every {@link #start} builds fresh state from the seed.
 */
public final class StubServer {

    private static final String SEED_RESOURCE = "/seed.json";
    private static final Path SEED_FILE = Path.of("stubs", "backend", "data", "seed.json");
    private static final String FEED_PATH = "/services/feeds/photos_public.gne";
    private static final Pattern PHOTO_PATH = Pattern.compile("/photos/(\\d+)\\.png");
    private static final int PHOTO_SIZE = 64;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Backend backend;
    private final List<Color> photoColors = new ArrayList<>();
    private final Map<Integer, byte[]> photoCache = new ConcurrentHashMap<>();
    private volatile CountDownLatch held = new CountDownLatch(0);

    private StubServer(HttpServer server, ExecutorService executor, JsonObject seed) {
        this.server = server;
        this.executor = executor;
        this.backend = new Backend(seed);
        for (JsonElement e : seed.getAsJsonArray("photo_colors")) {
            photoColors.add(Color.decode(e.getAsString()));
        }
    }

    /** Binds 127.0.0.1 on {@code port} (0 = any free port), loads the seed and starts serving. */
    public static StubServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        JsonObject seed = loadSeed();
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot bind 127.0.0.1:" + port, e);
        }
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        StubServer stub = new StubServer(http, executor, seed);
        http.createContext("/", stub::serve);
        http.setExecutor(executor);
        http.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Changes one of the seed's settings on this server (say is_refer_code), as its operator would. */
    public void setting(String name, String value) {
        backend.setting(name, value);
    }

    /** Changes the text of one of the seed's pages (say share); an empty page lists no entry. */
    public void page(String name, String text) {
        backend.page(name, text);
    }

    /** Until release(), the backend's replies wait after it has acted, as on a slow network. */
    public void hold() {
        held = new CountDownLatch(1);
    }

    public void release() {
        held.countDown();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer stub = start(port);
        System.out.println("Stub backend listening on " + stub.url());
        System.out.flush();
        new CountDownLatch(1).await();
    }

    private static JsonObject loadSeed() {
        try (InputStream in = StubServer.class.getResourceAsStream(SEED_RESOURCE)) {
            if (in != null) {
                return parse(in);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read seed resource " + SEED_RESOURCE, e);
        }
        if (Files.isRegularFile(SEED_FILE)) {
            try (InputStream in = Files.newInputStream(SEED_FILE)) {
                return parse(in);
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot read " + SEED_FILE.toAbsolutePath(), e);
            }
        }
        throw new IllegalStateException("No seed: neither classpath resource " + SEED_RESOURCE
                + " nor file " + SEED_FILE.toAbsolutePath() + " exists");
    }

    private static JsonObject parse(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // ---- request handling ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            int api = path.indexOf("/api/");
            if (api >= 0) {
                Map<String, String> params = params(exchange);
                Backend.Reply reply = backend.handle(path.substring(api + "/api/".length()), params);
                try {
                    held.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                if (reply == null) {
                    notFound(exchange);
                } else {
                    sendJson(exchange, reply.http(), reply.body());
                }
            } else if (path.equals(FEED_PATH)) {
                sendJson(exchange, 200, feed(exchange));
            } else {
                Matcher m = PHOTO_PATH.matcher(path);
                byte[] png = m.matches() ? photo(m.group(1)) : null;
                if (png == null) {
                    notFound(exchange);
                } else {
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                    send(exchange, 200, png);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(exchange, 500, Backend.envelope(500, "Server error: " + e, JsonNull.INSTANCE));
        } finally {
            exchange.close();
        }
    }

    /** Query parameters, then (for a request with a body) form fields; empty names are ignored. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        decodeInto(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (body.length > 0) {
            decodeInto(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void decodeInto(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (!name.isEmpty()) {
                into.put(name, value);
            }
        }
    }

    /**
     * Every query parameter is ignored here, so a tags or format request changes nothing, and each
     * item carries only media.m, pointing at a PNG on this server. The public feed filters by such
     * parameters and gives each item further fields such as title, link and author.
     */
    private JsonObject feed(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = host == null || host.isBlank() ? url() : "http://" + host;
        JsonArray items = new JsonArray();
        for (int i = 1; i <= photoColors.size(); i++) {
            JsonObject media = new JsonObject();
            media.addProperty("m", base + "/photos/" + i + ".png");
            JsonObject item = new JsonObject();
            item.add("media", media);
            items.add(item);
        }
        JsonObject feed = new JsonObject();
        feed.add("items", items);
        return feed;
    }

    private byte[] photo(String number) {
        int n;
        try {
            n = Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return null;
        }
        if (n < 1 || n > photoColors.size()) {
            return null;
        }
        return photoCache.computeIfAbsent(n, k -> {
            BufferedImage image = new BufferedImage(PHOTO_SIZE, PHOTO_SIZE, BufferedImage.TYPE_INT_RGB);
            int rgb = photoColors.get(k - 1).getRGB();
            for (int y = 0; y < PHOTO_SIZE; y++) {
                for (int x = 0; x < PHOTO_SIZE; x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        sendJson(exchange, 404, Backend.envelope(404, "Not found", JsonNull.INSTANCE));
    }

    private static void sendJson(HttpExchange exchange, int code, JsonObject body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        send(exchange, code, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
