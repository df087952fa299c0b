import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** Draws and measures text with a MIDP font picked by size and a colour picked by style. */
class TextRenderer {

	static Font font(int size) {
		return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, size < 14 ? Font.SIZE_SMALL : size < 18 ? Font.SIZE_MEDIUM : Font.SIZE_LARGE);
	}

	/** Style 3 is a button label, style 4 the other text. */
	static void drawString(Graphics g, String text, int x, int y, int anchor, int size, int style) {
		g.setFont(font(size));
		g.setColor(style == 3 ? 0xFFFFFF : 0xFBFD99);
		g.drawString(text, x, y, anchor);
	}

	static int stringWidth(String text, int size) {
		return font(size).stringWidth(text);
	}

	static int charWidth(char ch, int size) {
		return font(size).charWidth(ch);
	}
}
