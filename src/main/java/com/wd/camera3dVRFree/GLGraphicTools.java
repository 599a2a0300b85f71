/*
 * Holds GLSL ES source for drawing an external-image texture, such as a camera preview, plus two
 * helpers: one compiles a shader, the other turns pending GL errors into exceptions. Both helpers
 * need a thread with a current GLES 2.0 context.
 */
package com.wd.camera3dVRFree;

import android.opengl.GLES20;
import android.util.Log;

public class GLGraphicTools
{
	private final static String TAG = "GLGraphicTools";
	
	// not using a matrix from SurfaceTexture.getTransformMatrix()
	public static final String vertexShaderCode =
		"attribute vec2 position;" +
		"attribute vec2 inputTextureCoordinate;" +
		"varying vec2 textureCoordinate;"+
		"uniform float previewRatio;\n"+
		"void main()" +
		"{"+
		"textureCoordinate = inputTextureCoordinate;" +
		"gl_Position = vec4 ( position.x, position.y*previewRatio, 0.0, 1.0 );"+
		"}";

	/**
	 * samplerExternalOES needs the GL_OES_EGL_image_external extension line ahead of the other
	 * statements.
	 */
	public static final String fragmentShaderCode =
		"#extension GL_OES_EGL_image_external : require\n"+
		"precision mediump float;"+
	    "varying vec2 textureCoordinate;                            \n" +
	    "uniform samplerExternalOES s_texture;               \n" +
	    "void main(void) {" +
	    "  gl_FragColor = texture2D( s_texture, textureCoordinate );\n" +
	    "}";

	public static int loadGLShader(int type, String shaderCode)
	{
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, shaderCode);
		GLES20.glCompileShader(shader);

		int[] compiled = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
		if (compiled[0] == 0)
		{
			Log.e(TAG, "Error compiling shader: " + GLES20.glGetShaderInfoLog(shader));
			GLES20.glDeleteShader(shader);
			shader = 0;
		}
		// A failed compile is logged and deleted, and a 0 from glCreateShader also lands here, so
		// callers get either a nonzero handle or an exception.
		if (shader == 0)
		{
			throw new RuntimeException("Error creating shader.");
		}
		return shader;
	}
	
	public static void checkGLError (String op)
	{
	    int error;
	    // Throws on the first pending error, so any further queued errors stay for the next call.
	    while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR)
	    {
	    	Log.e(TAG, op + ": glError " + error);
	        throw new RuntimeException(op + ": glError " + error);
	    }
	}
}
