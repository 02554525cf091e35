/*
 * Tracks upload progress per media URI and reports it to registered listeners. Each URI maps to a
 * MediaItem that holds status, byte counts, compress progress and a smoothed speed. The status
 * setters, setCompressProgress and onBytesUploaded update that item, then call
 * notifyListenersChange, which computes percent, speed, time remaining and status and pushes them
 * out. An item missing from the map is created on demand with its size read from the file path the
 * URI's provider row gives; a status lookup for an unknown URI falls back to the upload status
 * stored in the media provider. One instance is shared through getSingleton.
 */
package com.beldebex;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class UploadProgress {

    /**
     * Preference keys for the last recorded multi-chunk upload speed; setLastMultiChunkSpeedKbps
     * writes the same value to both.
     */
    private static final String MULTI_CHUNK_SPEED = "multiChunkSpeed";
    private static final String MULTI_CHUNK_SPEED_TM = "multiChunkSpeedTm";

    private static UploadProgress sUploadProgress = null;
    /**
     * Used for content-resolver queries and preference reads, and, when it is an Activity, for
     * posting all-URI callbacks to the UI thread; getSingleton may replace it.
     */
    private Context mContext;

    /**
     * Per-URI listeners run directly on the calling thread while this lock is held. LISTEN_TO_ALL
     * listeners are posted to the UI thread only when mContext is an Activity, and are skipped
     * with a log line otherwise. The values are read once up front, so every listener sees the
     * same snapshot.
     */
    public synchronized void notifyListenersChange(final String uri){
        final  Integer progress = getPercentComplete(uri);
        final  Double speed     = getSpeedKbps(uri);
        final  Double timeRemaining = getTimeRemainingSec(uri);
        // For an untracked URI, getStatus goes to the database and stores the result through
        // setStatus, which notifies again; by then the item is in the map, so the nested call
        // reads it and the recursion ends after one level.
        final  Status status  = getStatus(uri);



        Set<UploadProgressListener> listeners = mProgressListeners.get(uri);
        if (listeners != null)
        {
            for( UploadProgressListener listener : listeners)
            {
                    listener.onUploadProgress(uri, progress, speed, timeRemaining, status);
            }
        }
        listeners = mProgressListeners.get(UploadProgress.LISTEN_TO_ALL);

        if (listeners != null )
        {
            for( final UploadProgressListener listener : listeners)
            {
                if (mContext instanceof Activity){
                    final UploadProgressListener _l = listener;
                    final Activity _a = (Activity) mContext;
                    _a.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            _l.onUploadProgress(uri, progress, speed, timeRemaining, status);
                        }
                    });
                }else{
                    Log.i("","Upload Progress Context is not Activity's Context");
                }

            }
        }
    }
    /**
     * Each constant's int selects its display text, which toString returns; the int itself is not
     * kept. Codes 0 to 4 and 6 match those accepted by setStatus(String, int), and every negative
     * code gets the default "Waiting..." text.
     */
    public enum Status {
        WAITING(-1),
        GET_SERVER_ID(-2),
        FINISHED_COMPRESSION(-3),
        FINISHED(-4),
        ASSEMBLE_CHUNKS(2),
        GET_UPLOAD_URLS(0),
        UPLOAD_CHUNKS(1),
        POST_FINISHED(3),
        FAILED(4),
        COMPRESSING(6);

        private final String text;

        private Status(int status) {
            switch (status) {
                case 0:
                    text = "Getting Upload URL";
                    break;
                case 1:
                    text = "Uploading Data";
                    break;
                case 2:
                    text = "Assembling Chunks";
                    break;
                case 3:
                    text = "Finishing up";
                    break;
                case 4:
                    text = "Upload Failed";
                    break;
                case 6:
                    text = "Compressing Media";
                    break;
                default:
                    text = "Waiting...";
            }

        }

        @Override
        public String toString(){
            return text;
        }

    }

    /**
     * Mutable per-URI record; getMediaItem creates it, and lookups see it only once a caller puts
     * it into mProgressMap.
     */
    public class MediaItem {
        public Status status = Status.WAITING;
        public Long bytesUploaded = 0L;
        public Date uploadStartTime = new Date();
        /**
         * Seed for the smoothed speed until onBytesUploaded has measured an interval longer than
         * one second.
         */
        public Double m_averageSpeedKbps = 300.0;
        /**
         * Bytes counted since the last speed calculation; reset to zero each time one is made.
         */
        int m_bytesUploadedPerSec = 0;
        Date m_timeLastCalculated = new Date();
        public Long totalBytes = 0L;
        public int compressProgress = 0;

        MediaItem() {}
    };

    /**
     * Iterates the live map; ConcurrentHashMap iterators are weakly consistent, so concurrent
     * updates neither throw nor are sure to appear.
     */
    public Iterator getProgressMapIterator() {
        return mProgressMap.entrySet().iterator();
    }
    /**
     * getPercentComplete reports the stored value while the status is COMPRESSING.
     */
    public synchronized void setCompressProgress(String uri, int progress){

        MediaItem mi = getMediaItem(uri);
        mi.compressProgress = progress;
        mProgressMap.put(uri, mi);
        notifyListenersChange(uri);
    }

    /**
     * Sets the total size and restarts the clock used by getTimeRemainingSec, without notifying
     * listeners or resetting the byte count.
     */
    public synchronized void startUpload(String uri, Long totalBytes)
    {
        MediaItem mi = getMediaItem(uri);
        mi.totalBytes = totalBytes;
        mi.uploadStartTime =new Date();
        mProgressMap.put(uri, mi);
    }

    /**
     * The first report for an item seeds the count as if partNumber earlier parts of 1 MiB each
     * were done. For example, part 3 with 50,000 bytes gives 3 × 1,048,576 + 50,000 = 3,195,728.
     */
    public void onBytesUploaded(String uri, int bytesUploaded, int partNumber){
        synchronized (this)
        {

            MediaItem mi = getMediaItem(uri);
            if (mi.bytesUploaded == 0) {

                mi.bytesUploaded = 1024L * 1024L * partNumber;
                Log.i("", "Bytes UPloaded " + mi.bytesUploaded + " Part Number " + partNumber);
            }
            mi.bytesUploaded += bytesUploaded;
            mi.m_bytesUploadedPerSec += bytesUploaded;
            if ( mi.m_timeLastCalculated == null )
            {
                mi.m_timeLastCalculated = new  Date();
            }


            Date now = new Date();
            long timeSinceLastCalculatedMs = now.getTime() - mi.m_timeLastCalculated.getTime();
            if ( timeSinceLastCalculatedMs  > 1000 ) {
                // Bytes times 8 over milliseconds gives bits per millisecond, which equals
                // kilobits per second, and the integer division drops fractions. Example: 250,000
                // bytes over 2,000 ms gives 1,000 kbps, and a prior average of 300 becomes 0.2 ×
                // 1,000 + 0.8 × 300 = 440.
                double instantSpeedKbps = (mi.m_bytesUploadedPerSec * 8) / timeSinceLastCalculatedMs;
                mi.m_averageSpeedKbps  = (ESTIMATION_SMOOTHING_FACTOR * instantSpeedKbps) + ( 1 - ESTIMATION_SMOOTHING_FACTOR) * mi.m_averageSpeedKbps;

                mi.m_timeLastCalculated = new Date();       // set this after computing time difference
                mi.m_bytesUploadedPerSec = 0;
            }

            mProgressMap.put(uri, mi);
        }

        // Listeners are notified after the item is stored.
        notifyListenersChange(uri);
    }


    /**
     * The first call's context is kept whatever its type; later calls replace it only with an
     * Activity context.
     */
    public static synchronized UploadProgress getSingleton(Context context)
    {
        if ( sUploadProgress == null ){
            sUploadProgress = new UploadProgress(context);
        }
        // If the context is an activity's we need to keep it for running on UI thread.
        if ( context instanceof Activity)
        {
            sUploadProgress.mContext = context;
        }
        return sUploadProgress;
    }


    /**
     * Should we compress imported media
     */
    public  static boolean getNeedsImportCompression(Context context){
        // Imported media follow exactly the same rule as captured media.
        return getNeedsCaptureCompression(context);
    }

    /**
     * Should we compress captured media
     */
    public static boolean getNeedsCaptureCompression(Context context){
        // Compression is wanted only when the compressionLevel_options preference is not "None"
        // and the last recorded multi-chunk speed is under 6,000 kbps. With no speed recorded, the
        // default of 0 counts as slow.
        boolean compressionEnabled =  !(Burst.getPreferences(context).getString("compressionLevel_options", "None") .equals("None"));
        boolean slowConnection = (getLastMultiChunkSpeedKbps(context) < 6000);
        return compressionEnabled && slowConnection;
    }

    /**
     * Returns 0 when no speed has been stored.
     */
    public static float getLastMultiChunkSpeedKbps(Context context) {
        return Burst.getPreferences(context).getFloat(MULTI_CHUNK_SPEED, 0);
    }

    public static void setLastMultiChunkSpeedKbps(Context context, float speedKbps ) {
        // Two separate edits, each applied asynchronously; the ...Tm key also receives the speed
        // value.
        Burst.getPreferences(context).edit().putFloat(MULTI_CHUNK_SPEED, speedKbps).apply();
        Burst.getPreferences(context).edit().putFloat(MULTI_CHUNK_SPEED_TM, speedKbps).apply();
    }

    /**
     * Keyed by URI or by LISTEN_TO_ALL; a plain HashMap, reached only through this class's
     * synchronized methods.
     */
    private final Map<String, Set<UploadProgressListener> > mProgressListeners = new HashMap<String, Set<UploadProgressListener >>();

    public interface UploadProgressListener {
        public void onUploadProgress(String uri, Integer progress, Double speedKbps, Double timeRemainingSec, Status status);
    }
    /**
     * Only entries put here count as tracked; calling getMediaItem alone does not add one.
     */
    private final ConcurrentHashMap<String, MediaItem> mProgressMap = new ConcurrentHashMap<String, MediaItem>();

    int mP13nLevel = 10;

    /**
     * Weight of the newest sample in the exponential moving average kept in m_averageSpeedKbps.
     */
    private static final double ESTIMATION_SMOOTHING_FACTOR = 0.20;

    public static final String LISTEN_TO_ALL = "ListenToAll";
    private static final int ONE_SECOND_MS = 1000;

    public UploadProgress(Context context)
    {
        mContext =  context;
    }

    /**
     * The sets are HashSets, so a listener registered twice under the same key is stored once.
     * Registering under LISTEN_TO_ALL hears every URI on the UI thread.
     */
    public synchronized void registerListener(String uri , UploadProgressListener progressListener )
    {
        Set<UploadProgressListener> listeners = mProgressListeners.get(uri);
        if ( listeners == null ){
            listeners = new HashSet<UploadProgressListener>();
        }
        if ( ! listeners.contains(progressListener))
        {
            listeners.add(progressListener);
            mProgressListeners.put(uri, listeners);
        }
    }


    /**
     * An emptied set stays in the map, and unknown keys are ignored.
     */
    public synchronized void unregisterListener(String uri , UploadProgressListener progressListener )
    {
        Set<UploadProgressListener> listeners = mProgressListeners.get(uri);
        if ( listeners != null )
        {
            listeners.remove(progressListener);
            mProgressListeners.put(uri, listeners);
        }
    }

    /**
     * Returns the smoothed speed, or null for an untracked URI.
     */
    public synchronized Double getSpeedKbps(String uri) {
        MediaItem mi = mProgressMap.get(uri);
        if ( mi == null )
            return null;
        else
            return mi.m_averageSpeedKbps;
    }

    public void setP13nLevel(int level){
        mP13nLevel = level;
    }
    public int getP13nLevel(){
        return mP13nLevel;
    }
    /**
     * Unlike getSpeedKbps, this uses the overall average since uploadStartTime. Before any bytes
     * or time have passed it falls back to the stored multi-chunk speed, and to 1,000 kbps if that
     * is 0. Example: 2,000,000 of 10,000,000 bytes sent in 16,000 ms gives 1,000 kbps, so
     * (8,000,000 × 8 / 1,000) / 1,000 = 64 seconds.
     */
    public synchronized Double getTimeRemainingSec(String uri) {
        MediaItem mi = mProgressMap.get(uri);
        if ( mi == null )
            return null;
        else
        {
            double speedKbps;
            if ( mi.uploadStartTime == null )
            {
                speedKbps = getLastMultiChunkSpeedKbps(mContext);
            }else
            {
                Date now = new Date();
                double elapsedTime = now.getTime() - mi.uploadStartTime.getTime();
                if (elapsedTime == 0 || mi.bytesUploaded == 0)
                    speedKbps = getLastMultiChunkSpeedKbps(mContext);
                else
                {
                    speedKbps = (mi.bytesUploaded * 8) / elapsedTime;
                }
            }

            if ( speedKbps == 0 )
                speedKbps = 1000;
            // The remaining bytes are converted to kilobits with integer division before dividing
            // by the double speed.
            return (((mi.totalBytes - mi.bytesUploaded) * 8) / 1000) / speedKbps;
        }
    }

    /**
     * For an untracked URI, the database result is also stored, so afterwards the URI counts as
     * tracked.
     */
    public synchronized Status getStatus(String uri){
        MediaItem mi = mProgressMap.get(uri);
        if ( mi == null )
        {
            return getStatusFromDb(uri);
        }
        else
            return mi.status;
    }

    /**
     * Looks up the row whose _id is the URI's last path segment. No row, a null column, or an
     * unlisted code all yield FINISHED, while importing, not-started and uploading all map to
     * WAITING. The result is stored through setStatus, which notifies listeners.
     */
    public Status getStatusFromDb(String uri)
    {
        Uri media = Uri.parse(uri);
        Status retval = Status.FINISHED;
        Cursor cursor = mContext.getContentResolver().query(BurstMediaContentProvider.MediaItem.CONTENT_URI,  new String[] {"uploadstatus"},"_id=?", new String[]{media.getLastPathSegment()}, null);
        if ( cursor != null && cursor.moveToFirst())
        {
            if ( !cursor.isNull(0))
            {
                final int value = cursor.getInt(0);
                if ( value == BurstMediaContentProvider.MediaItem.UPLOAD_COMPLETE ) {
                    retval = Status.FINISHED;
                }else if ( value == BurstMediaContentProvider.MediaItem.UPLOAD_IMPORTING ){
                    retval = Status.WAITING;
                }else if (value == BurstMediaContentProvider.MediaItem.UPLOAD_COMPRESSING) {
                    retval = Status.COMPRESSING;
                } else if ( value == BurstMediaContentProvider.MediaItem.UPLOAD_NOSTARTED) {
                    retval = Status.WAITING;
                }else if ( value == BurstMediaContentProvider.MediaItem.UPLOAD_UPLOADING) {
                    retval = Status.WAITING;
                }
            }

        }
        if ( cursor != null )
            cursor.close();

        setStatus(uri, retval);
        return retval;
    }

    /**
     * Unknown codes, including every negative one, become WAITING.
     */
    public synchronized void setStatus(String uri, int status){
        Status retval;
        switch(status) {
            case 0: retval  = Status.GET_UPLOAD_URLS; break;
            case 1: retval  = Status.UPLOAD_CHUNKS; break;
            case 2: retval  = Status.ASSEMBLE_CHUNKS; break;
            case 3: retval  = Status.POST_FINISHED; break;
            case 4: retval  = Status.FAILED; break;
            case 6: retval = Status.COMPRESSING; break;
            default: retval = Status.WAITING; break;
        }

        MediaItem mi = getMediaItem(uri);
        mi.status = retval;
        mProgressMap.put(uri,mi);

        notifyListenersChange(uri);
    }

    /**
     * Builds a fresh item for an untracked URI without storing it; callers put it into
     * mProgressMap. Its totalBytes is the length of the file named in the URI's own filepath
     * column, and it stays 0 when there is no row or path; File.length also returns 0 for a
     * missing file.
     */
    private MediaItem getMediaItem(String uri) {
        MediaItem mi = mProgressMap.get(uri);
        if ( mi == null ){
            mi = new MediaItem();

            {
                String[] projection = new String[] { "filepath" };
                Uri media = Uri.parse(uri);
                Cursor cursor = mContext.getContentResolver().query(media, projection, null, null, null);
                if ( cursor != null && cursor.moveToFirst()) {
                    if (!cursor.isNull(0))
                    {
                        String  data = cursor.getString(0);
                        Log.i("","File Path : "+data);

                        if ( data != null )
                        {
                            File f = new File(data);
                            mi.totalBytes = f.length();

                            Log.i("","File Length : "+mi.totalBytes);
                        }

                    }
                }
                if (cursor != null)
                    cursor.close();
            }
        }
        return mi;
    }

    public synchronized void setStatus(String uri, Status eStatus){
        MediaItem mi = getMediaItem(uri);
        mi.status = eStatus;
        mProgressMap.put(uri, mi);
        notifyListenersChange(uri);
    }

    /**
     * Counts tracked items that are neither FINISHED nor FAILED; the method is not synchronized
     * and relies on the map's concurrent iteration.
     */
    public int getNumPendingUploads(){
        int retval = 0;
        Iterator it = mProgressMap.entrySet().iterator();
        while (it.hasNext()){
            Map.Entry pairs = (Map.Entry) it.next();
            MediaItem mi = (MediaItem) pairs.getValue();
            if ( mi.status != Status.FINISHED && mi.status != Status.FAILED )
                retval++;
        }
        return retval;
    }

    /**
     * True for any stored item whatever its status, including one added by a database status
     * lookup.
     */
    public boolean isQueued(String uri)
    {
        return mProgressMap.get(uri) != null;
    }

    /**
     * While COMPRESSING, returns the compress progress; otherwise returns bytes sent as a whole
     * percentage, and a zero total gives 0 rather than a division by zero. Example: 3,195,728 of
     * 10,000,000 bytes gives 31.
     */
    public synchronized int getPercentComplete(String uri) {
        MediaItem mi = mProgressMap.get(uri);
        if (mi != null && ( mi.status.equals(Status.COMPRESSING) || mi.totalBytes != 0))
            if (mi.status.equals(Status.COMPRESSING))
            {
                return mi.compressProgress;
            } else
                return (int) (( mi.bytesUploaded * 100 ) / (mi.totalBytes));
        else
            return 0;
    }

    /**
     * An untracked URI gives false without a database lookup, and isFailed behaves the same way.
     */
    public synchronized boolean isFinished(String uri) {
        MediaItem mi = mProgressMap.get(uri);
        if (mi != null && mi.status == Status.FINISHED )
            return true;
        else
            return false;
    }

    public synchronized boolean isFailed(String uri) {
        MediaItem mi = mProgressMap.get(uri);
        if (mi != null && mi.status == Status.FAILED )
            return true;
        else
            return false;
    }

}
