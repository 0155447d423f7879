/*
 * Reads the game's XML resources with a pull parser and turns them into runtime objects: screens
 * with their widgets, layouts, actions and animations, per-level resource lists, bitmap fonts, and
 * arrays of menu image, sound and video paths. loadGameConfig reads the fixed config resource and
 * stores the menu and game XML paths that load and loadLevels later open, so it has to be called
 * before either of them. load walks the menu document in a fixed section order and then passes the
 * collected path arrays to the image, sound and video caches. Each private loader expects the
 * parser to be on its element and leaves it past that element's end tag, so the caller's loop
 * continues with the next sibling. Menu images and sounds are kept in static fields for the static
 * getters, and the pause images from the menu document are appended to every level's image list.
 */
package com.rennolix.efw.manager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.game.Sprite;

import org.xmlpull.v1.XmlPullParser;

import unnamed.ActionItem;
import unnamed.AnimatedTiles;
import unnamed.Animation;
import unnamed.AppContext;
import unnamed.BitmapFont;
import unnamed.ChoiceItem;
import unnamed.ComponentScreen;
import unnamed.FixedVector;
import unnamed.ImageCache;
import unnamed.ImageView;
import unnamed.Label;
import unnamed.LayoutParams;
import unnamed.LevelManager;
import unnamed.LevelSession;
import unnamed.Localization;
import unnamed.MediaBox;
import unnamed.ProgressBar2;
import unnamed.Screen;
import unnamed.ScreenManager;
import unnamed.SoundCache;
import unnamed.SpeechBubble;
import unnamed.TextEntryPad;
import unnamed.TimelineManager;
import unnamed.VideoPlayer;
import unnamed.VideoScreen;
import unnamed.Widget;
import unnamed.XmlParseException;
import unnamed.XmlParser;

/**
 * Keeps the parsed paths between calls. The XML paths and the video and pause lists are per
 * instance. Menu images and sounds are static, so other code can read them through getMenuImages
 * and getSounds without holding a loader.
 */
final class ScreenConfigLoader {
	/**
	 * Set by loadGameConfig. menuXmlPath is opened by load and gameXmlPath by loadLevels, so both
	 * stay null until the config has been read.
	 */
	private String gameXmlPath, menuXmlPath, defaultLanguagePath;
	/**
	 * Filled by loadMenuImages during load. It is null until then, and getMenuImages returns that
	 * null.
	 */
	private static String[] menuImages;
	/**
	 * Filled by loadSounds during load. A sounds section with no sound children gives a
	 * zero-length array.
	 */
	private static String[] soundPaths;
    /**
     * pauseImages starts as a zero-length array because loadLevels copies it into every level's
     * list. If the menu has no pause section, that copy adds nothing and does not fail. videoPaths
     * stays null until loadVideos runs.
     */
    private String [] videoPaths, pauseImages = new String[0];
  
    /**
     * Does no work. All state comes from loadGameConfig followed by load.
     */
    public ScreenConfigLoader(){
    	
    }
    
