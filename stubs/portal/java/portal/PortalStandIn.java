// Stand-in of the school portal (edu.tatar.ru) for local runs and tests, not the real service:
// a minimal HTTPS (HTTP/1.1) server on 127.0.0.1 that signs users in and serves the diary pages.
package portal;

import com.google.gson.Gson;

import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.*;

public final class PortalStandIn {
    /** The stand-in's today; null means the real local date. */
    public static volatile LocalDate today;

    static final String COOKIE = "DNSID";
    private static final String HTML = "text/html; charset=utf-8";
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final DateTimeFormatter HTTP_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>(); // id -> login
    private static final SecureRandom RANDOM = new SecureRandom();
    private static ServerSocket server;
    private static volatile PortalData data;

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Portal stand-in on https://127.0.0.1:" + server.getLocalPort());
        Thread.currentThread().join();
    }

    /** Starts the server unless it runs already; throws IllegalStateException if it can't. */
    public static synchronized void start() {
        if (server != null) return;
        try {
            String json = Files.readString(Paths.get(System.getProperty("portal.data", "stubs/portal/portal-data.json")));
            data = Objects.requireNonNull(new Gson().fromJson(json, PortalData.class), "empty data file");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(
                    Paths.get(System.getProperty("portal.keystore", "target/portal/portal.p12")))) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS"); // never name a provider: Conscrypt may lead
            tls.init(kmf.getKeyManagers(), null, null);
            ServerSocket socket = tls.getServerSocketFactory().createServerSocket(
                    Integer.getInteger("portal.port", 443), 50, InetAddress.getByName("127.0.0.1"));
            SESSIONS.clear();
            server = socket;
            daemon(() -> acceptLoop(socket));
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("portal stand-in cannot start: " + e, e);
        }
    }

    /** Closes the server socket (new connections are refused) and forgets every session. */
    public static synchronized void stop() {
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
            // closed all the same
        }
        server = null;
        SESSIONS.clear();
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "portal-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    private static void acceptLoop(ServerSocket socket) {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                daemon(() -> serve(client));
            } catch (IOException e) {
                if (!socket.isClosed()) System.err.println("portal stand-in: " + e);
            }
        }
    }

    private static void serve(Socket client) {
        try (Socket s = client) {
            s.setSoTimeout(15_000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] request = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                String[] kv = h.split(":", 2);
                if (kv.length == 2) headers.put(kv[0].trim().toLowerCase(Locale.ROOT), kv[1].trim());
            }
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            route(s.getOutputStream(), request[0], request.length > 1 ? request[1] : "/",
                    headers.getOrDefault("cookie", ""), new String(body, StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            System.err.println("portal stand-in: " + e);
        }
    }

    private static void route(OutputStream out, String method, String target, String cookies, String body)
            throws IOException {
        String[] pathQuery = target.split("\\?", 2);
        String path = pathQuery[0];
        Map<String, String> query = form(pathQuery.length == 2 ? pathQuery[1] : "", "&");
        PortalData.User user = data.user(SESSIONS.get(form(cookies, ";").getOrDefault(COOKIE, "")));
        LocalDate day = today();
        String term = query.getOrDefault("term", "");
        int n = term.isEmpty() ? data.currentTerm(day) : term.equals("year") ? 0 : term.matches("[1-4]") ? Integer.parseInt(term) : -1;
        if (path.equals("/logon") && method.equals("POST")) {
            logon(out, form(body, "&"));
        } else if (path.equals("/logon")) {
            send(out, 200, HTML, Pages.logonForm(false), "");
        } else if (path.startsWith("/user/") && user == null) {
            send(out, 302, HTML, "", "Location: /logon\r\n");
        } else if (path.equals("/user/anketa")) {
            send(out, 200, HTML, Pages.anketa(user), "");
        } else if (path.equals("/user/diary.xml")) {
            send(out, 200, "text/xml; charset=utf-8", Pages.diaryXml(day), "");
        } else if (path.equals("/user/diary/day")) {
            send(out, 200, HTML, Pages.day(data, day, localDate(query.get("for"), day)), "");
        } else if (path.equals("/user/diary/term") && n >= 0) {
            send(out, 200, HTML, Pages.term(data, day, n), "");
        } else {
            send(out, 404, HTML, "Not found\n", "");
        }
    }

    private static void logon(OutputStream out, Map<String, String> fields) throws IOException {
        PortalData.User user = data.user(fields.get("main_login2"));
        if (user == null || !user.password.equals(fields.get("main_password2"))) {
            send(out, 200, HTML, Pages.logonForm(true), "");
            return;
        }
        String id = new BigInteger(130, RANDOM).toString(32);
        SESSIONS.put(id, user.login);
        send(out, 302, HTML, "", "Location: /user/anketa\r\nSet-Cookie: " + COOKIE + "=" + id
                + "; Path=/; Secure; HttpOnly\r\n");
    }

    /** The local day (system time zone) holding the given Unix seconds; today if unreadable. */
    private static LocalDate localDate(String seconds, LocalDate today) {
        try {
            return Instant.ofEpochSecond(Long.parseLong(seconds)).atZone(ZoneId.systemDefault()).toLocalDate();
        } catch (NumberFormatException e) {
            return today;
        }
    }

    static LocalDate today() {
        LocalDate pinned = today;
        return pinned != null ? pinned : LocalDate.now();
    }

    /** Splits "a=1&b=2" (or cookies "a=1; b=2") into URL-decoded UTF-8 pairs. */
    private static Map<String, String> form(String encoded, String separator) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded.split(separator)) {
            String[] kv = pair.trim().split("=", 2);
            if (kv.length == 2) fields.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) throw new EOFException("connection closed mid-request");
            if (b != '\r') line.write(b);
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    /** Writes a whole answer; the Date header is noon GMT of the stand-in's today. */
    private static void send(OutputStream out, int status, String type, String text, String headers)
            throws IOException {
        String date = HTTP_DATE.format(today().atTime(12, 0));
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        String reason = status == 200 ? "OK" : status == 302 ? "Found" : "Not Found";
        out.write(("HTTP/1.1 " + status + " " + reason + "\r\nDate: " + date + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\n" + headers + "Connection: close\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }
}
