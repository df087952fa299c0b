/** A way the ball rolls, with its column and row step (CLDC has no enums). */
final class Direction {

	static final Direction NONE = new Direction(0, 0);
	static final Direction LEFT = new Direction(-1, 0);
	static final Direction RIGHT = new Direction(1, 0);
	static final Direction UP = new Direction(0, -1);
	static final Direction DOWN = new Direction(0, 1);

	final int dx, dy;

	private Direction(int dx, int dy) {
		this.dx = dx;
		this.dy = dy;
	}
}
