package com.syrovan.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Node;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the SOAP web service of the operation log and the inspection records: a JDK HTTPS server on a free
 * loopback port serving /service/clientex.asmx (AuthenticateV2, AddOperationLog, AddInspectionRecord). Users:
 * admin/admin123. Its certificate is the self-signed one in webservice.p12 (127.0.0.1, localhost), which starting
 * the stand-in makes this JVM trust, as a device trusts a real service's certificate. Records are kept in memory and as record-N.properties (image base64) in a temp folder
 * removed when the JVM exits.
 */
public final class WebServiceStub {
    private static final Map<String, String> USERS = Map.of("admin", "admin123");
    private static final Pattern SESSION = Pattern.compile("SessionId=([^;]+)");
    private static final char[] KEY_PASSWORD = "webservice".toCharArray();

    private final HttpsServer server;
    private final File folder;
    private final Map<String, String> sessions = new ConcurrentHashMap<>();   // session id -> user
    private final Map<String, List<Integer>> logs = new ConcurrentHashMap<>(); // user -> log types
    private final List<Map<String, String>> records = new CopyOnWriteArrayList<>();

    private WebServiceStub() throws IOException, GeneralSecurityException {
        folder = Files.createTempDirectory("webservice").toFile();
        folder.deleteOnExit();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = WebServiceStub.class.getResourceAsStream("/webservice.p12")) {
            keys.load(in, KEY_PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, KEY_PASSWORD);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        // this JVM trusts the service: a default context being made meanwhile (by the app's log worker) ends up as
        // this one, and one made before is replaced by the last line
        SSLContext.setDefault(tls);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/service/clientex.asmx", this::handle);
        server.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    public static WebServiceStub start() {
        try {
            return new WebServiceStub();
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public List<Integer> logTypes(String user) {
        return new ArrayList<>(logs.getOrDefault(user, List.of()));
    }

    public List<Map<String, String>> records() {
        return new ArrayList<>(records);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = "", namespace = "", user = null, cookie = exchange.getRequestHeaders().getFirst("Cookie");
        Map<String, String> args = new LinkedHashMap<>();
        int code;
        String description;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Node call = element(factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement()
                    .getElementsByTagNameNS("*", "Body").item(0).getFirstChild());
            method = call.getLocalName();
            namespace = call.getNamespaceURI();
            for (Node arg = element(call.getFirstChild()); arg != null; arg = element(arg.getNextSibling()))
                args.put(arg.getLocalName(), arg.getTextContent());
            Matcher session = SESSION.matcher(cookie == null ? "" : cookie);
            user = session.find() ? sessions.get(session.group(1)) : null;
        } catch (Exception e) {
            method = "";
        }
        if (method.equals("AuthenticateV2")) {
            boolean known = args.get("pass") != null && args.get("pass").equals(USERS.get(args.get("name")));
            if (known) {
                String id = UUID.randomUUID().toString();
                sessions.put(id, args.get("name"));
                exchange.getResponseHeaders().add("Set-Cookie", "SessionId=" + id + "; path=/");
            }
            code = known ? 0 : 1;
            description = known ? "登录成功" : "用户名或密码错误";
        } else if (!method.equals("AddOperationLog") && !method.equals("AddInspectionRecord")) {
            code = 3;
            description = "未知的请求";
        } else if (user == null) {
            code = 2;
            description = "未登录";
        } else {
            if (method.equals("AddOperationLog"))
                logs.computeIfAbsent(user, u -> new CopyOnWriteArrayList<>()).add(Integer.valueOf(args.get("logtype")));
            else
                store(args);
            code = 0;
            description = "成功";
        }
        byte[] answer = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><" + method + "Response xmlns=\"" + namespace + "\"><Code>" + code + "</Code><Description>" + description
                + "</Description></" + method + "Response></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private synchronized void store(Map<String, String> record) throws IOException {
        Properties file = new Properties();
        file.putAll(record);
        File saved = new File(folder, "record-" + (records.size() + 1) + ".properties");
        saved.deleteOnExit();
        try (OutputStream out = new FileOutputStream(saved)) {
            file.store(out, null);
        }
        records.add(record);
    }

    private static Node element(Node node) {
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE)
            node = node.getNextSibling();
        return node;
    }
}
