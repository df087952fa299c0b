/*
 * A timer task whose every run passes its owner to BallState.tick.
 */
import java.util.TimerTask;

final class TimerCallback extends TimerTask {

	private final BallState owner;

	TimerCallback(final BallState owner) {
		this.owner = owner;
	}

	public void run() {
		BallState.tick(this.owner);
	}
}
