/**
 * The board of the level being played: walls and diamonds by [row][col], and the ball's start cell.
 * A level is one string a row, two characters a cell: the cell's wall bits as a hex digit
 * (1 top, 2 right, 4 bottom, 8 left), then 'o' for the ball's start, '*' for a diamond or '.'.
 */
class Board {

	private static final String[][] LEVELS = {
		{ //5x5
			"9.1.1.3.b.",
			"8.0*0.0.2.",
			"8o2.8.2*a.",
			"c*0.4.0.2.",
			"f.c*5.4.6."
		},
		{ //6x6
			"9.1.3*9.1.3.",
			"8.0.2.a.a.e.",
			"a.8.0.0.0.3.",
			"8o2*8.4*0.6.",
			"8.4*0.1.2.b.",
			"c.5.4.4.4*6."
		},
		{ //7x7
			"d.1*1.3.9.1o3.",
			"9.0.0.6.c.0*2.",
			"8.2.8.3.b.c.2.",
			"8.4.0.2.a.9.2.",
			"8*5.0*0.0.0.6.",
			"a.f.8*0.0.0.3.",
			"c.5.4.4.4.4*6."
		},
		{ //8x8
			"9.1.1.1*7.9*1.3.",
			"8.0.0*0.3.a.8.2.",
			"c.4.2.8.0.4.0.2.",
			"9.1.2.8*4.5.0.2.",
			"8.4.2.c*1*1.0*2.",
			"8.1.2.d.0.0.0.2.",
			"8.6.a.9.4.4.4.2o",
			"e.d.4.4.5.7.d.6."
		},
		{ //9x9
			"d.7.d.1.5.1.5.5.3.",
			"9.1*1.6.9.0.5.3.a.",
			"8.4.0.1.0.0.1.0.6.",
			"a.9.4.6.8.4.2*a.b.",
			"8.2.b*f.8.3.8.0.6.",
			"a.a.8*1.0.4.0.0.3.",
			"a.8*4.0.2.b.8*0.2.",
			"8.0.3.8.0.6.8o0.2*",
			"c.4.4.4.4.5.6*c.6."
		},
		{ //10x10
			"9*1*5.1.5*5.1.5.5.3*",
			"c.2.9.0.1.1.2.9.1.2.",
			"f.a.c.0*4.0.0.0.2.a.",
			"d.4.1.4.5.0o0*4.2.a.",
			"9.5.2.9.3.a.8.1.4.2.",
			"8.3.c.2.a.8.0.6.9.2.",
			"c.0.1.0.0.0.2.b.8.6.",
			"9.0.0.0.0.0.0.6.8.3.",
			"a.c.0.2.8.4.2.b.8.6.",
			"c.5*4.4*4.5*6.c.4.7."
		}
	};
	static final int LEVEL_COUNT = LEVELS.length;

	int startCol, startRow;
	private int cols, rows;
	private int[][] wallMap, diamondMap;

	void load(int level) {
		String[] map = LEVELS[level - 1];
		rows = map.length;
		cols = map[0].length() / 2;
		wallMap = new int[rows][cols];
		diamondMap = new int[rows][cols];
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				wallMap[r][c] = Character.digit(map[r].charAt(2 * c), 16);
				char item = map[r].charAt(2 * c + 1);
				if (item == '*')
					diamondMap[r][c] = 1;
				if (item == 'o') {
					startCol = c;
					startRow = r;
				}
			}
		}
	}

	int getCols() {
		return cols;
	}

	int getRows() {
		return rows;
	}

	int[][] getWallMap() {
		return wallMap;
	}

	int[][] getDiamondMap() {
		return diamondMap;
	}

	int countDiamonds() {
		int count = 0;
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++)
				if (diamondMap[r][c] > 0)
					count++;
		return count;
	}

	/** True where no wall bit on either cell of the edge, nor the border, stands between a cell and the next one that way. */
	boolean isOpen(int col, int row, Direction d) {
		int c = col + d.dx, r = row + d.dy;
		return c >= 0 && r >= 0 && c < cols && r < rows
				&& (wallMap[row][col] & wallBit(d.dx, d.dy)) == 0 && (wallMap[r][c] & wallBit(-d.dx, -d.dy)) == 0;
	}

	private static int wallBit(int dx, int dy) {
		return dy < 0 ? 1 : dx > 0 ? 2 : dy > 0 ? 4 : 8;
	}
}
