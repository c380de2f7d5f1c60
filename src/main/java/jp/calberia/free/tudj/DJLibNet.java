/*
 * Sends an HTTP form POST and blocks until the reply is fully read, doing the network work on a
 * new thread and handing the bytes back through a one-slot array.
 */
package jp.calberia.free.tudj;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DJLibNet
{
	/**
	 * posts inParams as a form. It runs on a thread of its own, as Android wants, and is waited
	 * for, so it can be called from the main thread.
	 * @param inURL address
	 * @param inParams form-encoded parameters
	 * @return the reply's bytes; null when there is no reply
	 */
	public static byte[] httpPost( final String inURL, final String inParams )
	{
		// A one-element array lets the inner Runnable store the result, and join makes that write
		// visible here.
		final byte[][] r = new byte[1][];
		Thread t = new Thread( new Runnable()
		{
			public void run()
			{
				try
				{
					HttpURLConnection c = (HttpURLConnection) new URL( inURL ).openConnection();
					c.setDoOutput( true );
					c.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded" );
					OutputStream os = c.getOutputStream();
					os.write( inParams.getBytes( "UTF-8" ) );
					os.close();
					InputStream is = c.getInputStream();
					ByteArrayOutputStream bo = new ByteArrayOutputStream();
					byte[] b = new byte[1024];
					int n;
					while( (n = is.read( b )) > 0 ) bo.write( b, 0, n );
					is.close();
					// Set only after the whole body is read; any IOException, such as an HTTP
					// error status from getInputStream, leaves it null.
					r[0] = bo.toByteArray();
				}
				catch( IOException e )
				{
				}
			}
		} );
		t.start();
		try
		{
			// Blocks the caller until the request ends.
			t.join();
		}
		catch( InterruptedException e )
		{
		}
		return r[0];
	}
}
