/*
 * Runs a three-stage shuttle flight game drawn on a 128 by 128 area, with menus, a local top-five
 * table and optional online score submission and retrieval over HTTP. A single Timer fires
 * TickTask every 60 ms, and its step field picks which screen advances: the menu canvas repaints,
 * the game canvas runs one movement and collision frame, or one of two forms counts toward a
 * network request. MenuCanvas holds a numbered screen state machine that keyPressed, activate and
 * even paint move along, while GameCanvas, the forms and the tick task share that screen number,
 * levelIndex, the score totals and scoreTable. Every hand-off between canvas and form sets
 * gameTask.step together with display.setCurrent, and image sets are dropped and reloaded as
 * control passes between menu and game.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class Help40 extends MIDlet
{
	/**
	 * One task instance serves the whole run; its step field is the single switch between the
	 * menu, game and form loops, so each hand-off between screens sets it alongside
	 * display.setCurrent.
	 */
	TickTask gameTask;
	/**
	 * Runs the tick task on its own background thread, so game frames and the blocking HTTP
	 * requests started from the forms' tick methods all execute there rather than in the key-event
	 * callbacks.
	 */
	Timer timer;
	Display display;	
	MenuCanvas menuCanvas;
	TextRenderer renderer;
	ScoreTable scoreTable;
	ScorecardForm scorecardForm;
	GameCanvas gameCanvas;
	ScoreEntryForm scoreEntryForm;
	SubmitScoreForm submitForm;
		
	/**
	 * The creation order matters: ScoreEntryForm's constructor reads scoreTable.playerData, so
	 * scoreTable has to be built first, and TextRenderer.init runs before startApp makes any
	 * canvas current and its paint calls TextRenderer drawing methods.
	 */
	public Help40() 
	{
		gameTask=new TickTask();
		timer=new Timer();
		display=Display.getDisplay(this);
		menuCanvas=new MenuCanvas();
		renderer=new TextRenderer();
		TextRenderer.init();
		scoreTable=new ScoreTable();		
		scorecardForm=new ScorecardForm();
		gameCanvas=new GameCanvas();
		scoreEntryForm=new ScoreEntryForm();		
		submitForm=new SubmitScoreForm();
	}
	//drives whichever screen is active (0 menu, 1 game, 2 scorecard, 3 score submission)
	final class TickTask extends TimerTask
	{
		/**
		 * Set by key handlers, command callbacks, paint and update, and read by the timer thread
		 * on each tick; 0 advances the menu canvas, 1 the game, 2 the scorecard form and 3 the
		 * submit form, and any other value leaves the tick idle.
		 */
		int step=0;
		/**
		 * Each tick does exactly one unit of work for the active screen, so the 60 ms period set
		 * in startApp is the frame rate of menus and gameplay alike.
		 */
		public final void run()
		{
			switch(step)
			{
				case 0:
					menuCanvas.refresh();
				break;
				case 1:
					gameCanvas.update();
				break;
				case 2:
					scorecardForm.tick();
				break;
				case 3:
					submitForm.tick(); 
				break;
			}
		}
	}
	/**
	 * Menu side of the game: a full-screen canvas whose integer screen field selects what paint
	 * draws and how keys act; the game, the forms and paint itself move that field to pass control
	 * along.
	 */
	final class MenuCanvas extends FullCanvas
	{
		/**
		 * Screen codes: 0 logo loader, 1 intro, 2 main menu, 3 in-game menu, 4 image swap, 10 to
		 * 15 the main-menu targets (selected+10), 20 level select, 21 to 26 result and prompt
		 * pages, 30 to 33 in-game menu targets (selected+30), 50 level start and 60 country
		 * picker. Codes 4, 15, 30 to 33 and 50 act once inside paint and then move on.
		 */
		int screen; 
		//main menu items
		String mainMenuItems[]={"Start Game","Instructions","Top Score","Global Scorecard","About Kestrelsoft","Exit"};
		//submenu items
		String gameMenuItems[]={"Continue Game","New Game","Main menu","Exit"};
		//names of stages
		String stageNames[]={"EARTH LAUNCH","ASTEROID BELT","SPACE STATION"};
		//text content
		String submitText[]={"Submit your score to","compete with gamers","all round the globe.","(This feature will","depend on carrier ","networks and handset","compatibility.)"};
		String level1Text[]={"Just out of earth's","orbit you face your","first challenge.","Pickup 6 stranded","astronauts here. Do","not collide with the","asteroids and pickup","fuel cells every time","your power runs low.",};
		String level2Text[]={"You have entered the","asteroid belt, a","dangerous place that","separates the Earth","from deep space. Be","careful of the large","planetary bodies","that pull you in","with their gravity.","You need more power","to escape them."};
		String level3Text[]={"You have successfully","made it to the last","stage with all the","astronauts on board.","Now handle the tricky","docking process","without damaging the","shuttle to complete","the rescue."};
		String storyText[]={"A rupture in the","thermal pressure","system has led to","the astronaut crew","from orbiter STS","1184 being stranded","in space. Responding","to a distress call,","the space shuttle","Escapade has been","launched to rescue","the astronauts and","return them to the","safety of the space","station."};
		String controlText[]={"Control the space","shuttle by using","the mobile keypad","(2,4,6,8). Collect","the astronauts in","the first 2 stages","as well as fuel","cells to keep your","power up. In the","final stage dock","with the space","station by aligning","the shuttles nose","with the stations","bay."};
		String launchDoneText[]={"You have made it past","the Launch phase and","are entering the","critical part of the","mission"};
		String dockText[]={"Your mission is","nearly complete.","Dock with the","space station and","transfer the","astronauts onboard"};
		String winText[]={"Well done!","The mission has been","completed and the","astronauts have","been rescued"};
		String failText[]={"Houston, we have a","problem! The space","shuttle sent for the","rescue has been","destroyed!!"};
		String trivia[]={"Did you know that","Fugu is a fatal","delicacy? Now","experience the same","heart pounding but","yet deliciously","prepared menu of","games @","www.kestrelsoft.example.","What r u waiting","for?Get Hooked!"}; //trivia
		String scorecardText[]={"Retrieval of Global","Scorecard will ","depend on carrier","networks and handset","compatibility"}; //scorecard	
		/**
		 * Same order and count as the rows of countries, so countryRow indexes both the letter
		 * strip and the matching country list.
		 */
		String alphabet[]={"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v","w","x","y","z"};
		/**
		 * Twenty-six rows, one per letter in alphabet order, each ending with an "other" entry;
		 * rows for letters with no listed country hold only "other", so every row has at least one
		 * selectable item.
		 */
		String countries[][]={{"Algeria","Argentina","Armenia","Australia","Austria","Azerbaijan","other"},
							{"Bahrain","Bangladesh","Belgium","Bolivia","Bosnia","Botswana","Brazil","Brunei","Bulgaria","other"},
							{"Cambodia","Canada","Chile","China","Colombia","Croatia","Cuba","Cyprus","Czech Republic","other"},
							{"Denmark","other"},
							{"Ecuador","Egypt","Estonia","Ethiopia","other"},
							{"Finland","France","other"},
							{"Germany","Ghana","Greece","other"},
							{"Hong Kong","Hungary","other"},
							{"India","Indonesia","Iran","Ireland","Israel","Italy","other"},
							{"Jamaica","Japan","Jordan","other"},
							{"Kazakhstan","Kenya","Kuwait","other"},
							{"Latvia","Lebanon","Libya","Lithuania","other"},
							{"Macao","Macedonia","Malaysia","Mauritius","Mexico","Morocco","other"},
							{"Namibia","Nepal","Netherlands","New Zealand","Nigeria","Norway","other"},
							{"Oman","other"},
							{"Pakistan","Paraguay","Peru","Philippines","Poland","Portugal","other"},
							{"Qatar","other"},
							{"Romania","Russia","other"},
							{"Saudi Arabia","Serbia","Singapore","Slovakia","Slovenia","South Africa","Spain","Sri Lanka","Sweden","Switzerland","Syria","other"},
							{"Taiwan","Tanzania","Thailand","Turkey","other"},
							{"Uganda","Ukraine","United Arab Emirates","United Kingdom","United States","Uruguay","other"},
							{"Venezuela","Vietnam","other"},
							{"other"},
							{"other"},
							{"Yemen","other"},
							{"Zambia","Zimbabwe","other"},
							};
		//variables related to menu navigation
		int pageIndex=0; //used for page navigation at the moment sticking to 0 and 1 as values for navigtion
		int selected=0; //selected menu item or row in table
		int levelIndex=0; //selected level index
		/**
		 * countryRow runs 0 to 25 and wraps; countryCol indexes within that row and is reset to 0
		 * whenever the row changes, so it stays inside a shorter row.
		 */
		int countryRow, countryCol;
		int logoProgress=0; //how much progress has been made on the logo screen loading bar
		//images used in the menu
		Image logoImage=null;
		Image introImage=null;
		Image levelImage=null;
		Image menuBgImage=null;
		Image levelBgImage=null;
		Image arrowImage=null;
		{
			//splash screen images
			try
			{
				// The splash images load in the instance initializer because screens 0 and 1 draw
				// them before loadImages is ever called; a failed load is swallowed and leaves the
				// field null.
				logoImage=Image.createImage("/fuguLogo.png");
				introImage=Image.createImage("/intro.png");
			}
			catch(Exception ex)
			{}
		}
		/**
		 * Called when leaving the intro (screen 4) and whenever the game hands control back to the
		 * menu; any load failure is swallowed, so later draws may receive null images.
		 */
		public final void loadImages()
		{
			try
			{
				arrowImage=Image.createImage("/arrow.png");
				menuBgImage=Image.createImage("/menubg.png");
				levelImage=Image.createImage("/level.png");
				levelBgImage=Image.createImage("/levelBg.png");
			}
			catch(Exception ex)
			{}
		}
		/**
		 * Drops only the menu images, not the splash ones, so they can be reclaimed before
		 * GameCanvas.loadImages allocates the game set.
		 */
		private void unloadImages()
		{
			menuBgImage=null;
			levelImage=null;
			arrowImage=null;
			levelBgImage=null;
		}
		/**
		 * Draws every line at a fixed left x and a step of size pixels; unlike drawPagedLines,
		 * size here is the line spacing, not a page length.
		 */
		private void drawLines(Graphics g,String lines[],int x,int y,int size)
		{
			for(int i=0;i<lines.length;i++)
			{
				TextRenderer.drawText(g,lines[i],x,y+(size*i),Graphics.TOP|Graphics.LEFT);
			}
		}
		private void drawPagedLines(Graphics g,String lines[],int x,int y,int size)
		{
			int start=pageIndex*size;
			// Clamps the last page: with 15 lines, start 10 and size 10, linesToDraw is 5.
			int linesToDraw=(lines.length-start>size)?size:lines.length-start;
			for(int i=0;i<linesToDraw;i++)
			{
				g.setColor(255,255,255);
				TextRenderer.drawText(g,lines[start],x,y+8*i,Graphics.TOP|Graphics.LEFT);
				start++;
			}
			// The arrow hints at a further page; it is shown on a full page other than page 1, the
			// last page keyPressed can reach.
			if(linesToDraw==size&&pageIndex!=1)
			{
				g.drawImage(arrowImage,64,110,Graphics.HCENTER|Graphics.VCENTER);
			}
		}
		/**
		 * The selected parameter shadows the field, so the same routine serves both the main menu
		 * and the in-game menu with whichever index is passed. Rows are 16 px apart starting at
		 * y=start, and each bar begins 5 px above its text.
		 */
		private void drawMenu(Graphics g,String menuItems[],int selected,int start)
		{
			for(int i=0;i<menuItems.length;i++)
			{
				if(i==selected)
				{
					g.setColor(255,255,255);
					// The selected row gets a white bar with the selected font drawn over it.
					g.fillRect(5,start-5+i*16,118,15);
					//use fonts for column and field based on selection						
					TextRenderer.drawWithFont(g,menuItems[i],64,start+i*16,Graphics.TOP|Graphics.LEFT,0,TextRenderer.selectedFont);
				}
				else
				{
					// Unselected rows alternate between two greys by index parity so adjacent rows
					// stay distinct.
					g.setColor((i%2==0)?158:94,(i%2==0)?158:94,(i%2==0)?158:94);
					g.fillRect(5,start-5+i*16,118,15);
					//use fonts for column and field based on selection
					TextRenderer.drawWithFont(g,menuItems[i],64,start+i*16,Graphics.TOP|Graphics.LEFT,0,TextRenderer.normalFont);
				}
			}
		}
		/**
		 * Besides drawing, several cases change state: screen 0 advances the loader, 4, 30 to 33
		 * and 50 redirect, 10 may resume the game and 15 exits. Because refresh repaints every
		 * tick while step is 0, a redirect set here is drawn on the following tick.
		 */
		public final void paint(Graphics g)
		{
			// Clears the whole 128 by 128 area first, so the transient cases that only change
			// screen paint a black frame.
			g.setColor(0,0,0);
			g.fillRect(0,0,128,128);
			switch(screen){
				case 0:
						//draw logo loader here
						g.setColor(255,255,255);
						g.fillRect(0,0,128,128);
						// Adds 5 per paint, so the black bar covers the 70 px red track after 14
						// repaints; the equality test below is reached because 70 is a multiple of
						// 5.
						logoProgress+=5; //increment with delay							
						g.drawImage(logoImage,64,64,Graphics.HCENTER|Graphics.VCENTER);//draw logo
						//also draw progress bar below the logo
						g.setColor(255,0,0);
						g.fillRect(28,110,70,8);
						g.setColor(0,0,0);
						g.fillRect(28,110,logoProgress,8);
						//check if this is the last step of progress
						if(logoProgress==70)
						{
							// The intro then waits for the centre key or left soft key, which
							// activate maps to screen 4.
							screen=1;
							logoProgress=0;
						}
				break;					
				case 1:
					g.drawImage(introImage,0,0,Graphics.TOP|Graphics.LEFT);
				break;
				case 2:
					//from intro screen it goes to main menu
					g.drawImage(menuBgImage,0,0,Graphics.TOP|Graphics.LEFT);
					drawMenu(g,mainMenuItems,selected,14);
				break;	
				case 3:
					g.drawImage(menuBgImage,0,0,Graphics.TOP|Graphics.LEFT);
					drawMenu(g,gameMenuItems,selected,14);
				break;
				case 4:
					// Releasing the splash images here, before loadImages, keeps them from being
					// held alongside the menu set; screens 0 and 1 are not revisited afterwards.
					logoImage=null;
					introImage=null;
					//free the splash images and load the menu images
					loadImages();
					//move to screen 2 or main menu
					screen=2;
				break;
				// Reached from main-menu item 0 or through codes 30 and 31. When returnToMenu is
				// still set from a pause, this case resumes the current level instead of showing
				// the story, leaving positions, score and lives untouched because startLevel is
				// not called.
				case 10:
					//story screen
					//resume the paused game
					if(gameCanvas.returnToMenu)
					{
						unloadImages(); //unload main menu resources
						gameCanvas.loadImages(); //load game images
						gameCanvas.paused=false; 								
						gameTask.step=1;
						gameCanvas.returnToMenu=false;
						display.setCurrent(gameCanvas);
						break;
					}
					g.drawImage(menuBgImage,0,0,Graphics.TOP|Graphics.LEFT);
					// The story is 15 lines, so it spans two pages flipped with the up and down
					// keys.
					drawPagedLines(g,storyText,64,20,10);
				break;
				case 11:
					//instructions screen
					g.drawImage(menuBgImage,0,0,Graphics.TOP|Graphics.LEFT);
					drawPagedLines(g,controlText,64,20,10);
				break;
				case 12:
					//highscore screen
					g.drawImage(menuBgImage,0,0,Graphics.TOP|Graphics.LEFT);
					//we need column names for the highscores only 6 rows and 3 columns
					String rowColumn[]={"Top5","1","2","3","4","5"};
					// The table reads five entries from each scoreTable array; a row of "Top5",
					// "Name" and "Score" headings sits above them.
					String columnName[]={"Name",scoreTable.names[0],scoreTable.names[1],scoreTable.names[2],scoreTable.names[3],scoreTable.names[4]};
					String columnScore[]={"Score",""+scoreTable.scores[0],""+scoreTable.scores[1],""+scoreTable.scores[2],""+scoreTable.scores[3],""+scoreTable.scores[4]};						
					// Six bars 16 px apart from y=20, with rank, name and score centred at x 30,
					// 60 and 96.
					for(int i=0;i<columnName.length;i++)
					{
						g.setColor((i%2==0)?158:94,(i%2==0)?158:94,(i%2==0)?158:94);
						g.fillRect(5,20+i*16,118,15);
						g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
						g.setColor(255,255,255);
						g.drawString(rowColumn[i],30,25+i*16,Graphics.TOP|Graphics.HCENTER);
						g.drawString(columnName[i],60,25+i*16,Graphics.TOP|Graphics.HCENTER);
						g.drawString(columnScore[i],96,25+i*16,Graphics.TOP|Graphics.HCENTER);
					}						
				break;
				case 13:
					//scorecard screen
					g.drawImage(menuBgImage,0,0,Graphics.TOP|Graphics.LEFT);
					drawLines(g,scorecardText,64,40,10);
					TextRenderer.drawText(g,"Back",110,120,Graphics.TOP|Graphics.LEFT);
					TextRenderer.drawText(g,"Continue", 30,120,Graphics.TOP|Graphics.LEFT);
				break;					
				case 14:
					//trivia screen
					g.drawImage(menuBgImage,0,0,Graphics.TOP|Graphics.LEFT);
					drawLines(g,trivia,64,15,8);
				break;
				// Exit is handled during paint after main-menu item 5 or in-game item 3 sets
				// screen 15.
				case 15:
					destroyApp(false);
					notifyDestroyed();
				break;
				case 20:
					// Three columns at x 0, 44 and 87, each 40 px wide; the chosen level loses its
					// cover image and gets a green frame, while the other two show levelImage.
					// keyPressed keeps levelIndex between 0 and scoreTable.unlockedLevel.
					g.drawImage(levelBgImage,0,0,Graphics.TOP|Graphics.LEFT);	
					if(levelIndex==0)
					{							
						g.drawImage(levelImage,44,0,Graphics.TOP|Graphics.LEFT);
						g.drawImage(levelImage,87,15,Graphics.TOP|Graphics.LEFT);
						g.setColor(78,255,0);
						g.drawRect(0,0,40,127);
					}		
					else if(levelIndex==1)
					{						
						g.drawImage(levelImage,0,15,Graphics.TOP|Graphics.LEFT);
						g.drawImage(levelImage,87,15,Graphics.TOP|Graphics.LEFT);						
						g.setColor(78,255,0);
						g.drawRect(44,0,40,127);
					}
					else if(levelIndex==2)
					{
						g.drawImage(levelImage,0,15,Graphics.TOP|Graphics.LEFT);
						g.drawImage(levelImage,44,0,Graphics.TOP|Graphics.LEFT);							
						g.setColor(78,255,0);
						g.drawRect(87,0,40,127);
					}
				break;
				case 21:
					//score screen after game over
					g.drawImage(menuBgImage,0,0,Graphics.TOP|Graphics.LEFT);
					// Five alternating grey bars back the five result lines drawn over them.
					for(int i=0;i<5;i++)
					{
						g.setColor((i%2==0)?158:94,(i%2==0)?158:94,(i%2==0)?158:94);
						g.fillRect(5,20+i*16,118,15);
					}
					// This page follows the loss of the last ship, so only the time and total are
					// live values and the other bonuses are fixed text.
					TextRenderer.drawText(g,"power bonus: 0",64,25,Graphics.TOP|Graphics.LEFT);
					TextRenderer.drawText(g,"damage bonus: 0",64,41,Graphics.TOP|Graphics.LEFT);
					TextRenderer.drawText(g,"time bonus: "+gameCanvas.seconds,64,57,Graphics.TOP|Graphics.LEFT);
					TextRenderer.drawText(g,"level score: 0",64,73,Graphics.TOP|Graphics.LEFT);
					TextRenderer.drawText(g,"total Score: "+gameCanvas.totalScore,64,89,Graphics.TOP|Graphics.LEFT);
				break;
				case 22:
					g.drawImage(menuBgImage,0,0,Graphics.TOP|Graphics.LEFT);
					for(int i=0;i<5;i++)
					{
						g.setColor((i%2==0)?158:94,(i%2==0)?158:94,(i%2==0)?158:94);
						g.fillRect(5,20+i*16,118,15);
					}
					// Shows the power and health left when the level ended; levelScore was
					// computed from these same values in GameCanvas.update.
					TextRenderer.drawText(g,"power bonus: "+gameCanvas.power,64,25,Graphics.TOP|Graphics.LEFT);
					TextRenderer.drawText(g,"damage bonus: "+gameCanvas.health,64,41,Graphics.TOP|Graphics.LEFT);
					TextRenderer.drawText(g,"time bonus: "+gameCanvas.seconds,64,57,Graphics.TOP|Graphics.LEFT);
					TextRenderer.drawText(g,"level score: "+gameCanvas.levelScore,64,73,Graphics.TOP|Graphics.LEFT);
					TextRenderer.drawText(g,"total Score: "+gameCanvas.totalScore,64,89,Graphics.TOP|Graphics.LEFT);
				break;
				case 23:
					g.drawImage(menuBgImage,0,0,Graphics.TOP|Graphics.LEFT);
					// levelIndex still names the level just finished, since activate increments it
					// only after this page.
					if(levelIndex==0)
					{
						drawLines(g,launchDoneText,64,30,10);
					}
					else if(levelIndex==1)
					{
						drawLines(g,dockText,64,30,10);
					}
					else if(levelIndex==2)
					{
						drawLines(g,winText,64,30,10);
					}
				break;
				case 24:
					g.drawImage(menuBgImage,0,0,Graphics.TOP|Graphics.LEFT);
					// The left soft key (-6) answers Yes and the right one (-7) answers No,
					// matching where these labels sit.
					drawLines(g,submitText,64,30,12);
					TextRenderer.drawText(g,"No",110,120,Graphics.TOP|Graphics.LEFT);
					TextRenderer.drawText(g,"Yes",20,120,Graphics.TOP|Graphics.LEFT);
				break;
				case 25:
					g.drawImage(menuBgImage,0,0,Graphics.TOP|Graphics.LEFT);
					
					if(levelIndex==0)
					{
						drawLines(g,level1Text,64,15,10);
					}
					if(levelIndex==1)
					{
						drawLines(g,level2Text,64,15,10);
					}
					if(levelIndex==2)
					{
						drawLines(g,level3Text,64,15,10);
					}						
				break;
				case 26:
					g.drawImage(menuBgImage,0,0,Graphics.TOP|Graphics.LEFT);
					drawLines(g,failText,64,30,10);
				break;
				case 30:
					//continue game
					screen=10;
					break;
				// New Game clears returnToMenu first so screen 10 shows the story and the normal
				// level flow restarts.
				case 31:
					//new game
					gameCanvas.returnToMenu=false;
					screen=10;
					break;
				case 32:
					//main menu
					selected=0;
					screen=2;
					break;
				case 33:
					//exit
					screen=15;
					break;
				// Starts the level at levelIndex: images are swapped first because
				// GameCanvas.loadImages picks its set from levelIndex, startLevel resets the
				// world, and step 1 makes the timer run gameCanvas.update from the next tick.
				// lives and totalScore are not touched here, so they carry across levels.
				case 50:
					unloadImages(); //unload main menu resources
					gameCanvas.loadImages(); //load game images
					gameCanvas.paused=false;
					gameCanvas.startLevel();
					gameCanvas.returnToMenu=false;
					gameTask.step=1;
					display.setCurrent(gameCanvas);
				break;					
				// Letter strip across the top and the country list below; both scroll so the
				// selected item stays visible.
				case 60: //country picking screen
					//draw stuff
					TextRenderer.drawWithFont(g,"your country",64,5,Graphics.TOP|Graphics.LEFT,0,TextRenderer.normalFont);
					TextRenderer.drawWithFont(g,"{",5,17,Graphics.TOP|Graphics.LEFT,0,TextRenderer.normalFont);
					TextRenderer.drawWithFont(g,"}",124,17,Graphics.TOP|Graphics.LEFT,0,TextRenderer.normalFont);
					// The strip shows 11 of the 26 letters. While countryRow is below 11 it shows
					// a to k with the selection in place; beyond that it scrolls so the selection
					// sits in the last slot. Example: countryRow 15 shows letters 5 to 15, f to p,
					// with p highlighted.
					for(int i=0;i<11;i++)
					{
						if(countryRow<11)
						{
							if(i==countryRow)
							{
								TextRenderer.drawWithFont(g,alphabet[i],13+i*10,17,Graphics.TOP|Graphics.LEFT,0,TextRenderer.selectedFont);
							}
							else
							{
								TextRenderer.drawWithFont(g,alphabet[i],13+i*10,17,Graphics.TOP|Graphics.LEFT,0,TextRenderer.normalFont);
							}
						}
						else
						{
							if(i==10)
							{
								TextRenderer.drawWithFont(g,alphabet[i+(countryRow-10)],13+i*10,17,Graphics.TOP|Graphics.LEFT,0,TextRenderer.selectedFont);
							}
							else
							{
								TextRenderer.drawWithFont(g,alphabet[i+(countryRow-10)],13+i*10,17,Graphics.TOP|Graphics.LEFT,0,TextRenderer.normalFont);
							}
						}
					}
					// Rows of five or fewer entries are listed in full, 10 px apart from y=37.
					if(countries[countryRow].length<=5)//short list: draw all items
					{
						for(int i=0;i<countries[countryRow].length;i++)
						{
							if(i==countryCol)
							{
								TextRenderer.drawWithFont(g,countries[countryRow][i],64,37+i*10,Graphics.TOP|Graphics.LEFT,0,TextRenderer.selectedFont);
							}
							else
							{									
								TextRenderer.drawWithFont(g,countries[countryRow][i],64,37+i*10,Graphics.TOP|Graphics.LEFT,0,TextRenderer.normalFont);
							}
						}
					}
					else
					{
						// Longer rows show a five-entry window: up to index 4 the window starts at
						// 0, after that it scrolls so the selection is the bottom entry. Example:
						// countryCol 7 shows entries 3 to 7 with entry 7 highlighted.
						for(int i=0;i<5;i++)
						{							
							if(countryCol<5)
							{
								if(i==countryCol)
								{
									TextRenderer.drawWithFont(g,countries[countryRow][i],64,37+i*10,Graphics.TOP|Graphics.LEFT,0,TextRenderer.selectedFont);
								}
								else
								{
									TextRenderer.drawWithFont(g,countries[countryRow][i],64,37+i*10,Graphics.TOP|Graphics.LEFT,0,TextRenderer.normalFont);
								}
							}
							else
							{
								if(i==4)
								{
									TextRenderer.drawWithFont(g,countries[countryRow][i+(countryCol-4)],64,37+i*10,Graphics.TOP|Graphics.LEFT,0,TextRenderer.selectedFont);
								}									
								else
								{
									TextRenderer.drawWithFont(g,countries[countryRow][i+(countryCol-4)],64,37+i*10,Graphics.TOP|Graphics.LEFT,0,TextRenderer.normalFont);
								}																		
							}	
						}
						// The bracket glyphs above and below the list are drawn only for lists
						// that scroll.
						TextRenderer.drawText(g,"{",64,30,Graphics.TOP|Graphics.LEFT);
						TextRenderer.drawText(g,"}",64,85,Graphics.TOP|Graphics.LEFT);						
					}
				break;
			}
		}	
		/**
		 * Negative codes are the FullCanvas arrow keys (-1 up to -4 right), the centre key (-5)
		 * and the left and right soft keys (-6, -7); each shares a branch with its number-key
		 * twin. Any exception here is swallowed by the outer catch.
		 */
		public final void keyPressed(int keyCode)
		{	
			try{
			//guide through menu and submenu
			switch(keyCode)
			{
				case -1:
				case KEY_NUM2:
					if(screen==2)
					{
						// Moving up from item 0 wraps to the last item: with six items, selected
						// goes from 0 to 5.
						selected=(selected<=0)?selected+(mainMenuItems.length-1):selected-1;
					}
					else if(screen==10&&pageIndex==1)
					{
						// Only two pages exist, so up is accepted on page 1 and down on page 0.
						pageIndex--;
					}
					else if(screen==11&&pageIndex==1)
					{
						pageIndex--;
					}
					else if(screen==3)
					{
						selected=(selected<=0)?selected+(gameMenuItems.length-1):selected-1;
					}
					else if(screen==60)
					{
						// Wraps within the current country row: from 0 it jumps to the row's last
						// entry, "other".
						countryCol=(countryCol<=0)?countryCol+(countries[countryRow].length-1):countryCol-1;
					}
				break;
				case -2:					
				case KEY_NUM8:
					if(screen==2)
					{
						selected=(selected>=mainMenuItems.length-1)?0:selected+1;
					}
					else if(screen==10&&pageIndex==0)
					{
						pageIndex++;
					}
					else if(screen==11&&pageIndex==0)
					{
						pageIndex++;
					}
					else if(screen==3)
					{
						selected=(selected>=gameMenuItems.length-1)?0:selected+1;
					}
					else if(screen==60)
					{
						countryCol=(countryCol>=countries[countryRow].length-1)?0:countryCol+1;
					}
				break;	
				case -3:
				case KEY_NUM4:
					// Left and right move between unlocked levels without wrapping.
					if(screen==20&&levelIndex>0)
					{
						levelIndex--;
					}						
					else if(screen==60)
					{
						// Row 0 wraps to 25 (z) and row 25 wraps to 0; the column resets because
						// rows differ in length.
						countryRow=(countryRow<=0)?countryRow+25:countryRow-1;
						countryCol=0;
					}
				break;
				case -4:
				case KEY_NUM6:
					// The right key cannot pass scoreTable.unlockedLevel, so locked levels are not
					// selectable.
					if(screen==20&&levelIndex<scoreTable.unlockedLevel)
					{
						levelIndex++;
					}
					else if(screen==60)
					{
						countryRow=(countryRow>=25)?0:countryRow+1;
						countryCol=0;
					}
				break;
				case -5:
				case KEY_NUM5:
					activate();
				break;
				default:
					// Soft keys on the scorecard prompt (13) and the submit prompt (24) have their
					// own meaning; on any other screen the left soft key acts like the centre key.
					if(keyCode==-6&&screen==13)
					{
						//retrieve global scorecard
						//here switch from current mode to loading scores
						//issue http request from the thread call back in the
						//form activation
						try
						{
							// Only state and step are set here; the form's tick shows a wait
							// message at state 1 and fetches when state reaches 10, on the timer
							// thread.
							scorecardForm.state=1; //set the state to 1 as loading
							gameTask.step=2; //switch to formtask mode
							display.setCurrent(scorecardForm);
						}
						catch(Exception ex)
						{}
					}
					else if(keyCode==-7&&screen==13)
					{
						//handle back
						screen=2;
					}	
					else if(keyCode==-6&&screen==24)
					{
						//do online submitting by switching to the Highscore entry Form
						scoreEntryForm.canSubmit=true;
						// canSubmit true means the score goes online after the country is chosen,
						// in addition to the local table.
						display.setCurrent(scoreEntryForm);
					}					
					else if(keyCode==-7&&screen==24)
					{
						//here we check for high score achieved
						if(scoreTable.scores[0]>=gameCanvas.totalScore&&scoreTable.scores[1]>=gameCanvas.totalScore&&scoreTable.scores[2]>=gameCanvas.totalScore&&scoreTable.scores[3]>=gameCanvas.totalScore&&scoreTable.scores[4]>=gameCanvas.totalScore)
						{
							//go to main menu only
							screen=2;
						}
						else
						{
							// Reached when the total beats at least one stored score: the player
							// enters a name for the local table only, and no network request
							// follows.
							scoreEntryForm.canSubmit=false; //here we just check for high scores
							//this should bring up the submission window where the player should be able to enter his name
							display.setCurrent(scoreEntryForm);
						}
					}
					else if(keyCode==-6)
					{
						activate();
					}
				break;
			}
			}catch(Exception ex)
			{}
		}
		/**
		 * Confirm action for the current screen, shared by the centre key and by the left soft key
		 * on screens that give it no other meaning. Screens not listed here ignore it.
		 */
		private void activate() {
			switch(screen)
			{
				case 1:
					//move to next screen (Main Menu)
					screen=4;
				break;
				case 2:
					//confirm selection from main menu and proceed to new screen based on selection
					screen=selected+10;
				break;
				case 3:
					// In-game menu items map to 30 to 33, redirect cases that paint resolves on
					// its next call.
					screen=selected+30;
				break;
				case 10:
					//from story move to level selection screen
					//select first level here
					selected=0;
					// Resets the page so the next paged screen opens on page 0.
					pageIndex=0;
					screen=20;
				break;
				case 11:
					//from instrunction return to main screen so change to main menu
					pageIndex=0;
					screen=2;
				break;
				case 12:
					//from highscore return to main menu
					screen=2;
				break;
				case 14:
					//from trivia go to main menu
					screen=2;
				break;
				case 20:
					//change to stage details for the level
					screen=25;
				break;
				case 21:
					//that score screen is gone
					screen=26;
				break;
				case 22:
					//that score screen is gone
					screen=23;
				break;
				case 23:
					//go to the next stage and put the story screen or
					//if it is last level show the submit score prompt
					if(levelIndex<2)
					{
						// Advancing levelIndex before screen 50 makes GameCanvas load the next
						// level's images and layout.
						levelIndex++;
						// Math.max keeps an already higher unlock from being lowered when an
						// earlier level is replayed.
						scoreTable.unlockedLevel=Math.max(scoreTable.unlockedLevel,levelIndex);
						scoreTable.save();
						screen=50;
					}
					else
					{
						//go to submit score
						screen=24;
					}	
				break;
				case 25:
					//go directly to level from stage screen
					gameCanvas.lives=3;
					gameCanvas.totalScore=0;
					screen=50;
				break;
				case 26:
					//go to submit score
					screen=24;
				break;
				case 60: //country picking screen
					// countryCol is bounded by the row length through the wrapping in keyPressed,
					// so this lookup stays inside the row.
					scoreEntryForm.country=countries[countryRow][countryCol];
					// Inserts into the local table before saving, so the same scoreTable.save call
					// covers both the table and the player details.
					scoreEntryForm.insertHighScore();
					//save player name and email as local score																		
					scoreTable.playerData=scoreEntryForm.playerName+"::"+scoreEntryForm.email+"::"+scoreEntryForm.country+"::";
					scoreTable.save();
					//go to next screen
					if(scoreEntryForm.canSubmit)
					{
						//do online score submisstion
						gameTask.step=3;
						// step 3 lets the timer drive the submit form's tick, which waits for its
						// OK command before sending anything.
						submitForm.prepare(scoreEntryForm.finalScore,scoreEntryForm.playerName);
						display.setCurrent(submitForm);
						break;
					}
					else{
						screen=2; //move to main menu manually						
					}
				break;
			}
		}
		/**
		 * Called by the tick task while step is 0, so the menu repaints every 60 ms; this also
		 * drives the logo loader and the redirect cases in paint.
		 */
		final void refresh()
		{
			repaint();
		}
	}
	/**
	 * Gameplay canvas: update advances one frame per tick (movement, gravity, power drain,
	 * collisions, station motion) and paint draws the world through a camera offset. Objects live
	 * in the parallel arrays types, xs and ys, while the third level uses a moving station
	 * instead. When a level ends or the last ship is lost, it swaps images back and hands control
	 * to MenuCanvas by setting its screen and gameTask.step.
	 */
	final class GameCanvas extends FullCanvas
	{
		/**
		 * While set, update only repaints and paint shows the pause label, so no game state
		 * advances.
		 */
		boolean paused;
		/**
		 * Set when the left soft key leaves for the in-game menu; MenuCanvas screen 10 checks it
		 * to resume rather than restart.
		 */
		boolean returnToMenu;
		/**
		 * Set by collecting the last astronaut or by docking; update then tallies the score and
		 * leaves for the results page.
		 */
		boolean levelDone;
		boolean gameOver;			
		/**
		 * True for about 10 ticks after a hit; while set, paint overlays an explosion frame and
		 * update skips further hit checks.
		 */
		boolean flashing;
		
		/**
		 * Counts ticks toward the next unit of seconds, 10 ticks per unit.
		 */
		int frameTick;
		int seconds;
		int animTick;
		int lives;
		/**
		 * 0 coasting, 1 thrusting (key 2 held), 2 braking (key 8 held); keyReleased sets it back
		 * to 0.
		 */
		int moveMode;
		/**
		 * Station travel direction 0 to 7, re-picked every 40 ticks and reversed at the world
		 * bounds.
		 */
		int stationDir;
		int stationCounter;
		/**
		 * Index of the object last hit; checkHits skips a rock with this index, so the ship is not
		 * hit again by the rock it just bounced off. -1 means none.
		 */
		int lastHit;
		/**
		 * 0 to 2 select which point the ship is pulled toward after touching a celestial body; 3
		 * is free flight.
		 */
		int phase;
		/**
		 * Ticks since the last speed change; reset whenever the movement mode changes.
		 */
		int speedCounter;
		/**
		 * Travel direction in the same 16 steps as heading (0 up, 4 right, 8 down, 12 left). It
		 * copies heading only when thrust is applied, so the ship can drift one way while pointing
		 * another.
		 */
		int direction;
		/**
		 * Reused as a tick counter for both the explosion sequence and the short delay after a
		 * level is completed.
		 */
		int explodeCounter;
		/**
		 * Counts ticks between power drains; power drops by 5 when it reaches 40.
		 */
		int drainCounter;
		int power;
		int rescued;
		int stationX;
		int stationY;
		int levelScore;
		int totalScore;
		/**
		 * Counts the hit flash, and on the station level also cycles 0 to 29 to blink the signal
		 * lights.
		 */
		int hitTimer;
		int health;
		/**
		 * Top-left corner of the view in world coordinates; it moves with the ship only while the
		 * ship is inside the band checked in update.
		 */
		int cameraX;
		int cameraY;
		/**
		 * Pixels per tick along the main axis, kept between 0 and 6 by update.
		 */
		int speed;
		/**
		 * Selects which of 16 sprites is drawn and which collision probes are used; keys 4 and 6
		 * step it with wraparound.
		 */
		int heading;
		/**
		 * World coordinates of the sprite's top-left corner; direction reverses when x leaves 0 to
		 * 483 or y leaves 0 to 351.
		 */
		int shipX;
		int shipY;
		Random random=new Random();
		/**
		 * Parallel to xs and ys: entry i is the kind of object at (xs[i], ys[i]). Kinds 1 to 3 are
		 * rocks, 4 and 5 astronauts, 6 fuel cells and 7 to 9 celestial bodies.
		 */
		int types[];
		int xs[];
		int ys[];
		Image shipImage;
		Image signalImage;
		Image buttonBar;
		Image explode1;
		Image explode2;
		Image explode3;
		Image explode4;
		Image explode5;
		Image fireImage;
		Image bodyImage;
		Image stationImage;
		Image lifeImage;
		Image man1Image;
		Image man2Image;
		Image bgImage;
		Image airship1;
		Image airship2;
		Image airship3;
		Image airship4;
		Image airship5;
		Image airship6;
		Image airship7;
		Image airship8;
		Image airship9;
		Image airship10;
		Image airship11;
		Image airship12;
		Image airship13;
		Image airship14;
		Image airship15;
		Image airship16;
		Image rock1;
		Image rock2;
		Image rock3;
		/**
		 * Loads what the current levelIndex needs on top of the shared ship, effect and background
		 * set; called before startLevel or on resume, once the menu images are released. Failures
		 * are swallowed, leaving the remaining fields null.
		 */
		public final void loadImages()
		{
				//load images
				try
				{
					// Level 2 has no rocks or astronauts, only the station and its signal light.
					switch(menuCanvas.levelIndex)
					{
						case 0:
							rock1=Image.createImage("/rock1.png");
							rock2=Image.createImage("/rock2.png");
							rock3=Image.createImage("/rock3.png");
							lifeImage=Image.createImage("/life.png");
							man1Image=Image.createImage("/man1.png");
							man2Image=Image.createImage("/man2.png");
						break;
						case 1:
							rock1=Image.createImage("/rock1.png");
							rock2=Image.createImage("/rock2.png");
							rock3=Image.createImage("/rock3.png");
							lifeImage=Image.createImage("/life.png");
							man1Image=Image.createImage("/man1.png");
							man2Image=Image.createImage("/man2.png");
							bodyImage=Image.createImage("/celestialBody2.png");
						break;
						case 2:
							stationImage=Image.createImage("/space14.png");
							signalImage=Image.createImage("/signal.png");
						break;
					}
					bgImage=Image.createImage("/gameBg2.png");					
					airship1=Image.createImage("/airship1.png");
					airship2=Image.createImage("/airship2.png");
					airship3=Image.createImage("/airship3.png");
					airship4=Image.createImage("/airship4.png");
					airship5=Image.createImage("/airship5.png");
					airship6=Image.createImage("/airship6.png");
					airship7=Image.createImage("/airship7.png");
					airship8=Image.createImage("/airship8.png");
					airship9=Image.createImage("/airship9.png");
					airship10=Image.createImage("/airship10.png");
					airship11=Image.createImage("/airship11.png");
					airship12=Image.createImage("/airship12.png");
					airship13=Image.createImage("/airship13.png");
					airship14=Image.createImage("/airship14.png");
					airship15=Image.createImage("/airship15.png");
					airship16=Image.createImage("/airship16.png");
					fireImage=Image.createImage("/fire1.png");//fire
					explode1=Image.createImage("/over1.png");
					explode2=Image.createImage("/over2.png");
					explode3=Image.createImage("/over3.png");
					explode4=Image.createImage("/over4.png");
					explode5=Image.createImage("/over5.png");
					buttonBar=Image.createImage("/gameBnt.png");
					shipImage=Image.createImage("/ship.png");
				}
				catch(Exception ex)
				{}
		}
		/**
		 * Releases every game image, including the level-specific ones, before the menu loads its
		 * own set.
		 */
		private void unloadImages()
		{
			bgImage=null;
			airship1=null;
			airship2=null;
			airship3=null;
			airship4=null;
			airship5=null;
			airship6=null;
			airship7=null;
			airship8=null;
			airship9=null;
			airship10=null;
			airship11=null;
			airship12=null;
			airship13=null;
			airship14=null;
			airship15=null;
			airship16=null;
			rock1=null;
			rock2=null;
			rock3=null;
			lifeImage=null;
			man1Image=null;
			man2Image=null;
			stationImage=null;
			bodyImage=null;
			fireImage=null;
			explode1=null;
			explode2=null;
			explode3=null;
			explode4=null;
			explode5=null;
			buttonBar=null;
			signalImage=null;
			shipImage=null;
		}
		/**
		 * Resets ship, meters and timers for the level at menuCanvas.levelIndex and installs its
		 * object layout. lives and totalScore are not reset here, so they carry over between
		 * levels.
		 */
		public final void startLevel()
		{
			flashing=false;
			health=100;
			hitTimer=0;
			lastHit=-1;
			rescued=0;
			speed=2;
			explodeCounter=0;
			moveMode=0;
			power=100;
			gameOver=false;
			stationDir=0;
			levelDone=false;
			heading=4;
			frameTick=0;
			seconds=0;
			direction=4;
			cameraX=0;
			cameraY=0;
			// The ship starts left of the world edge facing right (heading 4) at speed 2, so it
			// drifts in on its own.
			shipX=-40;
			shipY=50;
			// Phase 3 is free flight; 0 to 2 are set only by touching a celestial body.
			phase=3;
			stationX=200;
			stationY=120;
			if(menuCanvas.levelIndex==0)
			{
				//fixed world layout for the first stage
				//types 1-3 asteroids, 4-5 astronauts, 6 fuel cells
				xs=new int[]{102,290,413,385,114,42,418,370,171,105,485,307,186,326,200,461,39,212,422,195,319,95,322,356,211,409,75,245,363,256,359,470,314,137};
				// Level 0 holds 34 objects: 24 rocks, 6 astronauts (types 4 and 5) and 4 fuel
				// cells; handleHit ends the level at 6 rescues, so every astronaut must be
				// collected.
				ys=new int[]{8,27,48,141,195,305,340,1,40,259,79,217,328,130,146,147,239,234,229,274,263,369,385,319,84,87,232,180,217,341,72,203,291,348};
				types=new int[]{1,1,1,1,1,1,1,2,2,2,2,2,2,3,3,3,3,3,3,3,3,3,3,3,4,4,4,5,5,5,6,6,6,6};
			}
			else if(menuCanvas.levelIndex==1)
			{
				//40 objects
				xs=new int[]{70,119,225,259,331,409,479,453,140,159,190,326,365,378,57,120,257,489,13,277,304,403,433,119,200,51,102,102,141,262,366,459,40,137,196,282,358,400,503,489};
				// Level 1 holds 40 objects, including 7 astronauts, the rescue count handleHit
				// needs here, and three celestial bodies of types 7, 8 and 9.
				ys=new int[]{68,48,39,21,39,4,21,50,117,85,92,99,85,61,140,136,140,148,191,200,205,209,190,227,231,289,279,321,311,287,286,263,360,371,366,361,315,338,317,352};
				types=new int[]{2,3,3,6,2,3,4,2,4,3,3,3,5,7,3,8,2,3,1,5,3,6,2,2,3,2,3,5,3,9,3,3,3,3,2,6,4,1,3,4};					
			}
		}
		/**
		 * Draws in layers: background, objects or station, ship or explosion, hit flash, then the
		 * status bar and life icons on top. While paused, only the pause label is drawn over the
		 * previous frame.
		 */
		public final void paint(Graphics g)
		{
			if(paused)
			{
				g.setColor(158,158,158);
				g.fillRect(5,48,118,20);
				TextRenderer.drawWithFont(g,"pause",64,52,Graphics.TOP|Graphics.LEFT,0,TextRenderer.selectedFont);
			}
			else
			{													
				//object sizes: rocks (1)33x38 (2)20x23 (3)11x10
				//astronauts: (4)14x18 (5)13x18
				//fuel cells: (6)16x15
				//celestial bodies: (7)71x75 (8)59x58 (9)65x65

				g.drawImage(bgImage,0-cameraX/2,0-cameraY/2,Graphics.TOP|Graphics.LEFT);
				// With the tile above, nine background tiles sit 132 px apart on a 3 by 3 grid;
				// each is offset by half the camera position, so the background scrolls at half
				// speed.
				g.drawImage(bgImage,132-cameraX/2,0-cameraY/2,Graphics.TOP|Graphics.LEFT);
				g.drawImage(bgImage,264-cameraX/2,0-cameraY/2,Graphics.TOP|Graphics.LEFT);
				g.drawImage(bgImage,0-cameraX/2,132-cameraY/2,Graphics.TOP|Graphics.LEFT);
				g.drawImage(bgImage,132-cameraX/2,132-cameraY/2,Graphics.TOP|Graphics.LEFT);
				g.drawImage(bgImage,264-cameraX/2,132-cameraY/2,Graphics.TOP|Graphics.LEFT);
				g.drawImage(bgImage,0-cameraX/2,264-cameraY/2,Graphics.TOP|Graphics.LEFT);
				g.drawImage(bgImage,132-cameraX/2,264-cameraY/2,Graphics.TOP|Graphics.LEFT);
				g.drawImage(bgImage,264-cameraX/2,264-cameraY/2,Graphics.TOP|Graphics.LEFT);
				
				//draw objects based on types array
				if(menuCanvas.levelIndex!=2)
				{
					// Every object is drawn each frame whether visible or not; collected ones sit
					// at (-100, -100), outside the world.
					for(int i=0;i<types.length;i++)
					{
						drawObject(g,i);
					}
				}
				else
				{
					//draw station image
					drawStation(g);
				}
				//draw plane or explosion if game over
				if(gameOver==false)
				{
					drawAirship(g,heading);
				}
				else
				{
					//explosion frames from smallest to biggest
					if(explodeCounter>=0&&explodeCounter<5)
					{
						// Each of the five frames lasts 5 ticks; larger frames are offset further
						// up and left so they stay centred on the ship. From tick 25 until 30
						// nothing is drawn before update respawns or ends the game.
						g.drawImage(explode1,shipX-cameraX+3,shipY-cameraY+4,Graphics.TOP|Graphics.LEFT);
					}
					else if(explodeCounter>=5&&explodeCounter<10)
					{
						g.drawImage(explode2,shipX-cameraX-5,shipY-cameraY-4,Graphics.TOP|Graphics.LEFT);
					}
					else if(explodeCounter>=10&&explodeCounter<15)
					{
						g.drawImage(explode3,shipX-cameraX-13,shipY-cameraY-14,Graphics.TOP|Graphics.LEFT);
					}
					else if(explodeCounter>=15&&explodeCounter<20)
					{
						g.drawImage(explode4,shipX-cameraX-16,shipY-cameraY-16,Graphics.TOP|Graphics.LEFT);
					}
					else if(explodeCounter>=20&&explodeCounter<25)
					{
						g.drawImage(explode5,shipX-cameraX-5,shipY-cameraY-5,Graphics.TOP|Graphics.LEFT);
					}
				}
				//hit flash
				if(flashing)
				{
					// A 10-tick flash: the larger explosion frame for ticks 0 to 4, the smaller
					// for 5 to 9.
					if(hitTimer>=0&&hitTimer<5)
					{
						g.drawImage(explode4,shipX-cameraX-16,shipY-cameraY-16,Graphics.TOP|Graphics.LEFT);
					}
					else if(hitTimer>=5&&hitTimer<10)
					{
						g.drawImage(explode5,shipX-cameraX-5,shipY-cameraY-5,Graphics.TOP|Graphics.LEFT);
					}
				}
				g.drawImage(buttonBar,0,0,Graphics.TOP|Graphics.LEFT);
				TextRenderer.drawText(g,"damage",25,4,Graphics.TOP|Graphics.LEFT);
				g.setColor(255,0,0);
				// Both meters run 0 to 100, halved to fit the 50 px outline; the outline turns red
				// below 35.
				g.fillRect(50,3,health/2,7);
				if(health<35) { g.setColor(255,0,0); } else { g.setColor(255,255,255); }
				g.drawRect(50,3,50,7);						
				TextRenderer.drawText(g,"power",25,14,Graphics.TOP|Graphics.LEFT);
				g.setColor(0,255,60);
				g.fillRect(50,13,power/2,7);
				if(power<35) { g.setColor(255,0,0); } else { g.setColor(255,255,255); }
				g.drawRect(50,13,50,7);
				// One icon per unit of lives, up to three; none at 0.
				if(lives==3)
				{
					g.drawImage(shipImage,10,21,Graphics.TOP|Graphics.LEFT);
					g.drawImage(shipImage,20,21,Graphics.TOP|Graphics.LEFT);
					g.drawImage(shipImage,30,21,Graphics.TOP|Graphics.LEFT);
				}
				else if(lives==2)
				{
					g.drawImage(shipImage,10,21,Graphics.TOP|Graphics.LEFT);
					g.drawImage(shipImage,20,21,Graphics.TOP|Graphics.LEFT);
				}
				else if(lives==1)
				{
					g.drawImage(shipImage,10,21,Graphics.TOP|Graphics.LEFT);
				}
			}
		}			
		/**
		 * Picks the image by type and offsets it by the camera; types outside 1 to 9 draw nothing.
		 */
		private void drawObject(Graphics g,int index)
		{
			//seems these are always drawn if on screen so no need to do special logic here
			switch(types[index])
			{
				case 1:
					g.drawImage(rock1,xs[index]-cameraX,ys[index]-cameraY,Graphics.TOP|Graphics.LEFT);
				break;
				case 2:
					g.drawImage(rock2,xs[index]-cameraX,ys[index]-cameraY,Graphics.TOP|Graphics.LEFT);
				break;
				case 3:
					g.drawImage(rock3,xs[index]-cameraX,ys[index]-cameraY,Graphics.TOP|Graphics.LEFT);
				break;
				case 4:
					g.drawImage(man1Image,xs[index]-cameraX,ys[index]-cameraY,Graphics.TOP|Graphics.LEFT);
				break;
				case 5:
					g.drawImage(man2Image,xs[index]-cameraX,ys[index]-cameraY,Graphics.TOP|Graphics.LEFT);
				break;
				case 6:
					g.drawImage(lifeImage,xs[index]-cameraX,ys[index]-cameraY,Graphics.TOP|Graphics.LEFT);
				break;
				case 7:
				case 8:
				case 9:
					//manage level 2 graphics here
					g.drawImage(bodyImage,xs[index]-cameraX,ys[index]-cameraY,Graphics.TOP|Graphics.LEFT);
				break;
			}
		}
		
		/**
		 * The signal light shows on ticks 0-4, 10-14 and 20-24 of hitTimer's 30-tick cycle, so it
		 * blinks three times per cycle.
		 */
		private void drawStation(Graphics g)
		{
			//draw the blinking signal light of the station
			if((hitTimer>=0&&hitTimer<5)||(hitTimer>=10&&hitTimer<15)||(hitTimer>=20&&hitTimer<25))
			{
				g.drawImage(signalImage,stationX-cameraX+35,stationY-cameraY+49,Graphics.TOP|Graphics.LEFT);
			}
			// The station image is drawn 24 px left and 12 px up from stationX/stationY; the
			// collision box and docking window are measured from that same reference point.
			g.drawImage(stationImage,stationX-cameraX-24,stationY-cameraY-12,Graphics.TOP|Graphics.LEFT);
		}
		/**
		 * One sprite per heading, airship1 for heading 0 through airship16 for 15. The thrust
		 * flame is drawn first so the ship covers it, and on the station level the ship's own
		 * signal blinks in step with the station's.
		 */
		private void drawAirship(Graphics g,int direction)
		{				
			switch(direction)
			{
				case 0:
					if(menuCanvas.levelIndex==2&&((hitTimer>=0&&hitTimer<5)||(hitTimer>=10&&hitTimer<15)||(hitTimer>=20&&hitTimer<25)))
					{
						g.drawImage(signalImage,shipX-cameraX+10,shipY-cameraY,Graphics.TOP|Graphics.LEFT);
					}
					//alter coordinates for these fireballs
					if(moveMode==1)//accelerating
					{
						g.drawImage(fireImage,shipX+8-cameraX,shipY+20-cameraY,Graphics.TOP|Graphics.LEFT);
					}
					g.drawImage(airship1,shipX-cameraX,shipY-cameraY,Graphics.TOP|Graphics.LEFT);
				break;
				case 1:
					if(menuCanvas.levelIndex==2&&((hitTimer>=0&&hitTimer<5)||(hitTimer>=10&&hitTimer<15)||(hitTimer>=20&&hitTimer<25)))
					{
						g.drawImage(signalImage,shipX-cameraX+17,shipY-cameraY-1,Graphics.TOP|Graphics.LEFT);
					}						
					//alter coordinates for these fireballs
					if(moveMode==1)//accelerating
					{
						g.drawImage(fireImage,shipX+6-cameraX,shipY+18-cameraY,Graphics.TOP|Graphics.LEFT);
					}
					g.drawImage(airship2,shipX-cameraX,shipY-cameraY,Graphics.TOP|Graphics.LEFT);
				break;
				case 2:
					if(menuCanvas.levelIndex==2&&((hitTimer>=0&&hitTimer<5)||(hitTimer>=10&&hitTimer<15)||(hitTimer>=20&&hitTimer<25)))
					{
						g.drawImage(signalImage,shipX-cameraX+20,shipY-cameraY-1,Graphics.TOP|Graphics.LEFT);
					}						
					//alter coordinates for these fireballs
					if(moveMode==1)//accelerating
					{
						g.drawImage(fireImage,shipX+4-cameraX,shipY+15-cameraY,Graphics.TOP|Graphics.LEFT);
					}
					g.drawImage(airship3,shipX-cameraX,shipY-cameraY,Graphics.TOP|Graphics.LEFT);
				break;
				case 3:
					if(menuCanvas.levelIndex==2&&((hitTimer>=0&&hitTimer<5)||(hitTimer>=10&&hitTimer<15)||(hitTimer>=20&&hitTimer<25)))
					{
						g.drawImage(signalImage,shipX-cameraX+21,shipY-cameraY+1,Graphics.TOP|Graphics.LEFT);
					}						
					//alter coordinates for these fireballs
					if(moveMode==1)//accelerating
					{
						g.drawImage(fireImage,shipX-1-cameraX,shipY+11-cameraY,Graphics.TOP|Graphics.LEFT);
					}
					g.drawImage(airship4,shipX-cameraX,shipY-cameraY,Graphics.TOP|Graphics.LEFT);
				break;
				case 4:
					if(menuCanvas.levelIndex==2&&((hitTimer>=0&&hitTimer<5)||(hitTimer>=10&&hitTimer<15)||(hitTimer>=20&&hitTimer<25)))
					{
						g.drawImage(signalImage,shipX-cameraX+21,shipY-cameraY+9,Graphics.TOP|Graphics.LEFT);
					}						
					//alter coordinates for these fireballs
					if(moveMode==1)//accelerating
					{
						g.drawImage(fireImage,shipX-4-cameraX,shipY+8-cameraY,Graphics.TOP|Graphics.LEFT);
					}
					g.drawImage(airship5,shipX-cameraX,shipY-cameraY,Graphics.TOP|Graphics.LEFT);
				break;
				case 5:
					if(menuCanvas.levelIndex==2&&((hitTimer>=0&&hitTimer<5)||(hitTimer>=10&&hitTimer<15)||(hitTimer>=20&&hitTimer<25)))
					{
						g.drawImage(signalImage,shipX-cameraX+21,shipY-cameraY+18,Graphics.TOP|Graphics.LEFT);
					}						
					//alter coordinates for these fireballs
					if(moveMode==1)//accelerating
					{
						g.drawImage(fireImage,shipX-2-cameraX,shipY+6-cameraY,Graphics.TOP|Graphics.LEFT);
					}
					g.drawImage(airship6,shipX-cameraX,shipY-cameraY,Graphics.TOP|Graphics.LEFT);
				break;
				case 6:
					if(menuCanvas.levelIndex==2&&((hitTimer>=0&&hitTimer<5)||(hitTimer>=10&&hitTimer<15)||(hitTimer>=20&&hitTimer<25)))
					{
						g.drawImage(signalImage,shipX-cameraX+18,shipY-cameraY+20,Graphics.TOP|Graphics.LEFT);
					}						
					//alter coordinates for these fireballs
					if(moveMode==1)//accelerating
					{
						g.drawImage(fireImage,shipX+2-cameraX,shipY+1-cameraY,Graphics.TOP|Graphics.LEFT);
					}
					g.drawImage(airship7,shipX-cameraX,shipY-cameraY,Graphics.TOP|Graphics.LEFT);
				break;
				case 7:
					if(menuCanvas.levelIndex==2&&((hitTimer>=0&&hitTimer<5)||(hitTimer>=10&&hitTimer<15)||(hitTimer>=20&&hitTimer<25)))
					{
						g.drawImage(signalImage,shipX-cameraX+17,shipY-cameraY+22,Graphics.TOP|Graphics.LEFT);
					}						
					//alter coordinates for these fireballs
					if(moveMode==1)//accelerating
					{
						g.drawImage(fireImage,shipX+7-cameraX,shipY-2-cameraY,Graphics.TOP|Graphics.LEFT);
					}
					g.drawImage(airship8,shipX-cameraX,shipY-cameraY,Graphics.TOP|Graphics.LEFT);
				break;
				case 8:
					if(menuCanvas.levelIndex==2&&((hitTimer>=0&&hitTimer<5)||(hitTimer>=10&&hitTimer<15)||(hitTimer>=20&&hitTimer<25)))
					{
						g.drawImage(signalImage,shipX-cameraX+10,shipY-cameraY+22,Graphics.TOP|Graphics.LEFT);
					}						
					//alter coordinates for these fireballs
					if(moveMode==1)//accelerating
					{
						g.drawImage(fireImage,shipX+8-cameraX,shipY-5-cameraY,Graphics.TOP|Graphics.LEFT);
					}
					g.drawImage(airship9,shipX-cameraX,shipY-cameraY,Graphics.TOP|Graphics.LEFT);
				break;
				case 9:
					if(menuCanvas.levelIndex==2&&((hitTimer>=0&&hitTimer<5)||(hitTimer>=10&&hitTimer<15)||(hitTimer>=20&&hitTimer<25)))
					{
						g.drawImage(signalImage,shipX-cameraX+2,shipY-cameraY+22,Graphics.TOP|Graphics.LEFT);
					}						
					//alter coordinates for these fireballs
					if(moveMode==1)//accelerating
					{
						g.drawImage(fireImage,shipX+10-cameraX,shipY-3-cameraY,Graphics.TOP|Graphics.LEFT);
					}
					g.drawImage(airship10,shipX-cameraX,shipY-cameraY,Graphics.TOP|Graphics.LEFT);
				break;
				case 10:
					if(menuCanvas.levelIndex==2&&((hitTimer>=0&&hitTimer<5)||(hitTimer>=10&&hitTimer<15)||(hitTimer>=20&&hitTimer<25)))
					{
						g.drawImage(signalImage,shipX-cameraX,shipY-cameraY+20,Graphics.TOP|Graphics.LEFT);
					}						
					//alter coordinates for these fireballs
					if(moveMode==1)//accelerating
					{
						g.drawImage(fireImage,shipX+14-cameraX,shipY+1-cameraY,Graphics.TOP|Graphics.LEFT);
					}
					g.drawImage(airship11,shipX-cameraX,shipY-cameraY,Graphics.TOP|Graphics.LEFT);
				break;
				case 11:
					if(menuCanvas.levelIndex==2&&((hitTimer>=0&&hitTimer<5)||(hitTimer>=10&&hitTimer<15)||(hitTimer>=20&&hitTimer<25)))
					{
						g.drawImage(signalImage,shipX-cameraX-1,shipY-cameraY+19,Graphics.TOP|Graphics.LEFT);
					}						
					//alter coordinates for these fireballs
					if(moveMode==1)//accelerating
					{
						g.drawImage(fireImage,shipX+17-cameraX,shipY+4-cameraY,Graphics.TOP|Graphics.LEFT);
					}
					g.drawImage(airship12,shipX-cameraX,shipY-cameraY,Graphics.TOP|Graphics.LEFT);
				break;
				case 12:
					if(menuCanvas.levelIndex==2&&((hitTimer>=0&&hitTimer<5)||(hitTimer>=10&&hitTimer<15)||(hitTimer>=20&&hitTimer<25)))
					{
						g.drawImage(signalImage,shipX-cameraX-1,shipY-cameraY+10,Graphics.TOP|Graphics.LEFT);
					}						
					//alter coordinates for these fireballs
					if(moveMode==1)//accelerating
					{
						g.drawImage(fireImage,shipX+20-cameraX,shipY+8-cameraY,Graphics.TOP|Graphics.LEFT);
					}
					g.drawImage(airship13,shipX-cameraX,shipY-cameraY,Graphics.TOP|Graphics.LEFT);
				break;
				case 13:
					if(menuCanvas.levelIndex==2&&((hitTimer>=0&&hitTimer<5)||(hitTimer>=10&&hitTimer<15)||(hitTimer>=20&&hitTimer<25)))
					{
						g.drawImage(signalImage,shipX-cameraX-1,shipY-cameraY+2,Graphics.TOP|Graphics.LEFT);
					}						
					//alter coordinates for these fireballs
					if(moveMode==1)//accelerating
					{
						g.drawImage(fireImage,shipX+16-cameraX,shipY+11-cameraY,Graphics.TOP|Graphics.LEFT);
					}
					g.drawImage(airship14,shipX-cameraX,shipY-cameraY,Graphics.TOP|Graphics.LEFT);
				break;
				case 14:
					if(menuCanvas.levelIndex==2&&((hitTimer>=0&&hitTimer<5)||(hitTimer>=10&&hitTimer<15)||(hitTimer>=20&&hitTimer<25)))
					{
						g.drawImage(signalImage,shipX-cameraX+1,shipY-cameraY+1,Graphics.TOP|Graphics.LEFT);
					}						
					//alter coordinates for these fireballs
					if(moveMode==1)//accelerating
					{
						g.drawImage(fireImage,shipX+14-cameraX,shipY+15-cameraY,Graphics.TOP|Graphics.LEFT);
					}
					g.drawImage(airship15,shipX-cameraX,shipY-cameraY,Graphics.TOP|Graphics.LEFT);
				break;
				case 15:
					if(menuCanvas.levelIndex==2&&((hitTimer>=0&&hitTimer<5)||(hitTimer>=10&&hitTimer<15)||(hitTimer>=20&&hitTimer<25)))
					{
						g.drawImage(signalImage,shipX-cameraX+3,shipY-cameraY,Graphics.TOP|Graphics.LEFT);						
					}
					//alter coordinates for these fireballs
					if(moveMode==1)//accelerating
					{
						g.drawImage(fireImage,shipX+10-cameraX,shipY+18-cameraY,Graphics.TOP|Graphics.LEFT);
					}
					g.drawImage(airship16,shipX-cameraX,shipY-cameraY,Graphics.TOP|Graphics.LEFT);
				break;
			}
		}
		/**
		 * index -1 stands for the station. Rocks and the station bounce the ship and cost 5
		 * health, astronauts and fuel cells are collected, and bodies start a gravity pull.
		 */
		private void handleHit(int index)
		{
			if(index==-1)
			{
				//bounce back off the station
				switch(direction)
				{
					// Reverses travel: each direction maps to its opposite, 8 steps around the
					// 16-step compass, e.g. 3 becomes 11 and 11 becomes 3. Only direction changes;
					// heading stays, so the ship moves backwards.
					case 0:
						direction=8;
					break;
					case 1:
						direction=9;
					break;
					case 2:
						direction=10;
					break;
					case 3:
						direction=11;
					break;
					case 4:
						direction=12;
					break;
					case 5:
						direction=13;
					break;
					case 6:
						direction=14;
					break;
					case 7:
						direction=15;
					break;
					case 8: 
						direction=0;
					break;
					case 9: 
						direction=1;
					break;
					case 10: 
						direction=2;
					break;
					case 11: 
						direction=3;
					break;
					case 12: 
						direction=4;
					break;
					case 13: 
						direction=5;
					break;
					case 14: 
						direction=6;
					break;
					case 15: 
						direction=7;
					break;
				}
				// Starting the flash also stops update from checking hits until the flash ends, so
				// the ship does not take damage on every tick while in contact.
				flashing=true;
				hitTimer=0;
				// From 100, 20 hits drain health to zero; the clamp keeps the bar from going
				// negative.
				health-=5;
				if(health<0) health=0;
				if(health==0) {
					gameOver=true;
				}
				return;					
			}
			switch(types[index]){
				case 1:
				case 2:
				case 3:						
					// Same bounce as the station case above.
					switch(direction)
					{
						case 0:
							direction=8;
						break;
						case 1:
							direction=9;
						break;
						case 2:
							direction=10;
						break;
						case 3:
							direction=11;
						break;
						case 4:
							direction=12;
						break;
						case 5:
							direction=13;
						break;
						case 6:
							direction=14;
						break;
						case 7:
							direction=15;
						break;
						case 8: 
							direction=0;
						break;
						case 9: 
							direction=1;
						break;
						case 10: 
							direction=2;
						break;
						case 11: 
							direction=3;
						break;
						case 12: 
							direction=4;
						break;
						case 13: 
							direction=5;
						break;
						case 14: 
							direction=6;
						break;
						case 15: 
							direction=7;
						break;
					}
					flashing=true;
					hitTimer=0;
					health-=5;
					if(health<0) health=0;
					if(health==0) {
						gameOver=true;
					}
					return;
				case 4:
				case 5:						
					// Collected objects are moved to (-100, -100) instead of being removed, so the
					// arrays keep their length and indexes stay valid.
					xs[index]=-100;
					ys[index]=-100;
					rescued++;
					// Level 0 needs 6 rescues and level 1 needs 7, the number of type 4 and 5
					// entries in each layout.
					if(menuCanvas.levelIndex==0&&rescued==6)
					{
						//mission accomplished (show result)
						levelDone=true;
						return;
					}
					else if(menuCanvas.levelIndex==1&&rescued==7)
					{
						//mission accomplished (show result)
						levelDone=true;
						return;
					}
					return;
				case 6:
					//fuel cell							
					xs[index]=-100;
					ys[index]=-100;
					// A fuel cell refills power to 100, restarting the drain from full.
					power=100;
					return;
				// At top speed the ship passes a body unaffected; otherwise the body's type picks
				// the pull target that update moves the ship toward.
				case 7:
					//manage level 2 conditions
					if(speed==6) return;
					phase=0;
					break;
				case 8:
					//manage level 2 conditions
					if(speed==6) return;
					phase=1;
					break;
				case 9:
					if(speed==6) return;
					//manage level 2 conditions
					phase=2;
					break;
			}
		}
		/**
		 * Docking succeeds when a heading-specific nose point lands in a 6 by 6 window at
		 * (stationX+34..39, stationY+48..53) while heading is 13, 14 or 15, between left and up.
		 * Touching the 37 by 45 box at (stationX-4, stationY+4) otherwise bounces the ship like a
		 * rock.
		 */
		private void checkStationCollision() //this method is for when the station is in level 
		{
			if((shipX+5>=stationX+34&&shipX+5<=stationX+39)&&(shipY+2>=stationY+48&&shipY+2<=stationY+53)&&(heading==15))
			{
				//you win
				levelDone=true;
			}
			if((shipX+3>=stationX+34&&shipX+3<=stationX+39)&&(shipY+3>=stationY+48&&shipY+3<=stationY+53)&&(heading==14))
			{
				//you win
				levelDone=true;
			}
			if((shipX+1>=stationX+34&&shipX+1<=stationX+39)&&(shipY+4>=stationY+48&&shipY+4<=stationY+53)&&(heading==13))
			{
				//you win
				levelDone=true;
			}
			//add clause for station collision here
			if(collides(stationX-4,stationY+4,37,45))
			{
				//bounce as a normal asteroid
				handleHit(-1);
			}
		}
		/**
		 * Tests five probe points fixed to the sprite for the current heading against an inclusive
		 * rectangle; any probe inside counts as a hit. Example: heading 0 with the ship at (100,
		 * 50) puts the top probe at (112, 51), which lies inside a 20 by 23 rock at (105, 45), so
		 * it returns true.
		 */
		private boolean collides(int x,int y,int w,int h)
		{
			switch(heading)
			{
				case 0:
					//up
					if((shipX+12>=x&&shipX+12<=x+w)&&(shipY+1>=y&&shipY+1<=y+h)) //top
					{
						//top hit
						return true;
					}
					if((shipX+10>=x&&shipX+10<=x+w)&&(shipY+12>=y&&shipY+12<=y+h)) //left
					{
						//left hit
						return true;
					}
					if((shipX+15>=x&&shipX+15<=x+w)&&(shipY+12>=y&&shipY+12<=y+h)) //right
					{
						//right hit
						return true;
					}
					if((shipX+1>=x&&shipX+1<=x+w)&&(shipY+22>=y&&shipY+22<=y+h)) //tail-left
					{
						//tail left hit
						return true;
					}
					if((shipX+20>=x&&shipX+20<=x+w)&&(shipY+22>=y&&shipY+22<=y+h)) //tail-right
					{
						//tail right hit
						return true;
					}
				break;
				case 1:
					if((shipX+19>=x&&shipX+19<=x+w)&&(shipY+1>=y&&shipY+1<=y+h)) //top
					{
						//top hit
						return true;
					}
					if((shipX+6>=x&&shipX+6<=x+w)&&(shipY+17>=y&&shipY+17<=y+h)) //left
					{
						//left hit
						return true;
					}
					if((shipX+14>=x&&shipX+14<=x+w)&&(shipY+10>=y&&shipY+10<=y+h)) //right
					{
						//right hit
						return true;
					}
					if((shipX+18>=x&&shipX+18<=x+w)&&(shipY+11>=y&&shipY+11<=y+h)) //left-inner
					{
						//left inner hit
						return true;
					}
					if((shipX+20>=x&&shipX+20<=x+w)&&(shipY+22>=y&&shipY+22<=y+h)) //right-inner
					{
						//right inner hit
						return true;
					}
				break;
				case 2:
					if((shipX+22>=x&&shipX+22<=x+w)&&(shipY+3>=y&&shipY+3<=y+h)) //top
					{
						//top hit
						return true;
					}
					if((shipX+5>=x&&shipX+5<=x+w)&&(shipY+13>=y&&shipY+13<=y+h)) //left
					{
						//left hit
						return true;
					}
					if((shipX+15>=x&&shipX+15<=x+w)&&(shipY+8>=y&&shipY+8<=y+h)) //right
					{
						//right hit
						return true;
					}
					if((shipX+17>=x&&shipX+17<=x+w)&&(shipY+11>=y&&shipY+11<=y+h)) //left-inner
					{
						//left inner hit
						return true;
					}
					if((shipX+15>=x&&shipX+15<=x+w)&&(shipY+22>=y&&shipY+22<=y+h)) //right-inner
					{
						//right inner hit
						return true;
					}
				break;
				case 3:
					if((shipX+23>=x&&shipX+23<=x+w)&&(shipY+4>=y&&shipY+4<=y+h)) //top
					{
						//top hit
						return true;
					}
					if((shipX+3>=x&&shipX+3<=x+w)&&(shipY+8>=y&&shipY+8<=y+h)) //left
					{
						//left hit
						return true;
					}
					if((shipX+9>=x&&shipX+9<=x+w)&&(shipY+21>=y&&shipY+21<=y+h)) //right
					{
						//right hit
						return true;
					}
					if((shipX+14>=x&&shipX+14<=x+w)&&(shipY+8>=y&&shipY+8<=y+h)) //left-inner
					{
						//left inner hit
						return true;
					}
					if((shipX+16>=x&&shipX+16<=x+w)&&(shipY+11>=y&&shipY+11<=y+h)) //right-inner
					{
						//right inner hit
						return true;
					}
				break;
				case 4:
					if((shipX+24>=x&&shipX+24<=x+w)&&(shipY+12>=y&&shipY+12<=y+h)) //top
					{
						//top hit
						return true;
					}
					if((shipX+3>=x&&shipX+3<=x+w)&&(shipY+5>=y&&shipY+5<=y+h)) //left
					{
						//left hit
						return true;
					}
					if((shipX+3>=x&&shipX+3<=x+w)&&(shipY+20>=y&&shipY+20<=y+h)) //right
					{
						//right hit
						return true;
					}
					if((shipX+14>=x&&shipX+14<=x+w)&&(shipY+10>=y&&shipY+10<=y+h)) //left-inner
					{
						//left inner hit
						return true;
					}
					if((shipX+14>=x&&shipX+14<=x+w)&&(shipY+15>=y&&shipY+15<=y+h)) //right-inner
					{
						//right inner hit
						return true;
					}
				break;
				case 5:
					if((shipX+23>=x&&shipX+23<=x+w)&&(shipY+21>=y&&shipY+21<=y+h)) //top
					{
						//top hit
						return true;
					}
					if((shipX+16>=x&&shipX+16<=x+w)&&(shipY+15>=y&&shipY+15<=y+h)) //left
					{
						//left hit
						return true;
					}
					if((shipX+14>=x&&shipX+14<=x+w)&&(shipY+18>=y&&shipY+18<=y+h)) //right
					{
						//right hit
						return true;
					}
					if((shipX+9>=x&&shipX+9<=x+w)&&(shipY+5>=y&&shipY+5<=y+h)) //left-inner
					{
						//left inner hit
						return true;
					}
					if((shipX+2>=x&&shipX+2<=x+w)&&(shipY+17>=y&&shipY+17<=y+h)) //right-inner
					{
						//right inner hit
						return true;
					}
				break;
				case 6:
					if((shipX+21>=x&&shipX+21<=x+w)&&(shipY+23>=y&&shipY+23<=y+h)) //top
					{
						//top hit
						return true;
					}
					if((shipX+18>=x&&shipX+18<=x+w)&&(shipY+16>=y&&shipY+16<=y+h)) //left
					{
						//left hit
						return true;
					}
					if((shipX+14>=x&&shipX+14<=x+w)&&(shipY+18>=y&&shipY+18<=y+h)) //right
					{
						//right hit
						return true;
					}
					if((shipX+14>=x&&shipX+14<=x+w)&&(shipY+4>=y&&shipY+4<=y+h)) //left-inner
					{
						//left inner hit
						return true;
					}
					if((shipX+4>=x&&shipX+4<=x+w)&&(shipY+13>=y&&shipY+13<=y+h)) //right-inner
					{
						//right inner hit

						return true;
					}
				break;
				case 7:						
					if((shipX+19>=x&&shipX+19<=x+w)&&(shipY+23>=y&&shipY+23<=y+h)) //top
					{
						//top hit
						return true;
					}
					if((shipX+5>=x&&shipX+5<=x+w)&&(shipY+8>=y&&shipY+8<=y+h)) //left
					{
						//left hit
						return true;
					}
					if((shipX+19>=x&&shipX+19<=x+w)&&(shipY+3>=y&&shipY+3<=y+h)) //right
					{
						//right hit
						return true;
					}
					if((shipX+15>=x&&shipX+15<=x+w)&&(shipY+16>=y&&shipY+16<=y+h)) //left-inner
					{
						//left inner hit
						return true;
					}
					if((shipX+18>=x&&shipX+18<=x+w)&&(shipY+14>=y&&shipY+14<=y+h)) //right-inner
					{
						//right inner hit
						return true;
					}
				break;
				case 8:
					if((shipX+13>=x&&shipX+13<=x+w)&&(shipY+24>=y&&shipY+24<=y+h)) //top
					{
						//top hit
						return true;
					}
					if((shipX+5>=x&&shipX+5<=x+w)&&(shipY+4>=y&&shipY+4<=y+h)) //left
					{
						//left hit
						return true;
					}
					if((shipX+20>=x&&shipX+20<=x+w)&&(shipY+4>=y&&shipY+4<=y+h)) //right
					{
						//right hit
						return true;
					}
					if((shipX+10>=x&&shipX+10<=x+w)&&(shipY+14>=y&&shipY+14<=y+h)) //left-inner
					{
						//left inner hit
						return true;
					}
					if((shipX+15>=x&&shipX+15<=x+w)&&(shipY+14>=y&&shipY+14<=y+h)) //right-inner
					{
						//right inner hit
						return true;
					}
				break;
				case 9:
					if((shipX+5>=x&&shipX+5<=x+w)&&(shipY+24>=y&&shipY+24<=y+h)) //top
					{
						//top hit
						return true;
					}
					if((shipX+5>=x&&shipX+5<=x+w)&&(shipY+3>=y&&shipY+3<=y+h)) //left
					{
						//left hit
						return true;
					}
					if((shipX+19>=x&&shipX+19<=x+w)&&(shipY+8>=y&&shipY+8<=y+h)) //right
					{
						//right hit
						return true;
					}
					if((shipX+7>=x&&shipX+7<=x+w)&&(shipY+15>=y&&shipY+15<=y+h)) //left-inner
					{
						//left inner hit
						return true;
					}
					if((shipX+11>=x&&shipX+11<=x+w)&&(shipY+16>=y&&shipY+16<=y+h)) //right-inner
					{
						//right inner hit
						return true;
					}
				break;
				case 10:
					if((shipX+4>=x&&shipX+4<=x+w)&&(shipY+23>=y&&shipY+23<=y+h)) //top
					{
						//top hit
						return true;
					}
					if((shipX+8>=x&&shipX+8<=x+w)&&(shipY+16>=y&&shipY+16<=y+h)) //left
					{
						//left hit
						return true;
					}
					if((shipX+10>=x&&shipX+10<=x+w)&&(shipY+18>=y&&shipY+18<=y+h)) //right
					{
						//right hit
						return true;
					}
					if((shipX+10>=x&&shipX+10<=x+w)&&(shipY+4>=y&&shipY+4<=y+h)) //left-inner
					{
						//left inner hit
						return true;
					}
					if((shipX+21>=x&&shipX+21<=x+w)&&(shipY+13>=y&&shipY+13<=y+h)) //right-inner
					{
						//right inner hit
						return true;
					}
				break;
				case 11:
					if((shipX+1>=x&&shipX+1<=x+w)&&(shipY+22>=y&&shipY+22<=y+h)) //top
					{
						//top hit
						return true;
					}
					if((shipX+8>=x&&shipX+8<=x+w)&&(shipY+15>=y&&shipY+15<=y+h)) //left
					{
						//left hit
						return true;
					}
					if((shipX+9>=x&&shipX+9<=x+w)&&(shipY+19>=y&&shipY+19<=y+h)) //right
					{
						//right hit
						return true;
					}
					if((shipX+14>=x&&shipX+14<=x+w)&&(shipY+5>=y&&shipY+5<=y+h)) //left-inner
					{
						//left inner hit
						return true;
					}
					if((shipX+21>=x&&shipX+21<=x+w)&&(shipY+18>=y&&shipY+18<=y+h)) //right-inner
					{
						//right inner hit
						return true;
					}
				break;
				case 12:
					if((shipX+1>=x&&shipX+1<=x+w)&&(shipY+13>=y&&shipY+13<=y+h)) //top
					{
						//top hit
						return true;
					}
					if((shipX+10>=x&&shipX+10<=x+w)&&(shipY+10>=y&&shipY+10<=y+h)) //left
					{
						//left hit
						return true;
					}
					if((shipX+10>=x&&shipX+10<=x+w)&&(shipY+15>=y&&shipY+15<=y+h)) //right
					{
						//right hit
						return true;
					}
					if((shipX+21>=x&&shipX+21<=x+w)&&(shipY+5>=y&&shipY+5<=y+h)) //left-inner
					{
						//left inner hit
						return true;
					}
					if((shipX+13>=x&&shipX+13<=x+w)&&(shipY+20>=y&&shipY+20<=y+h)) //right-inner
					{
						//right inner hit

						return true;
					}
				break;
				case 13:
					if((shipX+1>=x&&shipX+1<=x+w)&&(shipY+4>=y&&shipY+4<=y+h)) //top
					{
						//top hit
						return true;
					}
					if((shipX+10>=x&&shipX+10<=x+w)&&(shipY+18>=y&&shipY+18<=y+h)) //left
					{
						//left hit
						return true;
					}
					if((shipX+21>=x&&shipX+21<=x+w)&&(shipY+18>=y&&shipY+18<=y+h)) //right
					{
						//right hit
						return true;
					}
					if((shipX+8>=x&&shipX+8<=x+w)&&(shipY+11>=y&&shipY+11<=y+h)) //left-inner
					{
						//left inner hit
						return true;
					}
					if((shipX+14>=x&&shipX+14<=x+w)&&(shipY+21>=y&&shipY+21<=y+h)) //right-inner
					{
						//right inner hit
						return true;
					}
				break;
				case 14:
					if((shipX+3>=x&&shipX+3<=x+w)&&(shipY+3>=y&&shipY+3<=y+h)) //top
					{
						//top hit
						return true;
					}
					if((shipX+7>=x&&shipX+7<=x+w)&&(shipY+10>=y&&shipY+10<=y+h)) //left
					{
						//left hit
						return true;
					}
					if((shipX+10>=x&&shipX+10<=x+w)&&(shipY+8>=y&&shipY+8<=y+h)) //right
					{
						//right hit
						return true;
					}
					if((shipX+10>=x&&shipX+10<=x+w)&&(shipY+22>=y&&shipY+22<=y+h)) //left-inner
					{
						//left inner hit
						return true;
					}
					if((shipX+21>=x&&shipX+21<=x+w)&&(shipY+22>=y&&shipY+22<=y+h)) //right-inner
					{

						return true;						

					}
				break;
				case 15:
					if((shipX+5>=x&&shipX+5<=x+w)&&(shipY+2>=y&&shipY+2<=y+h)) //top
					{
						//top hit
						return true;
					}
					if((shipX+10>=x&&shipX+10<=x+w)&&(shipY+10>=y&&shipY+10<=y+h)) //left
					{
						return true;
					}
					if((shipX+5>=x&&shipX+5<=x+w)&&(shipY+23>=y&&shipY+23<=y+h)) //right
					{
						return true;
					}
					if((shipX+7>=x&&shipX+7<=x+w)&&(shipY+12>=y&&shipY+12<=y+h)) //left-inner
					{
						return true;
					}
					if((shipX+19>=x&&shipX+19<=x+w)&&(shipY+18>=y&&shipY+18<=y+h)) //right-inner
					{
						return true;
					}
				break;
			}
			// Reached when no probe is inside or heading is outside 0 to 15.
			return false;				
		}
		/**
		 * Runs once per frame on levels 0 and 1; width 0 marks objects to skip, either unknown
		 * types or the rock last hit. Since lastHit is updated for any hit, collecting an
		 * astronaut or fuel cell makes the previously hit rock collidable again.
		 */
		private void checkHits()
		{
			//check for collision of the ship with all drawn items
			//for items compare using different criterias
			int width=0,height=0;
			// Every object is tested, so several hits can be handled in one frame, and lastHit
			// ends up as the index of the last one.
			for(int i=0;i<types.length;i++)
			{
				//a size is set anew for each object, so the rock hit last is skipped
				width=0;
				height=0;
				switch(types[i])
				{
					case 1:
						//asteroid sizes 
						if(lastHit!=i)
						{
							width=33;
							height=38;
						}
					break;
					case 2:
						if(lastHit!=i)
						{
							width=20;
							height=23;
						}
					break;
					case 3:
						if(lastHit!=i)
						{
							width=11;
							height=10;
						}
					break;
					case 4:
						//men
						width=14;
						height=18;
					break;
					case 5:
						//men
						width=13;
						height=18;
					break;
					case 6:
						width=16;
						height=15;
					break;
					case 7:
					width=71;
					height=75;
					break;
					case 8:
					width=59;
					height=58;
					break;
					case 9:
					width=65;
					height=65;
					break;
				}					 
				if(width!=0&&collides(xs[i],ys[i],width,height))
				{
					handleHit(i);
					lastHit=i;
				}
			}
		}
		/**
		 * Keys 4 and 6 turn, 2 thrusts along the current heading, 8 brakes, the left soft key
		 * leaves for the in-game menu and the right one toggles pause.
		 */
		public final void keyPressed(int keyCode)
		{
			//manage pausing
			//manage navigation
			switch(keyCode)
			{
				case KEY_NUM4:
				case -3:
					// Heading wraps within 0 to 15: turning left from 0 gives 15.
					heading--;
					if(heading==-1) heading=15;
				break;
				case KEY_NUM6:
				case -4:
					heading++;
					if(heading==16) heading=0;
				break;
				case -1:
				case KEY_NUM2:
					// Copies heading into direction (each case maps n to n), so thrust points
					// travel where the nose points.
					switch(heading)
					{
						case 0:
							direction=0;
						break;
						case 1:
							direction=1;
						break;
						case 2:
							direction=2;
						break;
						case 3:
							direction=3;
						break;
						case 4:
							direction=4;
						break;
						case 5:
							direction=5;
						break;
						case 6:
							direction=6;
						break;
						case 7:
							direction=7;
						break;
						case 8:
							direction=8;
						break;
						case 9:
							direction=9;
						break;
						case 10:
							direction=10;
						break;
						case 11:
							direction=11;
						break;
						case 12:
							direction=12;
						break;
						case 13:
							direction=13;
						break;
						case 14:
							direction=14;
						break;
						case 15:
							direction=15;
						break;
					}
					// Resetting the counter starts the acceleration count from zero, so the first
					// speed step comes 5 ticks after the key press.
					speedCounter=0;
					moveMode=1;						
				break;
				case -2:
				case KEY_NUM8:
					speedCounter=0;
					moveMode=2;
				break;
				default:
					// Leaves the game without ending it: game images are freed, returnToMenu makes
					// menu screen 10 resume later, and step 0 stops update from running while the
					// menu is shown.
					if(keyCode==-6)
					{
						paused=true;
						unloadImages(); //unload game resources
						returnToMenu=true;
						menuCanvas.loadImages(); //load main menu resources
						menuCanvas.selected=0; //select resume menu item
						// Renames main-menu item 0 while a game is suspended; the end-of-level and
						// game-over paths set it back to Start Game.
						menuCanvas.mainMenuItems[0]="Continue Game";
						menuCanvas.screen=3; //move to game submenu
						gameTask.step=0; //revert video to favor menu
						display.setCurrent(menuCanvas);
					}
					else if(keyCode==-7)
					{
						// Repaints at once so the label appears or clears without waiting for the
						// next tick.
						paused=!paused;
						repaint();
					}
				break;
			}
		}					
		public final void keyReleased(int keyCode)
		{
			// Releasing the up or down game action returns to coasting, which lets the speed drift
			// back to base.
			// 2 and 8 are matched by code, as not every phone maps them to a game action.
			switch((keyCode==KEY_NUM2||keyCode==KEY_NUM8)?keyCode:this.getGameAction(keyCode))
			{
				case KEY_NUM2:
				case UP:
					speedCounter=0;
					moveMode=0;
				break;
				case KEY_NUM8:
				case DOWN:
					speedCounter=0;
					moveMode=0;
				break;
			}
		}
		/**
		 * One frame of the game, called by the tick task while step is 1. It takes one of three
		 * branches: the explosion countdown after a loss, the score tally after a finished level,
		 * or normal flight with movement, power drain and collisions. It ends with repaint.
		 */
		final void update()
		{
			if(paused)
			{
				repaint();
				return;
			}
			//check if game is over either due to energy or types finished or death using gamewin and gameover flags
			if(gameOver)
			{
				// Counts to 30 ticks: the explosion frames use ticks 0 to 24 and the rest is a
				// short pause.
				explodeCounter++;
				//respawn or show the game over score screen when out of lives
				if(explodeCounter==30)
				{
					// While lives is above zero the ship respawns at the level start with full
					// meters, keeping collected objects, score and elapsed time; starting from 3,
					// four ships can be lost before the game ends.
					if(lives>0)
					{
						//decrement life
						lives--;
						//restart from the start position
						health=100;
						power=100;
						speed=2;
						gameOver=false;
						explodeCounter=0;
						heading=4;
						direction=4;
						cameraX=0;
						cameraY=0;
						shipX=-40;
						shipY=50;
						phase=3;
					}
					else
					{
						//go to main menu gameover page
						//show total score
						paused=true;
						// The same hand-off as the pause key, but the menu opens results page 21
						// instead of the in-game menu.
						unloadImages();
						menuCanvas.loadImages(); //load main menu resources
						menuCanvas.selected=0;
						menuCanvas.mainMenuItems[0]="Start Game";
						menuCanvas.screen=21;
						gameTask.step=0;
						display.setCurrent(menuCanvas);
					}
				}
			}
			else if(levelDone)
			{
				//show score and move to next level
				explodeCounter++;
				// The score is computed once, on the first tick after levelDone is set.
				if(explodeCounter==1)
				{
					// Faster completion multiplies the remaining meters: health 80, power 60 and
					// 30 seconds give (80+60)*(90-30) = 8400; at 90 seconds or more the score is
					// just 140.
					levelScore=(seconds<90)?(health+power)*(90-seconds):(health+power);
					totalScore+=levelScore;
				}
				// Waits 10 ticks so the final frame stays visible before switching to results page
				// 22.
				if(explodeCounter==10) //wait for a few ticks
				{
					//go to next screen or submit score and exit
					paused=true;
					unloadImages();
					menuCanvas.loadImages(); //load main menu resources
					menuCanvas.selected=0;
					menuCanvas.mainMenuItems[0]="Start Game";
					menuCanvas.screen=22;
					gameTask.step=0;
					display.setCurrent(menuCanvas);
				}
			}
			else
			{
				//count seconds of the level
				frameTick++;					
				// One unit of seconds is ten ticks, about 600 ms at the 60 ms timer period.
				if(frameTick==10)
				{
					seconds++;
					frameTick=0;
				}
				// Coasting drops speed by 1 every 10 ticks down to 2; thrust adds 1 every 5 ticks
				// up to 6; braking removes 1 every 7 ticks down to 0. Example: from 2, holding
				// thrust reaches 6 after 20 ticks.
				switch(moveMode)
				{
					case 0: //drift back to base speed
						if(speed>2)
						{								
							speedCounter++;
							if(speedCounter==10)
							{
								speed--;
								speedCounter=0;
							}
						}
					break;
					case 1: //handle ship acceleration here
						speedCounter++;
						if(speedCounter==5)
						{
							speed++;
							speedCounter=0;
						}
						if(speed>6)
						{
							speed=6;
						}
					break;
					case 2:
						speedCounter++;
						if(speedCounter==7)
						{
							speed--;
							speedCounter=0;
						}
						if(speed<0)
						{
							speed=0;
						}
					break;
				}
				// A gravity pull replaces normal movement: the ship moves 3 px per tick toward a
				// fixed point on each axis until it is inside a 4 px band, and stays there until
				// full thrust breaks it free.
				if(phase<3)
				{
					//pulled towards a celestial body unless at full thrust
					if(speed==6&&moveMode==1)
					{
						// Escaping needs speed 6 and thrust held together; releasing the key sets
						// moveMode to 0 even at top speed.
						phase=3;
					}
					switch(phase)
					{
						case 0:
							// Phase 0 target: x between 396 and 400, y between 68 and 72; inside
							// the band neither branch moves the ship. Example: from x 390 the ship
							// goes to 393, then 396, and stops.
							if(shipX<396)
							{
								shipX=shipX+3;
								// The camera follows the ship only while it is inside 64 to 463
								// horizontally (and 64 to 331 vertically), so near the world edges
								// the ship moves across the screen instead.
								if(shipX>64&&shipX<463)
								{
									cameraX+=3;
								}
							}
							else if(shipX>400)
							{
								shipX=shipX-3;									
								if(shipX>64&&shipX<463)
								{
									cameraX-=3;
								}
							}
							if(shipY<68)
							{	
								shipY=shipY+3;
								if(shipY>64&&shipY<331)
								{
									cameraY+=3;
								}
							}
							else if(shipY>72)
							{
								shipY=shipY-3;
								if(shipY>64&&shipY<331)
								{
									cameraY-=3;
								}
							}
						break;
						case 1:
							// Phase 1 target: x 130 to 134, y 140 to 144.
							if(shipX<130)
							{
								shipX=shipX+3;
								if(shipX>64&&shipX<463)
								{
									cameraX+=3;
								}
							}
							else if(shipX>134)
							{
								shipX=shipX-3;
								if(shipX>64&&shipX<463)
								{
									cameraX-=3;
								}
							}
							if(shipY<140)
							{	
								shipY=shipY+3;
								if(shipY>64&&shipY<331)
								{
									cameraY+=3;
								}
							}
							else if(shipY>144)
							{
								shipY=shipY-3;
								if(shipY>64&&shipY<331)
								{
									cameraY-=3;
								}
							}
						break;
						case 2:
							// Phase 2 target: x 276 to 280, y 298 to 302.
							if(shipX<276)
							{
								shipX=shipX+3;
								if(shipX>64&&shipX<463)
								{
									cameraX+=3;
								}
							}
							else if(shipX>280)
							{
								shipX=shipX-3;
								if(shipX>64&&shipX<463)
								{
									cameraX-=3;
								}
							}	
							if(shipY<298)	
							{
								shipY=shipY+3;
								if(shipY>64&&shipY<331)
								{
									cameraY+=3;
								}							
							}
							else if(shipY>302)
							{
								shipY=shipY-3;
								if(shipY>64&&shipY<331)
								{
									cameraY-=3;
								}
							}
						break;
					}
				}
				else
				{
					// Moves by speed along the main axis; the shallow diagonals use speed/2 on the
					// minor axis with integer division, so at speed 1 the minor axis does not move
					// and at speed 5 it moves 2.
					switch(direction)
					{
						case 0: //up and down
							shipY=shipY-speed;
							// Crossing a world edge flips direction to its opposite (0 to 8 here),
							// the same mapping as a rock bounce; heading is left as it was.
							if(shipY<0)	direction=8;
							if(shipY>64&&shipY<331)
							{
								cameraY-=speed;
							}
						break;
						case 1:
							//up and down and left to right
							shipY=shipY-speed;
							if(shipY<0) direction=9;
							if(shipY>64&&shipY<331)
							{
								cameraY-=speed;
							}
							shipX=shipX+(speed/2);
							if(shipX>483) direction=9;
							if(shipX>64&&shipX<463)
							{
								cameraX+=(speed/2);
							}
						break;
						case 2:
							//equal up and down left to the right
							shipY=shipY-speed;
							shipX=shipX+speed;							
							if(shipY<0)	direction=10;
							if(shipY>64&&shipY<331)
							{
								cameraY-=speed;
							}
							if(shipX>483) direction=10;
							if(shipX>64&&shipX<463)
							{
								cameraX+=speed;
							}
						break;
						case 3:
							//up and down and left to right
							shipY=shipY-(speed/2);
							if(shipY<0) direction=11;
							if(shipY>64&&shipY<331)
							{
								cameraY-=(speed/2);
							}
							shipX=shipX+speed;
							if(shipX>483) direction=11;
							if(shipX>64&&shipX<463)
							{
								cameraX+=speed;
							}
						break;
						case 4: //left to right
							shipX=shipX+speed;
							if(shipX>483) direction=12;
							if(shipX>64&&shipX<463)
							{
								cameraX+=speed;
							}
						break;
						case 5: //down and up and left to right
							shipY=shipY+(speed/2);
							if(shipY>351)	direction=13;
							if(shipY>64&&shipY<331)
							{
								cameraY+=(speed/2);
							}
							shipX=shipX+speed;
							if(shipX>483) direction=13;
							if(shipX>64&&shipX<463)
							{
								cameraX+=speed;
							}
						break;
						case 6:
							//equal up and down and left to right
							shipX=shipX+speed;
							shipY=shipY+speed;
							if(shipX>483) direction=14;
							if(shipX>64&&shipX<463)
							{
								cameraX+=speed;
							}
							if(shipY>351) direction=14;
							if(shipY>64&&shipY<331)
							{
								cameraY+=speed;
							}
						break;
						case 7:
							//down and up and left to right
							shipX=shipX+(speed/2);
							if(shipX>483) direction=15;
							if(shipX>64&&shipX<463)
							{
								cameraX+=(speed/2);
							}
							shipY=shipY+speed;
							if(shipY>351) direction=15;
							if(shipY>64&&shipY<331)
							{
								cameraY+=speed;
							}
						break;
						case 8:
							//down and up only
							shipY=shipY+speed;
							if(shipY>351) direction=0;
							if(shipY>64&&shipY<331)
							{
								cameraY+=speed;
							}
						break;
						case 9:
							//up and down and and left to right
							shipX=shipX-(speed/2);
							if(shipX<0) direction=1;
							if(shipX>64&&shipX<463)
							{
								cameraX-=(speed/2);
							}
							shipY=shipY+speed;
							if(shipY>351) direction=1;
							if(shipY>64&&shipY<331)
							{
								cameraY+=speed;
							}
						break;
						case 10:
							//equal up and down left to the right
							shipX=shipX-speed;
							shipY=shipY+speed;
							if(shipX<0) direction=2;
							if(shipX>64&&shipX<463)
							{
								cameraX-=speed;
							}
							if(shipY>351) direction=2;
							if(shipY>64&&shipY<331)
							{
								cameraY+=speed;
							}							
						break;
						case 11:
							//up and down and right
							shipY=shipY+(speed/2);
							if(shipY>351) direction=3;
							if(shipY>64&&shipY<331)
							{
								cameraY+=speed/2;
							}
							shipX=shipX-speed;
							if(shipX<0) direction=3;
							if(shipX>64&&shipX<463)
							{
								cameraX-=speed;
							}
						break;
						case 12:
							//left and right
							shipX=shipX-speed;
							if(shipX<0) direction=4;
							if(shipX>64&&shipX<463)
							{
								cameraX-=speed;
							}
						break;
						case 13:
							//up and down and right
							shipY=shipY-(speed/2);
							if(shipY<0) direction=5;
							if(shipY>64&&shipY<331)
							{
								cameraY-=speed/2;
							}
							shipX=shipX-speed;
							if(shipX<0) direction=5;
							if(shipX>64&&shipX<463)
							{
								cameraX-=speed;
							}
						break;
						case 14:
							//up and left and right
							shipX=shipX-speed;
							if(shipX<0) direction=6;
							if(shipX>64&&shipX<463)
							{
								cameraX-=speed;
							}
							shipY=shipY-speed;
							if(shipY<0) direction=6;
							if(shipY>64&&shipY<331)
							{
								cameraY-=speed;
							}
						break;
						case 15:
							//left and up and down then right
							shipX=shipX-(speed/2);
							shipY=shipY-speed;
							if(shipY<0) direction=7;
							if(shipY>64&&shipY<331)
							{
								cameraY-=speed;
							}
							if(shipX<0) direction=7;
							if(shipX>64&&shipX<463)
							{
								cameraX-=speed/2;
							}
						break;
					}	
				}
				// Power falls by 5 every 40 ticks, so a full 100 lasts 800 ticks; because power is
				// only set to 100 or lowered by 5, the equality test for 0 is reached.
				drainCounter++;
				if(drainCounter==40)
				{
					//reduce power here
					power=power-5;
					if(power==0) 
					{
						gameOver=true;
					}
					drainCounter=0;
				}
				// Hits are checked only on levels 0 and 1 and not during a flash; the else branch
				// runs on the station level and also whenever flashing is set.
				if(menuCanvas.levelIndex!=2&&flashing==false)
				{					
					animTick++;
					if(animTick==110)
					{
						animTick=0;
					}
					checkHits();
				}
				else
				{
					stationCounter++;
					if(stationCounter==40)
					{
						// Picks a new station direction every 40 ticks.
						stationDir=random.nextInt()%8;
						stationCounter=0;
					}
					// The station moves 2 px once every 5 ticks, 8 steps per 40-tick period.
					if(stationCounter%5==0)
					{
						switch(stationDir)
						{
							case 0:
								stationX+=2;
								// At a bound the direction flips to its opposite: 0 and 3, 1 and
								// 4, 2 and 6, 5 and 7 form the pairs, keeping x within about 0 to
								// 457 and y within 0 to 325.
								if(stationX>457)
								{
									stationDir=3;
								}
							break;
							case 1:
								stationY+=2;
								if(stationY>325)
								{
									stationDir=4;
								}
							break;
							case 2:
								stationX+=2;
								stationY+=2;
								if(stationX>457)
								{
									stationDir=6;
								}
								if(stationY>325)
								{
									stationDir=6;
								}
							break;
							case 3:
								stationX-=2;
								if(stationX<0)
								{
									stationDir=0;
								}
							break;
							case 4:
								stationY-=2;
								if(stationY<0)
								{
									stationDir=1;
								}
							break;
							case 5:
								stationX+=2;
								stationY-=2;
								if(stationX>457)
								{
									stationDir=7;
								}
								if(stationY<0)
								{
									stationDir=7;
								}
							break;
							case 6:
								stationX-=2;
								stationY-=2;
								if(stationX<0)
								{
									stationDir=2;
								}
								if(stationY<0)
								{
									stationDir=2;
								}
							break;
							case 7:
								stationX-=2;
								stationY+=2;
								if(stationX<0)
								{
									stationDir=5;
								}
								if(stationY>325)
								{
									stationDir=5;
								}
							break;
						}
					}
					// hitTimer cycles 0 to 29 here to drive the blinking signals.
					hitTimer++;
					if(hitTimer==30)
					{
						hitTimer=0;
					}
					// Docking and station contact are tested only when no hit flash is running.
					if(flashing==false)
						checkStationCollision();
				}				
				// The flash ends once hitTimer reaches 10, which is then cleared.
				if(flashing)
				{
					hitTimer++;
					if(hitTimer>=10)
					{
						flashing=false;
						hitTimer=0;							
					}
				}
			}
			// Repaints every non-paused frame; paint reads all the state set above.
			repaint();
		}
	}
	/**
	 * MIDlet start and resume; the timer is set up only on the first start.
	 */
	public void startApp()
	{
		//a resume keeps the running task and the screen it was on
		if(display.getCurrent()!=null)
		{
			return;
		}
		//schedule the task
		timer.schedule(gameTask,0,60);
		// The first screen is the logo loader, screen 0.
		display.setCurrent(menuCanvas);
	}	
	public void pauseApp() 
	{
	}
	public void destroyApp(boolean unconditional) 
	{
	}	
	/**
	 * Sends a finished score with the player's name, email and country as an HTTP GET. prepare
	 * fills the form and adds OK; OK sets submitState to 1, tick counts it to 10 on the timer
	 * thread and then submit runs; success returns to the main menu, failure offers Try Again.
	 */
	final class SubmitScoreForm extends Form implements CommandListener
	{
		/**
		 * okCommand and retryCommand are added and removed as the form moves between ready and
		 * failed; cancelCommand stays for the form's whole life.
		 */
		private Command okCommand,cancelCommand,retryCommand;
		private int points;
		private String playerName;
		/**
		 * Guards against repeated presses: only the first OK or Try Again after a reset starts a
		 * submission.
		 */
		private int attempts;
		/**
		 * 0 is idle; from 1 it counts up by one per tick and the request is sent when it reaches
		 * 10, about 540 ms later, leaving time for the wait message to appear.
		 */
		public int submitState;
		SubmitScoreForm()
		{
			super("Submit Points");			
			okCommand=new Command("OK",Command.SCREEN,1);
			retryCommand=new Command("Try Again",Command.SCREEN,1);
			cancelCommand=new Command("Cancel",Command.CANCEL,1);
			this.addCommand(cancelCommand);			
			this.setCommandListener(this);
		}
		/**
		 * Called each tick while step is 3; submitState keeps counting past 10, so submit runs
		 * once per OK or Try Again.
		 */
		final void tick()
		{
			if(submitState>0)
				submitState++;
			if(submitState==10)
			{
				submit();
			}
		}
		//percent-encode a query parameter value
		private String encode(String value) throws UnsupportedEncodingException
		{
			// Percent-encodes the UTF-8 bytes of value, keeping letters, digits, '_', '-', '.' and
			// '@'. Example: "a b" becomes "a%20b", because the space byte 0x20 splits into hex
			// digits 2 and 0. A null value becomes the text "null".
			if(value==null) return "null";
			byte[] bytes=value.getBytes("UTF-8");
			StringBuffer out=new StringBuffer();
			for(int i=0;i<bytes.length;i++)
			{
				// Masking with 0xFF turns the signed byte into 0 to 255, so b>>4 and b&15 both
				// index within the 16-character table.
				int b=bytes[i]&0xFF;
				if((b>='a'&&b<='z')||(b>='A'&&b<='Z')||(b>='0'&&b<='9')||b=='_'||b=='-'||b=='.'||b=='@')
				{
					out.append((char)b);
				}
				else
				{
					out.append('%').append("0123456789ABCDEF".charAt(b>>4)).append("0123456789ABCDEF".charAt(b&15));
				}
			}
			return out.toString();
		}
		/**
		 * Runs on the timer thread and blocks until the server answers; any response that arrives
		 * counts as success, and only an exception takes the failure path.
		 */
		private void submit()
		{
			// Spaces in the name become underscores before encoding, e.g. "Ann Lee" is sent as
			// Ann_Lee; email and country come from scoreEntryForm.
			HttpConnection con=null;
			try 
			{
				//issue http request
				String url="http://www.kestrelsoft.example/backend/scoresubmission.asp?game=SPACE_STATION_RESCUE&name="+encode(playerName.replace(' ','_'))+"&score="+points+"&series=N40"+"&email="+encode(scoreEntryForm.email)+"&country="+encode(scoreEntryForm.country);
				con=(HttpConnection)Connector.open(url);
				// Reading the response code is what sends the request and waits for the reply; the
				// code value itself is not used.
				con.getResponseCode();
				
				// Empties the form and drops OK and Try Again so the next prepare starts from a
				// clean form.
				while(this.size()>0)
				{
					this.delete(this.size()-1);
				}
				this.removeCommand(okCommand);
				this.removeCommand(retryCommand);
				menuCanvas.screen=2; //go to main menu after submit
				gameTask.step=0; //favor canvas
				display.setCurrent(menuCanvas);
				
			}
			catch(Exception ex)
			{
				// On failure the details are replaced by an error line and OK by Try Again.
				ex.printStackTrace();
				this.removeCommand(okCommand);
				this.addCommand(retryCommand);
				while(this.size()>=1)
				{
					this.delete(this.size()-1);
				}
				// Resetting attempts lets the next Try Again start one new submission.
				attempts=0; //set attempt to zero to make retries
				this.append("Connection Failed\n");
			}
			finally
			{
				//the connection is closed whether the send worked or not
				try
				{
					if(con!=null) con.close();
				}
				catch(Exception ex)
				{}
			}
		}
		/**
		 * Cancel clears the form and returns to the main menu at any stage; OK and Try Again start
		 * a submission only on their first press after a reset.
		 */
		public final void commandAction(Command c,Displayable d)
		{
			//here we submit the highscore entry
			if(c==cancelCommand)
			{
				while(this.size()>0)
				{
					this.delete(this.size()-1);
				}
				this.removeCommand(okCommand);
				this.removeCommand(retryCommand);
				attempts=0; //set attempt back to zero for next mode of submission to occur
				menuCanvas.screen=2; //go to main menu
				gameTask.step=0;
				display.setCurrent(menuCanvas);											
			}
			else if(c==okCommand)
			{
				attempts++;
				if(attempts==1)
				{					
					this.submitState=1;
					this.append("Submiting your score please wait...");
				}
			}
			else if(c==retryCommand)
			{
				attempts++;
				if(attempts==1)
				{										
					this.submitState=1;
					// Keeps the first item, the failure message, and appends the wait text after
					// it.
					while(this.size()>1)
					{
						//clear old values
						this.delete(this.size()-1);
					}
					this.append("Submiting your score please wait...");
				}
			}
		}
		/**
		 * Called from the country screen just before the form is shown; it resets the counters and
		 * appends a summary, relying on the form being empty, as submit and Cancel leave it.
		 */
		final void prepare(int score,String name)
		{			
			points=score;
			submitState=0;
			attempts=0;
			playerName=name;
			append("Name: "+name+"\n"+"Email: "+scoreEntryForm.email+"\n"+"Contry: "+scoreEntryForm.country+"\n"+"Score: "+points+"\n"); //print name and points here
			// OK is added here rather than in the constructor because submit and Cancel remove it
			// when they finish.
			this.addCommand(okCommand);
		}
	}
	/**
	 * Collects the player's name and email for a score; OK hands over to the country picker on
	 * MenuCanvas, which then records the score and, if canSubmit is set, starts the online
	 * submission.
	 */
	final class ScoreEntryForm extends Form implements CommandListener
	{
		private String rawData;
		private String parts[];
		private Command cancelCommand=null;
		private Command okCommand=null; 
		private TextField nameField;		
		private TextField emailField;
		String email,country;
		String playerName;
		int finalScore;
		/**
		 * Set by MenuCanvas before showing the form: true after answering Yes to submission, false
		 * when only the local table is updated.
		 */
		boolean canSubmit;
		/**
		 * Runs once, when Help40 is built, so stored player data prefills the fields only at
		 * startup.
		 */
		ScoreEntryForm()
		{
			super("Submit your score");
			parts=new String[4];
			okCommand=new Command("OK",Command.SCREEN,1);
			cancelCommand=new Command("Cancel",Command.CANCEL,1);
			nameField=new TextField("Your name:","",15,TextField.ANY);
			emailField=new TextField("Email:","",30,TextField.ANY);
			if(scoreTable.playerData!=null&&scoreTable.playerData!="")
			{
				//parse data here
				rawData=scoreTable.playerData;
				int i=0;
				// Each pass, four at most, takes the text before the next "::". Example: "Ann::a@b::Peru::"
				// yields Ann, a@b and Peru. Only the name and email are restored.
				while(i<parts.length&&rawData.indexOf("::")!=-1)
				{
					parts[i]=rawData.substring(0,rawData.indexOf("::"));					
					rawData=rawData.substring(rawData.indexOf("::")+2);
					i++;
				}
				//assign raw data to the text fields here
				nameField.setString(parts[0]);
				emailField.setString(parts[1]);
				email=parts[1];
			}
			this.addCommand(okCommand);
			this.addCommand(cancelCommand);
			this.append(nameField);
			this.append(emailField);
			this.setCommandListener(this);
		}
		/**
		 * Inserts gameCanvas.totalScore and playerName above the first stored score it beats,
		 * shifting later entries down one place and dropping the last. Example: scores
		 * 50,40,30,20,10 and total 45 give 50,45,40,30,20. Nothing changes if no stored score is
		 * lower.
		 */
		final void insertHighScore()
		{
			//lets add the player name and score into the array and sort
			for(int i=0;i<scoreTable.scores.length;i++)
			{
				// The inner loop keeps swapping slot i with slot j+1, which carries each old value
				// one place down: from 50,40,30,20,10 with i=1 the steps give 50,30,40,20,10, then
				// 50,20,40,30,10, then 50,10,40,30,20, and slot i is then overwritten with the new
				// entry.
				if(scoreTable.scores[i]<gameCanvas.totalScore)
				{
					//list to update here
					for(int j=i;j<scoreTable.scores.length-1;j++)
					{
						//copy value to next and old values to previous one by one
						int tempInt=scoreTable.scores[j+1];
						String tempStr=scoreTable.names[j+1];						
						//copy values all the way up the way
						scoreTable.scores[j+1]=scoreTable.scores[i];
						scoreTable.names[j+1]=scoreTable.names[i];
						scoreTable.scores[i]=tempInt;
						scoreTable.names[i]=tempStr;
					}
					//here we copy out the details into the new position
					scoreTable.scores[i]=gameCanvas.totalScore;
					scoreTable.names[i]=playerName;
					// Stops after one insertion so the new score appears only once.
					break;
				}
			}
		}
		/**
		 * OK with an empty name is ignored; otherwise it stores the score, name and email and
		 * opens the country picker. Cancel returns to the main menu without recording anything.
		 */
		public final void commandAction(Command c,Displayable d)
		{
			if(c==okCommand){
				//ignore OK while the name is empty
				if(nameField.getString().length()==0)
				{
					return;
				}
				// finalScore is the value the submit form later sends, copied here from the game's
				// total.
				finalScore=gameCanvas.totalScore;
				playerName=nameField.getString();
				email=emailField.getString();
				// Resets the menu selection; the country picker itself uses countryRow and
				// countryCol, which keep their last values.
				menuCanvas.selected=0;
				//goto country selection
				menuCanvas.screen=60;
				gameTask.step=0; //set game task to canvas
				display.setCurrent(menuCanvas);
			}
			else if(c==cancelCommand)
			{
				menuCanvas.screen=2; //back to main menu
				display.setCurrent(menuCanvas);
			}
		}			
	}
	/**
	 * Downloads the top-ten list and shows it. MenuCanvas sets state to 1 and shows the form; each
	 * tick advances state, showing a wait message at 1 and fetching at 10, and parse then fills
	 * the form, adds Back and sets state to 0.
	 */
	final class ScorecardForm extends Form implements CommandListener{
		private String body;
		private String rows[][];
		private Alert errorAlert;
		private Command backCommand;
		/**
		 * 0 is idle; it counts up from 1 on each tick, and the fetch happens when it reaches 10.
		 */
		int state;	
		ScorecardForm()
		{
			super("Global Scorecard");			
			backCommand=new Command("Back",Command.BACK,1);
			errorAlert=new Alert("Connection Error");
			errorAlert.setString("Couldn't retrieve data from the server.");
			errorAlert.setType(AlertType.ERROR);
			// The alert shows for 3 seconds before the display switches to the menu canvas.
			errorAlert.setTimeout(3000);
			this.setCommandListener(this);
		}
		public final void tick()
		{
			// The order of the checks matters: fetch runs at 10 before the increment, and a
			// successful parse sets state to 0 so the increment below is skipped.
			if(state==10)
			{
				fetch();
			}
			if(state==1)
			{
				//update status here
				this.append("Please wait while retrieving online scores...");
			}
			if(state>0)
			{
				state++;
			}
		}
		/**
		 * Blocking HTTP GET on the timer thread; the body is read whole into a String, then parse
		 * lays it out. Any exception returns to the main menu behind the error alert.
		 */
		private void fetch()
		{
			HttpConnection con=null;
			InputStream is=null;
			try
			{
				//retrieve online score here
				rows=null; //dispose old arrays and allocate 11 rows
				// Eleven rows of name and score; parse lists only the first 10.
				rows=new String[11][2];
				body="";
                String url="http://www.kestrelsoft.example/backend/globalhighscore.asp?game=SPACE_STATION_RESCUE&series=N40&top=10";
                con=(HttpConnection)Connector.open(url);
                is=con.openInputStream();
                // HttpConnection.getLength returns -1 when the length is unknown, which selects
                // the byte-by-byte read below.
                int contentLength=(int)con.getLength();
                con.getResponseCode();
                
                if(contentLength>0)
                {
                	// Reads in 256-byte chunks, never asking for more than remains, and stops
                	// early if the stream ends.
                	byte[] raw=new byte[256];
                	int remaining=contentLength;
                	int n;
                	//read raw data in chunks up to the announced length
                	while(remaining>0&&(n=is.read(raw,0,Math.min(raw.length,remaining)))!=-1)
                	{
                		for(int i=0;i<n;i++)
                		{
                			// Each byte is appended as one char, with no charset decoding.
                			body+=(char)raw[i];
                		}
                		remaining-=n;
                	}
                }
                else
                {
                	int c;
                	while((c=is.read())!=-1)
                	{
                		body+=(char)c;
                	}
                }
              //format and print data here
                parse();
			}
			catch(Exception ex)
			{
				menuCanvas.screen=2; //show main menu
				gameTask.step=0; //favor menu
				// The two-argument setCurrent shows the alert first and then the menu canvas once
				// the alert times out.
				display.setCurrent(errorAlert,menuCanvas);
				// Clears the wait message so the next visit starts with an empty form.
				while(this.size()>0)
				{
					this.delete(this.size()-1);
				}
				ex.printStackTrace();
			}
			finally
			{
				//the stream and the connection are closed whether the fetch worked or not
				try
				{
					// The stream is closed before its connection.
					if(is!=null) is.close();
					if(con!=null) con.close();
				}
				catch(Exception ex)
				{}
			}
		}
		/**
		 * Splits body on "~~" into name and score fields and lists them. Example:
		 * "Ann~~500~~Bob~~450" fills rows[0] with Ann and 500 and rows[1] with Bob and 450, shown
		 * as "1. Ann - 500" and "2. Bob - 450". A single '~' is kept as text.
		 */
		private void parse()
		{
			// The wait message appended at state 1 is the form's only item here, so deleting index
			// 0 removes it.
			try
			{
				//remove the wait message
				this.delete(0); //here we delete from index 0
				int row=0;
				int field=0; 
				// Fields start as empty strings so += appends to text rather than to null.
				rows[0][0]="";
				for(int i=0;i<body.length();i++)
				{
					//"~~" separates fields
					if(body.charAt(i)=='~')
					{
						// Only a pair of tildes is a separator; the second one is skipped by the
						// i++ below.
						if(body.charAt(i+1)=='~')
						{
							// Fields alternate name (0) and score (1); a separator after a score
							// starts the next row.
							if(field==1)
							{
								row++;
								field=0;
							}
							else
							{
								field++;
							}
							rows[row][field]="";
							i++;
							continue;
						}
					}
					rows[row][field]+=body.charAt(i);
				}
				try{
				//clear the form
				while(this.size()>0)
				{
					this.delete(this.size()-1);
				}
				this.append("Top 10 scores\n");				
				// Only the first 10 of the 11 rows are listed, and rows with a null name, never
				// filled, or with an empty name and no score, are skipped.
				for(int i=0;i<10;i++)
				{
					if((rows[i][0]!=null)&&(rows[i][0].length()!=0||rows[i][1]!=null)){
					this.append(""+(i+1)+". "+rows[i][0]+" - "+rows[i][1]+"\n");
					}
				}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				// Back is added only once the list is shown and removed again when leaving, so it
				// is not offered during loading.
				this.addCommand(backCommand);
				// state 0 stops tick from counting or fetching again.
				state=0;
			}
			catch(Exception ex)
			{			
			}
		}
		/**
		 * Back returns to the main menu and empties the form and its commands, leaving it ready
		 * for the next visit.
		 */
		public final void commandAction(Command c,Displayable d)
		{
			if(c==backCommand)
			{
				//go back to menu and favor canvas
				menuCanvas.screen=2;
				gameTask.step=0;
				display.setCurrent(menuCanvas);
				//remove old items
				while(this.size()>0)
				{
					this.delete(this.size()-1);
				}
				this.removeCommand(backCommand);
			}
		}
	}
}
