package jp.calberia.free.tudj;

/** Something Graphics3D.renderObject3D draws. */
public class DrawableObject3D
{
	/** 6: Primitive, 7: Group. */
	public int m_iType;
}
