/*
 * Checks the stage select's lock, the top-five screen, where a game total lands in the table, the
 * entry form and country picker that lead there, and that saved progress comes back on a fresh
 * start. atSubmitPrompt and enter are shared with OnlineTest. atSubmitPrompt plays stage 1 with a
 * chosen total and loses every ship to reach screen 24. enter fills the form and picks a country
 * on screen 60.
 */
import static org.junit.Assert.*;

import java.io.File;

import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class ScoreTableTest
{
	static final int WHITE=0xFFFFFF;

	//from a lost game to the submit prompt with this total
	static Phone atSubmitPrompt(int total,String... args) throws Exception
	{
		Phone phone=new Phone(args).toMainMenu();
		Help40.GameCanvas game=phone.startStage(0);
		// The total is set directly, so each test chooses what it must beat.
		game.totalScore=total;
		StageTest.loseAllShips(phone,game);
		// Two selects pass the score screen and the failure screen on the way to the submit
		// prompt.
		phone.key(Phone.SELECT,Phone.SELECT);
		assertEquals(24,phone.midlet.menuCanvas.screen);
		return phone;
	}

	//name and email into the entry form, then the country picker's letter and country
	static void enter(Phone phone,String name,String email,int... keys) throws Exception
	{
		Help40.ScoreEntryForm form=phone.midlet.scoreEntryForm;
		assertSame(form,phone.current());
		((TextField)form.get(0)).setString(name);
		((TextField)form.get(1)).setString(email);
		phone.command("OK");
		assertEquals(60,phone.midlet.menuCanvas.screen);
		assertSame(phone.midlet.menuCanvas,phone.current());
		// The country keys move the picker from its starting letter and country, and select
		// confirms the choice.
		phone.key(keys);
		phone.key(Phone.SELECT);
	}

	@Test
	public void onlyUnlockedStagesCanBePicked() throws Exception
	{
		Phone phone=new Phone().toMainMenu();
		Help40.MenuCanvas menu=phone.midlet.menuCanvas;
		phone.key(Phone.SELECT,Phone.SELECT);
		assertEquals(20,menu.screen);
		phone.key(Phone.RIGHT);
		// With unlockedLevel 0, right stays on the first stage. Once it is raised to 1, two rights
		// stop at stage 1, the highest unlocked.
		assertEquals(0,menu.levelIndex);
		phone.midlet.scoreTable.unlockedLevel=1;
		phone.key(Phone.RIGHT,Phone.RIGHT);
		assertEquals(1,menu.levelIndex);
		phone.key(Phone.LEFT,Phone.LEFT);
		assertEquals(0,menu.levelIndex);
		phone.key(Phone.RIGHT,Phone.SELECT);
		assertEquals(25,menu.screen);
		phone.key(Phone.SELECT);
		phone.tick(1);
		assertSame(phone.midlet.gameCanvas,phone.current());
		assertEquals(3,phone.midlet.gameCanvas.lives);
		assertNotNull(phone.midlet.gameCanvas.bodyImage);
	}

	@Test
	public void topScoreListsTheFive() throws Exception
	{
		Phone phone=new Phone().toMainMenu();
		phone.key(Phone.DOWN,Phone.DOWN,Phone.SELECT);
		assertEquals(12,phone.midlet.menuCanvas.screen);
		for(int row=0;row<6;row++)
		{
			assertTrue("row "+row,phone.pixels(WHITE,5,20+row*16,118,15)>0);
		}
	}

	@Test
	public void aTotalThatBeatsOneOfTheFiveTakesItsPlace() throws Exception
	{
		Phone phone=atSubmitPrompt(600);
		ScoreTable table=phone.midlet.scoreTable;
		// 600 then goes in third, pushing 500 and 300 down and 100 out.
		table.scores=new int[]{900,700,500,300,100};
		phone.key(Phone.RIGHT_SOFT);
		Help40.ScoreEntryForm form=phone.midlet.scoreEntryForm;
		assertSame(form,phone.current());
		//no name, no move
		phone.command("OK");
		assertSame(form,phone.current());
		//b, then its second country
		enter(phone,"Ann Lee","ann@example.org",Phone.RIGHT,Phone.DOWN);
		assertEquals(2,phone.midlet.menuCanvas.screen);
		assertArrayEquals(new int[]{900,700,600,500,300},table.scores);
		assertEquals("Ann Lee",table.names[2]);
		// A new ScoreTable reads the record store, which shows the entry was saved.
		ScoreTable saved=new ScoreTable();
		assertArrayEquals(table.scores,saved.scores);
		assertEquals("Ann Lee",saved.names[2]);
		assertEquals("Ann Lee::ann@example.org::Bangladesh::",saved.playerData);
	}

	@Test
	public void aTotalThatBeatsNoneGoesStraightToTheMenu() throws Exception
	{
		Phone phone=atSubmitPrompt(600);
		// 600 only ties the last entry, and a tie does not enter the table.
		phone.midlet.scoreTable.scores=new int[]{900,800,700,600,600};
		phone.key(Phone.RIGHT_SOFT);
		assertSame(phone.midlet.menuCanvas,phone.current());
		assertEquals(2,phone.midlet.menuCanvas.screen);
		//the next game scores from 0
		assertEquals(0,phone.startStage(0).totalScore);
	}

	@Test
	public void progressComesBackAtTheNextStart() throws Exception
	{
		//the phone window's record store, on disk
		File store=new File(System.getProperty("user.home"),".microemulator");
		deleteAll(store);
		// "--rms file" keeps the record store on disk, so the next Phone sees it. The folder is
		// deleted first, so earlier runs leave nothing behind.
		Phone phone=new Phone("--rms","file").toMainMenu();
		// Clearing stage 1 unlocks stage 2. The two selects then go through screens 22 and 23 into
		// stage 2, where the ships are lost.
		StageTest.rescueAll(phone,phone.startStage(0),6);
		phone.tick(10);
		phone.key(Phone.SELECT,Phone.SELECT);
		phone.tick(1);
		Help40.GameCanvas game=phone.midlet.gameCanvas;
		int total=game.totalScore;
		StageTest.loseAllShips(phone,game);
		phone.key(Phone.SELECT,Phone.SELECT,Phone.RIGHT_SOFT);
		//z, Zimbabwe
		enter(phone,"Bo","bo@example.org",Phone.LEFT,Phone.DOWN);
		Phone next=new Phone("--rms","file");
		assertNotSame(phone.midlet,next.midlet);
		ScoreTable table=next.midlet.scoreTable;
		assertEquals(1,table.unlockedLevel);
		assertEquals("Bo",table.names[0]);
		assertEquals(total,table.scores[0]);
		assertEquals("Bo::bo@example.org::Zimbabwe::",table.playerData);
		Help40.ScoreEntryForm form=next.midlet.scoreEntryForm;
		assertEquals("Bo",((TextField)form.get(0)).getString());
		assertEquals("bo@example.org",((TextField)form.get(1)).getString());
		//a name that holds the separator still lets the next start restore the form
		Phone third=atSubmitPrompt(1,"--rms","file");
		third.key(Phone.RIGHT_SOFT);
		enter(third,"Al::Bo::Cy","al@example.org");
		Phone last=new Phone("--rms","file");
		assertNotSame(third.midlet,last.midlet);
		assertEquals("Al",((TextField)last.midlet.scoreEntryForm.get(0)).getString());
	}

	static void deleteAll(File file)
	{
		File[] children=file.listFiles();
		if(children!=null)
		{
			for(File child:children)
			{
				deleteAll(child);
			}
		}
		// Children are deleted first, since File.delete removes only empty folders.
		file.delete();
	}
}
