package jp.calberia.free.tudj;

import android.graphics.Paint;
import android.opengl.GLU;

import javax.microedition.khronos.opengles.GL10;

import jp.calberia.free.nstu.TUBase;
import jp.calberia.free.nstu.TUOGL;

public class Graphics implements Graphics3D, GraphicsOGL
{
	/** color(White). */
	public static final int WHITE = 0x00ffffff;
	/** color(Yellow). */
	public static final int YELLOW = 0x00ffff00;
	/** color(Green). */
	public static final int GREEN = 0x0000ff00;
	/** color(Blue). */
	public static final int BLUE = 0x000000ff;

	/**
	 * color(RGB) to int color(24bit).
	 * @param r red(8bit)
	 * @param g green(8bit)
	 * @param b blue(8bit)
	 * @return color(24bit RGB)
	 */
	static int getColorOfRGB( int r, int g, int b )
	{
		// Red in the high byte, blue in the low byte. r=1, g=2, b=3 gives 0x010203. Because the
		// parts are added, a component above 255 carries into the next.
		return (g << 8) + (r << 16) + b;
	}
	
	public static Graphics s_this;
	public static boolean s_bOGL;
	android.graphics.Canvas m_c;
	Font m_font;
	int m_iColor;

	int m_iSX;
	int m_iSY;
	boolean m_b3D;

	void setColor( int inColor )
	{
		m_iColor = inColor;
	}
	public Graphics()
	{
		// Only this constructor registers the instance for _getGraphicsOGL. The Canvas one does
		// not.
		s_this = this;
	}
	Graphics( android.graphics.Canvas inCanvas )
	{
		m_c = inCanvas;
		m_font = new Font(16);
	}
	public void drawChars( char[] data, int x, int y, int off, int len )
	{
	}
	public void drawLine( int x1, int y1, int x2, int y2 )
	{
		Paint p = new Paint();
		// Paint.setColor reads the int as ARGB, so the top byte is alpha.
		p.setColor( m_iColor );
		m_c.drawLine( x1, y1, x2, y2, p );
	}
	public static int s_iBColor;
	void clearRect( int x, int y, int width, int height )
	{
		fillRect( x, y, width, height, s_iBColor );
	}
	void drawPolyline( int[] xPoints, int[] yPoints, int nPoints )
	{
		// Sized from xPoints, not nPoints. yPoints must be at least as long. Canvas draws
		// separate pairs, so each segment takes its start and end point.
		float[] pts = new float[Math.max(xPoints.length-1,0)*4];
		for( int i = xPoints.length - 1; i > 0; i-- )
		{
			pts[i*4-4] = xPoints[i-1];
			pts[i*4-3] = yPoints[i-1];
			pts[i*4-2] = xPoints[i];
			pts[i*4-1] = yPoints[i];
		}
		Paint p = new Paint();
		p.setColor( m_iColor );
		m_c.drawLines(pts,p);
	}
	public void drawImage( Image image, int x, int y )
	{
	}
	public void drawRect( int x, int y, int width, int height )
	{
		Paint p = new Paint();
		p.setColor( m_iColor );
		p.setStyle(Paint.Style.STROKE);
		m_c.drawRect( x, y, x + width, y + height, p );
	}
	void drawString( String s, int x, int y )
	{
		drawString( s, x, y, m_iColor );
	}
	void drawString( String s, int x, int y, int color )
	{
		m_font.m_p.setColor( color );
		m_c.drawText( s, x, y, m_font.m_p );
	}
	void fillRect( int x, int y, int width, int height )
	{
		fillRect( x, y, width, height, m_iColor );
	}
	void fillRect( int x, int y, int width, int height, int color )
	{
		Paint p = new Paint();
		p.setColor( color );
		m_c.drawRect( x, y, x + width, y + height, p );
	}
	public void fillPolygon( int[] xPoints, int[] yPoints, int nPoints )
	{
	}
	void setPixel( int inX, int inY )
	{
	}
	void drawLineOfRGB( int inX1, int inY1, int inX2, int inY2, int inRGB )
	{
		Paint p = new Paint();
		p.setColor( inRGB );
		m_c.drawLine( inX1, inY1, inX2, inY2, p );
	}
	void lock()
	{
	}
	void unlock( boolean inImm )
	{
	}
	/**
	 * drawing font.
	 * @param inFont (Font)
	 */
	public void setFont( Font inFont )
	{
		m_font = inFont;
	}


