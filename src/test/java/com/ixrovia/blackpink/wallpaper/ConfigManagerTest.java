/*
 * Checks the config singleton three ways. A local HTTP server on the port and path of the
 * config.link system property serves one JSON document while the app starts, and each section is
 * read back once the redirect section appears. With nothing fetched, the getters give built-in
 * albums, nulls or an empty app list, and sections that lack fields or are not JSON leave them
 * that way. The open counter rises by one per call.
 */
package com.ixrovia.blackpink.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixrovia.blackpink.wallpaper.config.ConfigManager;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class ConfigManagerTest extends AppTestCase {
    /**
     * actionUrl is what getPackageName later returns, stars comes both as 4.5 and as the integer
     * 4, and redirect is saved even with enable false, as the asserts show.
     */
    private static final String DOCUMENT = "{\"album\": [\"lisa\", \"rose\"],"
            + " \"fanpage\": {\"link\": \"https://fan.example/page\", \"target\": \"page\", \"enable\": true},"
            + " \"shop\": {\"data_file_url\": \"https://shop.example/data.json\", \"target\": \"shop\","
            + " \"enable\": true, \"show_price\": false},"
            + " \"moreapp\": [{\"title\": \"One\", \"text\": \"t\", \"iconUrl\": \"i\", \"mainImageUrl\": \"m\","
            + " \"actionUrl\": \"com.example.one\", \"stars\": 4.5, \"numberOfUser\": 1000},"
            + " {\"title\": \"Two\", \"text\": \"t\", \"iconUrl\": \"i\", \"mainImageUrl\": \"m\","
            + " \"actionUrl\": \"com.example.two\", \"stars\": 4, \"numberOfUser\": 20}],"
            + " \"update\": {\"enable\": true, \"versionCode\": 42, \"versionName\": \"4.2\","
            + " \"title\": \"New\", \"message\": \"Update\"},"
            + " \"redirect\": {\"enable\": false, \"title\": \"Moved\", \"message\": \"m\", \"url\": \"https://new.example\"}}";

    @Test
    public void fetchSavesEachSectionOfTheServedDocument() throws Exception {
        URL link = new URL(System.getProperty("config.link"));
        byte[] document = DOCUMENT.getBytes(StandardCharsets.UTF_8);
        // Port and path come from config.link, so the URL the app fetches at start reaches this
        // server; a backlog of 0 leaves the queue length to the system.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", link.getPort()), 0);
        server.createContext(link.getPath(), exchange -> {
            // The length is the UTF-8 byte count, which equals the string length here only because
            // the document is all ASCII.
            exchange.sendResponseHeaders(200, document.length);
            exchange.getResponseBody().write(document);
            exchange.close();
        });
        server.start();
        ConfigManager config = ConfigManager.getInstance();
        try {
            // the app fetches at every start
            app().onCreate();
            // Redirect is null by default, so a non-null one shows the fetched document has been
            // stored; the asserts below rely on the other sections being in by then.
            idleUntil(() -> config.getRedirect() != null);
        } finally {
            // Stopped in finally so that a failed wait still frees the port; a delay of 0 closes
            // it at once.
            server.stop(0);
        }
        assertEquals(Arrays.asList("lisa", "rose"), config.getAlbums());
        assertEquals("https://fan.example/page", config.getFanpage().getLink());
        assertEquals("https://shop.example/data.json", config.getShopModel().getDataFileUrl());
        assertFalse(config.getShopModel().isShowPrice());
        assertEquals(2, config.getMoreApp().size());
        assertEquals("com.example.two", config.getMoreApp().get(1).getPackageName());
        assertEquals(42, config.getUpdate().getVersionCode());
        assertEquals("https://new.example", config.getRedirect().getUrl());
    }

    @Test
    public void missingOrMalformedSectionsGiveDefaults() {
        ConfigManager config = ConfigManager.getInstance();
        assertEquals(Arrays.asList("blackpink", "lisa", "jisoo", "jennie", "rose", "fanart"), config.getAlbums());
        assertNull(config.getFanpage());
        assertNull(config.getShopModel());
        assertNull(config.getRedirect());
        assertTrue(config.getMoreApp().isEmpty());

        // An update holding only enable yields null, and text that is not JSON leaves the app list
        // empty instead of throwing.
        config.saveUpdate("{\"enable\": true}");
        config.saveMoreApp("not json");
        assertNull(config.getUpdate());
        assertTrue(config.getMoreApp().isEmpty());
    }

    @Test
    public void increaseOpenCountRaisesItByOne() {
        ConfigManager config = ConfigManager.getInstance();
        config.increaseOpenCount();
        config.increaseOpenCount();
        assertEquals(2, config.getOpenCount());
    }
}
