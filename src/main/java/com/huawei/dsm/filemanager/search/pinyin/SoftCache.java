/*
 * Caches values by key behind soft references and loads misses on a background daemon thread. get
 * never blocks: on a miss or a reclaimed value it records the pending marker, queues the key and
 * returns loadDefault. The worker later calls getOrLoad, which runs the subclass load and stores
 * the result, then reports through the optional Handler. Subclasses supply load and may override
 * loadDefault and getCapacity.
 */
package com.huawei.dsm.filemanager.search.pinyin;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class SoftCache {
	private Handler handler;
	private final ConcurrentHashMap map;
	final LinkedBlockingQueue queue;
	/**
	 * One shared marker for keys that are queued but not yet loaded. get compares against it by
	 * identity to tell a pending entry from a reclaimed one.
	 */
	private final SoftReference nullRef;
	volatile boolean running;
	private final Thread worker;

	public SoftCache(Handler handler) {
		this.map = new ConcurrentHashMap();
		this.queue = new LinkedBlockingQueue();
		this.nullRef = new SoftReference(null);
		this.running = true;
		this.worker = new CacheWorker(this);
		this.handler = handler;
		this.worker.setDaemon(true);
		this.worker.start();
	}

	/**
	 * Drains every queued key and forgets its map entry, so keys the worker never loaded can be
	 * requested again through get.
	 */
	void evictExpired() {
		while (true) {
			Object localObject = this.queue.poll();
			if (localObject == null)
				return;
			this.map.remove(localObject);
		}
	}

	// Marks the key as pending and queues it for the worker, dropping the oldest entry when over capacity.
	private void put(Object paramObject) {
		this.map.put(paramObject, this.nullRef);
		this.queue.offer(paramObject);
		// A capacity of zero or below, like the default -1, leaves the queue unbounded. For
		// example, with capacity 2 and three queued keys, the first key is dequeued and its entry
		// removed.
		if ((getCapacity() > 0) && (this.queue.size() > getCapacity()))
			this.map.remove(this.queue.remove());
	}

	final void sendMessage(int paramInt1, int paramInt2, int paramInt3,
			Object paramObject) {
		if (this.handler != null) {
			Message localMessage = Message.obtain();
			localMessage.what = paramInt1;
			localMessage.arg1 = paramInt2;
			localMessage.arg2 = paramInt3;
			localMessage.obj = paramObject;
			this.handler.sendMessage(localMessage);
		}
	}

	/**
	 * The interrupt makes the worker drop all pending keys. The thread keeps looping until stop is
	 * called.
	 */
	public void cancel() {
		this.worker.interrupt();
	}

	protected abstract Object load(Object paramObject);

	protected Object loadDefault(Object paramObject) {
		return null;
	}

	protected int getCapacity() {
		return -1;
	}

	Object getOrLoad(Object paramObject) {
		Object localObject = peek(paramObject);
		if (localObject == null)
			localObject = store(paramObject, load(paramObject));
		return localObject;
	}

	/**
	 * Forgets every cached value and every queued key.
	 */
	public void clear() {
		this.queue.clear();
		this.map.clear();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public Object get(Object key) {
		Object localObject;
		SoftReference localSoftReference = (SoftReference) this.map.get(key);
		if (localSoftReference == null) {
			put(key);
			localObject = loadDefault(key);
		} else if (localSoftReference == this.nullRef) {
			localObject = loadDefault(key);
		} else {
			localObject = localSoftReference.get();
			// The referent was reclaimed, so the key is queued for a fresh load.
			if (localObject == null) {
				put(key);
				localObject = loadDefault(key);
			}
		}
		return localObject;
	}

	Object peek(Object key) {
		SoftReference localSoftReference = (SoftReference) this.map.get(key);
		Object localObject = null;
		if (localSoftReference != null)
			localObject = localSoftReference.get();
		return localObject;
	}

	/**
	 * Ends the worker loop at its next check and, unlike cancel, leaves queued keys in place.
	 */
	public void stop() {
		this.running = false;
	}

	Object store(Object key, Object value) {
		if (value == null) {
			value = null;
		} else {
			this.map.put(key, new SoftReference(value));
		}
		return value;
	}
}
