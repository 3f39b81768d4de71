/*
 * Turns a search query from the floating window into a start of this app's clipboard-search
 * activity, passing the query as the "query" extra; the context comes from the controller given at
 * construction.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public final class FloatWindowCallback {
    public FloatWindowCallback(FloatWindowController floatController) {
        this.floatController = floatController;
    }

    final FloatWindowController floatController;

    public final void onSearch(String query) {
        Context context = floatController.context;
        Intent intent = new Intent();
        // A null query is sent as an empty string, so the extra is always present.
        if (query == null) {
            query = "";
        }
        intent.setAction("com.su.per.speed.browser.CLIPBOARD_SEARCH");
        try {
            intent.setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intent.putExtra("query", query);
            context.startActivity(intent);
        } catch (Exception ignore) {
        }
    }
}
