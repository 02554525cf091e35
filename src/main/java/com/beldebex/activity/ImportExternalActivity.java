/*
 * Runs a multi-select media grid and returns the chosen items in an "all_path" extra, with the
 * mode chosen by the intent action. ACTION_GALLERY_PICK loads images and videos from MediaStore
 * through a CursorLoader into a LocalMediaAdapter and returns file paths. ACTION_BUBBLE_PICK loads
 * the bubble's media with a BubblesMediaDataSource on a background thread and returns server ids.
 * Each grid click updates cached selection counts, which enable or disable Save. Gallery saves
 * also carry a compress_media flag, taken from preferences or from an ImportOptionsPopup.
 */
package com.beldebex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.UploadProgress;
import com.beldebex.adapters.BubbleMediaAdapter;
import com.beldebex.adapters.BubblesMediaDataSource;
import com.beldebex.adapters.BurstMediaDataSource;
import com.beldebex.adapters.LocalMediaAdapter;
import com.beldebex.ui.ImportOptionsPopup;
import com.beldebex.utils.HttpRequestCache;

import java.util.ArrayList;

import us.beldebex.representation.model.media.json.MediaQueryResp;

/**
 *  This class is a popup for a user selecting media.
 *  This controller only provides the entry point for the action and supports
 *  picking local gallery media and Burst media.
 *
 *  For local gallery media, returns the paths of the selected items.
 *
 *  For Burst media, returns the server ids of the selected items.
 */
