/*
 * Turns raw MIDP key codes into a fixed set of game key codes for one GameCanvas. init stores the
 * canvas and guesses the handset family from the platform property, vendor-only classes and key
 * names. From that family it fixes the codes of the two soft keys and the menu, clear and back
 * keys, using 0 where none is found. mapKey then checks an incoming code against the digit
 * constants, then those stored codes, and last the canvas game actions. One shared instance holds
 * this state, so init must run before mapKey.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameKeyMapper
{
  /**
   * Created eagerly, and the private constructor leaves getInstance as the only way to reach it.
   */
  private static final GameKeyMapper instance = new GameKeyMapper();
  private GameCanvas canvas;
  private String platform;
  /**
   * Device key codes found by init, with 0 meaning not found; mapKey tests incoming codes against
   * them in a fixed order.
   */
  private int leftSoftKey;
  private int rightSoftKey;
  private int menuKey;
  private int clearKey;
  private int backKey;

  private GameKeyMapper()
  {
  }
  
  public static GameKeyMapper getInstance()
  {
    return instance;
  }
  
  public final GameCanvas getCanvas() {
    return this.canvas;
  }
  /**
   * Order matters here. The canvas must be stored before detectPlatform, whose key-name probes use
   * it, and platform must be set before the five find methods, which all branch on it. Calling
   * init again repeats the detection for the new canvas.
   */
  public final void init(GameCanvas canvas)
  {
    this.canvas = canvas;
    this.platform = detectPlatform();
    this.leftSoftKey = findLeftSoftKey();
    this.rightSoftKey = findRightSoftKey();
    this.menuKey = findMenuKey();
    this.clearKey = findClearKey();
    this.backKey = findBackKey();
  }
  
  // Guesses the handset vendor from the platform property, vendor-specific classes and key names.
  private String detectPlatform()
  {
    // Any failure in this block is swallowed, including a missing platform property whose null
    // string throws, so detection moves on to the class probes.
    try
    {
      String str1;
      if ((str1 = System.getProperty("microedition.platform")).indexOf("Nokia") != -1) {
        return "nokia";
      }
      if (str1.indexOf("SonyEricsson") != -1) {
        return "SE";
      }
      if ((str1.indexOf("RIM") != -1) || (str1.toLowerCase().indexOf("blackberry") != -1)) {
        return "blackberry";
      }
    }
    catch (Throwable localThrowable) {}
    // Each probe loads a vendor-only class. A missing class throws and falls into the next catch,
    // so the first class that loads decides the result.
    try
    {
      Class.forName("com.samsung.util.Vibration");
      return "samsung";
    } catch (Throwable localThrowable1) {
      try {
        Class.forName("com.motorola.multimedia.Vibrator");
        return "motorola";
      } catch (Throwable localThrowable2) {
        try {
          Class.forName("com.motorola.graphics.j3d.Effect3D");
          return "motorola";
        } catch (Throwable localThrowable3) {
          try {
            Class.forName("com.motorola.multimedia.Lighting");
            return "motorola";
          } catch (Throwable localThrowable4) {
            try {
              Class.forName("com.motorola.multimedia.FunLight");
              return "motorola";
            } catch (Throwable localThrowable5) {
              // The key-name probes chain through catches: key 21 is tried only when asking for
              // -21 throws, and -20 only when 21 also throws. A name that exists but lacks SOFT
              // skips the other probes and goes on to the Siemens and LG class checks.
              try {
                if (this.canvas.getKeyName(-21).toUpperCase().indexOf("SOFT") >= 0) {
                  return "motorola";
                }
              } catch (Throwable localThrowable6) {
                try {
                  if (this.canvas.getKeyName(21).toUpperCase().indexOf("SOFT") >= 0) {
                    return "motorola";
                  }
                } catch (Throwable localThrowable7) {
                  try {
                    if (this.canvas.getKeyName(-20).toUpperCase().indexOf("SOFT") >= 0) {
                      return "motorola";
                    }
                  } catch (Throwable localThrowable8)
                  {
                  }
                }
              }try {
                Class.forName("com.siemens.mp.io.File");
                return "siemens";
              } catch (Throwable localThrowable9) {
                try {
                  Class.forName("mmpp.media.MediaPlayer");
                  return "LG";
                } catch (Throwable localThrowable10) {
                  try {
                    Class.forName("mmpp.phone.Phone");
                    return "LG";
                  } catch (Throwable localThrowable11) {
                    try {
                      Class.forName("mmpp.lang.MathFP");
                      return "LG";
                    } catch (Throwable localThrowable12) {
                      try {
                        Class.forName("mmpp.media.BackLight");
                        return "LG";
                      } catch (Throwable localThrowable13) {
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Returned when every probe fails; the find methods take NA as the cue to scan key names.
    return "NA";
  }
  
  private int findLeftSoftKey()
  {
    int i = 0;
    try
    {
      if (this.platform.equals("motorola"))
      {
        // Keys the canvas rejects keep an empty name, so the SOFT tests below fail for them.
        String str1 = "";
        try {
          str1 = this.canvas.getKeyName(-21).toUpperCase();
        } catch (IllegalArgumentException localIllegalArgumentException) {}
        String str2 = "";
        try {
          str2 = this.canvas.getKeyName(21).toUpperCase();
        } catch (IllegalArgumentException localIllegalArgumentException1) {}
        String str3 = "";
        try {
          str3 = this.canvas.getKeyName(-20).toUpperCase();
        } catch (IllegalArgumentException localIllegalArgumentException2) {}
        // A name with SOFT and 1 wins over one with SOFT and LEFT, and within each pass the keys
        // are tried as -21, 21, -20. With no match, none of the later platform tests equal
        // motorola, so the result is 0.
        if ((str1.indexOf("SOFT") >= 0) && (str1.indexOf("1") >= 0)) {
          return -21;
        }
        if ((str2.indexOf("SOFT") >= 0) && (str2.indexOf("1") >= 0)) {
          return 21;
        }
        if ((str3.indexOf("SOFT") >= 0) && (str3.indexOf("1") >= 0)) {
          return -20;
        }
        if ((str1.indexOf("SOFT") >= 0) && (str1.indexOf("LEFT") >= 0)) {
          return -21;
        }
        if ((str2.indexOf("SOFT") >= 0) && (str2.indexOf("LEFT") >= 0)) {
          return 21;
        }
        if ((str3.indexOf("SOFT") >= 0) && (str3.indexOf("LEFT") >= 0)) {
          return -20;
        }
      }
      else if (this.platform.equals("nokia")) {
        return -6;
      }
      if (this.platform.equals("samsung")) {
        return -6;
      }
      if (this.platform.equals("siemens"))
      {
        String str1;
        // Only key -1 is checked. Its name needs SOFT plus either 1 or LEFT, otherwise the result
        // is 0.
        if ((str1 = this.canvas.getKeyName(-1).toUpperCase()).indexOf("SOFT") >= 0)
        {
          if (str1.indexOf("1") >= 0) {
            return -1;
          }
          if (str1.indexOf("LEFT") >= 0) { return -1;
          }
        }
      }
      else
      {
        if (this.platform.equals("SE")) {
          return -6;
        }
        if (this.platform.equals("blackberry")) {
          return 113;
        }
        if (this.platform.equals("NA")) {
          // Scan the key code range for a key whose name marks it as the first/left soft key.
          for (int j = -125; j <= 125; j++) {
            // Jumps from 0 straight to 1, so 250 codes are queried.
            if (j == 0) {
              j++;
            }
            try {
              String str1;
              // The first code, in ascending order, whose uppercased name holds SOFT and also 1 or
              // LEFT is returned; left softkey becomes LEFT SOFTKEY and matches. Codes the canvas
              // rejects throw and are skipped, so the scan goes on.
              if ((str1 = this.canvas.getKeyName(j).toUpperCase()).indexOf("SOFT") >= 0) {
                if (str1.indexOf("1") >= 0) {
                  return j;
                }
                if (str1.indexOf("LEFT") >= 0) {
                  return j;
                }
              }
            }
            catch (Exception localException) {}
          }
        }
      }
    }
    catch (Throwable localThrowable) {}
    return i;
  }
  
  /**
   * Works like findLeftSoftKey for the right soft key. It looks for 2 or RIGHT, uses key -4 on
   * Siemens, also accepts 4 in the NA scan, and returns 0 when nothing matches.
   */
  private int findRightSoftKey()
  {
    int i = 0;
    try
    {
      if (this.platform.equals("motorola"))
      {
        String str1 = "";
        try {
          str1 = this.canvas.getKeyName(21).toUpperCase();
        } catch (IllegalArgumentException localIllegalArgumentException) {}
        String str2 = "";
        try {
          str2 = this.canvas.getKeyName(-22).toUpperCase();
        } catch (IllegalArgumentException localIllegalArgumentException1) {}
        String str3 = "";
        try {
          str3 = this.canvas.getKeyName(22).toUpperCase();
        } catch (IllegalArgumentException localIllegalArgumentException2) {}
        if ((str2.indexOf("SOFT") >= 0) && (str2.indexOf("2") >= 0)) {
          return -22;
        }
        if ((str1.indexOf("SOFT") >= 0) && (str1.indexOf("2") >= 0)) {
          return -22;
        }
        if ((str3.indexOf("SOFT") >= 0) && (str3.indexOf("2") >= 0)) {
          return 22;
        }
        if ((str2.indexOf("SOFT") >= 0) && (str2.indexOf("RIGHT") >= 0)) {
          return -21;
        }
        if ((str1.indexOf("SOFT") >= 0) && (str1.indexOf("RIGHT") >= 0)) {
          return 22;
        }
        if ((str3.indexOf("SOFT") >= 0) && (str3.indexOf("RIGHT") >= 0)) {
          return -22;
        }
      }
      else if (this.platform.equals("nokia")) {
        return -7;
      }
      if (this.platform.equals("samsung")) {
        return -7;
      }
      if (this.platform.equals("siemens"))
      {
        String str1;
        if ((str1 = this.canvas.getKeyName(-4).toUpperCase()).indexOf("SOFT") >= 0)
        {
          if (str1.indexOf("4") >= 0) {
            return -4;
          }
          if (str1.indexOf("RIGHT") >= 0) { return -4;
          }
        }
      }
      else
      {
        if (this.platform.equals("SE")) {
          return -7;
        }
        if (this.platform.equals("blackberry")) {
          return 112;
        }
        if (this.platform.equals("NA")) {
          // Scan the key code range for a key whose name marks it as the second/right soft key.
          for (int j = -125; j <= 125; j++) {
            if (j == 0) {
              j++;
            }
            try {
              String str1;
              if ((str1 = this.canvas.getKeyName(j).toUpperCase()).indexOf("SOFT") >= 0) {
                if (str1.indexOf("2") >= 0) {
                  return j;
                }
                if (str1.indexOf("4") >= 0) {
                  return j;
                }
                if (str1.indexOf("RIGHT") >= 0) {
                  return j;
                }
              }
            }
            catch (Exception localException) {}
          }
        }
      }
    }
    catch (Throwable localThrowable) {}
    return i;
  }
  
  /**
   * Motorola and Nokia use their fixed code only when the canvas names it a SOFT key. SE and
   * BlackBerry get a fixed code unchecked, and other platforms or any thrown error give 0.
   */
  private int findMenuKey()
  {
    try
    {
      if (this.platform.equals("motorola"))
      {
        if (this.canvas.getKeyName(-23).toUpperCase().indexOf("SOFT") >= 0)
          return -23;
        return 0;
      }if (this.platform.equals("nokia"))
      {
        if (this.canvas.getKeyName(-5).toUpperCase().indexOf("SOFT") >= 0)
          return -5;
        return 0;
      }if (this.platform.equals("samsung"))
        return 0;
      if (this.platform.equals("siemens"))
        return 0;
      if (this.platform.equals("SE"))
        return -10;
      if (this.platform.equals("blackberry"))
        return -8;
      return 0;
    }
    catch (Throwable localThrowable) {}
    return 0;
  }
  
  /**
   * Nokia and SE always get -8 whatever the key is called, and Samsung only when its name holds
   * CLEAR; the remaining platforms get 0.
   */
  private int findClearKey()
  {
    try
    {
      if (this.platform.equals("motorola"))
        return 0;
      if (this.platform.equals("nokia"))
      {
        if (this.canvas.getKeyName(-8).toUpperCase().indexOf("CLEAR") >= 0)
          return -8;
        return -8;
      }if (this.platform.equals("samsung"))
      {
        if (this.canvas.getKeyName(-8).toUpperCase().indexOf("CLEAR") >= 0)
          return -8;
        return 0;
      }if (this.platform.equals("siemens"))
        return 0;
      if (this.platform.equals("SE"))
      {
        if (this.canvas.getKeyName(-8).toUpperCase().indexOf("CLEAR") >= 0)
          return -8;
        if (this.canvas.getKeyName(-8).toUpperCase().indexOf("C") >= 0)
          return -8;
        return -8;
      }
      if (this.platform.equals("siemens"))
        return 127;
      return 0;
    }
    catch (Throwable localThrowable) {}
    // Unlike the other find methods, an error here yields -8 rather than 0, for example when
    // getKeyName rejects -8 on Samsung or SE.
    return -8;
  }
  
  /**
   * Only SE and BlackBerry get a back key code; every other platform and any error give 0.
   */
  private int findBackKey()
  {
    try
    {
      if ((this.platform.equals("motorola")) || (this.platform.equals("nokia")) || (this.platform.equals("samsung")) || (this.platform.equals("siemens")))
        return 0;
      if (this.platform.equals("SE"))
        return -11;
      if (this.platform.equals("blackberry"))
        return 8;
      return 0;
    }
    catch (Throwable localThrowable) {}
    return 0;
  }
  
  // Translates a raw device key code into the game's own key code.
  public final int mapKey(int keyCode)
  {
    // Stops use before init, since the game action lookup below needs the canvas.
    if (this.canvas == null)
      throw new RuntimeException("Canvas is not set");
    // Digit keys map to 200 plus the digit, so KEY_NUM7 gives 207, while star gives 212 and pound
    // 211. These cases run first, so a stored key equal to a digit code never reaches its own
    // check.
    switch (keyCode) {
    case Canvas.KEY_NUM0:
      return 200;
    case Canvas.KEY_NUM1:
      return 201;
    case Canvas.KEY_NUM2:
      return 202;
    case Canvas.KEY_NUM3:
      return 203;
    case Canvas.KEY_NUM4:
      return 204;
    case Canvas.KEY_NUM5:
      return 205;
    case Canvas.KEY_NUM6:
      return 206;
    case Canvas.KEY_NUM7:
      return 207;
    case Canvas.KEY_NUM8:
      return 208;
    case Canvas.KEY_NUM9:
      return 209;
    case Canvas.KEY_STAR:
      return 212;
    case Canvas.KEY_POUND:
      return 211;
    }
    
    // Checked in this order, so if two stored codes are equal the earlier one wins; a code that is
    // both the clear and back key returns -204.
    if (keyCode == this.leftSoftKey)
      return -201;
    if (keyCode == this.rightSoftKey)
      return -202;
    if (keyCode == this.clearKey)
      return -204;
    if (keyCode == this.backKey)
      return -205;
    if (keyCode == this.menuKey)
      return -203;
    if (keyCode == -50) {
      return -207;
    }
    // Other keys fall back on the canvas game actions, giving 221 to 225 for up, down, left, right
    // and fire.
    try {
      int gameAction;
      if ((gameAction = this.canvas.getGameAction(keyCode)) == Canvas.UP)
        return 221;
      if (gameAction == Canvas.DOWN)
        return 222;
      if (gameAction == Canvas.LEFT)
        return 223;
      if (gameAction == Canvas.RIGHT)
        return 224;
      if (gameAction == Canvas.FIRE)
        return 225;
      // A key with no matching game action, or one the canvas rejects with
      // IllegalArgumentException, maps to 254.
      return 254;
    }
    catch (IllegalArgumentException localIllegalArgumentException) {}
    return 254;
  }
}
