package unnamed;

import com.rennolix.efw.manager.AppConfig;
import javax.microedition.lcdui.Graphics;

/**
 *
 * A Label allows to display a simple text (on one or more lines, also with 
 * automatic scroll bars).
 *
 */

public final class Label extends Widget implements CheckBox {
	// The text displayed by this label.
	private String text;
	// The original, unlocalized text.
	private String rawText;
	// The individual words of the text (the whole text is split by the space
	// character).
	private String[] words;
	// The textWidth of the current text.
	private int textWidth;
	// The lineHeight of the current font.
	private int lineHeight;
	// The X position of each word.
	private int[] wordX;
	// The Y position of each word.
	private int[] wordY;
	// The alignment that will be used.
	private int alignFlags;
	// The Y origin of this label.
	private int originY;
	// The X origin of this label.
	private int originX;
	// The ProgressBar component used to show the scrollbar (if the text is 
	// multiline).
	private ProgressBar scrollBar;
	// The width of the scrollbar region.
	private int scrollPad;
	// If the auto-scroll is enabled, this value specifies if the scroll bar
	// is shown.
	private boolean scrollVisible;
	// The amount of pixels the label should scroll
	private int scrollOffset;
	// Accumulate the movement of each call of the scrollStep(boolean) method.
	// This is necessary in order to scroll by a pixel-based rate, instead
	// by the rate of the rendered font.
	private int scrollAccum;
	// Support a multiple-draw delay (e.g. after 5 draw calls scroll 1 step)
	// to allow a more easily tuning of the scroll speed.
	private int frameCounter;
	// How many pixels the text has translated in the negative direction.
	private int pixelOffset;

	/**
	 *
	 * Creates a Label with the given id and text, a white background and a
	 * 0px border.
	 *
	 */
	public Label(String id, String text) {
		// Text must be non-null and non-empty: null throws NullPointerException and "" throws
		// IllegalArgumentException.
		super(id);

		if (text == null) {
			throw new NullPointerException();
		}
		if (text.equals("")) {
			throw new IllegalArgumentException();
		}
		
		// Align the text to the left.
		alignFlags = 0;
		
		scrollPad = 0;

		setBgColor(0x00ffffff);
		setFgColor(0x00000000);
		focusedBorderColor = 0x00ff0000;

		// Localizes the text and keeps the unlocalized reference in rawText, which getRawText
		// returns.
		setText(text, true);
		setPosition(0, 0);
	}

