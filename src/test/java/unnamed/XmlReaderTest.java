/*
 * Feeds strings to XmlReader.parse with a sink that records every event as one flat token, then
 * compares the whole list. The cases cover entity and character-reference decoding, skipping of
 * declarations, comments and blank text, raw CDATA, attribute quoting and spacing, and IOException
 * for unknown entities or markup left open at the end of input.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class XmlReaderTest {
    /**
     * JUnit builds a fresh instance for each test, so this list starts empty each time.
     */
    private final List<String> events = new ArrayList<String>();

    /** Writes start as "<tag", attributes as "name=value", text as 'text' and end as "tag>". */
    private final EventSink recorder = new EventSink() {
        public void startElement(String tag) { events.add("<" + tag); }
        public void attribute(String name, String value) { events.add(name + "=" + value); }
        public void sendRaw(String text) { events.add("'" + text + "'"); }
        public void endElement(String tag) { events.add(tag + ">"); }
        public int getStatus() { return 0; }
        public String getStatusText() { return null; }
        public String getStatusType() { return null; }
    };

    private List<String> parse(String xml) throws Exception {
        new XmlReader().parse(new StringReader(xml), recorder, false);
        return events;
    }

    @Test
    public void entitiesAreDecodedInTextAndAttributesAndTextIsNotTrimmed() throws Exception {
        // The text " &lt;b&gt;&amp;&quot;&apos; &#65;&#x42; " becomes " <b>&\"' AB " with its
        // outer spaces kept; decimal and hex character references are both decoded.
        assertEquals(Arrays.asList("<r", "<a", "k=<y&z", "' <b>&\"' AB '", "a>", "<b", "'Ax'", "b>", "r>"),
                parse("<r><a k=\"&lt;y&amp;z\"> &lt;b&gt;&amp;&quot;&apos; &#65;&#x42; </a><b>&#65;x</b></r>"));
    }

    @Test
    public void declarationsCommentsAndBlankTextAreSkippedAndCdataIsKeptRaw() throws Exception {
        // The newline after the comment and the "\n  " before the CDATA give no text events.
        // Inside the CDATA, &amp; and the lone ] and ]] stay literal.
        assertEquals(Arrays.asList("<a", "'<b>&amp; ]x ]]y'", "a>"),
                parse("<?xml version=\"1.0\"?><!-- skip <me> -->\n<a>\n  <![CDATA[<b>&amp; ]x ]]y]]></a>"));
    }

    @Test
    public void attributesFollowTheStartAndEmptyElementsEndAtOnce() throws Exception {
        // A single-quoted value may hold double quotes and spaces may surround '='. An empty value
        // still yields "n=", and "/>" ends the element right after its attributes.
        assertEquals(Arrays.asList("<r", "<e", "k=say \"hi\"", "n=", "e>", "<f", "f>", "r>"),
                parse("<r><e k='say \"hi\"' n = \"\" /><f/></r>"));
    }

    @Test
    public void whiteSpaceEndsANameAndTextOrAValueMayStartWithEqualsOrGreaterThan() throws Exception {
        // Tab and newline separate names. A value starting with = or >, and text starting with =,
        // are kept literally.
        assertEquals(Arrays.asList("<r", "k==v", "j=>w", "'=t'", "r>"),
                parse("<r\tk=\"=v\"\n j='>w'>=t</r>"));
    }

    @Test
    public void aCdataSectionKeepsTheBracketsBeforeItsEnd() throws Exception {
        // In "]]]>" the first ] stays as text. A CDATA section outside any element is still
        // reported, and one left open at the end of input is emitted as text rather than failing.
        assertEquals(Arrays.asList("<a", "'x]'", "a>", "'y]'"), parse("<a><![CDATA[x]]]></a><![CDATA[y]"));
    }

    @Test
    public void anUnknownEntityEndsTheParse() {
        // &nbsp; is not one of the five predefined entities, so the parse fails.
        assertThrows(IOException.class, () -> parse("<a>x &nbsp; y</a>"));
    }

    /**
     * The 10 s limit makes the test fail if the parser loops on truncated input instead of
     * returning.
     */
    @Test(timeout = 10000)
    public void markupLeftOpenAtTheEndOfInputEndsTheParse() {
        assertThrows(IOException.class, () -> parse("<?xml version=\"1.0\""));
        assertThrows(IOException.class, () -> parse("<a><!-- x"));
        // A character reference with no closing ';' before the end of input also fails.
        assertThrows(IOException.class, () -> parse("<a>&#65"));
    }
}
