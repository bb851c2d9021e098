package framework.logging;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

import org.havi.ui.HSceneFactory;

import unnamed.Container;
import unnamed.TextLabel;

/**
 * Writes the string to the screen.
 * 
 */
public class DisplayWriter implements LogWriter {

    /**
     * The container used to display the text.
     */
    private Container container;

    /**
     * The space between to lines (pixels).
     */
    private static final int space = 3;

    /**
     * The x position of the first line.
     */
    private int xpos = 50;

    /**
     * The y position of the first line.
     */
    private int ypos = 50;

    /**
     * The font to use.
     */
    private Font font;

    /**
     * The height of each line.
     */
    private int height = 15;

    /**
     * The ArrayList that contains each line displayed on screen.
     */
    private ArrayList messageList;

    /**
     * The position to add the next line to.
     */
    private int pos = 0;

    /**
     * True if the text has filled the screen.
     */
    private boolean endOfScreen = false;

    /**
     * Sets up the display to use as the writer.
     * 
     * @param c
     *            the container to display the text on.
     * @param fontSize
     *            the size of the font to use.
     */
    public void setup(Container c, int fontSize) {

        // Sizes below 4 fall back to 12, matching the floor of 4 that Logger applies to its
        // configured size.
        if (fontSize < 4) {
            fontSize = 12;
        }
        container = c;
        String fontName = ((Component) HSceneFactory.getInstance()
                .getDefaultHScene()).getFont().getName();
        TextLabel tmp = null;
        font = new Font(fontName, Font.PLAIN, fontSize);
        // Builds a throwaway label from a sample of capitals and digits only to measure the line
        // height for this font; the label is not kept in messageList.
        tmp = new TextLabel(c, font, Color.white, "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890", xpos, ypos, 10);
        height = tmp.getHeight();
        tmp = null;
        messageList = new ArrayList();
    }

    /**
     * Writes the string to the screen.
     * 
     * @param mesg
     *            the string to be written.
     */
    public void writeString(String mesg) {

        // Writes are ignored until setup has supplied a container.
        if (container != null) {
            try {
                showGlyph(mesg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Allows the Writer to close and clean up any resources.
     */
    public void cleanUp() {

        if (container != null) {
            Iterator itr = messageList.iterator();
            while (itr.hasNext()) {
                TextLabel tmp = (TextLabel) itr.next();
                tmp.setVisible(false);
                tmp = null;
            }
            endOfScreen = false;
            messageList.clear();
            pos = 0;
            xpos = 50;
            ypos = 50;
            // After this, messageList is null while container stays set, so a later write must be
            // preceded by setup again.
            messageList = null;
        }
    }

    /**
     * Displays the glyph on the screen
     * 
     * @param sMsg
     *            the string to display.
     */
    private void showGlyph(String sMsg) {
        if (!endOfScreen) {
            TextLabel tmp = null;
            tmp = new TextLabel(container, font, Color.white, sMsg, xpos, ypos, 10);
            tmp.setVisible(true);
            messageList.add(pos, tmp);
            updatePos();
        } else {
            // Screen full: each label takes the text of the one below it, scrolling up one line,
            // and the freed last label gets the new message.
            ListIterator itr = messageList.listIterator();
            while (itr.hasNext()) {
                TextLabel tmp = (TextLabel) itr.next();
                tmp.setVisible(true);
                if (itr.hasNext()) {
                    tmp.setText(((TextLabel) itr.next()).getText());
                    // Steps back so the label just read is visited as the current one on the next
                    // pass.
                    itr.previous();
                }
            }
            // Set text on the last Textlabel.
            ((TextLabel) messageList.get(pos)).setText(sMsg);
        }
    }

    /**
     * Updates the position for the next object.
     */
    private void updatePos() {
        // Example: with height 15, y goes 50, 68, 86 and so on, since each step adds height plus
        // 3.
        ypos += (height + space);
        pos++;
        // The bottom limit of 1000 pixels is fixed here, not read from the screen size.
        if (ypos + height > 1000) {
            endOfScreen = true;
            // Undoes the increment so pos points at the last existing label, not past the end.
            pos--;
        }
    }
}
