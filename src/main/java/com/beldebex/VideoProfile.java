/*
 * Holds one recording configuration as plain public fields. The fields are filled by copying
 * another profile or a CamcorderProfile, and applyProfile pushes them onto a MediaRecorder. Nested
 * Size values are parsed from a comma-separated "WxH" string or copied from camera sizes, then
 * ranked by the chooseClosest methods. Each of those writes a score into every Size's rating
 * field, sorts with one shared ascending comparator and picks an end of the sorted list, so every
 * call overwrites rating on the Sizes given and reorders the list or array passed in. The
 * remaining helpers turn codec and format ids into readable text for toString and debug logging.
 */
package com.beldebex;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoProfile {
    public static final int AAC = 3;
    /**
     * Each field feeds one MediaRecorder setter in applyProfile; a rate, size or channel count of
     * zero or below means that setter is skipped.
     */
    public int outputFormat;
    public int audioEncoder;
    public int videoEncoder;
    public int videoSizeWidth;
    public int videoSizeHeight;
    public int videoFrameRate;
    public int videoEncodingBitRate;
    public int audioChannels;
    public int audioEncodingBitRate;
    public int audioSamplingRate;
    /**
     * Width times height of the frame; set only by the CamcorderProfile constructor or by copying,
     * and read by neither applyProfile nor toString.
     */
    public int picturePixels;

    public VideoProfile() {
    }

    /**
     * Copies every field, including picturePixels as stored, so later changes to the copy leave
     * the prototype untouched.
     */
    public VideoProfile(VideoProfile proto) {
        outputFormat = proto.outputFormat;
        audioEncoder = proto.audioEncoder;
        videoEncoder = proto.videoEncoder;
        videoSizeWidth = proto.videoSizeWidth;
        videoSizeHeight = proto.videoSizeHeight;
        videoFrameRate = proto.videoFrameRate;
        videoEncodingBitRate = proto.videoEncodingBitRate;
        audioChannels = proto.audioChannels;
        audioEncodingBitRate = proto.audioEncodingBitRate;
        audioSamplingRate = proto.audioSamplingRate;
        picturePixels = proto.picturePixels;
    }

    /**
     * Takes each value straight from the CamcorderProfile and derives picturePixels from the frame
     * size, e.g. 1280x720 gives 921600.
     */
    public VideoProfile(CamcorderProfile profile) {
        outputFormat = profile.fileFormat;
        audioEncoder = profile.audioCodec;
        videoEncoder = profile.videoCodec;
        videoSizeWidth = profile.videoFrameWidth;
        videoSizeHeight = profile.videoFrameHeight;
        videoFrameRate = profile.videoFrameRate;
        videoEncodingBitRate = profile.videoBitRate;
        audioChannels = profile.audioChannels;
        audioEncodingBitRate = profile.audioBitRate;
        audioSamplingRate = profile.audioSampleRate;
        picturePixels = profile.videoFrameWidth * profile.videoFrameHeight;
    }

    /**
     * Precondition: the recorder's sources are already set, because MediaRecorder accepts
     * setOutputFormat only then and the encoder, size and rate setters only after it, which is why
     * the output format goes first. Both encoders are always applied, while each rate, size or
     * channel count is applied only when positive, so a zero field leaves the recorder's own
     * value.
     */
    public static void applyProfile(MediaRecorder recorder, VideoProfile profile) {
        recorder.setOutputFormat(profile.outputFormat);
        if (profile.videoFrameRate > 0) {
            recorder.setVideoFrameRate(profile.videoFrameRate);
        }
        if (profile.videoEncodingBitRate > 0) {
            recorder.setVideoEncodingBitRate(profile.videoEncodingBitRate);
        }
        // Width and height go in together only when both are positive; one unset dimension means
        // neither is applied.
        if (profile.videoSizeWidth > 0 && profile.videoSizeHeight > 0) {
            recorder.setVideoSize(profile.videoSizeWidth, profile.videoSizeHeight);
        }
        recorder.setVideoEncoder(profile.videoEncoder);
        if (profile.audioChannels > 0) {
            recorder.setAudioChannels(profile.audioChannels);
        }
        if (profile.audioSamplingRate > 0) {
            recorder.setAudioSamplingRate(profile.audioSamplingRate);
        }
        if (profile.audioEncodingBitRate > 0) {
            recorder.setAudioEncodingBitRate(profile.audioEncodingBitRate);
        }
        recorder.setAudioEncoder(profile.audioEncoder);
    }

    /**
     * Probes CamcorderProfile quality ids 2 through 6 inclusive and keeps those the device
     * reports, in ascending order; the array is empty when none exist.
     */
    public static Integer[] getAvailableVideoProfiles() {
        List<Integer> finalList = new ArrayList<Integer>();
        for (int i = 2; i < 7; i++) {
            if (CamcorderProfile.hasProfile(i)) {
                finalList.add(i);
            }
        }
        Collections.sort(finalList);
        return finalList.toArray(new Integer[finalList.size()]);
    }


    /**
     * Splits on commas and fully matches each piece against profileMatcher, so "640x480,1280x720"
     * gives two Sizes. A piece that fails the match, such as " 640x480" with its leading space,
     * still yields a Size left at 0x0, keeping one entry per piece. A null input returns null.
     */
    public static Size[] getSizes(String sizesString) {
        Size[] retval = null;
        if (sizesString != null) {
            String stringProfiles[] = sizesString.split(",");
            if (stringProfiles.length != 0) {
                retval = new Size[stringProfiles.length];
                for (int i = 0; i < stringProfiles.length; ++i) {
                    Size size = new Size();
                    Matcher m = profileMatcher.matcher(stringProfiles[i]);
                    if (m.matches()) {
                        size.width = Integer.valueOf(m.group(1));
                        size.height = Integer.valueOf(m.group(2));
                    }
                    retval[i] = size;
                }
            }
        }
        return retval;
    }

    public static final Pattern profileMatcher = Pattern.compile("([0-9]+)x([0-9]+)");

    /**
     * Sorts by rating ascending; each chooser sets rating first and then takes either the first or
     * the last entry depending on whether low or high is better.
     */
    private static final Comparator<Size> mSizeRanker = new Comparator<Size>() {
        @Override
        public int compare(Size object1, Size object2) {
            return Float.compare(object1.rating, object2.rating);
        }
    };

    /**
     * Arrays.asList is backed by the array, so the sort reorders the caller's array in place.
     */
    public static Size chooseClosestDimension(Size[] supportedPreview,int width,int height){
        return chooseClosestDimension(Arrays.asList(supportedPreview),
                width,height);
    }
    /**
     * Scores each size as 1/(|dh|+1) + 1/(|dw|+1), so an exact match scores 2 and the score drops
     * as either side drifts; the highest sorts last and is returned. For target 640x480, 640x480
     * scores 2 while 720x480 scores 1 + 1/81, about 1.012. Collections.sort is stable, so among
     * tied entries the one later in the input wins. An empty list throws
     * IndexOutOfBoundsException.
     */
    public static Size chooseClosestDimension(List<Size> availableSizes, int targetWidth, int targetHeight) {
        for (Size size : availableSizes) {
            size.rating = 0;
            size.rating += 1f / (Math.abs(targetHeight - size.height) + 1);
            size.rating += 1f / (Math.abs(targetWidth - size.width) + 1);
        }
        Collections.sort(availableSizes, mSizeRanker);
        return availableSizes.get(availableSizes.size() - 1);
    }

    public static Size chooseClosestAspectRatio(Size availableSizes[], int targetWidth,int targetHeight){
        return chooseClosestAspectRatio(Arrays.asList(availableSizes),targetWidth,targetHeight);
    }


    /**
     * Rating is the gap between the target and each size's width/height ratio, so lower is better
     * and the first entry after sorting is returned. For target 1280x720 (ratio about 1.778),
     * 1920x1080 rates 0 and beats 640x480, which rates about 0.444. Among equal ratios the
     * earliest entry wins; an empty list throws IndexOutOfBoundsException.
     */
    public static Size chooseClosestAspectRatio(List<Size> availableSizes, int targetWidth,
                                                int targetHeight) {
        float targetRatio = (float)targetWidth/targetHeight;
        for (Size size : availableSizes) {
            size.rating = Math.abs(targetRatio - ((float)size.width)/(float)size.height);
        }
        Collections.sort(availableSizes, mSizeRanker);
        return availableSizes.get(0);
    }
    /**
     * Reduces the target to a pixel count, e.g. 1280x720 becomes 921600, so only area matters and
     * shape is ignored.
     */
    public static Size chooseClosestResolution(Size availableSizes[], int targetWidth,int targetHeight){
        return chooseClosestResolution(availableSizes, targetWidth * targetHeight);
    }
    public static Size chooseClosestResolution(Size[] supportedPixSizes, int targetPixels) {
        return chooseClosestResolution(Arrays.asList(supportedPixSizes),targetPixels);
    }

    /**
     * Rating is the absolute pixel-count difference, smallest first. For target 921600, 640x480
     * (307200) is off by 614400 and beats 1920x1080 (2073600), off by 1152000, even though the
     * larger size has the same shape as the target.
     */
    public static Size chooseClosestResolution(List<Size> availableSizes,
                                               int targetPixels) {
        for (Size size : availableSizes) {
            size.rating = 0;
            size.rating = Math.abs(targetPixels -
                    size.width * size.height);
        }
        Collections.sort(availableSizes, mSizeRanker);
        return availableSizes.get(0);
    }

    /**
     * Builds fresh Size objects, so later rating and sorting never touch the camera's own list;
     * input order is kept.
     */
    public static List<Size> convert(List<Camera.Size> cameraSize){
        ArrayList<Size> retval = new ArrayList<Size>(cameraSize.size());
        for(Camera.Size s : cameraSize){
            Size newSize = new Size();
            newSize.width = s.width;
            newSize.height = s.height;
            retval.add(newSize);
        }
        return retval;
    }
    /**
     * Mutable width and height pair; equality and hashing use only those two fields, not rating or
     * mTag.
     */
    public static class Size {
        public int width;
        public int height;
        public Object mTag;

        public Size() {
        }

        public Size(Camera.Size camsize) {
            width = camsize.width;
            height = camsize.height;
        }

        public Size(int w, int h) {
            width = w;
            height = h;
        }


        /**
         * Package-private scratch score, overwritten by each chooser call just before it sorts; it
         * means something only until the next call on the same object.
         */
        float rating = 0;

        @Override
        public String toString() {
            return width + "x" + height;
        }

        @Override
        public boolean equals(Object o) {
            boolean retval = false;
            if (o instanceof Size) {
                Size other = ((Size) o);
                if (width == other.width && height == other.height) {
                    retval = true;
                } else {
                    retval = false;
                }
            }
            return retval;
        }

        @Override
        public int hashCode() {
            return width ^ height;
        }
    }
    @Override
    public String toString(){
        StringBuilder profileInfo = new StringBuilder();

        profileInfo.append("audioBitRate: " + String.valueOf(audioEncodingBitRate));
        profileInfo.append("\naudioChannels: " + String.valueOf(audioChannels));
        profileInfo.append("\naudioCodec: " + getAudioCodec(audioEncoder));
        profileInfo.append("\naudioSampleRate: " + String.valueOf(audioSamplingRate));
        profileInfo.append("\nfileFormat: " + getFileFormat(outputFormat));
        profileInfo.append("\nvideoBitRate: " + String.valueOf(videoEncodingBitRate));
        profileInfo.append("\nvideoCodec: " + getVideoCodec(videoEncoder));
        profileInfo.append("\nvideoFrameRate: " + String.valueOf(videoFrameRate));
        profileInfo.append("\nvideoFrameWidth: " + String.valueOf(videoSizeWidth));
        profileInfo.append("\nvideoFrameHeight: " + String.valueOf(videoSizeHeight));

        return profileInfo.toString();
    }
    /**
     * Builds the same style of report from a CamcorderProfile, adding duration and quality, and
     * writes it to the debug log under an empty tag.
     */
    public static void printProfile(CamcorderProfile camcorderProfile) {
        StringBuilder profileInfo = new StringBuilder();
        profileInfo.append(" : \n" + camcorderProfile.toString()+"\n");

        profileInfo.append("\naudioBitRate: " + String.valueOf(camcorderProfile.audioBitRate));
        profileInfo.append("\naudioChannels: " + String.valueOf(camcorderProfile.audioChannels));
        profileInfo.append("\naudioCodec: " + getAudioCodec(camcorderProfile.audioCodec));
        profileInfo.append("\naudioSampleRate: " + String.valueOf(camcorderProfile.audioSampleRate));
        profileInfo.append("\nduration: " + String.valueOf(camcorderProfile.duration));
        profileInfo.append("\nfileFormat: " + getFileFormat(camcorderProfile.fileFormat));
        profileInfo.append("\nquality: " + String.valueOf(camcorderProfile.quality));
        profileInfo.append("\nvideoBitRate: " + String.valueOf(camcorderProfile.videoBitRate));
        profileInfo.append("\nvideoCodec: " + getVideoCodec(camcorderProfile.videoCodec));
        profileInfo.append("\nvideoFrameRate: " + String.valueOf(camcorderProfile.videoFrameRate));
        profileInfo.append("\nvideoFrameWidth: " + String.valueOf(camcorderProfile.videoFrameWidth));
        profileInfo.append("\nvideoFrameHeight: " + String.valueOf(camcorderProfile.videoFrameHeight));

        Log.d("", profileInfo.toString());
    }

    /**
     * Shared by toString and printProfile; any id outside the mapped cases gives "unknown" rather
     * than the number, and the two helpers below follow the same rule.
     */
    private static String getAudioCodec(int audioCodec) {
        String s;
        switch (audioCodec) {
            case MediaRecorder.AudioEncoder.AMR_NB:
                s = "AMR_NB";
                break;
            case MediaRecorder.AudioEncoder.DEFAULT:
                s = "DEFAULT";
                break;
            case MediaRecorder.AudioEncoder.AAC:
                s = "AAC";
                break;
            default:
                s = "unknown";
                break;
        }
        return s;
    }

    private static String getFileFormat(int fileFormat) {
        String s;
        switch (fileFormat) {
            case MediaRecorder.OutputFormat.THREE_GPP:
                s = "THREE_GPP";
                break;
            case MediaRecorder.OutputFormat.DEFAULT:
                s = "DEFAULT";
                break;
            case MediaRecorder.OutputFormat.RAW_AMR:
                s = "RAW_AMR";
                break;
            case MediaRecorder.OutputFormat.MPEG_4:
                s = "MPEG_4";
                break;
            default:
                s = "unknown";
                break;
        }
        return s;
    }

    private static String getVideoCodec(int videoCodec) {
        String s;
        switch (videoCodec) {
            case MediaRecorder.VideoEncoder.H263:
                s = "H263";
                break;
            case MediaRecorder.VideoEncoder.H264:
                s = "H264";
                break;
            case MediaRecorder.VideoEncoder.DEFAULT:
                s = "DEFAULT";
                break;
            case MediaRecorder.VideoEncoder.MPEG_4_SP:
                s = "MPEG_4_SP";
                break;
            default:
                s = "unknown";
                break;
        }
        return s;
    }
}