	/**
	 * clear the whole screen with the background color.
	 */
	public void _clearRect()
	{
		clearRect( 0, 0, TUBase.s_getWidth(), TUBase.s_getHeight() );
	}
	/**
	 * WM_SIZE.
	 * @param h height
	 * @param w width
	 */
	public void _wm_size( int h, int w )
	{
	}
	
	Light[] m_aLight;
	int m_iLightAMBIENT;
	int m_iLightDIRECTIONAL;
	
	/**
	 * add Light.
	 * @param l Light
	 * @param t Transform
	 */
	public void addLight(Light l, Transform t) 
	{
		// The array grows by one per call, copying all entries. The new light always goes last,
		// and t is not used.
		Light[] al;
		int i = 0, len;
		if( m_aLight == null )
		{
			al = new Light[1];
		}
		else
		{
			len = m_aLight.length;
			al = new Light[len+1];
			for( i = 0; i < len; ++i )
			{
				al[i] = m_aLight[i];
			}
		}
		m_aLight = al;
		m_aLight[i] = l;
	}

	/**
	 * reset light counters.
	 */
	public void flushBuffer() 
	{
		m_iLightAMBIENT = 0;
		m_iLightDIRECTIONAL = 0;
	}

	/**
	 * render Object3D.
	 * @param do3 DrawableObject3D
	 * @param t Transform
	 */
	public void renderObject3D(DrawableObject3D do3, Transform t)
	{
		if( do3 == null ) return;

		// Reset on every call, including each nested element of a group.
		TUOGL.s_iMaterial=-1;
		switch( do3.m_iType )
		{
		// Children are drawn with the group's own transform. Types other than 6 and 7 draw
		// nothing.
		case 7: // group
			{
				Group gr = (Group) do3;
				for( int i = 0; i < gr.getNumElements(); ++i )
				{
					renderObject3D( gr.getElement(i), t );
				}
			}
			break;
		case 6: // primitive
			_renderObject3D_Primitive( (Primitive) do3, t );
			break;
		}
	}
	/**
	 * set Parallel View.
	 * @param w width
	 * @param h height
	 */
	public void setParallelView( int w, int h )
	{
		m_iSY = h;
		m_iSX = w;
		m_b3D = true;
		
		TUOGL.m_gl.glMatrixMode(GL10.GL_PROJECTION);
		TUOGL.m_gl.glLoadIdentity();
		// Integer halves truncate, e.g. w = 5 gives -2..2. The depth range is fixed at
		// -100..32767.
		TUOGL.m_gl.glOrthof(-w/2, w/2,-h/2, h/2, -100, 32767);

		TUOGL.m_gl.glMatrixMode(GL10.GL_MODELVIEW);
		TUOGL.m_gl.glLoadIdentity();
		TUOGL.m_gl.glEnable(GL10.GL_DEPTH_TEST);
	}
	
	float m_fPerspectiveViewNear;
	float m_fPerspectiveViewFar;
	float m_fPerspectiveViewAngle;
	
	/**
	 * set Perspective View.
	 * @param n near
	 * @param f far
	 * @param a angle
	 */
	public void setPerspectiveView(float n, float f, float a) 
	{
		m_fPerspectiveViewNear=n;
		m_fPerspectiveViewFar=f;
		m_fPerspectiveViewAngle = a;
		execPerspectiveView();
	}
	public void execPerspectiveView()
	{
		// An angle of 0 leaves the projection untouched. The aspect is fixed at 0.75 whatever the
		// screen size.
		if( m_fPerspectiveViewAngle != 0 )
		{
			glMatrixMode(GL10.GL_PROJECTION);
			glLoadIdentity();
			GLU.gluPerspective(TUOGL.m_gl, m_fPerspectiveViewAngle, 0.75f, m_fPerspectiveViewNear, m_fPerspectiveViewFar );

			glMatrixMode(GL10.GL_MODELVIEW);
			// The model-view matrix is reset too, so a lookAt must come after this.
			glLoadIdentity();
		}
	}

