/*
 * Caches images by URL key under a byte budget. getImage creates an entry on first request and
 * registers the caller as a listener; maintain first evicts idle loaded entries while over budget,
 * then starts decoding the unloaded ones. When the toolkit reports a finished or failed decode,
 * the entry's imageUpdate hands a LoadImageTask to the ScreenVisitor, whose start marks the entry
 * loaded, calls update on each listener and then clears them. Listeners that keep painting
 * re-register through getImage, which keeps their entries out of eviction.
 */
package unnamed;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class ImageCache2 implements ImageCache {
   private final ScreenVisitor loader;
   private final long maxBytes;
   private ArrayList entries;
   private HashMap waiting;

   public ImageCache2(ScreenVisitor loader, long maxBytes) {
      this.loader = loader;
      this.maxBytes = maxBytes;
      this.entries = new ArrayList();
      this.waiting = new HashMap();
   }

   public void maintain() {
      // Evicted entries are removed from the list, so the following loadPending does not restart
      // them.
      this.evict();
      this.loadPending();
   }

   private void loadPending() {
      int count = this.entries.size();

      for(int i = 0; i < count; ++i) {
         ImageCache2.CachedImage entry = (ImageCache2.CachedImage)this.entries.get(i);
         if (!entry.isLoaded() && !entry.isLoading()) {
            this.prepareLoad(entry);
         }
      }

   }

   public ImageRegion getImage(String key, TimeSource listener) {
      // Keys starting with img: bypass the entry list and create no entry; the rest of the key is
      // looked up in waiting.
      if (key.startsWith("img:")) {
         return (ImageRegion)this.waiting.get(key.substring("img:".length()));
      } else {
         ImageCache2.CachedImage entry = this.findEntry(key);
         // A new entry starts unloaded, so the first request returns null; the caller hears
         // through update once maintain has started the decode and it has ended.
         if (entry == null) {
            entry = new ImageCache2.CachedImage(this, key, listener);
            this.entries.add(entry);
         } else if (listener != null) {
            entry.addListener(listener);
         }

         return entry.isLoaded() ? entry.drawable : null;
      }
   }

   public void releaseImage(String key, TimeSource listener) {
      ImageCache2.CachedImage entry = this.findEntry(key);
      if (entry == null) {
         return;
      }

      // Only drops the listener; the image stays cached until evict finds the entry loaded and
      // unused.
      entry.removeListener(listener);
   }

   private long totalBytes() {
      long total = 0L;
      int count = this.entries.size();

      for(int i = 0; i < count; ++i) {
         total += ((ImageCache2.CachedImage)this.entries.get(i)).getSize();
      }

      return total;
   }

   // Unloads unused images, newest first, until the cache fits into maxBytes.
   private void evict() {
      // Example: sizes 600, 500 and 400 with maxBytes 1000 give excess 500; walking from the end,
      // an idle loaded 400 leaves 100, then an idle 500 ends the loop.
      long excess = this.totalBytes() - this.maxBytes;

      for(int i = this.entries.size() - 1; i >= 0 && excess > 0L; --i) {
         ImageCache2.CachedImage entry = (ImageCache2.CachedImage)this.entries.get(i);
         // Entries still loading or with listeners are skipped, so the cache can stay over budget.
         if (entry.isLoaded() && !entry.isInUse()) {
            entry.unload();
            this.entries.remove(i);
            excess -= entry.getSize();
         }
      }

   }

   public void clear() {
      int count = this.entries.size();

      for(int i = 0; i < count; ++i) {
         ((ImageCache2.CachedImage)this.entries.get(i)).unload();
      }

      this.entries.clear();
      this.waiting.clear();
   }

   private void notifyListeners(ImageCache2.CachedImage entry) {
      Iterator it = entry.listeners.iterator();

      while(it.hasNext()) {
         // Each listener must be an ImageElement for this cast to succeed.
         ImageElement listener = (ImageElement)it.next();
         listener.update();
      }

      // Clearing makes the entry evictable until listeners register again, as ImageElement does on
      // every paint.
      entry.listeners.clear();
   }

   private ImageCache2.CachedImage findEntry(String key) {
      int count = this.entries.size();

      for(int i = 0; i < count; ++i) {
         ImageCache2.CachedImage entry = (ImageCache2.CachedImage)this.entries.get(i);
         if (entry.hasKey(key)) {
            return entry;
         }
      }

      return null;
   }

   private void prepareLoad(ImageCache2.CachedImage entry) {
      if (entry != null && entry.image != null) {
         // Width and height -1 ask the toolkit for the image at its own size, with the entry as
         // observer for progress.
         Toolkit.getDefaultToolkit().prepareImage(entry.image, -1, -1, entry);
         entry.markLoading();
      }
   }

   private void setLoaded(String key, boolean discardImg) {
      ImageCache2.CachedImage entry = this.findEntry(key);
      if (entry != null) {
         entry.finishLoading(discardImg);
         this.notifyListeners(entry);
      }
   }

   private void scheduleLoad(String key, boolean cancelledImg) {
      this.loader.visit(new ImageCache2.LoadImageTask(this, key, cancelledImg));
   }

   /**
    * failed is true when decoding aborted or errored; start then marks the entry loaded without a
    * drawable.
    */
   private static class LoadImageTask implements Startable {
      private final ImageCache2 cache;
      private final String key;
      private final boolean failed;

      public LoadImageTask(ImageCache2 cache, String key, boolean cancelledImage) {
         this.cache = cache;
         this.key = key;
         this.failed = cancelledImage;
      }

      public void start() throws InterruptedException {
         this.cache.setLoaded(this.key, this.failed);
      }

      public String toString() {
         return this.key;
      }
   }

   private static class CachedImage implements ImageObserver {
      private final String key;
      private Image image;
      private ImageRegion drawable;
      private HashSet listeners;
      private ImageCache2 cache;
      private int state;
      /**
       * Starts as the listener's estimate, or 0 with no listener, and becomes width*height*4 once
       * decoded, e.g. 100 by 50 gives 20000.
       */
      private long size;

      public CachedImage(ImageCache2 cache, String key, TimeSource listener) {
         this.cache = cache;
         this.key = key;

         try {
            // The key must be a URL; a malformed one leaves image null, and prepareLoad then never
            // starts it.
            this.image = Toolkit.getDefaultToolkit().createImage(new URL(key));
         } catch (MalformedURLException e) {
            this.image = null;
         }

         this.drawable = null;
         this.state = 0;
         this.listeners = new HashSet();
         if (listener != null) {
            this.size = listener.getSizeEstimate();
            this.listeners.add(listener);
         }

      }

      public long getSize() {
         return this.size;
      }

      public boolean hasKey(String k) {
         return this.key.equals(k);
      }

      public boolean imageUpdate(Image img, int flags, int x, int y, int width, int height) {
         boolean success = (flags & ImageObserver.ALLBITS) == ImageObserver.ALLBITS;
         boolean error = (flags & ImageObserver.ABORT) == ImageObserver.ABORT || (flags & ImageObserver.ERROR) == ImageObserver.ERROR;
         if (success || error) {
            this.cache.scheduleLoad(this.key, error);
         }

         return success == false && error == false;
      }

      public void addListener(TimeSource listener) {
         this.listeners.add(listener);
      }

      public void removeListener(TimeSource listener) {
         this.listeners.remove(listener);
      }

      public void finishLoading(boolean cancelledImage) {
         // A failed entry also ends in state 2 but with no drawable, so getImage returns null for
         // it and loadPending never restarts it.
         this.state = 2;
         if (!cancelledImage) {
            this.drawable = new ImageRegion(this.image);
            this.size = this.image.getWidth(null) * this.image.getHeight(null) * 4;
         } else {
            this.image = null;
         }

      }

      public boolean isLoaded() {
         return this.state == 2;
      }

      public boolean isLoading() {
         return this.state == 1;
      }

      public void markLoading() {
         this.state = 1;
      }

      public void unload() {
         if (this.image != null) {
            this.image.flush();
            this.image = null;
            this.drawable = null;
         }

         this.state = 0;
      }

      public boolean isInUse() {
         return !this.listeners.isEmpty();
      }

      public String toString() {
         return this.key + " [" + this.listeners.size() + "] " + this.stateName();
      }

      private String stateName() {
         return this.state == 2 ? "LOADED" : (this.state == 1 ? "LOADING" : "UNLOADED");
      }
   }
}
