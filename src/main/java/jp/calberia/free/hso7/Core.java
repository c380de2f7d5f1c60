/*
 * Runs a driving game as static state that advances one frame at a time: wm_timer drives
 * nextFrame, which moves the player along a road made of three 70-unit segments, steers and
 * collides up to eight other vehicles held in parallel arrays, and updates the score and a
 * countdown timer. The state codes used are 0 and 1 at startup, 2 for the title, 4 for play and 5
 * for game over; start, title and GameOver switch between them. A benchmark mode, marked by a
 * nonzero m_lBench, disables steering and scores a fixed amount each frame for five seconds.
 * loadGame and saveGame persist the high score and benchmark results.
 */
package jp.calberia.free.hso7;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import android.view.KeyEvent;

import jp.calberia.free.nstu.TUBase;
import jp.calberia.free.nstu.TUBtn;
import jp.calberia.free.nstu.TUJLib;
import jp.calberia.free.nstu.TULib;
import jp.calberia.free.nstu.TUText;
import jp.calberia.free.tuar.ActivityEx;

public class Core{
	public static float	s_fX;
	public static float	s_fDistance;
	public static int		s_iState;
	public static float	s_fDirection;
	public static float	s_fSpeed;
	/**
	 * Spin counter: a hit sets it to ±10, and while it is nonzero steering and acceleration are
	 * blocked until it decays back to 0.
	 */
	public static int		s_iAngle;
	public static int		s_iAppear;
	/**
	 * Frames left, starting at 3660 and shown in seconds (divided by 60).
	 */
	public static int		s_iTime;
	public static float	s_fScore;
	public static boolean	s_bPause;
	public static TUText[]	s_tutSpeed;
	public static TUText[]	s_tutBench;
	public static TUText[]	s_tutScore;
	public static TUBtn	s_tubLeft;
	public static TUBtn	s_tubRight;
	public static boolean	s_bKeyLeft, s_bKeyRight;
	/**
	 * Counted down by af every tick; GameOver sets it to 60, and keyDown leaves the game-over
	 * screen only once it is below 0.
	 */
	public static int		m_iWait;
	public static int		m_iHiScore;
	public static int		m_iBenchArea;
	public static int		m_iBenchScore;

	public static long		m_lBench;

	/**
	 * Base speed for each vehicle type 0..6, used by appearEnemy; type 6 does not move on its own.
	 */
	public static float s_fSP[] = {0.9f,1.8f,2.7f,3.4f,3.6f,0.8f,0.0f};

	/**
	 * Any other key clears both direction flags, so only the latest key counts as held.
	 */
	public static void keyDown(int keyCode){
		s_bKeyLeft = (keyCode == KeyEvent.KEYCODE_DPAD_LEFT);
		s_bKeyRight = (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT);
		if(s_iState == 2){
			start(0);
		} else if(s_iState == 5 && m_iWait < 0){
			title();
		}
	}
	
