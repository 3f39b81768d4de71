package unnamed;

import org.solrirel.searchprotocol.lib.SEInfo;

/**
 * Told which search engine was picked.
 */
public interface SEInfoCallback {
    void onSEInfoSelected(SEInfo seInfo);
}
