/*
 * Shows a scrollable page of text with a title, background images, a back button and a scrollbar.
 * setText word-wraps a string into the lines array, which ensureCapacity grows, using TextRenderer
 * widths. paint draws from firstLine until textLimitY is reached and records lastVisibleLine,
 * which keyPressed then uses to limit downward scrolling. Commands are kept locally in two slots
 * and fired through the listener from the soft keys. Pointer taps and drags are turned into those
 * same key codes.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TextCanvas extends Canvas {
    String noDataLabel;
    String backLabel;
    String title;
    String lines[];
    int lineCount;
    int firstLine;
    int totalLines;
    int lastVisibleLine;
    int areaWidth;
    int areaHeight;
    int lineGap;
    Font font;
    int canvasHeight;
    int canvasWidth;
    int rowHeight;
    int fontHeight;
    Command primaryCommand;
    Command secondaryCommand;
    CommandListener commandListener;
    Image bagImage;
    Image boardImage;
    Image backButtonImage;
    Image downImage;
    int lastY;
    private boolean active;
    SuperBall game;
    int padX;
    int padY;
    int primaryKeyCode;
    int secondaryKeyCode;
    int panelWidth;
    int textAnchor;
    int infoY;
    int spacing;
    int charHeight;
    int offsetX;
    int backLabelY;
    int maxWidth;
    int hiddenWidth;
    int scrollbarHeight;
    int scrollbarX;
    int scrollbarY;
    int scrollbarWidth;
    int scrollOffset;
    int listTop;
    int listHeight;
    int listBottom;
    int lineStep;
    int textTop;
    int backTouchWidth;
    int backTouchHeight;
    int titleY;
    int scrollDirection;
    int iconSize;
    int hiddenOffset;
    int gapX;
    int ballRadius;
    int gapY;
    int slideOffset;
    int dialogRow;
    int borderWidth;
    int textX;
    int textLimitY;
    int pointerX;
    int pointerY;
    boolean pointerHeld;
    int panelTop;
    int panelBottom;
    int thumbHeight;
    int thumbGap;
    int bagX;
    int bagY;
    int boardX;
    int boardY;
    int backX;
    int backY;
    int downX;
    int downY;
    int noDataX;
    int noDataY;
    int titleX;
    int titleLimitY;
    int listGap;
    /**
     * Stores the press point for later drag checks. A press in the bottom-right region is sent on
     * as key -7 (the secondary command); on a 240x320 screen that region is x >= 150, y >= 300.
     */
    public void pointerPressed(int x, int y) {
        pointerX = x;
        pointerY = y;
        pointerHeld = true;

        if (pointerX >= (areaWidth - backTouchWidth) && pointerY >= (areaHeight - backTouchHeight)) {
            keyPressed(-7);
        }
    }

    public void pointerDragged(int x, int y) {
        // Compares against the press point, which is not updated here, so every drag event past 20
        // px scrolls one more step. Moving the finger up sends -2 and moving it down sends -1,
        // both resolved through getGameAction.
        if (pointerY - y > 20) {
            pointerHeld = false;
            keyPressed(-2);
        } else if (y - pointerY > 20) {
            pointerHeld = false;
            keyPressed(-1);
        }
    }

    /**
     * Starts with five line slots, registers itself with the game, takes the screen size as the
     * text area and sets positions through layout.
     */
    public TextCanvas(String s, SuperBall gamemain) {
        noDataLabel = "No Data ";
        backLabel = "BACK ";
        lines = (new String[] {
            null, null, null, null, null
        });
        lineGap = 6;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        canvasHeight = getHeight();
        canvasWidth = getWidth();
        // For example 320 / 21 = 15.
        rowHeight = canvasHeight / 21;
        fontHeight = font.getHeight();
        bagImage = null;
        boardImage = null;
        backButtonImage = null;
        downImage = null;
        active = true;
        padX = 20;
        padY = 20;
        primaryKeyCode = 0;
        secondaryKeyCode = 77;
        panelWidth = 290;
        textAnchor = Graphics.TOP | Graphics.HCENTER;
        infoY = 165;
        spacing = 5;
        charHeight = 12;
        offsetX = 0;
        backLabelY = 12;
        maxWidth = 180;
        hiddenWidth = 302;
        scrollbarHeight = 155;
        scrollbarX = 215;
        scrollbarY = 100;
        scrollbarWidth = 15;
        scrollOffset = 0;
        listTop = 80;
        listHeight = 240;
        listBottom = 220;
        lineStep = 20;
        textTop = 100;
        backTouchWidth = 90;
        backTouchHeight = 20;
        titleY = 60;
        scrollDirection = 0;
        iconSize = 16;
        hiddenOffset = -10;
        gapX = 6;
        ballRadius = 93;
        gapY = 6;
        slideOffset = -50;
        dialogRow = 25;
        borderWidth = 7;
        textX = 20;
        textLimitY = 280;
        title = s;
        game = gamemain;
        game.setTextCanvas(this);
        areaWidth = game.screenWidth;
        areaHeight = game.screenHeight;
        layout();
    }

    public void setTitle(String s) {
        title = s;
    }

    /**
     * Loads only the images that are null. The first load that fails skips the loads after it in
     * this call, because one handler covers them all.
     */
    public void loadImages() {
        try {
            if (bagImage == null)
                bagImage = Image.createImage("/levelbag.jpg");
            if (boardImage == null)
                boardImage = Image.createImage("/board_01.png");
            if (backButtonImage == null)
                backButtonImage = Image.createImage("/backbtn.png");
            if (downImage == null)
                downImage = Image.createImage("/down.png");
        }
        catch (Exception exception) {}
    }

    /**
     * Fixed positions; this runs from the constructor and again on each showNotify.
     */
    public void layout() {
    	noDataX = 215;
        noDataY = 95;
        titleX = 215;
        titleLimitY = 250;
        bagX = 74;
        bagY = 158;
        boardX = 35;
        boardY = 160;
        backX = 100;
        backY = 120;
        downX = 200;
        downY = 24;
        panelTop = 235;
        panelBottom = 310;
        thumbHeight = 15;
        thumbGap = 9;
        listGap = 40;
        
    	charHeight = 12; 
        return;
    }

    public void paint(Graphics g) {
    	
    	int i = 0;
        int k = 0;
        SuperBall.beginPaint();        
        try {            
            // If an image is missing the draw throws, and the empty handler at the end ends this
            // frame quietly.
            g.drawImage(bagImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(boardImage, (game.screenWidth - boardImage.getWidth()) / 2, (game.screenHeight - boardImage.getHeight()) / 2, 0);
            if (title != null) 
                {
            		TextRenderer.drawString(g, title, (game.screenWidth - TextRenderer.stringWidth(title, charHeight)) / 2, titleY, 0, charHeight, 4);
                	g.setColor(0, 0, 0);
                }                       

            g.setFont(font);
            int l = textTop;
            int i1 = 0;
            // setText always leaves lineCount at least 1, so "No Data" appears only before any
            // text has been set.
            if (lineCount == 0) {
                g.setColor(0, 0, 0);
                g.drawString(noDataLabel, (areaWidth - g.getFont().stringWidth(noDataLabel)) / 2, l + lineGap / 2, Graphics.TOP | Graphics.LEFT);
            } else if (lineCount == 1) {
                // This branch leaves lastVisibleLine unchanged.
                g.drawString(lines[0], areaWidth / 2, l, Graphics.TOP | Graphics.HCENTER);
            } else {
                g.setColor(0, 0, 0);
                i1 = firstLine;
                // Stops before a line would pass textLimitY. With textTop 100, step 20 and limit
                // 280, lines go at y = 100 to 240, which is at most 8 rows. k counts the rows
                // drawn.
                for (; i1 < lineCount && l + lineStep < textLimitY; i1++) {
                	// Screen 13 centres each line and also hides the scrollbar.
                	if(game.screenId==13)
        				TextRenderer.drawString(g, lines[i1], (game.screenWidth - TextRenderer.stringWidth(lines[i1], charHeight)) / 2, l, Graphics.TOP | Graphics.LEFT, charHeight, 4);
        			else
    					TextRenderer.drawString(g, lines[i1], textX, l, Graphics.TOP | Graphics.LEFT, charHeight, 4);
                    
                    // The back button and its label are drawn again on every row, always at the
                    // same spot.
                    g.drawImage(backButtonImage, game.screenWidth - backButtonImage.getWidth(), game.screenHeight - backButtonImage.getHeight(), 0);//back button
                    // The label is centred in the button at left + (w/2 - textWidth/2); for an 80
                    // px button and 30 px text that is left + 25.
                    TextRenderer.drawString(g, backLabel, (game.screenWidth - backButtonImage.getWidth()) + ((backButtonImage.getWidth() / 2 - (TextRenderer.stringWidth(backLabel, charHeight) / 2))), (game.screenHeight - backButtonImage.getHeight())	+ ((backButtonImage.getHeight() / 2 - (charHeight / 2))), 0, backLabelY, 3);
                    l += lineStep;
                    k++;
                }

                // Holds the index just after the last row drawn; keyPressed compares this with
                // totalLines.
                lastVisibleLine = i1;
            }
            lastY = l;            
            if (game.screenId != 13)
            drawScrollbar(g, scrollbarX, scrollbarY, scrollbarHeight, lineCount, k, firstLine, lastVisibleLine, i, scrollbarWidth);
            g.setColor(0, 0, 0);
        } catch (Exception exception) {}
    }

    public void drawScrollbar(Graphics g, int i, int j, int k, int l, int i1, int j1, int k1, int l1, int i2) {
        try {
            int j2 = k - i2;//bar height
            int barwidth=15;//bar width
            int k2 = 0;
            int l2 = l - i1;
            if (l2 > 0) {
            	k2 = j2 * j1 / l2;
                // Pins the thumb at the full travel when the last visible index equals total - 1.
                if (k1 - l1 < i1 && k1 == l - 1)
                	k2 = j2;                
                g.setColor(0, 54, 125);        
                // The track is 6 px wide, starting 2 px left of x; the thumb is 5 px wide and
                // inset by 1 px.
                g.fillRect(i-2, j, barwidth - 9, k); // bar
                g.setColor(251, 253, 153);
                g.drawRect(i-2, j, barwidth - 9, k); // bar border
                g.fillRect(i-1, j+ k2   +1 , barwidth - 10, i2 - 1); // thumb
              }
            
        } catch (Exception exception) {
        	exception.printStackTrace();
        }
    }

    /**
     * Clears a slot only if it holds this very Command object.
     */
    public void removeCommand(Command command) {
        if (command == primaryCommand) 
        {
            primaryCommand = null;
        } else if (command == secondaryCommand)
        {
            secondaryCommand = null;
        }	
    }

    /**
     * Overrides Canvas.addCommand without calling it. BACK, CANCEL and EXIT fill the secondary
     * slot and any other type fills the primary slot; a later command of the same kind replaces
     * the earlier one.
     */
    public void addCommand(Command command) {
        int i = command.getCommandType();
        if (i == Command.BACK || i == Command.CANCEL || i == Command.EXIT)
            secondaryCommand = command;
        else
            primaryCommand = command;
    }

    public void setCommandListener(CommandListener commandlistener) {
        commandListener = commandlistener;
    }

    /**
     * Wraps text at lineLimit = screenWidth - width("M") - 40, for example 240 - 10 - 40 = 190. A
     * trailing space is added so the last word is flushed. Each space moves the pending word onto
     * the line, and a newline closes the line.
     */
    public void setText(String text) {
        int start = 0;
        int wordWidth = 0;
        int lineWidth = 0;
        int lineLimit = game.screenWidth - TextRenderer.stringWidth("M", charHeight) - listGap;
        // Resetting firstLine sends the view back to the top for the new text.
        firstLine = 0;
        lineCount = 0;
        lines[lineCount] = "";
        char chars[] = (new StringBuffer()).append(text).append(" ").toString().toCharArray();
        boolean canBreak = false;
        for (int pos = 0; pos < chars.length; pos++) {
            wordWidth += TextRenderer.charWidth(chars[pos], charHeight);
            if (chars[pos] == '\r' || chars[pos] == '\n') {
                lines[lineCount] = (new StringBuffer()).append(lines[lineCount]).append(new String(chars, start, pos - start)).toString();
                lineCount++;
                ensureCapacity(lineCount);
                lines[lineCount] = "";
                wordWidth = 0;
                lineWidth = 0;
                start = pos + 1;
            }else
            if (chars[pos] == ' ') {
                lines[lineCount] = (new StringBuffer()).append(lines[lineCount]).append(new String(chars, start, pos - start)).append(" ").toString();
                wordWidth = 0;
                lineWidth = TextRenderer.stringWidth(lines[lineCount], charHeight);
                start = pos + 1;
                canBreak = true;
            } else if (wordWidth + lineWidth > lineLimit) {
                if (canBreak) {
                    lineCount++;
                    ensureCapacity(lineCount);
                    // The new line starts with the part of the word before pos; since start
                    // becomes pos, the current character stays pending.
                    lines[lineCount] = new String(chars, start, pos - start);
                    canBreak = false;
                } else {
                    // A single word wider than the limit is split here: the characters before pos
                    // end the line, and the current character begins the next one.
                    lines[lineCount] = (new StringBuffer()).append(lines[lineCount]).append(new String(chars, start, pos - start)).toString();
                    lineCount++;
                    ensureCapacity(lineCount);
                    lines[lineCount] = "";
                }
                wordWidth = TextRenderer.charWidth(chars[pos], charHeight);
                lineWidth = TextRenderer.stringWidth(lines[lineCount], charHeight);
                start = pos;
            }
        }
        // Counts the line still being built; lines[lineCount] always exists because ensureCapacity
        // runs after each increment.
        lineCount++;
        ensureCapacity(lineCount);
        totalLines = lineCount;
        
    }

    public void ensureCapacity(int i) {
        // Grows by five only when the index equals the length; callers step by one, so the index
        // never jumps past the end.
        if (i == lines.length) {
            String as[] = new String[lines.length + 5];
            System.arraycopy(lines, 0, as, 0, lines.length);
            lines = null;
            lines = as;
            as = null;
            System.gc();
        }
    }

    public void keyPressed(int keyCode) {
        if (getGameAction(keyCode) == DOWN) {
            // lastVisibleLine comes from the previous paint, so the scroll limit lags one frame
            // behind.
            if (totalLines > lastVisibleLine)
                firstLine++;
        } else 
        if (getGameAction(keyCode) == UP && firstLine > 0)
            firstLine--;
        // The left soft key or -6 fires the primary command and the right soft key or -7 fires the
        // secondary one, each after playing sound 3; nothing fires unless both the command and the
        // listener are set.
        if (keyCode == game.leftSoftKey || keyCode == -6) {
            if (primaryCommand != null && commandListener != null) {
            	game.sound.play(3, true);
                commandListener.commandAction(primaryCommand, this);
            }
        }
        if (keyCode == game.rightSoftKey || keyCode == -7) {
            if (secondaryCommand != null && commandListener != null) {
            	game.sound.play(3, true);
                commandListener.commandAction(secondaryCommand, this);
            }
        }
        repaint();
    }

    public void showNotify() {
    	// Stops the sound, resets the layout and loads any images that are still missing.
    	game.sound.stop();
        layout();
        loadImages();
    }

    public void hideNotify() {
    	System.gc();
    }
    
    public void releaseImages() {
        // boardImage is kept; the next showNotify reloads the cleared images through loadImages.
        bagImage = null;
        backButtonImage = null;
        downImage = null;        
        System.gc();
    }

}
