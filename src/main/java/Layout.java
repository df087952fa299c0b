import javax.microedition.lcdui.Image;

/** The screen size and the board's BACK and RESTART buttons, sized from the button image. */
class Layout {

	int screenWidth, screenHeight;
	Image backImage;
	int backButtonWidth, restartButtonWidth, buttonHeight, buttonFontSize;

	void reset() {
		try {
			if (backImage == null)
				backImage = Image.createImage("/backbtn.png");
			backButtonWidth = restartButtonWidth = backImage.getWidth();
			buttonHeight = backImage.getHeight();
			buttonFontSize = 12;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
