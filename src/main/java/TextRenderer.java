/*
 * Draws strings with a plain or bold small system font, which init must load first. Bold marks the
 * selected item and is drawn red; plain is drawn white.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

//draws the game's text with the phone's own fonts, centred on x
public class TextRenderer
{
	static Font normalFont;
	static Font selectedFont;
	static void init()
	{
		normalFont=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
		selectedFont=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL);
	}
	static void drawText(Graphics g,String text,int x,int y,int anchor)
	{
		drawWithFont(g,text,x,y,anchor,0,normalFont);
	}
	static void drawWithFont(Graphics g,String text,int x,int y,int anchor,int offset,Font font)
	{
		//white reads on the grey rows and dark screens, red on the white row and the black picker
		if(font==selectedFont)
		{
			g.setColor(255,0,0);
		}
		else
		{
			g.setColor(255,255,255);
		}
		g.setFont(font);
		// Half the string's width is taken off, so x+offset is the centre when the anchor is a
		// left one.
		g.drawString(text,x+offset-font.stringWidth(text)/2,y,anchor);
	}
}
