package org.solrirel.searchprotocol.lib;

/**
 * One search-protocol request: the position asking ("homepage", "locker") and which data models
 * it wants, in the order of SearchRequestParams' modules: engines, hot words, top sites.
 */
public class SearchProtocolInfo {
    public String pos;
    public boolean[] dataModelArray = new boolean[]{false, false, false};

    /**
     * Asks for every data model.
     */
    public void setRequestAll() {
        dataModelArray = new boolean[]{true, true, true};
    }
}
