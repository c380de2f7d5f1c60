/*
 * An activity base that calls wm_create on creation and, once setTimer gives an interval, calls
 * wm_timer repeatedly through a Handler, stopping on pause and restarting on resume. Each tick
 * reports how many 60 Hz frames have passed, counted from the start time so that rounding never
 * accumulates.
 */
package jp.calberia.free.tuar;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

/** An activity with a game timer. */
public class ActivityEx extends Activity
{
	static ActivityEx s_this;
	/** bench mode: the timer ticks as often as it can. */
	static boolean s_bBench;
	Handler m_handler = new Handler();
	int m_iTimer;
	long m_lStart;
	int m_iFrames;
	Runnable m_timer = new Runnable()
	{
		public void run()
		{
			// Frames at 60 a second since the timer started, less those already given.
			int f = (int)( (SystemClock.uptimeMillis() - m_lStart)*60/1000 );
			int af = f - m_iFrames;
			m_iFrames = f;
			// af can be 0 when ticks come faster than a sixtieth of a second, as in bench mode.
			wm_timer( af );
			// Bench mode is read here, so a change takes effect from the next tick.
			m_handler.postDelayed( this, s_bBench ? 1 : m_iTimer );
		}
	};

	@Override
	protected void onCreate( Bundle inState )
	{
		super.onCreate( inState );
		s_this = this;
		wm_create();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// Zero means setTimer was never called, and then no timer starts.
		if( m_iTimer > 0 ) startTimer();
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		m_handler.removeCallbacks( m_timer );
	}
	/** called from onCreate. */
	public void wm_create()
	{
	}
	/**
	 * called on each tick of the timer.
	 * @param af game frames (60 a second) since the last tick
	 */
	public void wm_timer( int af )
	{
	}
	/**
	 * starts the timer; it stops while the activity is paused.
	 * @param inMs milliseconds between ticks
	 */
	public void setTimer( int inMs )
	{
		m_iTimer = inMs;
		startTimer();
	}
	void startTimer()
	{
		// Removed first, so two tick chains never run at once.
		m_handler.removeCallbacks( m_timer );
		// Restarting the count keeps paused time from being reported as frames.
		m_lStart = SystemClock.uptimeMillis();
		m_iFrames = 0;
		m_handler.postDelayed( m_timer, m_iTimer );
	}
	/** finishes the activity. */
	public static void quit()
	{
		// Acts on the last ActivityEx created.
		s_this.finish();
	}
	/** opens inURL in the browser. */
	public void launch( String inURL )
	{
		startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( inURL ) ) );
	}
	/** bench mode on: ticks come 1 ms apart; off: back to the set interval. */
	public static void setBenchMark( boolean inB )
	{
		s_bBench = inB;
	}
}
