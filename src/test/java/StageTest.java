/*
 * Plays the three stages through Phone by setting GameCanvas fields directly and ticking. It
 * checks steering, thrust, rescues, rocks, fuel cells, power drain, gravity, docking, losing
 * ships, pausing, unlocking and scoring. onto, rescueAll and loseAllShips are also used by
 * ScoreTableTest. The points given to onto are object coordinates, shifted by 7 and 6 to place the
 * ship.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class StageTest
{
	/**
	 * The characters '2', '4', '6' and '8'. In these tests 2 thrusts, 8 slows, and 4 and 6 turn.
	 */
	static final int KEY2=50,KEY4=52,KEY6=54,KEY8=56;

	//puts the ship so that the middle of its nose side lands on the object at x,y
	static void onto(Help40.GameCanvas game,int x,int y)
	{
		game.shipX=x-7;
		game.shipY=y-6;
	}

	//takes each astronaut of the stage's layout on board, the last one finishing the stage
	static void rescueAll(Phone phone,Help40.GameCanvas game,int count) throws InterruptedException
	{
		int[] types=game.types.clone();
		int rescued=0;
		for(int i=0;i<types.length;i++)
		{
			// Types 4 and 5 count as astronauts. Each one is taken at heading 4 after any flash
			// ends, and moves to x -100 once on board.
			if(types[i]==4||types[i]==5)
			{
				assertFalse(game.levelDone);
				while(game.flashing)
				{
					phone.tick(1);
				}
				game.heading=4;
				onto(game,game.xs[i],game.ys[i]);
				phone.tick(1);
				assertEquals(++rescued,game.rescued);
				assertEquals(-100,game.xs[i]);
			}
		}
		assertEquals(count,rescued);
		assertTrue(game.levelDone);
	}

	@Test
	public void stageOneFliesByKeysAndEndsWithSixAstronauts() throws Exception
	{
		Phone phone=new Phone().toMainMenu();
		Help40.GameCanvas game=phone.startStage(0);
		assertEquals(3,game.lives);
		assertEquals(4,game.heading);
		// Each 6 raises the heading by one and each 4 lowers it by one: 4 goes to 5, then 5 goes
		// to 3.
		phone.key(KEY6);
		assertEquals(5,game.heading);
		phone.key(KEY4,KEY4);
		assertEquals(3,game.heading);
		phone.key(KEY2);
		assertEquals(3,game.direction);
		// Twenty ticks of held thrust reach speed 6, and releasing the key returns moveMode to 0.
		// Seven ticks of 8 then take the speed down by one.
		phone.tick(20);
		assertEquals(6,game.speed);
		phone.release(KEY2);
		assertEquals(0,game.moveMode);
		phone.key(KEY8);
		phone.tick(7);
		assertEquals(5,game.speed);
		phone.release(KEY8);
		game.speed=2;
		rescueAll(phone,game,6);
		phone.tick(10);
		assertSame(phone.midlet.menuCanvas,phone.current());
		// Screen 22 follows a finished stage.
		assertEquals(22,phone.midlet.menuCanvas.screen);
	}

	@Test
	public void stageTwoEndsWithSevenAstronauts() throws Exception
	{
		Phone phone=new Phone().toMainMenu();
		phone.midlet.scoreTable.unlockedLevel=1;
		Help40.GameCanvas game=phone.startStage(1);
		assertEquals(1,phone.midlet.menuCanvas.levelIndex);
		assertNotNull(game.bodyImage);
		rescueAll(phone,game,7);
	}

	@Test
	public void stageThreeDocksNoseFirstThenAsksToSubmit() throws Exception
	{
		Phone phone=new Phone().toMainMenu();
		phone.midlet.scoreTable.unlockedLevel=2;
		Help40.GameCanvas game=phone.startStage(2);
		// The station moves on stage 3, so each setup below places the ship from its current
		// position.
		int x=game.stationX,y=game.stationY;
		phone.tick(10);
		assertTrue(game.stationX!=x||game.stationY!=y);
		//six turns left from heading 4 point the nose up-left
		phone.key(KEY4,KEY4,KEY4,KEY4,KEY4,KEY4);
		// Headings wrap in sixteen steps: 4 minus 6 is -2, which is kept as 14.
		assertEquals(14,game.heading);
		game.speed=0;
		// Offsets 33 and 47 from the station put the ship at the bay, as in the docking test
		// below.
		game.shipX=game.stationX+33;
		game.shipY=game.stationY+47;
		phone.tick(1);
		assertTrue(game.levelDone);
		assertEquals(100,game.health);
		phone.tick(10);
		Help40.MenuCanvas menu=phone.midlet.menuCanvas;
		assertEquals(22,menu.screen);
		phone.key(Phone.SELECT);
		// After stage 3, screen 22 and then 23 lead to the submit prompt, screen 24, rather than
		// to a next stage.
		assertEquals(23,menu.screen);
		phone.key(Phone.SELECT);
		assertEquals(24,menu.screen);
	}

	//runs the power out of the ship and each spare, ending at the score screen
	static void loseAllShips(Phone phone,Help40.GameCanvas game) throws InterruptedException
	{
		for(int lives=3;lives>=0;lives--)
		{
			assertEquals(lives,game.lives);
			// Power 5 with the counter at 39 makes the next tick drain the last 5 and end this
			// ship. The 30 ticks then bring the spare, or the score screen after the last.
			game.power=5;
			game.drainCounter=39;
			phone.tick(1);
			assertTrue(game.gameOver);
			phone.tick(30);
		}
	}

	@Test
	public void losingEveryShipShowsTheScoreTheFailureAndTheSubmitPrompt() throws Exception
	{
		Phone phone=new Phone().toMainMenu();
		loseAllShips(phone,phone.startStage(0));
		Help40.MenuCanvas menu=phone.midlet.menuCanvas;
		assertSame(menu,phone.current());
		assertEquals(21,menu.screen);
		// The first item still reads Start Game after the loss.
		assertEquals("Start Game",menu.mainMenuItems[0]);
		phone.key(Phone.SELECT);
		assertEquals(26,menu.screen);
		phone.key(Phone.SELECT);
		assertEquals(24,menu.screen);
	}

	@Test
	public void finishingAStageUnlocksSavesAndStartsTheNext() throws Exception
	{
		Phone phone=new Phone().toMainMenu();
		Help40.GameCanvas game=phone.startStage(0);
		rescueAll(phone,game,6);
		phone.tick(10);
		Help40.MenuCanvas menu=phone.midlet.menuCanvas;
		phone.key(Phone.SELECT);
		assertEquals(23,menu.screen);
		phone.key(Phone.SELECT);
		assertEquals(1,phone.midlet.scoreTable.unlockedLevel);
		// A new ScoreTable proves the unlock was saved.
		assertEquals(1,new ScoreTable().unlockedLevel);
		phone.tick(1);
		assertSame(game,phone.current());
		assertEquals(1,menu.levelIndex);
		assertFalse(game.levelDone);
		// Stage 2's layout has 40 entries.
		assertEquals(40,game.types.length);
		//the first stage played again keeps the third unlocked
		phone.midlet.scoreTable.unlockedLevel=2;
		// Left soft, down and select choose New Game from the in-game menu, which opens the story.
		// Select, left, select and select then move from stage 2 back to stage 1 and start it.
		phone.key(Phone.LEFT_SOFT,Phone.DOWN,Phone.SELECT);
		phone.tick(2);
		phone.key(Phone.SELECT,Phone.LEFT,Phone.SELECT,Phone.SELECT);
		phone.tick(1);
		rescueAll(phone,game,6);
		phone.tick(10);
		phone.key(Phone.SELECT,Phone.SELECT);
		// Replaying stage 1 saves unlockedLevel 2, not 1, so finishing an earlier stage keeps the
		// higher unlock.
		assertEquals(2,new ScoreTable().unlockedLevel);
	}

	@Test
	public void pauseAndTheInGameMenu() throws Exception
	{
		Phone phone=new Phone().toMainMenu();
		Help40.GameCanvas game=phone.startStage(0);
		Help40.MenuCanvas menu=phone.midlet.menuCanvas;
		phone.tick(3);
		phone.key(Phone.RIGHT_SOFT);
		// Right soft pauses, and the ship stays put for the next five ticks.
		int x=game.shipX;
		phone.tick(5);
		assertEquals(x,game.shipX);
		//the phone's own pause and resume, as a minimized window, keep the paused game
		MIDletAccess access=MIDletBridge.getMIDletAccess(phone.midlet);
		access.pauseApp();
		access.startApp();
		phone.tick(1);
		assertSame(game,phone.current());
		assertEquals(x,game.shipX);
		phone.key(Phone.RIGHT_SOFT);
		phone.tick(1);
		assertTrue(game.shipX>x);
		//continue game resumes the same game
		phone.key(Phone.LEFT_SOFT);
		assertSame(menu,phone.current());
		assertEquals(3,menu.screen);
		x=game.shipX;
		phone.key(Phone.SELECT);
		phone.tick(2);
		assertSame(game,phone.current());
		assertEquals(x,game.shipX);
		phone.tick(1);
		assertTrue(game.shipX>x);
		//main menu, whose first item resumes the game
		phone.key(Phone.LEFT_SOFT,Phone.DOWN,Phone.DOWN,Phone.SELECT);
		phone.tick(1);
		assertEquals(2,menu.screen);
		assertEquals("Continue Game",menu.mainMenuItems[0]);
		phone.key(Phone.SELECT);
		phone.tick(1);
		assertSame(game,phone.current());
		//new game goes to the story
		phone.key(Phone.LEFT_SOFT,Phone.DOWN,Phone.SELECT);
		phone.tick(2);
		assertEquals(10,menu.screen);
		assertSame(menu,phone.current());
		phone.key(Phone.SELECT,Phone.SELECT,Phone.SELECT);
		phone.tick(1);
		assertSame(game,phone.current());
		// -40 is the ship's starting x.
		assertEquals(-40,game.shipX);
		//exit ends the MIDlet
		phone.key(Phone.LEFT_SOFT,Phone.UP,Phone.SELECT);
		phone.tick(2);
		assertFalse(phone.running());
	}

	@Test
	public void rocksCostHealthAndBounceWhileFuelCellsRefillPower() throws Exception
	{
		Phone phone=new Phone().toMainMenu();
		Help40.GameCanvas game=phone.startStage(0);
		//rock 0 at 102,8; the ship drifts right at speed 2
		onto(game,110,20);
		phone.tick(1);
		// A rock hit takes 5 health and starts the flash. It also turns direction 4 into 12, eight
		// of the sixteen steps round, so the ship bounces back.
		assertEquals(95,game.health);
		assertEquals(12,game.direction);
		assertTrue(game.flashing);
		//no second hit while the flash runs
		onto(game,110,20);
		phone.tick(1);
		assertEquals(95,game.health);
		phone.tick(10);
		assertFalse(game.flashing);
		//a hit at 5 health explodes the ship; rock 1 at 290,27
		game.health=5;
		game.direction=4;
		onto(game,298,39);
		phone.tick(1);
		assertEquals(0,game.health);
		assertTrue(game.gameOver);
		//the spare ship restarts at the start with full health and power
		phone.tick(30);
		assertFalse(game.gameOver);
		assertEquals(2,game.lives);
		assertEquals(100,game.health);
		assertEquals(-40,game.shipX);
		//fuel cell 30 at 359,72, once the flash is over
		phone.tick(10);
		game.power=50;
		onto(game,366,79);
		phone.tick(1);
		// A fuel cell refills power to 100 and is moved off to x -100.
		assertEquals(100,game.power);
		assertEquals(-100,game.xs[30]);
	}

	@Test
	public void powerDrainsFiveEveryFortyTicks() throws Exception
	{
		Phone phone=new Phone().toMainMenu();
		Help40.GameCanvas game=phone.startStage(0);
		game.drainCounter=0;
		phone.tick(39);
		// The drain comes on the fortieth tick after a reset: 39 ticks leave power at 100, and one
		// more takes it to 95.
		assertEquals(100,game.power);
		phone.tick(1);
		assertEquals(95,game.power);
	}

	@Test
	public void celestialBodiesPullTheShipUnlessAtFullThrust() throws Exception
	{
		Phone phone=new Phone().toMainMenu();
		phone.midlet.scoreTable.unlockedLevel=1;
		Help40.GameCanvas game=phone.startStage(1);
		//body 13 at 378,61 pulls towards 396..400,68..72
		onto(game,420,110);
		phone.tick(1);
		// Phase 0 means the body has caught the ship. Each tick then pulls it 3 left and 3 up.
		assertEquals(0,game.phase);
		int x=game.shipX,y=game.shipY;
		phone.tick(1);
		assertEquals(x-3,game.shipX);
		assertEquals(y-3,game.shipY);
		//full thrust breaks free
		phone.key(KEY2);
		phone.tick(20);
		// After twenty thrust ticks the phase is 3, and the same spot no longer catches the ship.
		assertEquals(3,game.phase);
		//and is not caught
		onto(game,420,110);
		phone.tick(1);
		assertEquals(3,game.phase);
	}

	@Test
	public void theStationDocksOnlyNoseFirstAndBumpsCostHealth() throws Exception
	{
		Phone phone=new Phone().toMainMenu();
		phone.midlet.scoreTable.unlockedLevel=2;
		Help40.GameCanvas game=phone.startStage(2);
		game.speed=0;
		//heading 4 at the bay does not dock
		game.shipX=game.stationX+33;
		game.shipY=game.stationY+47;
		phone.tick(1);
		assertFalse(game.levelDone);
		//a bump on the hull
		game.shipX=game.stationX;
		game.shipY=game.stationY+10;
		phone.tick(1);
		assertEquals(95,game.health);
		assertEquals(12,game.direction);
		//heading 15 and 13 dock
		for(int heading=13;heading<=15;heading+=2)
		{
			game.levelDone=false;
			game.flashing=false;
			game.heading=heading;
			// Each heading has its own nose offset: heading 13 sits at +33,+45 and heading 15 at
			// +29,+47. levelDone and flashing are reset so that each try counts on its own.
			game.shipX=game.stationX+34-(heading==15?5:1);
			game.shipY=game.stationY+49-(heading==15?2:4);
			phone.tick(1);
			assertTrue(game.levelDone);
		}
	}

	@Test
	public void stageScoreRewardsTimeUnderNinetySeconds() throws Exception
	{
		Phone phone=new Phone().toMainMenu();
		Help40.GameCanvas game=phone.startStage(0);
		// Each case is a time in seconds and the stage score expected with 5 rescued, 80 health
		// and 60 power. 30 seconds gives 8400, and 95 seconds gives only 140.
		int[][] cases={{30,8400},{95,140}};
		for(int[] c:cases)
		{
			game.startLevel();
			game.rescued=5;
			game.health=80;
			game.power=60;
			game.seconds=c[0];
			game.drainCounter=0;
			int total=game.totalScore;
			// Landing on entry 29 with five already rescued finishes the stage. Two ticks let the
			// stage score be added to the total.
			onto(game,game.xs[29],game.ys[29]);
			phone.tick(2);
			assertEquals(c[1],game.levelScore);
			assertEquals(total+c[1],game.totalScore);
		}
	}
}
