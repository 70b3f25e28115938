/*
 * Runs the Remote Search service as an HTTP server bound to the loopback address. main loads a
 * properties file and calls start, which sets up the adapter class, logging, temp folder and
 * database adapter before opening the port. Every request on the root context goes to handle,
 * which buffers the whole response in memory so that an error can replace partial output with an
 * error response. _answer parses the request message, opens a database connection for it, writes
 * the response and closes that connection. One adapter serves all requests.
 */
package com.i2.srm.api.remotesearch.server;

import com.i2.srm.api.remotesearch.common.RSLogging;
import com.i2.srm.api.remotesearch.database.DBAdapter;
import com.i2.srm.api.remotesearch.database.DBAdapterManager;
import com.i2.srm.api.remotesearch.database.DBConnection;
import com.i2.srm.api.remotesearch.protocol.ErrorResponse;
import com.i2.srm.api.remotesearch.protocol.Request;
import com.i2.srm.api.remotesearch.protocol.RequestXMLMessage;
import com.i2.srm.api.remotesearch.protocol.ResponseXMLMessage;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Properties;

/**
 * The Remote Search server. It reads a RemoteSearch properties file:
 * <ul>
 * <li>port: the HTTP port, on this machine (0 for any free port)
 * <li>database.config: the adapter's configuration string, such as file=explore.txt;entrynum=0
 * <li>tempdir: the folder where attachment files are staged for download
 * <li>adapter.class, log.flags, log.file: optional, the adapter class, the RSLogging flags and log file
 * </ul>
 * and answers each request POSTed to it with the response of the database.
 */
public class RSServer implements HttpHandler
{
	private DBAdapter _adapter;

	public RSServer(DBAdapter adapter)
	{
		_adapter = adapter;
	}

	public static void main(String[] args)
		throws Exception
	{
		Properties props = new Properties();
		InputStream in = new FileInputStream(args.length > 0 ? args[0] : "RemoteSearch.properties");
		props.load(in);
		in.close();
		HttpServer server = start(props);
		// With port 0 in the file, the port actually bound is read back from the server.
		RSLogging.logInfo("Remote Search server listening on http://localhost:" + server.getAddress().getPort() + "/");
	}

	/**
	 * Configures the adapter from the properties and starts serving
	 */
	public static HttpServer start(Properties props)
		throws Exception
	{
		// The adapter class, logging and temp folder are set before getDBAdapter is called;
		// adapter.class may be absent from the file.
		DBAdapterManager.setAdapterClassName(props.getProperty("adapter.class"));
		if (props.getProperty("log.flags") != null)
			RSLogging.setLogFlags(Long.parseLong(props.getProperty("log.flags").trim()));
		if (props.getProperty("log.file") != null)
			RSLogging.setLogFile(props.getProperty("log.file"));
		DBAdapterManager.setTempDir(props.getProperty("tempdir"));
		DBAdapter adapter = DBAdapterManager.getDBAdapter();
		adapter.configure(props.getProperty("database.config"));

		// port is required: without it the trim call fails and startup stops.
		int port = Integer.parseInt(props.getProperty("port").trim());
		// Bound to loopback only, so only this machine can connect; backlog 0 leaves the system
		// default.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new RSServer(adapter));
		server.start();
		return server;
	}

	public void handle(HttpExchange exchange)
		throws IOException
	{
		// Buffered so the length is known for the headers and an error can discard what was
		// already written.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			_answer(exchange.getRequestBody(), out);
		}
		catch (Exception e)
		{
			RSLogging.logError("Request failed: " + e);
			try
			{
				// Drops any partial response before the error response is written.
				out.reset();
				// An exception with no message is replaced by one carrying its toString, so the
				// error response has text to show.
				Exception error = e.getMessage() != null ? e : new Exception(e.toString());
				new ResponseXMLMessage(new ErrorResponse(error)).doOutput(out);
			}
			catch (Exception ex)
			{
				// If even the error response cannot be written, the failure propagates as an
				// IOException and no reply is sent.
				throw new IOException(ex);
			}
		}
		// Failures are also sent with status 200; the error travels in the XML body.
		exchange.sendResponseHeaders(200, out.size());
		out.writeTo(exchange.getResponseBody());
		exchange.close();
	}

	private void _answer(InputStream in, OutputStream out)
		throws Exception
	{
		RequestXMLMessage message = new RequestXMLMessage(in);
		Request request = message.getRequest();
		RSLogging.logInfo("Request: " + request.describe());

		DBConnection conn;
		// A user name with a password logs in as that user; a user name alone uses autologin; with
		// no user name the company logs in with the message's password.
		if (message.getUserName() != null && message.getPassword() != null)
			conn = _adapter.createDBConnection(message.getUserName(), message.getPassword());
		else if (message.getUserName() != null)
			conn = _adapter.createDBConnectionWithAutologin(message.getUserName());
		else
			conn = _adapter.createDBConnection(message.getCompany(), message.getPassword());
		try
		{
			// The message's locale is applied only when the adapter reports being locale-specific.
			if (_adapter.isLocaleSpecific())
				conn.setLocale(message.getLocale());
			new ResponseXMLMessage(request.getResponse(conn)).doOutput(out);
		}
		finally
		{
			// Closed even when building or writing the response fails.
			conn.close();
		}
	}
}
