/*
 * Caches whole-file contents as byte arrays keyed by file path. readBytes finds or creates the
 * path's entry while holding the cache lock, then releases it before the entry reads its file
 * under its own lock. As a result, different paths can load in parallel, while callers asking for
 * the same path share one read. A failed read stores nothing, so the next call tries again.
 */
package com.obrenix.adengine.bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 这是一个Bitmap的缓存类，主要用于存储Bitmap的Byte[]。
 */
class BitmapCache {
	
	/**
	 * Maps a file path to its entry; guarded by the BitmapCache monitor, as in clear and
	 * readBytes.
	 */
	HashMap<String, CacheEntry> entries;
	
	public BitmapCache(){
		this.entries = new HashMap<String, CacheEntry>();
	}
	
	public void clear(){
		synchronized(this){
			entries.clear();
		}
	}
	/**
	 * 读取bitmap资源，并转换为bytes[]数组保存，以便后面使用。
	 */
	public byte[] readBytes(String path){
		CacheEntry cacheEntry = null;
		synchronized(this){
			cacheEntry = entries.get(path);
			if(cacheEntry == null){
				cacheEntry = new CacheEntry(path);
				entries.put(path, cacheEntry);
			}
		}
		// Called outside the cache lock, so a slow disk read for one path does not block lookups
		// of other paths.
		return cacheEntry.load();
		
	}
	
	class CacheEntry{
		byte[] data;
		String path;
		
		CacheEntry(String path){
			this.path = path;
		}
		
		public byte[] load(){
			
			synchronized(this){
				// Data is null both before the first load and after a failed one, so every call
				// after a failure reads the file again.
				if(this.data == null){
					
					FileInputStream fis = null;
					try{
						File file = new File(this.path);
						fis = new FileInputStream(file);
						
						// The buffer is sized up front and then filled in a loop, because read may
						// return fewer bytes than asked; a 10000-byte file might come back as 8192
						// bytes, then 1808.
						int length = (int)file.length();
						this.data = new byte[length];
						int pos = 0;
						while(pos < length){
							int n = fis.read(this.data, pos, length - pos);
							// If the file ends before the expected length, the loop stops and the
							// unread tail of the array stays zero.
							if (n == -1)
								break;
							pos += n;
						}
					}catch(Exception e){
						this.data = null;
					}finally{
						if (fis != null) {
							try {
								fis.close();
							} catch (IOException e){
								// It doesn't matter if close fails
							}
						}
					}
					
				}
				return this.data;
			}
		}
	}
}
