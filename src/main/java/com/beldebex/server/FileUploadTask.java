/*
 * Streams one file chunk as a fixed-length request body: the request supplies the chunk stream and
 * an open connection with its headers, each block written advances the chunk's progress, and
 * HttpResponse reads the reply. Content-Type defaults to application/octet-stream, and the
 * connection and chunk stream are closed whether the upload succeeds or fails.
 */
package com.beldebex.server;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Sends the file chunk of a request (one part of a multipart upload) as the raw body, reporting
 * each block written to the chunk's progress callback.
 */
public class FileUploadTask {

	private final HttpRequest mRequest;

	public FileUploadTask(HttpRequest request) {
		mRequest = request;
	}

	public HttpResponse uploadFile() throws IOException {
		FileChunkHttpEntity entity = mRequest.getFileChunkHttpEntity();
		FileChunkHttpEntity.ChunkInputStream in = entity.getChunkInputStream();
		// A chunk that cannot be opened fails before any connection is made.
		if (in == null) {
			throw new IOException("The file chunk could not be opened: part " + entity.getPartNumber());
		}
		Log.d(FileUploadTask.class.getName(), "Uploading part " + entity.getPartNumber() + " (" + in.bytesLeft
				+ " bytes, upload version " + mRequest.getUploadVersion() + ")");

		HttpURLConnection conn = null;
		try {
			conn = mRequest.openConnection();
			if (!mRequest.hasHeader("Content-Type")) {
				conn.setRequestProperty("Content-Type", "application/octet-stream");
			}
			conn.setDoOutput(true);
			// The declared length is the chunk's remaining bytes, so the body streams unbuffered
			// and must match exactly what the loop writes.
			conn.setFixedLengthStreamingMode(in.bytesLeft);
			OutputStream out = conn.getOutputStream();
			try {
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer, 0, buffer.length)) != -1) {
					out.write(buffer, 0, read);
					entity.updateProgress(read);
				}
			} finally {
				out.close();
			}
			return HttpResponse.read(conn);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			in.close();
		}
	}
}
