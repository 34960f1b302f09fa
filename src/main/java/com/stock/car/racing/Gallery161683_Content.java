package com.stock.car.racing;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.stock.car.racing.ads.AdPosition;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity that pages through the gallery photos, one PhotoViewerFragment per page, and offers
 * captions, sharing and setting a photo as wallpaper from the options and context menus.
 */
public class Gallery161683_Content extends AndromoActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * The spacing, in dp, between paged content.
	 */
	private static final int PAGE_SPACING_DP = 16;

	/**
	 * The activity helper for determining methods of activity navigation.
	 */
	private static final AndromoActivity.NavigationHelper activityHelper = new AndromoActivity.NavigationHelper();

	/**
	 * An instance of the ViewPager and PagerAdapter, supplying and managing the Fragments that appear.
	 */
	PhotoPagerAdapter pagerAdapter;

	/**
	 * The {@link ViewPager} that will display the content in this activity.
	 */
	PhotoViewPager pager;

	/**
	 * Pending gallery item index; -1 means no pending item.
	 */
	int pendingIndex = -1;

	/**
	 * Whether the activity supports using the intent index to set the current item or not.
	 */
	private boolean useIntentIndex = true;

	/**
	 * Whether the wallpaper integration is enabled or not.
	 */
	private boolean wallpaperEnabled = !StoreHelper.isWallpaperDisabled();

	/**
	 * Whether the share integration is enabled or not.
	 */
	private boolean shareEnabled = true;

	/**
	 * Whether the captions are enabled or not.
	 */
	private boolean captionsEnabled = true;

	/**
	 * A broadcast receiver for handling events when the wallpaper is changed.
	 */
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

	/**
	 * Whether a set wallpaper operation is pending or not.
	 */
	private boolean wallpaperSetPending = false;

	/**
	 * Whether or not the caption area is visible.
	 */
	private boolean captionsVisible = captionsEnabled;

	/**
	 * An instance of the caption helper for displaying captions.
	 */
	private CaptionHelper captionHelper = null;

	/**
	 * Called when the activity is first created.
	 * 
	 * @param savedInstanceState
	 *            If the activity is being re-initialized after previously being shut down then this Bundle contains
	 *            the data it most recently supplied in onSaveInstanceState(Bundle). Note: Otherwise it is null.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		// Call the base class.
		super.onCreate(savedInstanceState);

		// Set the title of the toolbar.
		setToolbarTitle(R.string.Gallery161683_activity_title);

		// Restore the current caption state.
		captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;

		// Initialize the caption helper.
		captionHelper = CaptionHelper.getInstance(this);

		// Register receiver for handling events when the wallpaper is changed.
		final IntentFilter broadcastFilter = new IntentFilter (Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity. It only reacts while wallpaperSetPending is true.
		registerReceiver(wallpaperChangeReceiver, broadcastFilter);

		// Create an adapter that when requested, will return a Fragment representing a photo object.
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		// Set up the ViewPager, instantiating it and setting the adapter.
		pager = findViewById(R.id.pager);
		// Converts the dp spacing to pixels for the current screen density, e.g. 16 dp becomes 32
		// px at a density of 2.0.
		pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PAGE_SPACING_DP, getResources().getDisplayMetrics()));
		
		pager.setAdapter(pagerAdapter);
		// This activity is its own page listener. The callbacks below keep each page's caption
		// state in step as the pager moves.
		pager.setOnPageChangeListener(this);
		registerForContextMenu(pager);

		// Move the pager to the index supplied by the intent, if any.
		if (useIntentIndex)
		{
			// -1 means no index. It is the default when the extra is missing and also when the
			// intent has no extras at all.
			int incomingIndex = -1;
			final Bundle extras = getIntent().getExtras();
			if (extras != null)
				incomingIndex = extras.getInt("index_position", -1);

			if (incomingIndex != -1)
				pager.setCurrentItem(incomingIndex, false);
		}

		// Load the ad into the content layout.
		AdHelper.loadAd(this, findViewById(R.id.contentAdLayout),
				AdPosition.CONTENT);
	}

	/**
	 * Create the context menu associated with the view pager.
	 * 
	 * @param menu
	 *        The menu that will be created.
	 * @param view
	 *        The view that the menu will be created for.
	 * @param menuInfo
	 *        Extra information to allow detailed control of menu items.
	 */
	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo menuInfo)
	{
		// Call the base class.
		super.onCreateContextMenu(menu, view, menuInfo);

		// Set the title.
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		// Add items to the menu.
		if (wallpaperEnabled)
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		// The group ids drive onContextItemSelected: group 1 sets the wallpaper and group 3
		// shares. The item ids are all 0 and are not used.
		if (shareEnabled)
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}

	/**
	 * Handle events when an item is selected from the context menu.
	 * 
	 * @param item
	 *        The item that is selected.
	 * @return Whether the event was consumed or not.
	 */
	@Override
	public boolean onContextItemSelected(final MenuItem item)
	{
		final int currentIndex = pager.getCurrentItem();

		if (currentIndex == -1)
			return super.onContextItemSelected(item);

		// Dispatch is by group id, matching the groups added in onCreateContextMenu.
		switch (item.getGroupId())
		{
			// Set as wallpaper.
			case 1:
				if (wallpaperEnabled)
				{
					// The wallpaper path writes the photo to storage, so the permission check runs
					// first. The wallpaper is set right away only if the permission is already
					// held; otherwise it waits for the permission result.
					ensureStoragePermission();
				}
				return true;

			// Nothing to do for this group.
			case 2:
				return true;

			// Share.
			case 3:
				if (shareEnabled)
				{
					// createShareChooser returns null when sharing is off or the asset could not
					// be copied. In that case nothing is started.
					final Intent shareIntent = createShareChooser(currentIndex);
					if (shareIntent != null)
					startActivity (shareIntent);
				}
				return true;
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public final void onPageScrollStateChanged(int position)
	{
	}

	/**
	 * Refreshes the page at position and the one after it, since both can be on screen mid-swipe.
	 * updateFragmentCaption ignores position + 1 past the last page.
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		updateFragmentCaption(position, captionsVisible, false);
		updateFragmentCaption(position + 1, captionsVisible, false);
	}

	/**
	 * Resets pager.activeView before refreshing the caption of the page at position.
	 */
	@Override
	public final void onPageSelected(int position)
	{
		pager.activeView = null;
		updateFragmentCaption(position, captionsVisible, false);
	}

	/**
	 * Gets the title of the activity for the purposes of analytics reporting.
	 * 
	 * @return The title of the activity.
	 */
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery161683_activity_title);
	}

	/**
	 * Gets the type of the activity for the purposes of analytics reporting.
	 * 
	 * @return The type of the activity.
	 */
	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}

	/**
	 * Gets the Detail overrides theme resource identifier for layer specific overrides. Unpinned styles are replaced
	 * by their pinned versions.
	 * 
	 * @return A resource identifier for a layered theme.
	 */
	@Override
	protected int getDetailOverridesResId()
	{
		// Swaps each unpinned detail style for its pinned counterpart. Any other style passes
		// through unchanged.
		int super_id = super.getDetailOverridesResId();
		if (super_id == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (super_id == R.style.DetailOverrides_UnpinnedNoImage)
			return R.style.DetailOverrides_PinnedNoImage;
		else
			return super_id;
	}

	/**
	 * Get the flag indicating whether this activity should apply a custom window color to the system bars. It always
	 * returns false for this activity.
	 * 
	 * @return The flag indicating whether this activity should apply a custom window color to the system bars.
	 */
	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	/**
	 * Gets the array of names of parent classes.
	 * 
	 * @return An array of class names.
	 */
	@Override
	public String[] getParentClassNamesArray()
	{
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * Gets whether or not the current activity is a detail activity that automatically reports its position in an
	 * activity hierarchy.
	 * 
	 * @return A value indicating whether or not the current activity is a detail activity that automatically reports its
	 *         position in an activity hierarchy;
	 */
	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}

	/**
	 * Gets whether the parent activity should be reachable.
	 * 
	 * @return A value indicating whether the parent activity should be reachable.
	 */
	@Override
	protected boolean isParentReachable()
	{
		return activityHelper.isParentReachable(this, "material");
	}

	/**
	 * Gets a value indicating whether the toolbar is enabled.
	 * 
	 * @return True if the toolbar is enabled; otherwise, false.
	 */
	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Handle the options menu associated with the activity.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		// Get the options menu resource.
		this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		// Remove items for disabled features.
		if (menu != null)
		{
			if (!captionsEnabled)
				menu.removeItem(R.id.captions);
			if (!wallpaperEnabled)
				menu.removeItem(R.id.set_as_wallpaper);
		}
		// The share item is added in code rather than from the menu resource. It keeps the id
		// R.id.share so onOptionsItemSelected can handle it.
		if(shareEnabled)
		{
			final MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (item != null)
			{
				// Set action bar behavior.
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

				// Set icon.
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Called when the ad load has been delayed; loads the ad into the content layout.
	 */
	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		// Loads the same content ad as onCreate once the delayed load is triggered.
		AdHelper.loadAd(this, findViewById(R.id.contentAdLayout),
				AdPosition.CONTENT);
	}

	/**
	 * Handle events when an item in the options menu is selected.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		switch (item.getItemId())
		{
			// Set as wallpaper.
			case R.id.set_as_wallpaper:
				// Takes the same permission-first path as the context menu's wallpaper item.
				ensureStoragePermission();
				return true;

			// Share.
			case R.id.share:
				final Intent shareIntent = createShareChooser(pager.getCurrentItem());
				if (shareIntent != null)
					startActivity(shareIntent);
				return true;

			// Toggle.
			case R.id.captions:
				// Toggle the caption state.
				captionsVisible = !captionsVisible;

				// Set the current fragment first so the animations fire in the proper order.
				int currentIndex = pager.getCurrentItem();
				updateFragmentCaption(currentIndex, captionsVisible, true);

				// Update the remaining tracked views except the current.
				for (int i = 0; i < pagerAdapter.getCount(); i++)
				{
					Fragment fragment = null;
					// Only fragments the adapter still tracks, and whose weak references are still
					// set, get updated here. Pages created later pick up captionsVisible in
					// getItem.
					final WeakReference<Fragment> ref = pagerAdapter.fragments.get(i);
					if (ref != null)
						fragment = ref.get();
					final PhotoViewerFragment frag = (PhotoViewerFragment)fragment;
					// Other pages change without animation; only the current page animates.
					if (i != currentIndex && frag != null)
						frag.setCaptionsVisible(captionsVisible, false);
				}
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	/**
	 * Callback for the result from requesting permissions. This method is invoked for every call on
	 * requestPermissions(android.app.Activity, String[], int).
	 * @param requestCode The request code passed in requestPermissions(android.app.Activity, String[], int)
	 * @param permissions The requested permissions. Never null.
	 * @param grantResults The grant results for the corresponding permissions which is either
	 * PERMISSION_GRANTED or PERMISSION_DENIED. Never null.
	 */
	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
	{
		// Pass on requests other than the storage permission request.
		if (requestCode != 2)
		{
			// Request codes other than 2 are left to the base class.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}

		// Storage permission request has been granted/denied.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			// Retrieve the current index position.
			final int currentIndex = pager.getCurrentItem();

			// Set as wallpaper.
			this.setAsWallpaper(currentIndex);
		}
	}

	/**
	 * Handle restoring previously saved instance state. Restores the caption state.
	 * 
	 * @param savedInstanceState
	 *        A Bundle that contains the state of the current instance.
	 */
	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState)
	{
		// Uses the same key and default as onCreate and onSaveInstanceState, and runs before the
		// base call.
		if (savedInstanceState != null)
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);

		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Called to retrieve per-instance state from an activity before being killed so that the state can be restored in
	 * onCreate(Bundle) or onRestoreInstanceState(Bundle) (the Bundle populated by this method will be passed to both).
	 * Saves the caption state.
	 * 
	 * @param outState
	 *        Bundle in which to place your saved state.
	 */
	@Override
	public void onSaveInstanceState(final Bundle outState)
	{
		// Call the base class.
		super.onSaveInstanceState(outState);

		// Store the caption state if the bundle is not null.
		if (outState != null)
			outState.putBoolean("CaptionState", captionsVisible);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	/**
	 * Performs final cleanup prior to the activity being destroyed. Unregisters hosted event receivers.
	 */
	@Override
	public void onDestroy()
	{
		// Call the base class.
		super.onDestroy();

		// Unregister receiver.
		unregisterReceiver(wallpaperChangeReceiver);
	}

	/**
	 * Set the view to be shown for this activity.
	 */
	@Override
	protected void setContentView()
	{
		this.setContentView(R.layout.photo_main);
	}

	/**
	 * A Fragment Pager Adapter that returns a photo fragment for each of the image pages.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * A map that tracks the positions of all fragments in the pager that have been instantiated.
		 */
		Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

		/**
		 * Instantiates a new adapter.
		 * 
		 * @param fm
		 *        An instance of the Fragment manager.
		 */
		public PhotoPagerAdapter(final FragmentManager fm)
		{
			super(fm);
		}

		/**
		 * Removes the reference to a fragment during destruction.
		 * 
		 * @param container
		 *        The container responsible for holding the item.
		 * @param position
		 *        The index of the fragment being destroyed.
		 * @param object
		 *        A reference to the fragment being destroyed.
		 */
		@Override
		public final void destroyItem(final ViewGroup container, final int position, final Object object)
		{
			// Use the base implementation of destroyItem.
			super.destroyItem(container, position, object);

			// Clear the WeakReference for the fragment.
			final WeakReference<Fragment> ref = fragments.get(position);
			// Clears the reference but keeps the map entry, so fragments.get(position) can return
			// a reference whose get() is null.
			if (ref != null)
				ref.clear();
		}

		/**
		 * Get the number of gallery photos items.
		 * 
		 * @return The number of gallery photos items.
		 */
		@Override
		public final int getCount()
		{
			// Get resources.
			final Resources res = Gallery161683_Content.this.getResources();

			// Return the number of gallery photos.
			return res.getStringArray(R.array.Gallery161683_photo_files).length;
		}

		/**
		 * Get a photo viewer fragment for the specified index position.
		 * 
		 * @param index
		 *        The index position.
		 * @return A fragment representing the gallery photos item.
		 */
		@Override
		public final Fragment getItem(final int index)
		{
			// Get resources.
			final Resources res = Gallery161683_Content.this.getResources();

			// Return a photo viewer fragment.
			if (res != null)
			{
				// Retrieve the arrays of photo resources and names and return the appropriate values.
				final String[] photoFiles = res.getStringArray(R.array.Gallery161683_photo_files);
				// The three arrays are read in parallel by index, so titles and captions need at
				// least as many entries as photo files, which sets getCount.
				final String[] photoTitles = res.getStringArray(R.array.Gallery161683_photo_titles);
				final String[] photoCaptions = res.getStringArray(R.array.Gallery161683_photo_captions);

				// Return a new photo fragment if all the resources are good.
				if (photoFiles != null && photoTitles != null && photoCaptions != null)
					return PhotoViewerFragment.newInstance("Gallery161683/gallery_0/" + photoFiles[index],
						photoTitles[index], photoCaptions[index], captionsVisible, captionHelper);
			}

			// Reached only when resources are unavailable or one of the arrays is null.
			return null;
		}

		/**
		 * Adds a reference for the fragment so its caption can be updated.
		 * 
		 * @param container
		 *        The container responsible for holding the item.
		 * @param position
		 *        The index of the fragment being instantiated.
		 * @return A reference to the fragment being instantiated.
		 */
		@Override
		public final Object instantiateItem(final ViewGroup container, final int position)
		{
			// Instantiate the item.
			final Object item = super.instantiateItem(container, position);

			// Validate the reference.
			if (item != null)
			{
				// Cast the item as a fragment.
				final PhotoViewerFragment fragment = (PhotoViewerFragment)item;

				// If the WeakReference already exists, clear it to drop the old data.
				final WeakReference<Fragment> ref = fragments.get(position);
				// Replaces any earlier reference for this position, so the map always points at
				// the latest fragment the base adapter returned.
				if (ref != null)
					ref.clear();

				// Store the current fragment.
				fragments.put(position, new WeakReference<Fragment>(fragment));
			}

			return item;
		}
	}

	/**
	 * Request code used for the storage permission request.
	 */
	private int storagePermissionRequestCode;

	/**
	 * Copy the photo at the given index into the public Pictures folder and notify the media scanner.
	 *
	 * @param index The index of the photo.
	 * @param isWallpaper Whether the file should be named as a wallpaper.
	 * @return The Uri of the saved file, or null.
	 */
	private Uri savePhotoToPictures(int index, boolean isWallpaper) {
		// getPhotoAssetPath returns "" for an index outside the photo array, which skips straight
		// to the null return.
		String filePath = getPhotoAssetPath(index);
		if (filePath != "") {
			Uri fileUri = Uri.parse(filePath);
			if (null == fileUri) {
				return null;
			}
			File file = null;
			String fileName = fileUri.getLastPathSegment();
			// The extension keeps its dot, e.g. "car.png" gives ".png".
			String fileExt = fileName.substring(fileName.lastIndexOf("."));
			if (isWallpaper) {
				fileExt = fileName.substring(fileName.lastIndexOf("."));
				// For a wallpaper the saved name is always "wallpaper" plus the asset's extension.
				fileName = "wallpaper";
				if (null == fileName || "".equals(fileName)) {
					fileName = "wallpaper";
					fileExt = ".jpg";
				}
			} else {
				if (null == fileName || "".equals(fileName)) {
					fileName = "image";
					fileExt = ".jpg";
				}
			}
			File dir = null;
			// Save to the public Pictures folder
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
				// Photos go into a "Stock Car Racing Wallpaper" folder under the public Pictures
				// directory. SDK 8 and later use the platform lookup; older releases build the
				// same path under external storage by hand.
				dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Stock Car Racing Wallpaper");
			} else {
				dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Stock Car Racing Wallpaper");
			}
			// Create the dir if necessary
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String dirPath = dir.getAbsolutePath();
			String actualUri = null;
			if (null != dirPath) {
				// uniqueFileUri picks a name not yet taken, so earlier saves are never
				// overwritten.
				actualUri = uniqueFileUri(dirPath, fileName, fileExt);
			}
			if (null != actualUri) {
				fileUri = Uri.parse(actualUri);
				if (null != fileUri) {
					file  = new File(fileUri.getPath());
				}
				else {
					fileUri = null;
				}
			}
			else {
				fileUri = null;
			}
			// file stays null only when no target path could be built. Nothing is copied then, and
			// null is returned.
			if (null != file) {
				// Now save the photo to the new file
				try
				{
					// openFd needs the asset to be stored uncompressed in the package.
					copyAsset(getResources().getAssets().openFd(filePath), file);
					// Notify the system to add the file to the media database
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
				}
				catch (IOException e)
				{
					// A failed copy is logged, and no Uri is returned.
					e.printStackTrace();
					fileUri = null;
				}
			}
			return fileUri;
		}
		return null;
	}

	/**
	 * Find the media store Uri of a file, inserting the file into the media store if it isn't there yet.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file)
	{
		// Looks up the image row by absolute path in the DATA column. A match gives a content Uri
		// ending in its _ID, e.g. id 42 gives ".../images/media/42".
		final String fileName = file.getAbsolutePath();
		final Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]
				{ MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[]
				{ fileName }, null);
		Uri result = null;
		if (null != cursor && cursor.moveToFirst())
		{
			final int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
			int imageId = cursor.getInt(idIndex);
			result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
		}
		else if (file.exists())
		{
			// With no matching row, a new row is inserted only if the file exists; otherwise the
			// result stays null.
			final ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, fileName);
			result = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		if (null != cursor)
			cursor.close();
		return result;
	}

	/**
	 * Build a file Uri in the given directory, appending a counter to the base name until the file doesn't exist.
	 */
	private static String uniqueFileUri(String dir, String baseName, String ext)
	{
		// Tries the bare name first, then a growing counter, e.g. "wallpaper.jpg",
		// "wallpaper1.jpg", "wallpaper2.jpg".
		String name = baseName + ext;

		File f = new File(dir, name);
		int i = 0;
		while (f.exists())
		{
			name = baseName + (++i) + ext;
			f = new File(dir, name);
		}
		return "file://" + dir + File.separator + name;
	}

	/**
	 * Sets the wallpaper at once when write storage is granted. Otherwise it requests the
	 * permission, first through a rationale dialog when the platform asks for one. The answer
	 * arrives in onRequestPermissionsResult under code 2.
	 */
	private void ensureStoragePermission() {
		// Define the request code for storage.
		storagePermissionRequestCode = 2;
		// Check if the storage write permission is granted.
		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// Check for showing permission rationale.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// Display a dialog.
				showPermissionRationale(getString(R.string.file_save_permission_request),
						new DialogInterface.OnClickListener() {
					// Only the positive button requests the permission; any other button leaves it
					// ungranted.
					@Override
					public void onClick(DialogInterface dialogInterface, int i)
					{
						// Check which button was pressed.
						if (i == DialogInterface.BUTTON_POSITIVE)
							// Positive, request the permission.
							ActivityCompat.requestPermissions(Gallery161683_Content.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequestCode);
					}
				}
				);
			}
			else {
				// Request the permission.
				ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequestCode);
			}
		}
		else {
			// Set as wallpaper.
			setAsWallpaper(pager.getCurrentItem());
		}
	}

	/**
	 * Copies in 8 KB chunks until read returns -1. IOExceptions are logged and rethrown, and
	 * closing happens in finally.
	 */
	private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File dstFile) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;
		try
		{
			final byte[] buffer = new byte[8192];
			int readBytes;
			in = new BufferedInputStream(assetFileDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dstFile));
			while ((readBytes = in.read(buffer)) != -1)
				out.write(buffer, 0, readBytes);
		}
		catch (final IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (in != null)
					in.close();

				if (out != null)
					out.close();
			}
			catch (final IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	private void showPermissionRationale(String rationale, DialogInterface.OnClickListener onClickListener) {
		new android.support.v7.app.AlertDialog.Builder(this)
		.setMessage(rationale)
		.setPositiveButton(android.R.string.ok, onClickListener)
		.setNegativeButton(android.R.string.cancel, onClickListener)
		.create()
		.show();
	}
	/**
	 * Update a given fragment caption state.
	 *
	 * @param index Fragment index
	 * @param visible Fragment caption state
	 * @param animate Animate changes
	 */
	private void updateFragmentCaption(int index, boolean visible, boolean animate) {
		// Indexes outside 0 to getCount() - 1 are ignored, which lets callers pass position + 1 on
		// the last page.
		if (index >= 0 && index < pagerAdapter.getCount())
		{
			// Goes through the adapter's instantiateItem, so the fragment is also recorded in
			// fragments.
			final PhotoViewerFragment frag = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, index);
			if (frag != null)
				frag.setCaptionsVisible(visible, animate);
		}
	}

	/**
	 * Class for handling notifications of the WALLPAPER_CHANGED broadcast.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver
	{
		/**
		 * Handles the WALLPAPER_CHANGED broadcast by displaying a message if the change was initiated by the app.
		 *
		 * @param context The context in which the receiver is running.
		 * @param intent The intent being received.
		 */
		@Override
		public final void onReceive(final Context context, final Intent intent) {
			// The toast appears only for changes this activity started, since only its direct
			// setStream paths raise the flag. The flag drops after one broadcast.
			if (wallpaperSetPending) {
				// Notify the user the wallpaper was set successfully.
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

				wallpaperSetPending = false;
			}
		}
	}
	/**
	 * Copy the photo into the app's files folder and build a send intent for it.
	 */
	private Intent buildShareIntent(int index) {
		// Copies the asset into the app's files folder, named from the current time in
		// milliseconds plus the asset's extension, e.g. "123456.png".
		if (shareEnabled)
		{
	        final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
	        shareIntent.setType("image/*");
	        final String photoAssetLink = getPhotoAssetPath(index);
	        if (photoAssetLink != "") {
		        final String photoAssetLinkExt = photoAssetLink.substring(photoAssetLink.lastIndexOf("."));
		        final String fileName = System.currentTimeMillis() + photoAssetLinkExt;
		        File file = new File(getFilesDir(), fileName);
	        	try {
					byte[] buf = new byte[1024];
			        int len;
			        // Copies in 1 KB chunks until read returns no more bytes; both streams close on
			        // success and on error.
			        try (InputStream fileInputStream = getAssets().open(photoAssetLink);
			        		FileOutputStream outputStream = new FileOutputStream(file)) {
				        while ((len = fileInputStream.read(buf, 0, buf.length)) > 0) {
				        	outputStream.write(buf, 0, len);
				        }
			        }
			        // The file is shared through a content Uri under the "<package>.provider"
			        // authority, with read access granted to the receiving app. The authority must
			        // match the provider declared in the manifest.
			        final Uri uri = FileProviderWrapper.getUriForFile(
			                getApplicationContext(), getPackageName() + ".provider", file);
				    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
					return shareIntent;
				} catch (Exception e) {
					// Sharing isn't possible without the copied file.
					return null;
				}
	        }
        }
		return null;
	}
	/**
	 * Share the photo using the built-in app share options.
	 */
	private Intent createShareChooser(int index)
	{
		// Wraps the send intent in a chooser titled share_using. Returns null when sharing is off
		// or the intent could not be built.
		if (shareEnabled)
		{
			Intent shareIntent = buildShareIntent(index);
			if (shareIntent != null)
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
        }
		return null;
	}

	/**
	 * Get the asset path of a gallery photo.
	 *
	 * @param index The index of the item to retrieve.
	 * @return The file path string, or an empty string if the index is invalid.
	 */
	private String getPhotoAssetPath(int index) {
		// Uses the same folder prefix as getItem, so the two must stay in step.
		final String[] photoFiles = this.getResources().getStringArray(R.array.Gallery161683_photo_files);
		if (index >= 0 && index < photoFiles.length && photoFiles[index] != "") {
			return "Gallery161683/gallery_0/" + photoFiles[index];
		}
		// "" stands for no usable photo, and every caller tests for it before use.
		return "";
	}
	/**
	 * Set a picture as the wallpaper.
	 *   Below sdk 9 (unless the helper asks for the chooser), the wallpaper is set directly;
	 *   otherwise the Set As chooser is opened via setPictureAs().
	 */
	private void setAsWallpaper(int index) {
		// Set the picture as wallpaper if enabled.
		if (wallpaperEnabled) {
			// Sets the wallpaper directly only below SDK 9 when the helper does not ask for the
			// chooser. Every other case goes through setPictureAs.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useSetAsChooser()) {
				final String photoAssetLink = getPhotoAssetPath(index);
				if (photoAssetLink != "") {
					try {
						// Flag the filter as pending.
						wallpaperSetPending = true;
						// Retrieve the selected photo.
						try (InputStream inputStream= getResources().getAssets().open(photoAssetLink)) {
							// The flag is raised before setStream so the WALLPAPER_CHANGED broadcast
							// this causes shows the success toast.
							WallpaperManager.getInstance(Gallery161683_Content.this).setStream(inputStream);
						}
						// Record wallpaper.
						AnalyticsHelper.trackEvent("Photo", "Set as wallpaper", photoAssetLink);
						return;
					} catch (IOException e) {
						// Alert the user something went wrong.
						wallpaperSetPending = false;
						Toast.makeText(Gallery161683_Content.this,
								R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG)
						.show();
					}
				}
			}
			else {
				setPictureAs(index);
			}
		}
	}

	/**
	 * Set a picture as.
	 *   1) Save the photo to the system's Pictures folder using savePhotoToPictures
	 *   2) Obtain a media Uri, use it with intent to bring up the Set As dialog
	 *   3) If no activity handles it, use the fallback handler or set the wallpaper directly.
	 */
	private void setPictureAs(int index) {
		// Set the picture as wallpaper if enabled.
		if (wallpaperEnabled) {
			final String photoAssetLink = getPhotoAssetPath(index);
			if (photoAssetLink != "") {
				// wallpaperEnabled is always true here, so the saved copy is always named
				// "wallpaper".
				Uri imageUri = savePhotoToPictures(index, wallpaperEnabled);
				final Uri mediaUri = imageUri == null ? null : findOrInsertMediaUri(this, new File(imageUri.getPath()));
				if (null != mediaUri)
				{
					final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(mediaUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// The ACTION_ATTACH_DATA chooser lists apps that can use the image, and read
					// and write grants go with the media Uri.
					intent.addFlags (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent setPicIntent = Intent.createChooser(intent, getString (R.string.set_as_chooser_title));
					setPicIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Record wallpaper.
					AnalyticsHelper.trackEvent("Photo", "Set picture as", photoAssetLink);
					try {
						startActivity (setPicIntent);
						return;
					}
					catch (ActivityNotFoundException e)
					{
						// When no app takes the chooser, a configured fallback handler wins.
						// Otherwise the wallpaper is set straight from the asset.
						if (WallpaperHelper.hasFallbackHandler()) {
							WallpaperHelper.handleFallback(this);
							return;
						}
						// Set the wallpaper directly instead.
						try {
							// Raised before setStream for the same reason as in setAsWallpaper.
							wallpaperSetPending = true;
							try (InputStream inputStream = getResources().getAssets().open(photoAssetLink)) {
								WallpaperManager.getInstance(this).setStream(inputStream);
							}
							AnalyticsHelper.trackEvent("Photo", "Set as wallpaper", photoAssetLink);
						}
						catch (IOException e2) {
							wallpaperSetPending = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
							.show();
						}
						catch (NullPointerException e2) {
							// Nothing more can be done.
						}
					}
				}
			}
		}
	}
}
