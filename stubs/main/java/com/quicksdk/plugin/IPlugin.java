package com.quicksdk.plugin;

/**
 * Stand-in for QuickSDK's plug-in interface (the host is not rebuilt): QuickSDK loads a plug-in
 * class by name and calls callPlugin with the arguments of the event.
 */
public interface IPlugin {
    void callPlugin(Object... args);
}
