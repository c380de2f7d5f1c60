/*
 * Tests what gets drawn and how models are built. It checks a play frame's recorded GL calls and
 * the scenery merged into the road pieces. It checks that TU3DLib, GraphicsOGL and Graphics calls
 * reach GL with the expected arguments. It also covers TUModel's copies and turns, TUTMesh's
 * normals and bits, and TUBuilding's grouping by block. The helpers read a model back from group 1
 * of its buffer, where primitives have float vertex arrays.
 */
package jp.calberia.free.hso7;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.calberia.free.nstu.TUBuilding;
import jp.calberia.free.nstu.TUOGL;
import jp.calberia.free.nstu.TUTMesh;
import jp.calberia.free.stubs.GLStub;
import jp.calberia.free.tudj.Fog;
import jp.calberia.free.tudj.Graphics;
import jp.calberia.free.tudj.GraphicsOGL;
import jp.calberia.free.tudj.Group;
import jp.calberia.free.tudj.Primitive;
import jp.calberia.free.tudj.TU3DLib;
import jp.calberia.free.tudj.TUModel;

@RunWith( RobolectricTestRunner.class )
public class DrawTest
{
	static Group group( TUModel inM )
	{
		return (Group) inM.getTU3DBuf( 2 ).getGroup( 1 );
	}
	static float[] vertices( TUModel inM, int inP )
	{
		return ((Primitive) group( inM ).getElement( inP )).getVertexArray();
	}

	@Test
	public void aPlayFrameDrawsEachRoadByTypeAndLanesAndEachCar()
	{
		App app = new App();
		app.key( KeyEvent.KEYCODE_DPAD_CENTER );
		app.run( 100 );
		// Forces the types of the first three road pieces, lane 9 on the second piece, and a type
		// 2 car at y 60. The next 50 ms frame draws with these values.
		Core.s_iRT[0] = 0;
		Core.s_iRT[1] = 1;
		Core.s_iRT[2] = 2;
		Core.s_iLane[1] = 9;
		Core.s_iET[0] = 2;
		Core.s_fEY[0] = 60;
		app.run( 50 );
		assertTrue( App.drawn( MainCanvas.s_tma[35] ) && App.drawn( MainCanvas.s_tma[30] ) && App.drawn( MainCanvas.s_tma[37] ) );
		assertFalse( App.drawn( MainCanvas.s_tma[31] ) || App.drawn( MainCanvas.s_tma[34] ) );
		assertTrue( App.drawn( MainCanvas.s_tma[0] ) && App.drawn( MainCanvas.s_tma[3] ) );
		boolean turned = false;
		for( GLStub.Call c : GLStub.s_calls )
		{
			// The matching rotation is the direction turned to degrees, minus 90: a direction of
			// π/2 gives 0.
			turned |= c.m_name.equals( "glRotatef" ) && Math.abs( (Float) c.m_args[0] - (Core.s_fDirection/Math.PI*180 - 90) ) < 1e-3;
		}
		assertTrue( turned );
	}

	@Test
	public void theSceneryIsBuiltIntoTheRoadPieces()
	{
		new App();
		// Lane 12's straight piece: 8 trees of 2 strips, and House2 (8 by 6) turned 90 degrees at
		// (24, 175), in the block from y 140, less 35.
		int trees = 0;
		Group g = group( MainCanvas.s_tma[31] );
		float[] house = null;
		for( int i = 0; i < g.getNumElements(); ++i )
		{
			Primitive p = (Primitive) g.getElement( i );
			// Colors here are compared as bare RGB, with no alpha byte.
			if( p.m_color[0] == 0x206020 ) trees++;
			// Only the house's first primitive is kept.
			if( p.m_color[0] == 0xB05030 && house == null ) house = p.getVertexArray();
		}
		assertEquals( 16, trees );
		assertArrayEquals( new float[]{ -8, -4, 5, -8, 4, 5, -14, -4, 5, -14, 4, 5 }, house, 1e-4f );
	}

