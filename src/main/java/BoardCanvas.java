/*
 * Renders a grid puzzle board on a MIDP Canvas and turns key presses, touch taps and swipes into
 * ball moves and menu actions on the SuperBall game object. A Timer runs RefreshTask every 200 ms.
 * Each paint reads the ball state and board from the game, reloads layout and images when the
 * column count changes, then draws the background, grid, walls, HUD, diamonds, ball and any
 * level-complete overlay. The geometry set by layoutBoard (boardLeft, boardTop, cellSize,
 * cellPixels, wallThickness, ballSize) is shared by the board, diamond and ball drawing, so
 * layoutBoard must run before drawing. Pointer handlers funnel into keyPressed with fixed key
 * codes, and showNotify and hideNotify start and stop the play clock.
 */
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BoardCanvas extends Canvas {

	/**
	 * When true, paint prints the average from getFps in white at (20, 30).
	 */
	private boolean showFps = false;  //set true to see FPS
	SuperBall game;
	private int ballType = 1;
	/**
	 * Static, so every instance shares it; layoutBoard sets it per board width (5 for 5 columns, 4
	 * for 6, 3 for 7 to 10), and the constructor and onSizeChanged inset the border by half of it.
	 */
	private static float tileSize = 5f;
	private Image tilesImage = null;
	private Image diamondImage =null;
	private Image ballImage = null;
	private Image boardImage = null;
	private Image lineImage = null;
	private Image levelCompletedImage = null, wallImage1 = null, wallImage2 = null, congratulationImage = null;
	/**
	 * Fetched from the game at the start of every paint; keyPressed and the held-key logic use the
	 * copy from the last frame.
	 */
	private BallState ballState;

    private float ballX, ballY;
	private int boardSize;
	private float boardLeft, boardTop, boardRight, boardBottom; //Coordinates of board border lines
	/**
	 * After layoutBoard this holds the fixed per-size cellPixels value, not the ratio computed
	 * first.
	 */
	private float cellSize; //Cell size
    /**
     * wallMap holds bit flags per cell: 1 top, 2 right, 4 bottom, 8 left, as decoded in drawBoard.
     * A cell value of 5 therefore gets top and bottom walls.
     */
    private int boardCols, boardRows, wallMap[][], diamondMap[][];
	boolean gameOver;
	private Timer timer;
	/**
	 * lastFrameTime starts at 0, so the very first delta equals the current epoch milliseconds.
	 */
	private long lastFrameTime = 0, frameTime = 0;
    private int frameIndex = 0;
    private int frameWindow = 20; //Window used for calculating FPS
    /**
     * Ring buffer of recent frame deltas, written at frameIndex modulo frameWindow.
     */
    private long[] frameTimes = new long[frameWindow];
    /**
     * loadLevel sets level to the board column count; lastLevel starts at -1 so the first paint
     * always loads layout and images.
     */
    public  int level, lastLevel = -1;
    /**
     * completedFlag picks the overlay in paint: below 27 shows the level-completed image,
     * otherwise the congratulation image.
     */
    private int completedFlag = 1, unusedCounter = 0;
    int startLevel = 1;
    long startTime, timeB, timeC;
    /**
     * leadingZero is the digit printed before single-digit clock fields; paint recomputes hours,
     * minutes and seconds from startTime.
     */
    private int leadingZero = 0, unusedTimer = 0, hours = 0, minutes = 0, seconds = 0;
	boolean running;
	/**
	 * Set by showNotify and cleared once paint has played the completion sound, so that sound
	 * fires once per showing.
	 */
	boolean firstShow = true;
	boolean restartRequested;
	/**
	 * Set by any keyPressed while the level is not over; paint uses it for the held-key countdown.
	 */
	boolean keyHeld = false;
    /**
     * Reset to 15 by showNotify and decreased by one per paint while gameOver, stopping at 0.
     */
    private int levelTimer = 15;
    /**
     * Diamond strip frame; paint increments it after drawing diamonds, and drawDiamonds wraps it
     * to 0 once it reaches 3.
     */
    private int animFrame = 0;
    private int blinkCounter = 1;

    //Intiialize X and Y point holders
    int touchX, touchY;
    /**
     * True from a press until the first swipe is recognised, so each press yields at most one
     * direction.
     */
    boolean dragging;
    /**
     * Hard-coded pixel layout: HUD text positions, and per-width sets whose numeric suffix is the
     * column count (5 to 10), picked in layoutBoard and drawDiamonds. For each width, leftOffset
     * and topOffset give the grid origin, cellPixels the cell pitch, diamondSize and ballSize the
     * sprite frame size, and diamondDx and diamondDy the diamond centre offsets.
     */
    int fontSize = 12,  hoursX = 17, hoursY = 8, minutesX = 32, minutesY = 8, secondsX = 52, secondsY = 8,
    	levelX = 96, levelY = 8, moveX = 174, moveY = 8, bottomY = 181, panelY = 303, panelTop = 180, unusedD = 60, unusedE = 260, ballOffsetY = 20,
    	tilesY = 57, lineOffsetY = 20, leftOffset5 = 5, leftOffset6 = 3, leftOffset7 = 1, leftOffset8 = 4, leftOffset9 = 3, leftOffset10 = 5, topOffset5 = 43,
    	topOffset6 = 43, topOffset7 = 40, topOffset8 = 43, topOffset9 = 43, topOffset10 = 43, cellPixels5 = 46, cellPixels6 = 39, cellPixels7 = 34, cellPixels8 = 29, cellPixels9 = 26, cellPixels10 = 23,	diamondSize5 = 40,
    	diamondSize6 = 35, diamondSize7 = 29, diamondSize8 = 25, diamondSize9 = 22, diamondSize10 = 20, diamondDx5 = 25, diamondDx6 = 22, diamondDx7 = 16, diamondDx8 = 18, diamondDx9 = 16, diamondDx10 = 18, diamondDy5 = 43,
    	diamondDy6 = 43, diamondDy7 = 40, diamondDy8 = 35, diamondDy9 = 31, diamondDy10 = 33, ballSize, ballSize5 = 45, ballSize6 = 38, ballSize7 = 32, ballSize8 = 28,
    			ballSize9 = 25, ballSize10 = 23, typeCode5 = 5, typeCode6 = 6, typeCode7 = 7, typeCode8 = 8, typeCode9 = 9, typeCode10 = 10, releaseX, releaseY, wallThickness, cellPixels, defaultMap[][];
    int ballFrame = 0;
    
    /**
     * Direction chosen by the current keyPressed call; reset to NONE at the start of each call.
     */
    private Direction pendingDirection = Direction.NONE;

    /*Pointer handling function*/
	public void pointerPressed(int x, int y) {
		// Save first press positions
		
		touchX = x;
		touchY = y; //holds initial pressed coordinates
		dragging = true;
		// A tap in the bottom-left strip, narrower than backButtonWidth, sends key -6. While the
		// level is not over, keyPressed turns it into goToLevel(levelToRestart), under the RESTART
		// label that drawBoard draws there.
		if(x > 0 && x < game.layout.backButtonWidth && y > game.layout.screenHeight - game.layout.buttonHeight) {
			keyPressed(-6);
		}
		// A tap in the bottom-right strip sends -7, which keyPressed handles even after the level
		// is over by flagging a restart and stopping the game; drawBoard labels this corner BACK.
		if(x > game.layout.screenWidth - game.layout.restartButtonWidth && y > game.layout.screenHeight - game.layout.buttonHeight) {
			keyPressed(-7);
		}
	}
	/**
	 * The finger must stay left of gameWidth and above the button strip, and horizontal movement
	 * is tested before vertical. For example, pressing at x 100 and dragging to x 75 gives 25 > 20
	 * and sends -3 for a left swipe. Codes -4, -1 and -2 follow for right, up and down, and
	 * keyPressed maps them through getGameAction.
	 */
	public void pointerDragged(int x, int y) {
		// Swipes longer than 20 pixels act as direction keys
		if(dragging && x < game.gameWidth && y < game.layout.screenHeight - game.layout.buttonHeight) {
			if(touchX - x > 20) {
				// Cleared before dispatch so later drag events from the same press are ignored.
				dragging = false;
				keyPressed(-3);
			} else if(x - touchX > 20) {
				dragging = false;
				keyPressed(-4);
			} else if(touchY - y > 20) {
				dragging = false;
				keyPressed(-1);
			} else if(y - touchY > 20){
				dragging = false;
				keyPressed(-2);
			}
		}
	}
	/**
	 * Only stores the release point; dragging is not cleared here, and the next pointerPressed
	 * sets it again.
	 */
	public void pointerReleased(int x, int y) {
		// Save release position
		releaseX = x;
		releaseY = y;
	}

	/*Constructor for Canvas screen*/
	public BoardCanvas(SuperBall game) {
		this.game = game;
		// layoutBoard below calls game.getBoard(), so the game must already hold a board when this
		// constructor runs.
		this.game.setCanvas(this);
		int w = getWidth();
		int h = getHeight();
		// Example on a 240 x 320 screen with tileSize 5: boardSize 240, left and top 2.5, right
		// and bottom 237.5. layoutBoard then replaces left and top for widths 5 to 10.
		boardSize = Math.min(w, h);
		boardLeft = tileSize / 2;
		boardTop = tileSize / 2;
		boardRight = Math.min(w, h) - tileSize / 2;
		boardBottom = boardRight;
		// A background Timer runs RefreshTask immediately and then every 200 ms.
		RefreshTask refreshTask = new RefreshTask(this, game);
		timer = new Timer();
		timer.schedule(refreshTask, 0, 200);
		layoutBoard();
	}
	/**
	 * Runs when the canvas becomes visible: resets the layout helper, re-arms the one-time
	 * completion sound and restarts the play clock.
	 */
	protected void showNotify() {
		game.layout.reset();
		firstShow = true;
		startTime = System.currentTimeMillis();
		running = true;
		levelTimer = 15;
	}
	/**
	 * Runs when the canvas is hidden: stops sounds 3 and 4, clears the held-key and game-over
	 * flags, zeroes the clock and move count, and stops the game.
	 */
	protected void hideNotify() {
		running = false;
		keyHeld = false;
		game.stopSound(3);
		game.stopSound(4);
		firstShow = false;
		gameOver = false;
		resetMoves();
		game.stopGame();
	}
	/**
	 * Restarting startTime here makes the next paint show 00:00:00.
	 */
	private void resetMoves() {
		leadingZero = 0;
		minutes = 0;
		seconds = 0;
		hours = 0;
		game.moveCount = 0;
		startTime = System.currentTimeMillis();
	}
	/** Load ball 'chests' for different levels */
	public void loadBallImages() {
		// Chooses the ball and diamond strips by level, which loadLevel sets to the column count;
		// any other level leaves both images as they were. Exceptions are swallowed, so a missing
		// resource shows up only as an image field that stays null or keeps its earlier value.
		try{
			switch(level) {
			case 5:
				if(ballImage != null)
					
					ballImage = null;
				ballImage = Image.createImage("/ball_5.png");
				if(diamondImage != null)
					diamondImage = null;
				diamondImage = Image.createImage("/diamond_5.png");
				break;
			case 6:
				if(ballImage != null)
					
					ballImage = null;
				ballImage = Image.createImage("/ball_6.png");
				if(diamondImage != null)
					diamondImage = null;
				diamondImage = Image.createImage("/diamond_6.png");
				break;
			case 7:
				if(ballImage != null)
					
					ballImage = null;
				ballImage = Image.createImage("/ball_7.png");
				diamondImage = Image.createImage("/diamond_7.png");
				break;
			case 8:
				if(ballImage != null)
					
					ballImage = null;
				ballImage = Image.createImage("/ball_8.png");
				if(diamondImage != null)
					diamondImage = null;
				diamondImage = Image.createImage("/diamond_8.png");
				break;
			case 9:
				if(ballImage != null)
					
					ballImage = null;
				ballImage = Image.createImage("/ball_9.png");
				if(diamondImage != null)
					diamondImage = null;
				diamondImage = Image.createImage("/diamond_9.png");
				break;
			case 10:
				if(ballImage != null)
					
					ballImage = null;
				ballImage = Image.createImage("/ball_10.png");
				if(diamondImage != null)
					diamondImage = null;
				diamondImage = Image.createImage("/diamond_10.png");
				break;
			}
		} catch(Exception e){ }
			
	}
	/**
	 * layoutBoard overwrites the left and top values set here for widths 5 to 10.
	 */
	protected void onSizeChanged(int w, int h) {
		boardLeft = tileSize / 2;
		boardTop = tileSize / 2;
		boardSize = Math.min(w, h);
		boardRight = Math.min(w, h) - tileSize / 2;
		boardBottom = boardRight;
		layoutBoard();
	}

		/** Main drawing method - draws everything to canvas */
	public void paint(Graphics g) {
		try {
			
			// Stores the time since the previous paint in the buffer that getFps averages.
			frameTime = System.currentTimeMillis();
			long delta = frameTime - lastFrameTime;
	
			lastFrameTime = frameTime;
				
			frameTimes[frameIndex % frameWindow] = delta;
	
			frameIndex++;
			// The clock freezes once the level is over. Example: 3725 s elapsed gives hours 1,
			// minutes 2, seconds 5.
			if(!gameOver) {
				long elapsed = (frameTime - startTime) / 1000;
				hours = (int)(elapsed / 3600);
				minutes = (int)(elapsed / 60 % 60);
				seconds = (int)(elapsed % 60);
			}

			ballState = game.getBallState();
			boardCols = game.getBoard().getCols(); //board width in cells
			boardRows = game.getBoard().getRows(); //board height in cells
			// Layout and images reload only when the column count differs from the last one seen.
			// Consecutive levels of the same width reuse them, and loadLevel receives the column
			// count as its level.
			if(lastLevel != boardCols) { //new level, so load resources
				lastLevel = boardCols;
				layoutBoard();
			    loadLevel(boardCols);
			}

			// Draw order sets the layering: background, grid, walls and HUD first, then diamonds,
			// then the ball, then any completion overlay on top.
			drawBoard(g);

			drawDiamonds(g);
			animFrame++;

			drawBall(g);
			if(gameOver) {
				// firstShow lets the animation stop, the stop of sound 3 and the play of sound 4
				// happen once per completion, until showNotify sets it again.
				if(firstShow) {
					ballState.animating = false;
					game.stopSound(3);
					game.playSound(4);
					firstShow = false;
				}
				if(levelTimer > 0)
					levelTimer--;
				if(completedFlag < 27) {
					g.drawImage(levelCompletedImage, getWidth() / 2, getHeight() /2, Graphics.HCENTER | Graphics.VCENTER);
				} else {
					g.drawImage(congratulationImage, getWidth() / 2, getHeight() /2, Graphics.HCENTER | Graphics.VCENTER);
				}
			}

			if (showFps) {
				g.setColor(255, 255, 255);
				
				g.drawString("FPS: " + getFps(), 20, 30, Graphics.LEFT | Graphics.TOP);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Runs outside the try block. While a key is held and the ball is animating, the first
		// qualifying paint moves blinkCounter from 1 to 0. The next one plays sound 3, resets the
		// counter to 1 and stops the animation.
		if (ballState.alive && ballState.animating && !gameOver) {
			if(keyHeld) {
				if(blinkCounter > 0) {
					blinkCounter--;
				} else {
					game.stopSound(3);
					game.playSound(3);
					blinkCounter = 1;
					ballState.animating = false;
				}
			}
		}
	}

	/** Calculate cell size */
	public void layoutBoard() {
		// The switch below picks fixed pixel values, and the last line replaces this ratio with
		// cellPixels. For a column count outside 5 to 10 the switch changes nothing, so cellSize
		// takes whatever cellPixels held before, which is 0 on a fresh canvas.
		cellSize = Math.min((boardRight - boardLeft) / game.getBoard().getCols(), (boardBottom - boardTop) / game.getBoard().getRows());
		boardCols = game.getBoard().getCols();
        // Example for 5 columns: origin (5, 43), 46-pixel cells, 5-pixel walls and a 45-pixel
        // ball, so the grid spans 230 pixels each way.
        switch (boardCols) { //setup offsets and sizes for board according to board size
	    	case 5:
	    		boardLeft = leftOffset5;
	    		boardTop = topOffset5;
	    		wallThickness = 5;
	    		cellPixels = cellPixels5;
	    		tileSize = 5f;
	    		ballSize = ballSize5;
	    		break;
	    	case 6:
	    		boardLeft = leftOffset6;
	    		boardTop = topOffset6;
	    		wallThickness = 3;
	    		cellPixels = cellPixels6;
	    		tileSize = 4f;
	    		ballSize = ballSize6;
	    		break;
	    	case 7:
	    		boardLeft = leftOffset7;
	    		boardTop = topOffset7;
	    		wallThickness = 3;
	    		cellPixels = cellPixels7;
	    		ballSize = ballSize7;
	    		tileSize = 3f;
	    		break;
	    	case 8:
	    		boardLeft = leftOffset8;
	    		boardTop = topOffset8;
	    		wallThickness = 3;
	    		cellPixels = cellPixels8;
	    		tileSize = 3f;
	    		ballSize = ballSize8;
	    		break;
	    	case 9:
	    		boardLeft = leftOffset9;
	    		boardTop = topOffset9;
	    		wallThickness = 3;
	    		cellPixels = cellPixels9;
	    		tileSize = 3f;
	    		ballSize = ballSize9;
	    		break;
	    	case 10:
	    		boardLeft = leftOffset10;
	    		boardTop = topOffset10;
	    		wallThickness = 3;
	    		cellPixels = cellPixels10;
	    		tileSize = 3f;
	    		ballSize = ballSize10;
	    		break;
        }
        cellSize = cellPixels;
	}


	/** Returns FPS value; -1 while no frames are counted */
	public double getFps() {
		
		// Sums the deltas over min(frameWindow, frameIndex) slots. Example: 20 deltas of 200 ms
		// total 4000 ms, giving 1000 * 20 / 4000 = 5. If every delta is 0, the double division
		// yields Infinity.
		double totalTime = 0;
		int count = 0;
		for (; count < frameWindow && count < frameIndex; count++)
			totalTime += frameTimes[count];
		if (count == 0) {
			return -1;
		}
		return (1000 * count) / totalTime;
	}

	/** Loads level of default size */
	public void loadLevel(int level) {
		// Fills a level x level defaultMap with 1s. The tiles image is reloaded on every call,
		// while the overlay, line, wall and board images load only while still null. A failure is
		// printed, and the loads after it in the block are skipped.
		try {
			this.level = level;
			defaultMap = new int[level][level];
			for (int i = 0; i < level; i++) {
				for (int j = 0; j < level; j++) {
					defaultMap[i][j] = 1;
				}
			}

			tilesImage = Image.createImage("/tiles_5.jpg");

			loadBallImages();
			if(levelCompletedImage == null)
				levelCompletedImage = Image.createImage("/levelcompleted.png");
			if(congratulationImage == null)
				congratulationImage = Image.createImage("/congratultion.png");
			if(lineImage == null)
				lineImage = Image.createImage("/line.png");
			if(wallImage1 == null)
				wallImage1 = Image.createImage("/wall_51.png");
			if(wallImage2 == null)
				wallImage2 = Image.createImage("/wall_52.png");
			if(boardImage == null)
				boardImage = Image.createImage("/game_board.jpg");
			} catch(Exception e) {
				e.printStackTrace();
			}
	}

/** Draws board.**/
	private void drawBoard(Graphics g) {

		
		if(boardImage != null){
			g.drawImage(boardImage, 0 , 0, Graphics.LEFT | Graphics.TOP);
		}
		if(tilesImage != null){
			g.drawImage(tilesImage, 0 , tilesY, Graphics.LEFT | Graphics.TOP);
		}
		// The wall map is read on each frame, so changes to it show on the next paint.
		wallMap = game.getBoard().getWallMap(); //get current level wall map
		g.setColor(178, 164, 93); //colour for lines
		// Draws only each cell's top and left edges, with every row shifted down by lineOffsetY.
		for (int r = 0; r < boardRows; r++) {
			for (int c = 0; c < boardCols; c++) {
				g.drawLine((int)(boardLeft + c * cellSize), (int)(boardTop + lineOffsetY + r * cellSize), (int)(boardLeft + (c + 1) * cellSize), (int)(boardTop + lineOffsetY + r * cellSize));
                    g.drawLine((int)(boardLeft + c * cellSize), (int)(boardTop + lineOffsetY + r * cellSize), (int)(boardLeft + c * cellSize), (int)(boardTop + lineOffsetY + (r + 1) * cellSize));
			}
		}
		for (int r = 0; r < boardRows; r++) {
			for (int c = 0; c < boardCols; c++) {
				// Bit 1 draws a horizontal wall on the cell's top edge, and bit 4 draws the same
				// segment one row lower. Bits 2 and 8 draw vertical walls on the right and left
				// edges. Example with 5 columns: bit 1 at row 0, column 1 clips a 46 x 5 strip at
				// (51, 61).
				if ((wallMap[r][c] & 1) > 0) {
					drawTileSegment(g, wallImage2, cellPixels, wallThickness, (int)(boardLeft + c * cellSize), (int)(boardTop + lineOffsetY + r * cellSize), 0, 6);
				}
				if ((wallMap[r][c] & 2) > 0) {
					drawTileSegment(g, wallImage1, wallThickness, cellPixels, (int)(boardLeft + (c + 1) * cellSize), (int)(boardTop + lineOffsetY + r * cellSize), 0, 17);
				}
				if ((wallMap[r][c] & 4) > 0) {
					drawTileSegment(g, wallImage2, cellPixels, wallThickness, (int)(boardLeft + c * cellSize), (int)(boardTop + lineOffsetY + (r + 1) * cellSize), 0, 6);

				}
				if ((wallMap[r][c] & 8) > 0) {
					drawTileSegment(g, wallImage1, wallThickness, cellPixels, (int)(boardLeft + c * cellSize), (int)(boardTop + lineOffsetY + r * cellSize), 0, 17);
				}
			}
		}
		
		g.drawImage(lineImage, game.gameWidth / 3, 0, Graphics.LEFT | Graphics.TOP);
		g.drawImage(lineImage, 2 * game.gameWidth / 3, 0, Graphics.LEFT | Graphics.TOP);
		TextRenderer.drawString(g, "Level : " + game.levelNumber , levelX, levelY,
	    		 Graphics.LEFT | Graphics.TOP, fontSize, 4);
		TextRenderer.drawString(g, "Move : " + game.moveCount , moveX, moveY,
	    		 Graphics.LEFT | Graphics.TOP, fontSize, 4);
		// Single-digit fields are padded with leadingZero; seconds 7, for example, prints ":07".
		if(seconds < 10) {
			TextRenderer.drawString(g, ":" + String.valueOf(leadingZero) + ""+ String.valueOf(seconds) , secondsX, secondsY,
		    		 Graphics.LEFT | Graphics.TOP, fontSize, 4);
		} else {
			TextRenderer.drawString(g, ":" + String.valueOf(seconds) , secondsX, secondsY,
		    		 Graphics.LEFT | Graphics.TOP, fontSize, 4);
		}
		if(minutes < 10) {
			TextRenderer.drawString(g, ":" +  String.valueOf(leadingZero) + ""+ String.valueOf(minutes) , minutesX, minutesY,
		    		 Graphics.LEFT | Graphics.TOP, fontSize, 4);
		} else {
			TextRenderer.drawString(g, ":" + String.valueOf(minutes) , minutesX, minutesY,
		    		 Graphics.LEFT | Graphics.TOP, fontSize, 4);
		}
		if(hours < 10) {
			TextRenderer.drawString(g, String.valueOf(leadingZero) + ""+ String.valueOf(hours), hoursX, hoursY,
		    		 Graphics.LEFT | Graphics.TOP, fontSize, 4);
		} else {
			TextRenderer.drawString(g, String.valueOf(hours), hoursX, hoursY,
		    		 Graphics.LEFT | Graphics.TOP, fontSize, 4);
		}
		
		//Draw back button and restart button.
		g.drawImage(game.layout.backImage, game.gameWidth - game.layout.backImage.getWidth(), game.gameHeight - game.layout.backImage.getHeight(), Graphics.LEFT | Graphics.TOP);
		// backImage frames both buttons: BACK is centred in the right copy and RESTART in the left
		// one, matching the corners that pointerPressed maps to keys -7 and -6.
		g.drawImage(game.layout.backImage, 0, game.gameHeight - game.layout.backImage.getHeight(), Graphics.LEFT | Graphics.TOP);
		TextRenderer.drawString(g, "BACK", game.gameWidth - game.layout.backImage.getWidth() + (game.layout.backImage.getWidth()/2 - TextRenderer.stringWidth("BACK", fontSize)/2),
				game.gameHeight - game.layout.backImage.getHeight() + (game.layout.backImage.getHeight()/2 - fontSize/2), 0, game.layout.buttonFontSize, 3);
		TextRenderer.drawString(g, "RESTART", game.layout.backImage.getWidth()/2 - TextRenderer.stringWidth("RESTART", fontSize)/2,
				game.gameHeight - game.layout.backImage.getHeight() + (game.layout.backImage.getHeight()/2 - fontSize/2), 0, game.layout.buttonFontSize, 3);
	}

	/**
	 * Direction 6 places a horizontal segment that starts at x and is centred vertically on y.
	 * Direction 17 places a vertical one that starts at y and is centred horizontally on x, and
	 * any other value draws nothing. Shifting the image left by frame * width brings the chosen
	 * frame into the clip window.
	 */
	public void drawTileSegment(Graphics g, Image image, int width, int height, int x, int y, int frame, int direction) {

		switch (direction) {
		case 6:
			g.setClip(x, y - height / 2, width, height);
			g.drawImage(image, x - frame * width, y - height / 2, Graphics.LEFT | Graphics.TOP);
			break;
		case 17:
			g.setClip(x - width / 2, y, width, height);
			g.drawImage(image, x - frame * width - width / 2, y, Graphics.LEFT | Graphics.TOP);
			break;

		default:
			break;
		}
		// Restores a full-canvas clip so later drawing is not cut to this segment.
		g.setClip(0, 0, getWidth(), getHeight());
	}


	/** Draws diamonds */
	private void drawDiamonds(Graphics graphics) {
		// Per size, the diamond centre is column times cellSize plus diamondDx (without
		// boardLeft), and boardTop plus row times cellSize plus diamondDy. Example with 5 columns
		// at row 0, column 1: centre (71, 86), drawn with a 40-pixel frame.
		diamondMap = game.getBoard().getDiamondMap();
			for (int r = 0; r < boardRows; r++)
			for (int c = 0; c < boardCols; c++)
				if (diamondMap[r][c] > 0) {				
				// Frames cycle 0, 1, 2. Once paint has pushed animFrame to 3, the first diamond
				// drawn resets it to 0, and the rest in that frame use 0. With no diamonds on the
				// board the counter keeps growing, since nothing here resets it.
				if(animFrame < 3) {
					// The cellPixels values for each width all differ, so exactly one branch
					// matches for widths 5 to 10 and none draws otherwise.
					if(cellPixels == cellPixels5) {
						float diamondX = c * cellSize + diamondDx5;
						float diamondY = boardTop + (r * cellSize + diamondDy5);
						drawDiamondTile(graphics, diamondImage, diamondSize5, diamondSize5, (int) diamondX, (int)(diamondY), animFrame, false);
					} else if (cellPixels == cellPixels6) {
						float diamondX = c * cellSize + diamondDx6;
						float diamondY = boardTop + (r * cellSize + diamondDy6);
						drawDiamondTile(graphics, diamondImage, diamondSize6, diamondSize6, (int) diamondX, (int)(diamondY), animFrame, false);
					} else if (cellPixels == cellPixels7) {
						float diamondX = c * cellSize + diamondDx7;
						float diamondY = boardTop + (r * cellSize + diamondDy7);
						drawDiamondTile(graphics, diamondImage, diamondSize7, diamondSize7, (int) diamondX, (int)(diamondY), animFrame, false);
					} else if (cellPixels == cellPixels8) {
						float diamondX = c * cellSize + diamondDx8;
						float diamondY = boardTop + (r * cellSize + diamondDy8);
						drawDiamondTile(graphics, diamondImage, diamondSize8, diamondSize8, (int) diamondX, (int)(diamondY), animFrame, false);
						
					} else if (cellPixels == cellPixels9) {
						float diamondX = c * cellSize + diamondDx9;
						float diamondY = boardTop + (r * cellSize + diamondDy9);
						drawDiamondTile(graphics, diamondImage, diamondSize9, diamondSize9, (int) diamondX, (int)(diamondY), animFrame, false);
						
					} else if (cellPixels == cellPixels10) {
						float diamondX = c * cellSize + diamondDx10;
						float diamondY = boardTop + (r * cellSize + diamondDy10);
						drawDiamondTile(graphics, diamondImage, diamondSize10, diamondSize10, (int) diamondX, (int)(diamondY), animFrame, false);
						
					}
				} else {
					animFrame = 0;
					if(cellPixels == cellPixels5) {
						float diamondX = c * cellSize + diamondDx5;
						float diamondY = boardTop + (r * cellSize + diamondDy5);
						drawDiamondTile(graphics, diamondImage, diamondSize5, diamondSize5, (int) diamondX, (int)(diamondY), animFrame, false);
					} else if (cellPixels == cellPixels6) { 
						float diamondX = c * cellSize + diamondDx6;
						float diamondY = boardTop + (r * cellSize + diamondDy6);
						drawDiamondTile(graphics, diamondImage, diamondSize6, diamondSize6, (int) diamondX, (int)(diamondY), animFrame, false);
					} else if (cellPixels == cellPixels7) {
						float diamondX = c * cellSize + diamondDx7;
						float diamondY = boardTop + (r * cellSize + diamondDy7);
						drawDiamondTile(graphics, diamondImage, diamondSize7, diamondSize7, (int) diamondX, (int)(diamondY), animFrame, false);
					} else if (cellPixels == cellPixels8) {
						float diamondX = c * cellSize + diamondDx8;
						float diamondY = boardTop + (r * cellSize + diamondDy8);
						drawDiamondTile(graphics, diamondImage, diamondSize8, diamondSize8, (int) diamondX, (int)(diamondY), animFrame, false);
						
					} else if (cellPixels == cellPixels9) {
						float diamondX = c * cellSize + diamondDx9;
						float diamondY = boardTop + (r * cellSize + diamondDy9);
						drawDiamondTile(graphics, diamondImage, diamondSize9, diamondSize9, (int) diamondX, (int)(diamondY), animFrame, false);
						
					} else if (cellPixels == cellPixels10) {
						float diamondX = c * cellSize + diamondDx10;
						float diamondY = boardTop + (r * cellSize + diamondDy10);
						drawDiamondTile(graphics, diamondImage, diamondSize10, diamondSize10, (int) diamondX, (int)(diamondY), animFrame, false);
						
					}
				}
		}
	}


	/** Draw ball */
	private void drawBall(Graphics graphics) {
		// ballX and ballY are cell coordinates and may be fractional; adding 0.5 centres the ball
		// in its cell. Example with 5 columns at (2, 0): centre (120, 86).
		ballX = ballState.getBallX();
		ballY = ballState.getBallY();
		drawDiamondTile(graphics, ballImage, ballSize, ballSize, (int)(boardLeft + (ballX + 0.5f) * cellSize), (int)(boardTop + ballOffsetY + (ballY + 0.5f) * cellSize), ballFrame, false);
	}

	
	/** Draws one frame of an image strip centered on x, y */
	public void drawDiamondTile(Graphics g, Image image, int width, int height, int x, int y, int frame, boolean zvezda) {

		// Clips to one frame centred on x, y with two extra rows at the bottom, then shifts the
		// strip left by frame * width so that frame lands in the window. Example: width 40 at (71,
		// 86), frame 1, clips (51, 66, 40, 42) and draws the strip at (11, 66).
		g.setClip(x - width / 2, y - height / 2, width, height + 2);
		g.drawImage(image, x - frame * width - width / 2, y - height / 2, Graphics.LEFT | Graphics.TOP);

		g.setClip(0, 0, getWidth(), getHeight());
		
	}

	/**
	 * Maps game actions or number keys 4, 6, 8 and 2 to a direction; the checks run in order, so a
	 * later match overwrites an earlier one. Directions and key -6 are ignored while the level is
	 * over, but key -7 is handled at any time.
	 */
	public void keyPressed(int keyCode) {
		pendingDirection = Direction.NONE;
		if(!gameOver) {
			keyHeld = true;
			if(this.getGameAction(keyCode) == LEFT || keyCode == KEY_NUM4) {
		     pendingDirection = Direction.LEFT;
			}
			if(this.getGameAction(keyCode) == RIGHT || keyCode == KEY_NUM6) {
			     pendingDirection = Direction.RIGHT;
			}
			if(this.getGameAction(keyCode) == DOWN || keyCode == KEY_NUM8) {
			     pendingDirection = Direction.DOWN;
			}
			if(this.getGameAction(keyCode) == UP || keyCode == KEY_NUM2) {
			     pendingDirection = Direction.UP;
			}
			
			// Key -6, from a bottom-left tap, sends the game to levelToRestart and zeroes the
			// clock and moves.
			if(keyCode == -6){
				game.goToLevel(game.levelToRestart);
				resetMoves();
			}
		}
		switch (keyCode) {
		// Key -7, from a bottom-right tap, flags a restart, clears the level-over state, zeroes
		// the clock and stops the game.
		case -7:
			restartRequested = true;
			gameOver = false;
			resetMoves();
			running = false;
			game.stopGame();
			break;
		default:
			break;
		}
		// The move is sent only when a direction was chosen and the ball state last fetched by
		// paint reports canMove() as false.
		if (pendingDirection != Direction.NONE && !ballState.canMove()) {
			game.moveBall(pendingDirection);
		}
	}
}
