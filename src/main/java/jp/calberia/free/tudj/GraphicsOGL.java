package jp.calberia.free.tudj;

/** The OpenGL-like calls of a Graphics. */
public interface GraphicsOGL
{
	/**
	 * OpenGL-like API(glClear).
	 * @param mask the buffers to clear
	 */
	void glClear(int mask);
	/**
	 * OpenGL-like API(glFrustumf).
	 * @param left left clipping plane
	 * @param right right clipping plane
	 * @param bottom bottom clipping plane
	 * @param top top clipping plane
	 * @param near near clipping plane
	 * @param far far clipping plane
	 */
	void glFrustumf(float left, float right, float bottom, float top, float near, float far);
	/**
	 * OpenGL-like API(glLightfv).
	 * @param light the light
	 * @param pname parameter name
	 * @param params parameter values
	 */
	void glLightfv(int light, int pname, float[] params);
	/**
	 * OpenGL-like API(glLoadIdentity).
	 */
	void glLoadIdentity();
	/**
	 * OpenGL-like API(glMatrixMode).
	 * @param mode matrix mode
	 */
	void glMatrixMode(int mode);
	/**
	 * OpenGL-like API(glOrthof).
	 * @param left left clipping plane
	 * @param right right clipping plane
	 * @param bottom bottom clipping plane
	 * @param top top clipping plane
	 * @param near near clipping plane
	 * @param far far clipping plane
	 */
	void glOrthof(float left, float right, float bottom, float top, float near, float far);
	/**
	 * OpenGL-like API(glTexSubImage2D).
	 * @param target texture target
	 * @param level mipmap level
	 * @param xoffset x of the part replaced
	 * @param yoffset y of the part replaced
	 * @param width width of the part replaced
	 * @param height height of the part replaced
	 * @param format pixel format
	 * @param type pixel type
	 * @param pixels the new pixels
	 */
	void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, DirectBuffer pixels);
}
