package unnamed;

import android.content.Context;

import java.util.Locale;

/**
 * The day's sign-in state and the formatting of cash amounts with their symbol.
 */
public final class SignInStore {

    public static void setSigned(Context context, boolean signed) {
        PointsManager.putBoolean(context, "key_signed", signed);
    }

    /**
     * A positive currency shows the amount with two decimals after its symbol, "$1.50"; otherwise
     * the plain amount.
     */
    public static String formatCash(int currency, String cashSymbol, float boon) {
        String amount = String.format(Locale.US, "%.2f", boon);
        if (currency > 0 && cashSymbol != null) {
            return cashSymbol + amount;
        }
        return amount;
    }

    public static String formatAmount(int currency, String cashSymbol, float boon) {
        return formatCash(currency, cashSymbol, boon);
    }
}
