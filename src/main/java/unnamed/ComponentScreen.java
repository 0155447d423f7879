/*
 * Keeps a named set of widgets, places the selectable ones once according to a LayoutParams type,
 * paints them, and moves keyboard or pointer focus among the CheckBox widgets. addComponent fills
 * a Hashtable keyed by widget name and a Vector that records insertion order. The order Vector
 * drives layout, painting and focus indices, while the Hashtable answers lookups by name. The
 * first paint computes positions and sets layoutDone, so later paints reuse them. Key and pointer
 * handlers share focusIndex, an index into the order Vector, and act only on CheckBox widgets,
 * forwarding every key to one that is already selected.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The setters other than setFontName only store a value. paint pushes the font, orientation and
 * writer type into the shared AppContext on every frame.
 */
public final class ComponentScreen implements Scene
{
    private int delay;
    /**
     * Maps each widget's name to the widget. Keys are unique because addComponent throws on a
     * repeated name.
     */
    private Hashtable components;
    /**
     * Widget names in the order they were added. focusIndex, getComponentAt and the paint loops
     * all index this Vector. It holds the same names as components, because addComponent is the
     * only place either one grows.
     */
    private Vector order;
    /**
     * Set once the first paint has placed the widgets. Nothing here sets it back to false, so
     * later changes to the layout, to widget sizes or to the set of components do not move widgets
     * that are already placed.
     */
    private boolean layoutDone;
    /**
     * Content area size read from Screen at construction. paint uses it to reset the clip after
     * each selectable widget.
     */
    private int width, height;
    private String screenId;
    /**
     * Index into order of the widget that holds focus. Key handling reads the widget at this
     * index, and the focus moves change it with wraparound.
     */
    private int focusIndex;
    /**
     * Starts as a fresh LayoutParams set to type 2. setLayout replaces the whole object.
     */
    private LayoutParams layout;
    /**
     * Set only by the two-argument constructor. It stays 0 with the other constructor.
     */
    int startIndex;
    com.rennolix.efw.manager.WidgetListener listener;
    /**
     * Font name pushed into the shared context on each paint. A null value leaves the context's
     * current font in place.
     */
    private String fontName;
    /**
     * Pushed into the shared context on each paint. It starts at 0.
     */
    private int orientation;
    private int writerType;
    private int retries;
    Timer timer;

    /**
     * Captures the content size, current font and writer type from the shared singletons when the
     * screen is built. A screen built before those values change keeps the old ones until its
     * setters are called.
     */
    public ComponentScreen(String _screenId)
    {
        screenId = _screenId;

        width = Screen.getInstance().getContentWidth();
        height = Screen.getInstance().getContentHeight();

        components = new Hashtable();
        order = new Vector();

        layoutDone = false;
        layout = new LayoutParams();

        // Type 2 is the flow case in paint's layout switch, so a screen that never gets setLayout
        // spreads its widgets into rows.
        layout.setType(2);

        focusIndex = 0;

        fontName = AppContext.getInstance().getCurrentFont().getName();

        orientation = 0;
        // The writer type is taken from the context at construction and pushed back into it on
        // every paint.
        writerType = AppContext.getInstance().getWriterType();
        delay = 10;
        retries = 3;
    }

    /**
     * Same setup as the one-argument constructor, plus storing startIndex.
     */
    public ComponentScreen(String _screenId, int startIndex)
    {
        screenId = _screenId;

        width = Screen.getInstance().getContentWidth();
        height = Screen.getInstance().getContentHeight();

        components = new Hashtable();
        order = new Vector();

        layoutDone = false;
        layout = new LayoutParams();

        layout.setType(2);

        focusIndex = 0;

        this.startIndex = startIndex;

        fontName = AppContext.getInstance().getCurrentFont().getName();
        orientation = 0;

        writerType = AppContext.getInstance().getWriterType();
        delay = 10;
        retries = 3;
    }

    public final com.rennolix.efw.manager.WidgetListener getListener()
    {
        return listener;
    }

    public final void setListener(com.rennolix.efw.manager.WidgetListener listener)
    {
        this.listener = listener;
    }

    public final String getScreenId()
    {
        return screenId;
    }

