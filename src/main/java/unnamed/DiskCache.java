package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.LinkedList;

/**
 * DiskCache caches files to the local disk. When creating the disk cache, the user specifies a
 * directory and a capacity for the cache. If the cache reaches the specified capacity, a file is
 * removed according to the LRU policy.
 */
public class DiskCache {
	private Hashtable entries;
	private LinkedList order;
	private int capacity;
	private File directory;

	/**
	 * Constructs a DiskCache with an initial capacity, given a particular directory.
	 * @param aFolder a File representing a directory to place the cache files
	 * @param aCapacity the amount of files to store
	 */
	public DiskCache(File aFolder, int aCapacity) {
		directory = aFolder;
		capacity = aCapacity;
		entries = new Hashtable<Object, Object>();
		order = new LinkedList();
	}

	/**
	 * Associates the specified value in the cache with the specified key. If there is a previous
	 * value in the cache, it is removed. If the cache has reached its capacity, old files are
	 * deleted according to the LRU policy.
	 * @param aKey the key to correspond to value
	 * @param aValue the value to associate with key
	 */
	public synchronized void put(String aKey, String aValue) {
		// An existing key is removed first, which also deletes its file, so the re-added entry
		// starts at the front of the order.
		if (entries.containsKey(aKey)) {
			// Must remove to do an update of the LRU linked list later
			remove(aKey);
		}

		// First, must make room if we're at capacity
		while (size() >= capacity) {
			if (!evictOldest()) {
				break;
			}
		}
		// Can't add because we've filled our capacity
		if (size() == capacity) {
			return;
		}

		// Then, prepare the entry to put into the linked hashtable
		Entry e;
		e = new Entry();
		e.key = aKey;
		e.fileName = aValue;
		entries.put(aKey, e);
		moveToFront(e);
	}

	/**
	 * Looks up a key and returns its value, or null if there is no value associated with the key.
	 * @param aKey the key to look for
	 * @return a String of the file name or null if a value has not been associated with the aKey
	 */
	public synchronized String get(String aKey) {
		Entry e;
		e = (Entry) entries.get(aKey);
		if (e == null) {
			return null;
		}
		// A hit moves the entry to the front, so the tail of the order is always the least
		// recently used.
		unlinkEntry(e);
		moveToFront(e);

		// Return the file name of the cache
		return e.fileName;
	}

	/**
	 * Removes key from the cache, returning its file name or null if there is no value for key.
	 * @param aKey the key to remove
	 * @return a String of the file name or null if there is no value associated with key
	 */
	public synchronized String remove(String aKey) {
		Entry e = (Entry) entries.remove(aKey);
		if (e == null)
			return null;

		// Delete the cached file and drop the entry from the order
		deleteFile(e.fileName);
		unlinkEntry(e);
		return e.fileName;
	}

	/**
	 * Returns the number of elements in the cache. This can be different from the capacity.
	 * @return the number of elements in the cache
	 */
	public synchronized int size() {
		return order.size();
	}

	/**
	 * Loads cache data from an external input stream.
	 * @param anInput an input stream to a cache index file
	 * @throws IOException if there is a problem reading from the file
	 */
	public synchronized void load(InputStream anInput) throws IOException {
		readEntries(new DataInputStream(anInput));
	}

	// Retrieves entry information from an open stream and places the values in order.
	private void readEntries(DataInputStream inp) throws IOException {
		int i, size;
		size = inp.readInt();
		// An index longer than the capacity is truncated to the first capacity entries, which are
		// the most recent ones.
		size = Math.min(size, capacity);
		for (i = 0; i < size; i++) {
			String aSerial = readString(inp);
			// The key is an image URL and may hold "="; the file name never does.
			int split = aSerial.lastIndexOf('=');
			Entry e = new Entry();
			e.key = aSerial.substring(0, split);
			e.fileName = aSerial.substring(split + 1);
			// Load only what's there
			File aFile = fileOf(e.fileName);
			// Entries whose file is gone are skipped, so size may end below the count in the
			// index.
			if (aFile.exists()) {
				entries.put(e.key, e);
				order.addLast(e);
			}
		}
	}

	// Reads a UTF-8 string based on a prefixed length integer.
	private String readString(DataInputStream inp) throws IOException {
		String buffer;
		byte[] bytes;
		int size;

		size = inp.readInt();
		bytes = new byte[size];
		inp.readFully(bytes);
		buffer = new String(bytes, "UTF-8");
		return buffer;
	}

	/**
	 * Saves cache data to an external output stream.
	 * @param anOutput an output stream to a cache index file
	 * @throws IOException if there is a problem writing to the file
	 */
	public synchronized void save(OutputStream anOutput) throws IOException {
		writeEntries(new DataOutputStream(anOutput));
	}

	// Writes entries in an open stream according to order.
	private void writeEntries(DataOutputStream outp) throws IOException {
		synchronized (this) {
			int i, size;
			size = size();
			// Writes count then, per entry, a length-prefixed UTF-8 "key=fileName", front to back;
			// load reads the same layout and keeps that order.
			outp.writeInt(size); // number of entries
			for (i = 0; i < size; i++) {
				Entry e = (Entry) order.get(i);
				StringBuffer aBuf = new StringBuffer();
				aBuf.append(e.key);
				aBuf.append("=");
				aBuf.append(e.fileName);

				// Generate a UTF-8 serial key=value entry, prefixed by its length
				byte[] ser = aBuf.toString().getBytes("UTF-8");
				outp.writeInt(ser.length);
				outp.write(ser);
			}
		}
		outp.flush();
	}

	// Moves an entry to the front of the order, effectively reordering LRU pattern.
	private void moveToFront(Entry e) {
		order.addFirst(e);
	}

	// Unlinks an entry in order.
	private void unlinkEntry(Entry e) {
		order.remove(e);
	}

	// Removes a file by its name, as readEntries finds it.
	private void deleteFile(String aFile) {
		File f = fileOf(aFile);

		if (f.exists()) {
			f.delete();
		}
	}

	// Removes the oldest entry and its file. Returns false if oldest does not exist.
	private boolean evictOldest() {
		// LinkedList.getLast throws on an empty list rather than returning null.
		Entry e = order.isEmpty() ? null : (Entry) order.getLast();
		if (e == null)
			return false;

		entries.remove(e.key);
		deleteFile(e.fileName);
		unlinkEntry(e);
		return true;
	}

	// A relative file name is in the cache directory; an absolute one (as ImageCache3 stores) stands
	// as it is.
	private File fileOf(String aName) {
		File f = new File(aName);
		return f.isAbsolute() ? f : new File(directory, aName);
	}

	// Maps a key to a file name
	private class Entry {
		String key;
		String fileName;

		private Entry() {
		}
	}

}
