/*
 * Holds every 2D control in one static list, draws the shown ones in the order added, and routes a
 * touch to the control under the mouse. A touch goes down on the topmost hit control, which is
 * remembered in s_wndDown, and the matching up goes to that same control. TUBase.setMouseXY must
 * run before each onTouchDown and onTouchUp, since hits are tested against the mouse.
 */
package jp.calberia.free.nstu;

import java.util.ArrayList;

import android.view.View;

/** A 2D control, placed in TextScreen's grid cells. */
public class TUWnd extends TUBase
{
	/** the view the controls are shown in; its Context holds TUJLib's scratch pad. */
	public static View s_di;
	static ArrayList<TUWnd> s_wnda = new ArrayList<TUWnd>();
	/** the control the touch went down on. */
	static TUWnd s_wndDown;

	public float m_fX;
	public float m_fY;
	public float m_fW;
	public float m_fH;
	/** shown. */
	public boolean m_bPut;
	public TUBtnListener m_listener;

	/**
	 * starts the 2D system, with no controls.
	 * @param inH the view's height in pixels
	 * @param inW its width
	 */
	public static void s_wm_size( int inH, int inW )
	{
		s_iHeight = inH;
		s_iWidth = inW;
		// Every control is dropped, so controls must be added again after each call.
		s_wnda.clear();
		// A touch still held is forgotten, and its up then reaches no control.
		s_wndDown = null;
	}
	public static void add( TUWnd inW )
	{
		s_wnda.add( inW );
	}
	public static void add( TUWnd[] inWa )
	{
		for( int i = 0; i < inWa.length; ++i ) add( inWa[i] );
	}
	/** shows or hides a group. */
	public static void s_setPut( TUWnd[] inWa, boolean inB )
	{
		for( int i = 0; i < inWa.length; ++i ) inWa[i].m_bPut = inB;
	}
	/** draws every shown control. */
	public static void putAll()
	{
		for( int i = 0; i < s_wnda.size(); ++i )
		{
			// Later controls draw over earlier ones.
			if( s_wnda.get(i).m_bPut ) s_wnda.get(i).put();
		}
	}
	/** draws this control. */
	public void put()
	{
	}
	public void setListener( TUBtnListener inL )
	{
		m_listener = inL;
	}
	/** whether this control is shown, has a listener and lies under the mouse. */
	boolean isHit()
	{
		// The range is half-open: x runs from m_fX up to, but not including, m_fX + m_fW.
		return m_bPut && m_listener != null && s_fMouseX >= m_fX && s_fMouseX < m_fX + m_fW && s_fMouseY >= m_fY && s_fMouseY < m_fY + m_fH;
	}
	/**
	 * a touch went down at the mouse; the last added control hit takes it.
	 * @return whether a control took it
	 */
	public static boolean onTouchDown()
	{
		s_wndDown = null;
		// Searched from the end, so the control drawn last, on top, takes the touch.
		for( int i = s_wnda.size() - 1; i >= 0; --i )
		{
			if( s_wnda.get(i).isHit() )
			{
				s_wndDown = s_wnda.get(i);
				s_wndDown.down();
				return true;
			}
		}
		return false;
	}
	/**
	 * the touch went up; the control that took it is told.
	 * @return whether a control had taken it
	 */
	public static boolean onTouchUp()
	{
		TUWnd w = s_wndDown;
		// Cleared before up, so each down yields at most one up.
		s_wndDown = null;
		if( w == null ) return false;
		w.up();
		return true;
	}
	void down()
	{
	}
	/** a tap completes when it also ends on the control. */
	void up()
	{
		// Tested against the mouse at release, so sliding off the control cancels the tap.
		if( isHit() ) m_listener.selectExpired( this );
	}
	/** the controls take no keys. */
	public static boolean onKeyDown( int inKey )
	{
		return false;
	}
}
