package unnamed;

import android.app.Activity;
import android.widget.ImageView;

// A holder class for Adult Website Blocker Banner view
public final class BannerHolder
{
	// The ImageView to be showed
	public static ImageView imageView;
	// The instance of current activity, the banner view attached to
	public static Activity activity;
}
