package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

// A holder class for Adult Website Blocker Banner view
public final class BannerHolder
{
	// The ImageView to be showed
	public static ImageView imageView;
	// The instance of current activity, the banner view attached to
	public static Activity activity;

	// Click listener for adult website blocker banner
	public static final class DownloadClickListener implements View.OnClickListener
	{
		// Callback for onClick event
		final OnUrlClick listener;

		public DownloadClickListener(OnUrlClick OnUrlClick)
		{
			listener = OnUrlClick;
		}

		public final void onClick(View view)
		{
			// Open the configured product URL
			if (listener != null)
			{
				// The URL comes from the "product_url" config key. The event is logged only when a
				// listener exists.
				listener.onUrlClick(AdultBannerConfig.getInstance(BannerHolder.activity).get("product_url"));
				Analytics.logSimpleEvent("go_to_download");
			}
		}
	}
}
