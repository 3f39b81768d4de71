package unnamed;

import android.view.View;

// Click listener for adult website blocker banner
public final class BannerHolder$1 implements View.OnClickListener
{
	// Callback for onClick event
	final OnUrlClick listener;

	public BannerHolder$1(OnUrlClick OnUrlClick)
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