	/**
	 * Computes each word's position from the current text, size, origin and alignFlags, and
	 * creates the scroll bar only when the wrapped text is taller than the label.
	 */
	private void layoutText() {
		int spaceWidth = AppContext.getInstance().getTextWidth(" ");
		int doubleSpaceWidth = AppContext.getInstance().getTextWidth("  ");
		// A "\n" token sits between two spaces, so this width is subtracted to keep the next line
		// at originX.
		int newLineFixup = AppContext.getInstance().getTextWidth(" \n ");

		textWidth = AppContext.getInstance().getTextWidth(text);
		lineHeight = AppContext.getInstance().getTextHeight(text);

		// The label is grown to at least one line's height.
		if (height < lineHeight) {
			height = lineHeight;
		}

		// Reserves a 10px scroll bar column when the text area exceeds the box area; only the
		// constructor sets scrollPad back to 0.
		if (textWidth * lineHeight > width * height) {
			// Allocate the space for the scrollbar.
			scrollPad = 10;
		}

		// Words are split on single spaces, so a newline only breaks a line when written as a
		// separate " \n " token.
		words = AppConfig.split(text, " ");
		wordX = new int[words.length];
		wordY = new int[words.length];
		// wordsNewLine[k] holds the index of the last word on line k; -1 marks unused lines.
		int[] wordsNewLine = new int[words.length];
		for (int i=wordsNewLine.length-1; i>=0; --i) {
			wordsNewLine[i] = -1;
		}
		// This always starts from 1 because the word at index 0 is in the line 
		// 0, thus the newline has to be placed after this word.
		int currentLine = 1;
		for (int i=0; i<words.length; i++) {
			if (i == 0) {
				wordX[i] = originX;
				wordY[i] = originY;
			} else {
				wordX[i] = wordX[i - 1] + AppContext.getInstance().getTextWidth(words[i - 1]) + spaceWidth;
				wordY[i] = wordY[i - 1];

				// Verify if the current word does not fit the Label's size.
				if (wordX[i] + AppContext.getInstance().getTextWidth(words[i]) > width - scrollPad || words[i].equals("\n")) {
					wordX[i] = originX;
					// Move to the next line.
					wordY[i] = wordY[i - 1] + lineHeight;
					if (words[i].equals("\n")) {
						// Align the newline with the previous text.
						wordX[i] -= newLineFixup;
					}
					// The previous word closes the line that has just ended.
					wordsNewLine[currentLine - 1] = i - 1;
					currentLine++;
				}
			}
		}
		wordsNewLine[currentLine - 1] = words.length - 1;

		// 2 is right alignment, 1 is center alignment.
		if ((alignFlags & 3) == 2 || (alignFlags & 3) == 1) {
			int currentWordX = 0;
			for (int i=currentLine-1; i>=0; --i) {
				currentWordX = 0;
				if (wordsNewLine[i] != -1) {
					int align;

					if ((alignFlags & 3) == 2) {
						align = width - (wordX[wordsNewLine[i]]
								+ AppContext.getInstance().getTextWidth(words[wordsNewLine[i]])) - scrollPad;
					} else {
						int addSpaceWidth = 0;
						if (words.length != 1) {
							addSpaceWidth = spaceWidth;
						}
						align = (width + addSpaceWidth - (wordX[wordsNewLine[i]]
								+ AppContext.getInstance().getTextWidth(words[wordsNewLine[i]]))) / 2 - scrollPad;
					}
					wordX[wordsNewLine[i]] = wordX[wordsNewLine[i]] + align;
					currentWordX = wordsNewLine[i] - 1;
					if (i != 0) {
						// Walks back until it reaches the last word of the line above.
						for (; currentWordX != wordsNewLine[i - 1]; currentWordX--) {
							wordX[currentWordX] = wordX[currentWordX] + align;
						}
					} else {
						for (currentWordX = wordsNewLine[0] - 1; currentWordX >= 0; currentWordX--) {
							wordX[currentWordX] = wordX[currentWordX] + align;
						}
					}
				}
			}
		}
		// When text overflows, this returns before vertical alignment, so overflowing text always
		// starts at originY.
		if (wordY[words.length - 1] + lineHeight > height & height != 0) {
			scrollBar = new ProgressBar("scroll");
			if (!scrollVisible) {
				scrollBar.visible = false;
			}
			if (scrollOffset == 0) {
				scrollBar.visible = true;
			}
			scrollBar.setSize(scrollPad, height);
			scrollBar.setPosition(width - scrollBar.width, 0);
			scrollBar.setBgColor(0x00EDEBED);
			scrollBar.setFgColor(0x00BEB8BE);
			scrollBar.setGradientEnd(0x00c8c8c8);
			int rows = height / lineHeight;
			int rowsT = currentLine;
			// One segment per scroll position, e.g. 7 lines with 3 visible rows gives 5 segments.
			scrollBar.setSegments(rowsT - rows + 1);
			return;
		} else {
			scrollBar = null;
		}

		// 4 is vertical center alignment, 8 is bottom alignment.
		switch (alignFlags & 12) {
			case 4: {
				// Example: height 60 with two 12px lines shifts every word down by 18.
				int verticalAlign = (height - currentLine * lineHeight) / 2;
				for (int i = 0; i < wordY.length; i++) {
					wordY[i] = wordY[i] + verticalAlign;
				}
			} return;
			case 8: {
				int verticalAlign = height - (currentLine * lineHeight);
				for (int i = 0; i < wordY.length; i++) {
					wordY[i] = wordY[i] + verticalAlign;
				}
			} return;
		}
	}

	/**
	 *
	 * Sets the scroll offset in pixels of this label.
	 * @param offset the scroll offset in pixels of this label.
	 */
	public final void setScrollOffset(int offset) {
		scrollOffset = offset;
		// Getting out because no lines has been calculated.
		if (wordY == null) {
			return;
		}
		// The offset is capped at the bottom of the last line.
		if (offset > (wordY[words.length - 1] + AppContext.getInstance().getTextHeight(words[0]))) {
			scrollOffset = wordY[words.length - 1] + AppContext.getInstance().getTextHeight(words[0]);
		}
		if (offset != 0) {
			// Enabling the auto-scroll because the scroll offset has been set to a new value.
			autoScroll = true;
		}
	}

	public final void handlePointer(int x, int y) {
	}

