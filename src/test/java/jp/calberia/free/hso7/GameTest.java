/*
 * Tests the game's rules over whole runs. A time-out or a type 5 car ends a game and saves the
 * high score, and the scores and the benchmark survive a new App start through Core.loadGame. The
 * menu key pauses play, and enemy cars appear and score when pushed off the road. TULib's RND
 * stays in range and repeats for the same type and count.
 */
package jp.calberia.free.hso7;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.calberia.free.nstu.TULib;
import jp.calberia.free.tuar.GLSurfaceViewEx;

@RunWith( RobolectricTestRunner.class )
public class GameTest
{
	@Test
	public void theGameEndsWhenTimeRunsOutOrOnAContainerAndSaves()
	{
		App app = new App();
		app.key( KeyEvent.KEYCODE_DPAD_CENTER );
		// The 60-second clock shown at the start has run out well within 61.1 seconds.
		app.run( 61100 );
		assertEquals( 5, Core.s_iState );
		assertTrue( MainCanvas.s_tutGameOver[0].m_bPut );
		assertEquals( "順位", GLSurfaceViewEx.s_sSoftLabel[0] );
		int hi = Core.m_iHiScore;
		assertTrue( hi > 0 );
		// Clearing the score, then loading it back, shows the save was made.
		Core.m_iHiScore = 0;
		assertTrue( Core.loadGame() );
		assertEquals( hi, Core.m_iHiScore );
		// Keys wait a second.
		app.key( KeyEvent.KEYCODE_DPAD_CENTER );
		assertEquals( 5, Core.s_iState );
		app.run( 1000 );
		app.key( KeyEvent.KEYCODE_DPAD_CENTER );
		assertEquals( 2, Core.s_iState );
		app.key( KeyEvent.KEYCODE_DPAD_CENTER );
		app.run( 100 );
		// A type 5 car on the player's x ends the game within one frame.
		Core.s_iET[0] = 5;
		Core.s_fEX[0] = Core.s_fX;
		Core.s_fEY[0] = -20;
		app.run( 50 );
		assertEquals( 5, Core.s_iState );
	}

	@Test
	public void scoresSavedByOneRunAreShownAtTheNextStart()
	{
		App app = new App();
		assertEquals( "000000", Core.s_tutScore[3].m_s );
		assertEquals( "000", Core.s_tutBench[1].m_s );
		app.key( KeyEvent.KEYCODE_DPAD_CENTER );
		app.run( 3000 );
		Core.s_iTime = 1;
		// The frame that runs out of time adds no score after the save.
		Core.s_fScore = (int) Core.s_fScore + 0.999f;
		app.run( 100 );
		int hi = Core.m_iHiScore;
		assertTrue( hi > 0 );
		new App();
		assertEquals( hi, Core.m_iHiScore );
		assertEquals( String.format( "%06d", hi ), Core.s_tutScore[3].m_s );
	}

	@Test
	public void theBenchmarkCountsFramesForFiveSecondsAndKeepsTheBest()
	{
		App app = new App();
		// The star key starts the benchmark with RND reset to type 0 and count 0, so every
		// benchmark run sees the same sequence.
		app.key( KeyEvent.KEYCODE_STAR );
		assertEquals( 0, TULib.RND_type );
		assertEquals( 0, TULib.RND_count );
		app.run( 100 );
		// The 50 ms ticks give way to 1 ms ones, a frame each.
		assertTrue( Core.s_fScore > 30 );
		long t = System.currentTimeMillis();
		while( Core.m_lBench != 0 && System.currentTimeMillis() - t < 15000 ) app.run( 50 );
		assertEquals( 5, Core.s_iState );
		// The benchmark's score is its frame count.
		assertEquals( (int) Core.s_fScore, Core.m_iBenchScore );
		int bs = Core.m_iBenchScore;
		// Waits out the one-second key delay, then returns to the title, where the best score is
		// shown.
		app.run( 1100 );
		app.key( KeyEvent.KEYCODE_DPAD_CENTER );
		app.run( 100 );
		assertTrue( Core.s_tutBench[1].m_bPut );
		assertEquals( String.format( "%03d", bs ), Core.s_tutBench[1].m_s );
		int width = app.m_a.m_mc.getWidth();
		new App();
		assertEquals( bs, Core.m_iBenchScore );
		assertEquals( width, Core.m_iBenchArea );
	}