    public final void setWriterType(int writerType)
    {
        this.writerType = writerType;
    }

    public final void setOrientation(int orientation)
    {
        this.orientation = orientation;
    }

    /**
     * Besides storing the name, this switches the shared context's current font at once, so text
     * measured before the next paint already uses it.
     */
    public final void setFontName(String fontName)
    {
        this.fontName = fontName;
        AppContext.getInstance().setCurrentFont(AppContext.getInstance().findFont(fontName));
    }

    /**
     * Positions are computed only on the first paint, so a layout set after that point does not
     * change placement. Its type, bounds and arc values still steer key handling and clipping.
     */
    public final void setLayout(LayoutParams layout)
    {
        this.layout = layout;
    }

    /**
     * Paints one frame between saveState and restoreState on the shared AppContext. The font,
     * orientation and writer type are pushed into the context before any widget paints, so every
     * widget draws against this screen's settings.
     */
    public final void paint(Graphics g)
    {
        AppContext.getInstance().saveState();

        // A null font name skips the font change and keeps whatever font the context already has.
        if (fontName != null)
        {
            AppContext.getInstance().setCurrentFont(AppContext.getInstance().findFont(fontName));
        }

        AppContext.getInstance().setOrientation(orientation);
        AppContext.getInstance().setWriterType(writerType);

        // Positions are computed once. Later frames paint the widgets where this pass left them.
        if (!layoutDone)
        {
            // Only selectable widgets take part in layout, in insertion order. The others keep
            // whatever position they already have.
            Vector widgets = new Vector();

            int k = order.size();
            for (int i = 0; i < k; i++)
            {
                String id = (String) order.elementAt(i);
                Widget w = ((Widget) components.get(id));

                if (w.selectable)
                {
                    widgets.addElement(w);
                }
            }

            // Most cases first pack the widgets edge to edge from the layout origin, then spread
            // them apart by the space left over.
            int step = 0;

            switch (layout.type)
            {
                // horizontal row, top aligned
                case 3:

                    int currentPos = 0;
                    int count = widgets.size();

                    for (int i = 0; i < count; i++)
                    {
                        Widget w = (Widget) widgets.elementAt(i);

                        w.setPosition(layout.left + currentPos, layout.top);
                        currentPos += w.width;
                    }

                    // Spreads the leftover width over the gaps between widgets, so the first stays
                    // at layout.left and the last ends near the right edge. For example, width 100
                    // and three widgets 20 wide give currentPos 60 and step (100 - 60) / 2 = 20,
                    // so they start at 0, 40 and 80. If the widgets are wider than the layout,
                    // step is negative and they overlap. A single widget stays at the left.
                    if (count > 1)
                    {
                        step = (layout.width - currentPos) / (count - 1);
                        for (int i = 0; i < count; i++)
                        {
                            ((Widget) widgets.elementAt(i)).translate(step * i, 0);
                        }
                    }
                    break;

                // vertical column, left aligned
                case 6:
                    currentPos = 0;
                    count = widgets.size();

                    for (int i = 0; i < count; i++)
                    {
                        Widget w = (Widget) widgets.elementAt(i);

                        w.setPosition(layout.left, layout.top + currentPos);
                        currentPos += w.height;
                    }

                    // Same spreading as the horizontal row, applied to heights. A single widget
                    // stays at the top.
                    if (count > 1)
                    {
                        step = (layout.height - currentPos) / (count - 1);
                        for (int i = 0; i < count; i++)
                        {
                            ((Widget) widgets.elementAt(i)).translate(0, step * i);
                        }
                    }
                    break;

                // grid; row and column counts are fixed at zero here
                case 11:
                    int columns = 0;
                    int rows = 0;

                    int colStep = layout.width / columns;
                    int rowStep = layout.height / rows;

                    count = widgets.size();

                    for (int i = 0; i < rows; i++)
                    {
                        for (int j = 0; j < columns; j++)
                        {
                            if (j + i * columns < count)
                            {
                                int px = layout.left + j * colStep;
                                int py = layout.top + i * rowStep;

                                Widget w = (Widget) widgets.elementAt(j + i * columns);
                                w.setPosition(px, py);
                            }
                        }
                    }

                    for (int i = 0; i < columns; i++)
                    {
                        int endPos = 0;

                        for (int j = 0; j < rows; j++)
                        {
                            Widget w = (Widget) widgets.elementAt(i + j * columns);

                            if (w.width > endPos)
                            {
                                endPos = w.width;
                            }
                        }

                        for (int k1 = i + 1; k1 < columns; k1++)
                        {
                            for (int m = 0; m < rows; m++)
                            {
                                Widget w = (Widget) widgets.elementAt(k1 + m * columns);
                                w.translate(endPos - colStep + AppContext.getInstance().getTextWidth(" "), 0);
                            }
                        }
                    }
                    break;

                // along a curve between two curve positions
                case 0:
                    // With one widget or none, nothing is placed, so a lone widget keeps its
                    // previous position.
                    if (widgets.size() > 1)
                    {
                        // Widgets are spaced evenly in curve position. For example, arcStart 0,
                        // arcEnd 90 and four widgets give step 30, so the positions are 0, 30, 60
                        // and 90. Each widget is centred on its curve point by subtracting half
                        // its size.
                        step = (layout.arcEnd - layout.arcStart) / (widgets.size() - 1);

                        for (int i = 0; i < widgets.size(); i++)
                        {
                            Widget w = (Widget) widgets.elementAt(i);
                            // When arcStart is above arcEnd, step is negative. Positions are then
                            // counted back from arcEnd so that the last widget still sits at
                            // arcEnd.
                            if (layout.arcStart < layout.arcEnd)
                            {
                                // Integer division can leave the last widget short of arcEnd. For
                                // example, arcStart 0, arcEnd 100 and four widgets give step 33
                                // and positions 0, 33, 66 and 99.
                                w.setPosition(layout.curve.rotatedX(layout.arcStart + i * step) - (w.width / 2), layout.curve.rotatedY(layout.arcStart + i * step) - (w.height / 2));
                            }
                            else
                            {
                                // For example, arcStart 90, arcEnd 0 and four widgets give step
                                // -30 and positions 90, 60, 30 and 0. When arcStart equals arcEnd,
                                // this branch runs with step 0, and every widget lands on the same
                                // point.
                                w.setPosition(layout.curve.rotatedX(layout.arcEnd - (widgets.size() - i - 1) * step) - (w.width / 2), layout.curve.rotatedY(layout.arcEnd - (widgets.size() - i - 1) * step) - (w.height / 2));
                            }
                        }
                    }
                    break;

                // flow layout, wrapping into rows when too wide
                case 2:

                    // The sum of the selectable widths decides between a single row and wrapped
                    // rows.
                    int totalWidth = 0;
                    for (int i = 0; i < widgets.size(); i++)
                    {
                        Widget w = (Widget) widgets.elementAt(i);
                        totalWidth += w.width;
                    }

                    if (totalWidth <= layout.width)
                    {
                        int top = 0;

                        for (int i = 0; i < widgets.size(); i++)
                        {
                            Widget w = (Widget) widgets.elementAt(i);
                            // A single widget is centred in both directions. With several, each
                            // one is centred vertically and packed from left to right.
                            if (widgets.size() < 2)
                            {
                                w.setPosition(layout.left + (layout.width - w.width) / 2, layout.top + (layout.height - w.height) / 2);
                            }
                            else
                            {
                                w.setPosition(layout.left + top, layout.top + (layout.height - w.height) / 2);
                            }
                            // top holds the packed horizontal offset here, not a vertical
                            // position.
                            top += w.width;
                        }

                        if (widgets.size() > 1)
                        {
                            // Splits the free width into size + 1 equal gaps, so there is space
                            // before the first widget and after the last. For example, width 100
                            // and two widgets 20 wide give top 40 and step1 20, which puts them at
                            // 20 and 60 from layout.left.
                            int step1 = (layout.width - top) / (widgets.size() + 1);

                            for (int m = 0; m < widgets.size(); m++)
                            {
                                ((Widget) widgets.elementAt(m)).translate((m + 1) * step1, 0);
                            }
                        }
                        break;
                    }
                    else
                    {
                        // x and y track the next free spot relative to the layout origin. gap is
                        // the tallest height in the current row, n counts rows, and row collects
                        // the widgets of the row being filled.
                        int x = 0;
                        int y = 0;
                        int gap = 0;
                        int n = 1;

                        Vector row = new Vector();

                        for (int i = 0; i < widgets.size(); i++)
                        {
                            Widget w = (Widget) widgets.elementAt(i);

                            // The widget is placed first and then tested. If it would cross the
                            // right edge, the row so far is spread out and this widget starts a
                            // new row.
                            w.setPosition(x + layout.left, y + layout.top);

                            if (w.x + w.width > layout.left + layout.width)
                            {
                                int widthOfRow = 0;

                                for (int m = 0; m < row.size(); m++)
                                {
                                    Widget wx = (Widget) row.elementAt(m);
                                    widthOfRow += wx.width;
                                }

                                // Same size + 1 gap spreading as the single-row case, applied to
                                // the finished row. If the very first widget is already too wide,
                                // row is empty and gap is 0, so nothing moves and that widget
                                // stays on the first line, though n still counts a new row.
                                int step1 = (layout.width - widthOfRow) / (row.size() + 1);

                                for (int k1 = 0, m = 0; m < row.size(); m++)
                                {
                                    Widget wx = (Widget) row.elementAt(m);
                                    wx.translate((k1 + 1) * step1, 0);
                                    k1++;
                                }

                                row.removeAllElements();
                                row.addElement(w);

                                n++;
                                x = 0;
                                y += gap;
                                // A new row starts at layout.left. x is reset here and advanced
                                // below by this widget's width.
                                w.setPosition(layout.left, layout.top + y);
                                gap = 0;
                            }
                            else
                            {
                                row.addElement(w);
                            }

                            // gap keeps the tallest widget of the current row, which is how far
                            // the next row moves down.
                            if (gap < w.height)
                            {
                                gap = w.height;
                            }
                            x += w.width;

                            // The wrap test never flushes the final row, so the last widget
                            // triggers the same spreading here.
                            if (i == widgets.size() - 1)
                            {
                                int width = 0;

                                for (int m = 0; m < row.size(); m++)
                                {
                                    Widget wx = (Widget) row.elementAt(m);
                                    width += wx.width;
                                }

                                int step1 = (layout.width - width) / (row.size() + 1);

                                for (int k1 = 0, m = 0; m < row.size(); m++)
                                {
                                    Widget wx = (Widget) row.elementAt(m);
                                    wx.translate((k1 + 1) * step1, 0);
                                    k1++;
                                }

                                row.removeAllElements();
                            }
                        }

                        if (widgets.size() > 1)
                        {
                            // Spreads the leftover height over n + 1 gaps. y + gap is the used
                            // height, because y is where the last row starts and gap is that row's
                            // height.
                            int step1 = (layout.height - y - gap) / (n + 1);

                            // k1 starts at 1 and rises each time a widget's y exceeds every y seen
                            // so far, which marks a new row, so row r (counting from 1) moves down
                            // by step1 * r. For example, height 100 and two rows of height 20 give
                            // y 20, gap 20, n 2 and step1 (100 - 40) / 3 = 20, so the rows land at
                            // 20 and 60 below layout.top.
                            for (int k1 = 1, top = layout.top, m = 0; m < widgets.size(); m++)
                            {
                                Widget wx = (Widget) widgets.elementAt(m);

                                if (wx.y > top)
                                {
                                    top = wx.y;
                                    k1++;
                                }
                                wx.translate(0, step1 * k1);
                            }
                        }
                    }
                    break;

                // horizontal row, vertically centred
                case 4:
                    currentPos = 0;
                    count = widgets.size();

                    for (int i = 0; i < count; i++)
                    {
                        Widget w = (Widget) widgets.elementAt(i);

                        w.setPosition(layout.left + currentPos, layout.top + (layout.height - w.height) / 2);

                        currentPos += w.width;
                    }

                    if (count > 1)
                    {
                        // Same horizontal spreading as the top-aligned row. Only the vertical
                        // placement differs.
                        step = (layout.width - currentPos) / (count - 1);

                        for (int i = 0; i < count; i++)
                        {
                            ((Widget) widgets.elementAt(i)).translate(step * i, 0);
                        }
                    }
                    break;

                // horizontal row, bottom aligned
                case 5:
                    currentPos = 0;
                    count = widgets.size();

                    for (int i = 0; i < count; i++)
                    {
                        Widget w = (Widget) widgets.elementAt(i);

                        // The bottom edge of each widget lines up with the bottom of the layout
                        // area.
                        w.setPosition(layout.left + currentPos, layout.top + (layout.height - w.height));

                        currentPos += w.width;
                    }

                    if (count > 1)
                    {
                        step = (layout.width - currentPos) / (count - 1);

                        for (int i = 0; i < count; i++)
                        {
                            ((Widget) widgets.elementAt(i)).translate(step * i, 0);
                        }
                    }
                    break;

                // vertical column, horizontally centred
                case 7:
                    currentPos = 0;
                    count = widgets.size();

                    for (int i = 0; i < count; i++)
                    {
                        Widget w = (Widget) widgets.elementAt(i);

                        // Each widget is centred across the layout width, and widgets stack down
                        // from layout.top before the vertical spreading below.
                        w.setPosition(layout.left + (layout.width - w.width) / 2, layout.top + currentPos);

                        currentPos += w.height;
                    }

                    if (count > 1)
                    {
                        step = (layout.height - currentPos) / (count - 1);

                        for (int i = 0; i < count; i++)
                        {
                            ((Widget) widgets.elementAt(i)).translate(0, step * i);
                        }
                    }
                    break;

                // vertical column, right aligned
                case 8:
                    currentPos = 0;
                    count = widgets.size();

                    for (int i = 0; i < count; i++)
                    {
                        Widget w = (Widget) widgets.elementAt(i);

                        // The right edge of each widget lines up with the right edge of the layout
                        // area.
                        w.setPosition(layout.left + layout.width - w.width, layout.top + currentPos);
                        currentPos += w.height;
                    }

                    if (count > 1)
                    {
                        step = (layout.height - currentPos) / (count - 1);

                        for (int i = 0; i < count; i++)
                        {
                            ((Widget) widgets.elementAt(i)).translate(0, step * i);
                        }
                    }
                    break;

                // diagonal from top left to bottom right
                case 9:
                    currentPos = 0;
                    int currentPos2 = 0;

                    for (int i = 0; i < widgets.size(); i++)
                    {
                        Widget w = (Widget) widgets.elementAt(i);

                        // Widgets first step down and to the right by each one's full size, corner
                        // to corner.
                        w.setPosition(layout.left + currentPos, layout.top + currentPos2);

                        currentPos += w.width;
                        currentPos2 += w.height;
                    }

                    // With no selectable widget there is nothing to pin.
                    if (widgets.isEmpty())
                    {
                        break;
                    }
                    // The first and last widgets are pinned to opposite corners. The spreading
                    // loop below stops before the last widget, so its pinned position is kept.
                    Widget w = (Widget) widgets.firstElement();
                    w.setPosition(layout.left, layout.top);

                    w = (Widget) widgets.lastElement();
                    w.setPosition(layout.left + layout.width - w.width, layout.top + layout.height - w.height);

                    if (widgets.size() > 1)
                    {
                        // step and step2 share the leftover width and height across the gaps. For
                        // example, width 90, height 60 and three widgets 10 by 10 give step 30 and
                        // step2 15. The first two land at (0,0) and (40,25) from the corner, and
                        // the last is pinned at (80,50).
                        step = (layout.width - currentPos) / (widgets.size() - 1);
                        int step2 = (layout.height - currentPos2) / (widgets.size() - 1);

                        for (int i = 0; i < widgets.size() - 1; i++)
                        {
                            ((Widget) widgets.elementAt(i)).translate(step * i, step2 * i);
                        }
                    }
                    break;

                // diagonal from top right to bottom left
                case 10:
                    currentPos = 0;
                    currentPos2 = 0;

                    for (int i = 0; i < widgets.size(); i++)
                    {
                        // Reuses the w declared in case 9. Widgets march left from the right edge
                        // while moving down.
                        w = (Widget) widgets.elementAt(i);

                        w.setPosition(layout.left + layout.width - w.width - currentPos, layout.top + currentPos2);

                        currentPos += w.width;
                        currentPos2 += w.height;
                    }

                    if (widgets.isEmpty())
                    {
                        break;
                    }
                    // Only the last widget is pinned, to the bottom-left corner. The first already
                    // starts at the top-right corner from the loop above.
                    w = (Widget) widgets.lastElement();
                    w.setPosition(layout.left, layout.top + layout.height - w.height);

                    if (widgets.size() > 1)
                    {
                        step = (layout.width - currentPos) / (widgets.size() - 1);
                        int step2 = (layout.height - currentPos2) / (widgets.size() - 1);

                        // The negative x step moves each earlier widget further left, mirroring
                        // case 9. The last widget is skipped so its pinned corner holds.
                        for (int i = 0; i < widgets.size() - 1; i++)
                        {
                            ((Widget) widgets.elementAt(i)).translate(-step * i, step2 * i);
                        }
                    }
                    break;
            }

            layoutDone = true;
        }

        // Paints in reverse insertion order, so the first widget added is drawn last and ends up
        // on top where widgets overlap.
        for (int i = order.size() - 1; i >= 0; i--)
        {
            String id = (String) order.elementAt(i);
            Widget w = ((Widget) components.get(id));

            if (w.selectable)
            {
                // Selectable widgets are clipped to the layout area unless the type is 1, which
                // has no case in the layout switch. The clip is reset to the full content size
                // afterwards, so the next widget does not inherit the layout clip.
                if (layout.type != 1)
                {
                    g.setClip(layout.left, layout.top, layout.width, layout.height);
                }
            }
            w.paint(g);
            if (w.selectable)
            {
                g.setClip(0, 0, width, height);
            }
        }
        AppContext.getInstance().restoreState();
    }

