/*
 * Drives a 3D road game on a GL surface and reads nearly all game data from Core's static fields.
 * Each paint first calls checkState, which acts only when Core.s_iState differs from the value it
 * last saw: state 1 builds the controls and road-scene models once, and states 2, 4 and 5 switch
 * which text windows and buttons are shown. wm_paint then places a perspective camera along the
 * player's heading and draws either the title car or three road segments plus cars, and switches
 * to 2D to draw the controls on top. Button and touch callbacks turn the on-screen arrows and
 * unclaimed touches into key presses on Core, and only the playing state accepts the arrows.
 */
package jp.calberia.free.hso7;

import android.content.Context;
import android.view.KeyEvent;

import java.io.IOException;

import jp.calberia.free.nstu.TUBase;
import jp.calberia.free.nstu.TUBtn;
import jp.calberia.free.nstu.TUBtnListener;
import jp.calberia.free.nstu.TUBuilding;
import jp.calberia.free.nstu.TUJLib;
import jp.calberia.free.nstu.TUTMesh;
import jp.calberia.free.nstu.TUText;
import jp.calberia.free.nstu.TUWnd;
import jp.calberia.free.tuar.ActivityEx;
import jp.calberia.free.tuar.GLSurfaceViewEx;
import jp.calberia.free.tuar.TextScreen;
import jp.calberia.free.tudj.Graphics;
import jp.calberia.free.tudj.TU3DLib;
import jp.calberia.free.tudj.TUModel;
import jp.calberia.free.tudj.Transform;

/* メインキャンバス */
public class MainCanvas extends GLSurfaceViewEx implements TUBtnListener {
	/* ゲームオーバ */
	public static TUText s_tutGameOver[];
	/* タイトル */
	public static TUText s_tutTitle[];
	/* 変換 */
	static Transform s_tra = new Transform();
	/* 三次元モデル */
	static TUModel s_tma[] = new TUModel[44];
	/* 三次元地面 */
	static TUTMesh s_mesh[] = new TUTMesh[9];
	/* 方向 */
	static float s_fDirection;
	/* ゲーム状態 */
	int m_iState;

	/*
	 * コンストラクタ
	 * @param context コンテキスト
	 */
	MainCanvas(Context context) {
		super(context);
		TUWnd.s_di = this;
		m_iOrtho = 1;
		m_iVPX = 3;
		m_iVPY = 4;
		// ゲームのロード
		Core.loadGame();
		// 16.0F is the same factor that drawRoad, drawMain and wm_paint multiply game coordinates
		// by before rendering.
		TU3DLib.s_ma = 16.0F;
		// 方向の初期化
		s_fDirection = -1.0F;
	}