	@Test
	public void theLibrarysCallsReachGL()
	{
		// Points the library at GLStub. Nothing clears s_calls before these calls, so App.call
		// finds the latest one.
		TUOGL.m_gl = GLStub.GL;
		// A single opaque, unlit triangle.
		TUModel m = new TUModel( new float[][]{{ 0, 0, 0, 1, 0, 0, 0, 1, 0 }}, null, null, new int[][]{{ 0xff102030 }} );
		TU3DLib.s_ma = 16;
		// The rotation's 30 degrees come after the axis 0, 0, 1, but glRotatef gets the angle
		// first.
		TU3DLib.renderTranslateRotate( m, 5, 6, 7, 0, 0, 1, 30, 2 );
		// Only x and y reach glTranslatef here; the z of 7 shows up as 0.
		assertArrayEquals( new Object[]{ 5f, 6f, 0f }, App.call( "glTranslatef" ) );
		assertArrayEquals( new Object[]{ 30f, 0f, 0f, 1f }, App.call( "glRotatef" ) );
		assertArrayEquals( new Object[]{ GL10.GL_TRIANGLE_STRIP, 0, 3 }, App.call( "glDrawArrays" ) );
		// Short index 3 is the second vertex's x: 1 times 16 gives 16.
		assertEquals( 16, ((java.nio.ShortBuffer) App.call( "glVertexPointer" )[3]).get( 3 ) );
		// Byte 1 is green, so the bytes run R, G, B, A out of 0xff102030.
		assertEquals( 0x20, ((java.nio.ByteBuffer) App.call( "glColorPointer" )[3]).get( 1 ) );
		GLStub.s_calls.clear();
		TU3DLib.render( m, null, 2 );
		// A null placement issues no translate.
		assertEquals( null, App.call( "glTranslatef" ) );
		// An alpha below 0xff blends one flat color over float vertices.
		TU3DLib.render( new TUModel( new float[][]{{ 0, 0, 0, 1, 0, 0, 0, 1, 0 }}, new float[][]{{ -1 }}, null, new int[][]{{ 0x80102030 }} ), null, 2 );
		assertArrayEquals( new Object[]{ GL10.GL_BLEND }, App.call( "glEnable" ) );
		// An alpha of 0x80 becomes about 0.502.
		assertArrayEquals( new Object[]{ 0x10/255f, 0x20/255f, 0x30/255f, 0x80*100/255f/100 }, App.call( "glColor4f" ) );
		// This lit, blended model goes to GL as floats, not shorts.
		assertEquals( GL10.GL_FLOAT, App.call( "glVertexPointer" )[1] );
		TU3DLib.setPerspectiveView( 5, 30000, 21 );
		assertEquals( 5f, App.call( "glFrustumf" )[4] );
		assertEquals( 30000f, App.call( "glFrustumf" )[5] );
		GraphicsOGL ogl = Graphics._getGraphicsOGL();
		ogl.glMatrixMode( GL10.GL_PROJECTION );
		ogl.glLoadIdentity();
		// GraphicsOGL passes its arguments to GL unchanged.
		ogl.glFrustumf( -1, 1, -2, 2, 3, 4 );
		assertArrayEquals( new Object[]{ -1f, 1f, -2f, 2f, 3f, 4f }, App.call( "glFrustumf" ) );
		assertArrayEquals( new Object[]{ GL10.GL_PROJECTION }, App.call( "glMatrixMode" ) );
		assertTrue( App.call( "glLoadIdentity" ) != null );
		TU3DLib.lookAt( 0, -448, 192, 0, 272, 0, 0, 1, 0 );
		assertTrue( App.call( "glMultMatrixf" ) != null );
		TU3DLib.setParallelView( 60, 80 );
		// A 60 by 80 parallel view gives half-widths of 30 and 40, with a depth from -100 to
		// 32767.
		assertArrayEquals( new Object[]{ -30f, 30f, -40f, 40f, -100f, 32767f }, App.call( "glOrthof" ) );
		Fog f = new Fog();
		f.m_mode = 81;
		f.m_near = 10;
		f.m_far = 20;
		f.m_color = 0xff8000;
		Graphics.s_setFog( f );
		// A mode of 81 selects linear fog, while mode 0 below sends the density.
		assertArrayEquals( new Object[]{ GL10.GL_FOG_MODE, GL10.GL_LINEAR }, App.call( "glFogx" ) );
		assertArrayEquals( new Object[]{ GL10.GL_FOG_END, 20f }, App.call( "glFogf" ) );
		// The fog color 0xff8000 has no alpha byte, yet it reaches GL with an alpha of 1.
		assertArrayEquals( new float[]{ 1, 128/255f, 0, 1 }, (float[]) App.call( "glFogfv" )[1], 1e-6f );
		f.m_mode = 0;
		f.m_density = 0.5f;
		Graphics.s_setFog( f );
		assertArrayEquals( new Object[]{ GL10.GL_FOG_DENSITY, 0.5f }, App.call( "glFogf" ) );
		TU3DLib.drawLine( 0, 0, 10, 10, 0x80ff0000, 2 );
		// 0x80ff0000 is full red at an alpha of 128/255.
		assertArrayEquals( new Object[]{ 1f, 0f, 0f, 128/255f }, App.call( "glColor4f" ) );
		assertArrayEquals( new Object[]{ GL10.GL_LINES, 0, 2 }, App.call( "glDrawArrays" ) );
		TU3DLib.fillRect( 1, 2, 3, 4, 0x00ff00 );
		// Float 10 is 6, which is 2 plus 4: the rectangle's y plus its height.
		assertEquals( 6f, ((FloatBuffer) App.call( "glVertexPointer" )[3]).get( 10 ), 0 );
		TU3DLib.clear();
		assertArrayEquals( new Object[]{ GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT }, App.call( "glClear" ) );
	}

