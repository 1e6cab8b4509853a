/*
 * Builds a DELETE request that can carry an entity, by reporting DELETE as the method of an
 * entity-enclosing request.
 */
package com.drasalin.http;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * A DELETE that carries an entity. HttpDelete cannot, and Http.invokeDelete sends the same
 * form-encoded body as PUT.
 */
public class HttpDeleteWithBody extends HttpEntityEnclosingRequestBase {

	public HttpDeleteWithBody(String url) {
		super();
		// URI.create throws IllegalArgumentException on a malformed url.
		setURI(URI.create(url));
	}

	@Override
	public String getMethod() {
		return "DELETE";
	}
}
