/*
 * Stand-in for the GL device, which Robolectric does not have: a GL10 that answers every call with
 * a default value and records the calls of the frame being drawn. It draws nothing.
 */
package jp.calberia.free.stubs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class GLStub implements InvocationHandler
{
	/** one GL call: the method's name and its arguments. */
	public static class Call
	{
		public final String m_name;
		public final Object[] m_args;

		Call( String inName, Object[] inArgs )
		{
			m_name = inName;
			m_args = inArgs == null ? new Object[0] : inArgs;
		}
	}

	/** the calls since the frame being drawn began. */
	public static final List<Call> s_calls = new ArrayList<Call>();
	public static final GL10 GL = (GL10) Proxy.newProxyInstance( GL10.class.getClassLoader(), new Class<?>[]{ GL10.class }, new GLStub() );

	public Object invoke( Object inProxy, Method inM, Object[] inArgs ) throws Exception
	{
		if( inM.getDeclaringClass() == Object.class ) return inM.invoke( this, inArgs );
		s_calls.add( new Call( inM.getName(), inArgs ) );
		// Every int call answers 0 and every other call null, so glGetString gives null here,
		// unlike a real GL10, which returns a string.
		return inM.getReturnType() == int.class ? (Object) 0 : null;
	}
}