	@Test
	public void modelsAddCopiesTurnedAboutZAndLightStripsFromAbove() throws Exception
	{
		try
		{
			// A resource that does not exist must throw IOException.
			new TUModel( "resource:///NoSuchModel" );
			fail();
		}
		catch( IOException e )
		{
		}
		TUModel t = new TUModel( new float[][]{{ 2, 0, 0, 0, 0, 0, 2, 1, 0 }}, new float[][]{{ -1 }}, null, new int[][]{{ 0xff00ff00 }} );
		TUModel r = new TUModel();
		// A 90-degree turn: (2,0,0) becomes (0,2,0), then moves to (10,22,1); (0,0,0) moves to
		// (10,20,1); (2,1,0) becomes (-1,2,0), then (9,22,1).
		r.add( t, 10, 20, 1, 90 );
		TUModel c = r.copy();
		// As TUTMesh re-sets its templates after each add.
		t.setZ( 0, 0, (byte) 9 );
		r.setZ( 0, 0, (byte) 5 );
		// The copy still holds those values, so the later setZ calls on t and r did not reach it.
		assertArrayEquals( new float[]{ 10, 22, 1, 10, 20, 1, 9, 22, 1 }, vertices( c, 0 ), 1e-5f );
		assertEquals( 5, vertices( r, 0 )[2], 0 );
		// A flat mesh cell: both triangles of each strip face up.
		TUTMesh mesh = new TUTMesh( 1, 1, 10, -1, 0xff000000 );
		float[] n = ((Primitive) group( mesh.getModel() ).getElement( 0 )).m_normal;
		for( int i = 0; i < n.length; i += 3 ) assertArrayEquals( new float[]{ 0, 0, 1 }, new float[]{ n[i], n[i+1], n[i+2] }, 1e-6f );
		// Cell (2,1) of a 10-wide mesh is cell 12: byte 1, bit 4.
		mesh = new TUTMesh( 10, 2, 10, -1, 0xff000000 );
		// Cell 12 is byte 1, since 12 = 8×1 + 4, and bit 4 in that byte.
		mesh.m_tt[1] = 1<<4;
		assertTrue( mesh.isLD( 2, 1 ) );
	}

	@Test
	public void buildingsAreGroupedByBlockRelativeToItsCorner()
	{
		TUBuilding.init( 2, 2, 10, 10, 1 );
		// Each add below places this triangle. Its first vertex sits at the origin, so it shows
		// where the triangle landed.
		TUBuilding.s_tum[0] = new TUModel( new float[][]{{ 0, 0, 0, 1, 0, 0, 0, 1, 0 }}, null, null, new int[][]{{ 0xff000000 }} );
		TUBuilding.add( 15, 5, 0, 0, (short) 0 );
		TUBuilding.add( 3, 12, 0, 0, (short) 0 );
		for( int i = 0; i < 20; ++i ) TUBuilding.add( 11, 11 + i*0.1f, 0, 0, (short) 0 );
		assertEquals( 1, group( TUBuilding.getModel( 1, 0 ) ).getNumElements() );
		// (15, 5) falls in block (1, 0). Taken relative to the block's corner at (10, 0), it
		// becomes (5, 5, 0).
		assertArrayEquals( new float[]{ 5, 5, 0 }, java.util.Arrays.copyOf( vertices( TUBuilding.getModel( 1, 0 ), 0 ), 3 ), 0 );
		assertEquals( 1, group( TUBuilding.getModel( 0, 1 ) ).getNumElements() );
		assertEquals( 20, group( TUBuilding.getModel( 1, 1 ) ).getNumElements() );
		// The last of the 20 sits at y 11 + 19×0.1 = 12.9; less the corner's 10, that is 2.9.
		assertEquals( 2.9f, vertices( TUBuilding.getModel( 1, 1 ), 19 )[1], 1e-5f );
	}
}
