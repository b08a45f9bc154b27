package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA device-identifier SDK (a device service, not rebuilt): told once the ids
 * are known.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
