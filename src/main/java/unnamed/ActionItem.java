/*
 * Paints a rounded button in one of two looks, chosen by the focused flag. Its text and foreground
 * tiles share one alignment mode: 0 places them at the left padding, 1 at the right padding and 2
 * centres them, and every mode centres them vertically and then adds verticalOffset. A colour
 * field holding -1 means unset, and paint then skips that fill or border. setFocusRing sets the
 * look and reports focus changes to the listener, while setSelected runs the action on a press.
 * Text is drawn and measured through the shared AppContext writer, so its size follows whichever
 * writer type is active.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Button with two paint styles. Unfocused uses background, bgColor, foreground, fgColor and
 * borderColor. Focused uses focusedBackground, focusedBgColor, focusedForeground, focusedFgColor
 * and focusedBorderColor with focusedBorderWidth.
 */
public class ActionItem extends Widget implements CheckBox {
    private int focusedBgColor;
    private int focusedBorderColor;
    private int focusedBorderWidth;
    private int focusedFgColor;
    /**
     * Alignment mode read by both alignElement and drawText; a value other than 0, 1 or 2 leaves
     * the foreground tiles where they are and draws no text.
     */
    private int alignment;
    private int verticalOffset;
    /**
     * Gap kept from the left edge in mode 0 and from the right edge in mode 1; mode 2 ignores it.
     */
    private int horizontalPadding;
    /**
     * ChoiceItem writes this field directly when it cycles through image choices.
     */
    AnimatedTiles focusedBackground;
    private AnimatedTiles focusedForeground;
    String text;
    /**
     * Untranslated key given to setRawText; the text field holds its Localization result.
     */
    private String rawText;
    boolean focused;
    private Action action;

    public ActionItem(String name) {
        super(name);
        // Every colour starts at -1, so a button that has not been configured paints no fill or
        // border; the alignment defaults to centred.
        focusedBgColor = -1;
        focusedBorderColor = -1;
        focusedFgColor = -1;
        bgColor = -1;
        fgColor = -1;
        borderColor = -1;
        this.setAlignment(2);
    }

    public void paint(Graphics g) {
        if(!visible) {
            return;
        }

        // All drawing is in widget-local coordinates, and the closing translate(-x, -y) restores
        // the Graphics origin, so the two calls must stay paired on every path after this point.
        g.translate(x, y);
        saveClip(g);
        // The clip is the view rectangle when one is enabled and otherwise the widget's own
        // bounds, so tiles and text cannot spill outside.
        if(viewEnabled) {
            g.setClip(viewX, viewY, viewWidth, viewHeight);
        } else {
            g.setClip(0, 0, width, height);
        }

        if(!focused) {
            if(background != null) {
                background.paint(g);
            } else {
                if(bgColor != -1) {
                    // A disabled button paints its fill, text and border in a fixed dark grey; the
                    // focused branch has no grey case because setFocusRing clears focus on a
                    // disabled button.
                    if(enabled) {
                        g.setColor(bgColor);
                    } else {
                        g.setColor(60, 60, 60);
                    }

                    g.fillRoundRect(0, 0, width, height, 8, 8);
                }
            }

            if(foreground != null) {
                foreground.paint(g);
            }

            if(text != null && !text.equals("")) {
                if(enabled) {
                    g.setColor(fgColor);
                } else {
                    g.setColor(60, 60, 60);
                }

                drawText(g);
            }

            if(borderWidth > 0 && borderColor != -1) {
                if(enabled) {
                    g.setColor(borderColor);
                } else {
                    g.setColor(60, 60, 60);
                }

                // Each pass insets the rounded rectangle by one pixel, so borderWidth 2 on a 40 by
                // 20 button draws 39 by 19 at 0,0 and then 37 by 17 at 1,1.
                for(int j = 0; j < borderWidth; ++j) {
                    g.drawRoundRect(j, j, width - j * 2 - 1, height - j * 2 - 1, 8, 8);
                }
            }
        } else {
            if(focusedBackground != null) {
                focusedBackground.paint(g);
            } else {
                if(focusedBgColor != -1) {
                    g.setColor(focusedBgColor);
                    g.fillRoundRect(0, 0, width, height, 8, 8);
                }
            }

            if(focusedForeground != null) {
                focusedForeground.paint(g);
            }

            if(text != null && !text.equals("")) {
                // Focused text uses focusedFgColor, which setFgColor also sets. Call
                // setFocusedFgColor after setFgColor for a different focused text colour.
                g.setColor(focusedFgColor);
                drawText(g);
            }

            if(focusedBorderWidth > 0 && focusedBorderColor != -1) {
                g.setColor(focusedBorderColor);

                for(int k = 0; k < focusedBorderWidth; ++k) {
                    g.drawRoundRect(k, k, width - k * 2 - 1, height - k * 2 - 1, 8, 8);
                }
            }
        }

        restoreClip(g);
        g.translate(-x, -y);
    }

