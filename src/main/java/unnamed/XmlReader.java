/*
 * Parses XML from a Reader and reports it to an EventSink through startElement, attribute, sendRaw
 * and endElement calls. advanceState reads one token, sets state and keeps the consumed character
 * in lastChar. runStates dispatches on state until EOF, and each parse method consumes its
 * construct, leaving the next token's state set. One char buffer, grown by doubling, serves names,
 * text and CDATA. Processing instructions and comments yield no events, and malformed input ends
 * the parse with an exception. Fields hold per-parse state, so one instance parses one document at
 * a time.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

/**
 * An XML event reader. Like a SAX parser, this generates an event stream.
 */

class XmlReader {


    /**
     * Token states set by advanceState; most parse steps check one through expectState before
     * moving on.
     */
    private static final int ELEMENT_START = 1;
    private static final int PI_START = 2;
    private static final int PI_END = 3;
    private static final int ATTRIBUTE = 4;
    private static final int ELEMENT_EMPTY = 5;
    private static final int SPACE = 6;
    private static final int EOF = 7;
    private static final int ELEMENT_END = 8;
    private static final int ELEMENT_CLOSE = 9;
    private static final int ATTRIBUTE_DEF = 10;
    private static final int SINGLE_QUOTE = 11;
    private static final int DOUBLE_QUOTE = 12;
    private static final int COMMENT = 13;
    private static final int COMMENT_DONE = 14;
    private static final int CDATA = 15;


    private Reader input;
    private EventSink handler;
    /**
     * Lookahead character from the Reader, or -1 at end of input.
     */
    private int current;
    private int state;
    /**
     * Character consumed by the last advanceState, used as the first character of a name, text or
     * value.
     */
    private char lastChar;
    /**
     * Scratch space reused by every name, text and CDATA read; it grows and is never shrunk.
     */
    private char[] buffer = new char[1024];
    private StringBuffer rawLog = new StringBuffer();
    private boolean recordRaw;


    public void parse(Reader aReader, EventSink aHandler) throws Exception {
        // Raw logging is on when ErrorLog's level equals 400, the level the raw text is later
        // logged at.
        parse(aReader, aHandler, ErrorLog.getLevel() == 400);
    }

    public void parse(Reader aReader, EventSink aHandler, boolean aRawLog) throws Exception {
        recordRaw = aRawLog;
        // Cleared so the log holds only this document; it is written only if parsing finishes
        // without an exception.
        rawLog.setLength(0);
        init(aReader, aHandler);
        runStates();
        if (aRawLog) {
            ErrorLog.log(rawLog.toString(), 400);
        }
    }

    private void runStates() throws Exception {
        // States without a parser of their own, such as SPACE, ATTRIBUTE or ELEMENT_CLOSE outside
        // a tag, start text. Example: '<a>hi</a>' gives startElement a, sendRaw hi, endElement a.
        while (state != EOF) {
            if (state == PI_START) {
                parseProcessingInstruction();
            } else if (state == ELEMENT_START) {
                parseStartTag();
            } else if (state == ELEMENT_END) {
                parseEndTag();
            } else if (state == COMMENT) {
                parseComment();
            } else if (state == CDATA) {
                parseCData();
            } else {
                parseText();
            }
        }
    }

    private void init(Reader aReader, EventSink aHandler) throws IOException {
        input = aReader;
        handler = aHandler;
        // Primes current with the first character and reads the first token.
        readChar();
        advanceState();
    }

    /**
     * Skips every token up to '?>', so '<?xml version="1.0"?>' produces no events.
     */
    private void parseProcessingInstruction() throws IOException {
        expectState(PI_START);
        // An unclosed "<?" stops at end of input, and expectState then throws.
        while (state != PI_END && state != EOF) {
            advanceState();
        }
        expectState(PI_END);
    }

