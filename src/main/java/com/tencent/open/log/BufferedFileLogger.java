/*
 * Writes formatted log lines to a file through two swapping buffers, so callers only append in
 * memory while a HandlerThread does the file I/O. append adds to the active buffer under the
 * object lock and posts message 1024 once the buffer's size reaches the configured buffer size.
 * The worker handles that message by swapping the buffers under the same lock, then writing and
 * clearing the pending one, so logging carries on into the other buffer meanwhile. The writer is
 * reopened whenever the config reports a different current file.
 */
package com.tencent.open.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * 日志输出到文件的实现类，使用双缓冲区在工作线程中写入
 * 
 */
public class BufferedFileLogger extends BaseLogger implements Handler.Callback {

	private FileWriter writer;

	private File logFile;

	private HandlerThread workerThread;

	/**
	 * Guards flushPending against re-entry while a flush is running.
	 */
	private volatile boolean flushing = false;

	private volatile LogBuffer bufferOne;

	private volatile LogBuffer bufferTwo;

	private volatile LogBuffer activeBuffer;

	private volatile LogBuffer pendingBuffer;

	private Handler handler;

	/**
	 * Scratch array of the configured buffer size, allocated once and handed to every
	 * writeAndFlush.
	 */
	private char[] charBuffer; // 复用的写入缓冲区

	private LogConfig config;

	public BufferedFileLogger(LogConfig config) {
		this(LogLevel.DEFAULT, true, LogMode.DEFAULT, config);
	}

	public BufferedFileLogger(int level, boolean usePrefix, LogMode mode, LogConfig config) {
		super(level, usePrefix, mode);

		setConfig(config);

		/*-- Init buffer --*/
		bufferOne = new LogBuffer();
		bufferTwo = new LogBuffer();

		activeBuffer = bufferOne;
		pendingBuffer = bufferTwo;

		charBuffer = new char[config.getBufferSize()];

		/*-- Init log writer --*/
		openWriter();

		/*-- Init worker thread --*/
		workerThread = new HandlerThread(config.getThreadName(), config.getThreadPriority());
		if (workerThread != null) {
			workerThread.start();
		}
		if (workerThread.isAlive() && workerThread.getLooper() != null) {
			handler = new Handler(workerThread.getLooper(), this);
		}
	}

	/**
	 * Removes any queued flush message before posting a new one, so at most one flush request
	 * waits in the queue.
	 */
	public void scheduleFlush() {
		if (handler.hasMessages(1024))
			handler.removeMessages(1024);
		handler.sendEmptyMessage(1024);
	}

	public void shutdown() {
		closeWriter();
		workerThread.quit();
	}

	@Override
	protected void write(int level, Thread thread, long n, String tag, String message, Throwable e) {
		append(getFormatter().format(level, thread, n, tag, message, e));
	}

	protected synchronized void append(String logString) {

		activeBuffer.append(logString);
		if (activeBuffer.getSize() >= getConfig().getBufferSize()) {
			scheduleFlush();
		}
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case 1024:
			flushPending();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Runs only on the worker thread; the swap comes before the write, so the buffer being written
	 * is no longer the one append fills.
	 */
	private void flushPending() {
		if(Thread.currentThread() != workerThread || flushing){
			return ;
		}

		flushing = true;
		swapBuffers();

		try {
			pendingBuffer.writeAndFlush(openWriter(), charBuffer);
		} catch (IOException e) {
		} finally {
			// Cleared in finally, so lines from a failed write are dropped rather than written
			// again after the next swap.
			pendingBuffer.clear();

		}

		flushing = false;
	}

	/**
	 * Closes the old writer and opens a new appending FileWriter when the config's current file
	 * differs from the cached one or no writer exists. Returns null if opening fails, otherwise
	 * the cached writer.
	 */
	private Writer openWriter() {
		File logFile = this.getConfig().getCurrentFile();
		if (logFile != null && !logFile.equals(this.logFile) || writer == null && logFile != null) {
			this.logFile = logFile;
			closeWriter();

			try {
				writer = new FileWriter(this.logFile, true);
			} catch (IOException e) {
				return null;
			}
		}

		return writer;
	}

	private void closeWriter() {

		try {
			if (writer != null) {
				writer.flush();
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Locks the same monitor as append, so no line is appended while the two buffers are being
	 * exchanged.
	 */
	private void swapBuffers() {

		synchronized (this) {

			if (activeBuffer == bufferOne) {
				activeBuffer = bufferTwo;
				pendingBuffer = bufferOne;
			} else {
				activeBuffer = bufferOne;
				pendingBuffer = bufferTwo;
			}
		}

	}

	// getter sertter

	public LogConfig getConfig() {
		return config;
	}

	public void setConfig(LogConfig config) {
		this.config = config;
	}
}