	/* ゲーム状態の確認 */
	public void checkState() {
		// m_iState starts at 0, so the first call that sees Core.s_iState == 1 runs setup. A value
		// with no branch, such as 3, is recorded but changes nothing on screen.
		if (m_iState != Core.s_iState) {
			m_iState = Core.s_iState;
			// Setup runs once and needs the view size: TextScreen gets m_iVWidth and m_iVHeight,
			// and TUWnd gets the height and width in that order.
			if (Core.s_iState == 1) {
				// タイトル準備完了
				try {
					// テキストスクリーンの初期化
					TextScreen.init(60, 80, m_iVWidth, m_iVHeight);
					// ２Ｄシステムの開始
					TUWnd.s_wm_size(this.getHeight(), this.getWidth());
					// コントロールの作成
					TUWnd.add(Core.s_tutScore = TUText.create("score.tsv"));
					TUWnd.add(Core.s_tutBench = TUText.create("bench.tsv"));
					TUWnd.add(s_tutTitle = TUText.create("title.tsv"));
					TUWnd.add(Core.s_tutSpeed = TUText.create("speed.tsv"));
					// The creation order does not matter, but every array must exist before the
					// element flags and listeners below are set, and before the state branches
					// toggle them.
					TUWnd.add(s_tutGameOver = TUText.create("gameover.tsv"));
					// スコアウインドウの設定
					Core.s_tutScore[0].m_bImage = true;
					Core.s_tutScore[2].m_bImage = true;
					Core.s_tutSpeed[1].m_bImage = true;
					Core.s_tutSpeed[2].m_bImage = true;
					// ベンチマークスコアの設定
					Core.s_tutBench[1].setIntToStringZ(Core.m_iBenchScore, 3);
					Core.s_tutBench[0].setListener(this);
					// コントローラーの作成
					TUWnd.add(Core.s_tubLeft = new TUBtn(" ← ", 18, -8.0F, 0.0F, 6));
					TUWnd.add(Core.s_tubRight = new TUBtn(" → ", 18, 8.0F, 0.0F, 6));
					Core.s_tubLeft.setListener(this);
					Core.s_tubRight.setListener(this);
					// 三次元モデルの追加
					s_tma[0] = new TUModel("resource:///BNR32-R");
					s_tma[1] = new TUModel("resource:///BNR32-Y");
					s_tma[2] = new TUModel("resource:///BNR32-W");
					s_tma[3] = new TUModel("resource:///BNR32-B");
					s_tma[4] = new TUModel("resource:///BNR32-S");
					s_tma[5] = new TUModel("resource:///BNR32-P");
					s_tma[6] = new TUModel("resource:///Container");
					s_tma[7] = new TUModel("resource:///Oil");
					s_tma[8] = new TUModel("resource:///RoadST");
					s_tma[9] = new TUModel("resource:///RoadSS");
					s_tma[10] = new TUModel("resource:///RoadSD");
					s_tma[11] = new TUModel("resource:///RoadSL");
					s_tma[12] = new TUModel("resource:///RoadLT");
					s_tma[13] = new TUModel("resource:///RoadLS");
					s_tma[14] = new TUModel("resource:///RoadLD");
					s_tma[15] = new TUModel("resource:///RoadLL");
					s_tma[16] = new TUModel("resource:///RoadRT");
					s_tma[17] = new TUModel("resource:///RoadRS");
					s_tma[18] = new TUModel("resource:///RoadRD");
					s_tma[19] = new TUModel("resource:///RoadRL");
					s_tma[20] = new TUModel("resource:///RoadD");
					s_tma[21] = new TUModel("resource:///RoadI");
					s_tma[26] = new TUModel("resource:///Ground-R");
					s_tma[27] = new TUModel("resource:///Beach");
					s_tma[28] = new TUModel("resource:///Sea");
					s_tma[22] = new TUModel("resource:///Tree");
					s_tma[23] = new TUModel("resource:///Rock");
					s_tma[24] = new TUModel("resource:///Gate");
					s_tma[25] = new TUModel("resource:///Coconut");
					s_tma[38] = new TUModel("resource:///House1");
					s_tma[39] = new TUModel("resource:///House2");
					s_tma[40] = new TUModel("resource:///House3");
					s_tma[41] = new TUModel("resource:///office1");
					s_tma[42] = new TUModel("resource:///office2");
					s_tma[43] = new TUModel("resource:///office3");
				} catch (IOException e) {
					// A failure to load any text or model in the block asks the activity to quit.
					ActivityEx.quit();
				}
				// The nine entries s_tum[0..8] are filled next from the scenery models loaded
				// above. Every getModel(0, k) call below uses a k from 0 to 8.
				TUBuilding.init(1, 9, 70.0F, 70.0F, 9);
				TUBuilding.s_tum[0] = s_tma[22];
				TUBuilding.s_tum[1] = s_tma[24];
				TUBuilding.s_tum[2] = s_tma[25];
				TUBuilding.s_tum[3] = s_tma[38];
				TUBuilding.s_tum[4] = s_tma[39];
				TUBuilding.s_tum[5] = s_tma[40];
				TUBuilding.s_tum[6] = s_tma[41];
				TUBuilding.s_tum[7] = s_tma[42];
				TUBuilding.s_tum[8] = s_tma[43];
				// Slot 29 is the straight piece that drawStraight uses for lane code 6. It copies
				// a road strip and adds strips mirrored at ±1.625, ±3.25 and ±3.75, with beach and
				// sea at the centre.
				s_tma[29] = s_tma[10].copy();
				s_tma[29].add(s_tma[9], -3.75F, 0.0F, 0.0F);
				s_tma[29].add(s_tma[11], -3.25F, 0.0F, 0.0F);
				s_tma[29].add(s_tma[8], -1.625F, 0.0F, 0.0F);
				s_tma[29].add(s_tma[27], 0.0F, 0.0F, 0.0F);
				s_tma[29].add(s_tma[28], 0.0F, 0.0F, 0.0F);
				s_tma[29].add(s_tma[8], 1.625F, 0.0F, 0.0F);
				s_tma[29].add(s_tma[11], 3.25F, 0.0F, 0.0F);
				s_tma[29].add(s_tma[9], 3.75F, 0.0F, 0.0F);
				// 右並木
				TUBuilding.add(39.5F, 5.0F, 0.0F, 30.0F, (short) 2);
				TUBuilding.add(39.5F, 15.0F, 0.0F, 0.0F, (short) 2);
				TUBuilding.add(39.5F, 25.0F, 0.0F, -30.0F, (short) 2);
				TUBuilding.add(39.5F, 35.0F, 0.0F, 0.0F, (short) 2);
				TUBuilding.add(39.5F, 45.0F, 0.0F, 30.0F, (short) 2);
				TUBuilding.add(39.5F, 55.0F, 0.0F, 0.0F, (short) 2);
				TUBuilding.add(39.5F, 65.0F, 0.0F, -30.0F, (short) 2);
				// The collected scenery is attached at -35, -35, which is half the 70 given to
				// TUBuilding.init, on both axes. The same offset is used for every composite
				// below.
				s_tma[29].add(TUBuilding.getModel(0, 0), -35.0F, -35.0F, 0.0F);
				// Slot 30 is the straight for lane code 9: the same mirrored layout, wider at
				// ±5.375, with ground at the centre.
				s_tma[30] = s_tma[8].copy();
				s_tma[30].add(s_tma[9], -5.375F, 0.0F, 0.0F);
				s_tma[30].add(s_tma[11], -4.875F, 0.0F, 0.0F);
				s_tma[30].add(s_tma[8], -3.25F, 0.0F, 0.0F);
				s_tma[30].add(s_tma[10], -1.625F, 0.0F, 0.0F);
				s_tma[30].add(s_tma[26], 0.0F, 0.0F, 0.0F);
				s_tma[30].add(s_tma[10], 1.625F, 0.0F, 0.0F);
				s_tma[30].add(s_tma[8], 3.25F, 0.0F, 0.0F);
				s_tma[30].add(s_tma[11], 4.875F, 0.0F, 0.0F);
				s_tma[30].add(s_tma[9], 5.375F, 0.0F, 0.0F);
				// ゲート
				TUBuilding.add(35.0F, 75.0F, 0.0F, 0.0F, (short) 1);
				TUBuilding.add(35.0F, 85.0F, 0.0F, 0.0F, (short) 1);
				TUBuilding.add(35.0F, 95.0F, 0.0F, 0.0F, (short) 1);
				TUBuilding.add(35.0F, 105.0F, 0.0F, 0.0F, (short) 1);
				TUBuilding.add(35.0F, 115.0F, 0.0F, 0.0F, (short) 1);
				TUBuilding.add(35.0F, 125.0F, 0.0F, 0.0F, (short) 1);
				TUBuilding.add(35.0F, 135.0F, 0.0F, 0.0F, (short) 1);
				s_tma[30].add(TUBuilding.getModel(0, 1), -35.0F, -35.0F, 0.0F);
				// Slots 32 and 33, for lane codes 10 and 11, are plain copies of single road
				// models plus scenery, with no side strips added.
				s_tma[32] = s_tma[21].copy();
				// 左歩道
				TUBuilding.add(29.0F, 215.0F, 0.0F, 4.0F, (short) 0);
				TUBuilding.add(28.5F, 225.0F, 0.0F, 4.0F, (short) 0);
				TUBuilding.add(28.0F, 235.0F, 0.0F, 4.0F, (short) 0);
				TUBuilding.add(27.5F, 245.0F, 0.0F, 4.0F, (short) 0);
				TUBuilding.add(27.0F, 255.0F, 0.0F, 4.0F, (short) 0);
				TUBuilding.add(26.5F, 265.0F, 0.0F, 4.0F, (short) 0);
				TUBuilding.add(26.0F, 275.0F, 0.0F, 4.0F, (short) 0);
				// 右歩道
				TUBuilding.add(41.0F, 215.0F, 0.0F, -4.0F, (short) 0);
				TUBuilding.add(41.5F, 225.0F, 0.0F, -4.0F, (short) 0);
				TUBuilding.add(42.0F, 235.0F, 0.0F, -4.0F, (short) 0);
				TUBuilding.add(42.5F, 245.0F, 0.0F, -4.0F, (short) 0);
				TUBuilding.add(43.0F, 255.0F, 0.0F, -4.0F, (short) 0);
				TUBuilding.add(43.5F, 265.0F, 0.0F, -4.0F, (short) 0);
				TUBuilding.add(44.0F, 275.0F, 0.0F, -4.0F, (short) 0);
				s_tma[32].add(TUBuilding.getModel(0, 3), -35.0F, -35.0F, 0.0F);
				s_tma[33] = s_tma[20].copy();
				// 左歩道
				TUBuilding.add(26.0F, 285.0F, 0.0F, 4.0F, (short) 0);
				TUBuilding.add(26.5F, 295.0F, 0.0F, 4.0F, (short) 0);
				TUBuilding.add(27.0F, 305.0F, 0.0F, 4.0F, (short) 0);
				TUBuilding.add(27.5F, 315.0F, 0.0F, 4.0F, (short) 0);
				TUBuilding.add(28.0F, 325.0F, 0.0F, 4.0F, (short) 0);
				TUBuilding.add(28.5F, 335.0F, 0.0F, 4.0F, (short) 0);
				TUBuilding.add(29.0F, 345.0F, 0.0F, 4.0F, (short) 0);
				// 右歩道
				TUBuilding.add(44.0F, 285.0F, 0.0F, -4.0F, (short) 0);
				TUBuilding.add(43.5F, 295.0F, 0.0F, -4.0F, (short) 0);
				TUBuilding.add(43.0F, 305.0F, 0.0F, -4.0F, (short) 0);
				TUBuilding.add(42.5F, 315.0F, 0.0F, -4.0F, (short) 0);
				TUBuilding.add(42.0F, 325.0F, 0.0F, -4.0F, (short) 0);
				TUBuilding.add(41.5F, 335.0F, 0.0F, -4.0F, (short) 0);
				TUBuilding.add(41.0F, 345.0F, 0.0F, -4.0F, (short) 0);
				s_tma[33].add(TUBuilding.getModel(0, 4), -35.0F, -35.0F, 0.0F);
				// Slot 31 is the straight for lane code 12. It is the widest layout, with strips
				// out to ±7, and has no centre ground piece.
				s_tma[31] = s_tma[11].copy();
				s_tma[31].add(s_tma[9], -7.0F, 0.0F, 0.0F);
				s_tma[31].add(s_tma[11], -6.5F, 0.0F, 0.0F);
				s_tma[31].add(s_tma[8], -4.875F, 0.0F, 0.0F);
				s_tma[31].add(s_tma[10], -3.25F, 0.0F, 0.0F);
				s_tma[31].add(s_tma[8], -1.625F, 0.0F, 0.0F);
				s_tma[31].add(s_tma[8], 1.625F, 0.0F, 0.0F);
				s_tma[31].add(s_tma[10], 3.25F, 0.0F, 0.0F);
				s_tma[31].add(s_tma[8], 4.875F, 0.0F, 0.0F);
				s_tma[31].add(s_tma[11], 6.5F, 0.0F, 0.0F);
				s_tma[31].add(s_tma[9], 7.0F, 0.0F, 0.0F);
				// 左住宅
				TUBuilding.add(26.0F, 145.0F, 0.0F, 0.0F, (short) 0);
				TUBuilding.add(24.5F, 155.0F, 0.0F, 90.0F, (short) 3);
				TUBuilding.add(26.0F, 165.0F, 0.0F, 0.0F, (short) 0);
				TUBuilding.add(24.0F, 175.0F, 0.0F, 90.0F, (short) 4);
				TUBuilding.add(26.0F, 185.0F, 0.0F, 0.0F, (short) 0);
				TUBuilding.add(22.5F, 195.0F, 0.0F, 90.0F, (short) 5);
				TUBuilding.add(26.0F, 205.0F, 0.0F, 0.0F, (short) 0);
				// 右住宅
				TUBuilding.add(44.0F, 145.0F, 0.0F, 0.0F, (short) 0);
				TUBuilding.add(47.5F, 155.0F, 0.0F, -90.0F, (short) 5);
				TUBuilding.add(44.0F, 165.0F, 0.0F, 0.0F, (short) 0);
				TUBuilding.add(46.0F, 175.0F, 0.0F, -90.0F, (short) 4);
				TUBuilding.add(44.0F, 185.0F, 0.0F, 0.0F, (short) 0);
				TUBuilding.add(45.5F, 195.0F, 0.0F, -90.0F, (short) 3);
				TUBuilding.add(44.0F, 205.0F, 0.0F, 0.0F, (short) 0);
				s_tma[31].add(TUBuilding.getModel(0, 2), -35.0F, -35.0F, 0.0F);
				// Slot 34 is the left curve for lane code 9. It uses the same offsets as slot 30
				// but the L-series road models, and terrain from s_mesh[5] instead of buildings.
				s_tma[34] = s_tma[12].copy();
				s_tma[34].add(s_tma[13], -5.375F, 0.0F, 0.0F);
				s_tma[34].add(s_tma[15], -4.875F, 0.0F, 0.0F);
				s_tma[34].add(s_tma[12], -3.25F, 0.0F, 0.0F);
				s_tma[34].add(s_tma[14], -1.625F, 0.0F, 0.0F);
				s_tma[34].add(s_tma[26], 0.0F, 0.0F, 0.0F);
				s_tma[34].add(s_tma[14], 1.625F, 0.0F, 0.0F);
				s_tma[34].add(s_tma[12], 3.25F, 0.0F, 0.0F);
				s_tma[34].add(s_tma[15], 4.875F, 0.0F, 0.0F);
				s_tma[34].add(s_tma[13], 5.375F, 0.0F, 0.0F);
				// The 7 × 7 grid with spacing 10 spans 70, the same width as a band.
				s_mesh[5] = new TUTMesh(7, 7, 10.0F, -1, 0xFFDEBD41);
				// Every m_sl entry is set to -1 first, so only the cells passed to setZ below hold
				// other values.
				TUJLib.arrayfill(s_mesh[5].m_sl, (byte) -1);
				s_mesh[5].setZ(2, 1, (byte) 8);
				s_mesh[5].setZ(1, 2, (byte) 12);
				s_mesh[5].setZ(1, 3, (byte) 16);
				s_mesh[5].setZ(1, 4, (byte) 18);
				s_mesh[5].setZ(1, 5, (byte) 14);
				s_mesh[5].setZ(1, 6, (byte) 10);
				s_mesh[5].setZ(5, 1, (byte) 8);
				s_mesh[5].setZ(5, 2, (byte) 12);
				s_mesh[5].setZ(5, 3, (byte) 16);
				s_mesh[5].setZ(5, 4, (byte) 18);
				s_mesh[5].setZ(5, 5, (byte) 14);
				s_mesh[5].setZ(5, 6, (byte) 10);
				s_tma[34].add(s_mesh[5].getModel(), -35.0F, -35.0F, 0.0F);
				// Slot 35 is the left curve for lane code 12. Its buildings use rotations 4 and 94
				// on the left and 4 and -86 on the right, that is the 90-degree turns of the
				// straight houses plus 4.
				s_tma[35] = s_tma[15].copy();
				s_tma[35].add(s_tma[13], -7.0F, 0.0F, 0.0F);
				s_tma[35].add(s_tma[15], -6.5F, 0.0F, 0.0F);
				s_tma[35].add(s_tma[12], -4.875F, 0.0F, 0.0F);
				s_tma[35].add(s_tma[14], -3.25F, 0.0F, 0.0F);
				s_tma[35].add(s_tma[12], -1.625F, 0.0F, 0.0F);
				s_tma[35].add(s_tma[12], 1.625F, 0.0F, 0.0F);
				s_tma[35].add(s_tma[14], 3.25F, 0.0F, 0.0F);
				s_tma[35].add(s_tma[12], 4.875F, 0.0F, 0.0F);
				s_tma[35].add(s_tma[15], 6.5F, 0.0F, 0.0F);
				s_tma[35].add(s_tma[13], 7.0F, 0.0F, 0.0F);
				TUBuilding.add(25.5F, 425.0F, 0.0F, 4.0F, (short) 0);
				TUBuilding.add(22.5F, 435.0F, 0.0F, 94.0F, (short) 6);
				TUBuilding.add(24.5F, 445.0F, 0.0F, 4.0F, (short) 0);
				TUBuilding.add(22.0F, 455.0F, 0.0F, 94.0F, (short) 7);
				TUBuilding.add(23.5F, 465.0F, 0.0F, 4.0F, (short) 0);
				TUBuilding.add(20.5F, 475.0F, 0.0F, 94.0F, (short) 8);
				TUBuilding.add(22.5F, 485.0F, 0.0F, 4.0F, (short) 0);
				TUBuilding.add(44.0F, 425.0F, 0.0F, 4.0F, (short) 0);
				TUBuilding.add(46.5F, 435.0F, 0.0F, -86.0F, (short) 8);
				TUBuilding.add(43.0F, 445.0F, 0.0F, 4.0F, (short) 0);
				TUBuilding.add(45.0F, 455.0F, 0.0F, -86.0F, (short) 7);
				TUBuilding.add(42.0F, 465.0F, 0.0F, 4.0F, (short) 0);
				TUBuilding.add(44.5F, 475.0F, 0.0F, -86.0F, (short) 6);
				TUBuilding.add(41.0F, 485.0F, 0.0F, 4.0F, (short) 0);
				s_tma[35].add(TUBuilding.getModel(0, 6), -35.0F, -35.0F, 0.0F);
				// Slots 36 and 37 repeat the left-curve build with the R-series road models for
				// drawCurveR. s_mesh[7] has its own setZ cells.
				s_tma[36] = s_tma[16].copy();
				s_tma[36].add(s_tma[17], -5.375F, 0.0F, 0.0F);
				s_tma[36].add(s_tma[19], -4.875F, 0.0F, 0.0F);
				s_tma[36].add(s_tma[16], -3.25F, 0.0F, 0.0F);
				s_tma[36].add(s_tma[18], -1.625F, 0.0F, 0.0F);
				s_tma[36].add(s_tma[26], 0.0F, 0.0F, 0.0F);
				s_tma[36].add(s_tma[18], 1.625F, 0.0F, 0.0F);
				s_tma[36].add(s_tma[16], 3.25F, 0.0F, 0.0F);
				s_tma[36].add(s_tma[19], 4.875F, 0.0F, 0.0F);
				s_tma[36].add(s_tma[17], 5.375F, 0.0F, 0.0F);
				s_mesh[7] = new TUTMesh(7, 7, 10.0F, -1, 0xFFDEBD41);
				TUJLib.arrayfill(s_mesh[7].m_sl, (byte) -1);
				s_mesh[7].setZ(2, 1, (byte) 8);
				s_mesh[7].setZ(2, 2, (byte) 12);
				s_mesh[7].setZ(2, 3, (byte) 16);
				s_mesh[7].setZ(2, 4, (byte) 18);
				s_mesh[7].setZ(2, 5, (byte) 14);
				s_mesh[7].setZ(2, 6, (byte) 10);
				s_mesh[7].setZ(5, 1, (byte) 8);
				s_mesh[7].setZ(6, 2, (byte) 12);
				s_mesh[7].setZ(6, 3, (byte) 16);
				s_mesh[7].setZ(6, 4, (byte) 18);
				s_mesh[7].setZ(6, 5, (byte) 14);
				s_mesh[7].setZ(6, 6, (byte) 10);
				s_tma[36].add(s_mesh[7].getModel(), -35.0F, -35.0F, 0.0F);
				s_tma[37] = s_tma[19].copy();
				s_tma[37].add(s_tma[17], -7.0F, 0.0F, 0.0F);
				s_tma[37].add(s_tma[19], -6.5F, 0.0F, 0.0F);
				s_tma[37].add(s_tma[16], -4.875F, 0.0F, 0.0F);
				s_tma[37].add(s_tma[18], -3.25F, 0.0F, 0.0F);
				s_tma[37].add(s_tma[16], -1.625F, 0.0F, 0.0F);
				s_tma[37].add(s_tma[16], 1.625F, 0.0F, 0.0F);
				s_tma[37].add(s_tma[18], 3.25F, 0.0F, 0.0F);
				s_tma[37].add(s_tma[16], 4.875F, 0.0F, 0.0F);
				s_tma[37].add(s_tma[19], 6.5F, 0.0F, 0.0F);
				s_tma[37].add(s_tma[17], 7.0F, 0.0F, 0.0F);
				// Entries for band 8 (565 to 625) all use rotation -4. getModel(0, 8) below is the
				// last index that the nine s_tum entries allow.
				TUBuilding.add(26.0F, 565.0F, 0.0F, -4.0F, (short) 0);
				TUBuilding.add(26.5F, 575.0F, 0.0F, -4.0F, (short) 0);
				TUBuilding.add(27.0F, 585.0F, 0.0F, -4.0F, (short) 0);
				TUBuilding.add(27.5F, 595.0F, 0.0F, -4.0F, (short) 0);
				TUBuilding.add(28.0F, 605.0F, 0.0F, -4.0F, (short) 0);
				TUBuilding.add(28.5F, 615.0F, 0.0F, -4.0F, (short) 0);
				TUBuilding.add(29.0F, 625.0F, 0.0F, -4.0F, (short) 0);
				TUBuilding.add(44.0F, 565.0F, 0.0F, -4.0F, (short) 0);
				TUBuilding.add(44.5F, 575.0F, 0.0F, -4.0F, (short) 0);
				TUBuilding.add(45.0F, 585.0F, 0.0F, -4.0F, (short) 0);
				TUBuilding.add(45.5F, 595.0F, 0.0F, -4.0F, (short) 0);
				TUBuilding.add(46.0F, 605.0F, 0.0F, -4.0F, (short) 0);
				TUBuilding.add(46.5F, 615.0F, 0.0F, -4.0F, (short) 0);
				TUBuilding.add(47.0F, 625.0F, 0.0F, -4.0F, (short) 0);
				s_tma[37].add(TUBuilding.getModel(0, 8), -35.0F, -35.0F, 0.0F);
				// スコアの追加
				Core.addScore(0.0F);
				// 三次元環境光の設定
				TUModel.setAmbient(0.5F);
				TUModel.setDirectional(0.5F);
				TUModel.setVector3D(1.0F, 2.0F, -4.0F);
				TU3DLib.setPerspectiveView(5.0F, 30000.0F, 21.0F);
				// スコア
				TUWnd.s_setPut(Core.s_tutScore, true);
				Core.s_iState = 2;
			} else if (Core.s_iState == 2) {
				// タイトル
				this.setBackgroundOfRGB(0);
				setSoftLabel(0, "順位");
				setSoftLabel(1, "終了");
				TUWnd.s_setPut(s_tutTitle, true);
				TUWnd.s_setPut(Core.s_tutBench, true);
				TUWnd.s_setPut(Core.s_tutSpeed, false);
				TUWnd.s_setPut(s_tutGameOver, false);
				Core.s_tubLeft.m_bPut = false;
				Core.s_tubRight.m_bPut = false;
			} else if (Core.s_iState == 4) {
				// ゲーム中
				this.setBackgroundOfARGB1555(1, 13, 27, 8);
				setSoftLabel(0, "中断");
				TUWnd.s_setPut(s_tutTitle, false);
				TUWnd.s_setPut(Core.s_tutBench, false);
				TUWnd.s_setPut(Core.s_tutSpeed, true);
				Core.s_tubLeft.m_bPut = true;
				Core.s_tubRight.m_bPut = true;
			} else if (Core.s_iState == 5) {
				// ゲームオーバー
				setSoftLabel(0, "順位");
				TUWnd.s_setPut(s_tutGameOver, true);
			}
		}
	}

