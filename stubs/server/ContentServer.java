/*
 * Stand-in for the app's content servers, which can't be had: content.example (http: home Stream
 * lists and banners), resources.example (https: store category lists) and cdn.example (http:
 * detail ResourceInfo and preview images; https: zip packs). It runs on 127.0.0.1 as an HTTP
 * proxy and answers every request from the files under <dir>/www/<host>/<path> (dir: system
 * property "contentserver.dir", default "stubs/server"), 404 for anything else. The app's URLs stay as
 * written: a run points the hosts at it with the JVM's standard proxy properties
 * (http.proxyHost/http.proxyPort, https.proxyHost/https.proxyPort = 127.0.0.1 and the port).
 * For https the proxy answers CONNECT for hosts that <dir>/server.p12 holds a key for and
 * terminates TLS itself with that host's key; the run trusts it with
 * javax.net.ssl.trustStore=<dir>/truststore.p12 (password "changeit"). Plain JDK only.
 */
package server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Local HTTP/HTTPS proxy that serves the content hosts from files.
 */
public final class ContentServer {
    private static final String PASSWORD = "changeit";
    private static ContentServer running;

    private final Path www;
    private final KeyStore keyStore;
    private final ServerSocket serverSocket;
    private final ExecutorService workers;
    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();

    private ContentServer(Path dir, int port) throws Exception {
        www = dir.resolve("www").toAbsolutePath().normalize();
        keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(dir.resolve("server.p12").toFile())) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        });
        workers.execute(this::acceptLoop);
    }

    /**
     * Runs the server on the port given as the first argument (default: any free port) and
     * prints the port it listens on.
     */
    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(port);
        Thread.currentThread().join();
    }

    /** Starts the server on the port (0: any free port) unless one runs; returns its port. */
    public static synchronized int start(int port) throws Exception {
        if (running == null) {
            running = new ContentServer(Paths.get(System.getProperty("contentserver.dir", "stubs/server")), port);
        }
        return running.serverSocket.getLocalPort();
    }

    /** Stops the running server and closes its connections. */
    public static synchronized void stop() throws IOException {
        if (running != null) {
            running.serverSocket.close();
            for (Socket socket : running.connections) {
                socket.close();
            }
            running.workers.shutdownNow();
            running = null;
        }
    }

    private void acceptLoop() {
        try {
            while (true) {
                Socket socket = serverSocket.accept();
                connections.add(socket);
                workers.execute(() -> serveConnection(socket));
            }
        } catch (IOException closed) {
            // stop() closed the server socket
        }
    }

    private void serveConnection(Socket socket) {
        try {
            socket.setSoTimeout(60000);
            serve(socket, null);
        } catch (IOException | RuntimeException e) {
            // the client went away or sent something unreadable: drop the connection
        } finally {
            connections.remove(socket);
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /**
     * Answers the requests of one connection in turn. tlsHost is the host a CONNECT tunnel was
     * opened for (the connection is then the TLS socket), null on the plain proxy connection.
     */
    private void serve(Socket socket, String tlsHost) throws IOException {
        InputStream in = new BufferedInputStream(socket.getInputStream());
        OutputStream out = new BufferedOutputStream(socket.getOutputStream());
        while (true) {
            String requestLine = readLine(in);
            if (requestLine == null) {
                return;
            }
            if (requestLine.isEmpty()) {
                continue;
            }
            String hostHeader = null;
            boolean close = false;
            long bodyLength = 0;
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon <= 0) {
                    continue;
                }
                String name = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String value = line.substring(colon + 1).trim();
                if (name.equals("host")) {
                    hostHeader = value;
                } else if (name.equals("connection") || name.equals("proxy-connection")) {
                    close |= value.equalsIgnoreCase("close");
                } else if (name.equals("content-length")) {
                    bodyLength = Long.parseLong(value);
                }
            }
            in.skip(bodyLength);
            String[] parts = requestLine.split(" ");
            if (parts.length != 3) {
                respond(out, 400, "Bad Request", null, false, true);
                return;
            }
            String method = parts[0];
            String target = parts[1];

            if (method.equals("CONNECT") && tlsHost == null) {
                String host = stripPort(target);
                if (!hasKeyFor(host)) {
                    respond(out, 404, "Not Found", null, false, true);
                    return;
                }
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                // the client starts the TLS handshake only after this answer, so nothing is buffered
                SSLSocket tls = (SSLSocket) contextFor(host).getSocketFactory().createSocket(
                        socket, host, socket.getPort(), true);
                tls.setUseClientMode(false);
                serve(tls, host);
                return;
            }

            String host;
            String rawPath;
            if (target.startsWith("http://") || target.startsWith("https://")) {
                URI uri = parseUri(target);
                host = uri == null ? null : uri.getHost();
                rawPath = uri == null ? null : uri.getRawPath();
            } else {
                host = tlsHost != null ? tlsHost : (hostHeader == null ? null : stripPort(hostHeader));
                int query = target.indexOf('?');
                rawPath = query < 0 ? target : target.substring(0, query);
            }
            Path file = (method.equals("GET") || method.equals("HEAD")) ? resolve(host, rawPath) : null;
            if (file == null) {
                respond(out, 404, "Not Found", null, method.equals("HEAD"), close);
            } else {
                respond(out, 200, "OK", file, method.equals("HEAD"), close);
            }
            if (close) {
                return;
            }
        }
    }

    /** The file for host and path under www, or null when there is none. */
    private Path resolve(String host, String rawPath) {
        if (host == null || rawPath == null || !rawPath.startsWith("/")) {
            return null;
        }
        URI decoded = parseUri("http://h" + rawPath);
        if (decoded == null) {
            return null;
        }
        Path hostDir = www.resolve(host.toLowerCase(Locale.ROOT)).normalize();
        if (!www.equals(hostDir.getParent())) {
            return null;
        }
        Path file = hostDir.resolve(decoded.getPath().substring(1)).normalize();
        return file.startsWith(hostDir) && Files.isRegularFile(file) ? file : null;
    }

    private boolean hasKeyFor(String host) {
        try {
            return keyStore.isKeyEntry(host.toLowerCase(Locale.ROOT));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A TLS context that holds only the host's own key, so it shows that host's certificate.
     */
    private SSLContext contextFor(String host) throws IOException {
        try {
            KeyStore.ProtectionParameter password = new KeyStore.PasswordProtection(PASSWORD.toCharArray());
            KeyStore hostKey = KeyStore.getInstance("PKCS12");
            hostKey.load(null, null);
            String alias = host.toLowerCase(Locale.ROOT);
            hostKey.setEntry(alias, keyStore.getEntry(alias, password), password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(hostKey, PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static void respond(OutputStream out, int code, String reason, Path file, boolean headOnly,
                                boolean close) throws IOException {
        byte[] body = file != null ? Files.readAllBytes(file) : (reason + "\n").getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + code + " " + reason + "\r\n"
                + "Content-Type: " + contentType(file) + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + (close ? "Connection: close\r\n" : "")
                + "\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        if (!headOnly) {
            out.write(body);
        }
        out.flush();
    }

    private static String contentType(Path file) {
        String name = file == null ? ".txt" : file.getFileName().toString().toLowerCase(Locale.ROOT);
        if (name.endsWith(".json")) {
            return "application/json; charset=utf-8";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".jpg")) {
            return "image/jpeg";
        } else if (name.endsWith(".zip")) {
            return "application/zip";
        } else if (name.endsWith(".txt")) {
            return "text/plain; charset=utf-8";
        }
        return "application/octet-stream";
    }

    private static URI parseUri(String text) {
        try {
            return new URI(text);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    private static String stripPort(String hostAndPort) {
        int colon = hostAndPort.lastIndexOf(':');
        return colon < 0 ? hostAndPort : hostAndPort.substring(0, colon);
    }

    /** One CRLF- or LF-terminated line in ISO-8859-1, or null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return c == -1 && line.length() == 0 ? null : line.toString();
    }
}
