package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

// Class to download the banner zip
// The zip will be downloaded as app's internal storage private file
// 
// Should only be invoked in less interactive background threads like service or 
// work thread
public final class BannerDownloader
{
	// Define App's context
	private Context context;
	
	/**
	 * Constructor of BannerDownloader
	 * Store context passed in
	 * 
	 * @param context
	 */
	public BannerDownloader(Context context)
	{
		// Only this context is kept. AdultBannerManager passes the application context, so no
		// Activity is held.
		this.context = context;
	}
	
	/**
	 * Download zip from given URL and save it into app's internal storage.
	 * 
	 * @param downloadURL
	 * 		The URL of banner zip download link 
	 * @return
	 * 		If the file successfully downloaded
	 */
	public final boolean downloadBanner(String downloadURL)
	{
		// A null or empty URL fails before any client is created, so there is nothing to shut
		// down.
		if (TextUtils.isEmpty(downloadURL))
			return false;

		TimeoutHttpClient httpClient = new TimeoutHttpClient();
		// Two timeouts of 15000 and 20000 ms, that is 15 s and 20 s.
		httpClient.setTimeouts(15000, 20000);
		
		HttpGet httpGet = new HttpGet(downloadURL);
		
		try
		{
			HttpResponse httpResponse = httpClient.execute(httpGet);
			
			if (httpResponse == null)
				return false;
			
			StatusLine statusLine = httpResponse.getStatusLine();  
			
			if (statusLine == null)
				return false;
			
			int statusCode = statusLine.getStatusCode();  
			
			// Only 2xx codes count as success. Any other status returns false before
			// adt_banner.zip is opened.
			if (statusCode < 200 || statusCode >= 300)
				return false;
			
			HttpEntity entity = httpResponse.getEntity();  
			InputStream inputStream = entity.getContent();  
			byte[] bytes = this.readAllBytes(inputStream);
			
			// An empty body or a failed read is a failure, so adt_banner.zip is not opened or
			// written.
			if (bytes == null || bytes.length == 0)
			{
				inputStream.close();
				
				return false;
			}
			
			FileOutputStream fileOutputStream = null;
			
			// Save the banner zip file in app's private storage
			try
			{
				// Save the file in "MODE_PRIVATE" mode. The file should only be accessed
				// by this app
				fileOutputStream = context.openFileOutput("adt_banner.zip" , Context.MODE_PRIVATE);
				
				fileOutputStream.write(bytes);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				
				inputStream.close();
				
				return false;
			}
			finally
			{
				IoUtils.closeQuietly(fileOutputStream);
			}
			
			inputStream.close();
			
			entity.consumeContent();
			
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			
			return false;
		}
		finally
		{
			// Runs on every exit path, including the early returns, so the client is always shut
			// down.
			httpClient.shutdown();
		}
	}
	
	/**
	 * Read the InputStream provided and output it into a byte array.
	 * 
	 * @param inputStream
	 * 		The InputStream that will be read
	 * @return
	 * 		Byte array with all read data
	 */
	private static byte[] readAllBytes(InputStream inputStream)
	{
		// Stays null if reading throws, and downloadBanner treats that as a failed download.
		byte[] bytes = null;
		
		try
		{
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			
			while (true)
			{
				// Reads one byte per call. The whole body is held in memory before anything is
				// written to disk.
				int rez = inputStream.read();
				
				if (rez == -1)
					break;
				
				byteArrayOutputStream.write(rez);
			}
			
			bytes = byteArrayOutputStream.toByteArray();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return bytes;
	}
}