    /**
     * Skips tokens up to '-->'; a '--' inside the comment that is not followed by '>' makes expect
     * throw.
     */
    private void parseComment() throws IOException {
        expectState(COMMENT);
        // An unclosed "<!--" likewise ends the parse with an IOException.
        while (state != COMMENT_DONE && state != EOF) {
            advanceState();
        }
        expectState(COMMENT_DONE);
    }

    /**
     * Grows the buffer when it is full, stores the character and returns the next free position.
     */
    private int appendChar(int aPos, int aCharValue) {
        if (aPos == buffer.length) {
            growBuffer();
        }
        buffer[aPos] = (char) aCharValue;
        return aPos + 1;
    }

    /**
     * Entered with '<![CDATA[' consumed; collects characters until ']]>' or end of input, where an
     * unterminated section ends with what was read.
     */
    private void parseCData() throws Exception {
        int pos = 0;
        boolean finished = false;

        while (finished == false) {
            if (current == -1) {
                finished = true;
            } else if (current == ']') {
                // check for the closing "]]>"

                readChar();
                // "]x" keeps the ']' and "]]x" keeps "]]"; x is then read as usual, so only "]]>"
                // ends the section.
                if (current == ']') {
                    // ']]'

                    readChar();
                    // Each further ']' is kept and leaves "]]" open, so "]]]>" ends the section
                    // after one ']'.
                    while (current == ']') {
                        pos = appendChar(pos, ']');
                        readChar();
                    }
                    if (current == '>') {
                        readChar();
                        finished = true;
                    } else {
                        pos = appendChar(pos, ']');
                        pos = appendChar(pos, ']');
                    }
                } else {
                    pos = appendChar(pos, ']');
                }
            } else {
                pos = appendChar(pos, current);
                readChar();
            }
        }

        // Reads the token after the section before reporting it; the String is a copy, so later
        // reuse of the buffer does not change it.
        advanceState();

        // CDATA is reported even when empty or blank, unlike text.
        handler.sendRaw(new String(buffer, 0, pos));
    }

    private void parseText() throws Exception {
        String text = readUntil('<');
        // Whitespace-only text is dropped; example: the newline in '<a>\n<b>' sends nothing.
        if (text.trim().length() > 0) {
            handler.sendRaw(text);
        }
    }

    private String readUntil(char aUntil) throws IOException {
        int pos = 0;
        int len = buffer.length;
        // The character that set the last state is already consumed and held in lastChar; when it
        // is '&', decoding resumes after it.
        boolean escape = lastChar == '&';

        if (!escape) {
            buffer[pos++] = lastChar;
        }
        // Stops at the terminator without consuming it; advanceState then turns it into the next
        // state, ELEMENT_START for '<' or the quote state that readQuoted expects.
        while (current != -1 && current != aUntil) {
            if (current == '&' || escape) {
                if (pos == len) {
                    growBuffer();
                    len = buffer.length;
                }
                // Escapes are decoded in place; example: 'a&amp;b' gives 'a&b'.
                buffer[pos++] = readEscape(escape);
                escape = false;
            } else {
                if (pos == len) {
                    growBuffer();
                    len = buffer.length;
                }
                buffer[pos++] = (char) current;
                readChar();
            }
        }

        advanceState();
        return new String(buffer, 0, pos);
    }

    /**
     * Recognizes lt, gt, quot, amp, apos and numeric references; any other character after '&'
     * throws IOException, and a misspelt name fails in expect.
     */
    private char readEscape(boolean aAdvance) throws IOException {
        if (!aAdvance) {
            expect('&');
        }
        if (current == 'l') {
            // LT
            expect('l');
            expect('t');
            expect(';');
            return '<';
        } else if (current == 'g') {
            // GT
            expect('g');
            expect('t');
            expect(';');
            return '>';
        } else if (current == 'q') {
            // quot
            expect('q');
            expect('u');
            expect('o');
            expect('t');
            expect(';');
            return '"';
        } else if (current == 'a') {
            // amp or apos
            expect('a');
            if (current == 'm') {
                // amp
                expect('m');
                expect('p');
                expect(';');
                return '&';
            } else {
                // apos
                expect('p');
                expect('o');
                expect('s');
                expect(';');
                return '\'';
            }
        } else if (current == '#') {
            return readNumericEntity();
        }
        throw new IOException("Invalid escape character '" + current + "'");
    }

