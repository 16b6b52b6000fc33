/*
 * Fetches the media attached to a message (image, thumbnail, voice or file) and stores it in a
 * local directory for the message's conversation. Each public download method first asks
 * shouldDownload whether a cached copy exists. If one does, that file is reported and nothing else
 * happens. Otherwise the method stores the callback, builds a DownloadTask labelled for the media
 * kind and hands it to loadMedia, which picks a URL by media source and issues an HTTP GET on the
 * shared executor or on the calling thread. The task checks the bytes, saves them, updates the
 * conversation's copy of the message and calls back, retrying with growing delays on failure. The
 * callback and the retry counter are instance state shared by every task this object starts.
 */
package cn.jpush.im.android.e.media;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MediaContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.internal.InternalConversation;
import cn.jpush.im.android.internal.InternalMessage;
import cn.jpush.im.android.manager.ConversationManager;
import cn.jpush.im.android.tasks.ExecutorFactory;
import cn.jpush.im.android.tasks.TaskRunner;
import cn.jpush.im.android.utils.BitmapUtils;
import cn.jpush.im.android.utils.CallbackStore;
import cn.jpush.im.android.utils.CommonUtils;
import cn.jpush.im.android.utils.FileUtils;
import cn.jpush.im.android.utils.Logger;
import cn.jpush.im.android.utils.StringUtils;

import com.loopj.android.jpush.http.DataAsyncHttpResponseHandler;
import com.qiniu.android.jpush.utils.Crc32;
import com.qiniu.android.jpush.utils.Etag;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import org.apache.http.Header;

public class MediaDownloader {
	/**
	 * Table of 21 strings filled once by the static initializer; log tags, messages, URL parts and
	 * task labels in the outer class are read from it by index.
	 */
	private static final String[] STRINGS;
	
	/**
	 * Counts failed attempts for all tasks started by this instance; retryDownload increments it
	 * and gives up once it passes 3, and the shown code never resets it.
	 */
	private int retryCount = 0;
	
	/**
	 * Shared executor for asynchronous requests, created at the end of class initialization once
	 * the string table is complete.
	 */
	public final static ExecutorService executor;
	
	/**
	 * Callback from the most recent download call; loadMedia and each DownloadTask report through
	 * it, so a later call on the same instance replaces the target of earlier pending tasks.
	 */
	private DownloadCompletionCallback callback;
	