    /**
     * A repeated name throws a RuntimeException before either collection changes, so components
     * and order stay in step.
     */
    public final void addComponent(Widget c)
    {
        if (components.containsKey(c.name))
        {
            throw new RuntimeException("Another component with the same ID exists."
                + " screen id: " + screenId + " component ID: " + c.name);
        }

        components.put(c.name, c);

        order.addElement(c.name);

        // focusIndex is set to the new widget's index, which is the last, and its ring is set.
        // moveFocusForward then clears that ring and wraps to index 0, so focus lands on the first
        // CheckBox in order that accepts it, possibly the new one.
        if (c instanceof CheckBox)
        {
            focusIndex = components.size() - 1;
            ((CheckBox) c).setFocusRing(true);
            moveFocusForward();
        }
    }

    public final Widget getComponent(String id)
    {
        return (Widget) components.get(id);
    }

    /**
     * index counts insertion order, not Hashtable order. An index out of range makes elementAt
     * throw.
     */
    public final Widget getComponentAt(int index)
    {
        String id = (String) order.elementAt(index);
        return (Widget) components.get(id);
    }

    /**
     * Equal to order.size(), since both collections grow together.
     */
    public final int getComponentCount()
    {
        return components.size();
    }

    /**
     * Stores the index without setting or clearing any focus ring. The next focus move clears the
     * ring of whatever CheckBox sits at this index.
     */
    public final void setFocusIndex(int index)
    {
        focusIndex = index;
    }