    private char readNumericEntity() throws IOException {
        StringBuffer b = new StringBuffer();
        int radix = 10;

        // Skips the '#'.
        readChar();
        // Reads to ';', skipping any 'x'; example: "#x41;" gives 'A' and "#65;" also gives 'A'.
        // Input that ends before the ';' ends the parse with an IOException.
        while (current != ';' && current != -1) {
            if (current == 'x') {
                radix = 16;
            } else {
                b.append((char) current);
            }
            readChar();
        }
        expect(';');
        // Characters that are not digits of the radix, or an empty value as in '&#;', make
        // Integer.parseInt throw NumberFormatException.
        return (char) Integer.parseInt(b.toString(), radix);
    }

    private void parseStartTag() throws Exception {
        // On entry, current holds the name's first character, which expectState moves into
        // lastChar for readName.
        expectState(ELEMENT_START);
        String name = readName();
        // Start events fire before the attributes, which arrive through attribute.
        handler.startElement(name);
        parseAttributes();
        // After the attributes, the state is ELEMENT_EMPTY for '/>' or ELEMENT_CLOSE for '>';
        // example: "<a x='1'/>" gives startElement a, attribute x 1, endElement a.
        if (state == ELEMENT_EMPTY) {
            expectState(ELEMENT_EMPTY);
            // An empty element "<a/>" reports its end at once through endElement().
            handler.endElement(name);
        } else if (state == ELEMENT_CLOSE) {
            expectState(ELEMENT_CLOSE);
        }
    }

    private void parseAttributes() throws Exception {
        skipSpace();
        while (state == ATTRIBUTE) {
            parseAttribute();
            skipSpace();
        }
    }

    private void parseAttribute() throws Exception {
        String name = readName();
        skipSpace();
        // Every attribute needs '=' and a quoted value, with optional whitespace around '='; a
        // bare name throws IOException here.
        expectState(ATTRIBUTE_DEF);
        skipSpace();
        String value = readQuoted();
        handler.attribute(name, value);
    }

    private String readQuoted() throws IOException {
        String value;

        if (state != SINGLE_QUOTE && state != DOUBLE_QUOTE) {
            throw new IOException("Expected quote");
        }

        // Remembers the opening quote so only the same quote ends the value; the other quote may
        // appear inside it.
        int oldState = state;
        char quote = lastChar;

        expectState(oldState);
        // A quote right after the opening one gives the empty string, as in a="".
        if (state == oldState) {
            // empty string
            value = "";
        } else {
            value = readUntil(quote);
        }

        // Consumes the closing quote and reads the token after it.
        expectState(oldState);
        return value;
    }

    private void parseEndTag() throws IOException {
        expectState(ELEMENT_END);
        // The name is reported as read; no open elements are tracked, so nesting is not checked.
        handler.endElement(readName());
        expectState(ELEMENT_CLOSE);
    }