    /**
     * Any exception is caught and printed, including a missing or malformed menu resource, so load
     * returns normally. Every step after the failing one is skipped, including the cache loads
     * below.
     */
    public final void load(){
        try {
        	XmlParser parser = new XmlParser();
        	InputStream in = getClass().getResourceAsStream(menuXmlPath);
        	parser.setInput(new InputStreamReader(in));       	
        	// The first next() moves onto the document's first element before the intro handler is
        	// built from the parser. The second next() moves to the element whose children
        	// loadMenuImages reads.
        	parser.next();
        	DemoIntroHandler demoHandler = new DemoIntroHandler(this, parser);
        	parser.next();
        	// The order is fixed. Each of these three loaders ends with a next() past its own
        	// closing tag, which leaves the parser on the next section. Reordering the calls would
        	// make each one read the wrong section.
        	loadMenuImages(parser);
        	loadSounds(parser);
        	loadVideos(parser);
        	
        	// The intro handler is registered as the image cache's listener before loadAll starts
        	// the menu images.
        	ImageCache.getInstance().setListener(demoHandler);
        	// These arrays were filled by the three loaders above, in the same call to load.
        	SoundCache.getInstance().loadAll(soundPaths);
        	VideoPlayer.getInstance().load(videoPaths);
        	ImageCache.getInstance().loadAll(menuImages);
        	
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
  
    
    /**
     * Reads one <animations> block and adds each animation to the TimelineManager. An <animation>
     * element seen as a start tag opens a definition and its settings. The same name as an end tag
     * closes it and builds the Animation. The loop ends on the closing <animations> tag or at the
     * end of the document.
     */
    private void loadAnimations(ComponentScreen screen, XmlParser parser)
        throws IOException, XmlParseException {
        // Kept outside the loop because the end-tag branch needs the count that was read at the
        // start tag to choose the target again.
        String animationType = null;
        int attributeCount = 0;
        // interval, loop_delay and repeat_mode are not reset after each animation. An animation in
        // the same block that has no element of its own keeps the values set by an earlier one.
        int[] interval = new int[2];
        int loop_count =0, loop_delay = 0, repeat_mode = 0;
        
        String name = null, targetName = null, action = null, param = null;
        String targetImage = null, animationName = null;
        String[] animParam = null;
        int speed=0;
        // If the parser is not on an animations element, the method returns without consuming
        // anything.
        if (parser.getName().equals("animations")) {
        	
        	// The first attribute of the animations element is the speed. An empty value leaves
        	// speed at 0, and setSpeed is then never called for this block.
        	if(!parser.getAttribute(0).equals(""))
        	speed = Integer.parseInt(parser.getAttribute(0));
        	
            // The loop also stops at the end of the document if the closing animations tag never
            // arrives.
            while ((parser.next() != XmlPullParser.END_DOCUMENT)) {
                name = parser.getName();                
                // Both the name and the event type are checked because animation and animations
                // each appear as a start tag and as an end tag.
                if (name.equals("animations") && parser.getEventType() == XmlPullParser.END_TAG) {
                    break;
                } else  if (name.equals("animation") && parser.getEventType() == XmlPullParser.START_TAG) {
                    // the attribute count selects the target: 4 = a widget image, 3 = a widget, otherwise the canvas
                    animationName = parser.getAttribute(0);
                    attributeCount = parser.getAttributeCount();
                    if (attributeCount == 4) {
                        targetName = parser.getAttribute(1);
                        targetImage = parser.getAttribute(2);
                        animationType = parser.getAttribute(3);
                    } else if (attributeCount == 3) {
                        targetName = parser.getAttribute(1);
                        animationType = parser.getAttribute(2);                        
                    } else if (attributeCount == 2)
                        animationType = parser.getAttribute(1);                    
                } else if (name.equals("animation") && parser.getEventType() == XmlPullParser.END_TAG) {
                	// animParam comes from the anim_param text split on commas. For example,
                	// "0,3,100" gives aParams {0, 3, 100}. Any entry that is not numeric throws
                	// NumberFormatException out of this method.
                	int [] aParams = new int[animParam.length];
                	for (int i = 0; i < aParams.length; i++) {
						aParams[i] = Integer.parseInt(animParam[i]);
					}
                    // An action element inside the definition selects the subclass that also
                    // receives this loader and the param text. Without an action element, a plain
                    // Animation is built.
                    Animation animation = null;
                    if (attributeCount == 4) {
                    	AnimatedTiles t = null;
                    	// Each image slot accepts three spellings. For example, "bg", "getbg" and
                    	// "background" all reach getBackground of the named component. A value
                    	// matching none of them leaves t null.
                    	if(targetImage.equals("getfg") || targetImage.equals("fg") || targetImage.equals("foreground")){
                    		t = screen.getComponent(targetName).getForeground();
                    	}
                    	else if(targetImage.equals("getbg") || targetImage.equals("bg") || targetImage.equals("background")){
                    		t = screen.getComponent(targetName).getBackground();
                    	}
                        else if(targetImage.equals("getselectedbg") || targetImage.equals("selectedbg") || targetImage.equals("selected_background")){
                    		// Focused images are read through ActionItem, so the named component
                    		// must be an ActionItem or the cast throws ClassCastException.
                    		t = ((ActionItem)screen.getComponent(targetName)).getFocusedBackground();
                    	}
                        else if(targetImage.equals("getselectedfg") || targetImage.equals("selectedfg") || targetImage.equals("selected_foreground")){
                    		t = ((ActionItem)screen.getComponent(targetName)).getFocusedForeground();
                    	}                        
                        // The last attribute is the animation's type, parsed as an int.
                        if(action != null)
                        	animation = new PropertyAnimation(this, animationName, t,  Integer.parseInt(animationType), aParams, param);
                        else                      		 
                        	animation = new Animation(animationName, t,  Integer.parseInt(animationType), aParams );                       
                    } else if (attributeCount == 3) {                    	
                        // With three attributes, the animation is bound to the named component
                        // itself rather than to one of its images.
                        if(action != null)
                        	animation = new WidgetAnimation(this, animationName, screen.getComponent(targetName), Integer.parseInt(animationType), aParams, param);
                        else                      		
                        	animation = new Animation(animationName, screen.getComponent(targetName), Integer.parseInt(animationType), aParams );                       
                    } else {
                        // With two attributes, or any other count, the animation is bound to the g
                        // field of the game canvas.
                        if(action != null)
                        	animation = new CanvasAnimation(this, animationName, EMidlet.getInstance().gameCanvas.g,  Integer.parseInt(animationType), aParams, param);
                        else                    			
                        	animation = new Animation(animationName, EMidlet.getInstance().gameCanvas.g, Integer.parseInt(animationType), aParams );
                    }
                    
                    // The interval is always applied. Loop delay, repeat mode and speed are
                    // applied only when they are nonzero, so 0 keeps their defaults.
                    animation.setInterval(interval[0], interval[1]);
                    // A nonzero loop_delay is the pause between the loops of a repeating track.
                    if(loop_delay != 0)
                    animation.setLoopDelay(loop_delay);
                    if(repeat_mode != 0)
                    animation.setRepeatMode(repeat_mode);
                    // The speed is set on the shared TimelineManager, not on this animation. It is
                    // set again for each animation that the block closes.
                    if(speed != 0)
                    TimelineManager.getInstance().setSpeed(speed);
                    
                    TimelineManager.getInstance().addTrack(animation);
                    // Clears the per-animation target, frame parameters and action so the next
                    // definition cannot reuse them.
                    animationName = animationType = targetImage = targetName = action = param = null; animParam = null;
                } else if (name.equals("anim_param") && parser.getEventType() == XmlPullParser.START_TAG) {
            		// Only the text is kept here. Its values are converted to ints when the
            		// enclosing animation element closes.
            		animParam =  AppConfig.split(parser.getText(), ",");
            	} else if (name.equals("interval") && parser.getEventType() == XmlPullParser.START_TAG) {
                    // The first and second attributes of the interval element become the two
                    // arguments of setInterval.
                    interval[0] = Integer.parseInt(parser.getAttribute(0));
                    interval[1] = Integer.parseInt(parser.getAttribute(1));
                } else if (name.equals("loop_count") && parser.getEventType() == XmlPullParser.START_TAG) {
                    loop_count = Integer.parseInt(parser.getText());
                } else if (name.equals("loop_delay") && parser.getEventType() == XmlPullParser.START_TAG) {
                    loop_delay = Integer.parseInt(parser.getText());
                } else if (name.equals("repeat_mode") && parser.getEventType() == XmlPullParser.START_TAG) {
                    repeat_mode = Integer.parseInt(parser.getText());
                }  else if (name.equals("action") && parser.getEventType() == XmlPullParser.START_TAG) {
                    // Only the first attribute is kept. Its presence selects the subclass, and the
                    // param element's text goes to the same constructor.
                    action = parser.getAttribute(0);
                } else if (name.equals("param") && parser.getEventType() == XmlPullParser.START_TAG) {
                	param = parser.getText();
                }
            }
        }
    }

    /**
     * Builds LayoutParams from the child elements and stops at the end tag. Empty text for
     * type, x, y, width or height leaves that value unchanged.
     */
    private LayoutParams loadLayout(XmlParser parser) throws IOException,
            XmlParseException {
        // Starts from a default LayoutParams. Each child element changes only the values it names.
        LayoutParams layout = new LayoutParams();
        // Both angles persist across children, so each angle element calls setArc with the latest
        // pair. For example, angle_start 30 followed by angle_end 150 calls setArc(30, 0) and then
        // setArc(30, 150).
        int angleStart =0, angleEnd =0;
        // The loop ends at the first end tag that next() reports, which is the closing layout tag
        // once every child has been read.
        while (parser.next() != XmlPullParser.END_TAG) {
            String name = parser.getName();
            if (name.equals("type")) {
                String tmp = parser.getText();
                if (!tmp.equals("")) {
                    // Each layout name maps to a code from 0 to 10, for example vertical_center to
                    // 7 and elliptical to 0. Names are matched exactly as written, including the
                    // horizantal spelling. An unknown name leaves the type unchanged.
                    if (tmp.equals("vertical_center"))
                        layout.setType(7);
                    else if (tmp.equals("vertical_left"))
                        layout.setType(6);
                    else if (tmp.equals("vertical_right"))
                        layout.setType(8);
                    else if (tmp.equals("diagonal_left"))
                        layout.setType(9);
                    else if (tmp.equals("diagonal_right"))
                        layout.setType(10);
                    else if (tmp.equals("horizantal_center"))
                        layout.setType(4);
                    else if (tmp.equals("horizantal_bottom"))
                        layout.setType(5);
                    else if (tmp.equals("horizantal_top"))
                        layout.setType(3);
                    else if (tmp.equals("free"))
                        layout.setType(1);
                    else if (tmp.equals("vertical_horizontal_flow"))
                        layout.setType(2);
                    else if (tmp.equals("elliptical"))
                        layout.setType(0);
                }
            } else if (name.equals("x")) {
                // Each of x, y, width and height rebuilds the full bounds from the current values,
                // so only the one field changes. For example, x 10 on bounds (0, 0, 50, 20) gives
                // (10, 0, 50, 20).
                String tmp = parser.getText();
                if (!tmp.equals(""))
                    layout.setBounds(Integer.parseInt(tmp), layout.getTop(), layout.getWidth(), layout.getHeight());
            } else if (name.equals("y")) {
                String tmp = parser.getText();
                if (!tmp.equals(""))
                    layout.setBounds(layout.getLeft(), Integer.parseInt(tmp), layout.getWidth(), layout.getHeight());
            } else if (name.equals("width")) {
                String tmp = parser.getText();
                if (!tmp.equals(""))
                    layout.setBounds(layout.getLeft(), layout.getTop(), Integer.parseInt(tmp), layout.getHeight());
            } else if (name.equals("height")) {
                String tmp = parser.getText();
                if (!tmp.equals(""))
                    layout.setBounds(layout.getLeft(), layout.getTop(), layout.getWidth(), Integer.parseInt(tmp));
            } else if (name.equals("ellipse")) {
            	// a and b set the offset as a pair, and x and y set the position as a pair. Each
            	// element re-sends the pair with the latest values, for example a 40 then b 20
            	// calls setOffset(40, 0) and then setOffset(40, 20).
            	FixedVector v = new FixedVector();
            	int a =0, b = 0, x = 0, y =0;
                while (parser.next() != XmlPullParser.END_TAG) {
                	name = parser.getName();
                    if (name.equals("a")) {
                        a = Integer.parseInt(parser.getText());
                        v.setOffset(a, b);
                    } else if (name.equals("b")) {
                        b = Integer.parseInt(parser.getText());
                        v.setOffset(a, b);
                    } else if (name.equals("angle")) {
                    	v.setAngle(Integer.parseInt(parser.getText()));
                    }else if (name.equals("x")) {
                        x = Integer.parseInt(parser.getText());
                        v.setPosition(x , y);
                    } else if (name.equals("y")) {
                        y = Integer.parseInt(parser.getText());
                        v.setPosition(x , y);
                    }
                }  
                // The curve is stored after the nested loop has stopped at the closing ellipse
                // tag. The outer loop then continues with the next layout child.
                layout.setCurve(v);                
            } else if (name.equals("angle_start")) {
            	angleStart = Integer.parseInt(parser.getText());
            	layout.setArc( angleStart, angleEnd);                
            } else if (name.equals("angle_end")) {
            	angleEnd = Integer.parseInt(parser.getText());
            	layout.setArc( angleStart, angleEnd);
            }
        }
        return layout;
    }

    /**
     * Reads the common widget settings until the section's end tag. Flags accept "true" or "1",
     * and anything else counts as false. Colors are read in base 16, so "FF0000" gives 16711680.
     * Sizes, positions and the border width are read in decimal.
     */
    private void applyWidgetProperties(Widget b, XmlParser parser) throws IOException, XmlParseException {
        while ((parser.next() != XmlPullParser.END_TAG)) {
            String name = parser.getName();
            String tmp;
            // Each coordinate or size element keeps the widget's current value for the other axis.
            // For example, x 5 on a widget at (0, 12) moves it to (5, 12).
            if (name.equals("x")) {
                tmp = parser.getText();
                b.setPosition(Integer.parseInt(tmp), b.getY());
            } else if (name.equals("y")) {
                tmp = parser.getText();
                b.setPosition( b.getX(), Integer.parseInt(tmp));
            } else if (name.equals("width")) {
                tmp = parser.getText();
                b.setSize(Integer.parseInt(tmp), b.getHeight());
            } else if (name.equals("height")) {
                tmp = parser.getText();
                b.setSize( b.getWidth(), Integer.parseInt(tmp));
            } else if (name.equals("enabled")) {
                tmp = parser.getText();
                b.setEnabled(tmp.equals("true") || tmp.equals("1"));
            } else if (name.equals("visible")) {
                tmp = parser.getText();
                b.setVisible(tmp.equals("true") || tmp.equals("1"));
            } else if (name.equals("auto_resize")) {
                tmp = parser.getText();
                b.setAutoSize( (tmp.equals("true") || tmp.equals("1")));
            } else if (name.equals("auto_pos")) {
                // The auto_pos value is passed to setSelectable.
                tmp = parser.getText();
                b.setSelectable( (tmp.equals("true") || tmp.equals("1")));
            } else if (name.equals("background_color")) {
                tmp = parser.getText();
                b.setBgColor(Integer.parseInt(tmp, 16));
            } else if (name.equals("foreground_color")) {
                tmp = parser.getText();
                b.setFgColor(Integer.parseInt(tmp, 16));
            } else if (name.equals("border_color")) {
                tmp = parser.getText();
                b.setBorderColor( Integer.parseInt(tmp, 16));
            } else if (name.equals("border_size")) {
                tmp = parser.getText();
                b.setBorderWidth( Integer.parseInt(tmp));
            } else if (name.equals("background")) {
                // The nested image section is read by loadImage, which stops at that section's end
                // tag, so this loop then continues with the next property.
                AnimatedTiles img = loadImage(parser);
                b.setBackground( img);
            } else if (name.equals("foreground")) {
                AnimatedTiles img = loadImage(parser);
                b.setForeground(img);
            }
        }
         // Steps from the closing tag onto the following section. Callers such as loadButton and
         // loadLabel start their own child loop from there.
         parser.next();
    }

    /**
     * Collects one image description up to its end tag and builds an AnimatedTiles. It reads no
     * loader state. Image width and height default to 0 when they are absent.
     */
    private static AnimatedTiles loadImage(XmlParser parser) throws IOException, XmlParseException {
        int framewidth = -1, frameheight = -1;
        int imgheight = 0,  imgwidth = 0;
        String imgpath = null;
        while ((parser.next() != XmlPullParser.END_TAG)) {
            String tag = parser.getName();
            if (tag.equals("imagepath"))
                imgpath = parser.getText();
            else if (tag.equals("framewidth"))
                framewidth = Integer.parseInt(parser.getText());
            else if (tag.equals("frameheight"))
                frameheight = Integer.parseInt(parser.getText());
            else if (tag.equals("imagewidth"))
                imgwidth = Integer.parseInt(parser.getText());
            else if (tag.equals("imageheight"))
                imgheight = Integer.parseInt(parser.getText());
        }
        
        AnimatedTiles img = null;
        // Both frame sizes must be given to use the frame-based constructor. For example,
        // framewidth 32 with frameheight 32 uses the six-argument form, while framewidth alone
        // falls back to the four-argument form.
        if (framewidth != -1 && frameheight != -1) {
            img =  new AnimatedTiles(imgpath, framewidth, frameheight, imgwidth, imgheight, false);
        } else {
            img = new AnimatedTiles(imgpath, imgwidth, imgheight, false);
        }
        return img;
    }

    /**
     * Sections are read in a fixed order: common properties, button settings, then for option
     * buttons an options list, then actions. The type string selects ActionItem, ChoiceItem or
     * SpeechBubble, and the first attribute is the id.
     */
    private ActionItem loadButton(XmlParser parser, String type) throws IOException, XmlParseException {
        ActionItem b = null;
        if (type.equals("button")) {
            b = new ActionItem(parser.getAttribute(0));} 
        else if (type.equals("optionbutton")) {
            b = new ChoiceItem(parser.getAttribute(0));  
        }else if (type.equals("sharebutton")) {
        	b = new SpeechBubble(parser.getAttribute(0));
        }
        
        String name;
        // Moves from the button element onto its common properties section.
        parser.next();
        applyWidgetProperties(b, parser);
        String optionsKey = null;
        while ((parser.next() != XmlPullParser.END_TAG)) {
            name = parser.getName();
            String tmp;
            // Button alignment codes are LEFT_CENTER 0, RIGHT_CENTER 1 and CENTER 2. Any other
            // text leaves the alignment unchanged.
            if (name.equals("alignment")) {
                tmp = parser.getText();
                if (tmp.equals("LEFT_CENTER"))
                    b.setAlignment(0);
                else if(tmp.equals("RIGHT_CENTER"))
                	b.setAlignment(1);
                else if(tmp.equals("CENTER"))
                	b.setAlignment(2);
            } else if (name.equals("text")) {
                tmp = parser.getText();
                b.setText(  tmp);
            } else if (name.equals("textKey")) {
                tmp = parser.getText();
                if(type.equals("optionbutton"))
                	optionsKey = tmp;
                else
                	b.setRawText(  tmp, true);
            } else if (name.equals("selected_background_color")) {
                tmp = parser.getText();
                // These two colors are parsed in base 10, unlike selected_border_color, so they
                // must be written as decimal numbers, for example 16711680.
                b.setFocusedBgColor( Integer.parseInt(tmp));
            } else if (name.equals("selected_foreground_color")) {
                tmp = parser.getText();
                b.setFocusedFgColor(Integer.parseInt(tmp));
            } else if (name.equals("selected_border_color")) {
                tmp = parser.getText();
                b.setFocusedBorderColor(Integer.parseInt(tmp, 16));
            } else if (name.equals("selected_border_size")) {
                tmp = parser.getText();
                b.setFocusedBorderWidth(Integer.parseInt(tmp));
            } else if (name.equals("vertical_offset")) {
                tmp = parser.getText();
                b.setVerticalOffset(Integer.parseInt(tmp));
            } else if (name.equals("horizontal_offset")) {
                tmp = parser.getText();
                b.setHorizontalPadding(Integer.parseInt(tmp));
            } else if (name.equals("selected_background")) {
                AnimatedTiles img = loadImage(parser);
                b.setFocusedBackground( img);
            } else if (name.equals("selected_foreground")) {
                AnimatedTiles img = loadImage(parser);
                b.setFocusedForeground(img);
            }
        }
        // Steps onto the next section, which is the options list for option buttons and the
        // actions block for the other types.
        parser.next();
        // Each option_key becomes an item in document order. The image_path entries are collected
        // separately, and imgflag records that at least one was given.
        if (type.equals("optionbutton")) {
            Vector options = new Vector();
            Vector images = new Vector();
            boolean imgflag = false;
            while (parser.next() != XmlPullParser.END_TAG) {
                String tag = parser.getName();
                String tmp = parser.getText();
                if (tag.equals("option_key")) {
                    options.addElement(tmp);
                } else if (tag.equals("image_path")) {
                	imgflag = true;
                    images.addElement(tmp);
                }
            }

            String [] opt = new String[options.size()];
            for (int i = 0; i < opt.length; i++) {
				opt[i] = (String) options.elementAt(i);
			}
            
            ((ChoiceItem)b).setItems( opt, true);
            if(optionsKey != null || ((ChoiceItem)b).getSourceText() == null){
            	b.setRawText( optionsKey, true);
            }
            
            // Images are paired with options by index. Both loops run to opt.length, so each
            // option needs an image_path at the same position.
            if(imgflag ){
                String [] img = new String[images.size()];
                for (int i = 0; i < opt.length; i++) {
                	img[i] = (String) images.elementAt(i);
    			}
	            
                AnimatedTiles [] tiles = new AnimatedTiles[opt.length];
                for (int i = 0; i < opt.length; i++) {
                	tiles[i] = new AnimatedTiles(img[i]);
                        
                }
                ((ChoiceItem)b).setItems( opt, true);
                ((ChoiceItem)b).setFrames( tiles);
            }
            
            // Steps past the closing tag of the options list.
            parser.next();
        }
        
        // The listener must exist before loadActions, because loadActions adds its runners through
        // getListener().
        b.setListener(new WidgetListener(this));
        loadActions(b, parser);
        // Moves past the button's closing tag so the screen loop resumes at the next widget.
        parser.next();
        return b;
    }

    

    /**
     * Gives the screen a new WidgetListener bound to this loader. This must happen before
     * loadActions is called for the screen.
     */
    private void addScreenListener( ComponentScreen screen){
    	screen.setListener( new WidgetListener(this));
    }
    
    /**
     * Adds a CommandRunner for each <action> of an <actions> block to the listener of a Widget,
     * ComponentScreen or VideoScreen, so that listener must be set first. The event element sets
     * the type used by the actions after it: action_performed is 1, on_selected 2, on_deselected
     * 3, on_value_change 4, on_shown 5 and on_close 6. The loop stops on the closing <actions>
     * tag.
     */
    private static void loadActions(Object obj, XmlParser parser) throws IOException, XmlParseException {
        String name = null, action = null, param = null;
        int eventType = 0;
        // The end-of-document check stops the loop if the closing actions tag is missing.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            name = parser.getName();
            if (name.equals("actions") && parser.getEventType() == XmlPullParser.END_TAG) {
                break;
            } else if (name.equals("action_performed") && parser.getEventType() == XmlPullParser.START_TAG) {
                eventType = 1;
            } else if (name.equals("on_selected") && parser.getEventType() == XmlPullParser.START_TAG) {
                eventType = 2;
            } else if (name.equals("on_deselected") && parser.getEventType() == XmlPullParser.START_TAG) {
                eventType = 3;
            } else if (name.equals("on_value_change") && parser.getEventType() == XmlPullParser.START_TAG) {
                eventType = 4;
            } else if (name.equals("on_shown") && parser.getEventType() == XmlPullParser.START_TAG) {
                eventType = 5;
            } else if (name.equals("on_close") && parser.getEventType() == XmlPullParser.START_TAG) {
                eventType = 6;
            } else if (parser.getName().equals("action") && parser.getEventType() == XmlPullParser.START_TAG) {
                action = parser.getAttribute(0);
            } else if (name.equals("param") && parser.getEventType() == XmlPullParser.START_TAG) {
            	param = parser.getText();
            }else if (name.equals("action") && parser.getEventType() == XmlPullParser.END_TAG) {
            	// The runner is built at the end tag so that a param read from inside the action
            	// element is included. param is then cleared, so the next action does not inherit
            	// it.
            	CommandRunner invoker = new CommandRunner(obj, action, param);
            	// Widget is checked first, then ComponentScreen, then VideoScreen, whose runners
            	// go to its callback. For any other type, the runner is built but attached
            	// nowhere.
            	if(obj instanceof Widget)                
                    ((Widget) obj).getListener().addAction(eventType, invoker);
            	else if(obj instanceof ComponentScreen)
            		((ComponentScreen) obj).getListener().addAction(eventType, invoker);
            	else if(obj instanceof VideoScreen)
            		((VideoScreen) obj).getCallback().addAction(eventType, invoker);
            	
            	param = null;
            }
        }
    }


    /**
     * Reads the children of the menu image section: the menu_images list, the pause_images list
     * and a bgColor value. Each ends up in a field or on the game canvas.
     */
    private void loadMenuImages(XmlParser parser) throws IOException,
            XmlParseException {
        String name = "";
        Vector imageList = new Vector();
        Vector pauseImageList = new Vector();
        int bgColor =0;
        while ((parser.next() != XmlPullParser.END_TAG)) {
            name = parser.getName();

            // Every child of menu_images is taken as one image path, whatever its tag name.
            if (name.equals("menu_images")) {
                while ((parser.next() != XmlPullParser.END_TAG)) {
                    imageList.addElement(parser.getText());
                }
                // the last four slots hold the share and logo icons
                menuImages= new String[imageList.size()+4];
                // With three listed images the array has length 7. Indices 0 to 2 hold the XML
                // paths and indices 3 to 6 hold the fixed paths below.
                for (int i = 0; i < imageList.size(); i++) {
                	menuImages[i] = (String) imageList.elementAt(i); 
                }
                
                menuImages[menuImages.length-4] = "/res/facebook.png";                
                menuImages[menuImages.length-3] = "/res/twitter.png";                
                menuImages[menuImages.length-2] = "/res/vk.png";                
                menuImages[menuImages.length-1] = "/res/rennolix.png";
                
            } else if (name.equals("pause_images")) {
                while ((parser.next() != XmlPullParser.END_TAG)) {
                    pauseImageList.addElement(parser.getText());
                }
                // pauseImages stays empty when no pause_images section is present.
                pauseImages= new String[pauseImageList.size()];
                for (int i = 0; i < pauseImageList.size(); i++) {
                	pauseImages[i] = (String) pauseImageList.elementAt(i); 
                }
                
            } else if(name.equals("bgColor")){
            	// bgColor is read in base 16, so "FFFFFF" gives 16777215.
            	bgColor = Integer.parseInt(parser.getText(), 16);
            }
            
            // This runs for every child, so the canvas background holds 0 until bgColor has been
            // read, and then the parsed value.
            EMidlet.getInstance().gameCanvas.backgroundColor=bgColor;            
        }
        // Steps past the section's closing tag onto the sounds section that load reads next.
        parser.next();
    }

    /**
     * Collects the text of each sound child in document order into the static soundPaths,
     * replacing any earlier array. Children with other tags are skipped.
     */
    private static void loadSounds(XmlParser parser) throws IOException,
            XmlParseException {
        String tmp = "";
        Vector sounds = new Vector();
        while ((parser.next() != XmlPullParser.END_TAG)) {
            tmp = parser.getName();
            if (tmp.equals("sound")) {
                sounds.addElement(parser.getText());
            }
        }
        soundPaths = new String[sounds.size()];
        for (int i = 0; i < sounds.size(); i++) {
			soundPaths[i] = (String) sounds.elementAt(i);
		}
        // Steps past the closing tag so loadVideos starts on its own section.
        parser.next();
    }

    /**
     * Works like loadSounds for video children, but stores the result in the instance field
     * videoPaths, which load then gives to the video player.
     */
    private void loadVideos(XmlParser parser) throws IOException,
    XmlParseException {
		String tmp = "";
		Vector videos = new Vector();
		while ((parser.next() != XmlPullParser.END_TAG)) {
			tmp = parser.getName();
			if (tmp.equals("video")) {
				videos.addElement(parser.getText());
			}
		}
		videoPaths = new String[videos.size()];
		for (int i = 0; i < videos.size(); i++) {
			videoPaths[i] = (String) videos.elementAt(i);
		}
		parser.next();
	}

    /**
     * The first two attributes go to the Label constructor. The common properties are read first,
     * then the label's own section.
     */
    private Label loadLabel(XmlParser parser)
            throws IOException, XmlParseException {
        Label lbl = new Label(parser.getAttribute(0),parser.getAttribute(1));
        parser.next();
        applyWidgetProperties(lbl, parser);
        while ((parser.next() != XmlPullParser.END_TAG)) {
            String name = parser.getName();
            String tmp;
            // Label alignment codes are left 0, center 1 and right 2, which are not the codes
            // loadButton uses. Empty text leaves every label value unchanged.
            if (name.equals("alignment")) {
                tmp = parser.getText();
                if (!tmp.equals("")) {
                    if (tmp.equals("center")) {
                    	lbl.setAlign(1);
                    } else if (tmp.equals("left")) {
                    	lbl.setAlign( 0);
                    } else if (tmp.equals("right")) {
                    	lbl.setAlign( 2);
                    }
                }
            } else if (name.equals("vertical_offset")) {
                tmp = parser.getText();
                if (!tmp.equals("")) {
                	lbl.setOriginY( Integer.parseInt(tmp));
                }
            } else if (name.equals("horizontal_offset")) {
                tmp = parser.getText();
                if (!tmp.equals("")) {
                	lbl.setOriginX( Integer.parseInt(tmp));
                }
            } else if (name.equals("selectedborder_color")) {
                tmp = parser.getText();
                if (!tmp.equals("")) {
                    // The focused border color of a label is parsed in base 10.
                    lbl.setFocusedBorderColor( Integer.parseInt(tmp));
                }
            } else if (name.equals("selectedborder_size")) {
                tmp = parser.getText();
                if (!tmp.equals("")) {                	
                    lbl.setFocusedBorderWidth( Integer.parseInt(tmp));
                }
            } else if (name.equals("automatic_shift")) {
                tmp = parser.getText();
                if (!tmp.equals("")) {
                    // Only the exact text "true" enables these two flags here. "1" counts as
                    // false, unlike in applyWidgetProperties.
                    lbl.setAutoScroll( tmp.equals("true"));
                }
            } else if (name.equals("scrollBar_visibility")) {
                tmp = parser.getText();
                if (!tmp.equals("")) {
                    lbl.setScrollVisible( tmp.equals("true"));
                }
            } else if (name.equals("scrollBar_velocity")) {
                tmp = parser.getText();
                if (!tmp.equals("")) {
                	lbl.setScrollOffset( Integer.parseInt(tmp));
                }
            }
        }
        parser.next();
        return lbl;
    }

    /**
     * Built from the first attribute, then the common properties, then the bar's own section. Each
     * child's text is read before its tag is matched.
     */
    private ProgressBar2 loadProgressBar(XmlParser parser)
            throws IOException, XmlParseException {
        ProgressBar2 pb = new ProgressBar2(parser.getAttribute(0));
        parser.next();
        applyWidgetProperties(pb, parser);
        while ((parser.next() != XmlPullParser.END_TAG)) {
            String name = parser.getName();
            String tmp = parser.getText();
            if (name.equals("value")) {
                if (!tmp.equals(""))
                    pb.setValue( Integer.parseInt(tmp));
            } else if (name.equals("type")) {
                // Type codes: ANIMATION 10, BOX_FILL 11, CIRCULAR_FILL 12 and CIRCULAR_LINE 13.
                // Color modes: BOX_FILL 11, FADE 101 and GRADIENT 102. Unknown text changes
                // nothing.
                if (tmp.equals("BOX_FILL"))
                    pb.setType(11);
                else if (tmp.equals("ANIMATION"))
                    pb.setType(10);
                else if (tmp.equals("CIRCULAR_FILL"))
                    pb.setType(12);
                else if (tmp.equals("CIRCULAR_LINE"))
                    pb.setType(13);
            } else if (name.equals("color_mode")) {
                if (tmp.equals("BOX_FILL"))
                    pb.setColorMode( 11);
                else if (tmp.equals("FADE"))
                    pb.setColorMode( 101);
                else if (tmp.equals("GRADIENT"))
                    pb.setColorMode( 102);
            } else if (name.equals("margin")) {
                if (!tmp.equals(""))
                    pb.setMargin( Integer.parseInt(tmp));
            } else if (name.equals("fill_offset_x")) {
                // Each fill offset keeps the other axis. For example, fill_offset_x 4 with a
                // current y of 2 gives (4, 2).
                if (!tmp.equals(""))
                    pb.setFillOffset(Integer.parseInt(tmp), pb.getFillOffsetY() );
            } else if (name.equals("fill_offset_y")) {
                if (!tmp.equals(""))
                    pb.setFillOffset(pb.getFillOffsetX(), Integer.parseInt(tmp));
            } else if (name.equals("trans_color")) {
                // The transparent color is read in base 16.
                if (!tmp.equals(""))
                    pb.setTransColor( Integer.parseInt(tmp, 16));
            }
        }
        parser.next();
        return pb;
    }

    /**
     * Builds an ImageView from its attributes. Two attributes use the id form, the second one
     * naming the image (imageId). Four attributes give id, path and two numbers. Any other count
     * returns null before anything is consumed.
     */
    private ImageView loadImageView(XmlParser parser)
            throws IOException, XmlParseException {
        ImageView imgv = null;
        int count = parser.getAttributeCount();
        if (count == 2) {
            imgv = new ImageView(parser.getAttribute(0), parser.getAttribute(1));
        } else if (count == 4) {
            imgv = new ImageView(parser.getAttribute(0),parser.getAttribute(1), Integer.parseInt(parser.getAttribute(2)), Integer.parseInt(parser.getAttribute(3)));
        } else
            return null;
        // Moves onto the common properties section before reading it.
        parser.next();
        applyWidgetProperties(imgv, parser);        
        // The events that follow, up to the next end tag, are consumed and discarded.
        while ((parser.next() != XmlPullParser.END_TAG)) {
        }
        parser.next();
        return imgv;
    }

    /**
     * Built from the first attribute. It has the same three-step shape as loadImageView: common
     * properties, then a section whose texts are read and dropped, then a step past the closing
     * tag.
     */
    private MediaBox loadAdPanel(XmlParser parser)
    throws IOException, XmlParseException {
    	MediaBox adp;
    	adp = new MediaBox(parser.getAttribute(0));
    	parser.next();
    	applyWidgetProperties(adp, parser);        
    	while ((parser.next() != XmlPullParser.END_TAG)) {
    		parser.getText();
    	}
    	parser.next();
    	return adp;
    }
    
    /**
     * Reads the fixed config resource in two parts: general settings up to their end tag, then
     * font entries. Screen sizes default to 240 by 320 when their elements are absent.
     */
    public final void loadGameConfig(EMidlet midlet) throws IOException, XmlParseException {
        String name = "";
        String tmp = "";
        int defaultWidth = 240, defaultHeight = 320, currentWidth = 240, currentHeight = 320;
        Vector fontNames = new Vector();
        Vector fontTypes = new Vector();
        Vector fontImages = new Vector();
        Vector fontIndexes = new Vector();
        XmlParser parser = new XmlParser();
        InputStream in = null;
        in = getClass().getResourceAsStream("/res/config.xml");
        parser.setInput(new InputStreamReader(in));

        // Two steps move from the start of the document onto the settings container whose children
        // the loop reads.
        parser.next();
        parser.next();
        while ((parser.next() != XmlPullParser.END_TAG)) {
            name = parser.getName();
            // The text is read for every child before its tag is matched.
            tmp = parser.getText();
            if (name.equals("demo_duration"))
                Integer.parseInt(tmp);
            if (name.equals("game_id"))
            	midlet.gameId = Integer.parseInt(tmp);
            if (name.equals("efw_version"))
            	midlet.efwVersion = tmp;
            if (name.equals("game_version"))
            	midlet.gameVersion = tmp;
            else if (name.equals("orientation")) {
                if (tmp.equals("vertical"))
                    ;
                else if (tmp.equals("horizontal"))
                    ;
            } else if (name.equals("default_width")) {
                defaultWidth = Integer.parseInt(tmp);
            } else if (name.equals("default_height")) {
                defaultHeight = Integer.parseInt(tmp);
            } else if (name.equals("current_width")) {
                currentWidth = Integer.parseInt(tmp);
            } else if (name.equals("current_height")) {
                currentHeight = Integer.parseInt((tmp));
            } else if (name.equals("menu_xml_path")) {
                // These paths are stored for load and loadLevels, which open them later.
                menuXmlPath = tmp;
            } else if (name.equals("game_xml_path")) {
                gameXmlPath = tmp;
            } else if (name.equals("default_language_path")) {
            	defaultLanguagePath = tmp;
            	// The language path is also copied into the static default of Localization.
            	Localization.defaultPath = defaultLanguagePath;
            }
        }

        // The current size becomes the content size and the default size becomes the screen size.
        // With no size elements, both are 240 by 320.
        Screen.getInstance().setContentSize(currentWidth, currentHeight);
        Screen.getInstance().setSize(defaultWidth, defaultHeight);
        parser.next();
        // Reads font entries until the element named "fonts" or the end of the document.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            name = parser.getName();
            if (name.equals("fonts"))
                break;
            // The font elements themselves are skipped. Their name, type, png_file and index_file
            // children are appended to four parallel lists, and entry i of each list forms font i,
            // so every font needs all four children to keep the lists aligned.
            if (name.equals("font")) {

            } else {
                tmp = parser.getText();
                if (name.equals("name")) {
                    fontNames.addElement(tmp);
                } else if (name.equals("type")) {
                    fontTypes.addElement(tmp);
                } else if (name.equals("png_file")) {
                    fontImages.addElement(tmp);
                } else if (name.equals("index_file")) {
                    fontIndexes.addElement(tmp);
                }
            }
        }
        for (int i = 0; i < fontNames.size(); i++) {
        	BitmapFont font = null;
            // HEX and WEX both call the three-argument constructor with the name, image and index
            // file.
            if (((String) fontTypes.elementAt(i)).equals("HEX")){
                font = new BitmapFont((String) fontNames.elementAt(i),(String) fontImages.elementAt(i),(String) fontIndexes.elementAt(i));            
            } else if (((String) fontTypes.elementAt(i)).equals("WEX")){
                font = new BitmapFont((String) fontNames.elementAt(i),(String) fontImages.elementAt(i),(String) fontIndexes.elementAt(i));             
            }
            AppContext.getInstance().registerFont(font);
        }
    }
    
