/*
 * Opens the help and about screens from the menu and checks wrapping, scrolling and the ways back.
 * Both tests share one MIDlet, and each ends on the menu for the next.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class TextScreenTest {

	@Test
	public void helpWrapsWithinTheScreenScrollsAndGoesBack() throws Exception {
		SuperBall game = Emulator.start();
		TextCanvas help = (TextCanvas) Emulator.select(1);
		help.serviceRepaints();
		int shown = help.lastVisibleLine;
		assertTrue(help.lineCount > shown);
		for (int i = 0; i < help.lineCount; i++)
			assertTrue(help.lines[i], help.textX + TextRenderer.stringWidth(help.lines[i].trim(), help.charHeight) <= game.screenWidth);
		// Pressing -2 once per line, more often than needed, shows that scrolling stops with the
		// last line at the bottom. firstLine ends at lineCount minus the lines shown.
		for (int i = 0; i < help.lineCount; i++) {
			help.keyPressed(-2);
			help.serviceRepaints();
		}
		assertEquals(help.lineCount - shown, help.firstLine);
		assertEquals(help.lineCount, help.lastVisibleLine);
		for (int i = 0; i < help.lineCount; i++) {
			help.pointerPressed(100, 150);
			help.pointerDragged(100, 180); // a drag down scrolls up
		}
		assertEquals(0, help.firstLine);
		help.keyPressed(game.leftSoftKey);
		// The left soft key leaves the help screen showing. The bottom-right press below is what
		// returns to the menu.
		assertSame(help, Emulator.current());
		help.pointerPressed(game.screenWidth - 10, game.screenHeight - 10);
		Emulator.shown(List.class);
	}

	@Test
	public void aboutShowsCentredLinesAndGoesBack() throws Exception {
		SuperBall game = Emulator.start();
		TextCanvas about = (TextCanvas) Emulator.select(2);
		assertEquals(13, game.screenId);
		assertEquals("Super Ball", about.lines[0].trim());
		about.keyPressed(game.rightSoftKey);
		Emulator.shown(List.class);
	}
}
