package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A virtual keyboard for entering alphanumeric characters composed of
 * individual cells
 */
public final class TextEntryPad extends Widget implements CheckBox {

    private int gapX;
    private int gapY;
    private int topMargin;
    private int cellWidth;
    private int cellHeight;
    private int rows;
    private int columns;
    private int maxLength;
    private int blinkAlpha;
    private boolean blinkingUp;
    private boolean clearOnNextKey;
    private String[] keys = {
        "A", "B", "C",
        "D", "E", "F",
        "G", "H", "I",
        "J", "K", "L",
        "M", "N", "O",
        "P", "Q", "R",
        "S", "T", "U",
        "V", "W", "X",
        "Y", "Z", "1",
        "2", "3", "4",
        "5", "6", "7",
        "8", "9", "0", " ", "c", "OK"
    };
    private int[] keyX;
    private int[] keyY;
    private String text;
    private int selectedIndex;
    private boolean selected;
    private boolean focusRing;

    /**
     * Constructs an empty <code>TextEntryPad</code>.<br> Uses the
     * default bitmap font if no font is set.
     * 
     * @param name The name of the widget.
     */
    public TextEntryPad( String name ) {
        super( name );
        // Writer 2 is only set when no font has been set yet.
        if ( AppContext.getInstance().getCurrentFont() == null ) {
            AppContext.getInstance().setWriterType( 2 );
        }
        this.focusRing = false;
        this.selected = false;
        this.x = 0;
        this.y = 0;
        this.clearOnNextKey = false;
        this.fgColor = 0;
        this.borderColor = 0xff0000;
        this.width = 145;
        this.autoSize = true;
        this.gapX = 5;
        this.gapY = 5;
        this.blinkAlpha = 0;
        this.blinkingUp = true;
        this.topMargin = 40;
        this.cellWidth = 0;
        this.cellHeight = 0;
        this.rows = 0;
        this.columns = 0;
        this.maxLength = 8;
        this.text = "";
        this.selectedIndex = 0;
    }

    /**
     * Sets the horizontal space that separates areas for each key.
     * @param gapX The horizontal space in pixel
     */
    public final void setGapX( int gapX ) {
        this.gapX = gapX;
        // Gap and size changes redo the layout; setGapY and setTopMargin do not, so call
        // layoutKeys after them.
        layoutKeys();
    }

    /**
     * Set the size of the widget.
     * @param width The new width of this widget.
     * @param height The new height of this widget.
     */
    public final void setSize( int width, int height ) {
        super.setSize( width, height );
        layoutKeys();
    }

    /**
     * Sets the vertical space that separates areas for each key.
     * @param gapY The vertical space in pixel
     */
    public final void setGapY( int gapY ) {
        this.gapY = gapY;
    }

    /**
     * Specifies the maximum length of text that can be entered
     * @param maxLength The maximum length of text.
     */
    public final void setMaxLength( int maxLength ) {
        this.maxLength = maxLength;
    }

    /**
     * Sets the text that is being edited. 
     * @param text The text that is being edited.
     */
    public final void setText( String text ) {
        this.clearOnNextKey = true;
        this.text = text;
    }

    /**
     * Sets the margin between the top of the widget and the first row
     * containing key
     * @param topMargin The top margin between the top of the widget and
     * the first row containing key
     */
    public final void setTopMargin( int topMargin ) {
        this.topMargin = topMargin;
    }

    /**
     * Returns the text string that is being edited 
     * @return The text string that is being edited.
     */
    public final String getText() {
        return this.text;
    }

    /**
     * Calculates widget layout
     */
    public final void layoutKeys() {
        // Must run before paint or handlePointer, since both index keyX and keyY.
        this.keyX = new int[ this.keys.length ];
        this.keyY = new int[ this.keys.length ];
        for ( int i = 0; i < this.keys.length; i++ ) {
            // Cells are as wide as the widest one-character key; "OK" is left out so it cannot
            // widen every cell.
            if ( AppContext.getInstance().getTextWidth( this.keys[ i ] ) > this.cellWidth && this.keys[ i ].length() == 1 ) {
                this.cellWidth = AppContext.getInstance().getTextWidth( this.keys[ i ] );
            }
        }
        this.cellHeight = AppContext.getInstance().getTextHeight( this.keys[ 0 ] );
        // Columns that fit the width; a width less than one cell plus gap gives 0 columns and a
        // divide by zero below.
        this.columns = this.width / ( this.cellWidth + this.gapX );
        if ( this.keys.length % this.columns == 0 ) {
            this.rows = this.keys.length / this.columns;
        } else {
            this.rows = ( this.keys.length / this.columns ) + 1;
        }
        int index = 0;
        for ( int row = 0; row < this.rows; row++ ) {
            for ( int column = 0; column < this.columns; column++ ) {
                this.keyX[ index ] = column * ( this.cellWidth + this.gapX );
                this.keyY[ index ] = this.topMargin + ( row * ( this.cellHeight + this.gapY ) );
                index++;
                if ( index == this.keys.length ) {
                    break;
                }
            }
        }
        if ( this.autoSize ) {
            // Height ends at the last row plus one cell and gap.
            super.setSize( this.width, this.keyY[ this.keys.length - 1 ] + this.cellHeight + this.gapY );
        }
        int spareWidth;
        // Centres the grid by splitting the leftover width on the right of the first row; skipped
        // when everything fits in one row.
        if ( this.columns < this.keyX.length && ( spareWidth = this.width - this.keyX[ this.columns - 1 ] - this.cellWidth ) != 0 ) {
            for ( int i = 0; i < this.keyX.length; i++ ) {
                this.keyX[ i ] += spareWidth / 2;
            }
        }
    }