	/**
	 * Set Transformation.
	 * @param t Transform
	 */
	public void setTransform(Transform t) 
	{
	}
	
	/**
	 * set Fog state.
	 * @param f Fog
	 */
	public static void s_setFog(Fog f)
	{
		if( f == null )
			TUOGL.m_gl.glDisable( GL10.GL_FOG );
		else
		{
			// Any mode other than 81 gets exponential fog driven by m_density alone.
			if( f.m_mode==81 ) // linear fog
			{
				TUOGL.m_gl.glFogx( GL10.GL_FOG_MODE, GL10.GL_LINEAR );
				TUOGL.m_gl.glFogf( GL10.GL_FOG_START, f.m_near );
				TUOGL.m_gl.glFogf( GL10.GL_FOG_END, f.m_far );
			}
			else
			{
				TUOGL.m_gl.glFogx( GL10.GL_FOG_MODE, GL10.GL_EXP );
				TUOGL.m_gl.glFogf( GL10.GL_FOG_DENSITY, f.m_density );
			}
			TUOGL.m_gl.glFogfv( GL10.GL_FOG_COLOR, f._getRGB(), 0 );
			TUOGL.m_gl.glHint( GL10.GL_FOG_HINT, GL10.GL_NICEST );
			TUOGL.m_gl.glEnable( GL10.GL_FOG );
		}
	}
	

	/**
	 * for implements.
	 * @return GraphicsOGL
	 */
	public static GraphicsOGL _getGraphicsOGL()
	{
		return s_this;
	}
	/**
	 * OpenGL-like API(glClear); does nothing.
	 * @param mask the buffers to clear
	 */
	public void glClear(int mask) 
	{
	}
	/**
	 * DIRECT. call OpenGL-like API(glFrustumf).
	 * @param left left clipping plane
	 * @param right right clipping plane
	 * @param bottom bottom clipping plane
	 * @param top top clipping plane
	 * @param near near clipping plane
	 * @param far far clipping plane
	 */
	public void glFrustumf(float left, float right, float bottom, float top, float near, float far) 
	{
		TUOGL.m_gl.glFrustumf( left, right, bottom, top, near, far );
	}
	/**
	 * OpenGL-like API(glLightfv); does nothing.
	 * @param light the light
	 * @param pname parameter name
	 * @param params parameter values
	 */
	public void glLightfv(int light, int pname, float[] params)
	{
	}
	/**
	 * DIRECT. call OpenGL-like API(glLoadIdentity).
	 */
	public void glLoadIdentity() 
	{
		TUOGL.m_gl.glLoadIdentity();
	}
	/**
	 * DIRECT. call OpenGL-like API(glMatrixMode).
	 * @param mode matrix mode
	 */
	public void glMatrixMode(int mode) 
	{
		TUOGL.m_gl.glMatrixMode(mode);
	}
	/**
	 * OpenGL-like API(glOrthof); does nothing.
	 * @param left left clipping plane
	 * @param right right clipping plane
	 * @param bottom bottom clipping plane
	 * @param top top clipping plane
	 * @param near near clipping plane
	 * @param far far clipping plane
	 */
	public void glOrthof(float left, float right, float bottom, float top, float near, float far)
	{
	}
	/**
	 * OpenGL-like API(glTexSubImage2D); does nothing.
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
	public void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, DirectBuffer pixels) 
	{
	}
	
	

	/** begin drawing. */
	public void beginDrawing()
	{
	}
	/** end drawing. */
	public void endDrawing()
	{
	}
	
	public void _checkLight()
	{
		if( m_aLight == null ) return;
	}
	
