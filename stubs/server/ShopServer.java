// Stand-in shop server: stands in for the app's hosts shop.example, mall.example, img.example,
// app-backend.example and app.example. It is reached as an HTTP proxy (http.proxyHost/Port), keeps
// its state in memory (seeded from seed.json) and answers the JSON API under
// /index.php/interfaces/, a few HTML pages, each user's invite QR code (qrcode/<uid>.png), and one
// placeholder PNG for every other path.
package server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.IntBinaryOperator;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class ShopServer {
    /** Seed file path; default stubs/server/seed.json relative to the working directory. */
    public static final String SEED = "shop.seed";
    /** The newest app versionCode the server offers; unset = the app is always up to date. */
    public static final String VERSION = "shop.version";

    interface Api {
        M call(Req q) throws Exception;
    }

    static final Map<String, Api> API = new HashMap<>();
    /** Guards the state; not the class monitor, since stop() waits for a running handle(). */
    private static final Object LOCK = new Object();
    private static final String JSON = "application/json; charset=utf-8";
    private static HttpServer http;
    private static byte[] png;

    static {
        Browse.register(API);
        Account.register(API);
        Orders.register(API);
    }

    /** Reseeds the state and serves on 127.0.0.1:port (0 = a free port); returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", ShopServer::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    /** Drops all changes and reloads the seed file. */
    public static void reset() {
        synchronized (LOCK) {
            Db.load(System.getProperty(SEED, "stubs/server/seed.json"));
        }
    }

    /** The last SMS code sent to a phone for type "reg" or "find" (what the user would read). */
    public static String smsCode(String type, String phone) {
        synchronized (LOCK) {
            return Db.SMS.get(type + ":" + phone);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("shop server on 127.0.0.1:" + port + " (use it as the HTTP proxy)");
    }

    private static void handle(HttpExchange ex) {
        String type = JSON;
        byte[] body;
        int status = 200;
        synchronized (LOCK) {
            try {
                String path = ex.getRequestURI().getPath() == null ? "/" : ex.getRequestURI().getPath();
                Req q = path.startsWith("/index.php/") && !path.matches("(?i).*\\.(png|jpe?g|gif)$") ? new Req(ex) : null;
                String html = q == null ? null : Pages.page(path, q);
                if (q == null) {
                    type = "image/png";
                    body = path.matches("/qrcode/\\d+\\.png") ? qrCode(path.replaceAll("\\D", "")) : image();
                } else if (html != null) {
                    type = "text/html; charset=utf-8";
                    body = html.getBytes(StandardCharsets.UTF_8);
                } else body = Json.write(api(path, q)).getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
                type = JSON;
                status = 500;
                body = Json.write(Db.res(500, "服务器错误")).getBytes(StandardCharsets.UTF_8);
            }
        }
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(body);
            }
        } catch (IOException ignored) {
            // the client hung up
        }
    }

    private static M api(String path, Req q) throws Exception {
        Api api = API.get(path.replaceFirst("^/index.php/interfaces/", "").toLowerCase());
        try {
            return api == null ? Db.res(404, "接口不存在") : api.call(q);
        } catch (Db.Fail f) {
            return f.res;
        }
    }

    /** A 64x64 light grey PNG with a darker frame. */
    private static byte[] image() throws IOException {
        if (png != null) return png;
        return png = png(64, (x, y) -> Math.max(Math.abs(2 * x - 63), Math.abs(2 * y - 63)) == 47 ? 0xB0 : 0xE0);
    }

    /** A user's QR code holding their invite link; the placeholder for an unknown user. */
    private static byte[] qrCode(String uid) throws Exception {
        if (Db.get("users", uid) == null) return image();
        BitMatrix m = new QRCodeWriter().encode(Pages.invite(uid), BarcodeFormat.QR_CODE, 240, 240);
        return png(m.getWidth(), (x, y) -> m.get(x, y) ? 0 : 0xFF);
    }

    /** A w x w PNG of the given grey per pixel, built by hand (IHDR, IDAT, IEND). */
    private static byte[] png(int w, IntBinaryOperator grey) throws IOException {
        int row = 1 + 3 * w;
        byte[] raw = new byte[w * row];
        for (int y = 0; y < w; y++)
            for (int x = 0; x < w; x++)
                Arrays.fill(raw, y * row + 1 + 3 * x, y * row + 4 + 3 * x, (byte) grey.applyAsInt(x, y));
        ByteArrayOutputStream deflated = new ByteArrayOutputStream(), file = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(deflated)) {
            deflater.write(raw);
        }
        DataOutputStream out = new DataOutputStream(file);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", deflated.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return file.toByteArray();
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
        crc.update(data);
        o.writeInt(data.length);
        o.writeBytes(type);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }
}
