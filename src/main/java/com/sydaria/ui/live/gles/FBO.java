/*
 * Draws a source texture into an offscreen framebuffer through a pass-through shader pair and
 * returns the framebuffer's own texture for the stream encoder. The calls must come in order on
 * the GL thread: initialize builds the program, updateSurfaceSize creates or recreates the texture
 * and framebuffer at the given size, drawFrame renders a full-screen quad into them, and release
 * deletes everything. A zero mFrameBuffer means the buffers are not built. drawFrame then passes
 * its input through unchanged, and deleteBuffers skips deletion.
 */
package com.sydaria.ui.live.gles;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 离屏帧缓冲：在GL线程中把相机纹理画到自己的纹理上，返回该纹理交给推流编码。
 * initialize/updateSurfaceSize/drawFrame/release 都在GL线程调用。
 */
public class FBO {

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "  gl_Position = aPosition;\n" +
            "  vTexCoord = aTexCoord;\n" +
            "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D uTexture;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(uTexture, vTexCoord);\n" +
            "}\n";

    /**
     * The four corners in triangle-strip order, (-1,-1), (1,-1), (-1,1), (1,1), cover all of clip
     * space. TEX_COORDS maps the same corners to (0,0) through (1,1), so the whole source texture
     * fills the output.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private int mProgram;
    private int mFrameBuffer;
    private int mTexture;
    private int mWidth;
    private int mHeight;
    /**
     * Direct buffers in native byte order are used because glVertexAttribPointer reads client-side
     * arrays from native memory.
     */
    private final FloatBuffer mVertexBuffer = asBuffer(VERTICES);
    private final FloatBuffer mTexBuffer = asBuffer(TEX_COORDS);

    /**
     * The program must exist before drawFrame, and a GL context must be current on the calling
     * thread.
     */
    public void initialize(Context context) {
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(mProgram);
    }

    public void updateSurfaceSize(int width, int height) {
        // Deletes the earlier texture and framebuffer first, so calling this on every size change
        // replaces the GL objects instead of piling them up.
        deleteBuffers();
        mWidth = width;
        mHeight = height;
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        mTexture = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture);
        // Null data allocates storage without uploading pixels. In RGBA bytes, 1280 by 720 takes
        // 1280 × 720 × 4 = 3,686,400 bytes.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        // A minification filter with no mipmaps is needed because the default mipmap filter would
        // leave this single-level texture incomplete, and it would sample as black.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // OpenGL ES 2.0 requires clamp-to-edge wrapping for textures whose sides are not powers of
        // two, such as 1280 by 720.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glGenFramebuffers(1, ids, 0);
        mFrameBuffer = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, mTexture, 0);
        // Unbinding returns later drawing to the default framebuffer, so the caller's own
        // rendering is not sent into this one.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * 把texId画进帧缓冲，返回帧缓冲的纹理；帧缓冲尚未建立时原样返回texId
     */
    public int drawFrame(int texId, int texWidth, int texHeight) {
        // Zero means updateSurfaceSize has not run yet, or the buffers were released. Returning
        // texId keeps frames flowing uncopied in that state.
        if (mFrameBuffer == 0) {
            return texId;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
        // The viewport is the framebuffer's size, not the source's, so a 640 by 480 source drawn
        // into 1280 by 720 is stretched to fill it.
        GLES20.glViewport(0, 0, mWidth, mHeight);
        GLES20.glUseProgram(mProgram);
        int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        // Each attribute is two floats of four bytes each, so the stride is 8.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 8, mTexBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The source is bound as a plain 2D texture, so texId must be a GL_TEXTURE_2D, not an
        // external texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "uTexture"), 0);
        // Four vertices as a triangle strip form two triangles covering the whole quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        // The texture, program and framebuffer are unbound, so the caller's GL state is left with
        // nothing of this class bound.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return mTexture;
    }

    public void release() {
        deleteBuffers();
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
    }

    private void deleteBuffers() {
        if (mFrameBuffer != 0) {
            // The texture is deleted with the framebuffer because updateSurfaceSize always creates
            // them as a pair, and one zero check covers both.
            GLES20.glDeleteFramebuffers(1, new int[]{mFrameBuffer}, 0);
            GLES20.glDeleteTextures(1, new int[]{mTexture}, 0);
            mFrameBuffer = 0;
            mTexture = 0;
        }
    }

    /**
     * The compile result is returned as is, and initialize attaches it without reading a status.
     */
    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer asBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Resetting the position to 0 after put is needed so GL reads from the first vertex.
        buffer.put(values).position(0);
        return buffer;
    }
}
