/*
 * Keeps a model as three parallel lists, one entry per primitive: the vertex row, the normal row
 * (null for unlit) and the color row. It caches its drawing buffer and builds it lazily. Every
 * change goes through add or setZ, and both drop the cached TU3DBuf, so the next getTU3DBuf builds
 * it again from the current lists. Models come from a text resource, from arrays, or from copies
 * of other models turned about z and moved. The lighting values are static, so all models share
 * them.
 */
package jp.calberia.free.tudj;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

import jp.calberia.free.nstu.TUJLib;

/** A 3D model: a list of primitives, each a triangle strip of one color. */
public class TUModel
{
	/** the normal row of a lit primitive: normals are worked out from the strip. */
	static final float[] LIT = {-1};

	/** x, y, z of each vertex, one entry per primitive. */
	ArrayList<float[]> m_v = new ArrayList<float[]>();
	/** null: unlit; any other row: lit, with the normals worked out from the strip. */
	ArrayList<float[]> m_n = new ArrayList<float[]>();
	/** ARGB color, one for the whole primitive or one per vertex. */
	ArrayList<int[]> m_c = new ArrayList<int[]>();
	/**
	 * The cached buffer; null means it must be built again from the lists before the next draw.
	 */
	TU3DBuf m_buf;

	/**
	 * These lighting settings are shared by every model, not kept per instance.
	 */
	public static float s_fAmbient;
	public static float s_fDirectional;
	public static float[] s_fVector = {0,0,-1};

	public TUModel()
	{
	}
	/**
	 * loads a model from the class path.
	 * @param inName "resource:///NAME" for NAME at the root of the class path
	 * @throws IOException when it can't be read
	 */
	public TUModel( String inName ) throws IOException
	{
		// Everything after the first 12 characters, the length of the prefix, is taken as the
		// resource name.
		BufferedReader br = TUJLib.openResource( inName.substring( "resource:///".length() ) );
		String line;
		while( (line = br.readLine()) != null )
		{
			// One lit primitive a line: its ARGB color in hex, then x y z of each strip vertex.
			// Lines starting with # are comments.
			String[] s = line.trim().split( "\\s+" );
			// A blank line trims to "", which splits to a single empty token, so it is skipped
			// here like a comment.
			if( s[0].length() == 0 || s[0].startsWith( "#" ) ) continue;
			// One float per token after the color: "ff00ff00 0 0 0 1 0 0 0 1 0" gives 9 floats,
			// three vertices.
			float[] v = new float[s.length-1];
			for( int i = 0; i < v.length; ++i )
			{
				v[i] = Float.parseFloat( s[i+1] );
			}
			// The value is parsed as a long because ARGB values with the top bit set overflow an
			// int. For example, ffff0000 is 4294901760, and the cast keeps the low 32 bits as the
			// negative int 0xffff0000.
			add( v, LIT, new int[]{ (int) Long.parseLong( s[0], 16 ) } );
		}
		br.close();
	}
	/**
	 * one row per primitive.
	 * @param inV x, y, z of each strip vertex
	 * @param inN null (unlit) or any row, e.g. {-1} (lit, normals worked out from the strip)
	 * @param inT texture coordinates; the models carry no textures, so these are not kept
	 * @param inC ARGB color, one for the primitive or one per vertex
	 */
	public TUModel( float[][] inV, float[][] inN, float[][] inT, int[][] inC )
	{
		for( int i = 0; i < inV.length; ++i )
		{
			// A null inN makes every primitive unlit. inC must hold a row for each primitive.
			add( inV[i], inN == null ? null : inN[i], inC[i] );
		}
	}
	void add( float[] inV, float[] inN, int[] inC )
	{
		m_v.add( inV );
		m_n.add( inN );
		m_c.add( inC );
		// Any change invalidates the cached buffer.
		m_buf = null;
	}
	/**
	 * @return a deep copy
	 */
	public TUModel copy()
	{
		TUModel r = new TUModel();
		// An angle of 0 gives cos 1 and sin 0, so the vertices keep their values but land in new
		// arrays; add also clones the normal and color rows.
		r.add( this, 0, 0, 0 );
		return r;
	}
	public void add( TUModel m, float x, float y, float z )
	{
		add( m, x, y, z, 0 );
	}
	/**
	 * appends copies of m's primitives, turned by a degrees about z, then moved by x, y, z.
	 */
	public void add( TUModel m, float x, float y, float z, float a )
	{
		// With a = 90, s is 1 and c is nearly 0, so (x, y) turns to (-y, x); then x, y, z are
		// added.
		float c = (float) Math.cos( Math.toRadians( a ) );
		float s = (float) Math.sin( Math.toRadians( a ) );
		for( int p = 0; p < m.m_v.size(); ++p )
		{
			float[] src = m.m_v.get(p);
			float[] v = new float[src.length];
			// Steps one vertex at a time, so a row is read as whole x, y, z triples.
			for( int i = 0; i < v.length; i += 3 )
			{
				v[i+0] = src[i]*c - src[i+1]*s + x;
				v[i+1] = src[i]*s + src[i+1]*c + y;
				v[i+2] = src[i+2] + z;
			}
			float[] n = m.m_n.get(p);
			// The clones keep the two models apart, so a later setZ on either one leaves the other
			// unchanged.
			add( v, n == null ? null : n.clone(), m.m_c.get(p).clone() );
		}
	}
	/**
	 * sets the height of one vertex.
	 * @param inP primitive
	 * @param inV vertex
	 * @param inZ z
	 */
	public void setZ( int inP, int inV, byte inZ )
	{
		// Vertex inV's z sits at inV*3+2: vertex 1 is at index 5. The byte is widened to float.
		m_v.get(inP)[inV*3+2] = inZ;
		m_buf = null;
	}
	/** ambient light, 0..1. */
	public static void setAmbient( float inA )
	{
		s_fAmbient = inA;
	}
	/** directional light, 0..1. */
	public static void setDirectional( float inD )
	{
		s_fDirectional = inD;
	}
	/** the direction the directional light shines in. */
	public static void setVector3D( float inX, float inY, float inZ )
	{
		s_fVector = new float[]{ inX, inY, inZ };
	}
	/**
	 * @param inN bytes per vertex coordinate in the buffers; the game always asks for 2 (GL_SHORT)
	 * @return the model's drawing buffers, made again after a change
	 */
	public TU3DBuf getTU3DBuf( int inN )
	{
		// Built on the first call after a change and reused after that, so all callers get the
		// same buffer object.
		if( m_buf == null ) m_buf = new TU3DBuf( this );
		return m_buf;
	}
}
