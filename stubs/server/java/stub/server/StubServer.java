package stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's PHP backend at 203.0.113.10 / 203.0.113.1: an HTTP server on 127.0.0.1
 * routing /index.php/... to the Api classes, plus a SOCKS5 port that relays CONNECTs to those two
 * addresses (port 80) to the HTTP port and refuses everything else. Runs set
 * -DsocksProxyHost=127.0.0.1 -DsocksProxyPort=socksPort().
 */
public class StubServer {
    private static final Gson GSON = new Gson();
    private static final String[] HOSTS = {"203.0.113.10", "203.0.113.1"};

    private final Store store = new Store();
    private final Map<String, Api> routes = new HashMap<>();
    private final HttpServer http;
    private final ServerSocket socks;

    private StubServer(int httpPort, int socksPort) throws IOException {
        LoginApi.install(this);
        ImageApi.install(this);
        SchoolApi.install(this);
        ChatApi.install(this);
        UserApi.install(this);
        TeacherApi.install(this);
        PunchApi.install(this);
        NoticeApi.install(this);
        ContactApi.install(this);
        ApplyApi.install(this);
        ReportApi.install(this);

        InetAddress local = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
        http.createContext("/", this::serve);
        http.start();
        socks = new ServerSocket(socksPort, 50, local);
        Thread t = new Thread(this::acceptSocks, "stub-socks");
        t.setDaemon(true);
        t.start();
    }

    public static StubServer start() {
        try {
            return new StubServer(0, 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? Integer.parseInt(args[1]) : 1080);
        System.out.println("stub server: http 127.0.0.1:" + s.httpPort() + ", socks5 127.0.0.1:" + s.socksPort());
        System.out.println("run the app with -DsocksProxyHost=127.0.0.1 -DsocksProxyPort=" + s.socksPort());
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int socksPort() {
        return socks.getLocalPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        close(socks);
    }

    /** 注册一个接口，路径如 "Home/Login/appLogin"（不分大小写，可带 .html）；返回此前注册在该路径的接口 */
    public Api route(String path, Api api) {
        return routes.put(key(path), api);
    }

    private static String key(String path) {
        String k = path.toLowerCase(Locale.ROOT);
        return k.endsWith(".html") ? k.substring(0, k.length() - 5) : k;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int i = path.indexOf("/index.php/");
            if (i < 0) {
                byte[] img = store.image(path);
                send(ex, img == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg",
                        img == null ? ("no image: " + path).getBytes(StandardCharsets.UTF_8) : img);
                return;
            }
            Api api = routes.get(key(path.substring(i + 11)));
            if (api == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("no route: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> form = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), form);
            parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), form);
            Object reply = api.handle(form, store);
            String text = reply instanceof String ? (String) reply : GSON.toJson(reply);
            send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** 像 PHP 一样解析表单：按 & 分开，再按第一个 = 分开，两边 URL 解码 */
    private static void parse(String body, Map<String, String> form) {
        if (body == null || body.isEmpty()) {
            return;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            form.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s; // PHP 对不完整的 %xx 原样保留
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private void acceptSocks() {
        while (!socks.isClosed()) {
            try {
                Socket client = socks.accept();
                new Thread(() -> socks5(client), "stub-socks-conn").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** SOCKS5 无认证：只允许 CONNECT 到 HOSTS 的 80 端口，转发到本地 HTTP 端口 */
    private void socks5(Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            in.readUnsignedByte();
            in.readFully(new byte[in.readUnsignedByte()]);
            // The version byte is not checked and the client's offered methods are read and
            // discarded, so method 0 (no authentication) is always chosen; a full SOCKS5 server
            // picks one of the offered methods, or answers 0xFF when none fits.
            out.write(new byte[]{5, 0});
            byte[] head = new byte[4];
            in.readFully(head);
            String host = null;
            // Only address types 1 (IPv4) and 3 (domain name) are read; a full SOCKS5 server also
            // accepts type 4, a 16-byte IPv6 address, which this stub leaves unread.
            if (head[3] == 1) {
                byte[] a = new byte[4];
                in.readFully(a);
                host = InetAddress.getByAddress(a).getHostAddress();
            } else if (head[3] == 3) {
                byte[] a = new byte[in.readUnsignedByte()];
                in.readFully(a);
                host = new String(a, StandardCharsets.US_ASCII);
            }
            int port = in.readUnsignedShort();
            boolean allowed = head[1] == 1 && port == 80 && (HOSTS[0].equals(host) || HOSTS[1].equals(host));
            out.write(new byte[]{5, (byte) (allowed ? 0 : 2), 0, 1, 0, 0, 0, 0, 0, 0});
            out.flush();
            if (allowed) {
                Socket server = new Socket(Proxy.NO_PROXY);
                server.connect(new InetSocketAddress("127.0.0.1", httpPort()));
                new Thread(() -> pipe(in, server), "stub-socks-up").start();
                pipe(server.getInputStream(), client);
                close(server);
            }
            close(client);
        } catch (IOException e) {
            close(client);
        }
    }

    /** 把 from 的字节抄到 to，结束时关闭 to 的输出（出错时关闭 to） */
    private static void pipe(InputStream from, Socket to) {
        try {
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = from.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            close(to);
        }
    }

    private static void close(Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
            // 已关闭
        }
    }
}