    /**
     * Handles keyboard events
     * @param keyCode The key code.
     */
    public final void handleKey( int keyCode ) {
        if ( !this.enabled ) {
            return;
        }
        switch ( keyCode ) {
            // Select key: a pending setText is cleared first, then "c" deletes, "OK" drops
            // selection, and other keys append up to maxLength.
            case -203:
            case '\u00cd':
            case '\u00e1':
                if ( this.clearOnNextKey ) {
                    this.text = "";
                    this.clearOnNextKey = false;
                }
                if ( this.selectedIndex == this.keys.length - 2 ) {
                    if ( this.text.length() != 0 ) {
                        this.text = this.text.substring( 0, this.text.length() - 1 );
                    }
                    return;
                }
                if ( this.selectedIndex == this.keys.length - 1 ) {
                    this.selected = false;
                    return;
                }
                if ( this.text.length() < this.maxLength ) {
                    this.text = this.text + this.keys[ this.selectedIndex ];
                }
                return;
            case 206:
            case '\u00e0':
                // Right and left wrap around through the whole key list.
                this.selectedIndex = ( this.selectedIndex + 1 ) % this.keys.length;
                return;
            case 204:
            case '\u00df':
                this.selectedIndex = this.selectedIndex - 1 >= 0 ? this.selectedIndex - 1 : this.keys.length - 1;
                return;
            case 202:
            case '\u00dd':
                // Up from the top row wraps to the same column in the bottom row, or the row above
                // it when the short last row lacks that column.
                if ( this.selectedIndex - this.columns >= 0 ) {
                    this.selectedIndex -= this.columns;
                } else if ( this.selectedIndex < this.keys.length % this.columns ) {
                    this.selectedIndex = this.selectedIndex + ( this.keys.length - ( this.keys.length % this.columns ) );
                } else {
                    this.selectedIndex = this.selectedIndex + ( this.keys.length - ( this.keys.length % this.columns ) ) - this.columns;
                }
                return;
            case 208:
            case '\u00de':
                // Down past the last row wraps to the same column in the top row.
                if ( this.selectedIndex + this.columns < this.keys.length ) {
                    this.selectedIndex += this.columns;
                } else {
                    this.selectedIndex %= this.columns;
                }
                return;
        }
    }

    /**
     * Handles pointer events
     * @param x The x coordinate of the pointer.
     * @param y The y coordinate of the pointer.
     */
    public final void handlePointer( int x, int y ) {
        if ( !this.enabled ) {
            return;
        } else if ( x <= 0 || y <= 0 ) {
            return;
        } else if ( this.clearOnNextKey ) {
            this.text = "";
            this.clearOnNextKey = false;
            return;
        } else {
            int i = 0;
            while ( i < this.keys.length ) {
                // Reaching the last key without a hit selects "OK" and drops selection, so any
                // touch missing the other keys ends editing.
                if ( i == this.keys.length - 1 ) {
                    this.selectedIndex = i;
                    this.selected = false;
                    return;
                }
                // The last key in a row has no right neighbour, so only its row band is tested; a
                // touch right of the row's earlier keys lands on it.
                if ( this.keyY[ i ] != this.keyY[ i + 1 ] ) {
                    if ( y - this.y > this.keyY[ i ] && y - this.y < this.keyY[ i ] + this.cellHeight ) {
                        this.selectedIndex = i;
                        if ( this.text.length() < this.maxLength ) {
                            this.text = this.text + this.keys[ this.selectedIndex ];
                        }
                        return;
                    }
                } else if ( x - this.x > this.keyX[ i ] && x - this.x < this.keyX[ i + 1 ] && y - this.y > this.keyY[ i ] && y - this.y < this.keyY[ i ] + this.cellHeight ) {
                    this.selectedIndex = i;
                    if ( this.selectedIndex == this.keys.length - 2 ) {
                        if ( this.text.length() != 0 ) {
                            this.text = this.text.substring( 0, this.text.length() - 1 );
                        }
                    } else if ( this.text.length() < this.maxLength ) {
                        this.text = this.text + this.keys[ this.selectedIndex ];
                    }

                    return;
                }
                i++;

            }
        }
    }

