import java.util.Timer;

/** The ball: its cell, and the roll a timer moves on a part of a cell each tick. */
public class BallState {

	private static final int STEPS = 4; //ticks to roll one cell
	public boolean alive = true, animating;
	private final SuperBall game;
	private int col, row, step;
	private Direction direction = Direction.NONE;
	private Timer timer;

	BallState(SuperBall game) {
		this.game = game;
	}

	public synchronized float getBallX() {
		return col + direction.dx * step / (float)STEPS;
	}

	public synchronized float getBallY() {
		return row + direction.dy * step / (float)STEPS;
	}

	/** True while the ball is still rolling. */
	public synchronized boolean canMove() {
		return direction != Direction.NONE;
	}

	synchronized void place(int col, int row) {
		stop();
		this.col = col;
		this.row = row;
	}

	/** Starts a roll where the ball's cell is open that way. */
	synchronized boolean roll(Direction d) {
		if (canMove() || !game.getBoard().isOpen(col, row, d))
			return false;
		direction = d;
		animating = true;
		timer = new Timer();
		timer.schedule(new TimerCallback(this), 40, 40);
		return true;
	}

	synchronized void stop() {
		if (timer != null)
			timer.cancel();
		timer = null;
		direction = Direction.NONE;
		step = 0;
	}

	static void tick(BallState ball) {
		if (ball.advance())
			ball.game.ballStopped();
	}

	/** Moves the ball a part of a cell; true when it stops. */
	private synchronized boolean advance() {
		if (direction == Direction.NONE || ++step < STEPS)
			return false;
		col += direction.dx;
		row += direction.dy;
		step = 0;
		Board board = game.getBoard();
		board.getDiamondMap()[row][col] = 0;
		if (board.isOpen(col, row, direction))
			return false;
		stop();
		return true;
	}
}
