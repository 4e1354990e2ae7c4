/*
 * Singleton that sends POST requests and file downloads through one shared xUtils HttpUtils and
 * turns the results into FKOnTaskFinishListener or FKDownFileListener calls. The field-based
 * addRequest copies a parameter object's public fields into form body parameters, can attach
 * files, and reports success only when message_info carries code 100. The body-entity addRequest
 * concatenates raw HttpEntity bodies and reports any parsed response as success. Two addRequest
 * overloads check connectivity before sending; the six-argument one does not. downFile keeps its
 * handler so cancel can stop the most recent download.
 */
package com.branobex.util;

import android.content.Context;
import android.text.TextUtils;

import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.base.entity.FileEntity;
import com.branobex.common.FKContants;
import com.branobex.listener.FKDownFileListener;
import com.branobex.listener.FKOnTaskFinishListener;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.PreferencesCookieStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

/**
 * @filedescrip XUtils网络请求
 * 
 */
public class XutilsManager {

	protected static final String TAG = "XutilsManager";
	/**
	 * Shared Gson used to parse every response into the caller's responseEntity class.
	 */
	private Gson gson;
	/**
	 * Created on the first getInstance call; the Context passed then is the one kept for all later
	 * calls.
	 */
	private static XutilsManager instance;
	/**
	 * Static and configured once, so every instance and request shares its timeouts, charset and
	 * cookie store.
	 */
	private static HttpUtils httpUtils;
	/**
	 * Used for connectivity checks, the offline toast and the cookie store.
	 */
	private Context context;
	/**
	 * Text form of the field-based request's parameters, such as "name=a&page=2", used only in the
	 * success log.
	 */
	private String allParams = "";
	/**
	 * Handler of the latest downFile call only; each download replaces it.
	 */
	private HttpHandler<?> httpHandler;

	/**
	 * Sets a 30-second connection timeout (30 * 1000 ms) and a 30-second socket timeout, and
	 * empties the persisted cookie store so requests start with no stored cookies.
	 */
	private XutilsManager(Context context) {
		this.context = context;
		gson = new Gson();
		if (httpUtils == null) {
			synchronized (XutilsManager.class) {
				if (httpUtils == null) {
					httpUtils = new HttpUtils(30 * 1000);
					httpUtils.configSoTimeout(30 * 1000);
					httpUtils.configResponseTextCharset(FKContants.ENCODER);
					PreferencesCookieStore cookieStore = new PreferencesCookieStore(
							context);
					cookieStore.clear();
					httpUtils.configCookieStore(cookieStore);
				}
			}
		}
	}

	/**
	 * Double-checked lazy creation; later callers get the same instance whatever Context they
	 * pass.
	 */
	public static XutilsManager getInstance(Context context) {
		if (instance == null) {
			synchronized (XutilsManager.class) {
				if (instance == null) {
					instance = new XutilsManager(context);
				}
			}
		}
		return instance;
	}
	public <T extends FKResponseBaseEntity> void addRequest(String urlRoot,String url,  
			Object requestParamEntity,Class<T> responseEntity, FKOnTaskFinishListener onTaskFinishListener) {
		// When offline, the listener gets NO_NETWORK with the url and a null entity, and nothing
		// is sent.
		if (!NetworkUtils.isConnectInternet(context)) {//无网络
			if (onTaskFinishListener != null) {
				onTaskFinishListener.onTaskException(FKContants.EXCEPTIONCODE.NO_NETWORK, url,
						null);
			}
			return;
		}
		addRequest(urlRoot, url, requestParamEntity,null, responseEntity, onTaskFinishListener);
	}
	
