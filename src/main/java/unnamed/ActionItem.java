package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Button with two paint styles. Unfocused uses background, bgColor, foreground, fgColor and
 * borderColor. Focused uses background2, backgroundColor, overlay, borderColor2 and borderAlpha
 * with borderWidth2.
 */
public class ActionItem extends Widget implements CheckBox {
    private int backgroundColor;
    private int borderAlpha;
    private int borderWidth2;
    private int borderColor2;
    private int alignment;
    private int verticalOffset;
    private int horizontalPadding;
    AnimatedTiles background2;
    private AnimatedTiles overlay;
    String text;
    private String rawText;
    boolean focused;
    private Action action;

    public ActionItem(String name) {
        super(name);
        // -1 marks a colour as unset; unset fills and borders are not painted.
        backgroundColor = -1;
        borderAlpha = -1;
        borderColor2 = -1;
        bgColor = -1;
        fgColor = -1;
        borderColor = -1;
        this.setAlignment(2);
    }

    public void paint(Graphics g) {
        if(!visible) {
            return;
        }

        // Everything below is painted in item-local coordinates, so element positions from
        // alignElement are relative to the item.
        g.translate(x, y);
        saveClip(g);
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
                    if(enabled) {
                        g.setColor(bgColor);
                    } else {
                        // A disabled item paints its fill, text and border in grey 60,60,60
                        // instead of its colours.
                        g.setColor(60, 60, 60);
                    }

                    g.fillRoundRect(0, 0, width, height, 8, 8);
                }
            }

            if(foreground != null) {
                foreground.paint(g);
            }

            // Null or empty text is skipped.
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

                for(int j = 0; j < borderWidth; ++j) {
                    // Each pass is inset one pixel further, drawing a border borderWidth pixels
                    // thick.
                    g.drawRoundRect(j, j, width - j * 2 - 1, height - j * 2 - 1, 8, 8);
                }
            }
        } else {
            if(background2 != null) {
                background2.paint(g);
            } else {
                if(backgroundColor != -1) {
                    g.setColor(backgroundColor);
                    g.fillRoundRect(0, 0, width, height, 8, 8);
                }
            }

            if(overlay != null) {
                overlay.paint(g);
            }

            if(text != null && !text.equals("")) {
                // Focused text uses borderColor2, which setFgColor also sets. Call setBorderColor2
                // after setFgColor for a different focused text colour.
                g.setColor(borderColor2);
                drawText(g);
            }

            if(borderWidth2 > 0 && borderAlpha != -1) {
                // borderAlpha serves as the colour of the focused border.
                g.setColor(borderAlpha);

                for(int k = 0; k < borderWidth2; ++k) {
                    g.drawRoundRect(k, k, width - k * 2 - 1, height - k * 2 - 1, 8, 8);
                }
            }
        }

        restoreClip(g);
        g.translate(-x, -y);
    }

    public void setPosition(int x, int y) {
        super.setPosition(x, y);
        this.setAlignment(alignment);
    }

    public final void translate(int dx, int dy) {
        super.translate(dx, dy);
        this.setAlignment(alignment);
    }

    public final void setAlignment(int align) {
        alignment = align;
        this.alignElement(foreground);
        this.alignElement(overlay);
    }

    /**
     * Alignment 0 is left plus padding, 1 is right minus padding and 2 is centred. Vertical
     * position is always centred plus verticalOffset. For width 100, element width 40 and padding
     * 5, x is 5, 55 or 30. Any other alignment leaves the element where it is.
     */
    private void alignElement(AnimatedTiles element) {
        if(element == null) {
            return;
        }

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

    /**
     * Text uses this at paint time, but images move only on the next setAlignment, setPosition or
     * translate.
     */
    public final void setHorizontalPadding(int padding) {
        horizontalPadding = padding;
    }

    public final void setVerticalOffset(int offset) {
        verticalOffset = offset;
    }

    public final void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public final AnimatedTiles getBackground2() {
        return background2;
    }

    public final void setBackground2(AnimatedTiles background) {
        background2 = background;
    }

    /**
     * Sets the unfocused and the focused fill together. Call setBackgroundColor afterwards for a
     * distinct focused fill.
     */
    public final void setBgColor(int color) {
        super.setBgColor(color);
        backgroundColor = color;
    }

    public final void setFgColor(int color) {
        super.setFgColor(color);
        borderColor2 = color;
    }

    public final void setBorderAlpha(int alpha) {
        borderAlpha = alpha;
    }

    public final void setBorderWidth2(int width) {
        borderWidth2 = width;
    }

    public final void setBorderColor2(int color) {
        borderColor2 = color;
    }

    public final AnimatedTiles getOverlay() {
        return overlay;
    }

    public final void setOverlay(AnimatedTiles focusImage) {
        overlay = focusImage;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setRawText(String text, boolean notifyLayout) {
        rawText = text;
        this.setText(Localization.get(rawText));
    }

    /**
     * Same placement rules as alignElement, using the measured text width and height of the active
     * writer.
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

    public final void handleKey(int pressedKey) {
    }

    public final boolean isFocusRing() {
        return focused;
    }

    public final void handlePointer(int x, int y) {
    }

    /**
     * A disabled item is never focused and fires no focus events. Listener callbacks fire only
     * when the state changes.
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

    public final boolean isSelected() {
        return false;
    }
}
