/*
 * Drives the gallery activity under Robolectric. It covers opening at a given index, Glide's
 * decoding of a photo, the caption toggle surviving recreation, sharing through the provider, and
 * setting a photo as wallpaper with and without the storage permission. Two nested classes supply
 * a media store provider that accepts rows by file path and a WallpaperManager shadow that keeps
 * the bytes it is given. Before each test that provider is registered and Glide is torn down.
 * Results are compared byte for byte with the bundled photos, using helpers that read streams to
 * the end.
 */
package com.stock.car.racing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
	private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	/**
	 * Stand-in for the device's media store as an app with legacy storage (target SDK 28) sees it:
	 * it takes a row by its _data path. Robolectric's own refuses _data.
	 */
	public static final class MediaStoreStandIn extends ContentProvider
	{
		/**
		 * Paths are kept in insert order, and a row's id is its list index plus one, so the first
		 * insert gets id 1.
		 */
		private final List<String> paths = new ArrayList<String>();

		@Override
		public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder)
		{
			// Only the _ID column comes back, and only selectionArgs[0] is matched as the path
			// while the selection text is ignored. A known path gives one row, and an unknown one
			// gives an empty cursor.
			final MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
			if (paths.contains(selectionArgs[0]))
				cursor.addRow(new Object[] {paths.indexOf(selectionArgs[0]) + 1});
			return cursor;
		}

		@Override
		public Uri insert(final Uri uri, final ContentValues values)
		{
			paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
			// withAppendedId uses the new size, so the second insert returns the URI ending in 2,
			// the same id that query gives for that path (index 1 plus one).
			return ContentUris.withAppendedId(uri, paths.size());
		}

		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public String getType(final Uri uri)
		{
			return null;
		}

		@Override
		public int delete(final Uri uri, final String selection, final String[] selectionArgs)
		{
			return 0;
		}

		@Override
		public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs)
		{
			return 0;
		}
	}

	/**
	 * Stand-in for the device's wallpaper service, as Robolectric 4.18.1's own needs a class of SDK 36:
	 * it keeps the bytes set.
	 */
	@Implements(WallpaperManager.class)
	public static final class WallpaperServiceStandIn
	{
		/**
		 * Static, so a test can read what the shadowed WallpaperManager received without holding
		 * the shadow instance.
		 */
		static byte[] wallpaper;

		@Implementation
		protected int setStream(final InputStream data, final Rect visibleCropHint, final boolean allowBackup, final int which) throws Exception
		{
			// read drains and closes the stream and keeps its bytes for the assertion.
			wallpaper = read(data);
			return 1;
		}
	}

	@Before
	public void mediaStoreAndFreshGlide() throws Exception
	{
		// Registers the nested provider under the media store authority, so the activity's inserts
		// and lookups reach its path list.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		// Glide is one per process and outlives a test: a load whose answer was posted as the last test
		// ended never finishes, and would hold this test's load of the same photo.
		final Method tearDown = Glide.class.getDeclaredMethod("tearDown");
		// tearDown is not public, so reflection opens it, and invoking it on null works because it
		// is a static method.
		tearDown.setAccessible(true);
		tearDown.invoke(null);
	}

	private static Gallery161683_Content start(final int index)
	{
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery161683_Content.class);
		// -1 leaves out index_position, so the activity opens on its default page, which the first
		// test expects to be 0.
		if (index != -1)
			intent.putExtra("index_position", index);
		// setup runs create, start, resume and makes the activity visible, so the pager has built
		// its pages before the test reads them.
		return Robolectric.buildActivity(Gallery161683_Content.class, intent).setup().get();
	}

	private static View page(final Gallery161683_Content gallery, final int index)
	{
		// Goes through the adapter's fragments list to the fragment at index and then to its view,
		// so the pager must already have made that page.
		return gallery.pagerAdapter.fragments.get(index).get().getView();
	}

	static byte[] read(final InputStream in) throws Exception
	{
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] buffer = new byte[4096];
		// Copies in 4096-byte chunks until read returns -1, then closes the stream, so callers
		// need not close it.
		for (int n; (n = in.read(buffer)) != -1;)
			out.write(buffer, 0, n);
		in.close();
		return out.toByteArray();
	}

	static byte[] photo(final int index) throws Exception
	{
		// Indexes start at zero and file names at one, so photo(0) is photo_1.jpg and photo(3) is
		// photo_4.jpg.
		return read(RuntimeEnvironment.getApplication().getAssets().open("Gallery161683/gallery_0/photo_" + (index + 1) + ".jpg"));
	}

	private static Intent chosen(final Intent chooser)
	{
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Returns the intent wrapped by the chooser after checking that the intent is a chooser.
		return (Intent)chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private static void assertWallpaperChooser(final Gallery161683_Content gallery) throws Exception
	{
		// The chooser must wrap ATTACH_DATA on a URI under the external images content URI. The
		// file saved under Pictures must also hold the bytes of the photo on the current page.
		final Intent attach = chosen(shadowOf(gallery).getNextStartedActivity());
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
		final File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Stock Car Racing Wallpaper/wallpaper.jpg");
		assertArrayEquals(photo(gallery.pager.getCurrentItem()), read(new FileInputStream(saved)));
	}

	@Test
	public void pagesShowEachPhotoWithTitleAndCaptionAndOpenAtTheGivenIndex() throws Exception
	{
		final Gallery161683_Content gallery = start(2);
		// The gallery has four photos, and start(2) must open on the third.
		assertEquals(4, gallery.pagerAdapter.getCount());
		assertEquals(2, gallery.pager.getCurrentItem());
		final View page = page(gallery, 2);
		assertEquals("Green car", ((TextView)page.findViewById(R.id.title)).getText().toString());
		assertEquals("In the pit lane.", ((TextView)page.findViewById(R.id.caption)).getText().toString());

		// Glide decodes off the main thread; GlideConfiguration asks it for ARGB_8888.
		final ImageView photo = (ImageView)page.findViewById(R.id.photo);
		// Polls up to 200 times at 20 ms, about four seconds, and runs the main looper's tasks
		// each time so Glide's posted result is delivered.
		for (int i = 0; i < 200 && photo.getDrawable() == null; i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Drawable drawable = photo.getDrawable();
		// A crossfade may wrap the result, and its layer 1 holds the loaded photo.
		if (drawable instanceof TransitionDrawable)
			drawable = ((TransitionDrawable)drawable).getDrawable(1);
		assertEquals(Bitmap.Config.ARGB_8888, ((GlideBitmapDrawable)drawable).getBitmap().getConfig());

		// A second activity started without the extra must open at page 0.
		assertEquals(0, start(-1).pager.getCurrentItem());
	}

	@Test
	public void captionsToggleAndStayHiddenAcrossRecreation()
	{
		// buildActivity without an intent starts the gallery on its default page.
		final ActivityController<Gallery161683_Content> controller = Robolectric.buildActivity(Gallery161683_Content.class).setup();
		assertEquals(View.VISIBLE, page(controller.get(), 0).findViewById(R.id.captionArea).getVisibility());
		controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
		assertEquals(View.GONE, page(controller.get(), 0).findViewById(R.id.captionArea).getVisibility());
		// recreate passes the saved state to a fresh activity, so its new page 0 must come up with
		// captions still hidden.
		controller.recreate();
		assertEquals(View.GONE, page(controller.get(), 0).findViewById(R.id.captionArea).getVisibility());
	}

	@Test
	public void contextMenuSharesThePhotoThroughTheFileProvider() throws Exception
	{
		final Gallery161683_Content gallery = start(1);
		final ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
		// The menu must hold two items, and item 1 must be share because the intent it starts is
		// ACTION_SEND.
		gallery.pager.createContextMenu(menu);
		assertEquals(2, menu.size());
		gallery.onContextItemSelected(menu.getItem(1));

		final Intent send = chosen(shadowOf(gallery).getNextStartedActivity());
		assertEquals(Intent.ACTION_SEND, send.getAction());
		final Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream must come from the app's .provider authority, and reading it must give
		// photo_2.jpg's bytes.
		assertEquals("com.stock.car.racing.provider", stream.getAuthority());
		assertArrayEquals(photo(1), read(gallery.getContentResolver().openInputStream(stream)));
	}

	@Test
	public void optionsMenuShareStartsNothingWhenThePhotoCannotBeCopied() throws Exception
	{
		final Gallery161683_Content gallery = start(1);
		// A plain file where the files folder should be: the photo cannot be copied into it.
		final File files = gallery.getFilesDir();
		// Both calls must succeed, so the files folder is replaced by a plain file before the
		// share option is chosen.
		assertTrue(files.delete() && files.createNewFile());
		// The item is still reported as handled, even though no chooser is started.
		assertTrue(gallery.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
		assertNull(shadowOf(gallery).getNextStartedActivity());
	}

	@Test
	public void setAsWallpaperWithStoragePermissionSavesThePhotoAndOpensTheChooser() throws Exception
	{
		// The permission is granted before start, so the option saves the photo at once instead of
		// asking.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
		final Gallery161683_Content gallery = start(3);
		gallery.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
		assertWallpaperChooser(gallery);
	}

	@Test
	public void setAsWallpaperWithoutPermissionAsksForItThenSetsOnGrant() throws Exception
	{
		final Gallery161683_Content gallery = start(0);
		gallery.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
		final ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
		// Request code 2 is the code that the later onRequestPermissionsResult call uses to resume
		// the wallpaper set.
		assertEquals(2, request.requestCode);
		assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);

		// Where the platform wants a rationale, its dialog's OK asks again.
		shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
		gallery.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
		final android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog)ShadowDialog.getLatestDialog();
		assertEquals(gallery.getString(R.string.file_save_permission_request),
				((TextView)rationale.findViewById(android.R.id.message)).getText().toString());
		// idle runs the work posted by the click, so the second request is recorded before it is
		// checked.
		rationale.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
		// Clears any earlier starts, so getNextStartedActivity returns the chooser started by the
		// grant.
		shadowOf(gallery).clearNextStartedActivities();
		// Delivering a grant for code 2 must carry on with the pending wallpaper set and open the
		// chooser.
		gallery.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
		assertWallpaperChooser(gallery);
	}

	@Test
	@Config(shadows = WallpaperServiceStandIn.class)
	public void successToastOnlyForAWallpaperChangeTheAppStarted() throws Exception
	{
		final Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(WRITE);
		final Gallery161683_Content gallery = start(0);
		// A wallpaper change that the app did not start must not show a toast.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());

		// No app takes the chooser: the photo is set directly.
		shadowOf(app).checkActivities(true);
		// With checkActivities on, starting an intent that nothing resolves throws instead of
		// being recorded, and the photo's bytes then reach the shadow.
		gallery.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
		assertArrayEquals(photo(0), WallpaperServiceStandIn.wallpaper);
		// After the app's own set, the same broadcast must now show the success toast.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}
}
