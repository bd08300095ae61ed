// Stand-in for the SOAP client library (not served here): POSTs the envelope to the service URL
// (SOAP 1.1: text/xml and a SOAPAction header) and reads the answer into the envelope.
package org.ksoap2.transport;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/** sends the given headers (e.g. Cookie) and returns the answer's headers */
	public List call(String soapAction, SoapSerializationEnvelope envelope, List headers) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setRequestProperty("SOAPAction", soapAction);
			if (headers != null)
				for (Object header : headers)
					connection.setRequestProperty(((HeaderProperty) header).getKey(), ((HeaderProperty) header).getValue());
			OutputStream out = connection.getOutputStream();
			out.write(envelope.write().getBytes("UTF-8"));
			out.close();

			List<HeaderProperty> received = new ArrayList<HeaderProperty>();
			for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet())
				for (String value : field.getValue())
					received.add(new HeaderProperty(usualCase(field.getKey()), value));
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			envelope.parse(in);
			in.close();
			return received;
		} finally {
			connection.disconnect();
		}
	}

	// header names are case-insensitive; give them in their usual form (set-cookie -> Set-Cookie)
	private static String usualCase(String name) {
		if (name == null)
			return null;
		char[] chars = name.toCharArray();
		for (int i = 0; i < chars.length; i++)
			if (i == 0 || chars[i - 1] == '-')
				chars[i] = Character.toUpperCase(chars[i]);
		return new String(chars);
	}
}
