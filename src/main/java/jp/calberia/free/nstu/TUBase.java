/*
 * Holds the view size, the repaint flag and the mouse position that the 2D controls share, and
 * turns touch pixels into TextScreen grid cells.
 */
package jp.calberia.free.nstu;

import jp.calberia.free.tuar.TextScreen;

public class TUBase
{
	/** set while a frame is asked for and not yet drawn. */
	public static boolean s_bRepaint;
	/** the view's size in pixels. */
	static int s_iWidth;
	static int s_iHeight;
	/** the mouse, in TextScreen's grid cells. */
	public static float s_fMouseX;
	public static float s_fMouseY;

	/**
	 * @param inX touch x in the view's pixels
	 * @param inY touch y; TextScreen's grid is centred in the view
	 */
	public static void setMouseXY( float inX, float inY )
	{
		// The grid is centred, so the margin (half of the view less the grid) comes off first. For
		// example, a view 800 high, a grid 640 pixels high and 80 rows: y 400 gives
		// (400-80)*80/640 = 40.
		s_fMouseX = (inX - (s_iWidth - TextScreen.s_iWidth)/2) * TextScreen.s_iCols / TextScreen.s_iWidth;
		s_fMouseY = (inY - (s_iHeight - TextScreen.s_iHeight)/2) * TextScreen.s_iRows / TextScreen.s_iHeight;
	}
	public static int s_getWidth()
	{
		return s_iWidth;
	}
	public static int s_getHeight()
	{
		return s_iHeight;
	}
}
