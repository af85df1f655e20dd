/*
 * Checks that Downloader gives null for an unknown route or carrier id, and also when the server
 * cannot be reached. It also checks that a timetable search adds nothing from a later page whose
 * request fails.
 */
package vm.bus;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;

import stubs.AppHost;
import vm.bus.network.Downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DownloaderTest extends AppTest {

    @Test
    public void anUnknownOrUnreachableRouteOrCarrierGivesNull() throws Exception {
        Downloader downloader = new Downloader();
        assertNull(downloader.getRoute("T0"));
        assertNull(downloader.getCarrier("999"));
        // startServer returns the running server, which is stopped here so every request fails.
        AppHost.startServer().stop();
        try {
            assertNull(downloader.getRoute("T1"));
            assertNull(downloader.getCarrier("101"));
        } finally {
            AppHost.restartServer();
        }
    }

    @Test
    public void aLaterPageThatFailsAddsNothingToTheRoutes() throws Exception {
        AppHost.startServer().stop();
        // A separate server binds the loopback address on the port of the vm.bus.api.url property,
        // so Downloader reaches it with no change.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                new URL(System.getProperty("vm.bus.api.url")).getPort()), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"pagination\": {\"page\": 1, \"page_count\": 2}, \"threads\": []}".getBytes();
            // The first request has no page parameter and gets page 1 of 2; any request with
            // "page=" gets status 500. Example: page 1 has no threads and the page 2 request
            // fails, so the result holds 0 routes.
            exchange.sendResponseHeaders(exchange.getRequestURI().getQuery().contains("page=") ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            assertEquals(0, new Downloader().getPoints("c213", "c14", null).size());
        } finally {
            // Stopping with no delay frees the port before the usual server is restarted on it.
            server.stop(0);
            AppHost.restartServer();
        }
    }
}