    /**
     * Advances focusIndex through order, wrapping at the end, until it reaches a CheckBox whose
     * ring stays on after setFocusRing(true). Non-CheckBox entries are skipped by another pass of
     * the while loop. A CheckBox that refuses focus leads to a recursive call that continues from
     * its index.
     */
    public final void moveFocusForward()
    {
        while (true)
        {
            int k = components.size();
            boolean anyFocusable = false;

            // Checks whether any CheckBox accepts focus by setting its ring, reading it back and
            // clearing it again. Without this check, a screen where every CheckBox refuses would
            // keep stepping and recursing forever.
            for (int j = 0; j < k; j++)
            {
                String id = (String) order.elementAt(j);
                if (components.get(id) instanceof CheckBox)
                {
                    CheckBox check = (CheckBox) components.get(id);
                    check.setFocusRing(true);
                    if (check.isFocusRing())
                    {
                        anyFocusable = true;
                    }
                    check.setFocusRing(false);

                    if (anyFocusable)
                    {
                        break;
                    }
                }
            }

            // No CheckBox accepts focus, or there is none, so focusIndex stays unchanged.
            if (!anyFocusable)
            {
                return;
            }

            // Clears the ring of the widget losing focus before moving on.
            String id = (String) order.elementAt(focusIndex);
            if (components.get(id) instanceof CheckBox)
            {
                CheckBox check = (CheckBox) components.get(id);
                check.setFocusRing(false);
            }

            // Wraps past the end: with five widgets, index 4 becomes 0.
            ++focusIndex;
            focusIndex %= components.size();

            id = (String) order.elementAt(focusIndex);

            // A non-CheckBox entry falls through to the next pass of the while loop, which
            // advances again.
            if (components.get(id) instanceof CheckBox)
            {
                CheckBox check = (CheckBox) components.get(id);
                check.setFocusRing(true);

                // the component refused the focus, try the next one
                if (!check.isFocusRing())
                {
                    moveFocusForward();
                }
                return;
            }
        }
    }

