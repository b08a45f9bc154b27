package com.quicksdk.plugin;

/**
 * Stand-in for QuickSDK's plug-in status (the host is not rebuilt): the outcome that the host
 * hands to AfterInitPlugin and AfterLoginPlugin.
 */
public enum PluginStatus {
    INIT_SUCCESS,
    LOGIN_SUCCESS
}