	// Decodes the string table and creates the shared executor.
	static {
		String[] strings = new String[21];
		String encoded = "";
		int state = -1;
		int index = 0;
		// Each pass turns the current encoded text into chars and XORs every char with one of five
		// constants chosen by its position mod 5. It then interns the result and stores it. State
		// starts at -1, so the default branch fills slot 0 and states 0 to 19 fill slots 1 to 20.
		decode: while (true) {
			char[] chars = encoded.toCharArray();
			int length;
			int size = length = chars.length;
			int position = 0;
			int pending;
			if (size <= 1) {
				pending = 1;
			} else {
				pending = 0;
			}
			while (true) {
				if (pending != 0) {
					int counter = position;
					while (true) {
						char ch = chars[position];
						int keyIndex = counter % 5;
						chars[position] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 16 : 89 : 91 : 74 : 76));
						counter++;
						if (length != 0) {
							break;
						}
						position = length;
					}
					position = counter;
					pending = 0;
					continue;
				}
				if (length <= position) {
					String decoded = new String(chars).intern();
					switch (state) {
						case 0:
							strings[index] = decoded;
							encoded = "";
							state = 1;
							index = 2;
							continue decode;
						case 1:
							strings[index] = decoded;
							encoded = "";
							state = 2;
							index = 3;
							continue decode;
						case 2:
							strings[index] = decoded;
							encoded = "";
							state = 3;
							index = 4;
							continue decode;
						case 3:
							strings[index] = decoded;
							encoded = "";
							state = 4;
							index = 5;
							continue decode;
						case 4:
							strings[index] = decoded;
							encoded = "";
							state = 5;
							index = 6;
							continue decode;
						case 5:
							strings[index] = decoded;
							encoded = "";
							state = 6;
							index = 7;
							continue decode;
						case 6:
							strings[index] = decoded;
							encoded = "";
							state = 7;
							index = 8;
							continue decode;
						case 7:
							strings[index] = decoded;
							encoded = "";
							state = 8;
							index = 9;
							continue decode;
						case 8:
							strings[index] = decoded;
							encoded = "";
							state = 9;
							index = 10;
							continue decode;
						case 9:
							strings[index] = decoded;
							encoded = "";
							state = 10;
							index = 11;
							continue decode;
						case 10:
							strings[index] = decoded;
							encoded = "";
							state = 11;
							index = 12;
							continue decode;
						case 11:
							strings[index] = decoded;
							encoded = "";
							state = 12;
							index = 13;
							continue decode;
						case 12:
							strings[index] = decoded;
							encoded = "";
							state = 13;
							index = 14;
							continue decode;
						case 13:
							strings[index] = decoded;
							encoded = "";
							state = 14;
							index = 15;
							continue decode;
						case 14:
							strings[index] = decoded;
							encoded = "";
							state = 15;
							index = 16;
							continue decode;
						case 15:
							strings[index] = decoded;
							encoded = "";
							state = 16;
							index = 17;
							continue decode;
						case 16:
							strings[index] = decoded;
							encoded = "";
							state = 17;
							index = 18;
							continue decode;
						case 17:
							strings[index] = decoded;
							encoded = "";
							state = 18;
							index = 19;
							continue decode;
						case 18:
							strings[index] = decoded;
							index = 20;
							encoded = "";
							state = 19;
							continue decode;
						case 19:
							strings[index] = decoded;
							// The table and the executor are assigned only in the final state, so
							// both are set together once all 21 slots are filled.
							STRINGS = strings;
							executor = ExecutorFactory.createExecutor();
							break decode;
						default:
							strings[index] = decoded;
							encoded = "";
							state = 0;
							index = 1;
							continue decode;
					}
				}
				pending = 1;
			}
		}
	}
	
	/**
	 * Downloads a scaled thumbnail for an image message. It returns without a request when
	 * shouldDownload rejects the message or finds a cached thumbnail. Otherwise the requested size
	 * is derived from the stored image dimensions.
	 */
	public final void downloadThumbnail (final InternalMessage message, final DownloadCompletionCallback callback, boolean isAsync) {
		
		if (shouldDownload(message, callback, 2)) {
			this.callback = callback;
			ImageContent content = (ImageContent) message.getContent();
			
			final String mediaId = content.getMediaID();
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.outWidth = content.getWidth();
			options.outHeight = content.getHeight();
			// The stored width and height are divided by the factor calculateScale returns for the
			// argument 150; for example, a 1200 by 900 image with a factor of 4 is requested at
			// 300 by 225.
			int scale = BitmapUtils.calculateScale(options, 150);
			int width = options.outWidth / scale;
			int height = options.outHeight / scale;
			
			DownloadTask task = new DownloadTask(message, STRINGS[15]);
			// The async flag decides where the request runs and which callback helper onSuccess
			// uses.
			task.async = isAsync;
			// Passing isThumb as true makes loadMedia add size parameters or a thumbnail style to
			// the URL.
			loadMedia(mediaId, message.getContentType(), true, width, height, task);
		}
	}
	
	/**
	 * Downloads the full image; width and height are passed as 0 because loadMedia only reads them
	 * for thumbnails.
	 */
	public final void downloadImage (final InternalMessage message, final DownloadCompletionCallback callback, boolean isAsync) {
		if (shouldDownload(message, callback, 1)) {
			this.callback = callback;
			ImageContent content = (ImageContent) message.getContent();
			final String mediaId = content.getMediaID();
			DownloadTask task = new DownloadTask(message, STRINGS[20]);
			task.async = isAsync;
			loadMedia(mediaId, message.getContentType(), false, 0, 0, task);
		}
	}
	
	public final void downloadVoice (final InternalMessage message, final DownloadCompletionCallback callback, boolean isAsync) {
		if (shouldDownload(message, callback, 3)) {
			this.callback = callback;
			VoiceContent voiceContent = (VoiceContent) message.getContent();
			String mediaId = voiceContent.getMediaID();
			// The suffix is added only to the id used for the request; shouldDownload derived the
			// cached path from the unsuffixed id.
			mediaId = mediaId + STRINGS[1];
			DownloadTask task = new DownloadTask(message, STRINGS[0]);
			task.async = isAsync;
			loadMedia(mediaId, message.getContentType(), false, 0, 0, task);
		}
	}
	
	/**
	 * Downloads a file attachment; type 6 makes shouldDownload look for a cached copy in the file
	 * directory.
	 */
	public final void downloadFile (final InternalMessage message, final DownloadCompletionCallback callback, boolean isAsync) {
		if (shouldDownload(message, callback, 6)) {
			this.callback = callback;
			FileContent fileContent = (FileContent) message.getContent();
			String mediaId = fileContent.getMediaID();
			DownloadTask task = new DownloadTask(message, STRINGS[19]);
			task.async = isAsync;
			loadMedia(mediaId, message.getContentType(), false, 0, 0, task);
		}
	}
	
	/**
	 * Picks a URL builder by the source StringUtils.getMediaSource reports for the id. An empty
	 * source ends with a warning and code 871101 through the stored callback. So does a source or
	 * content type that no branch handles, because it leaves the URL empty. In both cases no task
	 * is started.
	 */
	private void loadMedia (final String mediaId, final ContentType type, final boolean isThumb, final int width, final int height,
			final DownloadTask task) {
		final String targetId = StringUtils.getMediaSource(mediaId);
		if (TextUtils.isEmpty(targetId)) {
			Logger.warn(STRINGS[14], STRINGS[5]);
			CommonUtils.invokeCallback(callback, 871101, STRINGS[12]);
			return;
		}
		String url = "";
		// For this source, thumbnails put the width at slot 3 and the height at slot 5 of the
		// parameter array; full downloads pass no parameters.
		if (targetId.equalsIgnoreCase(STRINGS[3])) {
			if (isThumb) {
				url = StringUtils.buildUrlWithParams(mediaId, new String[] { STRINGS[2], "", "", String.valueOf(width), "",
						String.valueOf(height) });
			} else {
				url = StringUtils.buildUrlWithParams(mediaId, new String[0]);
			}
		} else if (targetId.equalsIgnoreCase(STRINGS[6])) {
			if (type.equals(ContentType.image)) {
				if (isThumb) {
					url = StringUtils.buildUrlWithStyle(mediaId, STRINGS[8], STRINGS[9]);
				} else {
					url = StringUtils.buildUrlWithStyle(mediaId, STRINGS[8], null);
				}
			} else if (type.equals(ContentType.voice)) {
				url = StringUtils.buildUrlWithStyle(mediaId, STRINGS[4], null);
			} else if (type.equals(ContentType.file)) {
				url = StringUtils.buildUrlWithStyle(mediaId, STRINGS[11], null);
			}
		} else if (targetId.equalsIgnoreCase(STRINGS[10])) {
			// This builder receives isThumb directly and makes its own thumbnail choice.
			url = StringUtils.buildUrl(mediaId, isThumb);
		}
		Logger.info(STRINGS[14], STRINGS[13] + url);
		
		if (!StringUtils.isEmpty(url)) {
			// Asynchronous requests are submitted to the shared executor through TaskRunner;
			// otherwise the GET is started on the calling thread, and the task's handler methods
			// report the outcome either way.
			if (task.async) {
				final String requestUrl = url;
				TaskRunner.run(new Callable<Void>() {
					@Override
					public Void call () throws Exception {
						CommonUtils.getHttpClient().get(requestUrl, task);
						return null;
					}
				}, executor);
			} else {
				CommonUtils.getHttpClient().get(url, task);
			}
		} else {
			Logger.warn(STRINGS[14], STRINGS[7]);
			CommonUtils.invokeCallback(callback, 871101, STRINGS[12]);
		}
	}
	
	// type: 1 image, 2 thumbnail, 3 voice, 6 file
	private static boolean shouldDownload (InternalMessage message, DownloadCompletionCallback callback, int type) {
		// Returns true only when a network download is needed. False covers three outcomes. In the
		// first, checkPrecondition rejected the call. In the second, the message is null or its
		// content is not media, which reports code 871101. In the third, a cached file already
		// exists and has been reported as a success.
		if (!CommonUtils.checkPrecondition(STRINGS[17], callback)) {
			return false;
		}
		if (message == null || !(message.getContent() instanceof MediaContent)) {
			Logger.warn(STRINGS[14], STRINGS[18]);
			CommonUtils.invokeCallback(callback, 871101, STRINGS[12]);
			return false;
		}
		MediaContent content = (MediaContent) message.getContent();
		String mediaId = content.getMediaID();
		String localPath = null;
		// Each case joins the kind's directory for the message's conversation with the file name
		// derived from the media id; any other type leaves localPath null, so the method returns
		// true and a download follows.
		switch (type) {
			case 6:
				localPath = FileUtils.getFileDir(message.getTargetType(), message.getTargetID(), message.getTargetAppKey())
						+ File.separator + StringUtils.getFileName(mediaId);
				break;
			case 1:
				localPath = FileUtils.getImageDir(message.getTargetType(), message.getTargetID(), message.getTargetAppKey())
						+ File.separator + StringUtils.getFileName(mediaId);
				break;
			case 2:
				localPath = FileUtils.getThumbnailDir(message.getTargetType(), message.getTargetID(), message.getTargetAppKey())
						+ File.separator + StringUtils.getFileName(mediaId);
				break;
			case 3:
				localPath = FileUtils.getVoiceDir(message.getTargetType(), message.getTargetID(), message.getTargetAppKey())
						+ File.separator + StringUtils.getFileName(mediaId);
				break;
		}
		
		if (localPath != null) {
			File file = new File(localPath);
			// A cached file counts as a success: its path is written into the content, the
			// conversation is told and the callback receives the file. Returning false stops the
			// caller before it stores the callback or sends a request.
			if (file.exists()) {
				// Thumbnails have their own path field on ImageContent; every other kind uses the
				// shared local path.
				if (2 == type) {
					((ImageContent) content).setLocalThumbnailPath(localPath);
				} else {
					content.setLocalPath(localPath);
				}
				notifyContentUpdated(message, content);
				notifyStatusChanged(message, MessageStatus.receive_success);
				CommonUtils.doCallback(true, callback, 0, STRINGS[16], new Object[] { file });
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Pushes the updated content into the message's conversation if ConversationManager has one; a
	 * missing conversation is skipped. It always returns true, and callers ignore the result.
	 */
	private static boolean notifyContentUpdated (InternalMessage msg, MessageContent content) {
		ConversationManager messageManager = ConversationManager.getInstance();
		InternalConversation listener = messageManager.getConversation(msg.getTargetType(), msg.getTargetID(), msg.getTargetAppKey());
		if (listener != null) {
			listener.updateMessageContent(msg, content);
		}
		return true;
	}
	
	/**
	 * Only messages with receive direction get a status change; sent messages are left untouched,
	 * and the result is always true.
	 */
	private static boolean notifyStatusChanged (InternalMessage message, MessageStatus status) {
		MessageDirect direct = message.getDirect();
		if (direct == MessageDirect.receive) {
			ConversationManager messageManager = ConversationManager.getInstance();
			InternalConversation listener = messageManager.getConversation(message.getTargetType(), message.getTargetID(),
					message.getTargetAppKey());
			if (listener != null) {
				listener.updateMessageStatus(message, status);
			}
		}
		return true;
	}
	
	/**
	 * Per-request HTTP response handler. It keeps the message and a label naming the media kind,
	 * which decide where the bytes are saved and which download method a retry re-runs. The
	 * progress fields accumulate across onProgressData calls for this request.
	 */
	final class DownloadTask extends DataAsyncHttpResponseHandler {
		/**
		 * Separate 9-entry table used by the task; its indexes refer to this table, not to the
		 * outer STRINGS.
		 */
		private static final String[] STRINGS;
		boolean async;
		private double lastPorgress = 0;
		private int len = 0;
		private InternalMessage message;
		private String variable;
		
		// Decodes the string table.
		static {
			String[] strings = new String[9];
			String encoded = "";
			int state = -1;
			int index = 0;
			// Uses the same scheme as the outer initializer with a different key and 9 slots. Each
			// state breaks the inner loop so the outer loop starts the next entry, and state 7
			// publishes the table.
			decode: while (true) {
				char[] chars = encoded.toCharArray();
				int length;
				int size = length = chars.length;
				int position = 0;
				int pending;
				if (size <= 1) {
					pending = 1;
				} else {
					pending = 0;
				}
				while (true) {
					if (pending != 0) {
						int counter = position;
						while (true) {
							char ch = chars[position];
							int keyIndex = counter % 5;
							chars[position] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 118 : 31 : 16 : 71 : 35));
							counter++;
							if (length != 0) {
								break;
							}
							position = length;
						}
						position = counter;
						pending = 0;
						continue;
					}
					if (length <= position) {
						String decoded = new String(chars).intern();
						switch (state) {
							case 0:
								strings[index] = decoded;
								encoded = "";
								state = 1;
								index = 2;
								break;
							case 1:
								strings[index] = decoded;
								encoded = "";
								state = 2;
								index = 3;
								break;
							case 2:
								strings[index] = decoded;
								encoded = "";
								state = 3;
								index = 4;
								break;
							case 3:
								strings[index] = decoded;
								encoded = "";
								state = 4;
								index = 5;
								break;
							case 4:
								strings[index] = decoded;
								encoded = "";
								state = 5;
								index = 6;
								break;
							case 5:
								strings[index] = decoded;
								encoded = "";
								state = 6;
								index = 7;
								break;
							case 6:
								strings[index] = decoded;
								index = 8;
								encoded = "";
								state = 7;
								break;
							case 7:
								strings[index] = decoded;
								STRINGS = strings;
								break decode;
							default:
								strings[index] = decoded;
								encoded = "";
								state = 0;
								index = 1;
								break;
						}
						break;
					}
					pending = 1;
				}
			}
		}
		
		public DownloadTask (InternalMessage message, String variable) {
			this.message = message;
			this.variable = variable;
		}
		
		/**
		 * Waits 2^retryCount seconds, then restarts the download that the label names. The wait is
		 * 2 s after the first failure, 4 s after the second and 8 s after the third. The fourth
		 * failure marks a received message receive_fail and reports code 871404. The sleep blocks
		 * the thread delivering the failure, and the restart passes through shouldDownload again.
		 */
		private void retryDownload (String variable) {
			retryCount++;
			if (retryCount <= 3) {
				try {
					Thread.sleep((long) (Math.pow(2, retryCount) * 1000));
				} catch (InterruptedException ie) {
					ie.printStackTrace();
				}
				if (variable.equals(STRINGS[3])) {
					downloadImage(message, callback, async);
				} else if (variable.equals(STRINGS[1])) {
					downloadThumbnail(message, callback, async);
				} else if (variable.equals(STRINGS[4])) {
					downloadVoice(message, callback, async);
				} else if (variable.equals(STRINGS[2])) {
					downloadFile(message, callback, async);
				}
			} else {
				notifyStatusChanged(message, MessageStatus.receive_fail);
				CommonUtils.invokeCallback(callback, 871404, STRINGS[0]);
			}
		}
		
		/**
		 * Every HTTP failure, whatever its status code, is logged with the status and sent to the
		 * counted, delayed retry.
		 */
		@Override
		public final void onFailure (int statusCode, Header[] headers, byte[] byteArray, Throwable error) {
			Logger.warn(STRINGS[5], STRINGS[6] + statusCode);
			this.retryDownload(variable);
		}
		
		/**
		 * len sums chunk sizes for this request, so progress is the fraction received so far;
		 * after 4096 bytes of a 16384-byte body it is 0.25. An update is dispatched only when a
		 * progress callback is registered for the message's target, app key and id. It runs on the
		 * UI or background executor, as that callback asks.
		 */
		@Override
		public final void onProgressData (byte[] respbytes, int filelength) {
			len += respbytes.length;
			double currentprogress = len / (double) filelength;
			final InternalMessage progressUpdateMsg = message;
			final ProgressUpdateCallback progressCallback = CallbackStore.getProgressCallback(progressUpdateMsg.getTargetID(),
					progressUpdateMsg.getTargetAppKey(), progressUpdateMsg.getId());
			if (progressCallback != null) {
				final double progress = currentprogress;
				Executor ex = progressCallback.isRunInUIThread() ? TaskRunner.UI_EXECUTOR : TaskRunner.BACKGROUND_EXECUTOR;
				TaskRunner.run(new Callable<Void>() {
					// Three-entry table for the progress task, filled with the same scheme and its
					// own key.
					private static final String[] STRINGS;
					
					// Decodes the string table.
					static {
						String[] strings = new String[3];
						String encoded = "";
						int state = -1;
						int index = 0;
						decode: while (true) {
							char[] chars = encoded.toCharArray();
							int length;
							int size = length = chars.length;
							int position = 0;
							int pending;
							if (size <= 1) {
								pending = 1;
							} else {
								pending = 0;
							}
							while (true) {
								if (pending != 0) {
									int counter = position;
									while (true) {
										char ch = chars[position];
										int keyIndex = counter % 5;
										chars[position] = (char) (ch
												^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 106 : 92 : 4 : 124 : 66));
										counter++;
										if (length != 0) {
											break;
										}
										position = length;
									}
									position = counter;
									pending = 0;
									continue;
								}
								if (length <= position) {
									String decoded = new String(chars).intern();
									if (state != 0) {
										if (state == 1) {
											strings[index] = decoded;
											STRINGS = strings;
											break decode;
										}
										strings[index] = decoded;
										encoded = "";
										state = 0;
										index = 1;
									} else {
										strings[index] = decoded;
										encoded = "";
										state = 1;
										index = 2;
									}
									break;
								}
								pending = 1;
							}
						}
					}
					
					// lastPorgress belongs to the enclosing task, so any update not larger than
					// the last one delivered is dropped, including updates that reach the executor
					// out of order. Exceptions from the callback are logged and not rethrown.
					@Override
					public Void call () throws Exception {
						try {
							if (lastPorgress < progress) {
								CommonUtils.doCallback(true, progressCallback, 0, STRINGS[1],
										new Object[] { progress });
								lastPorgress = progress;
							}
						} catch (Throwable e) {
							Logger.debug(STRINGS[2], STRINGS[0], e);
						}
						
						return null;
					}
				}, ex);
			}
		}
		
		/**
		 * Checks the body, saves it under the conversation directory for its kind and marks the
		 * message received. It then pushes the new local path to the conversation and calls back
		 * with the saved file.
		 */
		@Override
		public final void onSuccess (int statusCode, Header[] headers, byte[] binaryData) {
			File file = null;
			MediaContent mediaContent = (MediaContent) message.getContent();
			boolean crcVerify = false;
			// Thumbnails and voice downloads skip the checksum verification.
			if (!(variable.equals(STRINGS[1])) && !(variable.equals(STRINGS[4]))) {
				// When the stored CRC is 0, the body's Etag is compared case-insensitively with
				// the content's hash, and a null Etag counts as a mismatch. Otherwise the body's
				// CRC32 must equal the stored value.
				if (0L == mediaContent.getCrc().longValue()) {
					String etag = Etag.data(binaryData);
					crcVerify = (etag != null && etag.equalsIgnoreCase(mediaContent.getHash())) ? true : false;
				} else {
					long crc = Crc32.bytes(binaryData);
					crcVerify = (mediaContent.getCrc().longValue() == crc) ? true : false;
				}
			} else {
				crcVerify = true;
			}
			// A checksum mismatch is handled like a network failure and uses the same counted,
			// delayed retry.
			if (!crcVerify) {
				Logger.info(STRINGS[5], STRINGS[8]);
				retryDownload(variable);
				return;
			}
			
			// The content type picks the directory, and for images the label also separates full
			// images from thumbnails. Any other content type saves nothing and calls back with a
			// null file.
			switch (message.getContentType()) {
				case file:
					String filepath = FileUtils.getFileDir(message.getTargetType(), message.getTargetID(), message
							.getTargetAppKey());
					file = FileUtils.saveFile(binaryData, filepath, StringUtils.getFileName(mediaContent.getMediaID()));
					mediaContent.setLocalPath(file.getAbsolutePath());
					break;
				case image:
					ImageContent content = (ImageContent) mediaContent;
					if (variable.equals(STRINGS[3])) {
						String imagefilepath = FileUtils.getImageDir(message.getTargetType(), message.getTargetID(), message
								.getTargetAppKey());
						file = FileUtils.saveFile(binaryData, imagefilepath, StringUtils.getFileName(mediaContent.getMediaID()));
						content.setLocalPath(file.getAbsolutePath());
					} else {
						String Thumbnailpath = FileUtils.getThumbnailDir(message.getTargetType(), message.getTargetID(), message
								.getTargetAppKey());
						file = FileUtils.saveFile(binaryData, Thumbnailpath, StringUtils.getFileName(mediaContent.getMediaID()));
						content.setLocalThumbnailPath(file.getAbsolutePath());
					}
					break;
				case voice:
					String voicefilepath = FileUtils.getVoiceDir(message.getTargetType(), message.getTargetID(), message
							.getTargetAppKey());
					file = FileUtils.saveFile(binaryData, voicefilepath, StringUtils.getFileName(mediaContent.getMediaID()));
					mediaContent.setLocalPath(file.getAbsolutePath());
					break;
				default:
					file = null;
					break;
			}
			// Status and content are updated before the callback, so the conversation already
			// holds the new path when the callback runs.
			notifyStatusChanged(message, MessageStatus.receive_success);
			notifyContentUpdated(message, mediaContent);
			// Asynchronous downloads report through doCallback with the file in an array;
			// synchronous ones use invokeCallback with the file passed directly.
			if (async) {
				CommonUtils.doCallback(true, callback, 0, STRINGS[7], new Object[] { file });
			} else {
				CommonUtils.invokeCallback(callback, 0, STRINGS[7], file);
			}
		}
	}
}
