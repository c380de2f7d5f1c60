/*
 * Builds a height-mapped grid of m_mx by m_my square cells with side m_ms. Heights sit at the
 * (m_mx+1) by (m_my+1) cell corners in m_sl. One bit per cell in m_tt picks which of the two
 * four-vertex templates that cell uses. getModel reuses both templates, overwriting their corner
 * heights for each cell before adding the template at the cell's offset.
 */
package jp.calberia.free.nstu;

import jp.calberia.free.tudj.TUModel;

public class TUTMesh extends TUWnd
{
	public TUModel			m_tumT0;
	public TUModel			m_tumT1;
	public int m_mx;
	public int m_my;
	public float m_ms;
	public byte[] m_dt;
	public byte[] m_tt;
	public byte[] m_sl;
	
	public TUTMesh( int inMX, int inMY, float inMS, int inN, int inRGB )
	{
		m_mx = inMX;
		m_my = inMY;
		m_ms = inMS;
		m_dt = new byte[m_mx*m_my*2];
		m_tt = new byte[(m_mx*m_my+7)/8];
		m_sl = new byte[(m_mx+1)*(m_my+1)];
		
		// both triangle models share the normal and color arrays
		float[][] n = new float[][]{{inN}};
		int[][] c = new int[][]{{inRGB}};
		m_tumT0 = new TUModel( new float[][]{{0,inMS,0, 0,0,0, inMS,inMS,0, inMS,0,0}}, n, null, c );
		m_tumT1 = new TUModel( new float[][]{{0,0,0, inMS,0,0, 0,inMS,0, inMS,inMS,0}}, n, null, c );
	}
	public TUModel getModel()
	{
		TUModel r = new TUModel();
		for( int y = m_my - 1; y >= 0; --y )
		{
			for( int x = m_mx - 1; x >= 0; --x )
			{
				if( isLD(x,y) )
				{
					m_tumT1.setZ(0,0, getZ( x, y ) );
					m_tumT1.setZ(0,1, getZ( x+1, y ) );
					m_tumT1.setZ(0,2, getZ( x, y+1 ) );
					m_tumT1.setZ(0,3, getZ( x+1, y+1 ) );
					r.add( m_tumT1, x*m_ms, y*m_ms, 0 );
				}
				else
				{
					m_tumT0.setZ(0,0, getZ( x, y+1 ) );
					m_tumT0.setZ(0,1, getZ( x, y ) );
					m_tumT0.setZ(0,2, getZ( x+1, y+1 ) );
					m_tumT0.setZ(0,3, getZ( x+1, y ) );
					r.add( m_tumT0, x*m_ms, y*m_ms, 0 );
				}
			}
		}
		return r;
	}
	public byte getZ( int inX, int inY )
	{
		return m_sl[inX+(m_mx+1)*inY];
	}
	public boolean isLD( int inX, int inY )
	{
		// Reads bit (i&7) of byte i>>3, where i=x+m_mx*y; with m_mx=4, cell (3,1) is bit 7 of byte
		// 0.
		return (m_tt[(inX+m_mx*inY)>>3] & (1<<((inX+m_mx*inY)&0x07))) != 0;
	}
	public void set( int inX, int inY, int inT, byte inD )
	{
		m_dt[inX*2+inT+m_mx*inY*2] = inD;
	}
	public void setZ( int inX, int inY, byte inD )
	{
		m_sl[inX+(m_mx+1)*inY] = inD;
	}
}