	@Override
	public final void paint(Graphics g) {
		if (!visible) {
			return;
		}

		g.translate(x, y);
		saveClip(g);

		if (scrollBar != null && scrollBar.visible) {
			scrollBar.paint(g);
		}
		// Scrolling the text in case of auto-scrolling enabled.
		if (autoScroll && !focused && scrollBar != null) {
			frameCounter++;
			if (frameCounter % 5 == 0) {
				// Do not care if the scroll was made or not.
				scrollStep(true);
			}
		}
		if (viewEnabled) {
			g.setClip(viewX, viewY, viewWidth, viewHeight);
		}
		// The clip is narrowed only when the text is wider than the label; with a visible scroll
		// bar its column is left out.
		if (textWidth > width && height != 0 && width != 0) {
			if (scrollBar != null && scrollBar.visible) {
				if (viewEnabled) {
					g.setClip(viewX, viewY, viewWidth, viewHeight);
				} else {
					g.setClip(0, 0, width - scrollPad + 1, height);
				}
			} else {
				if (viewEnabled) {
					g.setClip(viewX, viewY, viewWidth, viewHeight);
				} else {
					g.setClip(0, 0, width, height);
				}
			}
		}
		if (background != null) {
			background.paint(g);
		} else if (bgColor != -1) {
			g.setColor(bgColor);
			g.fillRect(0, 0, width, height);
		}
		if (foreground != null) {
			foreground.paint(g);
		} else {
			g.setColor(fgColor);
			for (int i=0; i < words.length; i++) {
				// Newline tokens only affect layout and are never drawn.
				if (!words[i].equals("\n")) {
					AppContext.getInstance().drawText(g, words[i], wordX[i], wordY[i]);
				}
			}
		}
		
		if (dotted) {
			g.setStrokeStyle(Graphics.DOTTED);
		}
		// The focused state uses the focused border color and width instead of the normal border.
		if (focused) {
			if (focusedBorderWidth > 0) {
				g.setColor(focusedBorderColor);
				for (int i=0; i<focusedBorderWidth; i++) {
					g.drawRect(i, i, width - i * 2 - 1, height - i * 2 - 1);
				}
			}
		} else if (borderWidth > 0) {
			g.setColor(borderColor);
			for (int i=0; i<borderWidth; i++) {
				g.drawRect(i, i, width - i * 2 - 1, height - i * 2 - 1);
			}
		}

		// Clip and translation are undone in reverse order of setup.
		restoreClip(g);
		g.translate(-x, -y);
	}
	
	/**
	 * 
	 * Sets the X origin of the text displayed by this label.
	 * @param x the X origin.
	 */
	public final void setOriginX(int x) {
		originX = x;
	}

	/**
	 * 
	 * Sets the Y origin of the text displayed by this label.
	 * @param y the Y origin.
	 */
	public final void setOriginY(int y) {
		originY = y;
	}

	/**
	 *
	 * Sets the alignment for this Label.
	 * @param align the align constants to use for this label.
	 */
	public final void setAlign(int align) {
		alignFlags = align;
		layoutText();
	}

	/**
	 *
	 * Sets the text that will be displayed by the Label.
	 * @param text - the new text to set.
	 */
	public final void setText(String text) {
		this.text = text;
		// Widens the label to the text width plus 4 when the text does not fit but is narrower
		// than Screen.getCanvasWidth().
		if (AppContext.getInstance().getTextWidth(text) >= width && AppContext.getInstance().getTextWidth(text) < Screen.getInstance().getCanvasWidth()) {
			setSize(AppContext.getInstance().getTextWidth(text)+4, height);
		}
		layoutText();
	}

	/**
	 *
	 * Sets the text that will be displayed by the Label and specifies if also
	 * the localization has to be applied or not.
	 * @param strRef the new text to set.
	 * @param localize true to apply the localization.
	 */
	public final void setText(String strRef, boolean localize) {
		if (localize) {
			//Store the strRef of the text.
			rawText = strRef;
			//Get the localized string.
			strRef = Localization.get(rawText);
		}
		
		setText(strRef);
	}

	/**
	 * Every size change lays the text out again.
	 */
	public final void setSize(int width, int height) {
		super.setSize(width, height);
		layoutText();
	}

	public final void setBackground(AnimatedTiles background) {
		super.setBackground(background);
		layoutText();
	}

	public final void setFocusedBorderColor(int focusedBorderColor) {
		this.focusedBorderColor = focusedBorderColor;
	}

	public final void setFocusedBorderWidth(int focusedBorderWidth) {
		this.focusedBorderWidth = focusedBorderWidth;
	}

