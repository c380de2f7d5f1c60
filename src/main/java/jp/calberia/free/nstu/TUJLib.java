/*
 * Helpers for file I/O and NIO buffers: scratch-pad files in the view's Context storage, UTF-8
 * reading of class-path resources, and growable Float and Short buffers that keep what was already
 * put in them.
 */
package jp.calberia.free.nstu;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;

import android.content.Context;

public class TUJLib
{
	/**
	 * scratch pad inN: a file of the app's own, kept across restarts.
	 * @throws IOException when nothing is saved there
	 */
	public static DataInputStream openDataInputStreamScratchPad( int inN ) throws IOException
	{
		// Needs TUWnd.s_di to be set; openFileInput throws FileNotFoundException, an IOException,
		// when the file is absent.
		return new DataInputStream( TUWnd.s_di.getContext().openFileInput( "scratchpad" + inN ) );
	}
	public static DataOutputStream openDataOutputStreamScratchPad( int inN ) throws IOException
	{
		// MODE_PRIVATE replaces any earlier contents of the file.
		return new DataOutputStream( TUWnd.s_di.getContext().openFileOutput( "scratchpad" + inN, Context.MODE_PRIVATE ) );
	}
	/**
	 * @param inName a file at the root of the class path
	 * @return its lines, read as UTF-8
	 */
	public static BufferedReader openResource( String inName ) throws IOException
	{
		InputStream is = TUJLib.class.getResourceAsStream( "/" + inName );
		// getResourceAsStream gives null rather than throwing when the name is absent, so the null
		// is turned into an IOException here.
		if( is == null ) throw new FileNotFoundException( inName );
		return new BufferedReader( new InputStreamReader( is, "UTF-8" ) );
	}
	public static void arrayfill( byte[] inA, byte inV )
	{
		Arrays.fill( inA, inV );
	}
	/**
	 * @param inB a buffer, or null for a new one
	 * @param inNeed entries about to be put
	 * @param inGrow entries the capacity grows by
	 * @return inB, or a larger copy of what was put in it; its limit leaves room for inNeed entries
	 */
	public static FloatBuffer secureFloatBuffer( FloatBuffer inB, int inNeed, int inGrow )
	{
		int pos = inB == null ? 0 : inB.position();
		// Grows only when the capacity past the position cannot take inNeed more entries;
		// otherwise the same buffer comes back with just its limit moved.
		if( inB == null || inB.capacity() < pos + inNeed )
		{
			FloatBuffer b = FloatBuffer.allocate( pos + Math.max( inNeed, inGrow ) );
			// flip makes position 0 and limit the old position, so exactly the entries already put
			// are copied and b ends at position pos. For example, capacity 10, position 8, need 5
			// and grow 16 give a 24-entry buffer with 8 entries copied.
			if( inB != null ) b.put( (FloatBuffer) inB.flip() );
			inB = b;
		}
		// The limit bounds the next puts to inNeed entries; in the example above it becomes 13.
		inB.limit( pos + inNeed );
		return inB;
	}
	/** as secureFloatBuffer. */
	public static ShortBuffer secureShortBuffer( ShortBuffer inB, int inNeed, int inGrow )
	{
		int pos = inB == null ? 0 : inB.position();
		if( inB == null || inB.capacity() < pos + inNeed )
		{
			ShortBuffer b = ShortBuffer.allocate( pos + Math.max( inNeed, inGrow ) );
			// Same copy as in secureFloatBuffer: the entries already put, with the position left
			// just after them.
			if( inB != null ) b.put( (ShortBuffer) inB.flip() );
			inB = b;
		}
		inB.limit( pos + inNeed );
		return inB;
	}
}
