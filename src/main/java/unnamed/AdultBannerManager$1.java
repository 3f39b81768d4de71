package unnamed;

import java.io.File;

// Runnable to download the banner zip file or update it
public final class AdultBannerManager$1 implements Runnable
{
	final AdultBannerManager manager;

	public AdultBannerManager$1(AdultBannerManager adultbannermanager)
	{
		manager = adultbannermanager;
	}

	public final void run()
	{
		// The old banner folder is cleared first, so a failed download leaves no banner at all.
		File file = new File((new StringBuilder()).append(manager.baseDir).append("adt_banner").toString());
		if(file.exists())
			manager.deleteRecursive(file);
		boolean flag = manager.downloader.downloadBanner(manager.config.get("adult_websites_banner"));
		if(flag)
		{
			// Extracts only after a successful download, then deletes the zip so only the folder
			// remains.
			AdultBannerManager.unzip((new StringBuilder()).append(manager.baseDir).append("adt_banner.zip").toString(), (new StringBuilder()).append(manager.baseDir).append("adt_banner").toString());
			File file1 = new File((new StringBuilder()).append(manager.baseDir).append("adt_banner.zip").toString());
			manager.deleteRecursive(file1);
		}
	}
}
