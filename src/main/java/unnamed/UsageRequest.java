/*
 * Reads usage attributes and copies the view and use counts and last viewed date onto feed items
 * whose id matches the current content element.
 */
package unnamed;

public class UsageRequest extends StatusRecord {
   String contentId;
   Feed feedList;

   public UsageRequest(Feed feedList) {
      this.feedList = feedList;
   }

   public void attribute(String key, String value) throws Exception {
      if (this.tagName.equals("content")) {
         if (key.equals("id")) {
            // The id is kept across calls, so it must arrive before the counts; otherwise the
            // previous element's id is used.
            this.contentId = value;
         }

         if (key.equals("amountViewed")) {
            for(int i = 0; i < this.feedList.getItems().size(); ++i) {
               if (this.feedList.getItem(i).getId().equals(this.contentId)) {
                  // Every item with a matching id is updated; unparsable text such as abc becomes
                  // 0.
                  this.feedList.getItem(i).setAmountViewed(DiscIdUtil.parseIntOr(value, 0));
               }
            }
         }

         if (key.equals("amountUsed")) {
            for(int i = 0; i < this.feedList.getItems().size(); ++i) {
               if (this.feedList.getItem(i).getId().equals(this.contentId)) {
                  this.feedList.getItem(i).setAmountUsed(DiscIdUtil.parseIntOr(value, 0));
               }
            }
         }

         if (key.equals("lastViewed")) {
            for(int i = 0; i < this.feedList.getItems().size(); ++i) {
               if (this.feedList.getItem(i).getId().equals(this.contentId)) {
                  try {
                     this.feedList.getItem(i).setLastViewed(value);
                  } catch (Exception e) {
                     // A bad date is logged and that item is skipped; the loop goes on.
                     ErrorLog.log("Parsing Error: Improperly formatted last viewed date", 400);
                  }
               }
            }
         }
      }

      // Every attribute, including those handled above, is also passed to the base record.
      super.attribute(key, value);
   }
}
