package com.googlecode.lorderex.expiration;

import com.gemstone.gemfire.cache.client.ClientCache;
import com.gemstone.gemfire.cache.client.ClientRegionFactory;

/**
 * Setter-configured wrapper around {@link ExpirationController}.
 */
public class ExpirationControllerSpringWrapper {
    /** Controller to wrap. */
    private ExpirationController controller;
    /** Region name. */
    private String regionName;
    /** Policy to use. */
    private ExpirationPolicy policy;
    /** Maximum number of records in packet. */
    private long packetSize;
    /** Delay between packets. */
    private long packetDelay;

    /**
     * Constructs wrapper object.
     * 
     * @param cache
     *            cache instance
     * @param clientRegionFactory
     *            factory to use to construct client regions
     */
    public ExpirationControllerSpringWrapper(final ClientCache cache, final ClientRegionFactory<Object, Object> clientRegionFactory) {
        // The controller is built once here and reused by every call to process; only the values
        // set below can differ between runs.
        controller = new ExpirationController(cache, clientRegionFactory);
    }

    /**
     * Sets region name.
     * 
     * @param regionName
     *            region name
     */
    public void setRegionName(final String regionName) {
        this.regionName = regionName;
    }

    /**
     * Sets expiration policy.
     * 
     * @param policy
     *            expiration policy
     */
    public void setPolicy(final ExpirationPolicy policy) {
        this.policy = policy;
    }

    /**
     * Sets limit of number of records in packet.
     * 
     * @param packetSize
     *            maximum number of records in packet.
     */
    public void setPacketSize(final long packetSize) {
        // The value is not checked here and goes to the controller as is.
        this.packetSize = packetSize;
    }

    /**
     * Sets delay between processing of packets.
     * 
     * @param packetDelay
     *            delay
     */
    public void setPacketDelay(final long packetDelay) {
        this.packetDelay = packetDelay;
    }

    /**
     * Runs the wrapped controller with the configured settings.
     */
    public void process() {
        // Fields are read at call time, so the setters must run first; an unset region name or
        // policy is passed as null, and an unset packet size or delay as 0.
        controller.process(regionName, policy, packetSize, packetDelay);
    }
}
