/*
 * Stand-in for GLSurfaceView's render thread, which Robolectric does not run: a shadow that, when a
 * frame is asked for, has the view's renderer draw it on the main looper with GLStub's GL10, the
 * surface first created and sized to the view.
 */
package jp.calberia.free.stubs;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

@Implements( GLSurfaceView.class )
public class GLSurfaceShadow extends ShadowGLSurfaceView
{
	@RealObject
	GLSurfaceView m_view;
	GLSurfaceView.Renderer m_renderer;
	boolean m_bCreated;
	boolean m_bPending;

	@Implementation
	protected void setRenderer( GLSurfaceView.Renderer inR )
	{
		m_renderer = inR;
	}
	/**
	 * The mode is ignored, so frames come only from requestRender, unlike GLSurfaceView, which in
	 * continuous mode redraws on its own.
	 */
	@Implementation
	protected void setRenderMode( int inMode )
	{
	}
	@Implementation
	protected void requestRender()
	{
		if( m_bPending ) return;
		m_bPending = true;
		new Handler( Looper.getMainLooper() ).post( new Runnable()
		{
			public void run()
			{
				m_bPending = false;
				if( !m_bCreated )
				{
					m_bCreated = true;
					m_renderer.onSurfaceCreated( GLStub.GL, null );
					m_renderer.onSurfaceChanged( GLStub.GL, m_view.getWidth(), m_view.getHeight() );
				}
				GLStub.s_calls.clear();
				m_renderer.onDrawFrame( GLStub.GL );
			}
		} );
	}
}
