/*
 * Tests a fresh start: the app's name, a 3:4 viewport, the title state with its labels and soft
 * keys, and the player's car in the first frames. It also tests the back key, which goes from play
 * or game over to the title and quits from there.
 */
package jp.calberia.free.hso7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.ShortBuffer;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.calberia.free.tuar.GLSurfaceViewEx;
import jp.calberia.free.tudj.Group;
import jp.calberia.free.tudj.Primitive;

@RunWith( RobolectricTestRunner.class )
public class StartTest
{
	@Test
	public void startReachesTheTitleWithThePlayersCar()
	{
		App app = new App();
		assertEquals( "hso7", app.m_a.getString( R.string.app_name ) );
		// A 3:4 viewport, as large as fits the view.
		assertEquals( app.m_a.m_mc.getWidth()*4/3, app.m_a.m_mc.m_iVHeight );
		assertEquals( 2, Core.s_iState );
		assertTrue( MainCanvas.s_tutTitle[0].m_bPut && Core.s_tutBench[0].m_bPut && Core.s_tutScore[1].m_bPut );
		assertFalse( Core.s_tutSpeed[0].m_bPut || Core.s_tubLeft.m_bPut );
		assertEquals( "順位", GLSurfaceViewEx.s_sSoftLabel[0] );
		assertEquals( "終了", GLSurfaceViewEx.s_sSoftLabel[1] );
		assertTrue( App.drawn( MainCanvas.s_tma[0] ) );
		// The red car's first corner, -0.9 by -2.3, times TU3DLib.s_ma.
		ShortBuffer v = ((Primitive) ((Group) MainCanvas.s_tma[0].getTU3DBuf( 2 ).getGroup( 16 )).getElement( 0 )).getVertexArray_sb();
		// With s_ma at 16, -0.9 gives -14.4 and -2.3 gives -36.8. The shorts are rounded, not cut,
		// so -36.8 becomes -37.
		assertEquals( -14, v.get( 0 ) );
		assertEquals( -37, v.get( 1 ) );
	}

	@Test
	public void backReturnsToTheTitleAndQuitsThere()
	{
		App app = new App();
		app.key( KeyEvent.KEYCODE_DPAD_CENTER );
		app.run( 100 );
		// During play, back returns to the title at once, without a timer tick.
		app.key( KeyEvent.KEYCODE_BACK );
		assertEquals( 2, Core.s_iState );
		app.key( KeyEvent.KEYCODE_DPAD_CENTER );
		app.run( 100 );
		Core.s_iTime = 1;
		app.run( 100 );
		assertEquals( 5, Core.s_iState );
		app.key( KeyEvent.KEYCODE_BACK );
		assertEquals( 2, Core.s_iState );
		assertFalse( app.m_a.isFinishing() );
		// A second back on the title finishes the activity.
		app.key( KeyEvent.KEYCODE_BACK );
		assertTrue( app.m_a.isFinishing() );
	}
}
