/*
 * Builds a type-6 drawable from one triangle strip, keeping each vertex both as scaled floats and
 * as rounded shorts for GL, with per-vertex color bytes and, when lit, normals worked out from the
 * strip. Blending is decided by the first color's alpha alone. The getters hand these arrays to
 * the drawing code.
 */
package jp.calberia.free.tudj;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import jp.calberia.free.nstu.TUOGL;

/** One triangle strip, ready for GL. */
public class Primitive extends DrawableObject3D
{
	/** 0: opaque; 1: blended, m_fTransparency percent opaque. */
	public int m_iBlendMode;
	/** color(0xRRGGBB), one for the strip or one per vertex. */
	public int[] m_color;
	public float m_fTransparency;
	/** x, y, z of each vertex's normal; null when unlit. */
	public float[] m_normal;
	public Image m_texture;
	float[] m_fV;
	ShortBuffer m_sbV;
	FloatBuffer m_fbN;
	ByteBuffer m_bbC;

	/**
	 * @param inV x, y, z of each strip vertex
	 * @param inMa scale of the coordinates
	 * @param inLit whether normals are worked out from the strip
	 * @param inARGB colors; an alpha below 0xff makes the strip blended
	 */
	Primitive( float[] inV, float inMa, boolean inLit, int[] inARGB )
	{
		m_iType = 6;
		int n = inV.length / 3;
		m_fV = new float[inV.length];
		// Two bytes per short, and one short per coordinate.
		m_sbV = ByteBuffer.allocateDirect( inV.length*2 ).order( ByteOrder.nativeOrder() ).asShortBuffer();
		for( int i = 0; i < inV.length; ++i )
		{
			m_fV[i] = inV[i]*inMa;
			// For example, 0.26 at scale 10 keeps 2.6 as a float and 3 as a short; values outside
			// -32768..32767 wrap in the cast.
			m_sbV.put( (short) Math.round( m_fV[i] ) );
		}
		// Back to 0, so GL reads from the first vertex.
		m_sbV.position(0);
		m_color = new int[inARGB.length];
		m_bbC = ByteBuffer.allocateDirect( n*4 );
		for( int i = 0; i < n; ++i )
		{
			// A single color serves every vertex; otherwise inARGB needs one entry per vertex.
			int c = inARGB[inARGB.length == 1 ? 0 : i];
			// The alpha byte is always 0xff, so per-vertex alpha never reaches the color array.
			m_bbC.put( (byte)(c>>16) ).put( (byte)(c>>8) ).put( (byte) c ).put( (byte) 0xff );
		}
		m_bbC.position(0);
		for( int i = 0; i < inARGB.length; ++i )
		{
			m_color[i] = inARGB[i] & 0xffffff;
		}
		// For example, an alpha of 0x80 gives m_fTransparency 128*100/255, about 50.2.
		int a = inARGB[0] >>> 24;
		if( a != 0xff )
		{
			m_iBlendMode = 1;
			m_fTransparency = a*100/255.0f;
		}
		if( inLit )
		{
			m_normal = stripNormals( m_fV );
			m_fbN = TUOGL.directFloatBuffer( m_normal );
		}
	}
	/**
	 * the normal of each vertex: the sum of its triangles' normals, made unit length. Every other
	 * triangle of a strip is wound the other way.
	 */
	static float[] stripNormals( float[] v )
	{
		float[] n = new float[v.length];
		// One triangle per vertex step of 3 floats; t + 8 < length needs a third vertex, so a
		// strip of n vertices gives n-2 triangles, and fewer than 3 vertices give all-zero
		// normals.
		for( int t = 0; t + 8 < v.length; t += 3 )
		{
			float ax = v[t+3]-v[t], ay = v[t+4]-v[t+1], az = v[t+5]-v[t+2];
			float bx = v[t+6]-v[t], by = v[t+7]-v[t+1], bz = v[t+8]-v[t+2];
			// Odd triangles flip sign to undo the strip's alternating winding.
			float s = (t/3) % 2 == 0 ? 1 : -1;
			for( int k = t; k < t + 9; k += 3 )
			{
				// The unnormalised cross product weights larger triangles more; for example,
				// (0,0,0), (1,0,0), (0,1,0) adds (0,0,1) to each of its vertices.
				n[k+0] += s*(ay*bz-az*by);
				n[k+1] += s*(az*bx-ax*bz);
				n[k+2] += s*(ax*by-ay*bx);
			}
		}
		for( int k = 0; k < n.length; k += 3 )
		{
			float l = (float) Math.sqrt( n[k]*n[k] + n[k+1]*n[k+1] + n[k+2]*n[k+2] );
			// A zero sum, as from degenerate triangles, is left as a zero normal rather than
			// divided by 0.
			if( l > 0 )
			{
				n[k] /= l;
				n[k+1] /= l;
				n[k+2] /= l;
			}
		}
		return n;
	}
	public int _getMode()
	{
		return GL10.GL_TRIANGLE_STRIP;
	}
	public float[] getVertexArray()
	{
		return m_fV;
	}
	public ShortBuffer getVertexArray_sb()
	{
		return m_sbV;
	}
	public float[] getNormalArray_f()
	{
		return m_normal;
	}
	public FloatBuffer getNormalArray_fb()
	{
		return m_fbN;
	}
	/** @return null: the models carry no textures */
	public FloatBuffer getTextureCoordArray()
	{
		return null;
	}
	/** @return red, green, blue, alpha bytes of each vertex */
	public ByteBuffer getColorArray_bb()
	{
		return m_bbC;
	}
}