	public static void keyUp(int keyCode){
		if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT) s_bKeyLeft = false;
		if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT) s_bKeyRight = false;
	}
	
	/**
	 * Reads saveGame's record from scratch pad 0: a flag byte, where 0 means nothing is saved and
	 * the fields are left alone, then three ints in the same order they were written; any
	 * IOException returns false.
	 */
	public static boolean loadGame(){
		DataInputStream dis;
		try {
			dis = TUJLib.openDataInputStreamScratchPad(0);
			if(dis.readByte() == 0){
				dis.close();
			    return false;
			}
			m_iHiScore = dis.readInt();
			m_iBenchArea = dis.readInt();
			m_iBenchScore = dis.readInt();
			dis.close();
			return true;
		} catch (IOException e) {}
	    return false;
	}
	
	public static void saveGame(){
		DataOutputStream dos;
		try {
			dos = TUJLib.openDataOutputStreamScratchPad(0);
		    dos.writeByte(1);
		    dos.writeInt(m_iHiScore);
		    dos.writeInt(m_iBenchArea);
		    dos.writeInt(m_iBenchScore);
		    dos.close();
		} catch (IOException e) {}
	}

	public static void start(int ba){
		// A nonzero ba starts a benchmark: it stores ba as the bench area, resets TULib's random
		// type and count, and stamps the start time.
		if(ba != 0){
			m_iBenchArea = ba;
			TULib.RND_type = 0;
			TULib.RND_count = 0;
			m_lBench = System.currentTimeMillis();
			ActivityEx.setBenchMark(true);
		}else{
			m_lBench = 0;
		}
		// All three segments start straight (type 1) at x 0 with lane value 12, the widest road.
		for(int i=0; i<3; i++){
		    s_iRT[i] = 1;
		    s_fRX[i] = 0.0f;
		    s_iLane[i] = 12;
		}
	    s_fX = 0;
		s_fSpeed = 0.0f;
	    s_fDistance = 0.0f;
		s_fScore = 0.0f;
	    s_iAppear = 0;
	    s_iAngle = 0;
		s_iTime = 3660;
	    s_fDirection = (float)(Math.PI/2);
	    s_iState = 4;
	    // -1 marks a free vehicle slot.
	    for(int i=7; i>=0; i--){
	        s_iET[i]=-1;
	    }
	}
	
	public static void title(){
		s_bPause = false;
		s_fDirection = (float)(Math.PI/2);
		s_iState = 2;
		ActivityEx.setBenchMark(false);
	}
	
	/**
	 * af is the number of elapsed frames. In normal play nextFrame runs once per frame until it
	 * reports that play has stopped, while a benchmark runs at most one frame per tick, skipped
	 * while a repaint is pending.
	 */
	public static void wm_timer(int af){
		if(s_iState == 0) s_iState = 1;
		m_iWait -= af;
		if(s_iState == 2){
			TULib.RND_count ++;
		}else if(!s_bPause){
			if(m_lBench == 0){
				if(s_iState == 4){
					while(af-- > 0){
						if(!nextFrame()) break;
					}
				}
			} else {
				if(!TUBase.s_bRepaint)	nextFrame();
				if(System.currentTimeMillis() - m_lBench >= 5000){
					m_iBenchScore = Math.max(m_iBenchScore, (int)s_fScore);
					s_tutBench[1].setIntToStringZ(m_iBenchScore, 3);
					// m_lBench is cleared before GameOver so that GameOver's normal branch runs,
					// setting state 5 and saving.
					m_lBench = 0;
					GameOver();
				}
			}
		}
	}
	
	public static boolean nextFrame(){
		float	sp;
		float	dd;
		int		i,v,t,co;
		float	cd,ad,cp,rw;

		s_tutSpeed[3].setIntToStringZ(--s_iTime / 60, 2);
		if(s_iTime <= 0) GameOver();
		if(s_iState != 4) return false;

		sp = s_fSpeed;
		// Spinning loses 1/512 of speed per frame; with no steering key the speed grows by 0.00375
		// minus a drag of sp/1024, which levels off at sp = 3.84.
		if(s_iAngle != 0){
			setSpeed(sp - sp/512);
		}else if(!s_bKeyLeft && !s_bKeyRight){
			setSpeed(Math.max(0.0025f, sp+0.00375f-sp/1024));
		}
		// Travel uses the old and new speed; getDD gives (sa+sb)*1000/72/60, so both at 3.6 gives
		// 7200/4320 ≈ 1.67 units.
		dd = getDD(sp, s_fSpeed);
		s_fDistance += (float)Math.sin(s_fDirection) * dd;
		s_fX += dd * (float)Math.cos(s_fDirection);
		if(m_lBench == 0){
			addScore((s_fSpeed + sp)/10);
		}else{
			addScore(1);
		}

		// Every 70 units the segments shift down one slot, and the newest slot's x is moved 3.5
		// toward the bend of the segment below it, matching getCenter's 0.05 per unit over 70.
		if(s_fDistance >= 70){
			s_fDistance -= 70;
			for(v=1; v<3; v++){
				i = v-1;
				s_fRX[i] = s_fRX[v];
				s_iRT[i] = s_iRT[v];
				s_iLane[i] = s_iLane[v];
				if(s_iRT[i] == 0) s_fRX[v] = s_fRX[i]-3.5f;
				if(s_iRT[i] == 2) s_fRX[v] = s_fRX[i]+3.5f;
			}
			v = 2;
			// The new segment is forced straight on lane 6, on lane 9 after a bend, or when the
			// bend would pass x ±8.4.
			s_iRT[v] = TULib.RND_get(3);
			if(s_iLane[v] == 6) s_iRT[v] = 1;
			if(s_iLane[v] == 9 && s_iRT[v-1] != 1) s_iRT[v] = 1;
			if(s_iRT[v] == 0 && s_fRX[v] < -8.4f) s_iRT[v] = 1;
			if(s_iRT[v] == 2 && s_fRX[v] >  8.4f) s_iRT[v] = 1;
			// Lane 10 widens into 12 and lane 11 narrows into 9; a new change is rolled only on
			// straight segments past score 1500 after another straight, or past 3000, with a roll
			// range of 6-lane/3 (2 for lane 12, 4 for lane 6).
			if(s_iLane[v] == 10) s_iLane[v] = 12;
			else if(s_iLane[v] == 11) s_iLane[v] = 9;
			else if(s_iRT[v] == 1 && (s_fScore>1500 && s_iRT[v-1] == 1 || s_fScore>3000) && TULib.RND_get(6-s_iLane[v]/3) == 0){
				if(s_iLane[v] == 6){
					if(TULib.RND_get(2) == 0) s_iLane[v] = 9;
				}else if(s_iLane[v] == 12){
					s_iLane[v] = 11;
				}else if(s_fScore < 3500 || TULib.RND_get(3)==0){
					s_iLane[v] = 10;
				}else{
					s_iLane[v] =  6;
				}
			}
		}
		
		if(m_lBench == 0){
	    	// Steering turns 0.0052 rad per frame only while not spinning. While spinning the car
	    	// drifts 0.03 per frame, and the spin eases toward 0 when steering against it or when
	    	// below speed 1.
	    	if(s_iAngle == 0){
	    		if(s_bKeyRight) s_fDirection -= 0.0052083335f;
	    		if(s_bKeyLeft ) s_fDirection += 0.0052083335f;
	    	}else if(s_iAngle < 0){
		    	if(s_bKeyRight || s_fSpeed<1) s_iAngle++;
		    	if(s_bKeyLeft ) s_iAngle = -10;
	    		s_fX += 0.03f;
	    	}else{
		    	if(s_bKeyRight) s_iAngle = 10;
		    	if(s_bKeyLeft || s_fSpeed<1) s_iAngle--;
	    		s_fX -= 0.03f;
	    	}
		}else{
			s_iAngle = 0;
		}
		// The player sits at y -25; off the road the speed drops by 0.02 per frame to a floor of
		// 0.5.
		if( Math.abs(s_fX-getCenter(-25)) > getRoadWidth(-25) ){
			setSpeed(Math.max(0.5f, s_fSpeed-0.02f));
			if(s_fSpeed < 1) s_iAngle = 0;
		}
		
	    for(i=0; i<8; i++){
	    	if(s_iET[i] < 0) continue;
	        t = getRoadType(s_fEY[i]);
	        
	        // Vehicles move by their speed relative to the player. Those past -35 behind are
	        // removed with a time credit, and those past 110 ahead are removed without one.
	        dd = getDD(s_fSpeed - s_fES[i], sp - s_fES[i]);
	        s_fEY[i] -= dd;
	        if(s_fEY[i] < -35){
	            erase(i, true);
	        }else if(s_fEY[i] > 110){
	        	erase(i, false);
	        }else{
	            if(t == 0) s_fEX[i] -= getDD(s_fES[i], s_fES[i]) * 0.05f;
	            if(t == 2) s_fEX[i] += getDD(s_fES[i], s_fES[i]) * 0.05f;
	            // While easing toward its target speed s_fEM by up to 0.01 per frame, a vehicle
	            // also shifts 0.04 sideways (slowing to lower x, speeding to higher x) within the
	            // road. At its target speed it keeps 1.5 from either edge.
	            cd = s_fES[i]-s_fEM[i];
	            ad = getCenter(s_fEY[i]);
	            cp = s_fEX[i] - ad;
	            rw = getRoadWidth(s_fEY[i]);
	            if(cd > 0){
	            	s_fES[i] -= Math.min(0.01f, cd);
	                if(-cp < rw) s_fEX[i] -= 0.04f;
	            }else if(cd < 0){
	            	s_fES[i] += Math.min(0.01f, -cd);
	                if( cp < rw) s_fEX[i] += 0.04f;
	            }else{
	                if(rw-1.5f < cp) s_fEX[i] -= 0.04f; else if(1.5f-rw>cp) s_fEX[i] += 0.04f;
	            }
	            // Each pair is tested once (v>i), and type 6 is skipped. Overlapping vehicles are
	            // pushed 0.5 apart along the hit axis and their speeds are averaged.
	            for(v=i+1; v<8; v++){
	                if(s_iET[v] < 0 || s_iET[i] == 6 || s_iET[v] == 6) continue;
		            co = collision(i,v);
		            switch(co){
		                case -1: s_fEX[i] += 0.5f; s_fEX[v] -= 0.5f; break;
		                case  1: s_fEX[i] -= 0.5f; s_fEX[v] += 0.5f; break;
		                case -2: s_fEY[i] += 0.5f; s_fEY[v] -= 0.5f; break;
		                case  2: s_fEY[i] -= 0.5f; s_fEY[v] += 0.5f; break;
		            }
		            if(co != 0){
		                s_fES[i] = (s_fES[i] + s_fES[v])/2;
		                s_fES[v] = s_fES[i];
		            }
		        }
		        // A hit by type 5 ends the game. Other types are shoved 1 along the hit axis, and
		        // a rear hit (2) moves a third of the speed gap from the player to the vehicle. A
		        // miss continues the loop, so the scoring check below runs only after contact or
		        // for type 6.
		        co = collision(i);
		        
		        if(s_iET[i] == 5 && co != 0){
		            GameOver();
		            break;
		        }else if(s_iET[i] != 6){
		        	switch(co){
		        		case  0: continue;
		        		case -1: s_fEX[i] -= 1; break;
		        		case  1: s_fEX[i] += 1; break;
		        		case  2:
		                	s_fEY[i] += 1;
		                	dd = (s_fSpeed - s_fES[i])/3;
			        		s_fSpeed -= dd;
			        		s_fES[i] += dd;
			        		break;
		                case -2: s_fEY[i] -= 1; break;
		        	}
		        	if(s_fX < s_fEX[i]){
		        		s_iAngle = 10;
		        		s_fEX[i] += 1;
		        	}else{
		        		s_iAngle = -10;
		        		s_fEX[i] -= 1;
		        	}
		        }else if(co != 0){
		        	if(s_fX < s_fEX[i]) s_iAngle = 10; else s_iAngle = -10;
		        }
		        
		        // A vehicle pushed off the road scores (type+1)*200, for example 1000 for type 4.
		        if(m_lBench == 0 && Math.abs(s_fEX[i] - getCenter(s_fEY[i])) > getRoadWidth(s_fEY[i])){
		        	addScore((s_iET[i]+1)*200);
		            erase(i,true);
		        }
	            
	        }
	    }
		// A spawn happens only above speed 1, when the s_iAppear countdown passes below 0.
		if(sp > 1 && s_iAppear-- < 0) appearEnemy();

		return s_iState == 4;
	}

	public static float getDD(float sa, float sb){
		return (sa + sb)*1000/72/60;
	}
	
	public static void setSpeed(float v){
		s_fSpeed = v;
		s_tutSpeed[0].setIntToStringZ((int)(v*100),3);
	}
	
	public static void addScore(float v){
		s_fScore += v;
		// Benchmark points never raise the high score.
		if(m_lBench == 0) m_iHiScore = Math.max(m_iHiScore, (int)s_fScore);
		s_tutScore[1].setIntToStringZ((int)s_fScore,6);
		s_tutScore[3].setIntToStringZ(m_iHiScore,6);
	}

	public static void GameOver(){
		if(m_lBench == 0){
			s_iState = 5;
			m_iWait = 60;
			ActivityEx.setBenchMark(false);
			saveGame();
		}
	}

	public static float getRoadAngleE(int e){
		return -(getRoadType(s_fEY[e])-1) * 3;
	}
	
	/**
	 * Maps a y measured from the player to a segment index (y+distance+35)/70, clamped to 0..2;
	 * for example y -25 with distance 10 gives 20/70, which is segment 0.
	 */
	public static int getRoadType(float y){
		return s_iRT[Math.max(0, Math.min(2, (int)(y+s_fDistance+35)/70))];
	}
	
	public static float getRoadWidth(float y){
		y += (s_fDistance+35);
		int i = Math.max(0, Math.min(2, (int)y/70));
		return getRoadWidth(y-i*70, s_iLane[i]);
	}
	
	public static float getRoadWidth(float yd, int l){
		// Returns the half-width. Multiples of 3 give l*1.6/3 (12 → 6.4, 9 → 4.8, 6 → 3.2). Over a
		// segment's 70 units, lane 10 widens from 4.8 to 6.4 and lane 11 narrows from 6.4 to 4.8.
		return l%3==0? l*1.6f/3 :l==10? 4.8f+1.6f*yd/70 : 6.4f-1.6f*yd/70;
	}
	
	public static float getCenter(float y){
		float	f = y+(s_fDistance+35);
		int		i = Math.min(2, (int)f/70);
		float	s,d;
		d = f - i*70;
		if(i<0) i=0;
		s = s_fRX[i];
		// Bends shift the centre by 0.05 per unit into the segment, toward lower x for type 0 and
		// higher x for type 2.
		if(s_iRT[i] == 0) s -= d*0.05f;
		if(s_iRT[i] == 2) s += d*0.05f;
		return s;
	}
	
	public static void erase(int i, boolean time){
		// Credits frames by type, from 60 for type 1 up to 1500 for type 4; types 0 and 6 earn
		// nothing.
		if(time){
			if(s_iET[i] == 1) s_iTime += 60;
			else if(s_iET[i] == 2) s_iTime += 180;
			else if(s_iET[i] == 3) s_iTime += 300;
			else if(s_iET[i] == 4) s_iTime += 1500;
			else if(s_iET[i] == 5) s_iTime += 120;
		}
	    s_iET[i] = -1;
	}
	
	public static int collision(int a, int b){
		return collision(s_fEX[a],s_fEY[a],s_iET[a], s_fEX[b],s_fEY[b],s_iET[b]);
	}	

	public static int collision(int a){
		return collision(s_fX,-25,0, s_fEX[a],s_fEY[a],s_iET[a]);
	}	

	// 0: no hit, -1/1: side hit, -2/2: hit along the road
	public static int collision(float mx,float my, int mt, float ex,float ey, int et){
	    // A hit needs |dx| ≤ 1.8 and |dy| within 4.6, lengthened by 5.7 for each type 5 or set to
	    // 2.0 against type 6. The larger offset picks the axis.
	    float dx = ex-mx;
	    float mdx = Math.abs(dx);
		if( mdx > 1.8f ) return 0;
	    float dy = ey-my;
	    float mdy = Math.abs(dy);
	    float l = 4.6f;
	    if(mt == 5) l += 5.7f;
	    if(et == 5) l += 5.7f;
	    if(et == 6) l  = 2.0f;
	    if( mdy > l ) return 0;
		if(mdx < mdy){
			if(dy < 0) return -2; else return 2;
	    }else{
	        if(dx < 0) return -1; else return 1;
	    }
	}	
	
	/**
	 * State of the three visible segments: x offset, type (0 and 2 bend, 1 straight) and lane
	 * value.
	 */
	public static float[]	s_fRX = new float[3];
	public static int[]	s_iRT = new int[3];
	public static int[]	s_iLane = new int[3];
	/**
	 * Eight vehicle slots: type (-1 when free), x, y relative to the player, current speed and
	 * target speed.
	 */
	public static int[]	s_iET = new int[8];
	public static float[]	s_fEX = new float[8];
	public static float[]	s_fEY = new float[8];
	public static float[]	s_fES = new float[8];
	public static float[]	s_fEM = new float[8];
	
	public static boolean appearEnemy(){
		int i,l,c;
		// Takes the first free slot, or returns false when all eight are in use.
		for(i=0; i<8 && s_iET[i] >= 0; i++);
		if(i == 8) return false;
		// c is score/1500 capped at 6, so the type-6 roll range shrinks from 16 to 10. Faster
		// player speeds unlock faster types, and higher types are checked first.
		if(6 < s_fScore/1500) c = 6; else c = (int)(s_fScore/1500);
		if(s_fScore > 1000 && TULib.RND_get(16-c) == 0){
			s_iET[i] = 6;
			s_fES[i] = s_fEM[i] = s_fSP[s_iET[i]];
		}else if(s_fScore > 2000 && s_iLane[2] > 6 && TULib.RND_get(8) == 0){
			s_iET[i] = 5;
			s_fES[i] = s_fEM[i] = s_fSP[s_iET[i]] + TULib.RND_get(10)/200f;
		}else if(s_fSpeed > 3.65f  && TULib.RND_get(12) == 0){
			s_iET[i] = 4;
			s_fES[i] = s_fEM[i] = s_fSP[s_iET[i]] + TULib.RND_get(10)/200f;
		}else if(s_fSpeed > 3.45f && TULib.RND_get( 3) == 0){
			s_iET[i] = 3;
			s_fES[i] = s_fEM[i] = s_fSP[s_iET[i]] + TULib.RND_get(10)/100f;
		}else if(s_fSpeed > 2.8f  && TULib.RND_get( 3) == 0){
			s_iET[i] = 2;
			s_fES[i] = s_fEM[i] = s_fSP[s_iET[i]] + TULib.RND_get(10)/100f;
		}else if(s_fSpeed > 1.9f  && TULib.RND_get( 2) == 0){
			s_iET[i] = 1;
			s_fES[i] = s_fEM[i] = s_fSP[s_iET[i]] + TULib.RND_get(10)/100f;
		}else{
			s_iET[i] = 0;
			s_fES[i] = s_fEM[i] = s_fSP[s_iET[i]] + TULib.RND_get(10)/100f;
		}
 		// Type 5 gets one lane fewer. Others sit on a 3.5 lane grid, while type 6 is placed in 0.1
 		// steps; the offset (l-1)*1.75 centres the grid on the road at y 105.
 		l = s_iLane[2]/3;
 		c = l;
 		if(s_iET[i] == 5) c--;
 		if(s_iET[i] != 6){
 			s_fEX[i] = TULib.RND_get(c)*3.5f;
 		}else{
 			s_fEX[i] = TULib.RND_get(c*35)/10f;
 		}
		s_fEY[i] = 105;
		s_fEX[i] += getCenter(s_fEY[i]) - (l-1)*1.75f;
		
		// The delay shrinks with score and a wider lane value; at score 2000 on lane 12 it is 5 +
		// 70 - 60 plus the random part.
		s_iAppear = (int)(10000f/s_fScore) + TULib.RND_get(80)+70 - s_iLane[2]*5;
		
		return true;
	}
}
