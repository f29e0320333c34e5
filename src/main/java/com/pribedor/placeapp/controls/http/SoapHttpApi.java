/*
 * Builds SOAP 1.1 envelopes for methods in the tempuri.org namespace, posts them over
 * HttpURLConnection and returns the answer as text. call writes the envelope and SOAPAction
 * header, then hands them to doHttpPost, which sends the body and reads the reply; getDomElement
 * turns that text into a DOM document for parsing.
 */
package com.pribedor.placeapp.controls.http;

import android.text.TextUtils;

import org.w3c.dom.Document;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * Posts SOAP 1.1 requests and parses their answers.
 */
public class SoapHttpApi {

	public static Document getDomElement(String xml) throws Exception {
		// The default factory is not namespace-aware, so elements are later found by their names
		// as written; malformed XML throws.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml)));
	}

	/**
	 * Posts the method in the tempuri.org namespace with its parameters (name, value, name, value...)
	 * and returns the response text.
	 */
	public String call(String url, String method, String... params) throws IOException {
		StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><")
				.append(method).append(" xmlns=\"http://tempuri.org/\">");
		// params must have an even count; an odd count throws ArrayIndexOutOfBoundsException at
		// the last name. Only the values are escaped, so names go in as written.
		for (int i = 0; i < params.length; i += 2) {
			body.append('<').append(params[i]).append('>').append(TextUtils.htmlEncode(params[i + 1]))
					.append("</").append(params[i]).append('>');
		}
		body.append("</").append(method).append("></soap:Body></soap:Envelope>");
		return doHttpPost(url, Collections.singletonMap("SOAPAction", "\"http://tempuri.org/" + method + "\""), body.toString());
	}

	/**
	 * Returns the response text. A status other than 200 throws.
	 */
	public String doHttpPost(String url, Map<String, String> headers, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// Waits at most 15 s to connect and 30 s for each read.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			// Set before the extra headers, so a Content-Type entry in headers replaces it.
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			for (Map.Entry<String, String> header : headers.entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			// Closing the stream ends the body before the response code is asked for.
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
			// Asking for the code sends the request; any status but 200 throws before the body is
			// read.
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status);
			}
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] chunk = new byte[8192];
				// Reads in 8 KB chunks until the end of the stream, then decodes the whole body as
				// UTF-8.
				for (int n; (n = in.read(chunk)) != -1; ) {
					buffer.write(chunk, 0, n);
				}
				return buffer.toString("UTF-8");
			}
		} finally {
			// Runs on success and on every exception, so the connection is always released.
			connection.disconnect();
		}
	}
}
