// Stand-in for Nokia's UI API class com.nokia.mid.ui.FullCanvas, a device API that no
// registry serves: a Canvas that takes the whole screen, with nothing else of Nokia's.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Commands can still be added here, unlike Nokia's FullCanvas, which throws IllegalStateException.
 */
public abstract class FullCanvas extends Canvas
{
	protected FullCanvas()
	{
		setFullScreenMode(true);
	}
}
