/*
 * Appends string maps as one JSON object per line to a log file in a directory. Once the line
 * count reaches the limit, the file moves into a "ready" subdirectory, which is then handed to the
 * uploader. Files in that subdirectory past the retention period are purged at construction and on
 * every flush. The line count is loaded from disk on the first append and kept in memory
 * afterwards. Each append opens and closes its own writer; only append is synchronized.
 */
package com.obvovan.bflog.queue;

import com.obvovan.bflog.adapter.impl.Uploader;
import com.obvovan.bflog.adapter.interfaces.IUploader;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.time.DateUtils;

public class JSONLogFileController {
	private final ObjectMapper mapper = new ObjectMapper();
	private final IUploader uploader = Uploader.getInstance();

	private final String _path;
	private final String _fileBase;
	private final long _remainingMilliSeconds;
	private final long _rowsInFile;
	private final SimpleDateFormat sdf;

	private Integer currentLines;
	private final File currentLogFile;
	private FileWriter appendWriter;

	private static final String UPLOAD_DIR_NAME = "ready";

	/**
	 * コンストラクタ
	 *
	 * @param path
	 *            ログファイルを置くディレクトリのパス
	 * @param fileBase
	 *            ログファイル生成時のベースファイル名
	 * @param rowsInFile
	 *            1ファイルに行数
	 * @param remainingMilliSeconds
	 * 			  ログファイルのローテーション後なら削除するまでの期間(ミリ秒)
	 */
	public JSONLogFileController(String path, String fileBase, long rowsInFile, long remainingMilliSeconds) {

		_path = path;
		_fileBase = fileBase;
		_remainingMilliSeconds = remainingMilliSeconds;
		_rowsInFile = rowsInFile;
		// Rotated files are suffixed with a UTC timestamp to the millisecond, so rotations in
		// different milliseconds get distinct names.
		sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		sdf.setTimeZone(DateUtils.UTC_TIME_ZONE);

		deleteOldFiles();

		// Without this, writeValue would close the FileWriter after each object, and the CRLF
		// write that follows would fail.
		mapper.configure(JsonGenerator.Feature.AUTO_CLOSE_TARGET, false);

		currentLogFile = getCurrentLogFile();
	}

	public String getLogfilePath() {
		return currentLogFile.getPath();
	}

	/**
	 * 記録されているファイルの最後の行に挿入する
	 *
	 * @param map
	 *            出力する内容
	 * @throws Exception
	 */
	synchronized void append(Map<String, String> map) throws Exception {
		// The count is read from disk only once, so lines left from an earlier run count toward
		// the rotation limit.
		if (currentLines == null) {
			currentLines = currentLogFile.exists() ? FileUtils.readLines(currentLogFile).size() : 0;
		}

		// Rotation runs before writing, so a file holds at most rowsInFile lines: with a limit of
		// 3, the fourth append first moves the three-line file out.
		checkAndRotate();

		open();

		try {
			mapper.writeValue(appendWriter, map); // json出力
			appendWriter.write("\r\n"); // 改行
			currentLines++;// 行数をカウント

		} finally {
			close();
		}
	}

	/**
	 * アップロード用ディレクトリにログファイルを移動しアップロードを試みる
	 * @throws IOException
	 */
	void flush() throws IOException {
		deleteOldFiles();

		// The live file, if any, is moved into the upload directory, so the next open creates a new
		// empty file; files already waiting there are uploaded either way.
		if (currentLogFile.exists()) {
			FileUtils.moveFile(currentLogFile, getRotatedFile());
		}

		// Reset so the next append counts lines in the fresh file.
		currentLines = 0;

		uploader.upload(getUploadDir());
	}

	void clear() {
		FileUtils.deleteQuietly(currentLogFile);

		currentLines = 0;

		// Unlike deleteOldFiles, this removes every waiting file regardless of age.
		for (File file : getUploadDir().listFiles()) {
			FileUtils.deleteQuietly(file);
		}
	}

	//行数が多い場合にファイルをアップロードディレクトリに移動させ、アップロードする
	private void checkAndRotate() throws IOException {
		if (currentLines >= _rowsInFile) {
			flush();
		}
	}

	//読み書き用にオープンする
	private void open() throws IOException {
		if (!currentLogFile.exists()) {
			currentLogFile.getParentFile().mkdirs();
			currentLogFile.createNewFile();
		}

		// Opening in append mode keeps the lines already in the file.
		appendWriter = new FileWriter(currentLogFile, true);
	}

	//ファイルをクローズする
	private void close() throws IOException {
		if (appendWriter != null) {
			appendWriter.close();
		}
	}

	//json出力用のファイルを取得する
	private File getCurrentLogFile() {
		return new File(_path, _fileBase);
	}

	//アップロード用ファイル名を作成する
	private File getRotatedFile() {
		File uploadDir = getUploadDir();

		return new File(uploadDir.getPath(), String.format("%s.%s", _fileBase, sdf.format(new Date())));
	}

	//アップロード用ディレクトリを取得する
	private File getUploadDir() {
		File uploadDir = new File(_path, UPLOAD_DIR_NAME);
		if (!uploadDir.exists()) {
			uploadDir.mkdirs();
		}
		return uploadDir;
	}

	//アップロード用ディレクトリから古いログファイルを削除する
	private void deleteOldFiles() {
		for (File file : getUploadDir().listFiles()) {
			if (isDeleteTargetFile(file)) {
				file.delete();
			}
		}
	}

	//ログファイルの更新から設定期間が経過しているかを判断する
	private boolean isDeleteTargetFile(File file) {
		// A file qualifies once its last modification is more than the retention period in the
		// past; with 0, anything modified before the current millisecond is deleted.
		return System.currentTimeMillis() - file.lastModified() > _remainingMilliSeconds;
	}
}
