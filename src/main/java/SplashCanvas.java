/*
 * Shows a two-stage splash. The screen starts white with a centred logo. When the canvas is first
 * shown, a loader thread sleeps for 1.5 s, sets splashReady and repaints. The repaint draws the
 * splash image with a bottom bar that asks for a tap or a key press, and it reports
 * game.onReady(1). Any key press or pointer release reports game.onKey(1), and hiding the canvas
 * reports game.onHide(1).
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class SplashCanvas extends Canvas implements Runnable {

	private SuperBall game;
	boolean splashReady;
	Thread loaderThread = new Thread(this);
	boolean started = false;
	Image selectButtonImage = null;
	Image splashImage = null;
	Image logoImage = null;
	int logoTop = 17;
	int tapLineTop = 60;
	int tapLineY = 80;
	int bottomTextY = 13;
	int logoMidY = 130;
	int barHeight = 16;

	/**
	 * Needs both press and motion pointer events; paint uses this result to choose between the tap
	 * prompt and the key prompt.
	 */
	public boolean supportsPointer() {
		return hasPointerEvents() && hasPointerMotionEvents();
	}

	/**
	 * Any pointer release counts as a key press; keyPressed ignores its argument, so the y value
	 * passed here has no effect.
	 */
	public void pointerReleased(int x, int y) {
		keyPressed(y);
	}

	public SplashCanvas(SuperBall gamemain) {
		game = gamemain;
		game.setSplashCanvas(this);
	}

	public void showNotify() {
		// A Thread can be started only once, and run sets started at once, so showNotify calls
		// after the first never restart the loader.
		if (!started && !loaderThread.isAlive()) {
			loaderThread.start();
		}
	}

	public void hideNotify() {
		game.onHide(1);
	}

	public void run() {
		started = true;
		try {
			Thread.sleep(1500L);
		} catch (InterruptedException interruptedexception) {}
		splashReady = true;
		repaint();
		try {
			// The trailing 3 s sleep draws nothing; it only keeps the thread alive after the
			// splash is ready.
			Thread.sleep(3000L);
		} catch (InterruptedException interruptedexception1) {}
	}

	public void paint(Graphics g) {
		SuperBall.beginPaint();
		try {
			// If any of the three images is null, all three are reloaded; releaseImages clears two
			// of them, so the next paint reloads every image.
			if (this.splashImage == null || logoImage == null || selectButtonImage == null) {
				this.splashImage = Image.createImage("/splash.jpg");
				selectButtonImage = Image.createImage("/selectbtn.png");
				logoImage = Image.createImage("/logo.jpg");
			}
			if (splashReady) {
				g.drawImage(this.splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				g.setColor(1, 58, 128);
				g.fillRect(0, game.screenHeight - barHeight, game.screenWidth, barHeight);
				if (supportsPointer())
				{
					// Centred as (screenWidth - textWidth) / 2, for example (240 - 100) / 2 = 70,
					// with its y placed 13 px above the bottom edge inside the 16 px bar.
					TextRenderer.drawString(g, "Tap screen to continue ", (game.screenWidth - TextRenderer.stringWidth("Tap screen to continue ", game.textCanvas.charHeight)) / 2, game.screenHeight - bottomTextY, 0, game.textCanvas.charHeight, 4);
				}
				else 
				{
					TextRenderer.drawString(g, "Press any key ", (game.screenWidth - TextRenderer.stringWidth("Press any key ", game.textCanvas.charHeight)) / 2,	game.screenHeight - bottomTextY, 0, game.textCanvas.charHeight, 4);
				}
				
				// Runs on every paint once the splash is ready, not just the first one.
				game.onReady(1);
			} else {
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.drawImage(logoImage, game.screenWidth / 2, game.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
			}
		} catch (IOException ioexception) {
			g.drawString("This is splash Screen", 0, getHeight() / 2, Graphics.TOP | Graphics.LEFT);
		}
	}

	public void releaseImages() {
		splashImage = null;
		logoImage = null;
	}

	public void keyPressed(int i) {
		game.onKey(1);
	}

}
