/*
 * Only works while the splash is still on screen, since the class has a JVM of its own. A key
 * pressed before splashReady leaves the splash shown. Once it is ready, a pointer release opens
 * the menu, and the splash's image is cleared later.
 */
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class SplashTest {

	@Test
	public void ignoresKeysUntilReadyThenShowsTheMenu() throws Exception {
		final SplashCanvas splash = (SplashCanvas) Emulator.current();
		splash.keyPressed(Canvas.KEY_NUM5);
		Thread.sleep(200);
		assertSame(splash, Emulator.current());
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return splash.splashReady;
			}
		});
		splash.serviceRepaints();
		splash.pointerReleased(120, 160);
		Emulator.shown(List.class);
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return splash.splashImage == null;
			}
		});
	}
}
