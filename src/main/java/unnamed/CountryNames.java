/*
 * Builds the country list once, when the class is first loaded. Each entry pairs a lowercase ISO
 * code with its display name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Display names of the ISO countries, keyed by lowercase country code.
 */
public final class CountryNames {
    public static final List<CountryEntry> entries = new ArrayList<CountryEntry>();

    static {
        // Names use the default locale at class load, so a later locale change does not rename
        // them.
        for (String code : Locale.getISOCountries()) {
            // Locale.US keeps the lowercasing independent of the device locale. For example, "US"
            // always becomes "us", even under a Turkish default.
            entries.add(new CountryEntry(code.toLowerCase(Locale.US),
                    new Locale("", code).getDisplayCountry()));
        }
    }

    public static final class CountryEntry {
        public final String code;
        public final String name;

        public CountryEntry(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }
}
