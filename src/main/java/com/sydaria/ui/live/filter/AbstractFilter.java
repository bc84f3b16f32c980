/*
 * Declares the abstract steps a subclass implements to build a shader program from a Context, bind
 * a matrix, vertex and texture buffers and a texture, draw a vertex range, and release them.
 */
package com.sydaria.ui.live.filter;

import android.content.Context;

import java.nio.FloatBuffer;

public abstract class AbstractFilter {

	protected abstract int createProgram(Context context);

	protected abstract void getGLSLValues();

	protected abstract void useProgram();

	/**
	 * Each buffer comes with its own stride, so vertex and texture coordinates may be packed
	 * differently.
	 */
	protected abstract void bindGLSLValues(final float[] MVPMatrix, final FloatBuffer vertexBuffer, final int coordsPerVertex, final int vertexStride, final FloatBuffer textureBuffer, final int texturestride);

	protected abstract void unbindGLSLValues();

	protected abstract void bindTexture(int textureID);

	protected abstract void unbindTexture();

	protected abstract void drawArrays(final int firstPostion, final int numberVertex);

	protected abstract void disuseProgram();

}
