package vm.bus;

import org.junit.Test;

import stubs.AppHost;
import vm.bus.network.Downloader;

import static org.junit.Assert.assertNull;

public class DownloaderTest extends AppTest {

    @Test
    public void anUnknownOrUnreachableRouteOrCarrierGivesNull() throws Exception {
        Downloader downloader = new Downloader();
        assertNull(downloader.getRoute("T0"));
        assertNull(downloader.getCarrier("999"));
        AppHost.startServer().stop();
        try {
            assertNull(downloader.getRoute("T1"));
            assertNull(downloader.getCarrier("101"));
        } finally {
            AppHost.restartServer();
        }
    }
}