    /**
     * Consumes one token and sets state; every character that may start text or a value is saved in
     * lastChar so readers can prepend it.
     */
    private void advanceState() throws IOException {

        if (current == -1) {
            state = EOF;
        } else if (current == '<') {
            // After '<', the next character picks the construct; for a plain start tag it stays in
            // current as the name's first character.
            state = ELEMENT_START;
            readChar();
            if (current == '?') {
                // processing instruction

                state = PI_START;
                readChar();
            } else if (current == '/') {
                // end tag

                state = ELEMENT_END;
                readChar();
            } else if (current == '!') {
                readChar();

                if (current == '-') {
                    // comment

                    state = COMMENT;
                    // Only one '-' after '!' is checked; the second is read later like any other
                    // character.
                    expect('-');
                } else {
                    // Anything else after '<!' must spell '[CDATA[', so a DOCTYPE declaration
                    // makes expect throw IOException.
                    state = CDATA;
                    expect('[');
                    expect('C');
                    expect('D');
                    expect('A');
                    expect('T');
                    expect('A');
                    expect('[');
                }
            }
        } else if (current == '>') {
            // '>' also occurs outside tags, where runStates treats it as the start of text.
            state = ELEMENT_CLOSE;
            lastChar = (char) current;
            readChar();
        } else if (current == '?') {
            // possible processing instruction end

            state = ATTRIBUTE;
            // A lone '?' is an ordinary character; only '?>' sets PI_END.
            lastChar = (char) current;
            readChar();
            if (current == '>') {
                state = PI_END;
                readChar();
            }
        } else if (current == '/') {
            // possible empty element end -- <foo/>

            state = ATTRIBUTE;
            // A lone '/' is an ordinary character; only '/>' sets ELEMENT_EMPTY.
            lastChar = (char) current;
            readChar();
            if (current == '>') {
                state = ELEMENT_EMPTY;
                readChar();
            }
        } else if (current == '-') {
            // possible comment end -- "-->"

            state = ATTRIBUTE;
            // A lone '-' is an ordinary character; '--' sets COMMENT_DONE and must be followed by
            // '>'.
            lastChar = (char) current;
            readChar();
            if (current == '-') {
                // comment end

                state = COMMENT_DONE;
                readChar();
                expect('>');
            }
        } else if (current == ' ' || current == '\n'
            || current == '\r' || current == '\t') {
            // Whitespace gets its own state, which skipSpace passes over inside tags.
            state = SPACE;
            lastChar = (char) current;
            readChar();
        } else if (current == '=') {
            state = ATTRIBUTE_DEF;
            lastChar = (char) current;
            readChar();
        } else if (current == '\'') {
            state = SINGLE_QUOTE;
            lastChar = (char) current;
            readChar();
        } else if (current == '"') {
            state = DOUBLE_QUOTE;
            lastChar = (char) current;
            readChar();
        } else {
            // attribute name

            state = ATTRIBUTE;
            // Any other character starts a name or text and is kept in lastChar.
            lastChar = (char) current;
            readChar();
        }
    }

    private void readChar() throws IOException {
        current = input.read();
        // End of input (-1) is never logged.
        if (current > -1 && recordRaw) {
            rawLog.append((char) current);
        }
    }

    private void expect(char aChar) throws IOException {
        if (current != aChar) {
            // The message shows the character found as its int code.
            throw new IOException("Expected " + aChar + " but was " + current);
        }
        readChar();
    }

    private void skipSpace() throws IOException {
        while (state == SPACE) {
            advanceState();
        }
    }

    private void expectState(int aState) throws IOException {
        if (state != aState) {
            throw new IOException("Expected " + aState + " was " + state);
        }
        // Passing the check always consumes one more token.
        advanceState();
    }

    private String readName() throws IOException {
        int pos = 0;
        int len = buffer.length;

        // Names must start with an ordinary character token; otherwise IOException is thrown.
        if (state != ATTRIBUTE) {
            throw new IOException("Expected name");
        }

        // The first name character is already consumed and held in lastChar.
        buffer[pos++] = lastChar;
        // Names stop at white space, '=', '/', '>' or end of input.
        while (current != ' ' && current != '\n' && current != '\r' && current != '\t' &&
               current != '=' && current != '/' && current != '>' && current != -1) {
            if (pos == len) {
                growBuffer();
                len = buffer.length;
            }
            buffer[pos++] = (char) current;
            readChar();
        }

        // Consumes the terminator as the next token.
        advanceState();
        return new String(buffer, 0, pos);
    }

    private void growBuffer() {
        char[] b = buffer;
        // Doubles capacity, for example from 1024 to 2048, copying every existing character.
        char[] n = new char[b.length * 2];

        System.arraycopy(b, 0, n, 0, b.length);
        buffer = n;
    }

}
