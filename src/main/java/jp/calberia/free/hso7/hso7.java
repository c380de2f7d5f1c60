/*
 * Android activity that hosts the game. It creates the canvas, seeds the random generator from the
 * clock, and on each timer tick advances Core and then repaints. Keys go through TUWnd and Core,
 * with menu toggling pause during play, star starting a benchmark on the title screen, back
 * returning to the title, and the menu elsewhere submitting the ranking before quitting.
 */
package jp.calberia.free.hso7;

import android.view.KeyEvent;

import jp.calberia.free.nstu.TULib;
import jp.calberia.free.nstu.TUWnd;
import jp.calberia.free.tuar.ActivityEx;
import jp.calberia.free.tuar.GLSurfaceViewEx;
import jp.calberia.free.tudj.DJLibNet;

public class hso7 extends ActivityEx{

	MainCanvas m_mc;

	@Override
	public void wm_create(){
		m_mc = new MainCanvas(this);
		setContentView(m_mc);
		// The low 15 bits plus 1 keep the seed within 1..32768.
		TULib.RND_type = (int)((System.currentTimeMillis() & 0x7FFF)+1);
		setTimer(50);
	}
		
	@Override
	public void wm_timer(int af) {
		Core.wm_timer(af);
		m_mc.call_wm_paint();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		TUWnd.onKeyDown(keyCode);
		// During play the menu key toggles pause and swaps the soft label; elsewhere it submits
		// the ranking and quits.
		if(keyCode == KeyEvent.KEYCODE_MENU) {
			if(Core.s_iState == 4){
				if(Core.s_bPause){
					Core.s_bPause = false;
					GLSurfaceViewEx.setSoftLabel(0,"中断");
				}else{
					Core.s_bPause = true;
					GLSurfaceViewEx.setSoftLabel(0,"再開");
				}
			}else{
				rank();
				quit();
			}
			return false;
		}
		if(keyCode == KeyEvent.KEYCODE_STAR
				&& Core.s_iState == 2){
			// The canvas width becomes the benchmark area.
			Core.start(m_mc.getWidth());
			return true;
		}
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(Core.s_iState>2){
				Core.title();
				return false;
			}else{
				quit();			
			}
		}
		Core.keyDown(keyCode);
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Core.keyUp(keyCode);
	    return super.onKeyUp(keyCode, event);
	}

	/**
	 * With no high score it only opens the ranking page. Otherwise it posts the scores, and on any
	 * reply it clears and saves the high score; if the reply contains a tab, it opens an entry
	 * page built from the text before and after it.
	 */
	public void rank(){		
    	if(Core.m_iHiScore == 0){
    		launch("http://www.ranking.example/personal/rank7_put.php?ap=hso7");
	    	return;
    	}

    	String prm = "ap=";
    	prm += "hso7&sc="+Core.m_iHiScore+"&bs="+Core.m_iBenchScore+"&ba="+Core.m_iBenchArea;
    	prm += "&mc="+"sp";
    	byte sba[] = DJLibNet.httpPost("http://www.ranking.example/personal/rank7_send.php", prm);
    	if(sba != null){
        	Core.m_iHiScore = 0;
        	Core.saveGame();

    		String ss = new String(sba);
        	int i = ss.indexOf("\t", 0);
        	if(i >= 0){
        		String s = "http://www.ranking.example/personal/rank7_entry.php"; 
        		s += "?ap=hso7";
        		s += "&ra=" + ss.substring(0, i);
        		s += "&dt=" + ss.substring(i+1);
        		launch(s);
        	}
    	}
	}
}
