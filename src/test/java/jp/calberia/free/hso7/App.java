/*
 * Builds hso7 through Robolectric after clearing the static game state that a fresh process would
 * not have, then drives it. The app's main-looper timer is run, keys go to the activity, and
 * touches go to its m_mc view. The GL calls GLStub recorded for the last frame are searched to
 * check what was drawn and in which colors.
 */
package jp.calberia.free.hso7;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.robolectric.Robolectric;

import jp.calberia.free.stubs.GLStub;
import jp.calberia.free.tuar.ActivityEx;
import jp.calberia.free.tuar.GLSurfaceViewEx;
import jp.calberia.free.tuar.TextScreen;
import jp.calberia.free.tudj.Group;
import jp.calberia.free.tudj.Primitive;
import jp.calberia.free.tudj.TUModel;

/** Starts hso7 as a new process would, up to its title, and drives it: timer, keys, touches. */
class App
{
	hso7 m_a;

	App()
	{
		// A new process has none of an earlier start's game state; saved files stay.
		Core.s_iState = 0;
		Core.s_fScore = 0;
		Core.m_iHiScore = Core.m_iBenchArea = Core.m_iBenchScore = 0;
		Core.s_bPause = false;
		Core.m_lBench = 0;
		// Cleared so that the labels each test checks are the ones set by this start.
		GLSurfaceViewEx.s_sSoftLabel = new String[2];
		ActivityEx.setBenchMark( false );
		m_a = Robolectric.buildActivity( hso7.class ).setup().get();
		// 200 ms of ticks lets the first frames run, so the title is up (state 2) when the
		// constructor returns.
		run( 200 );
	}
	/** lets the app's own timer run for inMs. */
	void run( int inMs )
	{
		// Advances the paused looper's clock, running the timer ticks and the frames that
		// GLSurfaceShadow posts in that span.
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( inMs ) );
	}
	void key( int inCode )
	{
		m_a.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_DOWN, inCode ) );
		m_a.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_UP, inCode ) );
	}
	/** a touch going down or up at TextScreen grid cell (inX, inY). */
	void touch( int inAction, float inX, float inY )
	{
		// Maps a grid cell to pixels: the TextScreen area is centered in the view, and each cell
		// is s_iWidth/s_iCols pixels wide.
		float x = (m_a.m_mc.getWidth() - TextScreen.s_iWidth)/2 + inX*TextScreen.s_iWidth/TextScreen.s_iCols;
		float y = (m_a.m_mc.getHeight() - TextScreen.s_iHeight)/2 + inY*TextScreen.s_iHeight/TextScreen.s_iRows;
		m_a.m_mc.dispatchTouchEvent( MotionEvent.obtain( 0, 0, inAction, x, y, 0 ) );
	}
	void tap( float inX, float inY )
	{
		touch( MotionEvent.ACTION_DOWN, inX, inY );
		touch( MotionEvent.ACTION_UP, inX, inY );
	}
	/** whether the last frame drew inM's first primitive, as TU3DLib makes it. */
	static boolean drawn( TUModel inM )
	{
		// Compares by identity: the frame drew the primitive only if some glVertexPointer call got
		// this very ShortBuffer.
		Primitive p = (Primitive) ((Group) inM.getTU3DBuf( 2 ).getGroup( 16 )).getElement( 0 );
		for( GLStub.Call c : GLStub.s_calls )
		{
			if( c.m_name.equals( "glVertexPointer" ) && c.m_args[3] == p.getVertexArray_sb() ) return true;
		}
		return false;
	}
	/** the arguments of the last GL call named inName, or null. */
	static Object[] call( String inName )
	{
		Object[] r = null;
		// Keeps overwriting, so the last matching call wins.
		for( GLStub.Call c : GLStub.s_calls ) if( c.m_name.equals( inName ) ) r = c.m_args;
		return r;
	}
	/** whether the last frame set the color inR, inG, inB (0..255). */
	static boolean colored( int inR, int inG, int inB )
	{
		for( GLStub.Call c : GLStub.s_calls )
		{
			// glColor4f takes values from 0 to 1; scaling by 255 and rounding turns 0.878f into
			// 224, which is 0xe0.
			if( c.m_name.equals( "glColor4f" ) && Math.round( (Float) c.m_args[0]*255 ) == inR && Math.round( (Float) c.m_args[1]*255 ) == inG && Math.round( (Float) c.m_args[2]*255 ) == inB ) return true;
		}
		return false;
	}
}
