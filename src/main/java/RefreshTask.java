import java.util.TimerTask;

/** Repaints the board each time the canvas's timer fires, while the board is running. */
class RefreshTask extends TimerTask {

	private final BoardCanvas canvas;

	RefreshTask(BoardCanvas canvas, SuperBall game) {
		this.canvas = canvas;
	}

	public void run() {
		if (canvas.running)
			canvas.repaint();
	}
}
