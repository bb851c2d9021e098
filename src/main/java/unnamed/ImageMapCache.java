package unnamed;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/*
 * ImageMapCache is an image cache that keeps downloaded images on local storage, keyed by their
 * URL, and creates images from the stored files on demand.
 */
public class ImageMapCache implements ImageCache {
	private EventHandler source;

	private long maxBytes;

	private ArrayList entries;

	private ImageCache3 store;

	/**
	 * Runs the end of image preparation on the event handler rather than the toolkit thread that
	 * reported it.
	 */
	private class CompletionTask implements Startable {
		private final ImageMapCache owner;
		private final CacheEntry entry;
		private final boolean aborted;

		public CompletionTask(ImageMapCache newOwner, CacheEntry newEntry, boolean newAborted) {
			owner = newOwner;
			entry = newEntry;
			aborted = newAborted;
		}

		public void start() throws InterruptedException {
			owner.finishLoad(entry, aborted);
		}
	}

	/**
	 * An entry walks EMPTY, LOADING, PENDING, PREPARING, READY; its file path comes from the disk
	 * index for the key.
	 */
	private static class CacheEntry implements ImageObserver {
		private File file;

		private Image image;

		private ImageRegion region;

		private HashSet holders;

		private long size;

		private final String key;

		private int state;

		private ImageMapCache owner;

		public CacheEntry(ImageMapCache newOwner,
					  String newKey,
					  TimeSource holder) {
			super();
			owner = newOwner;
			key = newKey;
			file = new File(owner.readStored(newKey));
			setState(ImageMapCache.EMPTY);
			holders = new HashSet();
			if (holder != null) {
				// Until the image is finished, size holds the holder's estimate of it.
				size = holder.getSizeEstimate();
				addHolder(holder);
			}
			load();
		}

		private void load() {
			// A non-empty stored file skips the download and goes straight to PENDING.
			if (file.exists() && file.length() > 0) {
				setState(ImageMapCache.PENDING);
				createImage();
			} else {
				owner.submitLoad(this);
			}
		}

		public long getSize() {
			return size;
		}

		public String getKey() {
			return key;
		}

		public boolean matchesKey(String otherKey) {
			return key.equals(otherKey);
		}

		public void addHolder(TimeSource holder) {
			holders.add(holder);
		}

		public void removeHolder(TimeSource holder) {
			holders.remove(holder);
		}

		public ImageRegion getRegion() {
			return region;
		}

		// Called by the toolkit while the image is prepared
		public boolean imageUpdate(Image img,
									 int infoflags,
									 int x,
									 int y,
									 int width,
									 int height) {
			// Returning false once all bits arrive or on abort or error tells the toolkit to stop
			// sending updates.
			boolean completed = (infoflags & ImageObserver.ALLBITS) == ImageObserver.ALLBITS;
			boolean aborted = ((infoflags & ImageObserver.ABORT) == ImageObserver.ABORT)
					|| ((infoflags & ImageObserver.ERROR) == ImageObserver.ERROR);
			if (completed || aborted) {
				owner.submitFinish(this, aborted);
			}
			return !completed && !aborted;
		}

		public void prepare() {
			setState(PREPARING);
			Toolkit.getDefaultToolkit().prepareImage(image, -1, -1, this);
		}

		public void release() {
			if (image != null) {
				image.flush();
				image = null;
				region = null;
			}
		}

		public boolean isReady() {
			return state == READY;
		}

		public boolean isPending() {
			return state == PENDING;
		}

		public boolean hasHolders() {
			return !holders.isEmpty();
		}

		public void setState(int newState) {
			state = newState;
		}

		/**
		 * A true flag here means the preparation aborted; the image is then dropped and the stored
		 * file deleted.
		 */
		public void finish(boolean aborted) {
			if (!aborted) {
				setState(READY);
				region = new ImageRegion(image);
				// Size is estimated at 4 bytes per pixel, e.g. 77 by 77 gives 23716.
				size = image.getWidth(null) * image.getHeight(null) * 4;
			} else {
				image = null;
				onLoadResult(false);
			}
		}

		public void onLoadResult(boolean succeeded) {
			if (!succeeded) {
				setState(ImageMapCache.EMPTY);
				file.delete();
			} else {
				setState(ImageMapCache.PENDING);
				createImage();
			}
		}

		public File getFile() {
			return file;
		}

		private void createImage() {
			image = Toolkit.getDefaultToolkit().createImage(file.getAbsolutePath());
		}
	}

	private static class LoadTask implements ResultTask {
		private CacheEntry entry;
		private FileDownloader downloader;

		public LoadTask(CacheEntry entry) {
			super();
			this.entry = entry;
			downloader = new FileDownloader();
		}

		public Object call() throws Throwable {
			entry.setState(ImageMapCache.LOADING);
			File file = entry.getFile();
			boolean success = downloader.downloadFile(entry.getKey(), file);
			if (!success) {
				file.delete();
			}
			return success ? "true" : "false";
		}

		public void onComplete(int typeId, Object result, Throwable error) {
			// The result is trusted only for type 1 with a "true" result and no throwable;
			// anything else deletes the file via onLoadResult(false).
			boolean success = DiscIdUtil.parseBooleanOr((String) result, false);
			if (typeId != 1 || !success || error != null) {
				entry.onLoadResult(false);
			} else {
				entry.onLoadResult(true);
			}
		}
	}

	// Entry states: nothing stored, downloading, stored and waiting to be prepared, being prepared, ready
	private static final int EMPTY = 0;

	private static final int LOADING = 1;

	private static final int PENDING = 2;

	private static final int PREPARING = 3;

