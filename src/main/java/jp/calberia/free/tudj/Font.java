/*
 * Wraps a Paint set to one text size, the only state a Font carries.
 */
package jp.calberia.free.tudj;

import android.graphics.Paint;

/** A font: the Paint that draws text of one size. */
public class Font
{
	public Paint m_p = new Paint();

	public Font( int inSize )
	{
		m_p.setTextSize( inSize );
	}
}
