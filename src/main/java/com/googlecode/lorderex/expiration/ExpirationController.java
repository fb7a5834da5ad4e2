/*
 * Removes every entry of a server region that the caller's policy marks as expired, working in
 * packets of keys. It takes one snapshot of all the region's keys on the server and walks it in
 * slices of packetSize keys. It loads the values of each slice with one bulk fetch, asks the
 * policy about each entry, and removes the matching entries one by one. It waits packetDelay
 * milliseconds between slices.
 */
package com.googlecode.lorderex.expiration;

import java.util.Arrays;

import com.gemstone.gemfire.cache.Region;
import com.gemstone.gemfire.cache.client.ClientCache;
import com.gemstone.gemfire.cache.client.ClientRegionFactory;

/** Removes expired entries of a server region, a packet at a time. */
public class ExpirationController {
    /** Cache instance. */
    private final ClientCache cache;
    /** Factory of client regions. */
    private final ClientRegionFactory<Object, Object> clientRegionFactory;

    /** Constructs controller. */
    public ExpirationController(final ClientCache cache, final ClientRegionFactory<Object, Object> clientRegionFactory) {
        this.cache = cache;
        this.clientRegionFactory = clientRegionFactory;
    }

    /** Removes expired entries; parameters as set in the wrapper. */
    public void process(final String regionName, final ExpirationPolicy policy, final long packetSize, final long packetDelay) {
        // A size below one would never move the loop index forward.
        if (packetSize < 1) {
            throw new IllegalArgumentException("packetSize < 1");
        }
        final Region<Object, Object> found = cache.getRegion(regionName);
        // Reuses a region the client cache already holds, and otherwise creates one through the
        // factory.
        final Region<Object, Object> region = found != null ? found : clientRegionFactory.create(regionName);
        // Keys added after this snapshot are not checked during this run.
        final Object[] keys = region.keySetOnServer().toArray();
        try {
            // For example, 10 keys with packetSize 3 give slices [0,3), [3,6), [6,9) and [9,10),
            // with Math.min clipping the last slice.
            for (long from = 0; from < keys.length; from += packetSize) {
                // The pause only separates packets, so the first packet starts at once.
                if (from > 0) {
                    Thread.sleep(packetDelay);
                }
                region.getAll(Arrays.asList(keys).subList((int) from, (int) Math.min(keys.length, from + packetSize))).forEach((key, value) -> {
                    if (policy.isExpired(key, value)) {
                        region.remove(key);
                    }
                });
            }
        } catch (final InterruptedException e) {
            // Restores the interrupt flag, and any remaining packets are skipped.
            Thread.currentThread().interrupt();
        }
    }
}
