/*
 * Stands in for the servers that the app talks to and that can't be had here: a portal (under
 * /sharing/rest) and the map, feature, geocode, route and tile services (under /arcgis/rest/services).
 * It answers from its own small data (stubs/server/data, loaded at start; edits live in memory and
 * files under target/stub-server/<port>), doing the work for real. Plain HTTP and HTTPS are served on
 * the same port (the client turns token and OAuth URLs into https), with a self-signed certificate made
 * by the JDK's keytool; its trust store is written to target/stub-server/truststore.p12 (password
 * "changeit").
 *
 * Start: StubServer.start(0) in a test (free port), or `mvn -q test-compile exec:java` (README), which
 * prints the URL. -Dstub.server.port picks the port.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Answers each request by matching its path, with trailing slashes cut off, against the route
 * patterns in the order route() added them, and calling the handler of the first match. A path
 * that no pattern matches gets a 400 error. Handler results come back in three ways: a Raw body is
 * sent as it is, and a 302 Raw becomes a redirect; a thrown Fail, or any other exception as a 500,
 * becomes the error JSON; anything else is written as JSON. Routes are all added in the
 * constructor, before the plain and HTTPS servers start. These servers, the connection relays and
 * submitted jobs all share one pool of daemon threads. Jobs stay in the map under their id so they
 * can be polled.
 */
public final class StubServer {
  static final ObjectMapper JSON = new ObjectMapper();
  static final String STORE_PASSWORD = "changeit";

  interface Handler {
    Object handle(Req r, Matcher m) throws Exception;
  }

  /** An error answered the REST way: {"error":{"code":..,"message":..,"details":[]}}. */
  static final class Fail extends RuntimeException {
    final int code;

    Fail(int code, String message) {
      super(message);
      this.code = code;
    }
  }

  /** A body that is not JSON. */
  static final class Raw {
    final byte[] data;
    final String type;
    final int status;

    Raw(byte[] data, String type) {
      this(data, type, 200);
    }

    Raw(byte[] data, String type, int status) {
      this.data = data;
      this.type = type;
      this.status = status;
    }

    static Raw html(String text) {
      return new Raw(text.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    static Raw redirect(String url) {
      return new Raw(url.getBytes(StandardCharsets.UTF_8), "redirect", 302);
    }
  }

  static final class Part {
    String fileName;
    String contentType;
    byte[] data;
  }

  /** One request: its path, its parameters (query string, form or multipart fields) and files. */
  final class Req {
    final String method;
    final String path;
    final String base;
    final Map<String, String> p = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    final Map<String, Part> files = new HashMap<String, Part>();
    final HttpExchange ex;

    Req(HttpExchange ex, boolean tls) throws IOException {
      this.ex = ex;
      method = ex.getRequestMethod();
      path = ex.getRequestURI().getRawPath().replaceAll("/+$", "");
      String host = ex.getRequestHeaders().getFirst("Host");
      base = (tls ? "https://" : "http://") + (host != null ? host : "127.0.0.1:" + port);
      form(ex.getRequestURI().getRawQuery());
      byte[] body = ex.getRequestBody().readAllBytes();
      String type = ex.getRequestHeaders().getFirst("Content-Type");
      if (type != null && type.startsWith("multipart/form-data")) {
        multipart(body, type.substring(type.indexOf("boundary=") + 9));
      } else if (body.length > 0) {
        form(new String(body, StandardCharsets.UTF_8));
      }
    }

    private void form(String text) {
      if (text == null) {
        return;
      }
      for (String pair : text.split("&")) {
        int eq = pair.indexOf('=');
        if (pair.length() > 0) {
          p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
      }
    }

    private void multipart(byte[] body, String boundary) {
      byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
      int at = indexOf(body, mark, 0);
      while (at >= 0) {
        int start = at + mark.length;
        int next = indexOf(body, mark, start);
        if (next < 0) {
          break;
        }
        int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        if (headEnd > 0 && headEnd < next) {
          String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
          int end = next;
          if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
            end -= 2;
          }
          byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
          String name = attribute(head, "name");
          String fileName = attribute(head, "filename");
          if (fileName != null) {
            Part part = new Part();
            part.fileName = fileName;
            Matcher t = Pattern.compile("(?i)Content-Type:\\s*(?:Content-Type:\\s*)?([^\\r\\n]+)").matcher(head);
            part.contentType = t.find() ? t.group(1).trim() : "application/octet-stream";
            part.data = data;
            files.put(name, part);
          } else if (name != null) {
            p.put(name, new String(data, StandardCharsets.UTF_8));
          }
        }
        at = next;
      }
    }

    String get(String key) {
      return p.get(key);
    }

    String get(String key, String dflt) {
      String v = p.get(key);
      return v == null || v.isEmpty() ? dflt : v;
    }

    boolean flag(String key, boolean dflt) {
      String v = get(key, null);
      return v == null ? dflt : Boolean.parseBoolean(v.trim());
    }

    int number(String key, int dflt) {
      String v = get(key, null);
      return v == null ? dflt : (int) Double.parseDouble(v.trim());
    }

    JsonNode json(String key) throws IOException {
      String v = get(key, null);
      return v == null ? null : JSON.readTree(v);
    }

    /** The user that the request's token belongs to, or null without a token. */
    String user() {
      String token = get("token", null);
      if (token == null) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
          token = auth.substring(7);
        }
      }
      return token == null ? null : portal.userOf(token);
    }

