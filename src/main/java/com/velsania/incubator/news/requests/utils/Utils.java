/*
 * Static helpers for the news requests. They read a stream or a serialized request body into a
 * UTF-8 string, split carrier codes from TelephonyManager, and store settings such as country,
 * language, locale, module id and client id. Most settings live in the content_sdk store via
 * PushPrefs. The country, language and locale getters fall back to default shared preferences and
 * copy any value they find there into the SDK store, so later reads hit the SDK store directly.
 * The client id and the SIM country code use default shared preferences only.
 */
package com.velsania.incubator.news.requests.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

import okio.Buffer;

import unnamed.BufferWriter;
import unnamed.Encodings;
import unnamed.PushPrefs;
import unnamed.SystemStats;

public class Utils {
	public final static String SETTING_NEWS_COUNTRY_KEY = "news_country";
	public final static String SETTING_NEWS_MODULE_ID_KEY = "news_module_id";
	public final static String SETTING_LANGUAGE_KEY = "lang";
	public final static String SETTING_LOCATE_KEY = "locate";
	public final static String SETTING_NEWS_LAST_CHOICE_COUNTRY_KEY = "news_last_choice_country";
	public final static String SETTING_NEWS_LAST_CHOICE_LANGUAGE_KEY = "news_last_choice_lang";
	
	private static String SIM_MCC = "";
	private static String SIM_MNC = "";
	private static String MCC = "";
	private static String MNC = "";
	public static final String PREF_SDK_NAME = "content_sdk";
	
