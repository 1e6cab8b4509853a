/*
 * Upload progress reporting: writeTo wraps the connection stream in a counting filter. Every chunk
 * the wrapped entity writes is passed on and then added to a running total, which goes to the
 * listener.
 */
package com.drasalin.upload;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * Wraps an upload entity and reports, while it is written to the connection, how many bytes have
 * gone out so far.
 */
public class ProgressOutHttpEntity extends HttpEntityWrapper {

	private final ProgressListener listener;

	public ProgressOutHttpEntity(HttpEntity entity, ProgressListener listener) {
		super(entity);
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		// A new counter is made on each call, so writing the entity again starts the count from
		// zero.
		wrappedEntity.writeTo(new CountingOutputStream(outstream));
	}

	/**
	 * Counts the bytes passed on and tells the listener the running total after each write.
	 */
	private class CountingOutputStream extends FilterOutputStream {
		private long transferred;

		CountingOutputStream(OutputStream out) {
			super(out);
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// Bytes are counted only after the underlying write returns, so a write that throws is
			// never reported.
			out.write(b, off, len);
			transferred += len;
			listener.transferred(transferred);
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			transferred++;
			listener.transferred(transferred);
		}
	}

	public interface ProgressListener {
		/**
		 * Called on the uploading thread with the number of bytes written so far.
		 */
		void transferred(long progress);
	}
}
