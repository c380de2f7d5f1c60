/*
 * init sizes a bitmap and canvas once; drawString paints into it during the frame, converting grid
 * cells to pixels; flush uploads it, draws it as one blended quad and erases it for the next
 * frame. init must run before drawString, and flush needs TUOGL.m_gl set and the to2D view.
 */
package jp.calberia.free.tuar;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLUtils;

import jp.calberia.free.nstu.TUOGL;

/**
 * The text layer: TUText, TUBtn and the soft labels draw their strings into one bitmap, shown
 * over the 2D view as one texture at the end of each frame. Places are in cells of a grid of
 * s_iCols by s_iRows laid over the s_iWidth by s_iHeight pixels of the viewport.
 */
public class TextScreen
{
	public static int s_iCols;
	public static int s_iRows;
	public static int s_iWidth;
	public static int s_iHeight;
	static Bitmap s_bmp;
	static Canvas s_c;
	static Paint s_p = new Paint();
	static FloatBuffer s_fbUV;

	/**
	 * @param inCols grid columns (60 by 80 makes square cells on a 3:4 viewport)
	 * @param inRows grid rows
	 * @param inW viewport width in pixels
	 * @param inH viewport height
	 */
	public static void init( int inCols, int inRows, int inW, int inH )
	{
		s_iCols = inCols;
		s_iRows = inRows;
		s_iWidth = inW;
		s_iHeight = inH;
		// A power-of-two texture, as GL ES 1 wants; the viewport takes its top left part.
		int tw = Integer.highestOneBit( inW*2-1 ), th = Integer.highestOneBit( inH*2-1 );
		s_bmp = Bitmap.createBitmap( tw, th, Bitmap.Config.ARGB_8888 );
		s_c = new Canvas( s_bmp );
		s_p.setAntiAlias( true );
		// The texture coordinates reach only the viewport's share of the texture, for example
		// 480/512 = 0.9375 across; their order matches the quad's corners in flush.
		s_fbUV = TUOGL.directFloatBuffer( new float[]{ 0, 0, (float) inW/tw, 0, 0, (float) inH/th, (float) inW/tw, (float) inH/th } );
	}
	/**
	 * @param inX grid x of the text's left, centre or right, as inAlign says
	 * @param inY grid y of its top
	 * @param inSize height in grid rows
	 * @param inARGB color(0xAARRGGBB)
	 */
	public static void drawString( String inS, float inX, float inY, float inSize, int inARGB, Paint.Align inAlign )
	{
		// Pixels per grid cell; for example, 480 by 640 pixels over 60 by 80 cells gives 8 each
		// way.
		float kx = (float) s_iWidth / s_iCols, ky = (float) s_iHeight / s_iRows;
		s_p.setColor( inARGB );
		// The text size follows the row height only.
		s_p.setTextSize( inSize*ky );
		s_p.setTextAlign( inAlign );
		// The baseline leaves a fifth of the size below it.
		s_c.drawText( inS, inX*kx, (inY + inSize*0.8f)*ky, s_p );
	}
	/** shows the layer over the grid (GLSurfaceViewEx.to2D's view), then empties it. */
	public static void flush()
	{
		GL10 gl = TUOGL.m_gl;
		gl.glEnable( GL10.GL_TEXTURE_2D );
		// Texture name 1 is bound, and the whole bitmap is uploaded again on every frame.
		gl.glBindTexture( GL10.GL_TEXTURE_2D, 1 );
		// The default minification filter needs mipmaps, which this texture lacks; LINEAR lets it
		// draw.
		gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR );
		GLUtils.texImage2D( GL10.GL_TEXTURE_2D, 0, s_bmp, 0 );
		TUOGL.setBlend( true );
		// The glColor4f below goes around m_glMaterialfv's cache, so the cache is dropped.
		TUOGL.s_iMaterial = -1;
		// White leaves the bitmap's colors unchanged under the texture's modulation.
		gl.glColor4f( 1, 1, 1, 1 );
		// The quad covers the grid from (0,0) to (cols, rows), and bitmap row 0 maps to grid row 0
		// at the top.
		TUOGL.drawArraysCF( GL10.GL_TRIANGLE_STRIP, new float[]{ 0, 0, 0, s_iCols, 0, 0, 0, s_iRows, 0, s_iCols, s_iRows, 0 }, null, s_fbUV, null );
		TUOGL.setBlend( false );
		gl.glDisable( GL10.GL_TEXTURE_2D );
		// Cleared to transparent, so each frame starts with an empty layer.
		s_bmp.eraseColor( 0 );
	}
}