	/**
	 * Reads line by line as UTF-8 and appends "\n" after each line, so "a\r\nb" becomes "a\nb\n".
	 * The stream is closed in the finally block. A null stream or any read or close error yields
	 * "", because SRstring is only assigned after the loop completes.
	 */
	public static String convertStreamToString(InputStream is)  throws IOException  {
        String SRstring = "";
        if(is != null) {
        try {
            StringBuilder sb = new StringBuilder();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            } finally {
                is.close();
            }
            SRstring = sb.toString(); 
        } catch (Exception e) {  
        	e.printStackTrace();
        }}else{
        	return SRstring;
        }    
        return SRstring;
    }
	
	/**
	 * A missing or empty news_client_id comes back as "", never null.
	 */
	public static String getClientId(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		String ret = prefs.getString("news_client_id", null);
		if (TextUtils.isEmpty(ret)) {
			ret = "";
		}
		return ret;
	}
	
	/**
	 * Unlike the language and country getters, this can return null: the fallback default is null,
	 * and in that case nothing is copied.
	 */
	public static String getCountryAndLang(Context context) {
		String ret = PushPrefs.get(context, PREF_SDK_NAME, SETTING_LOCATE_KEY, "");
		if(TextUtils.isEmpty(ret)) {
			// fall back to the default shared preferences
			ret = PreferenceManager.getDefaultSharedPreferences(context).getString(SETTING_LOCATE_KEY, null);
			if(!TextUtils.isEmpty(ret)) {
				// copy the value into the SDK preferences
				setCountryAndLang(context, ret);
			}
		}
		return ret;
	}
	
	/**
	 * A value found in the fallback store is also recorded as the last chosen language.
	 */
	public static String getLang(Context context) {
		String ret = PushPrefs.get(context, PREF_SDK_NAME, SETTING_LANGUAGE_KEY, "");
		if(TextUtils.isEmpty(ret)) {
			// fall back to the default shared preferences
			ret = PreferenceManager.getDefaultSharedPreferences(context).getString(SETTING_LANGUAGE_KEY, "");
			if(!TextUtils.isEmpty(ret)) {
				// copy the value into the SDK preferences
				setLang(context, ret);
				setLastChoiceLang(context, ret);
			}
		}
		return ret;
	}
	
	public static String getLastChoiceCountry(Context context) {
		String ret = PushPrefs.get(context, PREF_SDK_NAME, SETTING_NEWS_LAST_CHOICE_COUNTRY_KEY, "");
		return ret;
	}
	
	public static String getLastChoiceLang(Context context) {
		String ret = PushPrefs.get(context, PREF_SDK_NAME, SETTING_NEWS_LAST_CHOICE_LANGUAGE_KEY, "");
		return ret;
	}
	
	/**
	 * Takes the first three characters of the network operator code, so "12345" gives "123". A
	 * code shorter than five characters gives "".
	 */
	public static String getMCC(Context context) {
		String ret = "";
		if(TextUtils.isEmpty(MCC)) {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = telephonyManager.getNetworkOperator();
			if(!TextUtils.isEmpty(operator) && operator.length() >= 5) {
				ret = operator.substring(0, 3);
			}
		} else {
			ret = MCC;
		}
		return ret;
	}

	/**
	 * The SIM country ISO is read once and then cached in default preferences. Later calls return
	 * the cached value, even "", until the key is cleared.
	 */
	public static String getMccCountryCode(Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String mccCountryCode = preferences.getString("mccCountryCode", null);
		if (mccCountryCode == null) {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			mccCountryCode = telephonyManager.getSimCountryIso();
			preferences.edit().putString("mccCountryCode", mccCountryCode)
					.apply();
		}
		return mccCountryCode;
	}
	
	/**
	 * Takes everything after the first three characters, so a six-character code yields a
	 * three-character MNC: "123456" gives "456".
	 */
	public static String getMNC(Context context) {
		String ret = "";
		if(TextUtils.isEmpty(MNC)) {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = telephonyManager.getNetworkOperator();
			if(!TextUtils.isEmpty(operator) && operator.length() >= 5) {
				ret = operator.substring(3);
			}
		} else {
			ret = MNC;
		}
		return ret;
	}

	/**
	 * Overwrites index 1 of the array SystemStats.read returns with -1, so that array needs at
	 * least two entries.
	 */
	public static long[] getMemoryInfo() {
		long[] mem = SystemStats.read();
		mem[1] = -1;
		return mem;
	}
	
	public static int getModuleId(Context context) {
		// Returns 1 when no module id has been stored.
		int ret = PushPrefs.get(context, PREF_SDK_NAME, SETTING_NEWS_MODULE_ID_KEY, 1);
		return ret;
	}
	
	public static String getNewsCountry(Context context) {
		String ret = PushPrefs.get(context, PREF_SDK_NAME, SETTING_NEWS_COUNTRY_KEY, "");
		if(TextUtils.isEmpty(ret)) {
			// fall back to the default shared preferences
			ret = PreferenceManager.getDefaultSharedPreferences(context).getString(SETTING_NEWS_COUNTRY_KEY, "");
			if(!TextUtils.isEmpty(ret)) {
				// copy the value into the SDK preferences
				setNewsCountry(context, ret);
			}
		}
		return ret;
	}
	
	/**
	 * Serializes the writer into an okio Buffer, then reads it back in 1024-byte chunks decoded
	 * with Encodings.UTF8. Returns null if writing or reading throws.
	 */
	public static String getParameters(BufferWriter bufferWriter) {
		try {
			Buffer buffer = new Buffer();
			bufferWriter.writeTo(buffer);
			BufferedInputStream bis = new BufferedInputStream(buffer.inputStream());
			StringBuffer sb = new StringBuffer();
			byte[] buf = new byte[1024];
			while(true) {
				int read = bis.read(buf);
				// read returns -1 at end of stream, and a 0 result also ends the loop.
				if(read > 0) {
					String str = new String(Arrays.copyOf(buf, read), Encodings.UTF8);
					sb.append(str);
				} else {
					break;
				}
			}
			bis.close();

			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same three-character split as getMCC, but from the SIM operator rather than the current
	 * network.
	 */
	public static String getSimMCC(Context context) {
		String ret = "";
		if(TextUtils.isEmpty(SIM_MCC)) {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = telephonyManager.getSimOperator();
			if(!TextUtils.isEmpty(operator) && operator.length() >= 5) {
				ret = operator.substring(0, 3);
			}
		} else {
			ret = SIM_MCC;
		}
		return ret;
	}
	
	/**
	 * Same split as getMNC, applied to the SIM operator code.
	 */
	public static String getSimMNC(Context context) {
		String ret = "";
		if(TextUtils.isEmpty(SIM_MNC)) {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = telephonyManager.getSimOperator();
			if(!TextUtils.isEmpty(operator) && operator.length() >= 5) {
				ret = operator.substring(3);
			}
		} else {
			ret = SIM_MNC;
		}
		return ret;
	}
	
	public static void setClientId(Context context, String clientId) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("news_client_id", clientId).apply();
	}
	
	/**
	 * Null is stored as "", which the getters treat as missing, so they fall back to the default
	 * preferences.
	 */
	public static void setCountryAndLang(Context context, String countryAndLang) {
		PushPrefs.put(context, PREF_SDK_NAME, Utils.SETTING_LOCATE_KEY, countryAndLang == null ? "" : countryAndLang);
	}
	
	public static void setLang(Context context, String lang) {
		PushPrefs.put(context, PREF_SDK_NAME, Utils.SETTING_LANGUAGE_KEY, lang == null ? "" : lang);
	}
	
	public static void setLastChoiceCountry(Context context, String lastChoiceCountry) {
		PushPrefs.put(context, PREF_SDK_NAME, Utils.SETTING_NEWS_LAST_CHOICE_COUNTRY_KEY, lastChoiceCountry == null ? "" : lastChoiceCountry);
	}
	
	public static void setLastChoiceLang(Context context, String lastChoiceLang) {
		PushPrefs.put(context, PREF_SDK_NAME, Utils.SETTING_NEWS_LAST_CHOICE_LANGUAGE_KEY, lastChoiceLang== null ? "" : lastChoiceLang);
	}
	
	/**
	 * Stored as an int; getModuleId reads it back with 1 as the default.
	 */
	public static void setModuleId(Context context, int moduleId) {
		PushPrefs.put(context, PREF_SDK_NAME, SETTING_NEWS_MODULE_ID_KEY, moduleId);
	}
	
	public static void setNewsCountry(Context context, String newsCountry) {
		PushPrefs.put(context, PREF_SDK_NAME, SETTING_NEWS_COUNTRY_KEY, newsCountry == null ? "" : newsCountry);
	}
}
