/*
 * Tests the menu key on the title. Through RankingServer as the HTTP proxy, the high score is
 * sent, the entry page opens with the place it got, and the saved score is cleared. Without a
 * server, a zero score opens the put page, and a nonzero score opens nothing and is kept.
 */
package jp.calberia.free.hso7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.calberia.free.stubs.RankingServer;

@RunWith( RobolectricTestRunner.class )
public class RankingTest
{
	@After
	public void noProxy()
	{
		// Clears the proxy settings so later tests connect directly.
		System.clearProperty( "http.proxyHost" );
		System.clearProperty( "http.proxyPort" );
	}

	static String rank( int inHiScore )
	{
		App app = new App();
		Core.m_iHiScore = inHiScore;
		app.key( KeyEvent.KEYCODE_MENU );
		// The menu key on the title finishes the activity in every case.
		assertTrue( app.m_a.isFinishing() );
		android.content.Intent i = shadowOf( app.m_a ).getNextStartedActivity();
		return i == null ? null : i.getDataString();
	}

	@Test
	public void menuOnTheTitleSendsTheHighScoreThenQuits() throws Exception
	{
		assertEquals( "http://www.ranking.example/personal/rank7_put.php?ap=hso7", rank( 0 ) );
		RankingServer server = new RankingServer();
		server.useAsProxy();
		try
		{
			assertEquals( "http://www.ranking.example/personal/rank7_entry.php?ap=hso7&ra=1&dt=1", rank( 1234 ) );
			assertEquals( 0, Core.m_iHiScore );
			Core.m_iHiScore = 7;
			// Loading gives 0, which shows the cleared score was also saved.
			Core.loadGame();
			assertEquals( 0, Core.m_iHiScore );
			// A lower score places second.
			assertEquals( "http://www.ranking.example/personal/rank7_entry.php?ap=hso7&ra=2&dt=2", rank( 1000 ) );
		}
		finally
		{
			server.stop();
		}
		// No server answers now: nothing opens and the score stays.
		assertNull( rank( 1234 ) );
		assertEquals( 1234, Core.m_iHiScore );
	}
}
