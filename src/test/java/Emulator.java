/*
 * Starts the MIDlet once per JVM and gives the tests polling helpers: start boots MicroEmulator
 * headless and waits for a first screen, current and shown read or await the displayed screen, and
 * select walks from the splash to a menu entry. All of them wait through waitFor. The tests share
 * the one SuperBall kept in the static field, so each test finds whatever screen the one before it
 * left.
 */
import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Runs SuperBall in MicroEmulator's Headless mode in this JVM; surefire gives each test class a JVM, so a MIDlet of its own. */
class Emulator {

	private static SuperBall game;

	static synchronized SuperBall start() throws InterruptedException {
		// The check and the synchronized lock make a second call return the running game instead
		// of booting another.
		if (game == null) {
			Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320", "SuperBall" });
			game = (SuperBall) MIDletBridge.getCurrentMIDlet();
			waitFor(new Condition() {
				public boolean holds() {
					return Display.getDisplay(game).getCurrent() != null;
				}
			});
		}
		return game;
	}

	static Displayable current() throws InterruptedException {
		return Display.getDisplay(start()).getCurrent();
	}

	/** Waits until a screen of that type is shown. */
	static Displayable shown(final Class type) throws InterruptedException {
		waitFor(new Condition() {
			public boolean holds() throws Exception {
				return type.isInstance(current());
			}
		});
		return current();
	}

	/** Passes the splash once it is ready, then picks the menu's entry. */
	static Displayable select(int entry) throws InterruptedException {
		final SuperBall game = start();
		if (current() instanceof SplashCanvas) {
			final SplashCanvas splash = (SplashCanvas) current();
			waitFor(new Condition() {
				public boolean holds() {
					return splash.splashReady;
				}
			});
			splash.serviceRepaints();
			splash.keyPressed(Canvas.KEY_NUM5);
		}
		List menu = (List) shown(List.class);
		menu.setSelectedIndex(entry, true);
		game.commandAction(List.SELECT_COMMAND, menu);
		// Entry 0 opens the board, and every other entry opens a text screen.
		return shown(entry == 0 ? BoardCanvas.class : TextCanvas.class);
	}

	static int field(Object object, String name) throws Exception {
		// getDeclaredField finds only fields declared on the object's own class, not inherited
		// ones.
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.getInt(object);
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	static void waitFor(Condition condition) throws InterruptedException {
		try {
			// Polls up to 500 times at 10 ms, about five seconds, then checks once more so a
			// condition that turns true during the last sleep still passes.
			for (int i = 0; i < 500 && !condition.holds(); i++)
				Thread.sleep(10);
			if (condition.holds())
				return;
		} catch (InterruptedException e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("timed out");
	}
}
