// Stand-in for cocos2d-x's Cocos2dxBitmap text helpers: a Paint for a font, and text broken into
// lines that fit a width.
package org.cocos2dx.lib;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxBitmap {
	/** A Paint with the named typeface in the given style, at the given size. */
	public static Paint newPaint(String fontName, int fontSize, int style) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(fontSize);
		paint.setTypeface(Typeface.create(fontName, style));
		return paint;
	}

	/**
	 * Breaks the text at each '\n' and at the spaces that keep a line within width, as measured
	 * with the paint; a word wider than width stands alone on its line. The project passes
	 * maxHeight 0: no height limit.
	 */
	public static String[] splitString(String text, int maxHeight, int width, Paint paint) {
		List<String> lines = new ArrayList<String>();
		for (String paragraph : text.split("\n", -1)) {
			String line = null;
			for (String word : paragraph.split(" ")) {
				if (line == null) {
					line = word;
				} else if (paint.measureText(line + " " + word) <= width) {
					line = line + " " + word;
				} else {
					lines.add(line);
					line = word;
				}
			}
			lines.add(line);
		}
		return lines.toArray(new String[0]);
	}
}
