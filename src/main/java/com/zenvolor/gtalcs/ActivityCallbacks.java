package com.zenvolor.gtalcs;

/**
 * What ObbDownloadHelper reports back to the game activity once it has looked for the expansion
 * files.
 */
public interface ActivityCallbacks {

    void showNoConnectionDialog();

    void onExpansionReady(String gameFilesDirectory);
}