	/***
	 * 添加新请求(POST)
	 * 
	 * @param urlRoot
	 *            主请求url(ip等)
	 * @param url
	 *            具体请求url
	 * @param requestParamEntity
	 *            请求params
	 * @param responseEntity
	 *            返回DataEntity
	 * @param onTaskFinishListener 
	 */
	public <T extends FKResponseBaseEntity> void addRequest(String urlRoot,String url,  
		Object requestParamEntity,FileEntity fileEntity,Class<T> responseEntity, FKOnTaskFinishListener onTaskFinishListener) {
		// Reset on every call so parameters from a previous request do not leak into the log line;
		// this overload does no connectivity check.
		allParams = "";
		final WeakReference<FKOnTaskFinishListener> weakReference = new WeakReference<FKOnTaskFinishListener>(onTaskFinishListener);
		LogUtil.i(XutilsManager.class, "Request Url "+url);//打印网络请求url
		RequestParams params = new RequestParams(FKContants.ENCODER);
		if (requestParamEntity != null) {//有参数

			// Each public field, inherited ones included, becomes a body parameter named after the
			// field; a public String name = "a" and int page = 2 yield name=a and page=2.
			Field[] fields = requestParamEntity.getClass().getFields();//获取Class中的所有公开类成员

			for (Field f : fields) {
				String key = f.getName();
				String value = "";
				try {
					// Null fields are sent as empty strings; a non-String field is sent as its text
					// (String.valueOf).
					if (f.get(requestParamEntity) == null) {//取得参数的值
						value = "";
					} else {
						value = String.valueOf(f.get(requestParamEntity));
					}
				} catch (Exception e1) {
					// If reading the field throws, the parameter is still sent, with an empty
					// value.
					key = TextUtils.isEmpty(key) ? "" : key;
				}
				try {
					// Re-decodes the value's platform-default bytes as FKContants.ENCODER; text
					// whose bytes are the same in both charsets passes through unchanged.
					params.addBodyParameter(key,
							new String(value.getBytes(), FKContants.ENCODER));
					LogUtil.i(XutilsManager.class, "Request Params    "+key+"="+value);//打印请求参数
					// Only the first pair is written without a leading "&".
					if (!TextUtils.isEmpty(allParams)) {
						allParams = allParams+"&"+key+"="+value;
					} else {
						allParams = allParams+key+"="+value;
					}
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}

			}
			
			// Files are attached only when requestParamEntity is non-null, because this check sits
			// inside that branch.
			if (fileEntity != null &&fileEntity.fileList !=null) {//上传文件
				File file;
				// Without a shared part name, each file is sent under its own file name; files
				// that do not exist are skipped silently.
				if (TextUtils.isEmpty(fileEntity.fileName)) {
					for (Iterator<File> iterator = fileEntity.fileList.iterator(); iterator
							.hasNext();) {
						file = iterator.next();
						if (file.exists()) {
							params.addBodyParameter(file.getName(), file);
							LogUtil.i(XutilsManager.class, "Upload File"+file.getAbsolutePath());//打印上传文件路径
						}
					}
				} else {
					// With fileName set, every existing file is sent under that same part name.
					for (Iterator<File> iterator = fileEntity.fileList.iterator(); iterator
							.hasNext();) {
						file = iterator.next();
						if (file.exists()) {
							if (TextUtils.isEmpty(fileEntity.fileName)) {
								params.addBodyParameter(file.getName(), file);
							} else {
								params.addBodyParameter(fileEntity.fileName,
										file);
							}
							LogUtil.i(XutilsManager.class, "Upload File"+file.getAbsolutePath());//打印上传文件路径
						}
					}
				}
			}
		}
		
		// Reading the reference back into a captured final local keeps the listener reachable
		// until the callback runs.
		final FKOnTaskFinishListener listener = weakReference.get();
		// urlRoot and url are joined with no separator, so together they must form the full
		// address.
		httpUtils.send(HttpRequest.HttpMethod.POST, urlRoot+url, params,  
				new RequestCallBack<String>() {

					// Starts as an empty entity, so the null-result path below passes a non-null
					// entity to onTaskException.
					FKResponseBaseEntity responseBaseEntity = new FKResponseBaseEntity();

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtil.i(XutilsManager.class, "XutilsManagerSuccess:"+urlRoot+url+"?"+allParams+"\n"+responseInfo.result);//打印请求url和返回信息
						if (listener != null) {
							// A success callback with no body is reported as NO_NETWORK.
							if (responseInfo.result == null) {
								listener.onTaskException(FKContants.EXCEPTIONCODE.NO_NETWORK, url,
										responseBaseEntity);
								return;
							}
							try {
								// Without a response class, the raw response text goes to the
								// string overload of onTaskSuccess.
								if (responseEntity == null) {
									listener.onTaskSuccess(url,responseInfo.result);
								} else {
									responseBaseEntity = gson
											.fromJson(responseInfo.result, responseEntity);

									// Only code 100 counts as success; a parsed body with code 200
									// or no message_info goes to CODE_UNSUCCESS with the parsed
									// entity.
									if (responseBaseEntity.message_info != null
											&& 100 == responseBaseEntity
											.message_info
											.getCode()) {
										listener.onTaskSuccess(url, responseBaseEntity);
									} else {
										listener.onTaskException(FKContants.EXCEPTIONCODE.CODE_UNSUCCESS, url,
												responseBaseEntity);
									}
								}
							} catch (Exception e) {
								// Also catches exceptions thrown inside the listener's own success
								// callback, which are then reported as DATA_FORMAT_FAILD as well.
								e.printStackTrace();
								listener.onTaskException(FKContants.EXCEPTIONCODE.DATA_FORMAT_FAILD, url,
										responseBaseEntity);
							}
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Every transport failure is mapped to NO_NETWORK with a null entity,
						// whatever the HttpException says.
						LogUtil.e(XutilsManager.class, url+msg);//打印请求失败信息
						if (listener != null) {
							listener.onTaskException(FKContants.EXCEPTIONCODE.NO_NETWORK,
									url, null);
						}
					}
				});
	
	}
	
	
	
