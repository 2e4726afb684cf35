/*
 * Derives the level's bounding rectangle from a chosen level size: width is a size factor times
 * the UI frame width, height is 1.6 times that, and the rectangle starts at the origin.
 */
package yio.tro.psina.game.general;

import yio.tro.psina.Yio;
import yio.tro.psina.stuff.RectangleYio;

public class SizeManager {

	public float boundWidth, boundHeight;
	public RectangleYio position;
	public LevelSize initialLevelSize;


	public SizeManager() {
		position = new RectangleYio();
	}


	public void initLevelSize(LevelSize initialLevelSize) {
		this.initialLevelSize = initialLevelSize;
		setBounds(getSizeValue(initialLevelSize));
	}


	public static double getSizeValue(LevelSize initialLevelSize) {
		switch (initialLevelSize) {
			default:
				// Any size not listed, including the smallest, uses factor 2.
				return 2d;
			case average:
				return 2.5d;
			case big:
				return 3.2d;
			case giant:
				return 4d;
		}
	}


	void setBounds(double sizeBottomValue) {
		// For example, with a UI width of 500 and the average factor 2.5, the bounds are 1250 wide
		// and 2000 tall.
		boundWidth = (float) (sizeBottomValue * Yio.uiFrame.width);
		boundHeight = boundWidth * 1.6f;
		position.set(0, 0, boundWidth, boundHeight);
	}

}
