/*
 * Sorts placed items into a grid of blocks and builds one combined model per block when it is
 * asked for. init must run first: it sizes the per-block arrays and leaves s_tum empty for the
 * caller's template models. add appends an item to its block's five parallel buffers. getModel
 * replays those buffers into a model cached in s_tuma, so items added to a block after that point
 * are missing from its cached model.
 */
package jp.calberia.free.nstu;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import jp.calberia.free.tudj.TUModel;

public class TUBuilding
{
	static public TUModel s_tum[];
	static public FloatBuffer s_fbaX[];
	static public FloatBuffer s_fbaY[];
	static public FloatBuffer s_fbaZ[];
	static public FloatBuffer s_fbaA[];
	static public ShortBuffer s_sbaT[];
	static public TUModel[] s_tuma;
	static public float s_fBX;
	static public float s_fBY;
	static public int s_iMX;
	static public int s_iMY;
	
	public static void init( int inMX, int inMY, float inBX, float inBY, int inTUModel )
	{
		s_iMX  = inMX;
		s_iMY  = inMY;
		s_fBX  = inBX;
		s_fBY  = inBY;
		s_fbaX = new FloatBuffer[inMX*inMY];
		s_fbaY = new FloatBuffer[inMX*inMY];
		s_fbaZ = new FloatBuffer[inMX*inMY];
		s_fbaA = new FloatBuffer[inMX*inMY];
		s_sbaT = new ShortBuffer[inMX*inMY];
		s_tuma = new TUModel[inMX*inMY];
		s_tum  = new TUModel[inTUModel];
	}
	public static void add( float inX, float inY, float inZ, float inA, short inT )
	{
		int blocknum = getIndex(inX,inY);
		s_fbaX[blocknum] = TUJLib.secureFloatBuffer(s_fbaX[blocknum],1,16).put(inX);
		s_fbaY[blocknum] = TUJLib.secureFloatBuffer(s_fbaY[blocknum],1,16).put(inY);
		s_fbaZ[blocknum] = TUJLib.secureFloatBuffer(s_fbaZ[blocknum],1,16).put(inZ);
		s_fbaA[blocknum] = TUJLib.secureFloatBuffer(s_fbaA[blocknum],1,16).put(inA);
		s_sbaT[blocknum] = TUJLib.secureShortBuffer(s_sbaT[blocknum],1,16).put(inT);
	}
	
	public static int getIndex( float inX, float inY )
	{
		// The index is row-major: with s_fBX=s_fBY=10 and s_iMX=4, point (25,37) falls in block
		// (2,3), which is index 2+3*4=14.
		return getIndex( (int)(inX/s_fBX), (int)(inY/s_fBY) );
	}
	public static int getIndex( int inX, int inY )
	{
		return inX + inY*s_iMX;
	}
	
	public static TUModel getModel( int inX, int inY )
	{
		int block = getIndex(inX,inY);
		if( s_tuma[block] == null )
		{
			s_tuma[block] = new TUModel();
			s_fbaX[block].position(0);
			s_fbaY[block].position(0);
			s_fbaZ[block].position(0);
			s_fbaA[block].position(0);
			s_sbaT[block].position(0);
			while(s_fbaX[block].hasRemaining())
			{
				// Each entry uses template s_tum[T], moved to coordinates relative to the block's
				// corner.
				s_tuma[block].add(s_tum[s_sbaT[block].get()],s_fbaX[block].get()-inX*s_fBX,s_fbaY[block].get()-inY*s_fBY,s_fbaZ[block].get(),s_fbaA[block].get());
			}
		}
		return s_tuma[block];
	}
}
