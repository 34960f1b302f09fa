/*
 * Serves files packaged in the app's assets through content URIs, treating the URI path without
 * its leading slash as the asset name. The AssetManager is taken once in onCreate and shared by
 * openAssetFile, openTypedAssetFile and query, which each open the named asset themselves. query
 * returns a one-row cursor describing the asset, while insert, update and delete change nothing.
 */
package com.stock.car.racing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider 
{
	/**
	 * Builds the error text from a string resource with the URI filled in, through the application
	 * singleton.
	 */
	private static String unableToOpenMessage(final Uri uri)
	{
		return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}
	
	/**
	 * Set in onCreate; the open and query methods rely on it being non-null.
	 */
	private AssetManager assets = null;

	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) 
	{
		return 0;
	}

	@Override
	public String getType(final Uri uri) 
	{
		// Every URI is reported as JPEG, whatever the asset actually holds.
		return "image/jpeg";
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) 
	{
		return null;
	}

	@Override
	public boolean onCreate() 
	{
		assets = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException
	{
		// Drops the leading slash, so "/images/a.jpg" becomes the asset name "images/a.jpg".
		final String path = uri.getPath().substring(1);
		if (path != null)
		{
			try 
			{
				// Any IOException from openFd is swallowed and ends in the FileNotFoundException
				// below.
				return assets.openFd(path);
			}
			catch (IOException e) {}
		}
		
		throw new FileNotFoundException(unableToOpenMessage(uri));
	}
	
	@Override
	public ParcelFileDescriptor openFile(final Uri uri, final String mode)
	{
		return null;
	}
	
	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException 
	{
		// Resolves the asset the same way as openAssetFile; the MIME filter and options are
		// ignored.
		final String path = uri.getPath().substring(1);
		if (path != null)
			try
			{
				return assets.openFd(path);
			}
			catch (IOException e) {}
		throw new FileNotFoundException(unableToOpenMessage(uri));
	}


	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) 
	{
		final String path = uri.getPath().substring(1);
		// Stays 0 when the asset cannot be opened, and a zero-length asset is treated the same
		// way.
		long size = 0;
		if (path != null)
			try
			{
				final AssetFileDescriptor afd = assets.openFd(path);
				if (afd != null)
					try
					{
						size = afd.getLength();
					}
					finally
					{
						try
						{
							// The descriptor is only needed for its length, so it is closed at
							// once and a close failure is ignored.
							afd.close();
						}
						catch (IOException e) {}
					}
			}
			catch (IOException e) {}
		
		// The size column is only reported when the asset length is known
		String[] availableColumns;
		if (size == 0)
		{
			availableColumns = new String[] {OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.Images.Media.DATA};
		}
		else
		{
			availableColumns = new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.Images.Media.DATA};
		}
		final MatrixCursor cursor = new MatrixCursor(availableColumns);
		Object[] availableData;
		// Values must line up with the columns chosen above, e.g. a 1234-byte asset gives {name,
		// 1234, "image/jpeg", name}.
		if (size == 0)
			availableData = new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()};
		else
			availableData = new Object[] {uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()};
		cursor.addRow(availableData);
		return cursor;		
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) 
	{
		return 0;
	}

}
