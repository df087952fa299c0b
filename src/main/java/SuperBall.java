/*
 * Runs the game as a MIDP MIDlet: startApp builds the splash, text and board screens, loads a
 * level and shows the splash, and a key pressed once the splash is ready opens the menu.
 * commandAction turns menu choices into play, help or about text, or exit. During play, moveBall
 * starts a roll in BallState, whose timer calls back into ballStopped. levelToRestart links the
 * menu and play: Play always loads it, and finishing a level moves it on.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public class SuperBall extends MIDlet implements CommandListener {

	private static final String HELP = "Roll the ball so that it picks up every diamond on the board. "
			+ "Once rolling, the ball goes on until a wall or the border stops it, and it picks up each diamond it passes.\n"
			+ "Keys: the arrows or 2, 4, 6 and 8 roll the ball left, right, up and down. "
			+ "On a touch screen, swipe the ball the way it should go.\n"
			+ "RESTART (left soft key, or tap the left button) puts the level back as it began.\n"
			+ "BACK (right soft key, or tap the right button) goes back to the menu; Play then goes on with the level to play.\n"
			+ "When the last diamond is picked up the level is completed, and the next one waits in the menu.";
	private static final String ABOUT = "Super Ball\nVersion 1.0\n\nA J2ME game\nfor MIDP 2.0\nand CLDC 1.1";

	Layout layout = new Layout();
	Sound sound = new Sound();
	TextCanvas textCanvas;
	int screenWidth, screenHeight, gameWidth, gameHeight, screenId;
	int leftSoftKey = -6, rightSoftKey = -7;
	int moveCount, levelNumber, levelToRestart = 1;
	private SplashCanvas splashCanvas;
	private BoardCanvas canvas;
	private Board board;
	private BallState ballState;
	private List menu;
	private Command backCommand = new Command("Back", Command.BACK, 1);
	private boolean splashReady;

	protected void startApp() {
		// startApp can run again after a pause, so it returns early to keep the current screens
		// and level.
		if (splashCanvas != null)
			return;
		new SplashCanvas(this).setFullScreenMode(true);
		// Reads splashCanvas although the new expression above is not assigned here; the setters
		// are how the fields get filled.
		screenWidth = gameWidth = layout.screenWidth = splashCanvas.getWidth();
		screenHeight = gameHeight = layout.screenHeight = splashCanvas.getHeight();
		new TextCanvas(null, this).setFullScreenMode(true);
		board = new Board();
		board.load(levelToRestart);
		ballState = new BallState(this);
		new BoardCanvas(this).setFullScreenMode(true);
		menu = new List("Super Ball", List.IMPLICIT, new String[] { "Play", "Help", "About", "Exit" }, null);
		menu.setCommandListener(this);
		textCanvas.addCommand(backCommand);
		textCanvas.setCommandListener(this);
		Display.getDisplay(this).setCurrent(splashCanvas);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	void setCanvas(BoardCanvas canvas) {
		this.canvas = canvas;
	}

	void setSplashCanvas(SplashCanvas splashCanvas) {
		this.splashCanvas = splashCanvas;
	}

	void setTextCanvas(TextCanvas textCanvas) {
		this.textCanvas = textCanvas;
	}

	/** Called as the splash and text screens paint. */
	static void beginPaint() {
	}

	void onReady(int screen) {
		splashReady = true;
	}

	/**
	 * Keys pressed before onReady has run are ignored, so the menu never replaces the splash
	 * early.
	 */
	void onKey(int screen) {
		if (splashReady)
			Display.getDisplay(this).setCurrent(menu);
	}

	void onHide(int screen) {
		splashCanvas.releaseImages();
	}

	void playSound(int id) {
		sound.play(id, false);
	}

	void stopSound(int id) {
		if (sound.current == id)
			sound.stop();
	}

	/**
	 * Stops the ball's timer first, so no tick changes the board while the menu is showing.
	 */
	void stopGame() {
		ballState.stop();
		sound.stop();
		Display.getDisplay(this).setCurrent(menu);
	}

	Board getBoard() {
		return board;
	}

	BallState getBallState() {
		return ballState;
	}

	/** Loads level n with the ball on its start cell. */
	void goToLevel(int n) {
		board.load(n);
		ballState.place(board.startCol, board.startRow);
		// Setting both means Play from the menu reloads this same level until it is completed.
		levelNumber = levelToRestart = n;
		moveCount = 0;
		canvas.gameOver = false;
	}

	void moveBall(Direction direction) {
		// moveCount counts only rolls that really start; roll refuses while the ball is moving or
		// a wall blocks that way.
		if (ballState.roll(direction))
			moveCount++;
	}

	/** The ball stopped: with no diamond left the level is completed and the next one waits. */
	void ballStopped() {
		// The diamonds were cleared by the roll before this call, so a count of zero means the
		// level is done.
		if (board.countDiamonds() == 0) {
			// Wraps to the first level after the last, e.g. with 6 levels, 3 gives 4 and 6 gives 6
			// % 6 + 1 = 1.
			levelToRestart = levelNumber % Board.LEVEL_COUNT + 1;
			canvas.gameOver = true;
		}
	}

	public void commandAction(Command command, Displayable displayable) {
		if (command == List.SELECT_COMMAND) {
			switch (menu.getSelectedIndex()) {
			case 0:
				// Reloads the board from its level string, so diamonds and ball start afresh.
				goToLevel(levelToRestart);
				Display.getDisplay(this).setCurrent(canvas);
				break;
			case 1:
				showText(12, "Help", HELP);
				break;
			case 2:
				showText(13, "About", ABOUT);
				break;
			// Index 3, Exit, is the only choice left.
			default:
				notifyDestroyed();
			}
		} else if (command == backCommand) {
			Display.getDisplay(this).setCurrent(menu);
		}
	}

	private void showText(int id, String title, String text) {
		screenId = id;
		textCanvas.setTitle(title);
		textCanvas.setText(text);
		Display.getDisplay(this).setCurrent(textCanvas);
	}
}
