// Stand-in for the servermods API's file list: a loopback HTTP page that lists the given file names for one project.
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import com.sun.net.httpserver.HttpServer;

public class UpdatePage {

	/**
	 * Answers /servermods/files?projectIds=PROJECT_ID with the names, oldest first, and any other
	 * project id with []. Port 0 takes a free port.
	 */
	@SuppressWarnings("unchecked")
	public static HttpServer start(int port, String projectId, String... names) throws IOException {
		HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		JSONArray files = new JSONArray();
		for (String name : names) {
			JSONObject file = new JSONObject();
			file.put("name", name);
			file.put("downloadUrl", "http://127.0.0.1:" + page.getAddress().getPort() + "/files/"
					+ name.replace(' ', '-') + ".jar");
			files.add(file);
		}
		page.createContext("/servermods/files", exchange -> {
			boolean ours = ("projectIds=" + projectId).equals(exchange.getRequestURI().getQuery());
			byte[] body = (ours ? files : new JSONArray()).toJSONString().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		page.start();
		return page;
	}

	/** java -cp STUBS_JAR standin.UpdatePage PORT PROJECT_ID NAME... */
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1], Arrays.copyOfRange(args, 2, args.length));
	}
}