    /**
     * Mirror of moveFocusForward that steps to lower indices, with the same probe for a CheckBox
     * that accepts focus and the same recursion when one refuses.
     */
    private void moveFocusBackward()
    {
        while (true)
        {
            int k = components.size();
            boolean anyFocusable = false;

            for (int j = 0; j < k; j++)
            {
                String id = (String) order.elementAt(j);

                if (components.get(id) instanceof CheckBox)
                {
                    CheckBox check = (CheckBox) components.get(id);
                    check.setFocusRing(true);

                    if (check.isFocusRing())
                    {
                        anyFocusable = true;
                    }
                    check.setFocusRing(false);
                    if (anyFocusable)
                    {
                        break;
                    }
                }
            }

            if (!anyFocusable)
            {
                return;
            }

            String id = (String) order.elementAt(focusIndex);
            if (components.get(id) instanceof CheckBox)
            {
                CheckBox check = (CheckBox) components.get(id);
                check.setFocusRing(false);
            }

            --focusIndex;

            // Wraps from the first index to the last: with five widgets, index 0 becomes 4.
            if (focusIndex < 0)
            {
                focusIndex = components.size() - 1;
            }

            id = (String) order.elementAt(focusIndex);

            if (components.get(id) instanceof CheckBox)
            {
                CheckBox check = (CheckBox) components.get(id);
                check.setFocusRing(true);

                // the component refused the focus, try the previous one
                if (!check.isFocusRing())
                {
                    moveFocusBackward();
                }
                return;
            }
        }
    }