    /**
     * Opens the game document and builds one LevelSession per level element. The loop stops at the
     * next event named levels, or at the end of the document.
     */
    public final void loadLevels() throws IOException, XmlParseException {
    	String name = "";
		XmlParser parser = new XmlParser();
		InputStream in = null;
		in = getClass().getResourceAsStream(gameXmlPath);
		parser.setInput(new InputStreamReader(in));
		Vector imageVector = null;
		Vector soundVector = null;
		String levelName=null;

		parser.next();
		while (parser.next() != XmlPullParser.END_DOCUMENT) {
			name = parser.getName();
			if (name.equals("levels"))
				break;
			else if (name.equals("level") && parser.getEventType() == XmlPullParser.START_TAG) {
				// A level's start tag takes its name from the first attribute and opens fresh
				// image and sound lists.
				levelName = parser.getAttribute(0);
				imageVector = new Vector();
				soundVector = new Vector();
			} else if (name.equals("level") && parser.getEventType() == XmlPullParser.END_TAG) {
				// On the level's end tag the lists become arrays and the pause images are
				// appended. For example, 2 level images and 3 pause images give an array of 5,
				// with the pause images at indices 2 to 4.
				String[] images = new String[imageVector.size()];
				for (int i = 0; i < imageVector.size(); i++)
					images[i] = (String) imageVector.elementAt(i);
				String[] sounds = new String[soundVector.size()];
				for (int i = 0; i < soundVector.size(); i++)
					sounds[i] = (String) soundVector.elementAt(i);
				// level images followed by the pause menu images
				String [] img = new String[images.length + pauseImages.length];
				System.arraycopy(images, 0, img, 0, images.length);
				System.arraycopy(pauseImages, 0, img, images.length, pauseImages.length);
				
				LevelSession level = new LevelSession(levelName, img, sounds);
				// Each finished level is registered with LevelManager in document order.
				LevelManager.getInstance().addScene(level);
			} else if (name.equals("image"))
				imageVector.addElement(parser.getText());
			else if (name.equals("sound"))
				soundVector.addElement(parser.getText());

		}
	}
   
