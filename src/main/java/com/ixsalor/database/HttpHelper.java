/*
 * Makes blocking HTTP requests with the Apache HttpClient and parses the replies as JSON.
 * requestJson sends form parameters as a GET query or a POST body with 5-second timeouts, reads
 * the body in the given encoding and trims it from the first '{' to the last '}' before parsing.
 * postMultipart posts a multipart entity with 8-second timeouts. Both return null on failure, and
 * the stream, raw text and parsed object live in instance fields, so one instance should not serve
 * concurrent calls.
 */
package com.ixsalor.database;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpHelper
{
	InputStream inputStream = null;

	JSONObject json = null;

	JSONArray jsonArray = null;

	String result = "";

	/**
	 * method is compared with ==, so callers pass the literals "GET" or "POST"; any other value
	 * sends nothing and yields null.
	 */
	public JSONObject requestJson(String url, String method, List<NameValuePair> nameValuePairs, String encoding)
	{
		inputStream = null;
		json = null;
		if (method == "POST")
		{
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			HttpParams params = httpClient.getParams();
			int HTTP_TIMEOUT = 5000; // milliseconds
			try
			{
				params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
									HTTP_TIMEOUT);
				params.setParameter(CoreConnectionPNames.SO_TIMEOUT,
									HTTP_TIMEOUT);
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				int status = httpResponse.getStatusLine().getStatusCode();
				// A non-200 status leaves inputStream null, so building the reader below throws
				// and null is returned.
				if (status == HttpStatus.SC_OK)
				{
					HttpEntity httpEntity = httpResponse.getEntity();
					inputStream = httpEntity.getContent();
				}
			}
			catch (SocketTimeoutException ste)
			{
				Log.e("timeout", "timeout");
			}
			catch (Exception e)
			{
				Log.e("Exception", e.toString());
			}
		}
		else if (method == "GET")
		{
			DefaultHttpClient httpClient = new DefaultHttpClient();
			String query = URLEncodedUtils.format(nameValuePairs, encoding);
			// The query is added after a fresh "?", so url must not already carry a query string.
			url += "?" + query;
			HttpGet httpGet = new HttpGet(url);
			HttpParams params = httpClient.getParams();
			int HTTP_TIMEOUT = 5000; // milliseconds
			params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
								HTTP_TIMEOUT);
			params.setParameter(CoreConnectionPNames.SO_TIMEOUT, HTTP_TIMEOUT);
			try
			{
				HttpResponse httpResponse = httpClient.execute(httpGet);
				int status = httpResponse.getStatusLine().getStatusCode();
				if (status == HttpStatus.SC_OK)
				{
					HttpEntity httpEntity = httpResponse.getEntity();
					inputStream = httpEntity.getContent();
				}
			}
			catch (SocketTimeoutException ste)
			{
				Log.e("Exception", "timeout");
			}
			catch (Exception e)
			{
				Log.e("Exception", e.toString());
			}
		}

		BufferedReader reader;
		try
		{
			reader = new BufferedReader(new InputStreamReader(inputStream, encoding));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null)
			{
				sb.append(line + "\n");
			}
			inputStream.close();
			result = sb.toString();
			// Strips any wrapper around the object, e.g. "cb({\"a\":1});" becomes "{\"a\":1}". A
			// reply with no braces makes substring throw, and null is returned.
			int left = result.indexOf("{");
			int right = result.lastIndexOf("}");
			result = result.substring(left, right + 1);
			json = new JSONObject(result);
		}
		catch (Exception e)
		{
			Log.e("Exception", e.toString());
		}
		return json;
	}
	
	/**
	 * Anything but "POST" returns null at once. The status code is not checked, so any body that
	 * parses as JSON is returned, and the client is shut down in every case.
	 */
	public JSONObject postMultipart(String url,String method,MultipartEntity multipartEntity)
	{
		json = null;
		if(method.equals("POST"))
		{
			DefaultHttpClient httpClient = new DefaultHttpClient();
			int timeout = 8000;
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);
			
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(multipartEntity);
			try
			{
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity entity = response.getEntity();
				inputStream = entity.getContent();
					
				if(inputStream!=null){					
					BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,"utf-8"),8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while((line=reader.readLine())!=null)
					{
						sb.append(line + "\n");
					}
					inputStream.close();
					result = sb.toString();
					json = new JSONObject(result);
				}					
			}
			catch (Exception e)
			{
				Log.e("Exception", e.toString());
			}
			finally
			{
				httpClient.getConnectionManager().shutdown();
			}
		}
		return json;
	}
}
