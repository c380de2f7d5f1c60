/*
 * A type-7 drawable holding a list of children that TU3DBuf fills within this package; callers
 * read it by count and index.
 */
package jp.calberia.free.tudj;

import java.util.ArrayList;

/** A group of drawable objects, drawn with the group's transform. */
public class Group extends DrawableObject3D
{
	ArrayList<DrawableObject3D> m_elements = new ArrayList<DrawableObject3D>();

	public Group()
	{
		m_iType = 7;
	}
	public int getNumElements()
	{
		return m_elements.size();
	}
	public DrawableObject3D getElement( int i )
	{
		// i must be in 0..getNumElements()-1.
		return m_elements.get(i);
	}
}
