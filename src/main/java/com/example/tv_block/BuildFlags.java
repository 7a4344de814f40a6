package com.example.tv_block;

/** Process-wide board flags and the server setting. */
public final class BuildFlags {
    // True while the applied status is blocked.
    public static volatile boolean restartPending;
    // True while a Wi-Fi session is open; the block screen is then not pushed to the front.
    public static volatile boolean wifiSessionOpen;

    // The board server's base URL: the system property board.server.url, else the server on this machine.
    public static String serverUrl() {
        String url = System.getProperty("board.server.url", "http://localhost:8080/");
        return url.endsWith("/") ? url : url + "/";
    }
}
