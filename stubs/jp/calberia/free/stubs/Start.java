/*
 * Stand-in for the device's launcher and screen: starts hso7 under Robolectric with the stand-ins
 * here, lets it run from its own timer until the title shows, and prints what the screen shows.
 * The ranking server stand-in answers MENU's ranking.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
package jp.calberia.free.stubs;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.calberia.free.hso7.Core;
import jp.calberia.free.hso7.MainCanvas;
import jp.calberia.free.hso7.hso7;
import jp.calberia.free.nstu.TUBtn;
import jp.calberia.free.nstu.TUText;
import jp.calberia.free.tuar.GLSurfaceViewEx;

@RunWith( RobolectricTestRunner.class )
public class Start
{
	@Test
	public void start() throws Exception
	{
		new RankingServer().useAsProxy();
		Robolectric.buildActivity( hso7.class ).setup();
		for( int i = 0; i < 100 && GLSurfaceViewEx.s_sSoftLabel[0] == null; ++i )
		{
			shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 50 ) );
		}
		StringBuilder s = new StringBuilder( "state " + Core.s_iState + "\ntexts:" );
		for( TUText[] ta : new TUText[][]{ Core.s_tutScore, Core.s_tutSpeed, Core.s_tutBench, MainCanvas.s_tutTitle, MainCanvas.s_tutGameOver } )
		{
			for( TUText t : ta ) if( t.m_bPut ) s.append( " [" + t.m_s + "]" );
		}
		for( TUBtn b : new TUBtn[]{ Core.s_tubLeft, Core.s_tubRight } ) if( b.m_bPut ) s.append( " button[" + b.m_s + "]" );
		s.append( "\nsoft labels: " + GLSurfaceViewEx.s_sSoftLabel[0] + " / " + GLSurfaceViewEx.s_sSoftLabel[1] );
		int draws = 0;
		for( GLStub.Call c : GLStub.s_calls ) if( c.m_name.equals( "glDrawArrays" ) ) draws++;
		s.append( "\nGL draw calls in the last frame: " + draws );
		System.out.println( s );
	}
}
