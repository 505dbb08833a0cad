/*
 * Wraps an entity with a gzip-compressed body, so getContent returns the inflated stream. The
 * length is reported as -1 (unknown) because the wrapped length counts compressed bytes.
 */
package com.quaratra.griffin;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

final class GzipHttpEntity extends HttpEntityWrapper
{
	public GzipHttpEntity(HttpEntity wrapped)
	{
		super(wrapped);
	}
	
	@Override
	public final InputStream getContent() throws IOException
	{
		final InputStream wrappedStream = wrappedEntity.getContent();
		
		return new GZIPInputStream(wrappedStream);
	}
	
	@Override
	public final long getContentLength()
	{
		return -1;
	}
}