    String url(String path) {
      return base + path;
    }
  }

  final int port;
  final File dir;
  final Portal portal;
  final Services services;
  final Replicas replicas;
  final Geocoder geocoder;
  final Router router;
  final Maps maps;
  final Map<String, Job> jobs = new ConcurrentHashMap<String, Job>();
  final ExecutorService pool = Executors.newCachedThreadPool(r -> {
    Thread t = new Thread(r, "stub-server");
    t.setDaemon(true);
    return t;
  });
  private final List<Pattern> patterns = new ArrayList<Pattern>();
  private final List<Handler> handlers = new ArrayList<Handler>();
  private final ServerSocket front;
  private final HttpServer plain;
  private HttpServer tls;

  public static void main(String[] args) throws Exception {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.server.port", 0);
    StubServer server = start(port);
    System.out.println("Server stand-in listening on " + server.url() + " (portal " + server.url()
        + ", services " + server.url() + "/arcgis/rest/services)");
  }

  /** Starts it on 127.0.0.1 at the given port, 0 for a free one. */
  public static StubServer start(int port) throws IOException {
    return new StubServer(port);
  }

  private StubServer(int wanted) throws IOException {
    System.setProperty("java.awt.headless", "true");
    front = new ServerSocket(wanted, 50, InetAddress.getLoopbackAddress());
    port = front.getLocalPort();
    dir = new File(System.getProperty("stub.server.dir", "target/stub-server"), Integer.toString(port));
    dir.mkdirs();
    portal = new Portal(this);
    services = new Services(this);
    replicas = new Replicas(this);
    geocoder = new Geocoder(this);
    router = new Router(this);
    maps = new Maps(this);
    new MapTools(this);
    new Geoprocessing(this);
    new Images(this);
    new Ogc(this);
    new PublicTiles(this);
    new Kml(this);
    route("/arcgis/rest/directories/arcgisoutput/(.+)", (r, m) -> output(r, m.group(1)));
    plain = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
    plain.createContext("/", ex -> serve(ex, false));
    plain.setExecutor(pool);
    plain.start();
    SSLContext ssl = sslContext();
    if (ssl != null) {
      HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
      https.setHttpsConfigurator(new HttpsConfigurator(ssl));
      https.createContext("/", ex -> serve(ex, true));
      https.setExecutor(pool);
      https.start();
      tls = https;
    }
    Thread accept = new Thread(this::accept, "stub-server-front");
    accept.start();
  }

  /** http://127.0.0.1:port, the portal URL and the root of the services. */
  public String url() {
    return "http://127.0.0.1:" + port;
  }

  Maps maps() {
    return maps;
  }

  public int port() {
    return port;
  }

  public void stop() {
    try {
      front.close();
    } catch (IOException e) {
      // already closed
    }
    plain.stop(0);
    if (tls != null) {
      tls.stop(0);
    }
    pool.shutdownNow();
  }

  void route(String regex, Handler handler) {
    patterns.add(Pattern.compile(regex, Pattern.CASE_INSENSITIVE));
    handlers.add(handler);
  }

