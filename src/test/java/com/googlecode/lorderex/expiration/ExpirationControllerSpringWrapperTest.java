/*
 * Starts a Geode server in a separate JVM in the target directory, configured by server.xml, and
 * waits until its error stream reports "online". It then connects a client cache and drives the
 * wrapper. The wrapper empties entries with even values, leaving only the odd keys, and rejects a
 * packet size of zero.
 */
package com.googlecode.lorderex.expiration;

import static org.junit.Assert.*;

import java.io.File;
import java.util.*;

import org.junit.Test;

import com.gemstone.gemfire.cache.client.*;

/** Tests the wrapper against a Geode server of its own. */
public class ExpirationControllerSpringWrapperTest {
    /** Runs both jobs. @throws Exception on failure */
    @Test
    public void process() throws Exception {
        final Process server = new ProcessBuilder("java", "--add-opens=java.base/java.lang=ALL-UNNAMED", "-cp", System.getProperty("java.class.path"),
                "-Dgemfire.cache-xml-file=server.xml", "com.gemstone.gemfire.distributed.ServerLauncher", "start", "server")
                .directory(new File("target")).start();
        // The server process is destroyed when the JVM exits, even if an assertion fails.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Horizon 0 scans without limit, blocking until "online" appears.
        new Scanner(server.getErrorStream()).findWithinHorizon("online", 0);
        final ClientCache cache = new ClientCacheFactory().create();
        final ExpirationControllerSpringWrapper wrapper = new ExpirationControllerSpringWrapper(cache,
                cache.createClientRegionFactory(ClientRegionShortcut.PROXY));
        wrapper.setRegionName("test");
        wrapper.setPolicy((key, value) -> (int) value % 2 == 0);
        wrapper.setPacketSize(3);
        // This first run on the empty region creates the PROXY region in the client cache, so
        // getRegion below finds it.
        wrapper.process();
        for (int i = 0; i < 10; i++) {
            cache.getRegion("test").put(i, i);
        }
        wrapper.process();
        // The ten keys span four packets of three. A TreeSet sorts the remaining keys so the
        // string comparison is stable.
        assertEquals("[1, 3, 5, 7, 9]", new TreeSet<>(cache.getRegion("test").keySetOnServer()).toString());
        wrapper.setPacketSize(0);
        assertThrows(IllegalArgumentException.class, wrapper::process);
    }
}