    /**
     * Acts only when the widget at focusIndex is a CheckBox. A selected one receives every key.
     * Otherwise the key either selects the widget or moves focus in a direction that depends on
     * layout.type.
     */
    public final void handleKey(int keyCode)
    {
        CheckBox check;
        try
        {
            String id = (String) order.elementAt(focusIndex);
            check = ((CheckBox) components.get(id));
        }
        catch (java.lang.ClassCastException e)
        {
            // A non-CheckBox at focusIndex makes the cast fail, and the key is dropped.
            return;
        }

        // While the focused CheckBox is selected, it takes the focus-moving codes too, so focus
        // cannot move.
        if (check.isSelected())
        {
            check.handleKey(keyCode);
            return;
        }

        switch (keyCode)
        {
            // Any of these three codes selects the focused CheckBox without moving focus.
            case -203:
            case 205:
            case 225:
                check.setSelected(true);
                return;

            case 202:
            case 221:

                // With the curve layout, these codes move focus forward when arcStart is at most
                // arcEnd and backward otherwise. Layout types 3, 4 and 5 have no case here, so
                // these codes do nothing for them.
                switch (layout.type)
                {
                    case 0:
                        if (layout.arcStart > layout.arcEnd)
                        {
                            moveFocusBackward();
                        }
                        else
                        {
                            moveFocusForward();
                        }
                        break;

                    case 1:
                    case 2:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        moveFocusBackward();
                        break;
                }
                return;

            case 204:
            case 223:

                // Type 10 moves forward here, the reverse of the other listed types. Types 6, 7
                // and 8 have no case, so these codes do nothing for them.
                switch (layout.type)
                {
                    case 0:
                        if (layout.arcStart > layout.arcEnd)
                        {
                            moveFocusBackward();
                        }
                        else
                        {
                            moveFocusForward();
                        }
                        break;

                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 9:
                    case 11:
                        moveFocusBackward();
                        break;

                    case 10:
                        moveFocusForward();
                        break;
                }
                return;

            case 206:
            case 224:

                // Each listed type moves the opposite way to the previous pair of codes. Types 6,
                // 7 and 8 again have no case here.
                switch (layout.type)
                {
                    case 0:
                        if (layout.arcStart > layout.arcEnd)
                        {
                            moveFocusForward();
                        }
                        else
                        {
                            moveFocusBackward();
                        }
                        break;

                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 9:
                    case 11:
                        moveFocusForward();
                        break;

                    case 10:
                        moveFocusBackward();
                        break;
                }
                return;

            case 208:
            case 222:

                // Each listed type moves the opposite way to the first pair of codes. Types 3, 4
                // and 5 have no case here.
                switch (layout.type)
                {
                    case 0:
                        if (layout.arcStart > layout.arcEnd)
                        {
                            moveFocusForward();
                        }
                        else
                        {
                            moveFocusBackward();
                        }
                        break;

                    case 1:
                    case 2:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        moveFocusForward();
                        break;
                }
                break;
        }
    }