public class ImportExternalActivity extends Activity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Intent extra naming the bubble whose media is loaded in bubble mode.
     */
    public static final String ARG_BUBBLE_ID = "bubbleId";
    /**
     * The two actions compared against the launching intent's action to pick the mode.
     */
    public static final String ACTION_GALLERY_PICK = "ACTION_GALLERY_PICK";
    public static final String ACTION_BUBBLE_PICK = "ACTION_BUBBLE_PICK";

    /**
     * Id of the single loader registered with the LoaderManager; onCreateLoader builds a loader
     * only for this id.
     */
    private static final int GALLERY_LOADER = 1;

    private GridView mGridGallery;
    private String mBubbleId = null;
    /**
     * True sends clicks and Save through the bubble adapter and returns server ids; false uses the
     * local gallery adapter and returns paths.
     */
    private boolean mBubbleSelectMode = false;
    private String mIntentAction;
    private LocalMediaAdapter mLocalMediaAdapter;
    /**
     * Counts cached from the adapter after each click. mTotalVideosSelected is only updated in
     * gallery mode, so it stays 0 in bubble mode.
     */
    private int mTotalItemsSelected = 0;
    private int mTotalVideosSelected = 0;
    private BubblesMediaDataSource mBubbleMediaDataSource;
    private BubbleMediaAdapter mBubbleMediaAdapter;

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.multi_select_activity, menu);
        MenuItem saveButton = menu.findItem(R.id.action_save);
        // The menu is rebuilt only when the selection count crosses zero, so Save is enabled
        // exactly when something is selected.
        saveButton.setEnabled(mTotalItemsSelected > 0);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
            {
                // The Up arrow cancels without returning any selection.
                setResult(RESULT_CANCELED);
                finish();
                return true;
            }
            case R.id.action_save:
            {
                if (!mBubbleSelectMode)
                {
                    // Three cases. With no videos, compress is false. If askCompressVideo was
                    // cleared earlier, the flag comes from UploadProgress. Otherwise a popup asks
                    // the user.
                    if (mTotalVideosSelected == 0){
                        String[] selected = mLocalMediaAdapter.getSelectedMedias();
                        Intent data = new Intent().putExtra("all_path", selected);
                        data.putExtra("compress_media", false);
                        setResult(RESULT_OK, data);
                        finish();
                    } else if (!Burst.getPreferences(this).getBoolean("askCompressVideo", true)) {
                        String[] selected = mLocalMediaAdapter.getSelectedMedias();
                        Intent data = new Intent().putExtra("all_path", selected);
                        data.putExtra("compress_media", UploadProgress.getNeedsImportCompression(this));
                        setResult(RESULT_OK, data);
                        finish();
                    } else
                    {
                        // The activity stays open while the popup shows; the result is set only
                        // from mOnChosen.
                        final ImportOptionsPopup importOptionsDialog = new ImportOptionsPopup();
                        importOptionsDialog.show(getFragmentManager(), "importoptions");

                        // show commits a fragment transaction that runs later, so the listener is
                        // in place before the user can tap the popup.
                        importOptionsDialog.mOnChosen = new View.OnClickListener()
                        {
                            @Override
                            public void onClick (View view)
                            {
                                // The selection is read when the user confirms, not when Save was
                                // pressed.
                                String[] selected = mLocalMediaAdapter.getSelectedMedias();
                                Intent data = new Intent().putExtra("all_path", selected);
                                SharedPreferences prefs = Burst.getPreferences(ImportExternalActivity.this);
                                if (importOptionsDialog.getNeedsCompression())
                                {
                                	data.putExtra("compress_media", UploadProgress.getNeedsImportCompression(ImportExternalActivity.this));
                                }
                                else
                                {
                                	data.putExtra("compress_media", false);
                                }

                                // Persisting false here makes later saves take the no-prompt
                                // branch above.
                                if (importOptionsDialog.getDontAskAgain()) {
                                	prefs.edit().putBoolean("askCompressVideo", false).apply();
                                }

                            	setResult(RESULT_OK, data);
                                finish();
                            }
                        };
                    }
                }
                else
                {
                    ArrayList<BurstMediaDataSource.MediaItem> selected = mBubbleMediaAdapter.getSelected();
                    ArrayList<String> selectedServerIDs = new ArrayList<String>();
                    // Items without a server id are dropped, so selecting 3 items where one lacks
                    // an id returns 2 ids.
                    for (BurstMediaDataSource.MediaItem mi: selected)
                    {
                        if (mi.getServerId() != null)
                            selectedServerIDs.add(mi.getServerId());
                    }

                    // Both modes use the same "all_path" key, so the caller must know which action
                    // it started to tell paths from ids. Bubble mode adds no compress_media flag.
                    Intent data = new Intent().putExtra("all_path", selectedServerIDs.toArray(new String[selectedServerIDs.size()]));
                    setResult(RESULT_OK, data);
                    finish();
                }
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Initialize the activity, setup all variables, display gallery, etc.
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout is inflated with it.
        setTheme(R.style.multi_select_activity);
        setContentView(R.layout.gallery);

        mBubbleId = getIntent().getStringExtra(ARG_BUBBLE_ID);
        mIntentAction = getIntent().getAction();
        // With no action there is nothing to load; returning early keeps init from using a null
        // action.
        if(mIntentAction == null) {
            Log.w(getClass().toString(), "Import External Activity was started without an mIntentAction.");
            setResult(RESULT_CANCELED);
            finish();
            return;
        } else if (mIntentAction.equals(ACTION_BUBBLE_PICK)) {
            mBubbleSelectMode = true;
        }
        else if (mIntentAction.equals(ACTION_GALLERY_PICK))
        {
            mBubbleSelectMode = false;
        }

        ActionBar ab = getActionBar();

        if (ab != null) {
            ab.show();
            ab.setIcon(null);
            ab.setTitle("Select Moments");
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(true);
            ab.setDisplayUseLogoEnabled(false);

        }

        init();
    }

    /**
     * Initialize variables, setup click listeners, start loaders for actions, and run AsyncTask's with
     * Burst moment data sources to display Bubble Moments
     */
    private void init() {
        mGridGallery = (GridView)findViewById(R.id.gridGallery);
        // Scrapped grid views have their thumbnails cleared, so off-screen rows do not keep images
        // referenced.
        mGridGallery.setRecyclerListener(new RecycleImage());
        mGridGallery.setOnItemClickListener(mGridItemClickListener);

        if (mIntentAction.equalsIgnoreCase(ACTION_GALLERY_PICK))
        {
            // The adapter starts with no cursor; onLoadFinished supplies one.
            mLocalMediaAdapter = new LocalMediaAdapter(this, null, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
            mGridGallery.setAdapter(mLocalMediaAdapter);

            Loader<Cursor> currentLoader = getLoaderManager().getLoader(GALLERY_LOADER);
            // An existing, non-reset loader is restarted so a fresh query runs; otherwise
            // initLoader creates it.
            if (currentLoader != null && !currentLoader.isReset())
                getLoaderManager().restartLoader(GALLERY_LOADER, null, this);
            else
                getLoaderManager().initLoader(GALLERY_LOADER, null, this);
        }
        else if (mIntentAction.equalsIgnoreCase(ACTION_BUBBLE_PICK)) {
            // Inside the anonymous AsyncTask, this is the task, so the activity is captured here
            // for initDatasource.
            final Activity activityRef = this;
            new AsyncTask<Void, Void, Void>()
            {
                @Override
                protected void onPostExecute( Void result )
                {
                    // Runs on the UI thread once doInBackground returns, without waiting for the
                    // load callbacks; onSuccess shows the grid again after setting the adapter.
                    setListShown(true);
                }

                @Override
                protected Void doInBackground( Void... arg0 )
                {

                    mBubbleMediaDataSource = new BubblesMediaDataSource(mBubbleId);
                    mBubbleMediaDataSource.initDatasource(activityRef, new BurstMediaDataSource.DatasourceReadyCallback()
                    {

                        @Override
                        public void onDatasourceReady (BurstMediaDataSource datasource)
                        {
                            // The first argument is the list's current size plus one, for example
                            // 1 when the list is still empty.
                            mBubbleMediaDataSource.load( mBubbleMediaDataSource.mMediaList.size() + 1, -1, getApplicationContext(), new HttpRequestCache.CacheCallback<MediaQueryResp>()
                            {

                                @Override
                                public void onSuccess( MediaQueryResp obj, boolean fromCache )
                                {
                                    mBubbleMediaAdapter = new BubbleMediaAdapter(mBubbleMediaDataSource);
                                    // Multi-select is turned on so grid clicks toggle items
                                    // instead of acting on a single one.
                                    mBubbleMediaAdapter.setMultiselectMode(true);
                                    // Setting the adapter is posted to the grid's thread because
                                    // views may only be changed from the UI thread.
                                    mGridGallery.post( new Runnable()
                                    {

                                        @SuppressWarnings( "deprecation" )
                                        @Override
                                        public void run()
                                        {

                                            mGridGallery.setAdapter(mBubbleMediaAdapter);
                                            setListShown( true );
                                        }
                                    } );
                                }

                                @Override
                                public void onError( Exception e )
                                {
                                    // Errors are logged and reported to the user, and the grid
                                    // is left without an adapter.
                                    Log.e(ImportExternalActivity.class.toString(), e.toString());
                                    // The Toast is also posted through the grid, so it is shown
                                    // from the UI thread whatever thread reports the error.
                                    mGridGallery.post( new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            Toast.makeText(ImportExternalActivity.this, "Could not load moments", Toast.LENGTH_LONG).show();
                                        }
                                    } );
                                }
                            } );
                        }

                    }, 0);
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
        }
        // Applies in both modes, after either adapter path has been started.
        mGridGallery.setFastScrollEnabled(false);
    }

    /**
     * Hides the progress bar and shows the gallery.
     * @param showGalleryHideProgressbar
     */
    private void setListShown(boolean showGalleryHideProgressbar) {
        // Both branches hide the progress bar and show the grid, so onLoaderReset also leaves the
        // grid visible.
        if (showGalleryHideProgressbar) {
            findViewById(R.id.progressBar).setVisibility(View.GONE);
            mGridGallery.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.progressBar).setVisibility(View.GONE);
            mGridGallery.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Item on click listener for gallery
     */
    AdapterView.OnItemClickListener mGridItemClickListener = new AdapterView.OnItemClickListener() {

        /**
         * Toggles selection of the clicked item and refreshes the menu when the selection
         * becomes empty or non-empty
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // The earlier count is kept to spot a change across zero: 0 to 1 or 1 to 0 rebuilds
            // the menu, while 2 to 3 does not.
            int numPreviouslySelectedItems = mTotalItemsSelected;
            if (!mBubbleSelectMode) {
                mLocalMediaAdapter.setToggleSelected(position, v);
                mTotalItemsSelected = mLocalMediaAdapter.getNumSelectedItems();
                mTotalVideosSelected = mLocalMediaAdapter.getNumSelectedVideos();
            } else {
                // Bubble mode updates only the item count; the video count is left as it was.
                mBubbleMediaAdapter.setToggleSelected(position, v);
                mTotalItemsSelected = mBubbleMediaAdapter.getNumSelectedItems();
            }
            if (mTotalItemsSelected > 0 && numPreviouslySelectedItems == 0) {
                invalidateOptionsMenu();
            }
            else if (mTotalItemsSelected == 0 && numPreviouslySelectedItems > 0) {
                invalidateOptionsMenu();
            }
        }
    };

    /**
     * Recycler listener that drops the thumbnail drawable from each view moved to the scrap heap.
     */
    public class RecycleImage implements AbsListView.RecyclerListener {

        @Override
        public void onMovedToScrapHeap(View view) {
            if(view != null)
            {
                ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                    thumbnail.setImageDrawable(null);
            }

        }

    }

    /**
     * Creates a cursor loader to display media
     *
     * @param loaderID 			id of the loader to create
     * @param bundle 			unused
     */
    @Override
    public Loader<Cursor> onCreateLoader(int loaderID, Bundle bundle) {
        // Only GALLERY_LOADER has a loader; any other id gets null.
        switch (loaderID) {
            case GALLERY_LOADER:
                return getGalleryCursorLoader();
            default:
                return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        switch (cursorLoader.getId()){
            case GALLERY_LOADER:
                // CursorAdapter.changeCursor closes the previous cursor, so each reload replaces
                // the old one without leaking it.
                mLocalMediaAdapter.changeCursor(cursor);
                break;
        }
        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        switch (cursorLoader.getId()){
            case GALLERY_LOADER:
                // Letting go of the cursor before the loader closes it keeps the adapter from
                // reading a closed cursor.
                mLocalMediaAdapter.changeCursor(null);
                break;
        }
        setListShown(false);
    }

    private CursorLoader getGalleryCursorLoader() {

        // A looper is prepared only when the calling thread has none; the main thread, where
        // onCreateLoader normally runs, already has one.
        if(Looper.myLooper() == null)
        {
            Looper.prepare();
        }

        final String[] projection = new String[] {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.ORIENTATION
        };
        // This builds the filter "media_type=1 OR media_type=3", which keeps only images and
        // videos.
        final String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        final Uri queryUri = MediaStore.Files.getContentUri("external");

        // Rows are sorted by DATE_ADDED descending, so the newest media comes first in the grid.
        return new CursorLoader(
                this,
                queryUri,
                projection,
                selection,
                null,
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
    }
}