	@Test
	public void menuPausesAndResumesPlay()
	{
		App app = new App();
		app.key( KeyEvent.KEYCODE_DPAD_CENTER );
		app.run( 500 );
		app.key( KeyEvent.KEYCODE_MENU );
		// While paused, the soft label shows the resume label.
		assertEquals( "再開", GLSurfaceViewEx.s_sSoftLabel[0] );
		int time = Core.s_iTime;
		float score = Core.s_fScore;
		app.run( 1000 );
		assertEquals( time, Core.s_iTime );
		assertEquals( score, Core.s_fScore, 0 );
		app.key( KeyEvent.KEYCODE_MENU );
		assertEquals( "中断", GLSurfaceViewEx.s_sSoftLabel[0] );
		app.run( 500 );
		assertTrue( Core.s_iTime < time );
	}

	@Test
	public void enemiesAppearArePushedAndScoreWhenKnockedOff()
	{
		App app = new App();
		app.key( KeyEvent.KEYCODE_DPAD_CENTER );
		boolean appeared = false;
		// Allows up to 40 × 500 ms, 20 s, for a car to appear; -1 means the slot is empty.
		for( int i = 0; i < 40 && !appeared; ++i )
		{
			app.run( 500 );
			for( int e : Core.s_iET ) appeared |= e >= 0;
		}
		assertTrue( appeared );
		// A type 1 car just right of the player, near the road's edge, is pushed off it.
		float rw = Core.getRoadWidth( -25 );
		// The player is one unit inside the road's right edge at y -25.
		Core.s_fX = Core.getCenter( -25 ) + rw - 1;
		Core.s_iET[7] = 1;
		Core.s_fEX[7] = Core.s_fX + 1.5f;
		Core.s_fEY[7] = -25;
		// Matching speeds, so the push comes from the contact and not from any difference in
		// speed.
		Core.s_fES[7] = Core.s_fEM[7] = Core.s_fSpeed;
		float score = Core.s_fScore;
		int time = Core.s_iTime;
		app.run( 50 );
		assertEquals( -1, Core.s_iET[7] );
		// Knocking the car off adds at least 400 to the score and more than 50 to the time, and
		// sets the angle to 10.
		assertTrue( Core.s_fScore >= score + 400 );
		assertTrue( Core.s_iTime > time + 50 );
		assertEquals( 10, Core.s_iAngle );
		// On the road, the pushed car stays.
		Core.s_fX = Core.getCenter( -25 );
		Core.s_iET[7] = 1;
		Core.s_fEX[7] = Core.s_fX - 1.5f;
		Core.s_fEY[7] = -25;
		app.run( 50 );
		assertEquals( 1, Core.s_iET[7] );
		// On the road, the car is pushed more than 3 units left but stays in play.
		assertTrue( Core.s_fEX[7] < Core.s_fX - 3 );
		// A widening piece under the player: 4.8 at its start, 6.4 at its end.
		Core.s_iLane[0] = 10;
		Core.s_fDistance = 0;
		// 10/70 of the way from 4.8 to 6.4 gives about 5.029.
		assertEquals( 4.8f + 1.6f*10/70, Core.getRoadWidth( -25 ), 1e-5f );
	}

	@Test
	public void rndStaysInRangeAndRepeatsForTheSamePair()
	{
		int[][] seq = new int[3][];
		int[] types = { 0, 1, 32768 };
		for( int k = 0; k < 3; ++k )
		{
			TULib.RND_type = types[k];
			TULib.RND_count = 0;
			seq[k] = new int[300];
			boolean[] seen = new boolean[7];
			for( int i = 0; i < 300; ++i )
			{
				// Values from 0 to 6; anything outside that range would throw when indexing seen.
				seq[k][i] = TULib.RND_get( 7 );
				seen[seq[k][i]] = true;
			}
			assertArrayEquals( new boolean[]{ true, true, true, true, true, true, true }, seen );
			// Resetting only the count replays the same sequence.
			TULib.RND_count = 0;
			for( int i = 0; i < 300; ++i ) assertEquals( seq[k][i], TULib.RND_get( 7 ) );
		}
		assertFalse( java.util.Arrays.equals( seq[0], seq[1] ) || java.util.Arrays.equals( seq[1], seq[2] ) );
		assertNotEquals( 0, TULib.RND_count );
	}
}
