/*
 * Wraps a cursor to expose a caller-given list of columns in a caller-given order. Each column is
 * served either by the wrapped cursor, through an index map built by name, or by a supplied
 * DataSource when its name is listed in the overlay projection. Lookups by name go through the new
 * projection, so column indexes refer to it rather than to the wrapped cursor, while row movement
 * is left to the wrapper.
 */
package com.beldebex.adapters;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.Hashtable;

public class OverlayCursor extends CursorWrapper {
	/**
	 * Maps each projection index to the source that answers reads for that column.
	 */
	private Hashtable<Integer, DataSource> mColumnMap = new Hashtable<Integer, DataSource>();

	private Cursor mWrappedCursor;
	private String[] mProjection;
	private DataSource mDataSource;
	private CursorDataSource mCursorDataSource;
	/**
	 * Maps each projection index to the wrapped cursor's index for the same name, or -1 when the
	 * wrapped cursor lacks it; with projection {"_id","title"} over columns {"title","_id","size"}
	 * it holds {1,0}.
	 */
	private int[] mOverToReal;

	/**
	 * Defaults answer zero, null or false, so a subclass overrides only the types its columns
	 * need.
	 */
	public static abstract class DataSource {
		public double getDouble(OverlayCursor overlay, int column) {
			return 0.0;
		}
		public float getFloat(OverlayCursor overlay, int column) {
			return 0.0f;
		}
		public int getInt(OverlayCursor overlay, int column) {
			return 0;
		}
		public long getLong(OverlayCursor overlay, int column) {
			return 0;
		}
		public short getShort(OverlayCursor overlay, int column) {
			return 0;
		}
		public String getString(OverlayCursor overlay, int column) {
			return null;
		}
		public boolean isNull(OverlayCursor overlay, int column) {
			return false;
		}
		public byte[] getBlob(OverlayCursor overlayCursor, int column) {
			return null;
		}
	}

	/**
	 * A name listed in the overlay projection goes to the given source even when the wrapped
	 * cursor also has it.
	 */
	public OverlayCursor(Cursor cursor, String[] projection, DataSource ds, String[] overlayProjection) {
		super(cursor);
		mWrappedCursor = cursor;
		mProjection = projection;
		mDataSource = ds;
		mOverToReal = new int[projection.length];
		mCursorDataSource = new CursorDataSource();
		for (int i = 0; i < projection.length; i++) {
			DataSource datasource = mCursorDataSource;

			if (find(overlayProjection, projection[i]) != -1) {
				datasource = ds;
			}

			mOverToReal[i] = find(cursor.getColumnNames(), projection[i]);
			mColumnMap.put(i, datasource);
		}
	}

	/**
	 * Returns the index of the first exact, case-sensitive match, or -1 when there is none.
	 */
	private int find(String[] list, String value) {
		int i;
		int retval = -1;

		for (i = 0; i < list.length; i++) {
			if (list[i].equals(value)) {
				retval = i;
				break;
			}
		}
		return retval;
	}

	/**
	 * Reads the wrapped cursor directly by name, bypassing the overlay, so a source can see the
	 * real value behind a column it overrides.
	 */
	public String getSuperString(String columnName) {
		return mWrappedCursor.getString(mWrappedCursor.getColumnIndex(columnName));
	}

	@Override
	public int getColumnCount() {
		return mProjection.length;
	}

	@Override
	public int getColumnIndex(String columnName) {
		return find(mProjection, columnName);
	}

	@Override
	public int getColumnIndexOrThrow(String columnName)
			throws IllegalArgumentException {
		int retval = getColumnIndex(columnName);
		if (retval < 0)
			throw new IllegalArgumentException("no column with name: " + columnName);
		return retval;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return mProjection[columnIndex];
	}

	@Override
	public String[] getColumnNames() {
		return mProjection;
	}

	@Override
	public double getDouble(int column) {
		return mColumnMap.get(column).getDouble(this, column);
	}

	@Override
	public float getFloat(int column) {
		return mColumnMap.get(column).getFloat(this, column);
	}

	@Override
	public int getInt(int column) {
		return mColumnMap.get(column).getInt(this, column);
	}

	@Override
	public long getLong(int column) {
		return mColumnMap.get(column).getLong(this, column);
	}

	@Override
	public short getShort(int column) {
		return mColumnMap.get(column).getShort(this, column);
	}

	@Override
	public String getString(int column) {
		return mColumnMap.get(column).getString(this, column);
	}

	/**
	 * A column index outside the projection has no source, and it is reported as null instead of
	 * being looked up.
	 */
	@Override
	public boolean isNull(int column) {
		DataSource ds = mColumnMap.get(column);
		return ds != null ? ds.isNull(this, column) : true;
	}

	@Override
	public byte[] getBlob(int column) {
		return mColumnMap.get(column).getBlob(this, column);
	}

	/**
	 * Passes each read to the wrapped cursor after turning the projection index into its real
	 * index.
	 */
	private class CursorDataSource extends DataSource {
		@Override
		public double getDouble(OverlayCursor overlay, int column) {
			return mWrappedCursor.getDouble(mOverToReal[column]);
		}
		@Override
		public float getFloat(OverlayCursor overlay, int column) {
			return mWrappedCursor.getFloat(mOverToReal[column]);
		}
		@Override
		public int getInt(OverlayCursor overlay, int column) {
			return mWrappedCursor.getInt(mOverToReal[column]);
		}
		@Override
		public long getLong(OverlayCursor overlay, int column) {
			return mWrappedCursor.getLong(mOverToReal[column]);
		}
		@Override
		public short getShort(OverlayCursor overlay, int column) {
			return mWrappedCursor.getShort(mOverToReal[column]);
		}
		@Override
		public String getString(OverlayCursor overlay, int column) {
			return mWrappedCursor.getString(mOverToReal[column]);
		}
		@Override
		public boolean isNull(OverlayCursor overlay, int column) {
			return mWrappedCursor.isNull(mOverToReal[column]);
		}
		@Override
		public byte[] getBlob(OverlayCursor overlayCursor, int column) {
			return mWrappedCursor.getBlob(mOverToReal[column]);
		}
	}
}
