package unnamed;

import java.io.IOException;
import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Pull parser over kXML that steps from tag to tag: next() skips text and returns
 * XmlPullParser.START_TAG, END_TAG or END_DOCUMENT; getEventType() returns the current one.
 * getText() on a start tag returns the element's text and leaves the parser on its end tag.
 */
public final class XmlParser {
    private final KXmlParser parser = new KXmlParser();
    /**
     * Kept so close() can close the stream passed to setInput. Calling close before setInput
     * throws NullPointerException.
     */
    private Reader reader;

    public final void setInput(Reader reader) throws XmlParseException {
        this.reader = reader;
        try {
            parser.setInput(reader);
        } catch (XmlPullParserException e) {
            // kXML errors are rethrown as XmlParseException, so callers deal with one checked type
            // besides IOException.
            throw new XmlParseException(e.getMessage());
        }
    }

    public final int next() throws IOException, XmlParseException {
        try {
            int event;
            do {
                // Text, comments and other events are skipped until a tag or the end of the
                // document.
                event = parser.next();
            } while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_TAG
                    && event != XmlPullParser.END_DOCUMENT);
            return event;
        } catch (XmlPullParserException e) {
            throw new XmlParseException(e.getMessage());
        }
    }

    public final int getEventType() throws XmlParseException {
        try {
            return parser.getEventType();
        } catch (XmlPullParserException e) {
            throw new XmlParseException(e.getMessage());
        }
    }

    public final String getName() {
        return parser.getName();
    }

    public final String getText() throws IOException, XmlParseException {
        try {
            // Must be called on a start tag. It moves to the matching end tag, and trim drops the
            // whitespace around the text.
            return parser.nextText().trim();
        } catch (XmlPullParserException e) {
            throw new XmlParseException(e.getMessage());
        }
    }

    public final String getAttribute(int index) {
        // The index runs from 0 to getAttributeCount() - 1 on the current start tag.
        return parser.getAttributeValue(index);
    }

    public final String getAttributeName(int index) {
        return parser.getAttributeName(index);
    }

    public final int getAttributeCount() {
        return parser.getAttributeCount();
    }

    public final void close() throws IOException {
        reader.close();
    }
}