    public final void dispatchKey(int keyCode)
    {
        handleKey(keyCode);
    }

    /**
     * Clears the focus ring on every CheckBox and returns one whose bounds contain the point, which
     * keys then act on. If widgets overlap, the one reported last by the Hashtable enumeration wins,
     * and that order is not insertion order.
     */
    private CheckBox findFocusableAt(int px, int py)
    {
        CheckBox cb = null;

        Enumeration elements = components.elements();
        while (elements.hasMoreElements())
        {
            Widget w = (Widget) elements.nextElement();

            if (w instanceof CheckBox)
            {
                CheckBox check = (CheckBox) w;
                check.setFocusRing(false);

                // Bounds are half-open, so a point on a widget's right or bottom edge does not
                // count as inside it.
                if (px >= w.x && px < (w.x + w.width) &&
                    py >= w.y && py < (w.y + w.height))
                {
                    cb = check;
                    // focusIndex is updated on each hit, so it ends on the same widget that is
                    // returned.
                    focusIndex = order.indexOf(w.name);
                }
            }
        }

        // With no hit, every ring is still cleared and focusIndex keeps its old value, so keys
        // resume from the previous focus with no ring shown.
        return cb;
    }

    /**
     * A TextEntryPad under the pointer is selected at once and gets the press position. Any other
     * CheckBox only gets its focus ring.
     */
    public final void pointerPressed(int x, int y)
    {
        CheckBox cb = findFocusableAt(x, y);

        if (cb != null)
        {
            if (cb instanceof TextEntryPad)
            {
                cb.setSelected(true);
                cb.handlePointer(x, y);
            }
            else
            {
                cb.setFocusRing(true);
            }
        }
    }

    /**
     * Focus follows the pointer while dragging. Since findFocusableAt clears every ring first,
     * dragging off all widgets leaves no ring lit.
     */
    public final void pointerDragged(int x, int y)
    {
        CheckBox cb = findFocusableAt(x, y);

        if (cb != null)
        {
            cb.setFocusRing(true);
        }
    }

    /**
     * Releasing the pointer selects a CheckBox. TextEntryPad is left out because it was already
     * selected on press.
     */
    public final void pointerReleased(int px, int py)
    {
        CheckBox cb = findFocusableAt(px, py);

        if (cb != null)
        {
            // A press and release on the same widget therefore focus it first and then select it.
            // A release over a different CheckBox selects that one instead.
            if (!(cb instanceof TextEntryPad))
            {
                cb.setSelected(true);
            }
        }
    }


}
