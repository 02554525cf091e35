/*
 * Presents one part of a file, the bytes from offset up to offset plus length, as an InputStream
 * for an upload, tagged with a part number. Progress reports for that part go through a callback
 * set by the caller. The stream opens the file and seeks to the offset when the entity is built.
 */
package com.beldebex.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class FileChunkHttpEntity {

	private File mFile;
	private long mOffset;
	private long mLength;
	private ChunkInputStream chunkInputStream;
	private ProgressCallback mCallback;
	private int partNumber;

	public FileChunkHttpEntity(File file, long offset, long chunkLength, int partNmuber) {
		super();
		this.mFile = file;
		this.mOffset = offset;
		this.mLength = chunkLength;
		partNumber = partNmuber;
		// The fields are assigned first because ChunkInputStream reads mFile, mOffset and mLength
		// during its construction. If opening fails, getChunkInputStream returns null.
		try {
			chunkInputStream = new ChunkInputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setProgressCallback(ProgressCallback callback) {
		mCallback = callback;
	}

	/**
	 * setProgressCallback must be called first, because a null callback throws here.
	 */
	public void updateProgress(int bytesRead) {
		mCallback.onBytesUploaded(bytesRead, partNumber);
	}

	public ChunkInputStream getChunkInputStream() {
		return chunkInputStream;
	}

	public int getPartNumber() {
		return partNumber;
	}

	public class ChunkInputStream extends InputStream {

		/**
		 * The chunk length must fit in an int, since the count of bytes left is held as an int.
		 */
		int bytesLeft = (int) mLength;
		byte[] buffer = new byte[4096];
		RandomAccessFile mRandomAccess;

		public ChunkInputStream() throws IOException {
			mRandomAccess = new RandomAccessFile(mFile, "r");
			mRandomAccess.seek(mOffset);
		}
		@Override
		public int read() throws IOException {
			if (bytesLeft <= 0) {
				return -1;
			}
			int b = mRandomAccess.read();
			if (b >= 0) {
				bytesLeft--;
			}
			return b;

		}

		@Override
		public int read(byte[] buf, int offset, int length) throws IOException {
			// Reads go through the 4096-byte buffer and never pass the end of the chunk. Example:
			// with 10000 bytes left and a request for 8192, 4096 are read; with 100 left, 100 are
			// read.
			int currentRead = Math.min(Math.min(bytesLeft, length), buffer.length);
			if (bytesLeft <= 0) {
				return -1;
			}
			int bytesRead = mRandomAccess.read(buffer, 0, currentRead);
			// If the file ends before the chunk does, the stream reports its end early.
			if (bytesRead < 0) {
				return -1;
			}

			System.arraycopy(buffer, 0, buf, offset, bytesRead);
			
			bytesLeft -= bytesRead;
			return bytesRead;
		}
		
		@Override
		public void close() throws IOException {
			// Closing the stream releases the underlying file handle.
			mRandomAccess.close();
			super.close();
		}

	}

	public interface ProgressCallback {
		void onBytesUploaded(int bytesUploaded, int partNumber);
	}


}
