/*
 * Runs the game's online scorecard and score submission against a local ScoreServer. Every test
 * starts a fresh server on a free port and points the JVM's HTTP proxy at it, so the game's
 * requests to its own host reach 127.0.0.1. nothingListening points the proxy at a port that was
 * just closed, to force connection failures. text reads one StringItem from the Form on screen.
 */
import static org.junit.Assert.*;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Map;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class OnlineTest
{
	ScoreServer server;

	@Before
	public void startServer() throws Exception
	{
		server=new ScoreServer(0);
		proxy(server.server.getAddress().getPort());
	}

	@After
	public void stopServer()
	{
		server.server.stop(0);
	}

	//the emulator's HTTP goes through the JVM's proxy settings
	static void proxy(int port)
	{
		System.setProperty("http.proxyHost","127.0.0.1");
		System.setProperty("http.proxyPort",""+port);
	}

	static void nothingListening() throws Exception
	{
		try(ServerSocket socket=new ServerSocket(0))
		{
			proxy(socket.getLocalPort());
		}
	}

	static String text(Help40 midlet,int item)
	{
		// The casts assume the current screen is a Form whose item at that index is a StringItem;
		// anything else throws ClassCastException.
		return ((StringItem)((javax.microedition.lcdui.Form)midlet.display.getCurrent()).get(item)).getText();
	}

	@Test
	public void globalScorecardListsTheServersBestScores() throws Exception
	{
		// Submits three rows straight to the server through the proxy, out of score order, so the
		// list on screen must show the server's sorting. Each row carries the rest of the query
		// after name.
		for(String row:new String[]{"Al&score=300","Cy&score=900","Bea&score=550"})
		{
			try(InputStream in=new URL("http://www.kestrelsoft.example/backend/scoresubmission.asp?game=SPACE_STATION_RESCUE&series=N40&name="+row).openStream())
			{}
		}
		Phone phone=new Phone().toMainMenu();
		phone.key(Phone.DOWN,Phone.DOWN,Phone.DOWN,Phone.SELECT);
		assertEquals(13,phone.midlet.menuCanvas.screen);
		phone.key(Phone.LEFT_SOFT);
		assertSame(phone.midlet.scorecardForm,phone.current());
		phone.tick(10);
		assertEquals("Top 10 scores\n",text(phone.midlet,0));
		assertEquals("1. Cy - 900\n",text(phone.midlet,1));
		assertEquals("2. Bea - 550\n",text(phone.midlet,2));
		assertEquals("3. Al - 300\n",text(phone.midlet,3));
		// Four items: the heading and one per submission.
		assertEquals(4,phone.midlet.scorecardForm.size());
		phone.command("Back");
		assertSame(phone.midlet.menuCanvas,phone.current());
		assertEquals(2,phone.midlet.menuCanvas.screen);
		//with nothing listening, the error alert, then the menu
		nothingListening();
		phone.key(Phone.SELECT,Phone.LEFT_SOFT);
		phone.tick(10);
		assertEquals("Connection Error",((Alert)phone.current()).getTitle());
		assertEquals(2,phone.midlet.menuCanvas.screen);
		assertEquals(0,phone.midlet.scorecardForm.size());
		// The sleep outlasts the alert's display time, so the display has fallen back to the menu.
		Thread.sleep(3500);
		phone.settle();
		assertSame(phone.midlet.menuCanvas,phone.current());
		//an empty scorecard lists no row
		stopServer();
		startServer();
		phone.key(Phone.SELECT,Phone.LEFT_SOFT);
		phone.tick(10);
		assertEquals(1,phone.midlet.scorecardForm.size());
	}

	@Test
	public void aScoreIsSubmittedPercentEncoded() throws Exception
	{
		Phone phone=ScoreTableTest.atSubmitPrompt(600);
		phone.key(Phone.LEFT_SOFT);
		//u, United Kingdom
		ScoreTableTest.enter(phone,"Zoë Ray","zoe+1@example.org",Phone.LEFT,Phone.LEFT,Phone.LEFT,Phone.LEFT,Phone.LEFT,Phone.LEFT,Phone.DOWN,Phone.DOWN,Phone.DOWN);
		assertSame(phone.midlet.submitForm,phone.current());
		assertEquals("Name: Zoë Ray\nEmail: zoe+1@example.org\nContry: United Kingdom\nScore: 600\n",text(phone.midlet,0));
		phone.command("OK");
		phone.tick(9);
		assertSame(phone.midlet.menuCanvas,phone.current());
		assertEquals(2,phone.midlet.menuCanvas.screen);
		assertEquals(1,server.submissions.size());
		Map<String,String> sent=server.submissions.get(0);
		// The server URL-decodes the query. The space comes back as an underscore and the plus
		// sign survives, so the game replaced the space and percent-encoded the plus.
		assertEquals("Zoë_Ray",sent.get("name"));
		assertEquals("600",sent.get("score"));
		assertEquals("zoe+1@example.org",sent.get("email"));
		assertEquals("United Kingdom",sent.get("country"));
		assertEquals("SPACE_STATION_RESCUE",sent.get("game"));
		assertEquals("N40",sent.get("series"));
	}

	@Test
	public void aFailedSubmissionOffersTryAgainAndCancelReturnsToTheMenu() throws Exception
	{
		Phone phone=ScoreTableTest.atSubmitPrompt(600);
		phone.key(Phone.LEFT_SOFT);
		ScoreTableTest.enter(phone,"Al","al@example.org");
		nothingListening();
		phone.command("OK");
		phone.tick(9);
		assertSame(phone.midlet.submitForm,phone.current());
		assertEquals("Connection Failed\n",text(phone.midlet,0));
		phone.command("Try Again");
		phone.tick(9);
		assertEquals("Connection Failed\n",text(phone.midlet,0));
		phone.command("Cancel");
		assertSame(phone.midlet.menuCanvas,phone.current());
		assertEquals(2,phone.midlet.menuCanvas.screen);
		// Nothing reached the server, since the proxy pointed at a closed port.
		assertEquals(0,server.submissions.size());
	}
}
