/*
 * Lazily created shared instance holding an optional IGetLangCountry supplier. getCountry and
 * getLanguage delegate to it and return null until setGetLangCountry provides one; passing null
 * restores that state.
 */
package com.velsania.incubator.data;

public class LangCountryConfig {

    public interface IGetLangCountry {
        public String getCountry();

        public String getLanguage();
    }

    private static LangCountryConfig langCountryConfig;

    private IGetLangCountry getLangCountry;

    public static LangCountryConfig getInstance() {
        // Created on the first call; later calls return the same object.
        if (langCountryConfig == null)
            langCountryConfig = new LangCountryConfig();
        return langCountryConfig;
    }

    public String getCountry() {

        if (getLangCountry != null) {
            return getLangCountry.getCountry();
        } else {
            return null;
        }
    }

    public String getLanguage() {
        if (getLangCountry != null) {
            return getLangCountry.getLanguage();
        } else {

            return null;
        }
    }

    public void setGetLangCountry(IGetLangCountry getLangCountry){
        this.getLangCountry=getLangCountry;
    }


}