	/*
	 * 道を描く
	 * @param px X座標
	 * @param py Y座標
	 * @param lane 車線数
	 */
	void drawStraight(float px, float py, int lane) {
		// ルートの種類
		switch (lane) {
		// Lane codes map to the composites built in checkState. Any other code draws nothing for
		// this segment.
		case 6:
			TU3DLib.renderTranslate(s_tma[29], px, py, 0.0F, 2);
			break;
		case 9:
			TU3DLib.renderTranslate(s_tma[30], px, py, 0.0F, 2);
			break;
		case 10:
			TU3DLib.renderTranslate(s_tma[32], px, py, 0.0F, 2);
			break;
		case 11:
			TU3DLib.renderTranslate(s_tma[33], px, py, 0.0F, 2);
			break;
		case 12:
			TU3DLib.renderTranslate(s_tma[31], px, py, 0.0F, 2);
			break;
		}
	}

	/*
	 * 道を描く
	 * @param px X座標
	 * @param py Y座標
	 * @param lane 車線数
	 */
	void drawCurveL(float px, float py, int lane) {
		// ルートの種類
		switch (lane) {
		// Only lane codes 9 and 12 have left-curve models. Codes 6, 10 and 11 on a curve draw
		// nothing.
		case 9:
			TU3DLib.renderTranslate(s_tma[34], px, py, 0.0F, 2);
			break;
		case 12:
			TU3DLib.renderTranslate(s_tma[35], px, py, 0.0F, 2);
			break;
		}
	}