    /**
     * Paints the widget
     * @param g The {@link Graphics} object to paint this widget on.
     */
    public final void paint( Graphics g ) {
        if ( !this.visible ) {
            return;
        }
        g.translate( this.x, this.y );
        saveClip( g );
        if ( this.viewEnabled ) {
            g.setClip( this.viewX, viewY, viewWidth, viewHeight );
        } else {
            g.setClip( 0, 0, this.width, this.height );
        }
        if ( this.bgColor != -1 ) {
            g.setColor( this.bgColor );
            g.fillRect( 0, 0, this.width, this.height );
        }
        g.setColor( this.fgColor );
        if ( this.background != null ) {
            this.background.paint( g );
        }
        // The text is centred but shifted left by gapX, on the top line above the keys.
        AppContext.getInstance().drawText( g, this.text, ( this.width / 2 ) - ( AppContext.getInstance().getTextWidth( this.text ) / 2 ) - this.gapX, 0 );
        for ( int i = 0; i < this.keys.length; i++ ) {
            g.setColor( this.fgColor );
            AppContext.getInstance().drawText( g, this.keys[ i ], this.keyX[ i ], this.keyY[ i ] );
            if ( this.enabled && this.selected && i == this.selectedIndex ) {
                // Each paint moves the highlight by 50 steps between 0 and 255, so the
                // red-to-white blink speed follows the paint rate.
                this.blinkAlpha += this.blinkingUp ? 50 : -50;
                if ( this.blinkAlpha >= 255 ) {
                    this.blinkAlpha = 255;
                    this.blinkingUp = false;
                } else if ( this.blinkAlpha <= 0 ) {
                    this.blinkAlpha = 0;
                    this.blinkingUp = true;
                }
                g.setColor( ( 255 << 16 ) + ( this.blinkAlpha << 8 ) + this.blinkAlpha );
                g.drawRect( this.keyX[ i ], this.keyY[ i ], AppContext.getInstance().getTextWidth( this.keys[ i ] ), this.cellHeight );
                // Resets the clip to the caller's before later keys and the caret, so they are not
                // limited to the widget view.
                restoreClip( g );
            }
        }
        if ( this.enabled && this.selected && this.text.length() < this.maxLength ) {
            g.setColor( ( 255 << 16 ) + ( this.blinkAlpha << 8 ) + this.blinkAlpha );
            // The caret is drawn only while more characters may be typed.
            g.drawLine( ( this.width + AppContext.getInstance().getTextWidth( this.text ) ) / 2, 0, ( this.width + AppContext.getInstance().getTextWidth( this.text ) ) / 2, this.cellHeight );
        }
        if ( this.foreground != null ) {
            this.foreground.paint( g );
        }
        g.setColor( this.borderColor );
        for ( int i = 0; i < this.borderWidth; i++ ) {
            g.drawRect( i, i, ( this.width - ( i << 1 ) ) - 1, ( this.height - ( i << 1 ) ) - 1 );
        }
        // The dotted ring shows focus only when not editing; restoreClip then resets the stroke.
        if ( this.focusRing && !this.selected ) {
            g.setStrokeStyle( Graphics.DOTTED );
            g.setColor( 0x797777 );
            g.drawRect( 0, 0, this.width - 1, this.height - 1 );
        }
        restoreClip( g );
        g.translate( -this.x, -this.y );
    }

    /**
     * Sets the selected status of the widget
     * @param selected Boolean indicating if this widget is selected.
     */
    public final void setSelected( boolean selected ) {
        this.selected = selected;
    }

    /**
     * Checks if this widget is selected
     * @return The selected status of the widget.
     */
    public final boolean isSelected() {
        return this.selected;
    }

    /**
     * Specifies whether or not this widget displays a focus ring
     * @param focusRing Boolean indicating if this widget displays
     * a focus ring.
     */
    public final void setFocusRing( boolean focusRing ) {
        // The listener fires only on a real change, not when the same value is set again.
        if ( this.listener != null && this.focusRing != focusRing ) {
            if ( focusRing ) {
                this.listener.focusGained();
            } else {
                this.listener.focusLost();
            }
        }
        this.focusRing = focusRing;
    }

    /**
     * Gets the focus ring status of the widget.
     * @return The focus ring status of the widget.
     */
    public final boolean isFocusRing() {
        return this.focusRing;
    }
}
