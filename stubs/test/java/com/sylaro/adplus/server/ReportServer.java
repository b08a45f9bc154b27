package com.sylaro.adplus.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the ad back end behind ApiRequest.Apiurl, which can't be had. On 127.0.0.1 and a
 * free port it decrypts each report's data with the key derived from the product code it serves,
 * checks the sign over the decrypted fields, records and prints the report, and answers code 0
 * or, where the sign does not match, an error.
 */
public class ReportServer {

    public static class Report {
        public final String path;
        public final Map<String, String> fields;
        public final boolean signMatched;

        Report(String path, Map<String, String> fields, boolean signMatched) {
            this.path = path;
            this.fields = fields;
            this.signMatched = signMatched;
        }

        @Override
        public String toString() {
            return path + " sign " + (signMatched ? "matched" : "MISMATCH") + " " + fields;
        }
    }

    private final HttpServer server;
    private final String key;
    private final List<Report> reports = new ArrayList<>();

    public ReportServer(String productCode) throws Exception {
        key = md5(productCode).substring(0, 16);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    public void stop() {
        server.stop(1);
    }

    /** The first report to the path, waiting up to the given time; null if none came. */
    public synchronized Report await(String path, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        for (long left = millis; left > 0; left = end - System.currentTimeMillis()) {
            for (Report report : reports) {
                if (report.path.equals(path)) {
                    return report;
                }
            }
            wait(left);
        }
        return null;
    }

    public synchronized List<Report> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized void clear() {
        reports.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/api", "");
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        Map<String, String> fields = new TreeMap<>();
        String answer;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            JSONObject json = new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(form.get("data"))), StandardCharsets.UTF_8));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String name = keys.next();
                fields.put(name, json.get(name).toString());
            }
            StringBuilder signed = new StringBuilder();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                signed.append(field.getKey()).append('=').append(field.getValue()).append('&');
            }
            boolean matched = md5(signed + key).equals(form.get("sign"));
            record(new Report(path, fields, matched));
            answer = matched ? "{\"code\":0,\"msg\":\"" + path + " recorded\"}" : "{\"code\":1001,\"msg\":\"sign mismatch\"}";
        } catch (Exception e) {
            record(new Report(path, fields, false));
            answer = "{\"code\":1002,\"msg\":\"bad data: " + e.getClass().getSimpleName() + "\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized void record(Report report) {
        reports.add(report);
        System.out.println("[report server] " + report);
        notifyAll();
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
