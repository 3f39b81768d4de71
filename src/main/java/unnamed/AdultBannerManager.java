package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

// Manager class for fetching and etc. operations related to banners
// used by Adult Website Blocker
public final class AdultBannerManager 
{
	// TAG of this class
	private final String tag = "AWSFileManager";
	
	// Banner manager instance (singleton)
	private static AdultBannerManager instance = null;
	
	// Application Context
	public Context appContext;
	
	// The configuration for Adult Website Bannder
	AdultBannerConfig config;
	
	// Downloader to download the banner zip
	BannerDownloader downloader;
	
	// Base path of app's internal storage
	String baseDir;
	
	/**
	 * Initializer of AdultBannerManager
	 * 
	 * @param context
	 * 		The Context running this Class
	 */
	private AdultBannerManager(Context context)
	{
		// Keeps the application context so the singleton does not hold an Activity.
		appContext = context.getApplicationContext();
		
		config = AdultBannerConfig.getInstance(context);
		
		downloader = new BannerDownloader(context);
		
		// Ends with a separator so names like "adt_banner" can be appended directly.
		baseDir = appContext.getFilesDir() + File.separator;
	}
	

	/**
	 * Get the singleton instance of AdultBannerManager.
	 * 
	 * @param context
	 * 		The Context running this Class
	 */
	public static synchronized AdultBannerManager getInstance(Context context)
	{
        // Only the first caller's context is used. Contexts passed on later calls are ignored.
        if (instance == null)
        	instance = new AdultBannerManager(context.getApplicationContext());

        return instance;
	}
	

	/**
	 * Check if the internal storage has banner folder
	 */
	public final boolean hasBanner()
	{
		try
		{
			File root_dir = new File(this.baseDir+"adt_banner");
			
			// Only checks that the path exists. It may be a file or an empty folder.
			boolean exists = root_dir.exists();
			
			return exists;
		} 
		catch (Exception e)
		{
			return false;
		}
	}
	
	/**
	 * Recursive delete files.
	 * 
	 * @param file
	 * 		The file object, if it is a folder, delete all child
	 */
	public final void deleteRecursive(File file) 
	{
		try
		{
			if (file == null)
				return;
			
			if(file.exists())
			{
				if(file.isFile())
				{
					file.delete();
				}
				else if(file.isDirectory())
				{
					// listFiles returns null on an I/O error. The folder is then deleted as if it
					// were empty.
					File childFiles[] = file.listFiles();

					if ( childFiles == null || childFiles.length == 0)
					{
						file.delete();
					}
					else
					{
						for ( File childFile : childFiles )
						{
							this.deleteRecursive(childFile);
						}

						file.delete();
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Unzip the file to the folder.
	 * 
	 * @param zipFileString
	 * 		Zip file path
	 * @param outPath
	 * 		Destination path.
	 */
	public static void unzip(String zipFileString, String outPath)
	{
		// Any IOException ends extraction early and is only logged. Entries already written stay
		// on disk.
		try 
		{
			ZipFile zipFile = new ZipFile(zipFileString);
			
			Enumeration<? extends ZipEntry> entries = zipFile.entries();

			while (entries.hasMoreElements()) 
			{
				ZipEntry entry = (ZipEntry) entries.nextElement();
				String zipEntryName = entry.getName();
				zipEntryName = outPath + File.separator + zipEntryName;

				// Skip entries that would be written outside the destination folder
				if (!new File(zipEntryName).getCanonicalPath().startsWith(new File(outPath).getCanonicalPath() + File.separator))
				{
					continue;
				}

				if (entry.isDirectory()) 
				{
					File unzipFile = new File(zipEntryName);

					if (!unzipFile.exists())
					{
						unzipFile.mkdirs();
					}

					continue;
				}

				// Parent folders are made here because a zip may list files without their folder
				// entries. For example, outPath "/x" and entry "a/b.png" give the parent "/x/a".
				String curFileName = zipEntryName.substring(0,zipEntryName.lastIndexOf("/"));
				
				File curFile = new File(curFileName);
				
				if (!curFile.exists()) 
				{
					curFile.mkdirs();
				}

				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(zipEntryName));

				BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(entry));

				// Copies in 1 KB chunks. Only the readCount bytes from each call are written.
				byte[] readContent = new byte[1024];
				int readCount = bis.read(readContent);

				while (readCount != -1) 
				{
					bos.write(readContent, 0, readCount);
					readCount = bis.read(readContent);
				}

				bos.close();
			}
			
			zipFile.close();
		} 
		catch(IOException ioe) 
		{
			Log.d("AWSFileManager", "unZipFolder: failed to unzip file");
		}
	}
	
	/**
	 * Get the path to a random banner file.
	 * 
	 * @return
	 * 		The path of the banner file
	 */
	public final String getRandomBannerPath()
	{
		try
		{
			File root_dir = new File(this.baseDir + "adt_banner");
			
			if (!root_dir.exists())
			{
				return null;
			}

			// If adt_banner is a plain file, its own name is appended, giving baseDir +
			// "adt_banner/adt_banner".
			if ( !root_dir.isDirectory() )
			{
				String full_path = this.baseDir + "adt_banner";
				full_path += File.separator;
				full_path += root_dir.getName();
				
				return full_path;
			}

			File[] inner_files = root_dir.listFiles();

			if(inner_files == null || inner_files.length == 0)
			{
				return null;
			}

			Random random_counter = new Random();
			
			// The index runs from 0 to length-1; with 3 entries it is 0, 1 or 2. Subfolders can be
			// picked too.
			int target = random_counter.nextInt(inner_files.length);
			int current = 0;

			for ( File inner_file : inner_files )
			{
				if (current == target)
				{
					String full_path = this.baseDir + "adt_banner";
					full_path += File.separator;
					full_path += inner_file.getName();
					
					return full_path;
				}

				current += 1;
			}
		}
		catch (Exception e)
		{
			return null;
		}
		
		// Reached only if the loop ends without a match, which cannot happen while target is below
		// the array length.
		return null;
	}
	
	/**
	 * Check if a URL contains any from the Adult Website List. Empty entries
	 * of the list are ignored
	 * 
	 * @param url
	 * 		The url to be checked
	 * @return
	 * 		If the URL contains any Adult Website
	 */
	public final boolean containsAdultWebsite(String url)
	{
		try
		{
			// Construct the Adult Website List
			AdultWebsiteList adultWebsiteList = AdultWebsiteList.getInstance(this.appContext);
			
			if (url == null || adultWebsiteList.websites == null)
			{
				return false;
			}
			
			for (int i = 0, size = adultWebsiteList.websites.size(); i < size; i++)
			{
				String website = adultWebsiteList.websites.get(i);
				
				// Empty entries are skipped because contains("") is true for every URL.
				if (url.contains(website) && website.length() != 0)
				{
					return true;
				}
			}
		} 
		catch (Exception e)
		{
			// Any failure while loading or scanning the list counts as no match.
			return false;
		}

		return false;
	}

	// Runnable to download the banner zip file or update it
	public static final class BannerDownloadTask implements Runnable
	{
		final AdultBannerManager manager;

		public BannerDownloadTask(AdultBannerManager adultbannermanager)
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
}
