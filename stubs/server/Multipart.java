// Stand-in for the app's HTTP API (see ApiServer): reads a multipart/form-data body as httpmime's
// MultipartEntity (BROWSER_COMPATIBLE) writes it: text parts in UTF-8, file parts with a filename.
package server;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

final class Multipart
{
	/** One part of the body: its name, the file name (null for a text part) and its bytes. */
	static final class Part
	{
		String name;

		String filename;

		byte[] data;

		String text()
		{
			try
			{
				return new String(data, "UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				throw new RuntimeException(e);
			}
		}
	}

	/** The boundary named in a Content-Type header, or null when it is not multipart. */
	static String boundary(String contentType)
	{
		if (contentType == null || !contentType.toLowerCase().startsWith("multipart/"))
			return null;
		for (String param : contentType.split(";"))
		{
			param = param.trim();
			if (param.toLowerCase().startsWith("boundary="))
			{
				String b = param.substring(9);
				if (b.startsWith("\"") && b.endsWith("\"") && b.length() > 1)
					b = b.substring(1, b.length() - 1);
				return b;
			}
		}
		return null;
	}

	/** Splits the body at the boundary lines; the parts by name, in order. */
	static Map<String, Part> parse(byte[] body, String boundary) throws UnsupportedEncodingException
	{
		Map<String, Part> parts = new LinkedHashMap<String, Part>();
		byte[] delimiter = ("--" + boundary).getBytes("ISO-8859-1");
		int at = indexOf(body, delimiter, 0);
		while (at >= 0)
		{
			int start = at + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break; // closing delimiter
			start = skipLine(body, start);
			int next = indexOf(body, delimiter, start);
			if (next < 0)
				break;
			int end = next;
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n')
				end -= 2;
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
			if (headerEnd >= 0 && headerEnd < end)
			{
				Part part = new Part();
				String headers = new String(body, start, headerEnd - start, "UTF-8");
				for (String line : headers.split("\r\n"))
				{
					if (line.toLowerCase().startsWith("content-disposition:"))
					{
						part.name = param(line, "name");
						part.filename = param(line, "filename");
					}
				}
				int dataStart = headerEnd + 4;
				part.data = new byte[Math.max(0, end - dataStart)];
				System.arraycopy(body, dataStart, part.data, 0, part.data.length);
				if (part.name != null)
					parts.put(part.name, part);
			}
			at = next;
		}
		return parts;
	}

	private static String param(String header, String key)
	{
		for (String p : header.split(";"))
		{
			p = p.trim();
			if (p.startsWith(key + "="))
			{
				String v = p.substring(key.length() + 1);
				if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1)
					v = v.substring(1, v.length() - 1);
				return v;
			}
		}
		return null;
	}

	private static int skipLine(byte[] b, int from)
	{
		for (int i = from; i < b.length - 1; i++)
			if (b[i] == '\r' && b[i + 1] == '\n')
				return i + 2;
		return b.length;
	}

	private static int indexOf(byte[] b, byte[] what, int from)
	{
		outer:
		for (int i = from; i <= b.length - what.length; i++)
		{
			for (int j = 0; j < what.length; j++)
				if (b[i + j] != what[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
