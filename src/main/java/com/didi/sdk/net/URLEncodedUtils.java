/*
 * Serializes a list of name/value pairs into a form-encoded string, URL-encoding each name and
 * value with the given charset, or with ISO-8859-1 when the charset is null.
 */
package com.didi.sdk.net;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

class URLEncodedUtils {

	public static final String DEFAULT_CONTENT_CHARSET = "ISO-8859-1";
	private static final String NAME_VALUE_SEPARATOR = "=";
	private static final String PARAMETER_SEPARATOR = "&";
	
	public URLEncodedUtils() {
	}
	
	private static String decode(String content, final String charset) {
		try {
			return URLDecoder.decode(content,
					charset != null ? charset : DEFAULT_CONTENT_CHARSET);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * An unsupported charset name surfaces as an unchecked IllegalArgumentException rather than
	 * the checked exception.
	 */
	private static String encode(String content, final String charset) {
		try {
			return URLEncoder.encode(content, charset != null ? charset : DEFAULT_CONTENT_CHARSET);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static String format(final List<NameValuePair> parameters, 
	        final String charset) {
	    final StringBuilder result = new StringBuilder();
	    for (final NameValuePair parameter : parameters) {
	        final String encodedName = encode(parameter.getName(), charset);
	        final String value = parameter.getValue();
	        // A null value still emits the name and the equals sign, so [(a, "b c"), (d, null)]
	        // becomes a=b+c&d=.
	        final String encodedValue = value != null ? encode(value, charset) : "";
	        // The ampersand goes before every pair except the first, so an empty list yields an
	        // empty result.
	        if (result.length() > 0) {
	            result.append(PARAMETER_SEPARATOR);
	        }
	        result.append(encodedName);
	        result.append(NAME_VALUE_SEPARATOR);
	        result.append(encodedValue);
	    }
	    return result.toString();
	}
}
