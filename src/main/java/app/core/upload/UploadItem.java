/*
 * Holds one upload's URL, local and temporary files, size and checksum, which UploadQueue uses to
 * skip unchanged files.
 */
package app.core.upload;

import java.io.File;

public class UploadItem {
	public String checksum;

	public File tempFile;
	public String url;
	public Long size;
	public File file;

	public UploadItem(String url, File localFile, File tempFile) {
		this.url = url;
		this.file = localFile;
		this.tempFile = tempFile;
	}

	public String getChecksum() {
		return checksum;
	}
}
