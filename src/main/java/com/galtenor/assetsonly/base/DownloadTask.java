/*
 * Holds one download's source URL, target path, expected MD5, state and attempt count, and checks
 * a finished file against that digest; state starts at 1 and retryCount at 0, and DownloadThread
 * advances both.
 */
package com.galtenor.assetsonly.base;

import com.galtenor.assetsonly.common.AppLog;

import java.io.File;

class DownloadTask {
	public int state;
	public String id;
	public String url;
	public String md5;
	public String path;
	public Object userData;
	protected int retryCount;

	protected DownloadManager.DownloadListener listener;

	public DownloadTask(String id, String remotepath, String md5, String localpath,
            DownloadManager.DownloadListener listener, Object data) {
		this.id = id;
		this.url = remotepath;
		this.md5 = md5;
		this.path = localpath;
		this.listener = listener;
		this.userData = data;
		state = 1;
		retryCount = 0;
	}

    /**
     * True only when the file at path exists and BaseUtil.getFileMd5 gives a non-null string equal
     * to md5; equals is case-sensitive, a mismatch is logged, and a missing file returns false
     * without logging.
     */
    public boolean isValid() {
        File file = new File(path);
        if (file.exists()) {
            String real = BaseUtil.getFileMd5(path);
            if (real != null && real.equals(md5)) {
                return true;
            } else {
                AppLog.log(DownloadManager.TAG, "verify failed, id=" + id + ", md5=" + md5 + ", real=" + real);
            }
        }
        return false;
    }
}
