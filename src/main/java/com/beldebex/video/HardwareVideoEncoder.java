/*
 * Transcodes a video file into a smaller H.264 MP4, optionally trimmed to a start and end time in
 * milliseconds. The constructor starts a worker thread and blocks until it ends. The worker first
 * analyzes the source, then builds an extractor, decoder, surface, encoder and muxer chain in
 * prepareEverything and drives it in a polling loop. Video is decoded, drawn from the decoder's
 * output surface into the encoder's input surface, and re-encoded at a reduced size and bitrate,
 * while audio samples go into the muxer unchanged. The stages share buffer arrays, buffer infos,
 * done flags, track indices and the encoder's output format through the outer object's fields, and
 * they report back through a HardwareVideoEncoderCallback.
 */
package com.beldebex.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.beldebex.Burst;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Uses hardware encoder to compress video on API 18+.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class HardwareVideoEncoder{

	/**
	 * Sentinel for no start trim: when the start time equals -1, neither extractor seeks and
	 * decoding begins at the first sample.
	 */
	public static final int MIN_DURATION = -1;
	/**
	 * Sentinel for no end trim: an end time of -1 turns off the cut-off checks in both the video
	 * decoder stage and the audio stage.
	 */
	public static final int MAX_DURATION = -1;

	private static final String TAG = HardwareVideoEncoder.class.getSimpleName();
	private static final boolean VERBOSE = false; // lots of logging
	// parameters for the encoder
	private static final String OUTPUT_VIDEO_MIME_TYPE = "video/avc"; // H.264 Advanced Video
	private static final int OUTPUT_VIDEO_COLOR_FORMAT =
		MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
	private static final String OUTPUT_AUDIO_MIME_TYPE = "audio/mp4a-latm";
	/**
	 * Each dequeue call waits at most this many microseconds (10 ms), so an idle stage hands
	 * control back to the loop instead of stalling the other stages.
	 */
	private static final int TIMEOUT_USEC = 10000;
	/**
	 * Resolution choices matched in prepareEverything; any other value is handled like TYPE_720_P.
	 */
	public static int TYPE_720_P = 0;
	public static int TYPE_480_P = 1;


	/**
	 * Per-stage counters; the video extractor and encoder counts also include the buffer that
	 * carries end of stream.
	 */
	int videoExtractedFrameCount = 0;
	int videoDecodedFrameCount = 0;
	int videoEncodedFrameCount = 0;
	int audioExtractedFrameCount = 0;
	/**
	 * Buffer arrays and infos shared by the feed methods; doExtractDecodeEditEncodeMux fills them
	 * before its loop, and the encoder array is fetched again on INFO_OUTPUT_BUFFERS_CHANGED.
	 */
	ByteBuffer[] videoDecoderInputBuffers = null;
	ByteBuffer[] videoEncoderOutputBuffers = null;
	ByteBuffer audioExtractorBuffer = null;
	MediaCodec.BufferInfo videoDecoderOutputBufferInfo = null;
	MediaCodec.BufferInfo videoEncoderOutputBufferInfo = null;
	MediaCodec.BufferInfo audioExtractorBufferInfo = null;
	/**
	 * The main loop runs until videoEncoderDone is set (when video is copied) and
	 * audioExtractorDone is set (when audio is copied).
	 */
	boolean videoExtractorDone = false;
	boolean videoDecoderDone = false;
	boolean videoEncoderDone = false;
	boolean audioExtractorDone = false;

	/**
	 * Muxer track indices, set by addTrack in the loop and passed to every writeSampleData call.
	 */
	int outputVideoTrack = -1;
	int outputAudioTrack = -1;
	/**
	 * The video format arrives from the encoder through INFO_OUTPUT_FORMAT_CHANGED, and the audio
	 * format is the source track's own. The muxer starts once every copied track has one.
	 */
	MediaFormat encoderOutputVideoFormat = null;
	MediaFormat outputAudioFormat = null;

  /**
   * Read from the source metadata in prepareEverything and used as the divisor for progress.
   */
  private long mTotalVideoDurationMs;

	/**
	 * Size of the single heap buffer that holds audio samples; it is raised to the track's
	 * KEY_MAX_INPUT_SIZE when that value is larger.
	 */
	private int audioMaxInputSize = 16384;

	/**
	 * Because join follows start, the constructor returns only after run has finished, and an
	 * InterruptedException here comes from that join.
	 */
	public HardwareVideoEncoder(Context mContext, String inputVideoPath,
      String outputVideoPath, double startTime, double endTime, int type,
      HardwareVideoEncoderCallback callback) throws InterruptedException {

    HardwareVideoEncoderThread hard =
      new HardwareVideoEncoderThread(mContext, inputVideoPath, outputVideoPath, startTime, endTime, type, callback);
    Thread hardwareEncoderThread = new Thread(hard, "Burst Hardware Encoder");
    hardwareEncoderThread.start();
    hardwareEncoderThread.join();

	}

	/**
	 * Holds the job's inputs. Start and end times are in milliseconds, as the multiplications by
	 * 1000 into microsecond timestamps in the pipeline show.
	 */
	public class HardwareVideoEncoderThread implements Runnable {

    HardwareVideoEncoderCallback mCallback;
    String mSourceFilePath;
    String mOutputFilePath;
    double mStartTimeMs, mEndTime;
    Context mContext;
    int mResolutionType;

    public HardwareVideoEncoderThread(Context mContext, String inputVideoPath,
        String outputVideoPath, double startTimeMs, double endTime, int type,
        HardwareVideoEncoderCallback callback) {
      this.mCallback = callback;
      this.mSourceFilePath = inputVideoPath;
      this.mOutputFilePath = outputVideoPath;
      this.mStartTimeMs = startTimeMs;
      this.mEndTime = endTime;
      this.mContext = mContext;
      this.mResolutionType = type;
    }

		@Override
		public void run() {
			try {
			  // The first duration passed to onFinishEncode spans the analysis plus the one-second
			  // pause below.
			  final Date startTime = new Date();
        HardwareVideoAnalyzer mHardwareAnalyzer = new HardwareVideoAnalyzer(mContext,
            mSourceFilePath, new HardwareVideoAnalyzer.HardwareVideoInfoCallback() {

              @Override
              public void onFinish(HardwareVideoAnalyzer.VideoInfo sourceMediaInfo) {
                try {
                  // An interrupt during this pause is ignored, and the encode still goes ahead.
                  Thread.sleep(1000);
                } catch (InterruptedException ignore) {
                }

                Date analyzeTime = new Date();

                boolean copyVideo = true;
                boolean copyAudio = true;
                try {
                  prepareEverything(mSourceFilePath, mOutputFilePath, sourceMediaInfo, copyVideo,
                      copyAudio);
                  Date finishTime = new Date();

                  // Reports two millisecond durations: from the start of the job to the end of the
                  // pause, and the whole of prepareEverything.
                  mCallback.onFinishEncode(analyzeTime.getTime() - startTime.getTime(), 
                      finishTime.getTime() - analyzeTime.getTime());
                } catch (Exception re) {
                  // Any failure in building or running the pipeline reaches the caller only
                  // through onError; nothing is rethrown from here.
                  Log.e(getClass().toString(), "Error encoding", re);
                  mCallback.onError(re);
                }
              }

              @Override
              public void onError(Exception e) {
                mCallback.onError(e);
              }
            });
        // The analyzer runs directly on this worker thread, and anything it throws is caught below
        // and passed to onError.
        mHardwareAnalyzer.run();

			} catch (Exception e) {
        mCallback.onError(e);
				Log.e(TAG, "Error cloning media", e);
			}
		}


		/**
		 * Builds each component in turn, runs the pipeline, and then releases everything in the
		 * finally block. An exception from setup or the loop propagates to onFinish, which reports
		 * it.
		 */
		private void prepareEverything(String srcFile, String destFile, HardwareVideoAnalyzer.VideoInfo sourceMediaInfo,
				boolean copyVideo, boolean copyAudio) throws Exception {
			Exception exception = null;
			MediaCodecInfo videoCodecInfo = HardwareVideoUtils.selectCodec(OUTPUT_VIDEO_MIME_TYPE);
			// A missing codec is an error: nothing is written, and the caller receives onError
			// instead of onFinishEncode.
			if(videoCodecInfo == null) {
				Log.e(TAG, "Unable to find an appropriate codec for "+OUTPUT_VIDEO_MIME_TYPE);
				throw new Exception("Unable to find an appropriate codec for "+OUTPUT_VIDEO_MIME_TYPE);
			}

			// Audio is never re-encoded, yet a missing AAC codec still aborts the job before any
			// file is opened.
			MediaCodecInfo audioCodecInfo = HardwareVideoUtils.selectCodec(OUTPUT_AUDIO_MIME_TYPE);
			if(audioCodecInfo == null) {
				Log.e(TAG, "Unable to find an appropriate codec for "+OUTPUT_AUDIO_MIME_TYPE);
				throw new Exception("Unable to find an appropriate codec for "+OUTPUT_AUDIO_MIME_TYPE);
			}

			// These are declared outside the try so the finally block can release whatever was
			// created before a failure.
			MediaExtractor videoExtractor = null;
			MediaExtractor audioExtractor = null;
			MediaCodec videoDecoder = null;
			MediaCodec videoEncoder = null;
			OutputSurface outputSurface = null;
			InputSurface inputSurface = null;
			MediaMuxer muxer = null;
			MediaFormat inputFormat = null;
			boolean completed = false;
			try {
				int videoInputTrack = -1;

				MediaFormat outputVideoFormat = null;
				if(copyVideo) {
					videoExtractor = new MediaExtractor();
					videoExtractor.setDataSource(srcFile);
					videoInputTrack = HardwareVideoUtils.getAndSelectVideoTrackIndex(videoExtractor);
					if(videoInputTrack == -1) {
						Log.e(TAG, "Could not find a video track in file.");
						throw new Exception("Could not find a video track in file.");
					}
					// This same format object is later passed to createVideoDecoder, so any edits
					// to it reach the decoder's configuration.
					inputFormat = videoExtractor.getTrackFormat(videoInputTrack);

					// Stored track dimensions, taken before any rotation is applied.
					int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
					int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
					final int sourceHeight = height;
					final int sourceWidth = width;

          // The zero written here goes with inputFormat into createVideoDecoder.
          inputFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);

          // Large sources snap to a fixed box with the long side on the larger dimension:
          // 1920x1080 becomes 1280x720, and a square 1080x1080 becomes 720x720. Smaller sources
          // round down to multiples of 16, so 638x358 becomes 624x352.
          if (mResolutionType == TYPE_720_P) {
            if (width > 720 || height > 720) {
              height = (sourceHeight > sourceWidth) ? 1280 : 720;
              width = (sourceWidth > sourceHeight) ? 1280 : 720;
            } else {
              height = (int) ((double) height / 16) * 16;
              width = (int) ((double) width / 16) * 16;
            }
          } else if (mResolutionType == TYPE_480_P) {
            // Same rule with an 864x480 box: 1920x1080 becomes 864x480, and 1080x1920 becomes
            // 480x864.
            if (width > 480 || height > 480) {
              height = (sourceHeight > sourceWidth) ? 864 : 480;
              width = (sourceWidth > sourceHeight) ? 864 : 480;
            } else {
              height = (int) ((double) height / 16) * 16;
              width = (int) ((double) width / 16) * 16;
            }
          } else {
            if (width > 720 || height > 720) {
              height = (sourceHeight > sourceWidth) ? 1280 : 720;
              width = (sourceWidth > sourceHeight) ? 1280 : 720;
            } else {
              height = (int) ((double) height / 16) * 16;
              width = (int) ((double) width / 16) * 16;
            }
          }

          // A positive rotation of 90 or 270 (modulo 360) swaps width and height.
          if (sourceMediaInfo.getRotation() > 0 && sourceMediaInfo.getRotation() % 180 == 90) {
            // For example, a stored 1920x1080 track with rotation 90 comes out of the 720p rule as
            // 1280x720 and becomes 720x1280 here.
            int temp = height;
            height = width;
            width = temp;
          }

					outputVideoFormat = MediaFormat.createVideoFormat(OUTPUT_VIDEO_MIME_TYPE, width, height);

					// Set some properties. Failing to specify some of these can
					// cause the MediaCodec
					// configure() call to throw an unhelpful exception.
					outputVideoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, OUTPUT_VIDEO_COLOR_FORMAT);
					outputVideoFormat.setInteger(MediaFormat.KEY_BIT_RATE, sourceMediaInfo.getBitrate());
					// Frame rate and I-frame interval are truncated to ints, so 29.97 fps is
					// configured as 29.
					int outputFrameRate = (int)sourceMediaInfo.getFramerate();
					outputVideoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, outputFrameRate);
					outputVideoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, (int)sourceMediaInfo.getIframeInterval());

          // Scales the bitrate from the source's rate: for an 8,000,000 bit/s source, Low gives
          // 6,000,000, Medium 4,000,000 and High 2,000,000. None, or any other value, keeps the
          // source rate while still re-encoding at the new size.
          String compressionLevelSetting = Burst.getPreferences(mContext).getString("compressionLevel_options", "None");
          if (compressionLevelSetting.equals("None")) {
            Log.e(getClass().toString(), "Compression level in settings is set to none. Still compressing.");
          } else if (compressionLevelSetting.equals("Low")) {
            outputVideoFormat.setInteger(MediaFormat.KEY_BIT_RATE,
                (int) (sourceMediaInfo.getBitrate() * .75));
          } else if (compressionLevelSetting.equals("Medium")) {
            outputVideoFormat.setInteger(MediaFormat.KEY_BIT_RATE,
                (int) (sourceMediaInfo.getBitrate() * .50));
          } else if (compressionLevelSetting.equals("High")) {
            outputVideoFormat.setInteger(MediaFormat.KEY_BIT_RATE,
                (int) (sourceMediaInfo.getBitrate() * .25));
          }

          Log.d(TAG, "output video format: " + outputVideoFormat);

          // Create encoder
          AtomicReference<Surface> inputSurfaceReference = new AtomicReference<Surface>();
          // The helper returns the encoder's input surface through the reference. InputSurface
          // wraps it and is made current on this thread before the encoder starts and before
          // OutputSurface is created.
          videoEncoder =
            HardwareVideoUtils.createVideoEncoder(videoCodecInfo, outputVideoFormat, inputSurfaceReference);
          inputSurface = new InputSurface(inputSurfaceReference.get());
          inputSurface.makeCurrent();
          videoEncoder.start();

          // Create decoder for the video track from the file, and give it a
          // surface to render to.
          outputSurface = new OutputSurface();
          // If creation fails, the error is logged here and rethrown.
          try {
            // The decoder renders into OutputSurface's surface, so decoded frames reach the
            // encoder by drawing rather than through byte buffers.
            videoDecoder = HardwareVideoUtils.createVideoDecoder(inputFormat, outputSurface.getSurface());
          } catch (Exception decoderError) {
            Log.e(TAG, "Error creating a decoder. "
              + "This is expected in some phones (Samsung Galaxy S5).", decoderError);
            throw decoderError;
          }
				}
				int audioInputTrack = -1;
				if(copyAudio) {
					audioExtractor = new MediaExtractor();
					audioExtractor.setDataSource(srcFile);
					audioInputTrack = HardwareVideoUtils.getAndSelectAudioTrackIndex(audioExtractor);
					if(audioInputTrack == -1) {
						Log.e(TAG, "Could not find an audio track in file.");
						// Without an audio track the job continues with video only. Clearing the
						// local flag stops the muxer from waiting for an audio format and stops
						// the loop from reading audio.
						copyAudio = false;
					} else {
						MediaFormat inputAudioFormat = audioExtractor.getTrackFormat(audioInputTrack);
						// The source format object itself becomes the muxer's audio track format,
						// so the edits below also land in the output track's format.
						outputAudioFormat = inputAudioFormat;
						if(inputAudioFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
							// keep the larger of the current and the track's buffer size
							int newSize = inputAudioFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
							// For example, a track limit of 8192 keeps 16384, while 65536 replaces
							// it.
							if(newSize <= audioMaxInputSize) {
								newSize = audioMaxInputSize;
							}
							audioMaxInputSize = newSize;
						} else {
							inputAudioFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
						}
					}
				}
				// There is no guarantee that the source file has an
				// appropriate audio format for the destination. Audio is
				// copied as-is, so this will fail if the audio format is
				// not suitable for the destination.
				muxer = new MediaMuxer(destFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

				MediaMetadataRetriever retrieverSrc = new MediaMetadataRetriever();
				String degreesString;
				try {
					retrieverSrc.setDataSource(mSourceFilePath);

					//Retrieve and set duration of the video.
					String durationStr = retrieverSrc.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
					// Long.parseLong throws NumberFormatException when the duration key is absent,
					// which aborts the job after the finally block releases everything.
					mTotalVideoDurationMs = Long.parseLong(durationStr);

					degreesString = retrieverSrc.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
				} finally {
					retrieverSrc.release();
				}
				// the stored rotation is not applied; the hint is always 0
				degreesString = "0";
				if(degreesString != null) {
					int degrees = Integer.parseInt(degreesString);
					if(degrees >= 0) {
						// setOrientationHint has to come before muxer.start, which happens inside
						// the loop below.
						muxer.setOrientationHint(degrees);
					}
				}

				Date startTime = new Date();

				doExtractDecodeEditEncodeMux(videoExtractor, audioExtractor, videoDecoder,
						videoEncoder, muxer, inputSurface, outputSurface, copyVideo, copyAudio);

				Date finishTime = new Date();

				// Both file sizes are read here, before muxer.stop runs in the finally block.
				Log.d(TAG, String.format("Total time taken to decode a %d ms video: %d ms." +
						" Original file size: %d B, Compressed file size: %d B",
						mTotalVideoDurationMs,
						finishTime.getTime() - startTime.getTime(),
						new File(srcFile).length(), new File(destFile).length()));

				// Marks success; the finally block uses it to decide whether a release failure is
				// rethrown.
				completed = true;
			} finally {
				// Each component is released in its own try, so one failure does not skip the
				// rest, and only the first failure is kept in exception.
				if(videoExtractor != null) {
					try {
						videoExtractor.release();
					} catch(Exception e) {
						Log.e(TAG, "error while releasing videoExtractor", e);
						if(exception == null) {
							exception = e;
						}
					}
				}
				if(audioExtractor != null) {
					try {
						audioExtractor.release();
					} catch (Exception e) {
						Log.e(TAG, "error while releasing audioExtractor", e);
						if (exception == null) {
							exception = e;
						}
					}
				}

				// The decoder is stopped before the OutputSurface it renders into is released.
				if(videoDecoder != null) {
					try {
						videoDecoder.stop();
						videoDecoder.release();
					} catch(Exception e) {
						Log.e(TAG, "error while releasing videoDecoder", e);
						if(exception == null) {
							exception = e;
						}
					}
				}
				if(outputSurface != null) {
					try {
						outputSurface.release();
					} catch(Exception e) {
						Log.e(TAG, "error while releasing outputSurface", e);
						if(exception == null) {
							exception = e;
						}
					}
				}
				if(videoEncoder != null) {
					try {
						videoEncoder.stop();
						videoEncoder.release();
					} catch(Exception e) {
						Log.e(TAG, "error while releasing videoEncoder", e);
						if(exception == null) {
							exception = e;
						}
					}
				}
				if(muxer != null) {
					try {
						muxer.stop();
						muxer.release();
					} catch(Exception e) {
						Log.e(TAG, "error while releasing muxer", e);
						if(exception == null) {
							exception = e;
						}
					}
				}
				// The encoder's input surface is released last, after the encoder has been
				// stopped.
				if(inputSurface != null) {
					try {
						inputSurface.release();
					} catch(Exception e) {
						Log.e(TAG, "error while releasing inputSurface", e);
						if(exception == null) {
							exception = e;
						}
					}
				}
				// release failures are only reported when the work itself succeeded
				if(exception != null && completed) {
					throw exception;
				}
			}
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
		private void doExtractDecodeEditEncodeMux(MediaExtractor videoExtractor,
				MediaExtractor audioExtractor, MediaCodec videoDecoder, MediaCodec videoEncoder,
				MediaMuxer muxer, InputSurface inputSurface, OutputSurface outputSurface,
				boolean copyVideo, boolean copyAudio) {

			if(copyVideo) {
				videoEncoderOutputBuffers = videoEncoder.getOutputBuffers();
				videoEncoderOutputBufferInfo = new MediaCodec.BufferInfo();
				videoDecoderInputBuffers = videoDecoder.getInputBuffers();
				videoDecoderOutputBufferInfo = new MediaCodec.BufferInfo();
				// The start time is in milliseconds: 2500 seeks to 2,500,000 µs and lands on the
				// sync sample closest to it, which may fall before or after that point.
				if(mStartTimeMs != HardwareVideoEncoder.MIN_DURATION) {
					videoExtractor.seekTo((long)(mStartTimeMs * 1000), MediaExtractor.SEEK_TO_CLOSEST_SYNC);
				}

			}
			if(copyAudio) {
				// One heap buffer is reused for every audio sample; each readSampleData overwrites
				// it.
				audioExtractorBuffer = ByteBuffer.allocate(audioMaxInputSize);
				audioExtractorBufferInfo = new MediaCodec.BufferInfo();
				if(mStartTimeMs != HardwareVideoEncoder.MIN_DURATION) {
					audioExtractor.seekTo((long)(mStartTimeMs * 1000), MediaExtractor.SEEK_TO_CLOSEST_SYNC);
				}
			}

			boolean muxing = false;
			while((copyVideo && !videoEncoderDone) || (copyAudio && !audioExtractorDone)) {
				// feed the pipeline by copying from the extractor to the
				// decoder, then pull something out of the encoder and feed
				// it to the muxer

				// Do the video decoder
				if(copyVideo && !videoExtractorDone
						&& (encoderOutputVideoFormat == null || muxing)) {
					// Video stages run while the encoder format is still unknown and again once
					// muxing. The muxer starts in the same iteration that the format arrives,
					// because the audio format is already set by then.
					feedVideoFromExtractorToDecoder(videoExtractor, videoDecoder);
				}

				if(copyVideo && !videoDecoderDone
						&& (encoderOutputVideoFormat == null || muxing)) {
          // Uses the info from the previous decoder dequeue, as a percent: presentationTimeUs / 10
          // / durationMs. For example, 5,000,000 µs of a 10,000 ms source gives 50. Timestamps are
          // source times, so a job trimmed to start at 5000 ms begins near 50.
          if (videoDecoderOutputBufferInfo.size > 0) {
            mCallback.onProgress((int) (((float) videoDecoderOutputBufferInfo.presentationTimeUs /
              10 / mTotalVideoDurationMs)));
          }
					feedVideoFromDecoderToSurface(videoDecoder, inputSurface, outputSurface,
							videoEncoder);
				}

				if(copyVideo && !videoEncoderDone
						&& (encoderOutputVideoFormat == null || muxing)) {
					feedVideoFromEncoderToMuxer(videoEncoder, muxer);
				}

				// pull a buffer from the audio extractor
				if(copyAudio && !audioExtractorDone && muxing) {
					// Audio waits for muxing because writeSampleData needs the outputAudioTrack
					// index from addTrack.
					feedAudioFromExtractorToMuxer(audioExtractor, muxer);
				}

				// once both formats are known, we can start
				// the
				// muxer
				if(!muxing && (!copyVideo || encoderOutputVideoFormat != null)
						&& (!copyAudio || outputAudioFormat != null)) {
					// Every track has to be added before muxer.start. This block runs once,
					// because muxing stays true afterwards.
					if(copyVideo) {
						outputVideoTrack = muxer.addTrack(encoderOutputVideoFormat);
					}
					if(copyAudio) {
						outputAudioTrack = muxer.addTrack(outputAudioFormat);
					}
					muxer.start();
					muxing = true;
				}
			}
		}

		private void feedVideoFromExtractorToDecoder(MediaExtractor videoExtractor,
				MediaCodec videoDecoder) {
			// try to fill the video decoder
			int inputBufIndex = videoDecoder.dequeueInputBuffer(TIMEOUT_USEC);
			// Any other return is an index into the input buffer array captured before the loop.
			if(inputBufIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
				ByteBuffer inputBuffer = videoDecoderInputBuffers[inputBufIndex];
				int chunkSize = videoExtractor.readSampleData(inputBuffer, 0);
				long presentationTimeUs = videoExtractor.getSampleTime();
				// A negative size means the extractor has no more samples, so an empty buffer
				// flagged end of stream is queued instead.
				if(chunkSize >= 0) {
					videoDecoder.queueInputBuffer(inputBufIndex, 0, chunkSize, presentationTimeUs,
							videoExtractor.getSampleFlags());
					videoExtractor.advance();
				} else {
					videoExtractorDone = true;
					videoDecoder.queueInputBuffer(inputBufIndex, 0, 0, presentationTimeUs,
							MediaCodec.BUFFER_FLAG_END_OF_STREAM);
				}
				videoExtractedFrameCount++;
			}
		}

		private void feedVideoFromDecoderToSurface(MediaCodec videoDecoder,
				InputSurface inputSurface, OutputSurface outputSurface, MediaCodec videoEncoder) {
			int decoderOutputBufferIndex = videoDecoder.dequeueOutputBuffer(videoDecoderOutputBufferInfo,
					TIMEOUT_USEC);

			if(decoderOutputBufferIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
				if(decoderOutputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
					// nothing to do, the decoder renders to a surface
				} else if(decoderOutputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					// nothing to do, the encoder was configured up front
				} else {
					// Codec config buffers hold no picture and are released without rendering.
					if((videoDecoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
						videoDecoder.releaseOutputBuffer(decoderOutputBufferIndex, false);
					} else {
						// Past the end time, both video input stages stop and the encoder is told
						// its input has ended. For example, an end of 8000 stops at the first
						// frame stamped after 8,000,000 µs.
						if(mEndTime != HardwareVideoEncoder.MAX_DURATION
								&& (mEndTime * 1000) < videoDecoderOutputBufferInfo.presentationTimeUs) {
							// past the end time: stop decoding and extracting
							videoDecoderDone = true;
							videoExtractorDone = true;
							videoEncoder.signalEndOfInputStream();
						} else {
							// Empty buffers, such as a bare end-of-stream buffer, are released
							// without rendering.
							boolean doRender = (videoDecoderOutputBufferInfo.size != 0);
							// As soon as we call releaseOutputBuffer, the
							// buffer will be forwarded
							// to SurfaceTexture to convert to a texture. The
							// API doesn't guarantee
							// that the texture will be available before the
							// call returns, so we
							// need to wait for the onFrameAvailable callback to
							// fire.

							videoDecoder.releaseOutputBuffer(decoderOutputBufferIndex, doRender);

							if(doRender) {
								outputSurface.awaitNewImage();
								// Draw the frame and send it to the encoder.
								outputSurface.drawImage();

								// Converts microseconds to nanoseconds for the surface timestamp,
								// so 33,366 µs becomes 33,366,000 ns. The source time is kept, so
								// a trimmed output does not start at zero.
								long thisTimeNs = videoDecoderOutputBufferInfo.presentationTimeUs * 1000;
								inputSurface.setPresentationTime(thisTimeNs);
								// swapBuffers submits the drawn frame to the encoder as one input
								// frame.
								inputSurface.swapBuffers();
							}
							if((videoDecoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
								videoDecoderDone = true;
								videoEncoder.signalEndOfInputStream();
							}

							videoDecodedFrameCount++;
						}
					}
				}
			}
		}

		private void feedVideoFromEncoderToMuxer(MediaCodec videoEncoder, MediaMuxer muxer) {
			int encoderOutputBufferIndex =
					videoEncoder.dequeueOutputBuffer(videoEncoderOutputBufferInfo, TIMEOUT_USEC);
			// The format saved below is what lets the main loop add the video track and start the
			// muxer.
			if(encoderOutputBufferIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
				if(encoderOutputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
					videoEncoderOutputBuffers = videoEncoder.getOutputBuffers();
				} else if(encoderOutputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					// should happen before receiving buffers, and should only
					// happen once
					encoderOutputVideoFormat = videoEncoder.getOutputFormat();
				} else {

					ByteBuffer encoderOutputBuffer =
							videoEncoderOutputBuffers[encoderOutputBufferIndex];
					// Encoder config data is not written as a sample; the output format passed to
					// addTrack carries it instead.
					if((videoEncoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
						// Simply ignore codec config buffers.

						videoEncoder.releaseOutputBuffer(encoderOutputBufferIndex, false);

					} else {
						if(videoEncoderOutputBufferInfo.size != 0) {
							muxer.writeSampleData(outputVideoTrack, encoderOutputBuffer,
									videoEncoderOutputBufferInfo);
						}
						// The end-of-stream buffer ends the video side of the loop, and it is
						// still released and counted.
						if((videoEncoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
							videoEncoderDone = true;
						}
						videoEncoder.releaseOutputBuffer(encoderOutputBufferIndex, false);
						videoEncodedFrameCount++;
					}
				}
			}
		}

		private void feedAudioFromExtractorToMuxer(MediaExtractor audioExtractor, MediaMuxer muxer) {
			// Offset is reset on each call because the same buffer and info are reused for every
			// sample.
			audioExtractorBufferInfo.offset = 0;
			audioExtractorBufferInfo.size = audioExtractor.readSampleData(audioExtractorBuffer, 0);
			// A negative read means no samples are left; the size is cleared and audio is marked
			// done without writing.
			if(audioExtractorBufferInfo.size < 0) {
				audioExtractorBufferInfo.size = 0;
				audioExtractorDone = true;
			} else {
				audioExtractorBufferInfo.presentationTimeUs = audioExtractor.getSampleTime();

				// The first sample past the end time ends audio without being written; with an end
				// of 8000, that is any sample stamped after 8,000,000 µs.
				if(mEndTime != HardwareVideoEncoder.MAX_DURATION
						&& (mEndTime * 1000) < audioExtractorBufferInfo.presentationTimeUs) {
					audioExtractorDone = true;
				} else {
					int audioTimeMS =
							(int)(audioExtractorBufferInfo.presentationTimeUs / 1000);
					audioExtractorBufferInfo.flags = audioExtractor.getSampleFlags();

					// audio samples are copied to the muxer unchanged
					muxer.writeSampleData(outputAudioTrack, audioExtractorBuffer,
							audioExtractorBufferInfo);

					audioExtractor.advance();

					audioExtractedFrameCount++;
				}
			}
		}

	}

  /**
   * Receives the job's outcome from inside run: onProgress with a percent, onFinishEncode with two
   * millisecond durations, or onError.
   */
  public interface HardwareVideoEncoderCallback{
    public void onError(Exception e);
    public void onFinishEncode(long processingTime, long encodingTime);
    public void onProgress(int progress);
  }
}
