package jp.calberia.free.tudj;

/** The OpenGL-like calls of a Graphics. */
public interface GraphicsOGL
{
	/**
	 * OpenGL-like API(glClear).
	 * @param i mask
	 */
	public void glClear(int i);
	/**
	 * OpenGL-like API(glFrustumf).
	 * @param f1 f1
	 * @param f2 f2
	 * @param f3 f3
	 * @param f4 f4
	 * @param f5 f5
	 * @param f6 f6
	 */
	public void glFrustumf(float f1, float f2, float f3, float f4, float f5, float f6);
	/**
	 * OpenGL-like API(glLightfv).
	 * @param i light
	 * @param j pname
	 * @param k params
	 */
	public void glLightfv(int i, int j, float[] k);
	/**
	 * OpenGL-like API(glLoadIdentity).
	 */
	public void glLoadIdentity();
	/**
	 * OpenGL-like API(glMatrixMode).
	 * @param i mode
	 */
	public void glMatrixMode(int i);
	/**
	 * OpenGL-like API(glOrthof).
	 * @param f1 f1
	 * @param f2 f2
	 * @param f3 f3
	 * @param f4 f4
	 * @param f5 f5
	 * @param f6 f6
	 */
	public void glOrthof(float f1, float f2, float f3, float f4, float f5, float f6);
	/**
	 * OpenGL-like API(glTexSubImage2D).
	 * @param i1 i1
	 * @param i2 i2
	 * @param i3 i3
	 * @param i4 i4
	 * @param i5 i5
	 * @param i6 i6
	 * @param i7 i7
	 * @param i8 i8
	 * @param db DirectBuffer
	 */
	public void glTexSubImage2D(int i1, int i2, int i3, int i4, int i5, int i6, int i7, int i8, DirectBuffer db);
}