	/*
	 * 道を描く
	 * @param px X座標
	 * @param py Y座標
	 * @param lane 車線数
	 */
	void drawCurveR(float px, float py, int lane) {
		// ルートの種類
		switch (lane) {
		// Same lane-code rule as drawCurveL, using right-curve slots 36 and 37.
		case 9:
			TU3DLib.renderTranslate(s_tma[36], px, py, 0.0F, 2);
			break;
		case 12:
			TU3DLib.renderTranslate(s_tma[37], px, py, 0.0F, 2);
			break;
		}
	}

	/*
	 * 道を描く
	 * @param px X座標
	 * @param py Y座標
	 * @param bp ルート位置
	 */
	void drawRoad(float px, float py, int bp) {
		// 表示座標の変換
		float fX = (Core.s_fRX[bp] + px) * 16.0F;
		// Each segment index sits 70 further along y, less the distance travelled. With
		// s_fDistance = 100, py = 25 and bp = 1: (-100 + 25 + 70) × 16 = -80.
		float fY = (-Core.s_fDistance + py + bp * 70) * 16.0F;
		// 道の種類
		switch (Core.s_iRT[bp]) {
		case 0:
			this.drawCurveL(fX, fY, Core.s_iLane[bp]);
			break;
		case 1:
			this.drawStraight(fX, fY, Core.s_iLane[bp]);
			break;
		case 2:
			this.drawCurveR(fX, fY, Core.s_iLane[bp]);
			break;
		}
	}

