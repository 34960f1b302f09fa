/*
 * Checks, through the app's ContentResolver, that content URIs under the assets authority serve
 * bundled files. A query row must give the file's name, its byte size and the JPEG MIME type,
 * getType must give the same type, and the opened stream must match the asset read directly. A
 * path with no asset must fail with FileNotFoundException, whose message is unable_to_open_file
 * formatted with the URI.
 */
package com.stock.car.racing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest
{
	private static final String BASE = "content://com.stock.car.racing.assets/";

	@Test
	public void servesBundledAssetsByContentUri() throws Exception
	{
		final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		final Uri photo = Uri.parse(BASE + "Gallery161683/gallery_0/photo_2.jpg");
		// photo(1) reads photo_2.jpg, because GalleryTest numbers photos from zero.
		final byte[] bytes = GalleryTest.photo(1);

		final Cursor cursor = resolver.query(photo, null, null, null, null);
		cursor.moveToFirst();
		assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
		assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
		assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
		assertEquals("image/jpeg", resolver.getType(photo));

		assertArrayEquals(bytes, GalleryTest.read(resolver.openAssetFileDescriptor(photo, "r").createInputStream()));

		final Uri missing = Uri.parse(BASE + "missing.jpg");
		try
		{
			resolver.openAssetFileDescriptor(missing, "r");
			fail();
		}
		catch (FileNotFoundException e)
		{
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, missing), e.getMessage());
		}
	}
}
