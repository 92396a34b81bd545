/*
 * Follows the start of the game. The splash bar rises 5 per tick until screen 1, the intro, which
 * must come within 14 ticks. Select then passes screen 4 to the main menu and clears the logo
 * image. Exit, the row above the first, ends the MIDlet a tick later.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest
{
	@Test
	public void splashFillsItsBarThenIntroThenSelectShowsTheMainMenu() throws Exception
	{
		Phone phone=new Phone();
		Help40.MenuCanvas menu=phone.midlet.menuCanvas;
		assertSame(menu,phone.current());
		int ticks=0;
		while(menu.screen==0)
		{
			int bar=menu.logoProgress;
			phone.tick(1);
			ticks++;
			assertTrue(menu.screen==1||menu.logoProgress==bar+5);
			assertTrue("the bar never fills",ticks<=14);
		}
		assertNotNull(menu.introImage);
		phone.key(Phone.SELECT);
		assertEquals(4,menu.screen);
		phone.tick(1);
		assertEquals(2,menu.screen);
		assertNotNull(menu.menuBgImage);
		assertNull(menu.logoImage);
	}

	@Test
	public void exitFromTheMainMenuEndsTheMidlet() throws Exception
	{
		Phone phone=new Phone().toMainMenu();
		assertTrue(phone.running());
		phone.key(Phone.UP,Phone.SELECT);
		assertEquals(15,phone.midlet.menuCanvas.screen);
		phone.tick(1);
		assertFalse(phone.running());
	}
}
