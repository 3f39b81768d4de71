package unnamed;

import java.util.ArrayList;

/**
 * Receives the modules (with their data ids) that the user agreed to.
 */
public interface ConsentListener {
    void onConsent(ArrayList<ConsentModule> modules);
}
