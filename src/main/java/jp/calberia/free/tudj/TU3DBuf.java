/*
 * Turns a TUModel's parts into a Group of Primitives, one per part, and caches the Group until
 * another scale is asked for.
 */
package jp.calberia.free.tudj;

/** The drawing buffers of a TUModel. */
public class TU3DBuf
{
	TUModel m_tum;
	float m_fMa;
	Group m_group;

	TU3DBuf( TUModel inTUM )
	{
		m_tum = inTUM;
	}
	/**
	 * @param ma scale of the coordinates
	 * @return the model as a Group of Primitives, made once for each scale
	 */
	public DrawableObject3D getGroup( float ma )
	{
		// The cache is keyed on scale only, so the same ma always returns the same Group.
		if( m_group == null || m_fMa != ma )
		{
			m_fMa = ma;
			m_group = new Group();
			for( int p = 0; p < m_tum.m_v.size(); ++p )
			{
				// An m_n entry only switches lighting on; the normals themselves are worked out
				// from the strip.
				m_group.m_elements.add( new Primitive( m_tum.m_v.get(p), ma, m_tum.m_n.get(p) != null, m_tum.m_c.get(p) ) );
			}
		}
		return m_group;
	}
}
