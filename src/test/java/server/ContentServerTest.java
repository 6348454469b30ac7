package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.bean.DownInfoBean;
import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.bean.ResourceChildBean;
import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.bean.StreamBean;

/**
 * The content server reached through the JVM's standard proxy properties, with OkHttp clients
 * built as the home, store and detail screens build theirs, read into the screens' beans.
 */
public class ContentServerTest {
    private static final String[] PROPERTIES = {"http.proxyHost", "http.proxyPort", "https.proxyHost",
            "https.proxyPort", "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword"};
    private static OkHttpClient pooledClient;
    private static OkHttpClient plainClient;

    @BeforeClass
    public static void startServer() throws Exception {
        String port = String.valueOf(ContentServer.start(0));
        String[] values = {"127.0.0.1", port, "127.0.0.1", port, "stubs/server/truststore.p12", "changeit"};
        for (int i = 0; i < PROPERTIES.length; i++) {
            System.setProperty(PROPERTIES[i], values[i]);
        }
        pooledClient = new OkHttpClient.Builder()
                .connectionPool(new ConnectionPool(10, 120, TimeUnit.SECONDS))
                .build();
        plainClient = new OkHttpClient();
    }

    @AfterClass
    public static void stopServer() throws IOException {
        ContentServer.stop();
        for (String property : PROPERTIES) {
            System.clearProperty(property);
        }
    }

    @Test
    public void everyHomeListStoreTabDetailAndPackIsServed() throws IOException {
        Gson gson = new Gson();
        for (String category : new String[]{"filter", "effect", "sticker", "background"}) {
            String title = Character.toUpperCase(category.charAt(0)) + category.substring(1);

            StreamBean stream = gson.fromJson(body(pooledClient,
                    "http://content.example/photo/Stream/Config/" + category + ".json"), StreamBean.class);
            assertEquals(category, stream.getCategory());
            String type = stream.getDatas().get(0).getType();
            assertTrue(body(pooledClient, stream.getDatas().get(0).getUrls().get(0)).startsWith("\u0089PNG"));

            ResourceChildBean store = gson.fromJson(body(pooledClient,
                    "https://resources.example/photo/Resource/Config/" + category + ".json"), ResourceChildBean.class);
            assertEquals(category, store.getCategory());
            assertEquals(type, store.getDatas().get(0).getType());

            DownInfoBean info = gson.fromJson(body(plainClient,
                    "http://cdn.example/photo/ResourceInfo/" + title + "/" + title + ".json"), DownInfoBean.class);
            assertEquals(type, info.getDatas().get(0).getType());
            assertTrue(body(plainClient, info.getDatas().get(0).getBanner_url()).startsWith("\u0089PNG"));

            List<String> entries = new ArrayList<>();
            try (Response response = plainClient.newCall(new Request.Builder()
                    .url("http://cdn.example/photo/Resource/" + title + "/" + type + "/" + type + ".zip").build()).execute();
                 ZipInputStream zip = new ZipInputStream(response.body().byteStream())) {
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                    entries.add(entry.getName());
                }
            }
            // the editors' providers read <type>/<type>.png and <type>/1.png... under the unzip folder
            assertTrue(entries.toString(), entries.contains(type + "/" + type + ".png") && entries.contains(type + "/1.png"));
        }
    }

    @Test
    public void unknownPathsAndHostsAreNotServed() throws IOException {
        assertEquals(404, code("http://cdn.example/photo/Resource/Sticker/Nothing/Nothing.zip"));
        assertEquals(404, code("http://elsewhere.example/photo/Stream/Config/sticker.json"));
        try {
            code("https://cdn.example/photo/ResourceInfo/Sticker/Sticker.json");
            fail("no TLS tunnel for a host without a certificate");
        } catch (IOException expected) {
            // the proxy refuses the CONNECT
        }
    }

    private static String body(OkHttpClient client, String url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(url, 200, response.code());
            return new String(response.body().bytes(), "ISO-8859-1");
        }
    }

    private static int code(String url) throws IOException {
        try (Response response = pooledClient.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.code();
        }
    }
}