	/* メインゲーム */
	void drawMain() {
		// 座標の変換
		float fX = -Core.s_fX, fY = 25.0F;
		// 路線
		for (int i = 0; i < 3; i++) {
			this.drawRoad(fX, fY, i);
		}
		// 車の表示
		float fAngle = (float) ((Core.s_fDirection / Math.PI) * 180.0) - 90.0F;
		if (Core.s_iAngle > 0) {
			fAngle += 15.0F;
		}
		if (Core.s_iAngle < 0) {
			fAngle -= 15.0F;
		}
		// The player car is always drawn at the origin, rotated about the z axis.
		TU3DLib.renderTranslateRotate(s_tma[0], 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, fAngle, 2);
		// 敵車の表示
		for (int i = 0; i < 8; i++) {
			// Eight enemy slots are checked, and a negative type marks an empty slot. Type 0 is
			// drawn with s_tma[1], and positions use the same offset and ×16 scale as the road.
			int iET = Core.s_iET[i];
			if (iET >= 0) {
				TU3DLib.renderTranslateRotate(s_tma[iET + 1], (Core.s_fEX[i] + fX) * 16.0F, (Core.s_fEY[i] + fY) * 16.0F, 0.0F, 0.0F, 0.0F, 1.0F, Core.getRoadAngleE(i), 2);
			}
		}
	}