	public final void handleKey(int keyCode) {
		switch (keyCode) {
			// Scroll up.
			case 202:
			// Scrolling up moves every word down one line and backs up one segment; on success,
			// dotted is left unchanged.
			case 221: {
				boolean performed = false;
				if (scrollBar != null) {
					if (scrollBar.getCurrentSegment() > 0) {
						for (int i=words.length-1; i>=0; --i) {
							wordY[i] = wordY[i] + AppContext.getInstance().getTextHeight(words[i]);
						}
						// The accumulator is kept at 0 or above.
						scrollAccum -= AppContext.getInstance().getTextHeight(words[0]);
						if (scrollAccum < 0) {
							scrollAccum = 0;
						}
						if (scrollOffset != 0) {
							pixelOffset -= AppContext.getInstance().getTextHeight(words[0]);
						}
						scrollBar.setCurrentSegment(scrollBar.getCurrentSegment() - 1);
						performed = true;
					}
				}
				if (performed) {
					return;
				}
			} break;
			// These keys only clear the dotted state.
			case 205:
			case 225:
				break;
			// Scroll down.
			case 208:
			case 222: {
				// Only a failed step falls through to clear the dotted state.
				if (!scrollStep(false)) {
					break;
				}
			} return;
			// Other keys leave the dotted state untouched.
			default: {
				return;
			}
		}

		setSelected(false);
	}

	/**
	 *
	 * Draws (or not) a dotted rectangle around this label.
	 * @param dotted - true for drawing a dotted rectangle.
	 */
	public final void setSelected(boolean dotted) {
		this.dotted = dotted;
		// The listener's actionPerformed fires only when dotted is turned on while focused.
		if (dotted && focused) {
			if (listener != null) {
				listener.actionPerformed();
			}
		}
	}

	public final boolean isSelected() {
		return dotted;
	}

	public final void setFocusRing(boolean focused) {
		// Without a scroll bar, focus changes are ignored and no listener is called.
		if (scrollBar != null) {
			if (listener != null) {
				if (focused) {
					listener.focusGained();
				} else {
					listener.focusLost();
				}
			}
			this.focused = focused;
			if (autoScroll) {
				setScrollVisible(focused);
			}
		}
	}

	public final boolean isFocusRing() {
		return focused;
	}

	public final String getRawText() {
		return rawText;
	}
	
	// Private class fields and methods.
	private boolean focused;
	private boolean dotted;
	private int focusedBorderColor;
	private int focusedBorderWidth;
	private boolean autoScroll;
	// Returns true if the scroll step has been performed, false if not
	// (i.e. when getting at the end of the scrolling).
	private boolean scrollStep(boolean forward) {
		if (scrollBar != null) {
			// The last segment is the end; no step is made.
			if (scrollBar.getCurrentSegment() >= scrollBar.getSegments() - 1) {
				return false;
			}
			if (forward) {
				scrollAccum += scrollOffset;
			}
			if (scrollOffset != 0) {
				// Steps by a full line advance one segment per call; smaller pixel steps advance
				// only after a line's height has accumulated, e.g. 4px with 12px lines advances
				// every third step.
				if (scrollOffset == AppContext.getInstance().getTextHeight(words[0]) || !forward) {
					scrollBar.setCurrentSegment(scrollBar.getCurrentSegment() + 1);
				} else {
					if (scrollAccum >= AppContext.getInstance().getTextHeight(words[0])) {
						scrollBar.setCurrentSegment(scrollBar.getCurrentSegment() + 1);
						scrollAccum = 0;
					}
				}
			} else {
				scrollBar.setCurrentSegment(scrollBar.getCurrentSegment() + 1);
			}
			// Reaching the end while auto-scrolling restores the original positions and restarts
			// from segment 0.
			if (forward && (scrollBar.getCurrentSegment() == scrollBar.getSegments() - 1 || wordY[words.length - 1] + AppContext.getInstance().getTextHeight(words[words.length - 1]) <= y)) {
				if (scrollBar != null) {
					for (int i=words.length-1; i>=0; --i) {
						wordY[i] = wordY[i] + pixelOffset;
					}
					scrollBar.setCurrentSegment(0);
					scrollAccum = 0;
					pixelOffset = 0;
				}
				return true;
			}
			// A key step moves the text by a line, as below.
			pixelOffset += forward || scrollOffset == 0 ? scrollOffset : AppContext.getInstance().getTextHeight(words[0]);
			for (int i=words.length-1; i>=0; --i) {
				// Auto-scroll moves by scrollOffset pixels; any other step moves by one line
				// height.
				if (scrollOffset != 0 && forward) {
					wordY[i] = wordY[i] - scrollOffset;
				} else {
					wordY[i] = wordY[i] - AppContext.getInstance().getTextHeight(words[i]);
				}
			}
		} else {
			return false;
		}
		return true;
	}
	public final void setAutoScroll(boolean b) {
		autoScroll = b;
	}

	/**
	 * Also applied to an existing scroll bar; layoutText reads the stored value when it rebuilds
	 * the bar.
	 */
	public final void setScrollVisible(boolean scrollVisible) {
		this.scrollVisible = scrollVisible;
		if (scrollBar != null) {
			scrollBar.visible = scrollVisible;
		}
	}
}
