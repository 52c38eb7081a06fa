package adserver;

import com.solbelor.felad.FelAdManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the maker's ads server, which can't be had: serves the ad config kept for each
 * package in stubs/adserver/data, and keeps and prints every other request as a report.
 */
public class AdsServer
{
	public static final File DATA = new File("stubs/adserver/data");

	/** The reports received, as "name?query", in the order they came. */
	public static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

	private static HttpServer server;

	/** Listens on 127.0.0.1 at the port and path of FelAdManager.CONFIG_BASE_PATH; once. */
	public static synchronized void start() throws IOException
	{
		if (server != null)
			return;
		final URI base = URI.create(FelAdManager.CONFIG_BASE_PATH);
		final String path = base.getPath().substring(0, base.getPath().lastIndexOf('/') + 1);

		server = HttpServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
		server.createContext(path, new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				String name = exchange.getRequestURI().getPath().substring(path.length());
				String query = exchange.getRequestURI().getQuery();
				byte[] body = new byte[0];
				int status = 200;

				if (name.equals("felad"))
				{
					File config = new File(DATA, query.substring(query.indexOf('=') + 1));
					if (config.isFile())
						body = Files.readAllBytes(config.toPath());
					else
						status = 404;
				}
				else
				{
					reports.add(name + "?" + query);
					System.out.println("Ads server <- " + name + "?" + query);
				}
				exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	public static synchronized void stop()
	{
		if (server != null)
			server.stop(0);
		server = null;
	}
}
