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
   private int version;                               // version
   private String discId;                             // disc id
   private String organizationId;                     // organizationId
   private String containerName;                      // contentFeedContainer name
   private int expandedDisplayTime;                   // expandedFeedDisplayTimeInSeconds
   private String playerGroupName;                    // playerGroupName
   private String resourceUri;                        // resourceFile uri
   private long fileSize;                             // resourceFile fileSizeInBytes
   private String resourceType;                       // resourceFile type
   private String localStorage;                       // resourceFile localStorage
   private Calendar serverDate;                       // the server's date

   /**
    * Creates an item and appends it to the list.
    */
   public Announcement newItem() {
      Announcement item = new Announcement();
      // The item is in the list before the caller fills it.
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
      // The first typed item in list order wins; types on later items are ignored.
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
         // Order 0 marks an item not yet shown in this run, since shown items count from 1.
         this.getItem(i).setPageCount(0);
         this.getItem(i).setHidden(false);
      }
   }

   /**
    * Drops every item whose available and expiration dates do not hold the server's date, which
    * setServerDate must have set.
    */
   public void removeExpiredItems() {
      // Walking backwards keeps the indexes still to visit valid after a removal.
      for (int i = this.items.size() - 1; i >= 0; i--) {
         // With no server date set, an item that has either date throws NullPointerException here;
         // an item with neither is kept.
         if (!this.getItem(i).isAvailable(this.serverDate)) {
            ErrorLog.log("Removing expired feed item " + this.getItem(i).getId(), 300);
            this.items.remove(i);
         }
      }
   }

   /**
    * Throws on a date in neither of DateParser's formats.
    */
   public void setServerDate(String date) throws ParseException {
      // A failed parse throws before the assignment, so the previous server date stays.
      this.serverDate = Announcement.parseDate(date);
   }

   public void addStoreEntry(String entry) {
      this.storeEntries.add(entry);
   }

   public void setVersion(int version) {
      this.version = version;
   }

   public void setDiscId(String discId) {
      this.discId = discId;
   }

   public void setOrganizationId(String organizationId) {
      this.organizationId = organizationId;
   }

   public void setContainerName(String containerName) {
      this.containerName = containerName;
   }

   public void setExpandedDisplayTime(int expandedDisplayTime) {
      this.expandedDisplayTime = expandedDisplayTime;
   }

   public void setPlayerGroupName(String playerGroupName) {
      this.playerGroupName = playerGroupName;
   }

   public void setResourceUri(String resourceUri) {
      this.resourceUri = resourceUri;
   }

   /**
    * The resourceFile's uri: where the server holds the feed XML (TickerReporter).
    */
   public String getResourceUri() {
      return this.resourceUri;
   }

   public void setFileSize(long fileSize) {
      this.fileSize = fileSize;
   }

   public void setResourceType(String resourceType) {
      this.resourceType = resourceType;
   }

   public void setLocalStorage(String localStorage) {
      this.localStorage = localStorage;
   }
}
