/*
 * Tests input across the title (state 2), play (4) and game over (5), driven through App. Keys and
 * taps start a game, the arrow buttons steer while held, and the labels follow the score and
 * speed. A tap on the bench label starts the benchmark. TUWnd's hit-testing lets a touch go only
 * to a shown control that has a listener.
 */
package jp.calberia.free.hso7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.calberia.free.nstu.TUBase;
import jp.calberia.free.nstu.TUBtn;
import jp.calberia.free.nstu.TUText;
import jp.calberia.free.nstu.TUWnd;
import jp.calberia.free.tuar.GLSurfaceViewEx;

@RunWith( RobolectricTestRunner.class )
public class ControlsTest
{
	/**
	 * The play state without a benchmark: the arrow buttons and speed texts are shown and the
	 * title texts hidden. The soft label is the one menuPausesAndResumesPlay shows while play
	 * runs.
	 */
	static void assertPlaying()
	{
		assertEquals( 4, Core.s_iState );
		assertEquals( 0, Core.m_lBench );
		assertEquals( "60", Core.s_tutSpeed[3].m_s );
		assertTrue( Core.s_tutSpeed[0].m_bPut && Core.s_tubLeft.m_bPut && Core.s_tubRight.m_bPut );
		assertFalse( MainCanvas.s_tutTitle[0].m_bPut || Core.s_tutBench[0].m_bPut );
		assertEquals( "中断", GLSurfaceViewEx.s_sSoftLabel[0] );
	}

	@Test
	public void aKeyOrATapOnNoControlStartsAGame()
	{
		App app = new App();
		app.key( KeyEvent.KEYCODE_DPAD_CENTER );
		app.run( 100 );
		assertPlaying();
		// A fresh App, so the tap path starts from the title as well. Cell (30, 45) holds no
		// control.
		app = new App();
		app.tap( 30, 45 );
		app.run( 100 );
		assertPlaying();
	}

	@Test
	public void theArrowButtonsSteerWhileHeld()
	{
		App app = new App();
		app.key( KeyEvent.KEYCODE_DPAD_CENTER );
		app.run( 1000 );
		for( TUBtn b : new TUBtn[]{ Core.s_tubLeft, Core.s_tubRight } )
		{
			float d = Core.s_fDirection;
			// Button positions are grid coordinates; +1 lands just inside the button's corner.
			app.touch( MotionEvent.ACTION_DOWN, b.m_fX + 1, b.m_fY + 1 );
			app.run( 500 );
			assertEquals( b == Core.s_tubLeft, Core.s_bKeyLeft );
			assertEquals( b == Core.s_tubRight, Core.s_bKeyRight );
			// Holding left raises s_fDirection, and holding right lowers it.
			assertEquals( b == Core.s_tubLeft, Core.s_fDirection > d );
			// Pressed, the plate is light; released, dark.
			assertTrue( App.colored( 0xe0, 0xe0, 0xe0 ) );
			app.touch( MotionEvent.ACTION_UP, b.m_fX + 1, b.m_fY + 1 );
			// Read after release, so the following 500 ms must leave the direction unchanged.
			d = Core.s_fDirection;
			app.run( 500 );
			assertFalse( Core.s_bKeyLeft || Core.s_bKeyRight );
			assertEquals( d, Core.s_fDirection, 0 );
			assertFalse( App.colored( 0xe0, 0xe0, 0xe0 ) );
		}
	}

	@Test
	public void textsFollowTheGame()
	{
		App app = new App();
		app.key( KeyEvent.KEYCODE_DPAD_CENTER );
		app.run( 3000 );
		assertEquals( String.format( "%06d", (int) Core.s_fScore ), Core.s_tutScore[1].m_s );
		assertEquals( String.format( "%06d", Core.m_iHiScore ), Core.s_tutScore[3].m_s );
		// The label truncates the speed times 100 the same way: 1.2 shows as "120".
		assertEquals( String.format( "%03d", (int) (Core.s_fSpeed*100) ), Core.s_tutSpeed[0].m_s );
		// The 60 shown at the start reads 58 after three seconds of play.
		assertEquals( "58", Core.s_tutSpeed[3].m_s );
		assertTrue( Core.s_fScore > 0 );
	}

	@Test
	public void aTapOnTheBenchLabelStartsTheBenchmark()
	{
		App app = new App();
		TUText t = Core.s_tutBench[0];
		app.tap( t.m_fX + 1, t.m_fY + 1 );
		// The benchmark starts at once, without a timer tick, and records the view's width.
		assertEquals( 4, Core.s_iState );
		assertNotEquals( 0, Core.m_lBench );
		assertEquals( app.m_a.m_mc.getWidth(), Core.m_iBenchArea );
	}

	@Test
	public void aTapAfterTheGameOverWaitReturnsToTheTitle()
	{
		App app = new App();
		app.key( KeyEvent.KEYCODE_DPAD_CENTER );
		app.run( 100 );
		// With a time of 1, the next tick runs out and ends the game.
		Core.s_iTime = 1;
		app.run( 100 );
		app.tap( 30, 45 );
		// The first tap falls within the one-second wait, so the game stays over.
		assertEquals( 5, Core.s_iState );
		app.run( 1000 );
		app.tap( 30, 45 );
		assertEquals( 2, Core.s_iState );
	}

	@Test
	public void onlyAShownControlWithAListenerTakesATouch()
	{
		new App();
		TUText bench = Core.s_tutBench[0], title = MainCanvas.s_tutTitle[0];
		// Sets the pointer in grid coordinates and calls TUWnd's handlers directly, bypassing the
		// view.
		TUBase.s_fMouseX = bench.m_fX + 1;
		TUBase.s_fMouseY = bench.m_fY + 1;
		assertTrue( TUWnd.onTouchDown() );
		// A tap that ends off the label does not complete.
		TUBase.s_fMouseX = bench.m_fX - 1;
		assertTrue( TUWnd.onTouchUp() );
		// The pointer is now off every control, so the touch is not taken.
		assertFalse( TUWnd.onTouchDown() );
		// The title has no listener, and the arrow buttons are hidden on the title.
		TUBase.s_fMouseX = title.m_fX + 1;
		TUBase.s_fMouseY = title.m_fY + 1;
		assertFalse( TUWnd.onTouchDown() );
		TUBase.s_fMouseX = Core.s_tubLeft.m_fX + 1;
		TUBase.s_fMouseY = Core.s_tubLeft.m_fY + 1;
		assertFalse( TUWnd.onTouchDown() );
		// None of these touches changed the state.
		assertEquals( 2, Core.s_iState );
	}
}
