package jp.calberia.free.tudj;

import android.opengl.GLU;

import jp.calberia.free.nstu.TUOGL;

public class TU3DLib
{
	/**
	 * draw a line in 2Dimension using OpenGL-like API(glDrawArrays). 
	 * @param startX
	 * @param startY
	 * @param stopX
	 * @param stopY
	 * @param argb color
	 * @param ps passed to TUOGL.drawLine
	 */
	public static void drawLine( float startX, float startY, float stopX, float stopY, int argb, float ps )
	{
		TUOGL.drawLine( startX, startY, stopX, stopY, argb, ps );
	}

	/**
	 * draw a rectangle in 2Dimension using OpenGL-like API(glDrawArrays). 
	 * @param x left
	 * @param y top
	 * @param w width
	 * @param h height
	 * @param rgb color
	 */
	public static void fillRect( float x, float y, float w, float h, int rgb )
	{
		TUOGL.fillRect(x, y, w, h, rgb);
	}

	/** Graphics for 3D. */
	public static Graphics3D s_g3d = new Graphics();
	
	/**
	 * add Light.
	 * @param inLight Light
	 */
	public static void addLight( Light inLight ) 
	{
		s_g3d.addLight( inLight, null );
	}

	/**
	 * check lights of the 3D graphics.
	 */
	public static void checkLight( )
	{
		s_g3d._checkLight();
	}

	/**
	 * clear color (ARGB1555); does nothing.
	 * @param a alpha
	 * @param r red
	 * @param g green
	 * @param b blue
	 */
	public static void clearColorARGB1555( int a, int r, int g, int b )
	{
	}
	/**
	 * wrap of clear. 
	 */
	public static void clear( )
	{
		TUOGL.clear();
	}

	/**
	 * clear color; does nothing.
	 * @param rgb color
	 */
	public static void clearColor( int rgb )
	{
	}

	/**
	 * flush buffer of the 3D graphics.
	 */
	public static void flushBuffer() 
	{
		s_g3d.flushBuffer();
	}

	/**
	 * get Graphics of this (for drawing two dimension graphics).
	 * @return Graphics
	 */
	public static Graphics getGraphics( )
	{
		// The cast holds because s_g3d is only ever assigned a Graphics.
		return (Graphics) s_g3d;
	}

	/**
	 * set LookAt.
	 * @param px pos.x
	 * @param py pos.y
	 * @param pz pos.z
	 * @param lx look.x
	 * @param ly look.y
	 * @param lz look.z
	 * @param ux u.x
	 * @param uy u.y
	 * @param uz u.z
	 */
	public static void lookAt( float px, float py, float pz, float lx, float ly, float lz, float ux, float uy, float uz )
	{
		// gluLookAt multiplies the current matrix. setPerspectiveView resets the model-view, so
		// call this afterwards.
		GLU.gluLookAt( TUOGL.m_gl, px, py, pz, lx, ly, lz, ux, uy, uz );
	}
	/**
	 * rendering model, with Transform descriptions.
	 * @param inTUM model
	 * @param tra transform
	 * @param n passed to TUModel.getTU3DBuf
	 */
	public static void render( TUModel inTUM, Transform tra, int n )
	{
		render( inTUM.getTU3DBuf(n), tra );
	}
	/**
	 * rendering model, with Transform descriptions.
	 * @param inTU3B model
	 * @param t transform
	 */
	public static void render( TU3DBuf inTU3B, Transform t )
	{
		// renderOGL always returns false, so drawing always goes through renderG3D.
		if( !renderOGL( inTU3B, t ) )
			renderG3D( inTU3B, t );
	}

	/**
	 * rendering model moved from offset.
	 * @param tm model
	 * @param px pos.x
	 * @param py pos.y
	 * @param pz pos.z (not used)
	 * @param n passed to TUModel.getTU3DBuf
	 */
	public static void renderTranslate( TUModel tm, float px, float py, float pz, int n )
	{
		// s_tra is one shared static transform reset on each call, so these calls must not
		// overlap. pz is ignored and z stays 0.
		s_tra.setIdentity();
		s_tra.translate(px,py,0);
		render( tm, s_tra, n );
	}

	/**
	 * rendering model moved from offset.
	 * @param tm model
	 * @param px pos.x
	 * @param py pos.y
	 * @param pz pos.z (not used)
	 * @param rx rotate.x
	 * @param ry rotate.y
	 * @param rz rotate.z
	 * @param a rotate.angle
	 * @param n passed to TUModel.getTU3DBuf
	 */
	public static void renderTranslateRotate( TUModel tm, float px, float py, float pz, float rx, float ry, float rz, float a, int n )
	{
		s_tra.setIdentity();
		s_tra.translate(px,py,0);
		s_tra.rotate(rx, ry, rz, a);
		render( tm, s_tra, n );
	}

	/**
	 * rendering using OpenGL directly; not available, so nothing is rendered.
	 * @param t model
	 * @param tra transform
	 * @return always false
	 */
	public static boolean renderOGL( TU3DBuf t, Transform tra)
	{
		return false;
	}
	static Transform s_tra = new Transform();
	
	static float s_fFontSize;
	static int s_iPVWidth;
	static int s_iPVHeight;
	/**
	 * rendering using Graphics3D.
	 * @param t3 model
	 * @param tra transform
	 * @return true if rendered
	 */
	public static boolean renderG3D( TU3DBuf t3, Transform tra )
	{
		if( s_g3d == null )
			return false;
		else
		{
			// An unset scale of 0 is replaced by 1, and the replacement persists.
			if( s_ma == 0.0f ) s_ma = 1.0f;
			s_g3d.renderObject3D( t3.getGroup(s_ma), tra );
			return true;
		}
	}
	/** value passed to TU3DBuf.getGroup; 1 if unset. */
	public static float s_ma;
	/**
	 * set Graphics/Graphics3D for 3D.
	 * @param g Graphics
	 */
	public static void setGraphics3D(Graphics g)
	{
		// Switching to another Graphics forgets the stored parallel-view size. Passing the current
		// one keeps it.
		if( s_g3d != g )
		{
			s_g3d = g;
			s_iPVWidth = 0;
			s_iPVHeight = 0;
		}
	}


	/**
	 * set Parallel View.
	 * @param w width
	 * @param h height
	 */
	public static void setParallelView( float w, float h )
	{
		// The sizes are truncated, e.g. 639.9 becomes 639.
		s_iPVWidth = (int) w;
		s_iPVHeight = (int) h;
		s_g3d.setParallelView( (int) w, (int) h );
	}

	/**
	 * set Perspective View.
	 * @param n near
	 * @param f far
	 * @param a angle
	 */
	public static void setPerspectiveView(float n, float f, float a) 
	{
		s_g3d.setPerspectiveView(n, f, a);
	}

	/**
	 * Set Transformation.
	 * @param t Transform
	 */
	public static void setTransform(Transform t) 
	{
		s_g3d.setTransform(t);
	}

}
