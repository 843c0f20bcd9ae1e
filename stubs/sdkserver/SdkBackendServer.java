/*
 * Stands in for the game SDK's HTTP backend: the hosts in the com.game.sdk Constant classes (init,
 * notice, accounts, role, pay, order query, float pages, real-name check) and the IP lookup host.
 * A plain local server: the app reaches it through the JVM proxy settings (http.proxyHost /
 * http.proxyPort, and https.proxyHost / https.proxyPort for its tunnels to the https hosts) that
 * start() sets, so no URL in the code changes. For https it makes a self-signed certificate for
 * those hosts with the JDK's keytool and has this JVM's https connections trust it. Every answer is computed from
 * the request and from what this server holds (accounts it registered, codes it sent, orders it
 * created). Orders stay unpaid unless a caller of payOrder marks them paid.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SdkBackendServer {
    /** Answer codes of the API ("code" in every JSON answer). */
    public static final int OK = 1;
    public static final int FAIL = 0;

    /** The https hosts of the Constant classes, named in the certificate. */
    private static final String TLS_HOSTS = "dns:login.sdkservice.example,dns:api.gamesdk.example,"
            + "dns:api.float-sdk.example,dns:api.sdk-host.example,dns:nsdk.api.gamepay.example";
    private static final char[] STORE_PASSWORD = "stand-in".toCharArray();

    private static SdkBackendServer running;

    private final HttpServer server;
    private final HttpsServer tlsServer;
    private final ServerSocket tunnels;
    private final SSLContext tls;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, Account> accountsByName = new HashMap<String, Account>();
    private final Map<String, Account> accountsById = new HashMap<String, Account>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, Order> orders = new HashMap<String, Order>();
    private final Map<String, String> cities = new LinkedHashMap<String, String>();
    private final Map<String, Map<String, String>> lastParams = new HashMap<String, Map<String, String>>();
    private final Map<String, String> lastAnswers = new HashMap<String, String>();
    private final Map<String, Integer> counts = new HashMap<String, Integer>();
    private final Map<String, Boolean> overTls = new HashMap<String, Boolean>();
    private int nextMemId = 10001;
    private int nextOrder = 1;

    private static class Account {
        String memId, username, password, phone = "", token = "";
        final List<Map<String, String>> roles = new ArrayList<Map<String, String>>();
    }

    private static class Order {
        String outTradeNo, memId, amount, productName;
        boolean paid;
    }

    private SdkBackendServer() throws Exception {
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        };
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", handler);
        server.start();

        KeyStore keys = makeKeyStore();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, STORE_PASSWORD);
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("backend", keys.getCertificate("backend"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        tlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        tlsServer.createContext("/", handler);
        tlsServer.start();

        tunnels = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Socket client = tunnels.accept();
                        daemon(new Runnable() {
                            @Override
                            public void run() {
                                tunnel(client);
                            }
                        });
                    }
                } catch (IOException e) {
                    // the socket closed with the JVM
                }
            }
        });
    }

    /**
     * Starts the server on a free loopback port and points http.proxyHost/http.proxyPort at it.
     * While it runs, further calls return the running server.
     */
    public static synchronized SdkBackendServer start() {
        if (running == null) {
            try {
                running = new SdkBackendServer();
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in could not start", e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(running.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(running.tunnels.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(running.tls.getSocketFactory());
        return running;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Marks an order this server created as paid (what the payment channel's notice would do). */
    public synchronized void payOrder(String outTradeNo) {
        Order order = orders.get(outTradeNo);
        if (order == null) {
            throw new IllegalArgumentException("no such order: " + outTradeNo);
        }
        order.paid = true;
    }

    /** Sets the city id answered for IP addresses that start with ipPrefix. */
    public synchronized void addCity(String ipPrefix, String cityId) {
        cities.put(ipPrefix, cityId);
    }

    /** The verification code last sent to a phone number (what the phone would receive), or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Query and form parameters of the last request to a path, or null. */
    public synchronized Map<String, String> lastParams(String path) {
        return lastParams.get(path);
    }

    /** Body of the last answer to a path, or null. */
    public synchronized String lastAnswer(String path) {
        return lastAnswers.get(path);
    }

    /** Whether the last request to a path came over https. */
    public synchronized boolean overTls(String path) {
        return Boolean.TRUE.equals(overTls.get(path));
    }

    public synchronized int requestCount(String path) {
        Integer n = counts.get(path);
        return n == null ? 0 : n;
    }

    // ---------------------------------------------------------------- request handling

    private void serve(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
            Map<String, String> params = new LinkedHashMap<String, String>();
            parseForm(uri.getRawQuery(), params);
            parseForm(new String(readAll(exchange.getRequestBody()), "UTF-8"), params);
            String sid = sessionId(exchange.getRequestHeaders().getFirst("Cookie"));
            exchange.getResponseHeaders().add("Set-Cookie", "HUOSHUID=" + sid + "; Path=/");
            String remoteIp = exchange.getRemoteAddress().getAddress().getHostAddress();

            String body;
            String type = "application/json; charset=UTF-8";
            int status = 200;
            synchronized (this) {
                counts.put(path, requestCount(path) + 1);
                lastParams.put(path, params);
                overTls.put(path, exchange instanceof HttpsExchange);
                body = answer(host, path, params, remoteIp);
                if (body == null) {
                    body = page(path, params);
                    type = "text/html; charset=UTF-8";
                    if (body == null) {
                        status = 404;
                        body = "<html><body>not found</body></html>";
                    }
                }
                lastAnswers.put(path, body);
            }
            byte[] bytes = body.getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", type);
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } finally {
            exchange.close();
        }
    }

    /** The JSON API; null when the path is a web page. */
    private String answer(String host, String path, Map<String, String> p, String remoteIp) {
        if (path.equals("/api/system/install")) {
            return install(p, remoteIp);
        } else if (path.equals("/api/notice/get_notice")) {
            if (empty(p.get("appid"))) return fail("appid不能为空");
            return ok("", obj("proid", 1, "title", "游戏公告",
                    "content", "欢迎来到游戏（" + p.get("appid") + "），祝您游戏愉快"));
        } else if (path.equals("/service/getIpInfo.php")) {
            return cityId(p.get("ip"));
        } else if (path.equals("/api/register/reg")) {
            return register(p.get("username"), p.get("password"), "");
        } else if (path.equals("/api/register/reg_one")) {
            String name;
            do {
                name = "yk" + (100000 + random.nextInt(900000));
            } while (accountsByName.containsKey(name));
            return register(name, randomString(8), "");
        } else if (path.equals("/api/user/login")) {
            Account a = accountsByName.get(nz(p.get("username")));
            if (a == null || !a.password.equals(nz(p.get("password")))) return fail("用户名或密码错误");
            return loggedIn(a);
        } else if (path.equals("/sdk/registerMobile.php")) {
            String phone = nz(p.get("userphone"));
            if (!"1".equals(p.get("issend"))) return sendCode(phone);
            if (accountsByName.containsKey(phone)) return fail("该手机号已注册");
            if (!checkCode(phone, p.get("sendcode"))) return fail("验证码错误");
            return register(phone, nz(p.get("password")), phone);
        } else if (path.equals("/sdk/loginMobile.php")) {
            String phone = nz(p.get("userphone"));
            if (!"1".equals(p.get("issend"))) return sendCode(phone);
            Account a = findByPhone(phone);
            if (a == null) return fail("该手机号未注册");
            if (!checkCode(phone, p.get("sendcode"))) return fail("验证码错误");
            return loggedIn(a);
        } else if (path.equals("/float/forgetpwd") && host != null && host.startsWith("login.")) {
            if (empty(p.get("appid"))) return fail("appid不能为空");
            return ok("", obj("url", "https://api.sdk-host.example/float/forgetpwd"));
        } else if (path.equals("/api/float/security")) {
            Account a = user(p);
            if (a == null) return fail("登录已失效，请重新登录");
            return ok("", obj("url", "https://api.float-sdk.example/float/security", "phone", a.phone));
        } else if (path.equals("/api/float/user_center")) {
            if (user(p) == null) return fail("登录已失效，请重新登录");
            return ok("", obj("float_url", "/float/user", "gift_url", "/float/gift", "help_url", "/float/help"));
        } else if (path.equals("/api/role/role_post")) {
            Account a = accountsById.get(nz(p.get("userid")));
            if (a == null) return fail("用户不存在");
            if (empty(p.get("role_id")) || empty(p.get("server"))) return fail("角色信息不完整");
            a.roles.add(p);
            return ok("角色上传成功", null);
        } else if (path.equals("/pay/webpay/index")) {
            return createOrder(p);
        } else if (path.equals("/sdk/queryOrder.php")) {
            Order o = orders.get(nz(p.get("orderid")));
            if (o == null) return fail("订单不存在");
            Account a = accountsById.get(o.memId);
            if (!a.token.equals(nz(p.get("user_token")))) return fail("登录已失效，请重新登录");
            return ok("", obj("a", obj("orderid", o.outTradeNo, "status", o.paid ? "2" : "1", "amount", o.amount)));
        } else if (path.equals("/api/certification/sendcode")) {
            return sendCode(nz(p.get("cm")));
        } else if (path.equals("/api/certification/check")) {
            return certify(p);
        }
        return null;
    }

    private String install(Map<String, String> p, String remoteIp) {
        if (empty(p.get("appid")) || empty(p.get("client_id")) || empty(p.get("api_token"))
                || empty(p.get("params_key"))) {
            return fail("参数错误");
        }
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        boolean holiday = day == Calendar.FRIDAY || day == Calendar.SATURDAY || day == Calendar.SUNDAY;
        return ok("", obj(
                "a", 1,
                "b", remoteIp,
                "c", 0,
                "d", "http://api.sdkvendor.example/download/" + p.get("appid") + ".apk",
                "f", obj("qq", "800012345", "wx", "game_service", "qqgroup", "123456789"),
                "g", holiday ? "1" : "0",
                "h", obj("0", "5400", "1", "10800").toString(),
                "i", "根据国家规定，未成年人" + (holiday ? "今日" : "工作日") + "游戏时间有限，请合理安排游戏时间",
                "j", "2"));
    }

    private String cityId(String ip) {
        String[] parts = nz(ip).split("\\.");
        boolean valid = parts.length == 4;
        for (int i = 0; valid && i < 4; i++) {
            valid = parts[i].matches("\\d{1,3}") && Integer.parseInt(parts[i]) < 256;
        }
        if (!valid) return json("code", 1, "msg", "invalid ip", "data", "");
        String city = "";
        for (Map.Entry<String, String> e : cities.entrySet()) {
            if (ip.startsWith(e.getKey())) city = e.getValue();
        }
        return json("code", 0, "msg", "", "data", obj("ip", ip, "city_id", city));
    }

    private String register(String username, String password, String phone) {
        if (!nz(username).matches("[A-Za-z0-9_]{4,20}")) return fail("用户名须为4-20位字母、数字或下划线");
        if (nz(password).length() < 6) return fail("密码至少6位");
        if (accountsByName.containsKey(username)) return fail("用户名已存在");
        Account a = new Account();
        a.memId = String.valueOf(nextMemId++);
        a.username = username;
        a.password = password;
        a.phone = phone;
        accountsByName.put(username, a);
        accountsById.put(a.memId, a);
        a.token = randomString(32);
        return ok("注册成功", obj("mem_id", a.memId, "username", a.username, "password", a.password,
                "user_token", a.token));
    }

    private String loggedIn(Account a) {
        a.token = randomString(32);
        return ok("登录成功", obj("mem_id", a.memId, "username", a.username, "user_token", a.token));
    }

    private String sendCode(String phone) {
        if (!phone.matches("1\\d{10}")) return fail("手机号码格式不正确");
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        return ok("验证码已发送", null);
    }

    private boolean checkCode(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) return false;
        smsCodes.remove(phone);
        return true;
    }

    private Account findByPhone(String phone) {
        for (Account a : accountsById.values()) {
            if (a.phone.length() > 0 && a.phone.equals(phone)) return a;
        }
        return null;
    }

    /** The account named by userid whose current token is user_token, or null. */
    private Account user(Map<String, String> p) {
        Account a = accountsById.get(nz(p.get("userid")));
        return a != null && a.token.length() > 0 && a.token.equals(p.get("user_token")) ? a : null;
    }

    private String createOrder(Map<String, String> p) {
        Account a = user(p);
        if (a == null) return fail("登录已失效，请重新登录");
        double amount;
        try {
            amount = Double.parseDouble(nz(p.get("amount")));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) return fail("金额错误");
        Order o = new Order();
        o.outTradeNo = "NS" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                + String.format(Locale.US, "%04d", nextOrder++);
        o.memId = a.memId;
        o.amount = p.get("amount");
        o.productName = nz(p.get("productname"));
        orders.put(o.outTradeNo, o);
        return ok("下单成功", obj("order_id", o.outTradeNo, "amount", o.amount,
                "pay_url", "https://nsdk.api.gamepay.example/pay/webpay/page?orderid=" + o.outTradeNo));
    }

    private String certify(Map<String, String> p) {
        if (empty(p.get("cn"))) return fail("请输入姓名");
        String cd = nz(p.get("cd"));
        if (empty(cd)) return fail("请输入证件号码");
        if (!checkCode(nz(p.get("cm")), p.get("vm"))) return fail("验证码错误");
        if (!cd.matches("\\d{17}[\\dXx]")) {
            return ok("认证成功", obj());
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
        f.setLenient(false);
        Calendar birth = Calendar.getInstance();
        try {
            birth.setTime(f.parse(cd.substring(6, 14)));
        } catch (java.text.ParseException e) {
            return fail("证件号码错误");
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) age--;
        return ok("认证成功", obj("a", age));
    }

    /** Plain web pages (float user/gift/help centre, forgot password, phone binding, pay page). */
    private String page(String path, Map<String, String> p) {
        String title;
        if (path.equals("/float/user")) title = "用户中心";
        else if (path.equals("/float/gift")) title = "礼包中心";
        else if (path.equals("/float/help")) title = "客服中心";
        else if (path.equals("/float/forgetpwd")) title = "忘记密码";
        else if (path.equals("/float/security")) title = "绑定手机";
        else if (path.equals("/pay/webpay/page")) {
            Order o = orders.get(nz(p.get("orderid")));
            if (o == null) return null;
            title = "支付订单 " + o.outTradeNo + " ￥" + o.amount + (o.paid ? " 已支付" : " 未支付");
        } else return null;
        return "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1></body></html>";
    }

    // ---------------------------------------------------------------- https

    /** A key pair with a self-signed certificate for TLS_HOSTS, made by the JDK's keytool. */
    private static KeyStore makeKeyStore() throws Exception {
        File file = File.createTempFile("sdk-backend", ".p12");
        file.delete();
        file.deleteOnExit();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "backend", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=sdk backend stand-in",
                "-ext", "SAN=" + TLS_HOSTS, "-storetype", "PKCS12", "-keystore", file.getPath(),
                "-storepass", new String(STORE_PASSWORD), "-keypass", new String(STORE_PASSWORD))
                .redirectErrorStream(true).start();
        byte[] out = readAll(p.getInputStream());
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + new String(out, "UTF-8"));
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        FileInputStream in = new FileInputStream(file);
        try {
            keys.load(in, STORE_PASSWORD);
        } finally {
            in.close();
        }
        return keys;
    }

    /** Answers a proxy CONNECT and then relays the tunnel's bytes to and from the https server. */
    private void tunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int c = in.read();
                if (c < 0) {
                    client.close();
                    return;
                }
                head.append((char) c);
            }
            if (!head.toString().startsWith("CONNECT ")) {
                client.close();
                return;
            }
            Socket backend = new Socket(InetAddress.getLoopbackAddress(), tlsServer.getAddress().getPort());
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
            relay(backend.getInputStream(), client.getOutputStream(), client, backend);
            relay(in, backend.getOutputStream(), client, backend);
        } catch (IOException e) {
            close(client);
        }
    }

    private static void relay(final InputStream from, final OutputStream to, final Socket... ends) {
        daemon(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[8192];
                int n;
                try {
                    while ((n = from.read(buf)) != -1) {
                        to.write(buf, 0, n);
                        to.flush();
                    }
                } catch (IOException e) {
                    // one end closed
                }
                for (Socket s : ends) close(s);
            }
        });
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "sdk-backend");
        t.setDaemon(true);
        t.start();
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException e) {
            // already closed
        }
    }

    // ---------------------------------------------------------------- helpers

    private String sessionId(String cookieHeader) {
        if (cookieHeader != null) {
            for (String part : cookieHeader.split(";")) {
                String c = part.trim();
                if (c.startsWith("HUOSHUID=") && c.length() > "HUOSHUID=".length()) {
                    return c.substring("HUOSHUID=".length());
                }
            }
        }
        return randomString(26);
    }

    private String randomString(int n) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private static void parseForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.length() == 0) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String ok(String msg, JSONObject data) {
        return json("code", OK, "msg", msg, "data", data == null ? "" : data);
    }

    private static String fail(String msg) {
        return json("code", FAIL, "msg", msg, "data", "");
    }

    private static String json(Object... kv) {
        return obj(kv).toString();
    }

    /** A JSON object from keys and values in pairs. */
    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                o.put(String.valueOf(kv[i]), kv[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
