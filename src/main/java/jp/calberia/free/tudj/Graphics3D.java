/*
 * Declares the 3D drawing calls: lights, transforms, parallel or perspective views, object
 * rendering and flushing.
 */
package jp.calberia.free.tudj;

/** The 3D calls of a Graphics. */
public interface Graphics3D
{
	void addLight( Light l, Transform t );
	void flushBuffer();
	void renderObject3D( DrawableObject3D do3, Transform t );
	void setParallelView( int w, int h );
	void setPerspectiveView( float n, float f, float a );
	void setTransform( Transform t );
	void _checkLight();
}
