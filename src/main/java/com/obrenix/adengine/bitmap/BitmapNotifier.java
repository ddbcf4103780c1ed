/*
 * Tracks one bitmap, identified by a key and a ratio, together with its size, and tells weakly
 * held observers when it changes. Bitmap and size fields are guarded by the notifier's own
 * monitor, while the observer set is guarded by the set itself, so the two kinds of calls do not
 * block each other. A size of -1 means unknown. setBitmap copies the size from the bitmap, and
 * setSize sets it directly. notifyObservers passes the key, the ratio and a loaded flag to each
 * live observer.
 */
package com.obrenix.adengine.bitmap;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

class BitmapNotifier {
	String key;
	float ratio;
	
	/**
	 * -1 marks an unknown dimension; isSizeSet returns true only when neither dimension is -1.
	 */
	private int width =-1;
	private int height =-1; 

	private Bitmap bitmap;
	
	/**
	 * Weak references let observers be garbage-collected without unregistering; the entries they
	 * leave behind are removed only by countObservers.
	 */
	private HashSet<WeakReference<BitmapObserver>> observers;
	
	BitmapNotifier(String key, float ratio){
		this.observers = new HashSet<WeakReference<BitmapObserver>>();

		this.key = key;
		this.ratio = ratio;
	}
	
	public int countObservers(){
		synchronized(this.observers){
			// Copies the live references out and refills the set instead of removing entries
			// during iteration; with three references of which one is cleared, two remain and the
			// method returns 2.
			HashSet<WeakReference<BitmapObserver>> tempObservers = new HashSet<WeakReference<BitmapObserver>>();

			Iterator<WeakReference<BitmapObserver>> iter = this.observers.iterator();
			while(iter.hasNext()){
				WeakReference<BitmapObserver> wr = iter.next();
				if(wr.get() != null){
					tempObservers.add(wr);
				}
			}
			this.observers.clear();
			this.observers.addAll(tempObservers);

			return this.observers.size();
		}
	}

	public void notifyObservers(boolean loaded){
		synchronized(this.observers){
			Iterator<WeakReference<BitmapObserver>> iter = this.observers.iterator();
			while(iter.hasNext()){
				WeakReference<BitmapObserver> wr = iter.next();
				BitmapObserver observer = wr.get();
				if(observer != null){
					// Runs with the observer-set lock held, so other threads calling addObserver
					// or countObservers wait until every callback returns; cleared references are
					// skipped but not removed.
					observer.onBitmapChanged(this.key, this.ratio, loaded);
				}
			}

		}
	}

	public void setSize(int width,int height){
		synchronized(this){
			this.width = width;
			this.height = height;
		}
	}
	
	public void addObserver(BitmapObserver observer){
		synchronized(this.observers){
			Iterator<WeakReference<BitmapObserver>> iter = this.observers.iterator();
			while(iter.hasNext()){
				WeakReference<BitmapObserver> wr = iter.next();
				// Compares by identity, so one observer object is registered only once.
				if(wr.get() == observer)
					return;
			}
			this.observers.add(new WeakReference<BitmapObserver>(observer));

			return;
		}
	}

    
    public void recycleBitmap(){
		synchronized(this){
            if (bitmap != null){
            	bitmap.recycle();
            	bitmap = null;
            }
		}
    }
    
	public int getHeight() {
		synchronized(this){
			return this.height;
		}
	}

	public Bitmap getBitmap() {
		synchronized(this){
			return bitmap;
		}
	}

	public boolean isSizeSet() {
		synchronized(this){
			return (this.width != -1 && this.height != -1);
		}
	}

	public int getWidth() {
		synchronized(this){
			return this.width;
		}
	}

	
	public void setBitmap(Bitmap bitmap){
		synchronized(this){
			this.bitmap = bitmap;
			// Passing null clears the bitmap but keeps the last width and height.
			if(this.bitmap != null){
				this.width = this.bitmap.getWidth();
				this.height = this.bitmap.getHeight();
			}
		}
	}

}
