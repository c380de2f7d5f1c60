/*
 * A button control that places itself by a -8..8 anchor, draws a plate with a centred label whose
 * colors swap while pressed, and reports press and release to its listener.
 */
package jp.calberia.free.nstu;

import android.graphics.Paint;

import jp.calberia.free.tuar.TextScreen;

/** A button: a plate with a label, light while pressed. */
public class TUBtn extends TUWnd
{
	public String m_s;
	public boolean m_bDown;

	/**
	 * @param inLabel label
	 * @param inW width in grid columns
	 * @param inX place across the screen from -8 (touching the left edge) through 0 (centred) to 8
	 * (touching the right edge)
	 * @param inY place up the screen, -8 (bottom) to 8 (top)
	 * @param inH height in grid rows
	 */
	public TUBtn( String inLabel, int inW, float inX, float inY, int inH )
	{
		m_s = inLabel;
		m_fW = inW;
		m_fH = inH;
		// Maps -8..8 onto 0..cols-inW, so the button always stays on screen; for example, 60
		// columns, width 20 and inX 0 give 20.
		m_fX = (inX + 8)/16 * (TextScreen.s_iCols - inW);
		// Grid y grows downward, so 8 maps to row 0; for example, 80 rows, height 8 and inY -8
		// give 72.
		m_fY = (8 - inY)/16 * (TextScreen.s_iRows - inH);
	}
	public void put()
	{
		// The label is two thirds of the plate height and centred vertically; a height of 6 gives
		// size 4 and a top offset of 1.
		float size = m_fH*2/3;
		TUOGL.fillRect( m_fX, m_fY, m_fW, m_fH, m_bDown ? 0xe0e0e0 : 0x404040 );
		TextScreen.drawString( m_s, m_fX + m_fW/2, m_fY + (m_fH - size)/2, size, m_bDown ? 0xff000000 : 0xffffffff, Paint.Align.CENTER );
	}
	void down()
	{
		m_bDown = true;
		m_listener.onButtonDown( this );
	}
	void up()
	{
		// This overrides TUWnd.up, so a button never gets selectExpired, and onButtonUp comes even
		// when the touch ends off the button.
		m_bDown = false;
		m_listener.onButtonUp( this );
	}
}
