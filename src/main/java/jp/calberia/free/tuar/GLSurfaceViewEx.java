/*
 * A GL view that is its own renderer and draws only on requestRender. Each frame sets TUOGL.m_gl,
 * clears to m_fBack, runs the subclass's wm_paint, then draws the soft labels and flushes the
 * TextScreen layer on top. When m_iOrtho is set, the viewport keeps the m_iVPX:m_iVPY aspect, and
 * touches reach onTouchDown and onTouchUp in view pixels.
 */
package jp.calberia.free.tuar;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import jp.calberia.free.nstu.TUBase;
import jp.calberia.free.nstu.TUOGL;
import jp.calberia.free.tudj.TU3DLib;

/** A GL view that draws a frame when asked, in a viewport of a fixed aspect. */
public class GLSurfaceViewEx extends GLSurfaceView implements GLSurfaceView.Renderer
{
	/** non-zero: the viewport keeps the aspect m_iVPX:m_iVPY, centred in the view. */
	public int m_iOrtho;
	public int m_iVPX;
	public int m_iVPY;
	/** the viewport's size in pixels, once the surface is known. */
	public int m_iVWidth;
	public int m_iVHeight;
	/** the labels of the two soft keys, shown in the bottom corners. */
	public static String[] s_sSoftLabel = new String[2];
	float[] m_fBack = { 0, 0, 0, 1 };

	public GLSurfaceViewEx( Context inContext )
	{
		super( inContext );
		setRenderer( this );
		// With RENDERMODE_WHEN_DIRTY, frames come only from requestRender, so call_wm_paint is how
		// a subclass gets one.
		setRenderMode( RENDERMODE_WHEN_DIRTY );
	}
	/** asks for a frame; TUBase.s_bRepaint stays set until it is drawn. */
	public void call_wm_paint()
	{
		TUBase.s_bRepaint = true;
		// requestRender can be called from any thread; the frame itself runs on the GL thread.
		requestRender();
	}
	/** draws a frame: TUOGL.m_gl is set and the background cleared. */
	public void wm_paint()
	{
	}
	public void onSurfaceCreated( GL10 gl, EGLConfig config )
	{
	}
	public void onSurfaceChanged( GL10 gl, int w, int h )
	{
		m_iVWidth = w;
		m_iVHeight = h;
		if( m_iOrtho != 0 )
		{
			// As large as fits at m_iVPX:m_iVPY.
			m_iVWidth = Math.min( w, h*m_iVPX/m_iVPY );
			m_iVHeight = m_iVWidth*m_iVPY/m_iVPX;
		}
		// Centred: the first example gets offset (0, 80), the second (220, 0).
		gl.glViewport( (w - m_iVWidth)/2, (h - m_iVHeight)/2, m_iVWidth, m_iVHeight );
	}
	public void onDrawFrame( GL10 gl )
	{
		// Set first, because every TUOGL call in the frame goes through it.
		TUOGL.m_gl = gl;
		gl.glClearColor( m_fBack[0], m_fBack[1], m_fBack[2], m_fBack[3] );
		TUOGL.clear();
		wm_paint();
		// s_c is null until TextScreen.init, so no text layer is drawn before that.
		if( TextScreen.s_c != null )
		{
			// Size 4 at row s_iRows-5 puts each label's bottom one row above the grid's bottom;
			// the right label ends one column from the right edge.
			if( s_sSoftLabel[0] != null ) TextScreen.drawString( s_sSoftLabel[0], 1, TextScreen.s_iRows - 5, 4, 0xffffffff, Paint.Align.LEFT );
			if( s_sSoftLabel[1] != null ) TextScreen.drawString( s_sSoftLabel[1], TextScreen.s_iCols - 1, TextScreen.s_iRows - 5, 4, 0xffffffff, Paint.Align.RIGHT );
			// Drawn last, so the text lies over everything wm_paint drew; flush draws in grid
			// units, so the matrices wm_paint leaves must be to2D's.
			TextScreen.flush();
		}
		TUBase.s_bRepaint = false;
	}
	/** @param inRGB clear color(0xRRGGBB) */
	public void setBackgroundOfRGB( int inRGB )
	{
		m_fBack = new float[]{ ((inRGB>>16)&0xff)/255.0f, ((inRGB>>8)&0xff)/255.0f, (inRGB&0xff)/255.0f, 1 };
	}
	/** clear color of 1-bit alpha and 5-bit red, green and blue. */
	public void setBackgroundOfARGB1555( int a, int r, int g, int b )
	{
		// Channels run 0..31; a, 0 or 1, is used as the alpha itself.
		m_fBack = new float[]{ r/31.0f, g/31.0f, b/31.0f, a };
	}
	public void setDepthTest( boolean inB )
	{
		// Valid only within a frame, when TUOGL.m_gl is set.
		if( inB ) TUOGL.m_gl.glEnable( GL10.GL_DEPTH_TEST );
		else TUOGL.m_gl.glDisable( GL10.GL_DEPTH_TEST );
	}
	/** a parallel view in TextScreen's grid cells, y down from the top left, for the controls. */
	public void to2D()
	{
		TU3DLib.setParallelView( TextScreen.s_iCols, TextScreen.s_iRows );
		setDepthTest( false );
		// The scale applies to vertices first: y is flipped, then the shift puts grid (0,0) at
		// (-cols/2, rows/2), so y grows downward as in TextScreen.
		TUOGL.m_gl.glTranslatef( -TextScreen.s_iCols/2.0f, TextScreen.s_iRows/2.0f, 0 );
		TUOGL.m_gl.glScalef( 1, -1, 1 );
	}
	/** @param i 0: the MENU key's action, 1: the other soft key */
	public static void setSoftLabel( int i, String s )
	{
		// i must be 0 or 1.
		s_sSoftLabel[i] = s;
	}
	@Override
	public boolean onTouchEvent( MotionEvent e )
	{
		// If onTouchDown returns false, Android sends the view no more events of that gesture,
		// ACTION_UP included.
		if( e.getAction() == MotionEvent.ACTION_DOWN ) return onTouchDown( e.getX(), e.getY() );
		if( e.getAction() == MotionEvent.ACTION_UP ) return onTouchUp( e.getX(), e.getY() );
		// Other actions, such as moves, are taken and ignored.
		return true;
	}
	/** a touch went down at pixel (x, y) of the view. */
	public boolean onTouchDown( float x, float y )
	{
		return false;
	}
	public boolean onTouchUp( float x, float y )
	{
		return false;
	}
}
