/*
 * Lets a video decoder render into a Surface and then draws each decoded frame with GL. The
 * constructor builds the shader program, an external texture, a SurfaceTexture on that texture and
 * the Surface, so it needs a current GL context. getSurface goes to the decoder, and
 * onFrameAvailable sets a flag under mFrameSync. Each frame then takes awaitNewImage, which waits
 * for that flag, clears it and latches the frame into the texture, followed by drawImage. release
 * frees the Surface, the SurfaceTexture and the GL program and texture.
 */
package com.beldebex.video;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Build;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A Surface the decoder renders into, backed by a SurfaceTexture on a GL texture of the EGL
 * context current on the calling thread (the encoder's InputSurface). drawImage() draws the
 * latest decoded frame with GL, so it lands on the current EGL surface.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class OutputSurface implements SurfaceTexture.OnFrameAvailableListener {
	/**
	 * How long awaitNewImage waits for the decoder's frame.
	 */
	private static final int FRAME_TIMEOUT_MS = 2500;

	/**
	 * Positions pass through uMVPMatrix, which drawImage sets to identity, and texture coordinates
	 * through uSTMatrix, the SurfaceTexture's transform, so that buffer's crop and flip apply to
	 * the drawn frame.
	 */
	private static final String VERTEX_SHADER =
			"uniform mat4 uMVPMatrix;\n" +
			"uniform mat4 uSTMatrix;\n" +
			"attribute vec4 aPosition;\n" +
			"attribute vec4 aTextureCoord;\n" +
			"varying vec2 vTextureCoord;\n" +
			"void main() {\n" +
			"  gl_Position = uMVPMatrix * aPosition;\n" +
			"  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n" +
			"}\n";

	/**
	 * samplerExternalOES needs the GL_OES_EGL_image_external extension line, and it has to stay
	 * the shader's first line.
	 */
	private static final String FRAGMENT_SHADER =
			"#extension GL_OES_EGL_image_external : require\n" +
			"precision mediump float;\n" +
			"varying vec2 vTextureCoord;\n" +
			"uniform samplerExternalOES sTexture;\n" +
			"void main() {\n" +
			"  gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
			"}\n";

	/**
	 * A full-screen quad as a triangle strip: x, y, z, u, v per corner.
	 */
	private static final float[] QUAD = {
			-1.0f, -1.0f, 0, 0.f, 0.f,
			1.0f, -1.0f, 0, 1.f, 0.f,
			-1.0f, 1.0f, 0, 0.f, 1.f,
			1.0f, 1.0f, 0, 1.f, 1.f };
	/**
	 * Bytes per float, used both to size the direct buffer and for the stride.
	 */
	private static final int FLOAT_SIZE = 4;
	/**
	 * Five floats per corner (x, y, z, u, v), so the stride is 5 * 4 = 20 bytes, and each
	 * attribute steps one whole corner at a time.
	 */
	private static final int STRIDE = 5 * FLOAT_SIZE;

	/**
	 * Lock for mFrameAvailable, shared by the listener callback and awaitNewImage.
	 */
	private final Object mFrameSync = new Object();
	/**
	 * A single flag, not a count: two frames that arrive before one wait are seen as one.
	 */
	private boolean mFrameAvailable;

	private SurfaceTexture mSurfaceTexture;
	private Surface mSurface;
	private final FloatBuffer mQuad;
	/**
	 * Refilled on each draw: the MVP matrix is set to identity and the ST matrix is read from the
	 * SurfaceTexture.
	 */
	private final float[] mMVPMatrix = new float[16];
	private final float[] mSTMatrix = new float[16];
	private int mProgram;
	private int mTextureId;
	private int muMVPMatrixHandle;
	private int muSTMatrixHandle;
	private int maPositionHandle;
	private int maTextureHandle;

	public OutputSurface() {
		// A direct buffer in native byte order, because GL reads vertex data from it directly: 20
		// floats * 4 = 80 bytes.
		mQuad = ByteBuffer.allocateDirect(QUAD.length * FLOAT_SIZE).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Rewound after put, so GL reads from the first corner.
		mQuad.put(QUAD).position(0);
		// Identity until the first drawImage replaces it.
		Matrix.setIdentityM(mSTMatrix, 0);

		mProgram = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
		// These handles are looked up by the names used in the shader strings, so a rename has to
		// be made in both places.
		maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
		maTextureHandle = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
		muMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
		muSTMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uSTMatrix");

		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		mTextureId = textures[0];
		// A SurfaceTexture fills GL_TEXTURE_EXTERNAL_OES textures, and that target only takes
		// linear or nearest filtering and clamp-to-edge wrapping.
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
		GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

		mSurfaceTexture = new SurfaceTexture(mTextureId);
		// The listener is set before the Surface exists, so no frame the decoder renders can
		// arrive unheard.
		mSurfaceTexture.setOnFrameAvailableListener(this);
		mSurface = new Surface(mSurfaceTexture);
	}

	/**
	 * The Surface the decoder renders into.
	 */
	public Surface getSurface() {
		return mSurface;
	}

	/**
	 * Waits until the decoder's next frame is available and latches it into the texture. Throws
	 * when no frame arrives within 2.5 s.
	 */
	public void awaitNewImage() {
		synchronized (mFrameSync) {
			// The deadline is fixed once, so wakeups without a frame don't extend the total wait.
			// For example, waking after 1000 ms with no frame leaves a wait of 1500 ms.
			long deadline = System.currentTimeMillis() + FRAME_TIMEOUT_MS;
			while (!mFrameAvailable) {
				long wait = deadline - System.currentTimeMillis();
				// Checked before waiting, because wait(0) would block with no limit.
				if (wait <= 0) {
					throw new RuntimeException("frame wait timed out");
				}
				try {
					mFrameSync.wait(wait);
				} catch (InterruptedException ie) {
					throw new RuntimeException(ie);
				}
			}
			// Cleared under the lock before latching, so the next frame has to set it again.
			mFrameAvailable = false;
		}
		// Called outside the lock. updateTexImage has to run on the thread whose GL context owns
		// the texture, and it also replaces the transform that drawImage reads.
		mSurfaceTexture.updateTexImage();
	}

	/**
	 * Draws the latched frame over the whole current EGL surface.
	 */
	public void drawImage() {
		// Read after updateTexImage, because the matrix belongs to the frame that was latched.
		mSurfaceTexture.getTransformMatrix(mSTMatrix);
		Matrix.setIdentityM(mMVPMatrix, 0);

		GLES20.glClearColor(0f, 0f, 0f, 1f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		GLES20.glUseProgram(mProgram);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);

		mQuad.position(0);
		GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, STRIDE, mQuad);
		GLES20.glEnableVertexAttribArray(maPositionHandle);
		mQuad.position(3);
		GLES20.glVertexAttribPointer(maTextureHandle, 2, GLES20.GL_FLOAT, false, STRIDE, mQuad);
		GLES20.glEnableVertexAttribArray(maTextureHandle);

		GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, mMVPMatrix, 0);
		GLES20.glUniformMatrix4fv(muSTMatrixHandle, 1, false, mSTMatrix, 0);
		// Four vertices as a strip make two triangles covering clip space from -1 to 1, which is
		// the whole viewport.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		// Blocks until GL has finished the draw before returning to the caller.
		GLES20.glFinish();
	}

	@Override
	public void onFrameAvailable(SurfaceTexture st) {
		// The callback can come on a thread other than the waiter's, and notifyAll wakes
		// awaitNewImage there.
		synchronized (mFrameSync) {
			mFrameAvailable = true;
			mFrameSync.notifyAll();
		}
	}

	/**
	 * Each resource is nulled or zeroed after it is freed, so a second call frees nothing twice.
	 * The GL deletes act on whichever context is current.
	 */
	public void release() {
		if (mSurface != null) {
			mSurface.release();
			mSurface = null;
		}
		if (mSurfaceTexture != null) {
			mSurfaceTexture.release();
			mSurfaceTexture = null;
		}
		if (mProgram != 0) {
			GLES20.glDeleteProgram(mProgram);
			GLES20.glDeleteTextures(1, new int[] { mTextureId }, 0);
			mProgram = 0;
		}
	}

	/**
	 * Compiles both shaders and links them. On a link failure it deletes the program and throws
	 * with GL's info log.
	 */
	private static int createProgram(String vertexSource, String fragmentSource) {
		int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
		int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vertexShader);
		GLES20.glAttachShader(program, fragmentShader);
		GLES20.glLinkProgram(program);
		int[] linkStatus = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
		if (linkStatus[0] != GLES20.GL_TRUE) {
			String log = GLES20.glGetProgramInfoLog(program);
			GLES20.glDeleteProgram(program);
			throw new RuntimeException("Could not link program: " + log);
		}
		return program;
	}

	private static int loadShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] compiled = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
		// A zero compile status means failure. The shader is deleted and the exception carries the
		// type and GL's log.
		if (compiled[0] == 0) {
			String log = GLES20.glGetShaderInfoLog(shader);
			GLES20.glDeleteShader(shader);
			throw new RuntimeException("Could not compile shader " + type + ": " + log);
		}
		return shader;
	}
}
