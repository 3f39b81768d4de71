package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

// Class for constructing a list of Adult Website (domains)
public final class AdultWebsiteList 
{
	// The Instance of (Singleton)
	private static AdultWebsiteList instance = null;
	
	// The list of websites
	public List<String> websites;
	
	// Context of this class
	private Context appContext;
	
	/**
	 * Constructor of AdultWebsiteList.
	 * The Constructor will attempt to read the list from adult_websites.prop.
	 */
	private AdultWebsiteList(Context context)
	{
		// Starts as an empty list so a failed read leaves an empty list rather than null.
		this.websites = new ArrayList<String>();
		this.appContext = context;
		
		try
		{
			String content = 
					FileUtils.readFileText(this.appContext, "adult_websites.prop");
			
			this.websites = ListParser.parse(content);

		} catch (Exception e)
		{
			// Any read or parse error is swallowed, and the list keeps whatever value it had when
			// the error happened.
			return;
		}
	}
	
	/**
	 * Get current AdultWebsiteList Instance.
	 */
	public static synchronized AdultWebsiteList getInstance(Context context)
	{
        // The file is read only on the first call. Later changes to it are not seen in this
        // process.
        if (instance == null)
        	instance = new AdultWebsiteList(context.getApplicationContext());

        return instance;
	}
}
