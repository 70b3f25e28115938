package com.i2.srm.api.remotesearch.server;

import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.Properties;

/**
 * Starts the server on a free port of this machine over entry 0 of the sample data, and opens the
 * local database of a client (entry 1) as jsmith.
 */
public class TestServer
{
	public static final String DATA = "stubs/data/explore.txt";

	public static HttpServer start() throws Exception
	{
		Properties props = new Properties();
		// Port 0 lets the system pick a free port; url reads the chosen port back.
		props.setProperty("port", "0");
		props.setProperty("database.config", "file=" + DATA + ";entrynum=0");
		props.setProperty("tempdir", "target/rs-temp");
		props.setProperty("log.flags", "0");
		return RSServer.start(props);
	}

	public static String url(HttpServer server)
	{
		return "http://localhost:" + server.getAddress().getPort() + "/";
	}

	public static XDBaseConnection openLocal(String user, String password) throws Exception
	{
		// Entry 1 of the config file is the client's local database; the server uses entry 0.
		return (XDBaseConnection) XDManager.createXDConnection(XDManager.readConfig(new File(DATA))[1], user, password);
	}
}
