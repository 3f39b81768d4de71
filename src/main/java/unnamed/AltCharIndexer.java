/*
 * Index letters are looked up like the base indexer's, but unmapped characters other than digits
 * go under the bullet.
 */
package unnamed;

import android.content.Context;

public final class AltCharIndexer extends CharIndexer {
    public AltCharIndexer(Context context) {
        super(context);
        defaultHash = false;
    }
}
