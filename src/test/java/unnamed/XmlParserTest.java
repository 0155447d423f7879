/*
 * Feeds XmlParser documents from a string. next returns 2 at a start tag, 3 at an end tag and 1 at
 * the end, and a mismatched end tag raises XmlParseException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import org.junit.Test;

public class XmlParserTest {
    @Test
    public void stepsFromTagToTagAndReadsTextUpToTheEndTag() throws Exception {
        XmlParser parser = new XmlParser();
        parser.setInput(new StringReader("<?xml version=\"1.0\"?><a speed=\"5\">\n <b> text </b>\n <c></c></a>"));
        assertEquals(2, parser.next());
        assertEquals("a", parser.getName());
        assertEquals("speed", parser.getAttributeName(0));
        assertEquals("5", parser.getAttribute(0));
        assertEquals(2, parser.next());
        // getText returns b's text trimmed and consumes </b>, so the event is then 3 with name b.
        assertEquals("text", parser.getText());
        assertEquals(3, parser.getEventType());
        assertEquals("b", parser.getName());
        assertEquals(2, parser.next());
        assertEquals(3, parser.next());
        assertEquals("c", parser.getName());
        assertEquals(3, parser.next());
        assertEquals(1, parser.next());
    }

    @Test(expected = XmlParseException.class)
    public void aMalformedDocumentIsAParseError() throws Exception {
        XmlParser parser = new XmlParser();
        parser.setInput(new StringReader("<a><b></a>"));
        // Reads until event 1; the exception is expected first, when </a> arrives while b is still
        // open.
        while (parser.next() != 1) {
        }
    }
}
