package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA device-identifier SDK (a device service, not rebuilt): the ids it found.
 */
public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();

    void shutDown();
}
