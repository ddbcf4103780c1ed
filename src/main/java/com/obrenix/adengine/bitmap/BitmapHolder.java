/*
 * Holds one Bitmap of a fixed width, height and config, and creates it as soon as the holder is
 * built. recycle frees the bitmap and clears the field. createBitmap builds a new one only when
 * the field is empty, so calling recycle and then createBitmap gives a fresh bitmap of the same
 * size. Each accessor synchronizes on the holder.
 */
package com.obrenix.adengine.bitmap;

import android.graphics.Bitmap;

import com.obrenix.adengine.lk_interfaces.BitmapSource;

/**
 * 持有一个按给定尺寸和格式创建的Bitmap。
 */
public class BitmapHolder implements BitmapSource {
	public Bitmap bitmap;
    public int width;
    public int height;
    public Bitmap.Config config;
    
    public BitmapHolder(int width, int height, Bitmap.Config config){
    	this.width = width;
    	this.height = height;
    	this.config = config;
    	
    	this.createBitmap();
    }
    
    @Override
    public Bitmap getBitmap() {
    	synchronized(this){
    		return this.bitmap;
    	}
    }

    @Override
    public int getWidth() {
    	synchronized(this){
    		return this.width;
    	}
    }

    @Override
    public int getHeight() {
    	synchronized(this){
    		return this.height;
    	}
    }

	public void createBitmap(){
		synchronized(this){
			// Does nothing while a bitmap exists, so repeated calls never replace or leak the
			// current one.
			if (this.bitmap == null) {
				this.bitmap = Bitmap.createBitmap(this.width, this.height, this.config);
			}
		}
	}
	
	public void recycle(){
		synchronized(this){
			if (this.bitmap != null) {
				this.bitmap.recycle();
				// From now on getBitmap returns null until createBitmap runs again.
				this.bitmap = null;
			}
		}
	}
	
}
