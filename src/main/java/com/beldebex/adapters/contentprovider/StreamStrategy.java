/*
 * Serves content addressed by a Uri: reports its type, length and name, opens a file descriptor in
 * a given mode, and deletes it, with delete() guarded by canDelete().
 */
package com.beldebex.adapters.contentprovider;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

public interface StreamStrategy 
{
	String getType(Uri uri);
	long getLength(Uri uri);
	ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException;
	boolean canDelete(Uri uri);
	/**
	 * Only call if canDelete() returns true
	 */
	void delete(Uri uri);
	String getName(Uri uri);
}