    /**
     * Returns the static array itself, so a caller's changes are seen by every later caller. It is
     * null until load has run.
     */
    public static String [] getMenuImages(){
    	return menuImages;
    }

    /**
     * Returns the static array itself, which is null until load has read the sounds section.
     */
    public static String [] getSounds(){
    	return soundPaths;
    }
    
    /**
     * Builds every screen in the current section up to its end tag and registers each one
     * with ScreenManager. mainmenuscreen, loadingscreen and pausemenuscreen have fixed names. Only
     * "screen" takes its name, and an optional number, from its attributes.
     */
    static void loadScreens(ScreenConfigLoader loader, XmlParser parser) throws IOException, XmlParseException{
        while ((parser.next() != XmlPullParser.END_TAG)) {
            String name = parser.getName();
            // With one attribute, the screen gets only a name. Otherwise the second attribute is
            // parsed as an int and passed to the constructor.
            if (name.equals("screen")) {
            	ScreenManager screenManager = ScreenManager.getInstance();            	
            	ComponentScreen screen;
            	if ( parser.getAttributeCount() == 1 )
            		screen = new ComponentScreen(parser.getAttribute(0));
                else                	
                	screen = new ComponentScreen(parser.getAttribute(0), Integer.parseInt( parser.getAttribute(1)));
                
                // Reads the screen's children until its end tag. Each widget loader leaves the
                // parser past its own element.
                while ((parser.next() != XmlPullParser.END_TAG)) {
                    String tmp = parser.getName();
                    if (tmp.equals("font")) {
                        String fontKey = parser.getText();
                        screen.setFontName(fontKey);
                    }else if (tmp.equals("text_orientation")) {
                        String textOrientation = parser.getText();
                        // Text orientations are the Sprite transforms, set through setOrientation.
                        if (textOrientation.equals("none"))
                            screen.setOrientation(Sprite.TRANS_NONE);
                        else if (textOrientation.equals("rot90"))
                            screen.setOrientation(Sprite.TRANS_ROT90);
                        else if (textOrientation.equals("rot180"))
                            screen.setOrientation(Sprite.TRANS_ROT180);
                        else if (textOrientation.equals("rot270"))
                            screen.setOrientation(Sprite.TRANS_ROT270);
                    }else if (tmp.equals("writer_type")) {
                        String writerType = parser.getText();
                        // Writer type codes: hex is 0, wex is 1 and string is 2. They are stored
                        // through setWriterType.
                        if (writerType.equals("hex"))
                        	screen.setWriterType(0);
                        else if (writerType.equals("wex"))
                        	screen.setWriterType(1);
                        else if (writerType.equals("string"))
                        	screen.setWriterType(2);
                    } else if (tmp.equals("layout")) {                    	                        	
                    	screen.setLayout( loader.loadLayout(parser));
                    } else if (tmp.equals("button")) {
                    	// The same loadButton call handles all three button kinds, with the type
                    	// string selecting the class it creates.
                    	screen.addComponent(loader.loadButton(parser, "button"));                        
                    }else if (tmp.equals("optionbutton")) {
                    	screen.addComponent(loader.loadButton(parser, "optionbutton"));                       
                    } else if (tmp.equals("sharebutton")) {
                    	screen.addComponent(loader.loadButton(parser, "sharebutton"));	                   
                    } else if (tmp.equals("adpanel")) {
                    	screen.addComponent(loader.loadAdPanel(parser));	
                    } else if (tmp.equals("imageview")) {
                    	screen.addComponent(loader.loadImageView(parser));	                    
                    } else if (tmp.equals("label")) {
                    	screen.addComponent(loader.loadLabel(parser));                    
                    }else if (tmp.equals("progressbar")) {
                    	screen.addComponent(loader.loadProgressBar(parser));                    
                    } else if (tmp.equals("textbox")) {
                        // Text boxes are read inline: the first attribute, then the common
                        // properties, then the box's own settings.
                        TextEntryPad tb = new TextEntryPad(parser.getAttribute(0));
                        parser.next();
                        loader.applyWidgetProperties(tb, parser);
                        String tmpName, value;
                        while ((parser.next() != XmlPullParser.END_TAG)) {
                            tmpName = parser.getName();
                            value = parser.getText();
                            if (tmpName.equals("char_offset_x")) {
                                tb.setGapX(Integer.parseInt(value));
                            } else if (tmpName.equals("char_offset_y")) {
                                tb.setGapY(Integer.parseInt(value));
                            } else if (tmpName.equals("text_char_offset_y")) {
                                tb.setTopMargin(Integer.parseInt(value));
                            } else if (tmpName.equals("max_text_size")) {
                                tb.setMaxLength(Integer.parseInt(value));
                            }else if (tmpName.equals("initial_text")) {
                                tb.setText(value);
                            }
                        }
                        parser.next();
                        // layoutKeys runs after every setting and the closing step, before the box
                        // is added to the screen.
                        tb.layoutKeys();
                        screen.addComponent(tb);
                    } else if (tmp.equals("actions")) {
                    	// The listener is set first because loadActions attaches its runners
                    	// through the screen's listener.
                    	loader.addScreenListener(screen);
                    	loader.loadActions(screen, parser);
                    } else if (tmp.equals("animations")) {
                        loader.loadAnimations(screen, parser);
                    }
                }
                // Generic screens are added with true, as are the main menu and video screens.
                // Loading and pause menu screens are added with false.
                screenManager.addScreen(screen, true);
            }else if (name.equals("mainmenuscreen")) {
            	ScreenManager screenManager = ScreenManager.getInstance();            	
            	ComponentScreen screen;
            	// The main menu screen has a fixed name and accepts no adpanel, progressbar or
            	// textbox children.
            	screen = new ComponentScreen("mainmenuscreen");            		                
                while ((parser.next() != XmlPullParser.END_TAG)) {
                    String tmp = parser.getName();
                    if (tmp.equals("font")) {
                        String fontKey = parser.getText();
                        screen.setFontName(fontKey);
                    }else if (tmp.equals("text_orientation")) {
                        String textOrientation = parser.getText();
                        if (textOrientation.equals("none"))
                            screen.setOrientation(Sprite.TRANS_NONE);
                        else if (textOrientation.equals("rot90"))
                            screen.setOrientation(Sprite.TRANS_ROT90);
                        else if (textOrientation.equals("rot180"))
                            screen.setOrientation(Sprite.TRANS_ROT180);
                        else if (textOrientation.equals("rot270"))
                            screen.setOrientation(Sprite.TRANS_ROT270);
                    }else if (tmp.equals("writer_type")) {
                        String writerType = parser.getText();
                        if (writerType.equals("hex"))
                        	screen.setWriterType(0);
                        else if (writerType.equals("wex"))
                        	screen.setWriterType(1);
                        else if (writerType.equals("string"))
                        	screen.setWriterType(2);
                    } else if (tmp.equals("layout")) {                    	                        	
                    	screen.setLayout( loader.loadLayout(parser));
                    } else if (tmp.equals("button")) {
                    	screen.addComponent(loader.loadButton(parser, "button"));                        
                    }else if (tmp.equals("optionbutton")) {
                    	screen.addComponent(loader.loadButton(parser, "optionbutton"));                       
                    } else if (tmp.equals("sharebutton")) {
                    	screen.addComponent(loader.loadButton(parser, "sharebutton"));	                   
                    }
                    else if (tmp.equals("imageview")) {
                    	screen.addComponent(loader.loadImageView(parser));	                    
                    } else if (tmp.equals("label")) {
                    	screen.addComponent(loader.loadLabel(parser));                    
                    } else if (tmp.equals("animations")) {
                        loader.loadAnimations(screen, parser);
                    }else if (tmp.equals("actions")) {
                        loader.addScreenListener(screen);
                        loader.loadActions(screen, parser);
                    }
                }
                screenManager.addScreen(screen, true);   
           }else if (name.equals("loadingscreen")) {
        	   	ScreenManager screenManager = ScreenManager.getInstance(); 
            	ComponentScreen screen;
            	// The loading screen accepts only font, orientation, layout, progressbar,
            	// imageview and label. With no actions element, it never gets a listener.
            	screen = new ComponentScreen("loadingscreen");	
            	while ((parser.next() != XmlPullParser.END_TAG)) {
	                	String tmp = parser.getName();
	                	if (tmp.equals("font")) {
	                		String fontKey = parser.getText();
	                		screen.setFontName(fontKey);
	                	}else if (tmp.equals("text_orientation")) {
	                          String textOrientation = parser.getText();
	                          if (textOrientation.equals("none"))
	                              screen.setOrientation(Sprite.TRANS_NONE);
	                          else if (textOrientation.equals("rot90"))
	                              screen.setOrientation(Sprite.TRANS_ROT90);
	                          else if (textOrientation.equals("rot180"))
	                              screen.setOrientation(Sprite.TRANS_ROT180);
	                          else if (textOrientation.equals("rot270"))
	                              screen.setOrientation(Sprite.TRANS_ROT270);
	                    }
	                	if (tmp.equals("layout")) {                    	                        	
	                    	 screen.setLayout( loader.loadLayout(parser));
	                     } else if (tmp.equals("progressbar")) {
	                     	screen.addComponent(loader.loadProgressBar(parser));                    
	                     }else if (tmp.equals("imageview")) {
	                     	screen.addComponent(loader.loadImageView(parser));	                    
	                     } else if (tmp.equals("label")) {
	                     	screen.addComponent(loader.loadLabel(parser));                    
	                     } 
            		
            	}
            	screenManager.addScreen(screen, false);   
            }else if (name.equals("pausemenuscreen")) {
            	ScreenManager screenManager = ScreenManager.getInstance();            	
            	// The pause menu accepts what the main menu accepts, plus adpanel, but not
            	// animations.
            	ComponentScreen screen = new ComponentScreen("pausemenuscreen");
                while ((parser.next() != XmlPullParser.END_TAG)) {
                    String tmp = parser.getName();
                    if (tmp.equals("font")) {
                        String fontKey = parser.getText();
                        screen.setFontName(fontKey);
                    }
                    else if (tmp.equals("text_orientation")) {
                        String textOrientation = parser.getText();
                        if (textOrientation.equals("none"))
                            screen.setOrientation(Sprite.TRANS_NONE);
                        else if (textOrientation.equals("rot90"))
                            screen.setOrientation(Sprite.TRANS_ROT90);
                        else if (textOrientation.equals("rot180"))
                            screen.setOrientation(Sprite.TRANS_ROT180);
                        else if (textOrientation.equals("rot270"))
                            screen.setOrientation(Sprite.TRANS_ROT270);
                    }else if (tmp.equals("writer_type")) {
                        String writerType = parser.getText();
                        if (writerType.equals("hex"))
                        	screen.setWriterType(0);
                        else if (writerType.equals("wex"))
                        	screen.setWriterType(1);
                        else if (writerType.equals("string"))
                        	screen.setWriterType(2);
                    } else if (tmp.equals("layout")) {                    	                        	
                    	screen.setLayout( loader.loadLayout(parser));
                    } else if (tmp.equals("button")) {
                    	screen.addComponent(loader.loadButton(parser, "button"));                        
                    }else if (tmp.equals("optionbutton")) {
                    	screen.addComponent(loader.loadButton(parser, "optionbutton"));                       
                    } else if (tmp.equals("sharebutton")) {
                    	screen.addComponent(loader.loadButton(parser, "sharebutton"));	                   
                    }
                    else if (tmp.equals("imageview")) {
                    	screen.addComponent(loader.loadImageView(parser));	                    
                    } else if (tmp.equals("label")) {
                    	screen.addComponent(loader.loadLabel(parser));                    
                    }  else if (tmp.equals("adpanel")) {
                        	screen.addComponent(loader.loadAdPanel(parser));	
                        
                    }else if (tmp.equals("actions")) {
                        loader.addScreenListener(screen);
                        loader.loadActions(screen, parser);
                    }
                }
                screenManager.addScreen(screen, false);   
           }else if (name.equals("videoscreen")) {
           	ScreenManager screenManager = ScreenManager.getInstance(); 
           	VideoScreen screen;
           	// The first two attributes and the game canvas are passed to the VideoScreen
           	// constructor.
           	screen = new VideoScreen(parser.getAttribute(0), parser.getAttribute(1), EMidlet.getInstance().gameCanvas);	
           	while ((parser.next() != XmlPullParser.END_TAG)) {
               	String tmp = parser.getName();
               	if (tmp.equals("fullscreen")) {
            		String fullscreen = parser.getText();
                    // The fullscreen text, "true" or "1", is passed to setLooping.
                    screen.setLooping((fullscreen.equals("true") || fullscreen.equals("1")));
               	}else if (tmp.equals("actions")) {
            		  // A WidgetListener is set as the callback before the actions are
            		  // attached to it.
            		  screen.setCallback(new WidgetListener(loader));
                      loader.loadActions(screen, parser);
                  }
           		
           	}
           	// The video screen is registered once its end tag has been reached.
           	screenManager.addScreen(screen, true);   
           }
        }    
    }
}
