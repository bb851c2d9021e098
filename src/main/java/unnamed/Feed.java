package unnamed;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The feed list: its items in order, the feed-level values from the feed XML and from the
 * server's resource answer, and the server's date that expiry is checked against.
 */
public class Feed {
   private ArrayList items = new ArrayList();
   private ArrayList storeEntries = new ArrayList();  // lastUpdate, resourceFile lastUpdated
   private int timeToLive;                            // version
   private String title;                              // disc id
   private String description;                        // organizationId
   private String link;                               // contentFeedContainer name
   private int version;                               // expandedFeedDisplayTimeInSeconds
   private String language;                           // playerGroupName
   private String guid;                               // resourceFile uri
   private long lastModified;                         // resourceFile fileSizeInBytes
   private String copyrightNotice;                    // resourceFile type
   private String category;                           // resourceFile localStorage
   private Calendar pubDate;                          // the server's date

   /**
    * Creates an item and appends it to the list.
    */
   public Announcement newItem() {
      Announcement item = new Announcement();
      this.items.add(item);
      return item;
   }

   public ArrayList getItems() {
      return this.items;
   }

   public ArrayList getFeeds() {
      return this.getItems();
   }

   public Announcement getItem(int index) {
      return (Announcement)this.items.get(index);
   }

   public Announcement getEntry(int index) {
      return this.getItem(index);
   }

   public int getCount() {
      return this.items.size();
   }

   /**
    * The type of the first item that has one, or null when no item is typed. The controllers read
    * it on a disc feed to choose between the saved resume index and the first item.
    */
   public String getOverride() {
      for (int i = 0; i < this.items.size(); i++) {
         if (this.getItem(i).type != null) {
            return this.getItem(i).type;
         }
      }
      return null;
   }

   /**
    * Clears what the last run marked on the items (shown, order, counted), before a new run.
    */
   public void reset() {
      for (int i = 0; i < this.items.size(); i++) {
         this.getItem(i).setActive(false);
         this.getItem(i).setPageCount(0);
         this.getItem(i).setHidden(false);
      }
   }

   /**
    * Drops every item whose available and expiration dates do not hold the server's date, which
    * setPubDate must have set.
    */
   public void removeExpiredItems() {
      for (int i = this.items.size() - 1; i >= 0; i--) {
         if (!this.getItem(i).isAvailable(this.pubDate)) {
            ErrorLog.log("Removing expired feed item " + this.getItem(i).getId(), 300);
            this.items.remove(i);
         }
      }
   }

   /**
    * Throws on a date in neither of DateParser's formats.
    */
   public void setPubDate(String date) throws ParseException {
      this.pubDate = Announcement.parseDate(date);
   }

   public void addStoreEntry(String entry) {
      this.storeEntries.add(entry);
   }

   public void setTimeToLive(int timeToLive) {
      this.timeToLive = timeToLive;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public void setLink(String link) {
      this.link = link;
   }

   public void setVersion(int version) {
      this.version = version;
   }

   public void setLanguage(String language) {
      this.language = language;
   }

   public void setGuid(String guid) {
      this.guid = guid;
   }

   /**
    * The resourceFile's uri: where the server holds the feed XML (TickerReporter).
    */
   public String getGuid() {
      return this.guid;
   }

   public void setLastModified(long lastModified) {
      this.lastModified = lastModified;
   }

   public void setCopyrightNotice(String copyrightNotice) {
      this.copyrightNotice = copyrightNotice;
   }

   public void setCategory(String category) {
      this.category = category;
   }
}
