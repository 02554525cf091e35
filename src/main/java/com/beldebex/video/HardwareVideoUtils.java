/*
 * Static helpers for Android media codec work: picking the first audio or video track in a
 * MediaExtractor, creating a started video decoder or a configured encoder, and finding an encoder
 * for a MIME type. Track and format checks all read the format's MIME string through
 * getMimeTypeFor. createVideoDecoder returns a codec that is already started, while
 * createVideoEncoder returns one that is only configured, so its caller must start it.
 */
package com.beldebex.video;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.util.concurrent.atomic.AtomicReference;

public class HardwareVideoUtils
{
    private static final String TAG = HardwareVideoUtils.class.getSimpleName();
    private static final boolean VERBOSE = true;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static MediaCodec createVideoEncoder(MediaCodecInfo codecInfo, MediaFormat format, AtomicReference<Surface> surfaceReference)
    {
        // create the actual encoder, retrying up to five times if creation fails
        MediaCodec encoder = null;
        // Each attempt builds a fresh codec by name. If creation, configure or the sleep throws,
        // the partly built encoder is released and nulled, so a failed attempt leaves nothing
        // held. After five failures the method returns null.
        for (int i = 0; i < 5; i++)
        {
            try
            {
                encoder = MediaCodec.createByCodecName(codecInfo.getName());
                encoder.configure(format, null, null,
                        MediaCodec.CONFIGURE_FLAG_ENCODE);
                // The break is reached only once configure has succeeded. An interrupt during this
                // sleep counts as a failed attempt, and the encoder is released.
                Thread.sleep(500);
                break;
            }
            catch (Exception e)
            {
                Log.e(TAG, "Failed to get an encoder. Trying again.", e);
                if (encoder != null)
                {
                    encoder.release();
                    encoder = null;
                }
            }
        }
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // An input surface is created only when a reference was passed in, an encoder exists and
        // the device runs API 18 or later. MediaCodec requires this to happen after configure and
        // before start, which is why the encoder is returned unstarted.
        if (surfaceReference != null && encoder != null && currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            surfaceReference.set(encoder.createInputSurface());
        }
        return encoder;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static int getAndSelectVideoTrackIndex(MediaExtractor extractor)
    {
        if (VERBOSE) Log.d(TAG, "Selecting the video track.");

        // Selects the first track whose MIME begins with "video/" and returns its index, so in a
        // file with tracks audio, video, video the result is 1. Returns -1 without selecting
        // anything when no video track exists.
        for (int index = 0; index < extractor.getTrackCount(); ++index)
        {
            if (isVideoFormat(extractor.getTrackFormat(index)))
            {
                if (VERBOSE)
                {
                    Log.d(TAG, "format for track " + index + " is "
                            + getMimeTypeFor(extractor.getTrackFormat(index)));
                }
                extractor.selectTrack(index);
                return index;
            }
        }
        return -1;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static int getAndSelectAudioTrackIndex(MediaExtractor extractor)
    {
        if (VERBOSE) Log.d(TAG, "Selecting the audio track.");

        for (int index = 0; index < extractor.getTrackCount(); ++index)
        {
            if (isAudioFormat(extractor.getTrackFormat(index)))
            {
                if (VERBOSE)
                {
                    Log.d(TAG, "format for track " + index + " is "
                            + getMimeTypeFor(extractor.getTrackFormat(index)));
                }
                extractor.selectTrack(index);
                return index;
            }
        }
        return -1;
    }

    // Contains standard creation code for the video decoder. We use the
    // track's MediaFormat object as input parameter.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static MediaCodec createVideoDecoder(MediaFormat inputFormat,
            Surface surface)
    {
        MediaCodec decoder = null;
        try
        {
            // The decoder is picked by the track's MIME type, then configured with the track
            // format and an optional output surface (null means buffer output), and started.
            decoder = MediaCodec.createDecoderByType(getMimeTypeFor(inputFormat));
            decoder.configure(inputFormat, surface, null, 0);
            decoder.start();
            return decoder;
        }
        catch (Throwable e)
        {
            // On any failure, a codec that was already created is released before the original
            // throwable is passed to the caller unchanged.
            if (decoder != null)
            {
                decoder.release();
            }
            throw sneakyRethrow(e);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static String getMimeTypeFor(MediaFormat inputFormat)
    {
        return inputFormat.getString(MediaFormat.KEY_MIME);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static MediaCodecInfo selectCodec(String mimeType)
    {
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++)
        {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

            // Decoders are skipped. The first encoder that lists the MIME type, compared ignoring
            // case, is returned; null means no encoder matched.
            if (codecInfo.isEncoder())
            {
                String[] types = codecInfo.getSupportedTypes();

                for (String type : types)
                {
                    if (type.equalsIgnoreCase(mimeType))
                    {
                        return codecInfo;
                    }
                }
            }
        }
        return null;
    }

    public static boolean isVideoFormat(MediaFormat format)
    {
        return getMimeTypeFor(format).startsWith("video/");
    }

    public static boolean isAudioFormat(MediaFormat format)
    {
        return getMimeTypeFor(format).startsWith("audio/");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(
            Throwable t) throws T
    {
        // The cast to T is erased at runtime, so any Throwable, including a checked one, is thrown
        // as is. Callers write "throw sneakyRethrow(e)" only so the compiler sees that the branch
        // ends.
        throw (T) t;
    }
}