	private static final int READY = 4;

	/**
	 * Uses "imagemap.prp" as the index file name.
	 */
	public ImageMapCache(EventHandler newSource, long newMaxBytes, File directoryName) {
		this(newSource, newMaxBytes, directoryName, "imagemap.prp");
	}

	/**
	 * Stores at most 50 files.
	 */
	public ImageMapCache(EventHandler newSource,
					  long newMaxBytes,
					  File directoryName,
					  String newFileName) {
		this(newSource, newMaxBytes, directoryName, newFileName, 50);
	}

	/**
	 * Constructs an ImageMapCache.
	 * @param newSource
	 * 		The event handler that runs the download and completion tasks.
	 * @param newMaxBytes
	 * 		The amount of image memory the cache may keep before evicting
	 * 		unused images.
	 * @param directoryName
	 * 		A directory that the cache may use as a folder.
	 * @param newFileName
	 * 		The file name of the index that maps file URLs to their
	 * 		locations on disk.
	 * @param newMaxSize
	 * 		The amount of files that the cache may store on disk.
	 */
	public ImageMapCache(EventHandler newSource,
					 long newMaxBytes,
					 File directoryName,
					 String newFileName,
					 int newMaxSize) {
		super();
		source = newSource;
		maxBytes = newMaxBytes;
		store = new ImageCache3(directoryName, newFileName, newMaxSize);
		entries = new ArrayList();
	}

	/**
	 * Returns the image for the key if it is ready, otherwise null. The holder
	 * is registered with the entry, and loading starts if the entry is new.
	 * @param newKey
	 * 		The image name or URL from which to lookup the Image
	 * @return the image region, or null if it is not ready yet
	 */
	public ImageRegion getImage(String newKey, TimeSource holder) {
		CacheEntry aFile = findEntry(newKey);

		if (aFile == null) {
			aFile = new CacheEntry(this, newKey, holder);
			entries.add(aFile);
		} else if (holder != null) {
			aFile.addHolder(holder);
		}

		// Returns null while the entry is loading or preparing; holders are notified through
		// update when it finishes.
		return aFile.isReady() ? aFile.getRegion() : null;
	}

	/**
	 * Releases the holder from the cache object so the cache entry can be
	 * evicted.
	 * @param newKey
	 * 		The image name or URL from which to lookup the Image
	 * @param holder
	 * 		A handle to the object from which the Image is removed
	 */
	public void releaseImage(String newKey, TimeSource holder) {
		CacheEntry aFile = findEntry(newKey);

		if (aFile == null) {
			return;
		}

		// Entries stay in the list after their last holder leaves; only evictOverBudget removes
		// them.
		aFile.removeHolder(holder);
	}

	/**
	 * Removes all image cache entries and calls <CODE>Image.flush</CODE>.
	 */
	public void clear() {
		int aSize, i;

		aSize = entries.size();
		for (i = 0; i < aSize; i++) {
			CacheEntry aFile = (CacheEntry) entries.get(i);
			aFile.release();
		}

		entries.clear();
	}

	/**
	 * Evicts unused images while over the byte budget and prepares images
	 * whose files are stored on disk.
	 */
	public void maintain() {
		evictOverBudget();
		startPendingLoads();
	}

	private void evictOverBudget() {
		long aLength = totalBytes() - maxBytes;

		// Walks from the newest entry back and removes only unheld entries that are ready or whose
		// load failed, until the total is under maxBytes; a later lookup loads a removed one anew.
		for (int i = entries.size() - 1; i >= 0 && aLength > 0; i--) {
			CacheEntry file = (CacheEntry) entries.get(i);

			if ((file.isReady() || file.state == EMPTY) && !file.hasHolders()) {
				file.release();
				entries.remove(i);
				aLength -= file.getSize();
			}
		}
	}

	private void startPendingLoads() {
		for (int i = 0, size = entries.size(); i < size; i++) {
			CacheEntry file = (CacheEntry) entries.get(i);

			if (file.isPending()) {
				file.prepare();
			}
		}
	}

	private CacheEntry findEntry(String newKey) {
		int aSize, i;
		aSize = entries.size();

		for (i = 0; i < aSize; i++) {
			CacheEntry aFile = (CacheEntry) entries.get(i);
			if (aFile.matchesKey(newKey)) {
				return aFile;
			}
		}

		return null;
	}

	private long totalBytes() {
		long aSize = 0;
		int i, imax;

		for (i = 0, imax = entries.size(); i < imax; i++) {
			CacheEntry anEntry = (CacheEntry) entries.get(i);
			if (anEntry != null) {
				aSize += anEntry.getSize();
			}
		}
		return aSize;
	}

	private String readStored(String newKey) {
		try {
			return store.getImagePath(newKey);
		} catch (IOException ex) {
			// An index read failure gives an empty path, and the entry falls back to downloading.
			return "";
		}
	}

	private void submitLoad(CacheEntry entry) {
		source.handle(new LoadTask(entry));
	}

	private void submitFinish(CacheEntry entry, boolean aborted) {
		source.visit(new CompletionTask(this, entry, aborted));
	}

	// Called by CompletionTask
	private void finishLoad(CacheEntry entry, boolean aborted) {
		entry.finish(aborted);
		// Holders are notified once per completion and then cleared, so each must ask again to
		// stay registered.
		notifyHolders(entry);
	}

	private void notifyHolders(CacheEntry entry) {
		for (Iterator iter = entry.holders.iterator(); iter.hasNext();) {
			TimeSource holder = (TimeSource) iter.next();
			holder.update();
		}
		entry.holders.clear();
	}
}
