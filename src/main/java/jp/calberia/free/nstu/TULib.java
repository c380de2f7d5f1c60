/*
 * A replayable random source: each value is mixed from RND_type and RND_count alone, so restoring
 * both repeats the same sequence.
 */
package jp.calberia.free.nstu;

public class TULib
{
	/** the random sequence; with RND_count it fixes every value RND_get gives. */
	public static int RND_type;
	/** the place in the sequence; each RND_get advances it. */
	public static int RND_count;

	/**
	 * @param inN number of values
	 * @return 0..inN-1, from RND_type and RND_count alone
	 */
	public static int RND_get( int inN )
	{
		long x = RND_type * 0x9E3779B97F4A7C15L + RND_count++ * 0xBF58476D1CE4E5B9L;
		x = (x ^ (x >>> 30)) * 0x94D049BB133111EBL;
		x ^= x >>> 31;
		// The shift clears the sign bit, so the remainder is 0..inN-1; an inN of 0 throws
		// ArithmeticException.
		return (int)( (x >>> 1) % inN );
	}
}
