/*
 * Shows one ad from AdRotator inside a fixed box, 150 by 150 by default, and paints only while the
 * rotator's ad mode is 2 or 0. Each paint acts as a small state machine. With no content it
 * fetches the next ad. With stale content it drops the ad and fetches again unless the rotator is
 * still loading. Otherwise it draws the text or image and records its bounds. The focus ring is a
 * red rectangle around those bounds, and pressing an enabled box with content runs an OPENURL
 * command with the ad's link.
 */
package unnamed;

import com.rennolix.efw.manager.AdItem;
import com.rennolix.efw.manager.AdRotator;
import com.rennolix.efw.manager.AppConfig;
import com.rennolix.efw.manager.CommandRunner;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Box that paints the current ad from AdRotator as centred text or as an image. left, top, right
 * and bottom record the painted content bounds, which the focus rectangle uses.
 */
public final class MediaBox extends Widget implements CheckBox {
    private boolean focused;
    private int left;
    private int top;
    private int right;
    private int bottom;
    /**
     * Current ad; it stays null until nextAd returns one, because setContent ignores null.
     */
    private AdItem content;

    public MediaBox(String name) {
        super(name);
        focused = false;
        width = 150;
        height = 150;
        x = 0;
        y = 0;
    }

    private void setContent(AdItem ad) {
        if(ad == null) {
            return;
        }
        content = ad;
    }

    public final void paint(Graphics g) {
        if(visible) {
            if(AdRotator.getInstance().getAdMode() == 2 || AdRotator.getInstance().getAdMode() == 0) {
                g.translate(x, y);
                saveClip(g);
                if(viewEnabled) {
                    g.setClip(viewX, viewY, viewWidth, viewHeight);
                } else {
                    g.setClip(0, 0, width, height);
                }

                if(bgColor != -1) {
                    g.setColor(bgColor);
                    g.fillRect(0, 0, width, height);
                }

                if(background != null) {
                    background.paint(g);
                }

                System.currentTimeMillis();
                AdRotator rotator = AdRotator.getInstance();


                // Fetching happens inside paint, so a newly fetched ad first appears on the
                // following paint; the bounds are zeroed in the meantime, which shrinks the focus
                // ring to the box origin.
                if(content == null) {
                    left = 0;
                    top = 0;
                    right = 0;
                    bottom = 0;
                    AdItem currentAd = rotator.nextAd();
                    setContent(currentAd);
                }else if(!AdRotator.getInstance().isAdFresh(content)) {
                    content = null;
                    if(!AdRotator.getInstance().isLoading()) {
                        AdItem currentAd = rotator.nextAd();
                        setContent(currentAd);
                    }
                } else  if(content.getType() == 0) {
                    // Text ads always use writer 2, the system font, between saveState and
                    // restoreState, so the rest of the interface keeps its own writer.
                    AppContext.getInstance().saveState();
                    AppContext.getInstance().setWriterType(2);
                    g.setColor(fgColor);
                    String message = (String)content.getValue();
                    int textWidth = AppContext.getInstance().getTextWidth(message);
                    int textHeight = AppContext.getInstance().getTextHeight(message);
                    if(textWidth <= width) {
                        left = (width - textWidth) / 2;
                        top = (height - textHeight) / 2;
                        right = (width + textWidth) / 2;
                        bottom = (height + textHeight) / 2;
                        AppContext.getInstance().drawText(g, message, left, top);
                    } else {
                        String[] words = AppConfig.split(message, " ");
                        int lineWidth = 0;
                        int lineCount;
                        // The line count is textWidth divided by width, rounded up. Text 320 wide
                        // in a 150 box gives 2 with remainder 20, so 3 lines, and the block is
                        // centred vertically by top = (height - 3 * textHeight) / 2.
                        if(textWidth % width == 0) {
                            lineCount = textWidth / width;
                        } else {
                            lineCount = textWidth / width + 1;
                        }

                        left = 0;
                        right = width;
                        top = (height - lineCount * textHeight) / 2;
                        bottom = (height + lineCount * textHeight) / 2;
                        int offsetY = top;

                        // Words are placed left-aligned from x 0. After each word, the next word
                        // plus a space is measured, and if it would pass the right edge, the line
                        // moves down one text height and x returns to 0. The computed line count
                        // only sizes the focus bounds, so the actual wrapping can use more or
                        // fewer lines.
                        for(int i = 0; i < words.length; ++i) {
                            AppContext.getInstance().drawText(g, words[i], lineWidth, offsetY);
                            lineWidth += AppContext.getInstance().getTextWidth(new StringBuffer().append(words[i]).append(" ").toString());
                            if(i + 2 <= words.length) {
                                int nextWordWidth = AppContext.getInstance().getTextWidth(new StringBuffer().append(words[i + 1]).append(" ").toString());
                                if(lineWidth + nextWordWidth > width) {
                                    offsetY += AppContext.getInstance().getTextHeight(" ");
                                    lineWidth = 0;
                                }
                            }
                        }
                    }
                    AppContext.getInstance().restoreState();
                } else if(content.getType() == 1) {
                    // An image ad is centred on each axis where it fits. On an axis where it is
                    // larger, the bounds span the whole box and the image is drawn from 0, with
                    // the clip cutting off the excess; MIDP treats anchor 0 as top-left.
                    Image image = (Image)content.getValue();
                    if(image.getWidth() > width) {
                        left = 0;
                        right = width;
                    } else {
                        left = (width - image.getWidth()) / 2;
                        right = (width + image.getWidth()) / 2;
                    }

                    if(image.getHeight() > height) {
                        top = 0;
                        bottom = height;
                    } else {
                        top = (height - image.getHeight()) / 2;
                        bottom = (height + image.getHeight()) / 2;
                    }

                    g.drawImage(image, left, top, 0);
                }
                if(foreground != null) {
                    foreground.paint(g);
                }

                // The border is drawn borderWidth times, each rectangle inset one pixel further
                // than the last.
                g.setColor(borderColor);

                for(int border = 0; border < borderWidth; ++border) {
                    g.drawRect(border, border, width - border * 2 - 1, height - border * 2 - 1);
                }

                if(focused) {
                    g.setColor(255, 0, 0);
                    g.drawRect(left, top, right - left, bottom - top);
                }

                restoreClip(g);
                g.translate(-x, -y);
            }
        }
    }

    public final boolean isSelected() {
        return false;
    }

    public final void handleKey(int key) {}

    public final void handlePointer(int x, int y) {}

    /**
     * Only a press on an enabled box that has content opens the link; a release or an empty box
     * does nothing.
     */
    public final void setSelected(boolean pressed) {
        if(pressed && enabled && content != null) {
            new CommandRunner(this, "OPENURL", content.getLink()).execute();
        }
    }

    public final void setFocusRing(boolean state) {
        // Outside ad modes 2 and 0 the box is never focused and fires no focus events.
        if(AdRotator.getInstance().getAdMode() == 2 || AdRotator.getInstance().getAdMode() == 0) {
            if(listener != null && focused != state) {
                if(state) {
                    listener.focusGained();
                } else {
                    listener.focusLost();
                }
            }

            focused = state;
            return;
        }
        focused = false;
    }

    public final boolean isFocusRing() {
        return focused;
    }
}
