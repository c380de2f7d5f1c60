/*
 * Wraps the fixed-function GL ES 1 calls the game draws with, all through m_gl, which the renderer
 * sets before any of them run in a frame. The material color is cached in s_iMaterial so that
 * repeated m_glMaterialfv calls skip glColor4f, and every path that sets the color another way
 * resets the cache to -1. Vertex data goes through drawArraysCF, which binds the given arrays,
 * draws, and then disables every client array again.
 */
package jp.calberia.free.nstu;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import jp.calberia.free.tudj.TUModel;

/** OpenGL ES 1.x calls of the library. */
public class TUOGL
{
	/** the GL of the frame being drawn. */
	public static GL10 m_gl;
	/** the material color last set; -1 forces the next m_glMaterialfv. */
	public static int s_iMaterial = -1;

	/**
	 * @param v values
	 * @return a native-order direct buffer holding v, as GL wants
	 */
	public static FloatBuffer directFloatBuffer( float[] v )
	{
		// GL10's pointer calls read direct buffers in native byte order.
		FloatBuffer fb = ByteBuffer.allocateDirect( v.length*4 ).order( ByteOrder.nativeOrder() ).asFloatBuffer();
		// put leaves the position at the end; resetting it to 0 lets GL read from the first value.
		fb.put( v ).position( 0 );
		return fb;
	}
	/** alpha blending on or off. */
	public static void setBlend( boolean inB )
	{
		if( inB )
		{
			m_gl.glEnable( GL10.GL_BLEND );
			// Standard alpha blending: result = source*alpha + destination*(1-alpha).
			m_gl.glBlendFunc( GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA );
		}
		else
		{
			m_gl.glDisable( GL10.GL_BLEND );
		}
	}
	/**
	 * lighting on or off: the ambient and directional light of TUModel.setAmbient, setDirectional
	 * and setVector3D, fixed to the eye. The current color is the material.
	 */
	public static void setLighting( boolean inB )
	{
		if( inB )
		{
			float a = TUModel.s_fAmbient, d = TUModel.s_fDirectional;
			float[] v = TUModel.s_fVector;
			m_gl.glEnable( GL10.GL_LIGHTING );
			m_gl.glEnable( GL10.GL_LIGHT0 );
			// With GL_COLOR_MATERIAL, the current color set by m_glMaterialfv becomes the lit
			// material.
			m_gl.glEnable( GL10.GL_COLOR_MATERIAL );
			m_gl.glLightfv( GL10.GL_LIGHT0, GL10.GL_AMBIENT, new float[]{ a, a, a, 1 }, 0 );
			m_gl.glLightfv( GL10.GL_LIGHT0, GL10.GL_DIFFUSE, new float[]{ d, d, d, 1 }, 0 );
			// The light position is taken through the current matrix, so it is set under identity
			// to stay fixed to the eye; push and pop restore the caller's matrix. A w of 0 makes
			// the light directional.
			m_gl.glPushMatrix();
			m_gl.glLoadIdentity();
			// A directional light is given by the direction toward it.
			m_gl.glLightfv( GL10.GL_LIGHT0, GL10.GL_POSITION, new float[]{ -v[0], -v[1], -v[2], 0 }, 0 );
			m_gl.glPopMatrix();
		}
		else
		{
			m_gl.glDisable( GL10.GL_LIGHTING );
		}
	}
	/**
	 * sets the material color, unless it is already set.
	 * @param inRGB color(0xRRGGBB)
	 */
	public static void m_glMaterialfv( int inRGB )
	{
		// Skipped when the color is unchanged; color() sets -1, so the next call here always takes
		// effect after a 2D draw.
		if( inRGB != s_iMaterial )
		{
			s_iMaterial = inRGB;
			// Alpha is 1, so a material color is always opaque; for example, 0x8040ff gives about
			// 0.50, 0.25 and 1.0.
			m_gl.glColor4f( ((inRGB>>16)&0xff)/255.0f, ((inRGB>>8)&0xff)/255.0f, (inRGB&0xff)/255.0f, 1 );
		}
	}
	/**
	 * draws vertex arrays; null arrays are left off.
	 * @param inMode GL mode
	 * @param inV x, y, z of each vertex
	 * @param inN normals
	 * @param inT texture coordinates
	 * @param inC red, green, blue, alpha bytes of each vertex
	 */
	public static void drawArraysCF( int inMode, float[] inV, float[] inN, FloatBuffer inT, ByteBuffer inC )
	{
		// Makes a new direct buffer from inV on each call; the vertex count is a third of the
		// floats.
		m_gl.glVertexPointer( 3, GL10.GL_FLOAT, 0, directFloatBuffer( inV ) );
		drawArrays( inMode, inV.length/3, inN == null ? null : directFloatBuffer( inN ), inT, inC );
	}
	public static void drawArraysCF( int inMode, ShortBuffer inV, FloatBuffer inN, FloatBuffer inT, ByteBuffer inC )
	{
		// Short vertices are passed as they are; the count is a third of the limit, so inV's limit
		// must end at the last coordinate.
		m_gl.glVertexPointer( 3, GL10.GL_SHORT, 0, inV );
		drawArrays( inMode, inV.limit()/3, inN, inT, inC );
	}
	static void drawArrays( int inMode, int inCount, FloatBuffer inN, FloatBuffer inT, ByteBuffer inC )
	{
		// The caller sets the vertex pointer before this runs.
		m_gl.glEnableClientState( GL10.GL_VERTEX_ARRAY );
		if( inN != null )
		{
			m_gl.glEnableClientState( GL10.GL_NORMAL_ARRAY );
			m_gl.glNormalPointer( GL10.GL_FLOAT, 0, inN );
		}
		if( inT != null )
		{
			m_gl.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
			m_gl.glTexCoordPointer( 2, GL10.GL_FLOAT, 0, inT );
		}
		if( inC != null )
		{
			m_gl.glEnableClientState( GL10.GL_COLOR_ARRAY );
			m_gl.glColorPointer( 4, GL10.GL_UNSIGNED_BYTE, 0, inC );
		}
		// Draws inCount vertices from the start of each bound array.
		m_gl.glDrawArrays( inMode, 0, inCount );
		// All four arrays are turned off, even unused ones, so the next draw never reads a pointer
		// left over from this one.
		m_gl.glDisableClientState( GL10.GL_VERTEX_ARRAY );
		m_gl.glDisableClientState( GL10.GL_NORMAL_ARRAY );
		m_gl.glDisableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
		m_gl.glDisableClientState( GL10.GL_COLOR_ARRAY );
	}
	/**
	 * draws a line in 2D.
	 * @param inARGB color(0xAARRGGBB)
	 * @param inW line width
	 */
	public static void drawLine( float inX1, float inY1, float inX2, float inY2, int inARGB, float inW )
	{
		m_gl.glLineWidth( inW );
		color( inARGB );
		drawArraysCF( GL10.GL_LINES, new float[]{ inX1, inY1, 0, inX2, inY2, 0 }, null, null, null );
	}
	/**
	 * fills a rectangle in 2D.
	 * @param inRGB color(0xRRGGBB)
	 */
	public static void fillRect( float inX, float inY, float inW, float inH, int inRGB )
	{
		// The alpha byte is forced to 0xff, so rectangles are always opaque.
		color( 0xff000000 | inRGB );
		// Strip order (x,y), (x+w,y), (x,y+h), (x+w,y+h) makes two triangles covering the
		// rectangle.
		drawArraysCF( GL10.GL_TRIANGLE_STRIP, new float[]{ inX, inY, 0, inX+inW, inY, 0, inX, inY+inH, 0, inX+inW, inY+inH, 0 }, null, null, null );
	}
	static void color( int inARGB )
	{
		// The glColor4f below changes the current color behind m_glMaterialfv's cache, so the
		// cache is dropped.
		s_iMaterial = -1;
		// >>> keeps the alpha unsigned; 0x80ffffff gives an alpha of about 0.50.
		m_gl.glColor4f( ((inARGB>>16)&0xff)/255.0f, ((inARGB>>8)&0xff)/255.0f, (inARGB&0xff)/255.0f, (inARGB>>>24)/255.0f );
	}
	/** clears the color and depth buffers. */
	public static void clear()
	{
		// Both buffers are cleared at once, so depth left from the last frame never hides the new
		// one.
		m_gl.glClear( GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT );
	}
}
