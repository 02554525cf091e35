package com.beldebex.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Date;

/**
 * MP4Decoder that analyzes video files using the dedicated hardware capabilities on the device.
 *
 *
 *
 *<p>On a high level, this video analyzer works as follows:
 * <ol>
 *   <li>Instantiate HardwareVideoAnalyzer.</li>
 *   <li>Call run() and a new thread is used to analyze the video file passed into the constructor.</li>
 *   <li>Upon successful analysis, the callback is called passing in a VideoInfo object.</li>
 * </ol>
 * </p>
 *
 */
public class HardwareVideoAnalyzer
{
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 vTextureCoord;\nuniform samplerExternalOES sTexture;\nvoid main() {\n  gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n";

    /**
     * Class.toString() prefixes "class ", so the log tag is "class
     * com.beldebex.video.HardwareVideoAnalyzer".
     */
    private static String TAG = HardwareVideoAnalyzer.class.toString();

    // where to find files
    Context mContext;
    String mSourceFilePath;
    
    // the hardwareVideo Info callback
    HardwareVideoInfoCallback mCallback;

    // encoding variables
    Thread mThread;

    // debugging
    private static final boolean VERBOSE = false;

    /**
     * Nothing is opened or read here. The file is only touched once run() starts the worker
     * thread.
     */
    public HardwareVideoAnalyzer(Context context, String srcFile, HardwareVideoInfoCallback callback) throws InterruptedException {
        mContext = context;
        mSourceFilePath = srcFile;
        mCallback = callback;
        
        HardwareVideoInfoThread thread = new HardwareVideoInfoThread();
        mThread = new Thread(thread, "Burst Hardware Encoder");
    }

    /**
     * Starts the analysis thread and waits for it to finish.
     */
    public void run() throws InterruptedException
    {
        if (mThread == null)
        {
            throw new IllegalStateException("Thread was not initialized.");
        }
        // This blocks the caller until analysis ends. The callback fires on the "Burst Hardware
        // Encoder" thread before run() returns. A Thread can start only once, so a second run()
        // throws IllegalThreadStateException.
        mThread.start();
        mThread.join();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///
    /// VideoInfo Member Class
    ///
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    /**
     *  Holds the properties found while analyzing a video.
     */
    public class VideoInfo
    {
        private int frames;
        /**
         * Holds a size in bits, as its accessors say, not bytes.
         */
        private long fileSizeB;
        private int bitrate;
        private double framerate;
        private double iframeInterval;
        private long videoDurationMs;
        private long analysisTimeMs;
        private int rotation;
        private int width;
        private int height;
        
        public int getFrames()
        {
			return frames;
		}
		public void setFrames(int frames)
		{
			this.frames = frames;
		}
		/**
         * @return the bitrate
         */
        public int getBitrate()
        {
            return bitrate;
        }
        /**
         * @param bitrate the bitrate to set
         */
        protected void setBitrate(int bitrate)
        {
            this.bitrate = bitrate;
        }
        /**
         * @return the framerate
         */
        public double getFramerate()
        {
        	// Every call to this getter writes a log line.
        	Log.d(TAG, "framerate : " + framerate);
            return framerate;
        }
        /**
         * @param framerate the framerate to set
         */
        protected void setFramerate(double framerate)
        {
            this.framerate = framerate;
        }
        /**
         * @return the iframeInterval
         */
        public double getIframeInterval()
        {
            return iframeInterval;
        }
        /**
         * @param iframeInterval the iframeInterval to set
         */
        protected void setIframeInterval(double iframeInterval)
        {
            this.iframeInterval = iframeInterval;
        }
        /**
         * @return the videoDuration
         */
        public long getVideoDurationMs()
        {
            return videoDurationMs;
        }
        /**
         * @param videoDuration the videoDuration to set
         */
        public void setVideoDurationMs(long videoDuration)
        {
            this.videoDurationMs = videoDuration;
        }
        
        /**
		 * 
		 * @return the number of degrees to rotate the video
		 */
		public int getRotation()
		{
			return rotation;
		}
		/**
		 * Set the rotation of the video in degrees.
		 * @param rotation
		 */
		public void setRotation(int rotation)
		{
			this.rotation = rotation;
		}
        
        /**
         * @return a string representation of this VideoInfo object
         */
        @Override
        public String toString()
        {
            return String.format("Video Format: \n" +
            		"   Bitrate: %d\n" +
            		"   FrameRate:%f\n" +
            		"   I-Frame-Interval:%f\n" +
            		"   VideoDuration:%d\n" +
            		"   Rotation:%d",
                    bitrate, framerate, iframeInterval, videoDurationMs, rotation);
        }
        public long getFileSizeBits()
        {
            return fileSizeB;
        }
        public void setFileSizeBits(long bits)
        {
            this.fileSizeB = bits;
            
        }
        public long getAnalysisTimeMs()
        {
            return analysisTimeMs;
        }
        public void setAnalysisTimeMs(long analysisTimeMs)
        {
            this.analysisTimeMs = analysisTimeMs;
        }
		public int getWidth()
		{
			return width;
		}
		public void setWidth(int width)
		{
			this.width = width;
		}
		public int getHeight()
		{
			return height;
		}
		public void setHeight(int height)
		{
			this.height = height;
		}
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///
    /// CALLBACK THAT THE USER NEEDS TO IMPLEMENT WHEN USING THE CLASS
    ///
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     *  Callback for the HardwareVideoInfoThread. The user is to implement these methods to be alerted on completion
     */
    public interface HardwareVideoInfoCallback
    {
        public void onFinish(VideoInfo info);
        public void onError(Exception e);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///
    /// HardwareVideoInfoThread class
    ///
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Implementation of Runnable that does the analyzing of the video 
     * A separate thread can utilize this class to handle video analysis and notify the user via the passed in callback
     *
     */
    public class HardwareVideoInfoThread implements Runnable
    {
    	/**
    	 * This state lives for one pass. The flags, counters and sync-frame times are never reset,
    	 * so a second run on the same instance starts from the old values.
    	 */
    	VideoInfo mVideoInfo = new VideoInfo();
        ByteBuffer[] videoDecoderInputBuffers = null;
        MediaCodec.BufferInfo videoDecoderOutputBufferInfo = null;
        boolean videoExtractorDone = false;
        boolean videoDecoderDone = false;
        
        /**time out for decoding, 1 second**/
		private static final int TIMEOUT_USEC = 1000000;
		
		/**
		 * -1 marks a sync frame not yet seen. Once set, the value is a presentation time in
		 * seconds.
		 */
		double mFirstIFrame = -1;
		double mSecondIFrame = -1;
		long mTotalBits;
		int mTotalFrames;
		
        /**
         * Method that does the analysis in a separate method. This allows us to catch exceptions as well as clean up resources
         * appropriately
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        private void prepareEverything(String srcPath) throws Exception
        {
            // This only collects failures from releasing resources. If the analysis itself throws,
            // that exception leaves through the finally block, and release errors are only logged.
            Exception exception = null; 

            MediaExtractor videoExtractor = null;
            MediaCodec videoDecoder = null;
            try
            {
                Log.d(TAG, "Data source set opening file " + srcPath);

                ////////////////////////////////////////////////////////////////
                ////
                //// Initialize the video analyzer
                ////
                ////////////////////////////////////////////////////////////////

                //////////
                // Initialize a new video extractor
                //////////
                videoExtractor = new MediaExtractor();
                // An unreadable path throws here, and run() passes the error to onError.
                videoExtractor.setDataSource(srcPath);
                Log.d(TAG, "Data source set for video extractor.");
                // Only the first video track is selected, so the extractor yields samples from
                // that track alone.
                int videoInputTrack = HardwareVideoUtils.getAndSelectVideoTrackIndex(videoExtractor);
                if(videoInputTrack == -1)
                {
                    Log.e(TAG, "Could not find a video track in file.");
                }
                MediaFormat inputFormat = videoExtractor.getTrackFormat(videoInputTrack);
                
                inputFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
                
                // These are the stored dimensions with no rotation applied. Rotation is reported
                // on its own.
                int originalVideoHeight = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
                int originalVideoWidth = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
               
                mVideoInfo.setWidth(originalVideoWidth);
                mVideoInfo.setHeight(originalVideoHeight); 
                
                
                
                //////////
                // Initialize a new video decoder
                //////////
                videoDecoder = HardwareVideoUtils.createVideoDecoder(inputFormat, null);
                MediaMetadataRetriever retrieverSrc = new MediaMetadataRetriever();
                try
                {
                retrieverSrc.setDataSource(mSourceFilePath);
                // Long.parseLong throws NumberFormatException if the container gives no duration,
                // and run() reports that through onError.
                mVideoInfo.setVideoDurationMs(Long.parseLong(retrieverSrc.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                String degreesString = retrieverSrc.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                // If there is no rotation tag, the rotation stays at its default of 0.
                if (degreesString != null)
				{
					int degrees = Integer.parseInt(degreesString);
					mVideoInfo.setRotation(degrees);
				}
                }
                finally
                {
                    retrieverSrc.release();
                }
                
                ////////////////////////////////////////////////////////////////
                ////
                //// Kick off the analysis of the video
                ////
                ////////////////////////////////////////////////////////////////
                Date startTime = new Date();
                // The timing covers decoding only. Opening the file and creating the codec happen
                // before startTime.
                doAnalyzeVideo(videoExtractor, videoDecoder);
                Date endTime = new Date();
                mVideoInfo.setAnalysisTimeMs(endTime.getTime() - startTime.getTime());
                Log.d(TAG, String.format("Total time taken to analyze video: %d", endTime.getTime()-startTime.getTime()));
            }
            
            //////////
            // Clean up resources
            //////////
            finally
            {

                //////////
                // release the video extractor
                //////////
                if(videoExtractor != null)
                {
                    try
                    {
                        videoExtractor.release();
                    }
                    catch(Exception e)
                    {
                        Log.e(TAG, "error while releasing videoExtractor", e);
                        if (exception == null)
                        {
                            exception = e;
                        }
                    }
                }
                
                //////////
                // stop and release the video decoder
                //////////
                if(videoDecoder != null)
                {
                    try
                    {
                        // stop() comes before release() because createVideoDecoder returns the
                        // decoder already started.
                        videoDecoder.stop();
                        videoDecoder.release();
                    }
                    catch(Exception e)
                    {
                        Log.e(TAG, "error while releasing videoDecoder", e);
                        if (exception == null)
                        {
                            exception = e;
                        }
                    }
                }
            }
            

            //////////
            // re-throw the exception if we got one
            //////////
            if (exception != null)
            {
                throw exception;
            }
        }
        
        /**
		 * Decodes the first second of the video and derives frame rate, frame count,
		 * I-frame interval and bitrate from it.
		 */
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
		private void doAnalyzeVideo(MediaExtractor videoExtractor, MediaCodec videoDecoder)
		{
			// The input buffer array is fetched once. Indexes returned by dequeueInputBuffer index
			// into it.
			videoDecoderInputBuffers = videoDecoder.getInputBuffers();
			videoDecoderOutputBufferInfo = new MediaCodec.BufferInfo();
			
			// Decoding starts from the sync frame at or before 0.
			videoExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
			long presentationTimeUs = videoDecoderOutputBufferInfo.presentationTimeUs;
			while(!videoExtractorDone || !videoDecoderDone)
			{
				// This tests the timestamp of the last dequeued output buffer. The loop ends once
				// that reaches 1 s, or when both extractor and decoder hit end of stream, so clips
				// shorter than 1 s are decoded in full.
				if(videoDecoderOutputBufferInfo.presentationTimeUs < 1000000)
				{
					if (!videoExtractorDone)
					{
						feedVideoFromExtractorToDecoder(videoExtractor, videoDecoder);
					}
					if (!videoDecoderDone)
					{
						getNextDecoderFrame(videoDecoder);
					}
				}
				else
				{
					break;
				}
			}
				
			// The interval is the gap in seconds between the first two sync frames. If fewer than
			// two were seen, it falls back to the number of frames decoded.
			if(mFirstIFrame != -1 && mSecondIFrame != -1)
			{
				mVideoInfo.setIframeInterval(mSecondIFrame - mFirstIFrame);
			}
			else
			{
				mVideoInfo.setIframeInterval(mTotalFrames);
			}
				
			// Extrapolates the decoded sample to the whole file. Example: 30 frames up to 1.0 s in
			// a 10,000 ms video gives 30 × 10 / 1.0 = 300.
			mVideoInfo.setFrames((int)((double)mTotalFrames * (mVideoInfo.getVideoDurationMs() / 1000.0) / (videoDecoderOutputBufferInfo.presentationTimeUs/1000000.0)));
			// This uses the whole file's length, so audio and container bytes count too. Example:
			// 5,000,000 bytes = 40,000,000 bits, which over 10 s gives 4,000,000 bit/s.
			mTotalBits = new File(mSourceFilePath).length() * 8;
			mVideoInfo.setFileSizeBits(mTotalBits);
			mVideoInfo.setBitrate((int)((double)mTotalBits / (mVideoInfo.getVideoDurationMs() / 1000.0)));
			Log.d(TAG, "totalFrames :" + mTotalFrames);
			Log.d(TAG, "presentationTimeUs :" + videoDecoderOutputBufferInfo.presentationTimeUs);
			// Example: 30 frames by 1.0 s gives 30 fps. Any result under 2 is reported as 24
			// instead.
			double frameRate = (double)mTotalFrames / ((double)videoDecoderOutputBufferInfo.presentationTimeUs / 1000000.0);
			mVideoInfo.setFramerate(frameRate >= 2 ? frameRate : 24);
			Log.d(TAG, "totalFrames :" + mTotalFrames + "FrameRate" + (frameRate >= 2 ? frameRate : 24));
			Log.d(TAG, "presentationTimeUs :" + videoDecoderOutputBufferInfo.presentationTimeUs);
		}
        
        /**
         * Entry-point when class is use as implements runnable
         */
        @Override
        public void run()
        {
            try
            {
                // onFinish runs only after the extractor and decoder are released. Any exception,
                // including one thrown by onFinish, goes to onError.
                prepareEverything(mSourceFilePath);
                mCallback.onFinish(mVideoInfo);
            }
            catch(Exception e)
            {
                Log.e(getClass().toString(), "Error analyzing video", e);
                mCallback.onError(e);
            }
        }
        
        /**
		 * Feed more data from the extractor to the decoder.
		 */
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		private void feedVideoFromExtractorToDecoder(MediaExtractor extractor, MediaCodec decoder)
		{
			int decoderInputBufferIndex = decoder
					.dequeueInputBuffer(TIMEOUT_USEC);
			// No free input buffer was found within the timeout. Nothing is read, so no sample is
			// skipped.
			if (decoderInputBufferIndex != MediaCodec.INFO_TRY_AGAIN_LATER)
			{
				ByteBuffer decoderInputBuffer = videoDecoderInputBuffers[decoderInputBufferIndex];
				int sampleSize = extractor.readSampleData(decoderInputBuffer, 0);
				long presentationTimeUs = extractor.getSampleTime();
				// readSampleData returns a negative size once the track has no more samples.
				if (sampleSize >= 0)
				{
					decoder.queueInputBuffer(decoderInputBufferIndex, 0,
							sampleSize, presentationTimeUs, extractor
									.getSampleFlags());
					extractor.advance();
				}
				else
				{
					// When readSampleData finds no further samples, an end-of-stream buffer is
					// queued. The decoder then emits its remaining frames and flags its last output.
					videoExtractorDone = true;
					decoder.queueInputBuffer(decoderInputBufferIndex, 0, 0,
							presentationTimeUs,
							MediaCodec.BUFFER_FLAG_END_OF_STREAM);
				}
			}
		}
        
        /**
		 * Drain the next decoded frame and count it, noting the times of the first two sync frames.
		 */
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		private void getNextDecoderFrame(MediaCodec videoDecoder)
		{
			int decoderOutputBufferIndex = videoDecoder
					.dequeueOutputBuffer(videoDecoderOutputBufferInfo,
							TIMEOUT_USEC);
			// These status codes carry no frame, so no buffer is released and no counter changes.
			if (decoderOutputBufferIndex != MediaCodec.INFO_TRY_AGAIN_LATER
					&& decoderOutputBufferIndex != MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED
					&& decoderOutputBufferIndex != MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
			{
				boolean doRender = false;
				// Codec-config buffers hold setup data rather than frames, so they are released
				// uncounted.
				if ((videoDecoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0)
				{
					videoDecoder.releaseOutputBuffer(decoderOutputBufferIndex,
							false);
				}
				else
				{
					doRender = (videoDecoderOutputBufferInfo.size != 0);
					videoDecoder.releaseOutputBuffer(decoderOutputBufferIndex,
							doRender);
					if ((videoDecoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
					{
						videoDecoderDone = true;
					}
					// Every other output buffer is counted, including the end-of-stream one.
					mTotalFrames++;
					if ((videoDecoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_SYNC_FRAME) != 0)
					{
						// Only the first two sync frames are recorded. Later ones are ignored.
						if(mFirstIFrame == -1)
						{
							mFirstIFrame = videoDecoderOutputBufferInfo.presentationTimeUs/1000000.0;
						}
						else if (mSecondIFrame == -1)
						{
							mSecondIFrame = videoDecoderOutputBufferInfo.presentationTimeUs/1000000.0;
						}
					}
				}
			}
		}
    }
    
}
