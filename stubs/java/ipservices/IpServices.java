/*
 * Stand-in for the public-IP services (one line with the caller's address) and MaxMind's GeoIP2 web
 * service (country of an address), which can not be had here: two JDK servers on free loopback
 * ports. The IP service answers with the address each request comes from. The GeoIP2 service
 * speaks HTTPS, as its client requires, with a certificate that the JDK's keytool makes at start;
 * it answers /geoip/v2.0/country/{address|me} from a small table of networks, and with the
 * service's errors for reserved, unknown and invalid addresses.
 */
package ipservices;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class IpServices {

    /** Networks and their countries; documentation ranges, since no real address is looked up here. */
    private static final String[][] NETWORKS = {
        {"192.0.2.0/24", "US", "United States"},
        {"198.51.100.0/24", "DE", "Germany"},
        {"203.0.113.0/24", "JP", "Japan"},
    };
    /** Networks that have no country. */
    private static final String[] RESERVED = {"0.0.0.0/8", "10.0.0.0/8", "127.0.0.0/8", "172.16.0.0/12", "192.168.0.0/16"};
    private static final String PASSWORD = "ipservices";

    private final HttpServer ipServer;
    private final HttpsServer geoIpServer;
    private final SSLContext sslContext;

    private IpServices() throws Exception {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        ipServer = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        ipServer.createContext("/", this::answerIp);
        sslContext = makeSslContext();
        geoIpServer = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        geoIpServer.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        geoIpServer.createContext("/geoip/v2.0/country/", this::answerCountry);
        ipServer.start();
        geoIpServer.start();
    }

    public static IpServices start() throws Exception {
        return new IpServices();
    }

    /** The IP service's URL; other paths answer 404. */
    public String getIpServiceUrl() {
        return "http://127.0.0.1:" + ipServer.getAddress().getPort() + "/";
    }

    /** The GeoIP2 web service's host and port. */
    public String getGeoIpHost() {
        return "127.0.0.1:" + geoIpServer.getAddress().getPort();
    }

    /** Holds the GeoIP2 service's certificate, for clients to trust. */
    public SSLContext getSslContext() {
        return sslContext;
    }

    public void stop() {
        ipServer.stop(0);
        geoIpServer.stop(0);
    }

    private void answerIp(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/")) {
            reply(exchange, 404, "text/plain", "Not found");
            return;
        }
        reply(exchange, 200, "text/plain", exchange.getRemoteAddress().getAddress().getHostAddress() + "\n");
    }

    private void answerCountry(HttpExchange exchange) throws IOException {
        String asked = exchange.getRequestURI().getPath().substring("/geoip/v2.0/country/".length());
        byte[] address;
        try {
            // Only dotted IPv4 text is parsed, so an IPv6 address gets 400 IP_ADDRESS_INVALID
            // here, while the GeoIP2 service looks up IPv6 addresses as well.
            address = asked.equals("me") ? exchange.getRemoteAddress().getAddress().getAddress() : parseIpv4(asked);
        } catch (IllegalArgumentException e) {
            // Any method is answered, and no Authorization header is checked, while the GeoIP2 web
            // service needs HTTP basic authentication with an account ID and a license key and
            // answers 401 without it.
            error(exchange, 400, "IP_ADDRESS_INVALID", "The value '" + asked + "' is not a valid IP address");
            return;
        }
        String ip = (address[0] & 0xff) + "." + (address[1] & 0xff) + "." + (address[2] & 0xff) + "." + (address[3] & 0xff);
        for (String network : RESERVED) {
            if (contains(network, address)) {
                error(exchange, 400, "IP_ADDRESS_RESERVED", "The IP address '" + ip + "' is a reserved IP address");
                return;
            }
        }
        for (String[] network : NETWORKS) {
            if (contains(network[0], address)) {
                // The body holds just the country's ISO code, its English name and the address,
                // where the GeoIP2 service's country record also has fields such as the continent
                // and the registered country.
                reply(exchange, 200, "application/vnd.maxmind.com-country+json; charset=UTF-8; version=2.0",
                        "{\"country\":{\"iso_code\":\"" + network[1] + "\",\"names\":{\"en\":\"" + network[2] + "\"}},"
                                + "\"traits\":{\"ip_address\":\"" + ip + "\"}}");
                return;
            }
        }
        error(exchange, 404, "IP_ADDRESS_NOT_FOUND", "The address " + ip + " is not in the database.");
    }

    private static byte[] parseIpv4(String text) {
        String[] parts = text.split("\\.", -1);
        if (parts.length != 4) {
            throw new IllegalArgumentException(text);
        }
        byte[] address = new byte[4];
        for (int i = 0; i < 4; i++) {
            int value;
            try {
                value = Integer.parseInt(parts[i]);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(text);
            }
            if (value < 0 || value > 255) {
                throw new IllegalArgumentException(text);
            }
            address[i] = (byte) value;
        }
        return address;
    }

    private static boolean contains(String cidr, byte[] address) {
        String[] parts = cidr.split("/");
        byte[] network = parseIpv4(parts[0]);
        int bits = Integer.parseInt(parts[1]);
        for (int i = 0; i < bits; i++) {
            int mask = 0x80 >> (i % 8);
            if ((network[i / 8] & mask) != (address[i / 8] & mask)) {
                return false;
            }
        }
        return true;
    }

    private static void error(HttpExchange exchange, int status, String code, String message) throws IOException {
        reply(exchange, status, "application/vnd.maxmind.com-error+json; charset=UTF-8; version=2.0",
                "{\"code\":\"" + code + "\",\"error\":\"" + message + "\"}");
    }

    private static void reply(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A key and self-signed certificate for 127.0.0.1, made by keytool, in an SSL context that also trusts it. */
    private static SSLContext makeSslContext() throws Exception {
        File dir = Files.createTempDirectory("ipservices").toFile();
        File store = new File(dir, "geoip.p12");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "geoip", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "2", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        store.delete();
        dir.delete();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD.toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return context;
    }
}
