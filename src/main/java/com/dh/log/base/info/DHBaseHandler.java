/*
 * Abstract base for log handlers: subclasses supply the four-argument log and tag, and share an
 * init entity that sets the local log file's directory.
 */
package com.dh.log.base.info;

import com.dh.log.DHLogger;

import java.io.File;

public abstract class DHBaseHandler {
	private String path = null;
	public DHInitEntity entity ;
	
	public abstract void log(String json,String url,String data,char c);
	public void log(String json,String url,String data){};
	public abstract String tag();
	public DHInitEntity getEntity() {
		return entity;
	}

	public void setEntity(DHInitEntity entity) {
		this.entity = entity;
	}

	
	/**
	 * Prints json between two separator lines at error, warning or debug level for 'e', 'w' or
	 * 'd'; any other char prints nothing.
	 */
	public void log(String json,char c){
		switch (c) {
		case 'e':
			DHLogger.e("========================");
			DHLogger.e(json);
			DHLogger.e("========================");
			break;
		case 'w':
			DHLogger.w("========================");
			DHLogger.w(json);
			DHLogger.w("========================");
			break;
		case 'd':
			DHLogger.d("========================");
			DHLogger.d(json);
			DHLogger.d("========================");
			break;

		default:
			break;
		}
	};

	/**
	 * Caches the path once it is built; while the directory is null or empty it returns null and
	 * tries again on the next call. The entity must be set before the first call.
	 */
	public String getLocalFilePath() {
		if(path == null)
			if(entity.getFileDirectory()!=null && entity.getFileDirectory().length()>0){
				path = entity.getFileDirectory()+File.separator+"track.log";
			}
		return path;
	}
}
