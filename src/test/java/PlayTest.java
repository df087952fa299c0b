/*
 * Drives the board through key presses and swipes, waiting after each roll until the ball stops,
 * and checks moves, diamonds, the ball's position and the clock. Each test enters the board from
 * the menu, and backToTheMenu returns there afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import org.junit.After;
import org.junit.Test;

public class PlayTest {

	/** Each level's solution, one roll a letter: left, right, up, down. */
	private static final String[] SOLUTIONS = { "DURDLU", "RDRDULDLU", "DRDLDRULUL", "ULDLDRLULDRU", "RULUDLDRULUR", "ULDRDLDLRULR" };

	private SuperBall game;
	private BallState ball;

	private BoardCanvas play() throws Exception {
		game = Emulator.start();
		final BoardCanvas canvas = (BoardCanvas) Emulator.select(0);
		ball = game.getBallState();
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return canvas.lastLevel == game.getBoard().getCols();
			}
		});
		return canvas;
	}

	/** Presses L, R, U or D as 4, 6, 2 or 8 and waits until the ball stops. */
	private void roll(BoardCanvas canvas, char way) throws Exception {
		canvas.keyPressed("4628".charAt("LRUD".indexOf(way)));
		waitUntilStopped();
	}

	private void waitUntilStopped() throws Exception {
		Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return !ball.canMove();
			}
		});
	}

	@After
	public void backToTheMenu() throws Exception {
		if (Emulator.current() instanceof BoardCanvas)
			((BoardCanvas) Emulator.current()).keyPressed(game.rightSoftKey);
		Emulator.shown(List.class);
	}

	@Test
	public void eachLevelEndsByItsSolutionAndBackThenPlayOpensTheNext() throws Exception {
		for (int level = 1; level <= SOLUTIONS.length; level++) {
			final BoardCanvas canvas = play();
			assertEquals(level, game.levelNumber);
			assertEquals(level + 4, game.getBoard().getCols());
			String solution = SOLUTIONS[level - 1];
			for (int i = 0; i < solution.length() - 1; i++)
				roll(canvas, solution.charAt(i));
			char last = solution.charAt(solution.length() - 1);
			// This last roll is pressed without waiting, so the opposite key below arrives while
			// the ball still rolls. The later moveCount equal to the solution length shows that
			// key was not counted.
			canvas.keyPressed("4628".charAt("LRUD".indexOf(last)));
			roll(canvas, "RLDU".charAt("LRUD".indexOf(last))); // pressed while rolling: ignored
			Emulator.waitFor(new Emulator.Condition() {
				public boolean holds() {
					return canvas.gameOver;
				}
			});
			// Moves the start back an hour. Even so, hours still reads 0 after the repaint below,
			// and the two keys leave moves and diamonds as they were.
			canvas.startTime -= 3600000;
			canvas.keyPressed(Canvas.KEY_NUM5);
			canvas.keyPressed(game.leftSoftKey);
			canvas.repaint();
			canvas.serviceRepaints();
			assertFalse(ball.canMove());
			assertEquals(solution.length(), game.moveCount);
			assertEquals(0, game.getBoard().countDiamonds());
			assertEquals(0, Emulator.field(canvas, "hours"));
			canvas.keyPressed(-7);
			Emulator.shown(List.class);
		}
		assertEquals(1, game.levelToRestart);
	}

	@Test
	public void wallsStopTheBallFromEitherCellOfTheEdge() throws Exception {
		BoardCanvas canvas = play();
		// Level 1 starts the ball at column 0, row 2, a border cell with its left bit 8 set, so no
		// roll starts and no move is counted.
		roll(canvas, 'L');
		assertEquals(0, game.moveCount);
		assertEquals(0f, ball.getBallX(), 0f);
		int[][] walls = game.getBoard().getWallMap();
		// With the right bit of [2][1] cleared, the ball passes into column 1 but no further,
		// because [2][2] still holds its left bit 8. It stops at x = 1.
		walls[2][1] &= ~2;
		canvas.pointerPressed(100, 150);
		canvas.pointerDragged(130, 150); // a swipe to the right
		waitUntilStopped();
		assertEquals(1f, ball.getBallX(), 0f);
		canvas.pointerDragged(70, 150); // the same swipe, back to the left
		assertFalse(ball.canMove());
		roll(canvas, 'L');
		// Now only the left bit of [2][2] is cleared. Because [2][1] has its right bit back, the
		// ball again stops at x = 1. The three counted moves are the swipe, L and R.
		walls[2][1] |= 2;
		walls[2][2] &= ~8;
		roll(canvas, 'R');
		assertEquals(1f, ball.getBallX(), 0f);
		assertEquals(3, game.moveCount);
	}

	@Test
	public void restartPutsTheLevelBackAndTheClockAtZero() throws Exception {
		BoardCanvas canvas = play();
		// Rolling down from (0,2) enters [3][0] and clears its diamond. It then stops on that
		// cell's bottom bit 4, leaving 3 of the level's 4 diamonds.
		roll(canvas, 'D');
		assertEquals(1, game.moveCount);
		assertEquals(3, game.getBoard().countDiamonds());
		// 3661000 ms is 1 h 1 min 1 s, which the canvas shows after one repaint.
		canvas.startTime -= 3661000;
		canvas.repaint();
		canvas.serviceRepaints();
		assertEquals(1, Emulator.field(canvas, "hours"));
		assertEquals(1, Emulator.field(canvas, "minutes"));
		assertEquals(1, Emulator.field(canvas, "seconds"));
		assertTrue(canvas.getFps() > 0);
		int frame = Emulator.field(canvas, "animFrame");
		canvas.keyPressed(game.leftSoftKey);
		canvas.repaint();
		canvas.serviceRepaints();
		assertEquals(0, game.moveCount);
		assertEquals(4, game.getBoard().countDiamonds());
		assertEquals(2f, ball.getBallY(), 0f);
		assertEquals(0, Emulator.field(canvas, "seconds"));
		assertTrue(frame != Emulator.field(canvas, "animFrame"));
	}

	@Test
	public void backStopsTheRollingBallAndShowsTheMenu() throws Exception {
		BoardCanvas canvas = play();
		canvas.keyPressed(Canvas.KEY_NUM2);
		// There is no wait after this press: the roll started by the 2 key must already be
		// stopped.
		canvas.pointerPressed(game.screenWidth - 1, game.screenHeight - 1);
		assertFalse(ball.canMove());
		Emulator.shown(List.class);
	}
}
