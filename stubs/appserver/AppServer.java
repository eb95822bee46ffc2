/*
 * Stand-in for the app's server, started by hand on this machine's loopback:
 *   java -cp target/classes appserver.AppServer PORT FOLDER
 * It serves the files of FOLDER over HTTP (the query string is ignored) and records the GCM
 * registration ids posted to /register as regId=ID; a post without an id is refused (400).
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppServer implements HttpHandler {

	public final List<String> registered = new CopyOnWriteArrayList<String>();
	private final File folder;
	private final HttpServer server;

	public AppServer(int port, File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int code = 404;
		byte[] body = new byte[0];
		if (path.equals("/register")) {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			code = 400;
			if (form.startsWith("regId=") && form.length() > 6) {
				registered.add(URLDecoder.decode(form.substring(6), StandardCharsets.UTF_8));
				System.out.println("registered " + registered.get(registered.size() - 1));
				code = 200;
			}
		} else if (new File(folder, path).isFile()) {
			body = Files.readAllBytes(new File(folder, path).toPath());
			code = 200;
		}
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		AppServer server = new AppServer(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("serving " + new File(args[1]).getAbsolutePath() + " on http://127.0.0.1:"
				+ server.getPort());
	}
}
