/*
 * A text control loaded from a tab-separated layout resource and drawn through TextScreen; it can
 * also show a zero-padded number.
 */
package jp.calberia.free.nstu;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

import android.graphics.Paint;

import jp.calberia.free.tuar.TextScreen;

/** A line of text. */
public class TUText extends TUWnd
{
	public String m_s;
	/** height in grid rows. */
	public float m_fSize;
	/** a fixed label, drawn in the label color as a caption image; others show values. */
	public boolean m_bImage;

	/**
	 * @param inName a layout file at the root of the class path: a header row, then one row per
	 * control of x, y (grid cells of the text's top left), size (grid rows) and text, tab-separated
	 * @return its controls, hidden
	 */
	public static TUText[] create( String inName ) throws IOException
	{
		BufferedReader br = TUJLib.openResource( inName );
		ArrayList<TUText> r = new ArrayList<TUText>();
		// The first line is the header and is dropped.
		String line = br.readLine();
		while( (line = br.readLine()) != null )
		{
			// Each row needs at least four fields: fewer throw ArrayIndexOutOfBoundsException, and
			// a field that is not a number throws NumberFormatException.
			String[] s = line.split( "\t" );
			TUText t = new TUText();
			t.m_fX = Float.parseFloat( s[0] );
			t.m_fY = Float.parseFloat( s[1] );
			// The height equals the text size, so a hit test covers the text's rows.
			t.m_fSize = t.m_fH = Float.parseFloat( s[2] );
			t.m_s = s[3];
			// About 0.6 of the size per character.
			t.m_fW = t.m_s.length() * t.m_fSize * 0.6f;
			// m_bPut stays false, so nothing shows until the group is shown with s_setPut.
			r.add( t );
		}
		br.close();
		return r.toArray( new TUText[r.size()] );
	}
	/** shows inV with zeros in front up to inDigits digits. */
	public void setIntToStringZ( int inV, int inDigits )
	{
		// A value already as long as inDigits is kept as it is; for example, 7 with 3 digits gives
		// 007, and 1234 with 3 gives 1234.
		String s = Integer.toString( inV );
		while( s.length() < inDigits ) s = "0" + s;
		m_s = s;
	}
	public void put()
	{
		// m_fX is the left edge, matching the layout's x.
		TextScreen.drawString( m_s, m_fX, m_fY, m_fSize, m_bImage ? 0xffffd700 : 0xffffffff, Paint.Align.LEFT );
	}
}
