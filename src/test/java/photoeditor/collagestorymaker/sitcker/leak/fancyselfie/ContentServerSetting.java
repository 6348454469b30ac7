package photoeditor.collagestorymaker.sitcker.leak.fancyselfie;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.UncheckedIOException;

import server.ContentServer;

/**
 * A test class's rule that starts the content server from stubs/ and points the JVM's standard
 * proxy settings and trust store at it, as the README's run command does.
 */
public class ContentServerSetting extends ExternalResource {
    /**
     * This array and the values array in before() are read in parallel, so entry i of one must
     * belong to entry i of the other.
     */
    private static final String[] PROPERTIES = {"http.proxyHost", "http.proxyPort", "https.proxyHost",
            "https.proxyPort", "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword"};

    @Override
    protected void before() throws Exception {
        // The port returned by start is used for both the HTTP and HTTPS proxies.
        String port = String.valueOf(ContentServer.start(0));
        String[] values = {"127.0.0.1", port, "127.0.0.1", port, "stubs/server/truststore.p12", "changeit"};
        for (int i = 0; i < PROPERTIES.length; i++) {
            System.setProperty(PROPERTIES[i], values[i]);
        }
    }

    @Override
    protected void after() {
        try {
            // The server is stopped first. If stop throws, the properties below are left set.
            ContentServer.stop();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String property : PROPERTIES) {
            System.clearProperty(property);
        }
    }
}
