package unnamed;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * One item of the feed: a contentFeed element with its action and its widgets, plus the usage
 * counts the server answers for it. The setter names do not match the XML elements; each field
 * notes the element it holds.
 */
public class Announcement {
   // The fade box is 419x44 in the pop-in layout (FeedGroup) and 723x44 in the side one (TickerScreen).
   private static final int PAGE_HEIGHT = 44;

   /**
    * id, text, actionKey and actionData start as "", so their getters return "" until set.
    */
   private String id = "";          // id
   private String label;            // name
   private String text = "";        // title
   private int compatibleVersion;   // compatibleVersion
   private Calendar startDate;      // availableDate
   private Calendar endDate;        // expirationDate
   private int maximumView;         // maximumView
   private int maximumUse;          // maximumUse
   private String actionKey = "";   // actionKey
   private String actionType;       // actionType
   private String actionData = "";  // actionData
   String type;                     // type, read by Feed.getOverride
   private ArrayList elements = new ArrayList();
   private int amountViewed;
   private int amountUsed;
   private Calendar lastViewed;
   private ArrayList pages;
   private int order;
   private boolean active;
   private boolean hidden;
   private int position;

   /**
    * Parses a date with DateParser and throws when neither of its formats matches.
    */
   static Calendar parseDate(String str) throws ParseException {
      Calendar date = DateParser.parseDateOrDefault(str, null);
      if (date == null) {
         throw new ParseException("Improperly formatted date: " + str, 0);
      }
      return date;
   }

   public void setId(String id) {
      this.id = id;
   }

   public String getTitle() {
      // Returns the id element; the title element is returned by getText.
      return this.id;
   }

   public String getId() {
      return this.getTitle();
   }

   public void setLabel(String label) {
      this.label = label;
   }

   public void setText(String text) {
      this.text = text;
      // Clearing pages makes getPages split the new text on its next call.
      this.pages = null;
   }

   public String getText() {
      return this.text;
   }

   public void setCompatibleVersion(int compatibleVersion) {
      this.compatibleVersion = compatibleVersion;
   }

   public int getCompatibleVersion() {
      return this.compatibleVersion;
   }

   public void setStartDate(String date) throws ParseException {
      this.startDate = parseDate(date);
   }

   public void setEndDate(String date) throws ParseException {
      this.endDate = parseDate(date);
   }

   public void setMaximumView(int maximumView) {
      this.maximumView = maximumView;
   }

   public void setMaximumUse(int maximumUse) {
      this.maximumUse = maximumUse;
   }

   public void setActionKey(String actionKey) {
      this.actionKey = actionKey;
   }

   /**
    * The remote key that triggers the action, for example "blue".
    */
   public String getColor() {
      return this.actionKey;
   }

   public void setActionType(String actionType) {
      this.actionType = actionType;
   }

   public void setActionData(String actionData) {
      this.actionData = actionData;
   }

   /**
    * The action's data, handed to the host as the command.
    */
   public String getActionData() {
      return this.actionData;
   }

   public void setType(String type) {
      this.type = type;
   }

   public void addItem(TickerElementBase element) {
      this.elements.add(element);
   }

   public ArrayList getElements() {
      return this.elements;
   }

   public void setAmountViewed(int amountViewed) {
      this.amountViewed = amountViewed;
   }

   public void setAmountUsed(int amountUsed) {
      this.amountUsed = amountUsed;
   }

   public void setLastViewed(String date) throws ParseException {
      this.lastViewed = parseDate(date);
   }

   /**
    * True when the item has widgets and has not used up its views or uses. A maximum of 0 means
    * no limit.
    */
   public boolean isReady() {
      if (this.elements.isEmpty()) {
         return false;
      }
      // A limit is reached on equality: maximumView 3 with amountViewed 3 is not ready.
      if (this.maximumView > 0 && this.amountViewed >= this.maximumView) {
         return false;
      }
      return this.maximumUse <= 0 || this.amountUsed < this.maximumUse;
   }

   public boolean hasItems() {
      return this.isReady();
   }

   /**
    * Is the given date between the available and expiration dates? A missing date leaves that
    * side open.
    */
   boolean isAvailable(Calendar date) {
      // Both ends are inclusive: a date equal to the start or the expiration date is available.
      if (this.startDate != null && date.before(this.startDate)) {
         return false;
      }
      return this.endDate == null || !date.after(this.endDate);
   }

   /**
    * The text split at spaces into lines no wider than the fade box in the secondary font, and the
    * lines grouped into pages of as many lines as fit the box. A word wider than the box gets a
    * line of its own; an empty text gives one empty page.
    */
   public ArrayList getPages() {
      if (this.pages == null) {
         // Pages are cached, so the font and layout are read on the first call after setText only.
         BitmapFont font = PlaybackTask.secondaryFont;
         int width = Application.popIn ? 419 : 723;
         // For example, a line height of 20 gives 44 / 20 = 2 lines per page; a line height over
         // 44 still gives 1.
         int linesPerPage = Math.max(1, PAGE_HEIGHT / font.getLineHeight());
         ArrayList lines = new ArrayList();
         String line = "";
         String[] words = this.text.split(" ");
         for (int i = 0; i < words.length; i++) {
            // Consecutive, leading or trailing spaces give empty words, which are skipped.
            if (words[i].length() == 0) {
               continue;
            }
            // The width is checked only once the line has a word, so a word wider than the box
            // starts its own line and no empty line is added.
            if (line.length() > 0 && font.measureString(line + " " + words[i]) > width) {
               lines.add(line);
               line = words[i];
            } else {
               line = line.length() == 0 ? words[i] : line + " " + words[i];
            }
         }
         // The last line is always added, even when empty, so an empty text gives one empty page.
         lines.add(line);
         this.pages = new ArrayList();
         for (int i = 0; i < lines.size(); i += linesPerPage) {
            String page = (String)lines.get(i);
            for (int k = i + 1; k < i + linesPerPage && k < lines.size(); k++) {
               // A page's lines are joined by one space: 5 lines at 2 per page give 3 pages, the
               // last holding one line.
               page = page + " " + lines.get(k);
            }
            this.pages.add(page);
         }
      }
      return this.pages;
   }

   /**
    * The item's place in the run of items shown since the ticker started, counting from 1.
    */
   public void setPageCount(int order) {
      this.order = order;
   }

   public void setFontSize(int order) {
      // Sets the order, exactly as setPageCount does.
      this.setPageCount(order);
   }

   public void setActive(boolean active) {
      this.active = active;
   }

   public boolean isHidden() {
      return this.hidden;
   }

   public void setHidden(boolean hidden) {
      this.hidden = hidden;
   }

   public int getPosition() {
      return this.position;
   }

   public void setPosition(int position) {
      this.position = position;
   }
}
