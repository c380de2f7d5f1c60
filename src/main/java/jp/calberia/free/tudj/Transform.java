/*
 * Holds a model's placement as public fields. translate adds to the offset, rotate appends a
 * rotation to a growing list, and setIdentity resets all of it.
 */
package jp.calberia.free.tudj;

/** A model's placement: translate, then the rotations in order, then scale. */
public class Transform
{
	public float m_fTranslateX;
	public float m_fTranslateY;
	public float m_fTranslateZ;
	/** groups of four in glRotatef order: angle, x, y, z. */
	public float[] m_fRotate = new float[0];
	public float m_fScaleX = 1;
	public float m_fScaleY = 1;
	public float m_fScaleZ = 1;

	public void setIdentity()
	{
		m_fTranslateX = m_fTranslateY = m_fTranslateZ = 0;
		m_fRotate = new float[0];
		m_fScaleX = m_fScaleY = m_fScaleZ = 1;
	}
	public void translate( float x, float y, float z )
	{
		m_fTranslateX += x;
		m_fTranslateY += y;
		m_fTranslateZ += z;
	}
	/**
	 * adds a rotation of a degrees about the axis (rx, ry, rz).
	 */
	public void rotate( float rx, float ry, float rz, float a )
	{
		// Each call allocates an array four floats longer, so the rotations stay in the order they
		// were added.
		int len = m_fRotate.length;
		float[] r = new float[len+4];
		System.arraycopy( m_fRotate, 0, r, 0, len );
		r[len+0] = a;
		r[len+1] = rx;
		r[len+2] = ry;
		r[len+3] = rz;
		m_fRotate = r;
	}
}
