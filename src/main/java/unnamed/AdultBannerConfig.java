package unnamed;

import android.content.Context;

// The configuration file for Adult Website Banner
public final class AdultBannerConfig extends PropConfig
{
	// Instance of Adult Banner Config
	private static AdultBannerConfig instance = null;

	/**
	 * Constructor of Adult Banner Config
	 * 
	 * @param context
	 * 		The Context that run this class
	 * @param file_name
	 * 		Name of the config file
	 */
	private AdultBannerConfig(Context context, String file_name)
	{
		super(context, file_name);
	}

	/**
	 * Get the instance of Adult Banner Config.
	 * 
	 * @param context
	 * 		The Context that run this class
	 */
	public static synchronized AdultBannerConfig getInstance(
			Context context)
	{
        // The first call fixes the file name "adult_websites_banner.prop". The application context
        // is stored rather than the caller's, so no Activity is retained.
        if (instance == null)
        	instance = new AdultBannerConfig(
        	        context.getApplicationContext(),
        	        "adult_websites_banner.prop");

        return instance;
	}
}
