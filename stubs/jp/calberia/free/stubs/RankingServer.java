/*
 * Stand-in for the ranking server, a game's server that is not rebuilt here: a small HTTP server on
 * loopback. The app reaches it through the JVM's standard http.proxyHost and http.proxyPort, so its
 * URLs stay as they are. rank7_send.php answers "rank<TAB>entry": the posted score's place among
 * the scores posted so far, and the entry's number.
 */
package jp.calberia.free.stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class RankingServer implements HttpHandler
{
	final HttpServer m_server;
	final List<Integer> m_scores = new ArrayList<Integer>();

	public RankingServer() throws IOException
	{
		m_server = HttpServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), 0 ), 0 );
		m_server.createContext( "/personal/rank7_send.php", this );
		m_server.start();
	}
	/** points the JVM's HTTP proxy at this server. */
	public void useAsProxy()
	{
		System.setProperty( "http.proxyHost", m_server.getAddress().getHostString() );
		System.setProperty( "http.proxyPort", "" + m_server.getAddress().getPort() );
	}
	public void stop()
	{
		m_server.stop( 0 );
	}
	public synchronized void handle( HttpExchange inEx ) throws IOException
	{
		int sc = 0;
		for( String kv : new String( inEx.getRequestBody().readAllBytes(), StandardCharsets.UTF_8 ).split( "&" ) )
		{
			if( kv.startsWith( "sc=" ) ) sc = Integer.parseInt( kv.substring( 3 ) );
		}
		int rank = 1;
		for( int s : m_scores ) if( s > sc ) rank++;
		m_scores.add( sc );
		byte[] reply = ( rank + "\t" + m_scores.size() ).getBytes( StandardCharsets.UTF_8 );
		inEx.sendResponseHeaders( 200, reply.length );
		OutputStream os = inEx.getResponseBody();
		os.write( reply );
		os.close();
	}
}