    /**
     * Re-runs alignment so the foreground tiles are placed again after the move.
     */
    public void setPosition(int x, int y) {
        super.setPosition(x, y);
        this.setAlignment(alignment);
    }

    public final void translate(int dx, int dy) {
        super.translate(dx, dy);
        this.setAlignment(alignment);
    }

    /**
     * Places both foreground tile sets for the new mode. Only setAlignment, setPosition and
     * translate reposition the tiles, so a padding, offset or foreground set changed afterwards
     * reaches the tiles at the next of these calls, while text reads padding and offset at every
     * paint.
     */
    public final void setAlignment(int align) {
        alignment = align;
        this.alignElement(foreground);
        this.alignElement(focusedForeground);
    }

    private void alignElement(AnimatedTiles element) {
        if(element == null) {
            return;
        }

        // Example for mode 1 with width 100, tile width 20 and padding 5: x is 75. With height 30,
        // tile height 10 and offset 2, y is 12 in every mode.
        switch(alignment) {
            case 0:
                element.setPosition(horizontalPadding, (height - element.getHeight()) / 2 + verticalOffset);
                break;
            case 1:
                element.setPosition(width - element.getWidth() - horizontalPadding, (height - element.getHeight()) / 2 + verticalOffset);
                break;
            case 2:
                element.setPosition((width - element.getWidth()) / 2, (height - element.getHeight()) / 2 + verticalOffset);
        }

    }

    public final void setHorizontalPadding(int padding) {
        horizontalPadding = padding;
    }

    public final void setVerticalOffset(int offset) {
        verticalOffset = offset;
    }

    public final void setFocusedBgColor(int color) {
        focusedBgColor = color;
    }

    public final AnimatedTiles getFocusedBackground() {
        return focusedBackground;
    }

    public final void setFocusedBackground(AnimatedTiles background) {
        focusedBackground = background;
    }

    /**
     * Sets the unfocused and the focused fill together. Call setFocusedBgColor afterwards for a
     * distinct focused fill.
     */
    public final void setBgColor(int color) {
        super.setBgColor(color);
        focusedBgColor = color;
    }

    public final void setFgColor(int color) {
        super.setFgColor(color);
        focusedFgColor = color;
    }

    public final void setFocusedBorderColor(int color) {
        focusedBorderColor = color;
    }

    public final void setFocusedBorderWidth(int width) {
        focusedBorderWidth = width;
    }

    public final void setFocusedFgColor(int color) {
        focusedFgColor = color;
    }

    public final AnimatedTiles getFocusedForeground() {
        return focusedForeground;
    }

    public final void setFocusedForeground(AnimatedTiles foreground) {
        focusedForeground = foreground;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Stores the key so getRawText can return it, then shows its Localization translation through
     * setText, which a subclass can override.
     */
    public void setRawText(String text, boolean notifyLayout) {
        rawText = text;
        this.setText(Localization.get(rawText));
    }

    /**
     * Measures the string with the active AppContext writer on every call, so text stays aligned
     * if the writer or font changes between frames; in mode 2 with width 100 and text width 30,
     * the text starts at x 35.
     */
    private void drawText(Graphics g) {
        switch(alignment) {
            case 0:
                AppContext.getInstance().drawText(g, text, horizontalPadding, (height - AppContext.getInstance().getTextHeight(text)) / 2 + verticalOffset);
                break;
            case 1:
                AppContext.getInstance().drawText(g, text, width - horizontalPadding - AppContext.getInstance().getTextWidth(text), (height - AppContext.getInstance().getTextHeight(text)) / 2 + verticalOffset);
                break;
            case 2:
                AppContext.getInstance().drawText(g, text, (width - AppContext.getInstance().getTextWidth(text)) / 2, (height - AppContext.getInstance().getTextHeight(text)) / 2 + verticalOffset);
        }

    }

    /**
     * Key and pointer input are ignored; activation comes only through setSelected.
     */
    public final void handleKey(int pressedKey) {
    }

    public final boolean isFocusRing() {
        return focused;
    }

    public final void handlePointer(int x, int y) {
    }

    /**
     * A disabled button is forced unfocused without a focusLost call; otherwise the listener hears
     * focusGained or focusLost only when the state actually changes, so repeated calls with the
     * same value are silent.
     */
    public final void setFocusRing(boolean state) {
        if(!enabled) {
            focused = false;
        } else {
            if(listener != null && focused != state) {
                if(state) {
                    listener.focusGained();
                } else {
                    listener.focusLost();
                }
            }

            focused = state;
        }
    }

    /**
     * Fires only on press, not on release: the set action first, then the listener's commands.
     */
    public void setSelected(boolean action) {
        if(action && this.action != null) {
            this.action.execute();
        }
        if(action && listener != null) {
            listener.actionPerformed();
        }
    }

    public final void setAction(Action action) {
        this.action = action;
    }

    public final String getRawText() {
        return rawText;
    }

    /**
     * A button holds no selected state, so this is always false.
     */
    public final boolean isSelected() {
        return false;
    }
}