	boolean _drawArrays( Primitive inP )
	{
		// When blending, one flat color comes from m_color[0] and no color array is passed, so
		// m_color needs at least one entry. Otherwise per-vertex colors are used.
		if( inP.m_iBlendMode != 0 )
		{
			TUOGL.setBlend( true );
			_m_glColor4f( inP.m_color[0], inP.m_fTransparency );
			TUOGL.drawArraysCF( inP._getMode(), inP.getVertexArray(), inP.getNormalArray_f(), inP.getTextureCoordArray(), null );
		}
		else
		{
			TUOGL.drawArraysCF( inP._getMode(), inP.getVertexArray_sb(), inP.getNormalArray_fb(), inP.getTextureCoordArray(), inP.getColorArray_bb() );
		}
		// Blending is switched off again so the next primitive starts without it.
		if( inP.m_iBlendMode != 0 )
		{
			TUOGL.setBlend( false );
		}
		return true;
	}
	static void _m_glColor3f( int inRGB )
	{
		// Reads the color as 0xRRGGBB, getColorOfRGB's byte order.
		float[] c={(inRGB>>16),((inRGB>>8)&0xff),(inRGB&0xff),1};
		c[0]/=255.0f;
		c[1]/=255.0f;
		c[2]/=255.0f;
		TUOGL.m_gl.glColor4f(c[0],c[1],c[2],c[3]);
	}
	static void _m_glColor4f( int inRGB, float inA )
	{
		// Transparency is a percentage, so 50 gives alpha 0.5. For 0x336699, red 51/255 = 0.2,
		// green 0.4, blue 0.6.
		float[] c={(inRGB>>16),((inRGB>>8)&0xff),(inRGB&0xff),inA/100.0f};
		c[0]/=255.0f;
		c[1]/=255.0f;
		c[2]/=255.0f;
		TUOGL.m_gl.glColor4f(c[0],c[1],c[2],c[3]);
	}
	void _reflectTexture( Primitive inP )
	{
	}
	void _reflectTransform( Transform tr )
	{
		if( tr != null )
		{
			// Pushed here and popped at the end of _renderObject3D_Primitive, both only when tr is
			// not null.
			TUOGL.m_gl.glPushMatrix();
			TUOGL.m_gl.glTranslatef(tr.m_fTranslateX,tr.m_fTranslateY,tr.m_fTranslateZ);
			// m_fRotate holds groups of four in glRotatef order (angle, x, y, z). A trailing
			// partial group would read past the end.
			for( int i = 0; i < tr.m_fRotate.length; i+=4 )
			{
				TUOGL.m_gl.glRotatef(tr.m_fRotate[i+0],tr.m_fRotate[i+1],tr.m_fRotate[i+2],tr.m_fRotate[i+3]);
			}
			// Scale is applied last, so it acts on vertices before rotation and translation.
			TUOGL.m_gl.glScalef(tr.m_fScaleX,tr.m_fScaleY,tr.m_fScaleZ);
		}
	}
	
	void _renderObject3D_Primitive( Primitive inP, Transform tr )
	{
		_reflectTransform(tr);
		_reflectTexture(inP);
		// Lighting is on only for primitives with normals. Without colors they get a white
		// material.
		if( inP.m_normal != null )
		{
			TUOGL.setLighting( true );
			if( inP.m_color == null )
			{
				TUOGL.m_glMaterialfv( Graphics.WHITE );
			}
			_drawArrays(inP);
		}
		else
		{
			_drawArrays(inP);
		}
		if( inP.m_normal != null )
		{
			TUOGL.setLighting( false );
		}
		if( inP.m_texture != null )
		{
			TUOGL.m_gl.glDisable(GL10.GL_TEXTURE_2D);
			TUOGL.m_gl.glBindTexture(GL10.GL_TEXTURE_2D,0);
			TUOGL.m_gl.glDisable(GL10.GL_ALPHA_TEST);
		}
		if( tr != null ) TUOGL.m_gl.glPopMatrix();
	}

}
