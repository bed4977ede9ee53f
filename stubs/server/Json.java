// Stand-in for the app's HTTP API (see ApiServer): a tiny JSON reader for data.json and writer for the answers.
package server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json
{
	private final String text;

	private int pos;

	private Json(String text)
	{
		this.text = text;
	}

	/** Reads a JSON text into Map (keys in order), List, String, Long, Double, Boolean or null. */
	static Object parse(String text)
	{
		Json reader = new Json(text);
		Object value = reader.value();
		reader.skipSpace();
		if (reader.pos != text.length())
			throw reader.error("end of text expected");
		return value;
	}

	private Object value()
	{
		skipSpace();
		if (pos >= text.length())
			throw error("value expected");
		char c = text.charAt(pos);
		if (c == '{')
			return object();
		if (c == '[')
			return array();
		if (c == '"')
			return string();
		if (text.startsWith("true", pos))
		{
			pos += 4;
			return Boolean.TRUE;
		}
		if (text.startsWith("false", pos))
		{
			pos += 5;
			return Boolean.FALSE;
		}
		if (text.startsWith("null", pos))
		{
			pos += 4;
			return null;
		}
		return number();
	}

	private Map<String, Object> object()
	{
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		pos++;
		skipSpace();
		if (peek() == '}')
		{
			pos++;
			return map;
		}
		while (true)
		{
			skipSpace();
			if (peek() != '"')
				throw error("name expected");
			String name = string();
			skipSpace();
			expect(':');
			map.put(name, value());
			skipSpace();
			if (peek() == ',')
			{
				pos++;
				continue;
			}
			expect('}');
			return map;
		}
	}

	private List<Object> array()
	{
		List<Object> list = new ArrayList<Object>();
		pos++;
		skipSpace();
		if (peek() == ']')
		{
			pos++;
			return list;
		}
		while (true)
		{
			list.add(value());
			skipSpace();
			if (peek() == ',')
			{
				pos++;
				continue;
			}
			expect(']');
			return list;
		}
	}

	private String string()
	{
		StringBuilder sb = new StringBuilder();
		pos++;
		while (true)
		{
			if (pos >= text.length())
				throw error("unterminated string");
			char c = text.charAt(pos++);
			if (c == '"')
				return sb.toString();
			if (c != '\\')
			{
				sb.append(c);
				continue;
			}
			char e = text.charAt(pos++);
			switch (e)
			{
			case 'n': sb.append('\n'); break;
			case 't': sb.append('\t'); break;
			case 'r': sb.append('\r'); break;
			case 'b': sb.append('\b'); break;
			case 'f': sb.append('\f'); break;
			case 'u':
				sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
				pos += 4;
				break;
			default: sb.append(e);
			}
		}
	}

	private Object number()
	{
		int start = pos;
		while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0)
			pos++;
		String n = text.substring(start, pos);
		if (n.length() == 0)
			throw error("unexpected character");
		if (n.indexOf('.') >= 0 || n.indexOf('e') >= 0 || n.indexOf('E') >= 0)
			return Double.valueOf(n);
		return Long.valueOf(n);
	}

	private void skipSpace()
	{
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
			pos++;
	}

	private char peek()
	{
		return pos < text.length() ? text.charAt(pos) : 0;
	}

	private void expect(char c)
	{
		if (peek() != c)
			throw error("'" + c + "' expected");
		pos++;
	}

	private IllegalArgumentException error(String what)
	{
		return new IllegalArgumentException("JSON: " + what + " at " + pos);
	}

	/** Writes Map, List, String, Number, Boolean or null as JSON text. */
	static String write(Object value)
	{
		StringBuilder sb = new StringBuilder();
		write(value, sb);
		return sb.toString();
	}

	private static void write(Object value, StringBuilder sb)
	{
		if (value == null)
			sb.append("null");
		else if (value instanceof String)
			quote((String) value, sb);
		else if (value instanceof Number || value instanceof Boolean)
			sb.append(value.toString());
		else if (value instanceof Map)
		{
			sb.append('{');
			Iterator<?> it = ((Map<?, ?>) value).entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry<?, ?> e = (Map.Entry<?, ?>) it.next();
				quote(String.valueOf(e.getKey()), sb);
				sb.append(':');
				write(e.getValue(), sb);
				if (it.hasNext())
					sb.append(',');
			}
			sb.append('}');
		}
		else if (value instanceof List)
		{
			sb.append('[');
			List<?> list = (List<?>) value;
			for (int i = 0; i < list.size(); i++)
			{
				if (i > 0)
					sb.append(',');
				write(list.get(i), sb);
			}
			sb.append(']');
		}
		else
			quote(value.toString(), sb);
	}

	private static void quote(String s, StringBuilder sb)
	{
		sb.append('"');
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20)
					sb.append(String.format("\\u%04x", (int) c));
				else
					sb.append(c);
			}
		}
		sb.append('"');
	}
}
