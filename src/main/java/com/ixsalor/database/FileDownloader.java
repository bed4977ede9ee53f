/*
 * Downloads a URL to a file, either in the caller's thread through static downloadFile or on its
 * own thread through start(). Bytes stream into savePath + ".tmp" under a file lock. The temp file
 * is renamed to the target only after a full HTTP 200 body has been copied.
 */
package com.ixsalor.database;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileLock;

public class FileDownloader extends Thread
{
	private String savePath = "";

	private String url = "";

	public FileDownloader(String url, String savePath)
	{
		this.url = url;
		this.savePath = savePath;
	}

	/**
	 * Returns false on a malformed URL, a non-200 status or any I/O error, and true once the body
	 * is copied and the rename is attempted.
	 */
	public final static boolean downloadFile(String url, String savePath)
	{
		File file = new File(savePath);
		File tempFile = new File(savePath + ".tmp");
		URL u = null;
		try
		{
			u = new URL(url);
		}
		catch (MalformedURLException e)
		{
			Log.i("Finals", "URL error");
			e.printStackTrace();
			return false;
		}
		HttpURLConnection urlConnection = null;
		FileOutputStream fos = null;
		FileLock fl = null;
		try
		{
			fos = new FileOutputStream(tempFile);
			fl = fos.getChannel().lock();
			urlConnection = (HttpURLConnection) u.openConnection();
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				InputStream is = urlConnection.getInputStream();
				byte[] bs = new byte[1024];
				int len;
				while ((len = is.read(bs)) != -1)
				{
					fos.write(bs, 0, len);
				}
				fl.release();
				fos.close();
				is.close();
				urlConnection.disconnect();
				tempFile.renameTo(file);
				// already released and closed above
				fl = null;
				fos = null;
			}
			else
			{
				return false;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			Log.i("Finals", "Url connection error");
			return false;
		}
		finally
		{
			if (null != fl)
			{
				try
				{
					fl.release();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (null != fos)
			{
				try
				{
					fos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				tempFile.delete();
			}
			if (null != urlConnection)
			{
				urlConnection.disconnect();
			}
		}
		return true;
	}

	/**
	 * Runs the download on this thread and discards the boolean result.
	 */
	public void run()
	{
		if (this.url != null)
		{
			downloadFile(this.url, savePath);
		}
	}
}
