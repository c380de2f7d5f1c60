/*
 * Fog settings, plus a conversion of the fog color into four floats.
 */
package jp.calberia.free.tudj;

/** Fog state for Graphics.s_setFog. */
public class Fog
{
	/** 81: linear fog from m_near to m_far; any other: exponential fog of m_density. */
	public int m_mode;
	public float m_near;
	public float m_far;
	public float m_density;
	/** color(0xRRGGBB). */
	public int m_color;

	/**
	 * @return the color as red, green, blue and alpha, each 0..1
	 */
	public float[] _getRGB()
	{
		// Alpha is always 1; for example, 0x808080 gives about 0.5 in each channel.
		return new float[]{ ((m_color>>16)&0xff)/255.0f, ((m_color>>8)&0xff)/255.0f, (m_color&0xff)/255.0f, 1 };
	}
}
