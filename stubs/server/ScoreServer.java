// Stand-in for the game's score server (backend/scoresubmission.asp and
// backend/globalhighscore.asp), which can't be had: a small HTTP server on 127.0.0.1 that
// records each submission and answers the top scores from what was submitted.
// Run: java stubs/server/ScoreServer.java PORT, and point the emulator at it with the JVM's
// http.proxyHost=127.0.0.1 and http.proxyPort=PORT.
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer
{
	final List<Map<String,String>> submissions=new ArrayList<Map<String,String>>();
	final HttpServer server;

	public ScoreServer(int port) throws IOException
	{
		server=HttpServer.create(new InetSocketAddress("127.0.0.1",port),0);
		server.createContext("/",this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException
	{
		new ScoreServer(Integer.parseInt(args[0]));
		System.out.println("score server on 127.0.0.1:"+args[0]);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		String path=exchange.getRequestURI().getPath();
		Map<String,String> query=parse(exchange.getRequestURI().getRawQuery());
		String body;
		int status=200;
		if(path.endsWith("/scoresubmission.asp"))
		{
			synchronized(submissions)
			{
				submissions.add(query);
			}
			body="OK";
		}
		else if(path.endsWith("/globalhighscore.asp"))
		{
			body=top(query.get("game"),query.get("series"),Integer.parseInt(query.getOrDefault("top","10")));
		}
		else
		{
			status=404;
			body="not found";
		}
		byte[] bytes=body.getBytes("UTF-8");
		exchange.sendResponseHeaders(status,bytes.length);
		try(OutputStream out=exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}

	//the best count scores of a game and series, highest first, as name~~score~~name~~score
	private String top(String game,String series,int count)
	{
		List<Map<String,String>> rows=new ArrayList<Map<String,String>>();
		synchronized(submissions)
		{
			for(Map<String,String> s:submissions)
			{
				if(Objects.equals(s.get("game"),game)&&Objects.equals(s.get("series"),series))
				{
					rows.add(s);
				}
			}
		}
		rows.sort((a,b)->Integer.compare(Integer.parseInt(b.get("score")),Integer.parseInt(a.get("score"))));
		StringBuilder out=new StringBuilder();
		for(int i=0;i<rows.size()&&i<count;i++)
		{
			if(i>0)
			{
				out.append("~~");
			}
			out.append(rows.get(i).get("name")).append("~~").append(rows.get(i).get("score"));
		}
		return out.toString();
	}

	private static Map<String,String> parse(String rawQuery) throws UnsupportedEncodingException
	{
		Map<String,String> values=new HashMap<String,String>();
		if(rawQuery!=null)
		{
			for(String pair:rawQuery.split("&"))
			{
				int eq=pair.indexOf('=');
				if(eq>0)
				{
					values.put(pair.substring(0,eq),URLDecoder.decode(pair.substring(eq+1),"UTF-8"));
				}
			}
		}
		return values;
	}
}