	/* 再描画 */
	@Override
	public void wm_paint() {
		// ゲーム状態のチェック
		this.checkState();
		// Nothing is drawn until setup has finished and moved the state to 2.
		if (Core.s_iState >= 2) {
			// 遠近法モードの設定
			((Graphics) TU3DLib.s_g3d).execPerspectiveView();
			// モデルの表示
			float fCos = (float) Math.cos(Core.s_fDirection);
			float fSin = (float) Math.sin(Core.s_fDirection);
			// The eye sits 28 units behind the heading at height 192 and looks at a point 17 units
			// ahead. With a heading of 0 the eye is at (-448, 0, 192) and the target at (272, 0,
			// 0).
			TU3DLib.lookAt(fCos * -28.0F * 16.0F, fSin * -28.0F * 16.0F, 192.0F, fCos * 17.0F * 16.0F, 17.0F * fSin * 16.0F, 0.0F, fCos, fSin, 0.0F);
			this.setDepthTest(true);
			if (Core.s_iState == 2) {
				// タイトル
				TU3DLib.render(s_tma[0], null, 2);
			} else {
				this.drawMain();
			}
			// 平行投影モードの設定
			this.to2D();
			// コントロールの描画
			TUWnd.putAll();
		}
	}

	/* コントロールの選択 */
	@Override
	public boolean selectExpired(TUWnd ctl) {
		// ゲーム状態の確認
		if (Core.s_iState == 2) {
			// The game starts only from the title, and only when the bench element registered at
			// setup is chosen. The view width is passed to Core.start.
			if (ctl == Core.s_tutBench[0]) {
				// ゲームの開始
				Core.start(getWidth());
				return true;
			}
		}
		return false;
	}

