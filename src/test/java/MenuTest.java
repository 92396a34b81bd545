/*
 * Drives the menu canvas through Phone key presses and checks its screen number, selected row and
 * page index, and the colours it paints. The main menu's six rows wrap at both ends, and rows 1 to
 * 4 open screens 11 to 14, each returning to screen 2. The story and the instructions each page
 * between two pages.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MenuTest
{
	static final int WHITE=0xFFFFFF,RED=0xFF0000,ARROW=0xFFDC00;

	@Test
	public void mainMenuWrapsAndOpensEachItem() throws Exception
	{
		Phone phone=new Phone().toMainMenu();
		Help40.MenuCanvas menu=phone.midlet.menuCanvas;
		//the selected row is white with red text, the others grey with white text
		assertTrue(phone.pixels(RED,5,9,118,15)>0);
		assertTrue(phone.pixels(WHITE,5,25,118,15)>0);
		phone.key(Phone.UP);
		assertEquals(5,menu.selected);
		phone.key(Phone.DOWN);
		assertEquals(0,menu.selected);
		// Each pass moves one row below where the last screen returned, so the screen opened is 10
		// plus the row. Screen 13 is left by the right soft key, the others by select.
		for(int n=1;n<=4;n++)
		{
			phone.key(Phone.DOWN,Phone.SELECT);
			assertEquals(10+n,menu.screen);
			phone.tick(1);
			assertTrue("screen "+menu.screen+" shows no text",phone.pixels(WHITE,0,0,128,128)>0);
			phone.key(n==3?Phone.RIGHT_SOFT:Phone.SELECT);
			assertEquals(2,menu.screen);
		}
		// After row 4, two downs wrap through 5 to row 0, the story.
		phone.key(Phone.DOWN,Phone.DOWN,Phone.SELECT);
		assertEquals(10,menu.screen);
	}

	@Test
	public void storyShowsTwoPagesThenTheStageSelect() throws Exception
	{
		Phone phone=new Phone().toMainMenu();
		Help40.MenuCanvas menu=phone.midlet.menuCanvas;
		phone.key(Phone.SELECT);
		phone.tick(1);
		assertEquals(10,menu.screen);
		//a full first page shows the arrow to the next
		assertTrue(phone.pixels(ARROW,0,100,128,20)>0);
		phone.key(Phone.DOWN);
		assertEquals(1,menu.pageIndex);
		assertEquals(0,phone.pixels(ARROW,0,100,128,20));
		assertTrue(phone.pixels(WHITE,0,20,128,40)>0);
		phone.key(Phone.UP);
		assertEquals(0,menu.pageIndex);
		phone.key(Phone.SELECT);
		assertEquals(20,menu.screen);
	}

	@Test
	public void instructionsShowTwoPagesThenReturn() throws Exception
	{
		Phone phone=new Phone().toMainMenu();
		Help40.MenuCanvas menu=phone.midlet.menuCanvas;
		phone.key(Phone.DOWN,Phone.SELECT);
		assertEquals(11,menu.screen);
		phone.key(Phone.DOWN);
		assertEquals(1,menu.pageIndex);
		assertTrue(phone.pixels(WHITE,0,20,128,40)>0);
		phone.key(Phone.UP);
		assertEquals(0,menu.pageIndex);
		phone.key(Phone.DOWN,Phone.SELECT);
		assertEquals(2,menu.screen);
		//the story then opens on its first page
		phone.key(Phone.UP,Phone.SELECT);
		assertEquals(10,menu.screen);
		assertEquals(0,menu.pageIndex);
	}
}
