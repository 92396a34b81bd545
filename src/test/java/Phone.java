/*
 * Boots Help40 in MicroEmulator's Headless host with the system class loader. It then cancels the
 * MIDlet's timer, so the game moves only when tick runs its game task directly. Every key,
 * release, tick and command ends in settle, which waits for the queued events and pending
 * repaints, so assertions see the state after each step. pixels repaints the current canvas into
 * an offscreen image and counts exact colour matches.
 */
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import static org.junit.Assert.*;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

//starts Help40 in MicroEmulator's Headless host and drives it as the phone does, one step at a time
class Phone
{
	static final int UP=-1,DOWN=-2,LEFT=-3,RIGHT=-4,SELECT=-5,LEFT_SOFT=-6,RIGHT_SOFT=-7;
	final Help40 midlet;

	Phone(String... args) throws Exception
	{
		// Three extra slots: the two class-loader arguments first, the caller's arguments between,
		// and the MIDlet class last.
		String[] all=new String[args.length+3];
		all[0]="--appclassloader";
		all[1]="system";
		System.arraycopy(args,0,all,2,args.length);
		all[all.length-1]="Help40";
		Headless.main(all);
		midlet=(Help40)MIDletBridge.getCurrentMIDlet();
		//the test's ticks replace the MIDlet's timer
		midlet.timer.cancel();
		settle();
	}

	boolean running()
	{
		return MIDletBridge.getMIDletContext(midlet)!=null;
	}

	Displayable current()
	{
		return midlet.display.getCurrent();
	}

	//waits until the emulator has handled every queued event and painted what was asked
	void settle() throws InterruptedException
	{
		// Runs twice, so work queued by the first round's events or repaint is drained too.
		for(int i=0;i<2;i++)
		{
			CountDownLatch done=new CountDownLatch(1);
			midlet.display.callSerially(done::countDown);
			//a MIDlet that ends stops its event thread
			for(int wait=0;running()&&!done.await(50,TimeUnit.MILLISECONDS);wait++)
			{
				// 200 waits of 50 ms give the event thread about ten seconds.
				if(wait==200)
				{
					throw new IllegalStateException("the emulator's event thread is stuck");
				}
			}
			if(running()&&current() instanceof Canvas)
			{
				((Canvas)current()).serviceRepaints();
			}
		}
	}

	//n runs of the MIDlet's own TickTask, each repaint painted by the emulator
	void tick(int n) throws InterruptedException
	{
		for(int i=0;i<n;i++)
		{
			midlet.gameTask.run();
			settle();
		}
	}

	void key(int... codes) throws InterruptedException
	{
		for(int code:codes)
		{
			MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(code);
			settle();
		}
	}

	void release(int code) throws InterruptedException
	{
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(code);
		settle();
	}

	//the current screen's command with this label, through its own CommandListener
	void command(String label) throws Exception
	{
		Displayable screen=current();
		// The screen's commands are read through Displayable's declared getCommands by reflection,
		// which ties this helper to the emulator's lcdui classes.
		Method commands=Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		for(Object c:(Vector<?>)commands.invoke(screen))
		{
			if(((Command)c).getLabel().equals(label))
			{
				((CommandListener)screen).commandAction((Command)c,screen);
				settle();
				return;
			}
		}
		throw new AssertionError("no command "+label+" on "+screen);
	}

	//from the main menu through the story, the stage select and the briefing into a stage (0-2)
	Help40.GameCanvas startStage(int stage) throws InterruptedException
	{
		// The first select opens the story from row 0, and the second leaves it for the stage
		// select. Each right moves one stage, and the next select opens briefing screen 25.
		key(SELECT,SELECT);
		for(int i=0;i<stage;i++)
		{
			key(RIGHT);
		}
		key(SELECT);
		assertEquals(25,midlet.menuCanvas.screen);
		key(SELECT);
		tick(1);
		assertSame(midlet.gameCanvas,current());
		return midlet.gameCanvas;
	}

	//how many pixels of this colour the current canvas paints in a box
	int pixels(int rgb,int x,int y,int w,int h)
	{
		// 176 by 220 covers the 128-wide boxes the tests read. Any canvas other than the menu is
		// painted as the game canvas.
		Image image=Image.createImage(176,220);
		Canvas canvas=(Canvas)current();
		if(canvas==midlet.menuCanvas)
		{
			midlet.menuCanvas.paint(image.getGraphics());
		}
		else
		{
			midlet.gameCanvas.paint(image.getGraphics());
		}
		int[] argb=new int[w*h];
		image.getRGB(argb,0,w,x,y,w,h);
		int count=0;
		for(int p:argb)
		{
			if((p&0xFFFFFF)==rgb)
			{
				count++;
			}
		}
		return count;
	}

	//from the splash to the main menu
	Phone toMainMenu() throws InterruptedException
	{
		// Gives the splash at most 20 ticks to leave screen 0.
		for(int i=0;i<20&&midlet.menuCanvas.screen==0;i++)
		{
			tick(1);
		}
		key(SELECT);
		tick(2);
		return this;
	}
}