	/*
	 * コントロールを押した
	 * @param ctl 選択コントロール
	 */
	@Override
	public boolean onButtonDown(TUWnd ctl) {
		// コントロールの確認
		if (Core.s_iState == 4) {
			// onButtonUp sends the matching keyUp so the move stops on release.
			if (ctl == Core.s_tubLeft) {
				// 左移動開始
				Core.keyDown(KeyEvent.KEYCODE_DPAD_LEFT);
				return true;
			} else if (ctl == Core.s_tubRight) {
				// 右移動開始
				Core.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT);
				return true;
			}
		}
		// false reports that this method handled nothing, either because the state is not 4 or
		// because the control is not an arrow.
		return false;
	}

	/*
	 * コントロールを離した
	 * @param ctl 選択コントロール
	 */
	@Override
	public boolean onButtonUp(TUWnd ctl) {
		// コントロールの確認
		if (Core.s_iState == 4) {
			// The keyUp is sent only while in state 4, mirroring the gate in onButtonDown.
			if (ctl == Core.s_tubLeft) {
				// 左移動停止
				Core.keyUp(KeyEvent.KEYCODE_DPAD_LEFT);
				return true;
			} else if (ctl == Core.s_tubRight) {
				// 右移動停止
				Core.keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
				return true;
			}
		}
		return false;
	}

	/*
	 * 画面がタッチされた
	 * @param fX X座標
	 * @param fY Y座標
	 */
	@Override
	public boolean onTouchDown(float fX, float fY) {
		// マウスＸ，Ｙの設定
		TUBase.setMouseXY(fX, fY);
		// ウインドウ
		if (!TUWnd.onTouchDown()) {
			// A touch that no control claimed is passed to the game as an unknown key.
			Core.keyDown(KeyEvent.KEYCODE_UNKNOWN);
		}
		// The touch is always reported as consumed, whether or not a window claimed it.
		return true;
	}

	/*
	 * 画面から指が離れた
	 * @param fX X座標
	 * @param fY Y座標
	 */
	@Override
	public boolean onTouchUp(float fX, float fY) {
		// マウスＸ，Ｙの設定
		TUBase.setMouseXY(fX, fY);
		// ウインドウ
		TUWnd.onTouchUp();
		// The release goes only to the window layer; nothing is sent to Core here.
		return true;
	}

}