	/***
	 * 添加新请求(POST)
	 * 
	 * @param urlRoot
	 *            主请求url(ip等)
	 * @param url
	 *            具体请求url
	 * @param responseEntity
	 * 			  返回数据对象类
	 * @param onTaskFinishListener 
	 * @param bodyEntitys 
	 * 				请求体
	 */
	public <T extends FKResponseBaseEntity> void addRequest(
			String urlRoot, List<HttpEntity> bodyEntitys, String url,
			Class<T> responseEntity, FKOnTaskFinishListener onTaskFinishListener) {
		if (!NetworkUtils.isConnectInternet(context)) {
			// Unlike the other overloads, going offline here also shows a long toast before
			// NO_NETWORK is reported.
			ToastUtils.ToastShowLong(context, "网络不可用,请检查您的网络!");
			if (onTaskFinishListener != null) {
				onTaskFinishListener.onTaskException(FKContants.EXCEPTIONCODE.NO_NETWORK, url, null);
			}
			return;
		}
		
		final WeakReference<FKOnTaskFinishListener> weakReference = new WeakReference<FKOnTaskFinishListener>(
				onTaskFinishListener);
		LogUtil.i(XutilsManager.class, "Request Url" + url);
		RequestParams params = new RequestParams(FKContants.ENCODER);
		// Strong reference captured by the callback, so the listener lives until the response
		// arrives.
		final FKOnTaskFinishListener listener = weakReference.get();
		// With a null or empty list, the POST is sent with no body entity.
		if (bodyEntitys != null && !bodyEntitys.isEmpty()) {
			// The entities are sent one after another as the one body, under the first one's
			// Content-Type.
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try {
				for (HttpEntity bodyEntity : bodyEntitys) {
					bodyEntity.writeTo(body);
				}
			} catch (IOException e) {
				// A failure while buffering the entities is reported as NO_NETWORK, and no request
				// is sent.
				if (listener != null) {
					listener.onTaskException(FKContants.EXCEPTIONCODE.NO_NETWORK, url, null);
				}
				return;
			}
			ByteArrayEntity bodyEntity = new ByteArrayEntity(body.toByteArray());
			bodyEntity.setContentType(bodyEntitys.get(0).getContentType());
			params.setBodyEntity(bodyEntity);
		}
		
		httpUtils.send(HttpRequest.HttpMethod.POST, urlRoot+url, params,  
				new RequestCallBack<String>() {

					FKResponseBaseEntity responseBaseEntity = new FKResponseBaseEntity();

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Only the url is logged here; these bodies have no allParams text.
						LogUtil.i(XutilsManager.class, "Success:"+urlRoot+url+"\n"+responseInfo.result);//打印请求url和返回信息
						if (listener != null) {
							if (responseInfo.result == null) {
								listener.onTaskException(FKContants.EXCEPTIONCODE.NO_NETWORK, url,
										responseBaseEntity);
								return;
							}
							try {
								// Without a response class, the raw text goes to the string
								// overload of onTaskSuccess.
								if (responseEntity == null) {
									listener.onTaskSuccess(url,responseInfo.result);
								} else {
									
									// No message_info code check here: any response that Gson
									// parses without throwing is reported as success.
									responseBaseEntity = gson.fromJson(responseInfo.result, responseEntity);
										listener.onTaskSuccess(url, responseBaseEntity);
								}
							} catch (Exception e) {
								e.printStackTrace();
								// Parse errors and exceptions from the listener's success callback
								// both end here as DATA_FORMAT_FAILD.
								listener.onTaskException(FKContants.EXCEPTIONCODE.DATA_FORMAT_FAILD, url,
										responseBaseEntity);
							}
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtil.e(XutilsManager.class, url+" "+msg);//打印请求失败信息
						if (listener != null) {
							listener.onTaskException(FKContants.EXCEPTIONCODE.NO_NETWORK,
									url, null);
						}
					}
				});
	
	}
	
	
	/***
	 * 下载文件
	 * 
	 * @param url
	 * @param fileName
	 */
	public void downFile(String url, String fileName,final FKDownFileListener downFileListener) {
		String fileSavePath = "";
		// On external storage the target is SD path + CACHEDIR + "/apk/" + fileName, and an old
		// file is deleted first. Otherwise ".apk" is appended to the download cache path, so
		// "update" becomes cache dir + "update.apk", and no existing file is removed.
		if (SDCardUtils.externalMemoryAvailable()) {
			fileSavePath = SDCardUtils.getSDPath() + FKContants.CACHEDIR + "/apk/" + fileName;
			LogUtil.i(XutilsManager.class, "1"+fileSavePath);//打印文件下载路径
			File file = new File(fileSavePath);
			if (file.exists()) {//如文件存在则删除
				file.delete();
			}
		} else {
			fileSavePath = SDCardUtils.getDownloadCacheDirectory()+ fileName
					+ ".apk";
			LogUtil.i(XutilsManager.class, "2"+fileSavePath);//打印文件下载路径
		}
		// Each event is forwarded only when a listener was given; a null listener makes the
		// download run silently.
		RequestCallBack<File> callBack = new RequestCallBack<File>() {

			@Override
			public void onStart() {
				if (downFileListener != null) {
					downFileListener.onStart();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				LogUtil.i(XutilsManager.class, "3");//打印下载进度标记
				if (downFileListener != null) {
					downFileListener.onLoading(total, current, isUploading);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				if (downFileListener != null) {
					downFileListener.onSuccess(responseInfo);
				}
			}


			@Override
			public void onFailure(HttpException error, String msg) {
				if (downFileListener != null) {
					downFileListener.onFailure(error, msg);
				}
			}

		};
		// Stores the new handler, replacing any earlier one, so cancel afterwards reaches only
		// this download.
		httpHandler = httpUtils.download(url, fileSavePath, true, false, callBack);
	}

	
	/**
	 * 取消繁忙handler
	 */
	public void cancel() {
		// Does nothing when no download was started or it is already cancelled; POST requests are
		// not tracked, so they are never cancelled here.
		if (httpHandler != null && ! httpHandler.isCancelled()) {
			LogUtil.i(XutilsManager.class, "XutilsManagercancel");
			httpHandler.cancel();
		}
	}
	
	
}