  // The front socket looks at the first byte of each connection: a TLS handshake goes to the HTTPS
  // server, anything else to the plain one; the bytes are then relayed both ways.
  private void accept() {
    while (!front.isClosed()) {
      try {
        Socket client = front.accept();
        pool.execute(() -> relay(client));
      } catch (IOException e) {
        // closed
      }
    }
  }

  private void relay(Socket client) {
    try (Socket c = client) {
      PushbackInputStream in = new PushbackInputStream(c.getInputStream(), 1);
      int first = in.read();
      if (first < 0) {
        return;
      }
      in.unread(first);
      HttpServer target = first == 0x16 && tls != null ? tls : plain;
      try (Socket t = new Socket(InetAddress.getLoopbackAddress(), target.getAddress().getPort())) {
        pool.execute(() -> {
          try {
            in.transferTo(t.getOutputStream());
            t.shutdownOutput();
          } catch (IOException e) {
            // the other side closed
          }
        });
        t.getInputStream().transferTo(c.getOutputStream());
      }
    } catch (IOException e) {
      // the connection ended
    }
  }

  public static synchronized SSLContext sslContext() {
    try {
      File parent = new File(System.getProperty("stub.server.dir", "target/stub-server"));
      File keys = new File(parent, "keystore.p12");
      if (!keys.exists()) {
        parent.mkdirs();
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048",
            "-validity", "3650", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype",
            "PKCS12", "-keystore", keys.getPath(), "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
            .redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
          return null;
        }
      }
      KeyStore store = KeyStore.getInstance("PKCS12");
      try (InputStream in = new FileInputStream(keys)) {
        store.load(in, STORE_PASSWORD.toCharArray());
      }
      File trust = new File(parent, "truststore.p12");
      if (!trust.exists()) {
        KeyStore certs = KeyStore.getInstance("PKCS12");
        certs.load(null, null);
        certs.setCertificateEntry("stub", store.getCertificate("stub"));
        try (OutputStream out = new FileOutputStream(trust)) {
          certs.store(out, STORE_PASSWORD.toCharArray());
        }
      }
      KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      kmf.init(store, STORE_PASSWORD.toCharArray());
      SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
      context.init(kmf.getKeyManagers(), null, null);
      // Under Robolectric, Conscrypt stands first among the providers, and its EC parameters refuse
      // the binary curves that the JDK's TLS lists as its classes load: they load here without it.
      Provider[] providers = Security.getProviders();
      Security.removeProvider("Conscrypt");
      try {
        context.createSSLEngine();
      } finally {
        for (int i = 0; i < providers.length; i++) {
          if (providers[i].getName().equals("Conscrypt")) {
            Security.insertProviderAt(providers[i], i + 1);
          }
        }
      }
      return context;
    } catch (Exception e) {
      System.err.println("Server stand-in: no HTTPS (" + e + ")");
      return null;
    }
  }

  private void serve(HttpExchange ex, boolean secure) throws IOException {
    Object answer;
    try {
      Req r = new Req(ex, secure);
      answer = new Fail(400, "Unable to complete operation: " + r.path + " is not a known resource.");
      for (int i = 0; i < patterns.size(); i++) {
        Matcher m = patterns.get(i).matcher(r.path);
        if (m.matches()) {
          answer = handlers.get(i).handle(r, m);
          break;
        }
      }
    } catch (Fail f) {
      answer = f;
    } catch (Exception e) {
      e.printStackTrace();
      answer = new Fail(500, "Unable to complete operation: " + e);
    }
    if (answer instanceof Fail) {
      Fail f = (Fail) answer;
      ObjectNode error = JSON.createObjectNode();
      ObjectNode inner = error.putObject("error");
      inner.put("code", f.code);
      inner.put("message", f.getMessage());
      inner.putArray("details");
      answer = error;
    }
    Raw raw = answer instanceof Raw ? (Raw) answer
        : new Raw(JSON.writeValueAsBytes(answer), "application/json; charset=utf-8");
    if (raw.status == 302) {
      ex.getResponseHeaders().set("Location", new String(raw.data, StandardCharsets.UTF_8));
      ex.sendResponseHeaders(302, -1);
    } else {
      ex.getResponseHeaders().set("Content-Type", raw.type);
      ex.sendResponseHeaders(raw.status, raw.data.length == 0 ? -1 : raw.data.length);
      try (OutputStream out = ex.getResponseBody()) {
        out.write(raw.data);
      }
    }
    ex.close();
  }

  /** Files under the output folder; a folder answers with its listing. */
  private Object output(Req r, String relative) throws IOException {
    File file = new File(dir, decode(relative)).getCanonicalFile();
    if (!file.getPath().startsWith(dir.getCanonicalPath()) || !file.exists()) {
      throw new Fail(404, "File not found.");
    }
    if (!file.isDirectory()) {
      return new Raw(Files.readAllBytes(file.toPath()), "application/octet-stream");
    }
    ObjectNode folder = JSON.createObjectNode();
    folder.put("name", file.getName());
    folder.put("url", r.url(r.path));
    ArrayNode files = folder.putArray("files");
    ArrayNode folders = folder.putArray("folders");
    File[] children = file.listFiles();
    java.util.Arrays.sort(children);
    for (File child : children) {
      ObjectNode entry = (child.isDirectory() ? folders : files).addObject();
      entry.put("name", child.getName());
      entry.put("url", r.url(r.path + "/" + child.getName()));
      if (!child.isDirectory()) {
        entry.put("size", child.length());
      }
    }
    return folder;
  }

  /** A file under the output folder and the URL that serves it. */
  File outputFile(String relative) {
    File file = new File(dir, relative);
    file.getParentFile().mkdirs();
    return file;
  }

  static String outputUrl(Req r, String relative) {
    return r.url("/arcgis/rest/directories/arcgisoutput/" + relative);
  }

  /** A job run in the background and polled by its id. */
  static final class Job {
    final String id = UUID.randomUUID().toString().replace("-", "");
    volatile String status = "Pending";
    volatile boolean cancelled;
    volatile ObjectNode result = JSON.createObjectNode();
    final List<String> messages = java.util.Collections.synchronizedList(new ArrayList<String>());
  }

  Job submit(Job job, Runnable work) {
    jobs.put(job.id, job);
    pool.execute(() -> {
      job.status = "InProgress";
      try {
        work.run();
        job.status = job.cancelled ? "Cancelled" : "Completed";
      } catch (RuntimeException e) {
        job.messages.add(e.getMessage() == null ? e.toString() : e.getMessage());
        job.status = "Failed";
      }
    });
    return job;
  }

  Job job(String id) {
    Job job = jobs.get(id);
    if (job == null) {
      throw new Fail(400, "Job " + id + " does not exist.");
    }
    return job;
  }

  /** Reads a data file: stub/server/data on the class path, or the folder -Dstub.server.data names. */
  static JsonNode data(String name) {
    try {
      String folder = System.getProperty("stub.server.data");
      InputStream in = folder != null ? new FileInputStream(new File(folder, name))
          : StubServer.class.getResourceAsStream("data/" + name);
      if (in == null) {
        in = new FileInputStream(new File("stubs/server/data", name));
      }
      try (InputStream data = in) {
        return JSON.readTree(data);
      }
    } catch (IOException e) {
      throw new IllegalStateException("Server stand-in data " + name + ": " + e, e);
    }
  }

  /** A node's text, or dflt when it is missing or null. */
  static String text(JsonNode node, String dflt) {
    return node == null || node.isMissingNode() || node.isNull() ? dflt : node.asText();
  }

  static ObjectNode copy(JsonNode node) {
    try {
      return (ObjectNode) JSON.readTree(JSON.writeValueAsString(node));
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  static byte[] read(File file) {
    try {
      return Files.readAllBytes(file.toPath());
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    in.transferTo(out);
    return out.toByteArray();
  }

  private static String decode(String s) {
    return URLDecoder.decode(s, StandardCharsets.UTF_8);
  }

  private static String attribute(String head, String name) {
    Matcher m = Pattern.compile("(?i);\\s*" + name + "=\"([^\"]*)\"").matcher(head);
    return m.find() ? m.group(1) : null;
  }

  private static int indexOf(byte[] data, byte[] mark, int from) {
    outer:
    for (int i = Math.max(0, from); i <= data.length - mark.length; i++) {
      for (int j = 0; j < mark.length; j++) {
        if (data[i + j] != mark[j]) {
          continue outer;
        }
      }
      return i;
    }
    return -1;
  }
}
