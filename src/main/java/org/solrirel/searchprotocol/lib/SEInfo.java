package org.solrirel.searchprotocol.lib;

/**
 * A search engine of the search protocol: its name, search address template, icon and colour.
 */
public class SEInfo {
    public String name;
    public String searchUrl;
    public String iconDownloadUrl;
    public String color;
}
