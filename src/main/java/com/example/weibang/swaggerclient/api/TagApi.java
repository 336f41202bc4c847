/*
 * Sends tag-related requests to a server, each as a form-encoded POST whose JSON reply is parsed
 * into a model type. Each endpoint has two public overloads. The callback overload turns the
 * callback into upload and download progress listeners, builds a Call from the listener overload
 * (mostly through a private send helper) and hands it to ApiClient.executeAsync with the reply
 * type. The listener overload only assembles the request: it copies non-null arguments into a form
 * map, sets Accept and Content-Type, can register a response-wrapping network interceptor, and
 * asks ApiClient.buildCall for the Call. Every method goes through the one ApiClient held by the
 * instance.
 */
package com.example.weibang.swaggerclient.api;

import com.example.weibang.swaggerclient.ApiCallback;
import com.example.weibang.swaggerclient.ApiClient;
import com.example.weibang.swaggerclient.ApiClientProvider;
import com.example.weibang.swaggerclient.ApiException;
import com.example.weibang.swaggerclient.Pair;
import com.example.weibang.swaggerclient.ProgressRequestBody;
import com.example.weibang.swaggerclient.ProgressRequestBody.UploadProgressListener;
import com.example.weibang.swaggerclient.ProgressResponseBody;
import com.example.weibang.swaggerclient.ProgressResponseBody.DownloadProgressListener;
import com.example.weibang.swaggerclient.model.ResBodyErrorAndClientCmdId;
import com.example.weibang.swaggerclient.model.ResBodyGetMyTagsFromOrg;
import com.example.weibang.swaggerclient.model.ResBodyGetOrgTags;
import com.example.weibang.swaggerclient.model.ResBodyGetTagComments;
import com.example.weibang.swaggerclient.model.ResBodyGetTagDetail;
import com.example.weibang.swaggerclient.model.ResBodyLaunchTagComment;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no per-request state: every method builds fresh local maps and lists, so the only things
 * calls share are the apiClient field and the HTTP client that getHttpClient returns from it.
 */
public class TagApi {
	/**
	 * Assigned once by a constructor and never replaced. Every method reads it for header
	 * negotiation, call building and async execution, and the download-progress branches also
	 * change the interceptor list of its HTTP client.
	 */
	private ApiClient apiClient;
	
	/**
	 * The no-argument constructor binds this instance to whatever client
	 * ApiClientProvider.getInstance returns at construction time; getInstance relies on this
	 * constructor.
	 */
	public TagApi() {
		this(ApiClientProvider.getInstance());
	}
	
	/**
	 * Stores the client as given, with no null check. A null client is not rejected here; the
	 * first method call then fails with a NullPointerException at selectHeaderAccept, before any
	 * request is built.
	 */
	public TagApi(ApiClient apiClient) {
		this.apiClient = apiClient;
	}
	
	/**
	 * Package-visible and static, so it is null until getInstance first runs, and code in the same
	 * package can also assign it directly.
	 */
	static TagApi instance;
	/**
	 * Creates the shared TagApi on first use and returns the same object on every later call. Its
	 * client is fixed when it is first created, so if the provider later returns a different
	 * client, this instance keeps the old one.
	 */
	public static TagApi getInstance(){
		if(instance == null){
			instance = new TagApi();
		}
		return instance;
	}
	
	/**
	 * 用户获取组织内自己拥有的标签
     * 
     * @param clientCmdId 命令的id，时间戳(可选)
     * @param myUid 本人的id(可选)
     * @param orgId 组织的id(可选)
     * @return Call
	 * @throws ApiException if fails to make API call
	 */
	public Call getMyTagsFromOrg(String clientCmdId,String myUid,String orgId, final ApiCallback<ResBodyGetMyTagsFromOrg> callback) throws ApiException {
        // Both listeners start as null. With a null callback they stay null, so buildCall gets no
        // upload listener and the listener overload skips the interceptor branch, while the
        // request itself is still built and passed on.
        ProgressResponseBody.DownloadProgressListener progressDownListener = null;
        ProgressRequestBody.UploadProgressListener progressUpListener = null;

        // The two anonymous listeners only forward their three values to the callback's progress
        // hooks. They capture the callback, which is why the parameter is declared final.
        if (callback != null) {
            progressDownListener = new ProgressResponseBody.DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };
            
            progressUpListener = new ProgressRequestBody.UploadProgressListener(){
            	@Override
				public void update(long bytesWritten, long contentLength, boolean done) {
					callback.onUploadProgress(bytesWritten, contentLength, done);
				}
            };
        }
        
		// The Call is built here but not sent. sendMyTagsFromOrg just calls the listener overload,
		// so if a download interceptor is needed it is already on the HTTP client before
		// executeAsync runs.
		Call call = sendMyTagsFromOrg(clientCmdId,myUid,orgId, progressDownListener, progressUpListener);
		// The anonymous TypeToken subclass keeps the full generic type at run time. It gives Gson
		// ResBodyGetMyTagsFromOrg as the class the JSON reply is turned into.
		Type localVarReturnType = new TypeToken<ResBodyGetMyTagsFromOrg>(){}.getType();
		// Parsing the reply and calling the callback with the result or an error are both left to
		// executeAsync; this method does no response handling of its own.
		apiClient.executeAsync(call, localVarReturnType, callback);
        
        // The Call that was already handed to executeAsync is returned, so the caller keeps a
        // handle to it, for example to call cancel on it.
        return call;
	}
	
	/**
	 * 用户获取组织内自己拥有的标签
     * 
     * @param clientCmdId 命令的id，时间戳(可选)
     * @param myUid 本人的id(可选)
     * @param orgId 组织的id(可选)
     * @return Call
	 * @throws ApiException if fails to make API call
	 */
	public Call getMyTagsFromOrg(String clientCmdId,String myUid,String orgId, final DownloadProgressListener progressDownListener, final UploadProgressListener progressUpListener) throws ApiException {
	        // Every argument travels as a form field. The post body object stays null and both
	        // query lists stay empty, so nothing is appended to the path as a query string.
	        Object localVarPostBody = null;
	        
	        // This path string is the only thing that tells this endpoint apart from the others at
	        // the request level. Method, accept type and content type are identical across the
	        // class.
	        String localVarPath = "/tag/getMyTagsFromOrg";

	        // The collection query list stays empty as well. It is passed only because buildCall
	        // takes it as a parameter.
	        List<Pair> localVarQueryParams = new ArrayList<Pair>();
	        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
	        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
	        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

			// A field is added only when its argument is non-null, so null means the key is left
			// out, not sent as empty. Example: ("1700", null, "42") gives client_cmd_id=1700 and
			// orgId=42, with no my_uid key. An empty string is non-null and is still sent.
			if (clientCmdId != null) {
				localVarFormParams.put("client_cmd_id", clientCmdId);
			}

			if (myUid != null) {
				localVarFormParams.put("my_uid", myUid);
			}

			// The organisation key is written orgId in camel case, while the command and user keys
			// use snake case. The keys go out exactly as written, so a rename here changes what
			// the server receives.
			if (orgId != null) {
				localVarFormParams.put("orgId", orgId);
			}

	        
	        final String[] localVarAccepts = {
	        	"application/json"
	        };
	        // selectHeaderAccept is given a single-entry list. Its result may be null, and the
	        // check below then leaves Accept out of the headers instead of storing a null value.
	        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
	        if (localVarAccept != null) {
	        	localVarHeaderParams.put("Accept", localVarAccept);
	        }
	        
	        final String[] localVarContentTypes = {
	        	"application/x-www-form-urlencoded"
	        };
	        // Unlike Accept, Content-Type is put into the header map with no null check, using
	        // whatever selectHeaderContentType returns for the single form-urlencoded entry.
	        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
	        localVarHeaderParams.put("Content-Type", localVarContentType);

	        // Runs only when a download listener exists. The interceptor is added to the network
	        // interceptor list of the client from getHttpClient, not to this Call. It stays there
	        // after this request, so calls built later from the same client also pass through it.
	        if(progressDownListener != null) {
	        	// report download progress by wrapping the response body
	        	apiClient.getHttpClient().networkInterceptors().add(new Interceptor() {
	                @Override
	                public Response intercept(Chain chain) throws IOException {
	                    // proceed sends the unchanged request down the chain and returns the
	                    // network response, so the interceptor never alters what is sent.
	                    Response originalResponse = chain.proceed(chain.request());
	                    // newBuilder keeps status and headers. Only the body is swapped for a
	                    // ProgressResponseBody built from the original body and the captured
	                    // listener, which is how read progress reaches the callback.
	                    return originalResponse.newBuilder()
	                    		.body(new com.example.weibang.swaggerclient.ProgressResponseBody(originalResponse.body(), progressDownListener))
	                    		.build();
	                }
	            });
	        }
	        
	        // The auth name list is empty, so buildCall is told to apply no authentication scheme
	        // to this request.
	        String[] localVarAuthNames = new String[] {  };
	        // buildCall gets the upload listener, which may be null. The download listener is not
	        // passed here and acts only through the interceptor registered above.
	        Call call = apiClient.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressUpListener);
		return call;
	}
	
	/**
	 * Forwards every argument unchanged to the listener overload. It is the only route by which
	 * the callback overload builds its Call.
	 */
	private Call sendMyTagsFromOrg(String clientCmdId,String myUid,String orgId,final DownloadProgressListener progressDownListener,final UploadProgressListener progressUpListener) throws ApiException {
		return getMyTagsFromOrg(clientCmdId, myUid, orgId, progressDownListener, progressUpListener);
	}
    
	/**
	 * 发布标签内容文字类型评论接口
     * 
     * @param clientCmdId 命令的id，时间戳(可选)
     * @param myUid 本人的id(可选)
     * @param id 标签id(可选)
     * @param isReply 是否是回复别人的内容，回复内容在reply_target_xxxx字段说明(可选)
     * @param isReplyChild 是否是回复他人对内容的回复，回复的内容在reply_target_xxxx字段说明(可选)
     * @param replyTargetCommentId 回复对象是内容或评论的评论id(可选)
     * @param nickname 昵称(可选)
     * @param parentCommentId 父评论的id(可选)
     * @param isAnonymous 是否匿名(可选)
     * @param text 评论内容(可选)
     * @param textColor 文字颜色(可选)
     * @param myAvatarUrl 我的头像链接(可选)
     * @param msgClientTag 消息标记，用来唯一标记一条消息或通知(可选)
     * @return Call
	 * @throws ApiException if fails to make API call
	 */
	public Call launchTagTextComment(String clientCmdId,String myUid,String id,Integer isReply,Integer isReplyChild,String replyTargetCommentId,String nickname,String parentCommentId,Integer isAnonymous,String text,String textColor,String myAvatarUrl,String msgClientTag, final ApiCallback<ResBodyLaunchTagComment> callback) throws ApiException {
        // The same null-callback rule applies: without a callback no progress listeners exist, but
        // the reply is still expected as ResBodyLaunchTagComment, the type the other three comment
        // endpoints also use.
        ProgressResponseBody.DownloadProgressListener progressDownListener = null;
        ProgressRequestBody.UploadProgressListener progressUpListener = null;

        if (callback != null) {
            progressDownListener = new ProgressResponseBody.DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };
            
            progressUpListener = new ProgressRequestBody.UploadProgressListener(){
            	@Override
				public void update(long bytesWritten, long contentLength, boolean done) {
					callback.onUploadProgress(bytesWritten, contentLength, done);
				}
            };
        }
        
		// Thirteen values are passed by position. Many neighbouring ones are Strings, so swapping
		// two, say nickname and parentCommentId, still compiles and quietly sends each value under
		// the other's form key.
		Call call = sendLaunchTagTextComment(clientCmdId,myUid,id,isReply,isReplyChild,replyTargetCommentId,nickname,parentCommentId,isAnonymous,text,textColor,myAvatarUrl,msgClientTag, progressDownListener, progressUpListener);
		// The reply type here matches the video, voice and picture variants, so one callback type
		// can serve all four comment endpoints.
		Type localVarReturnType = new TypeToken<ResBodyLaunchTagComment>(){}.getType();
		apiClient.executeAsync(call, localVarReturnType, callback);
        
        return call;
	}
	
	/**
	 * 发布标签内容文字类型评论接口
     * 
     * @param clientCmdId 命令的id，时间戳(可选)
     * @param myUid 本人的id(可选)
     * @param id 标签id(可选)
     * @param isReply 是否是回复别人的内容，回复内容在reply_target_xxxx字段说明(可选)
     * @param isReplyChild 是否是回复他人对内容的回复，回复的内容在reply_target_xxxx字段说明(可选)
     * @param replyTargetCommentId 回复对象是内容或评论的评论id(可选)
     * @param nickname 昵称(可选)
     * @param parentCommentId 父评论的id(可选)
     * @param isAnonymous 是否匿名(可选)
     * @param text 评论内容(可选)
     * @param textColor 文字颜色(可选)
     * @param myAvatarUrl 我的头像链接(可选)
     * @param msgClientTag 消息标记，用来唯一标记一条消息或通知(可选)
     * @return Call
	 * @throws ApiException if fails to make API call
	 */
	public Call launchTagTextComment(String clientCmdId,String myUid,String id,Integer isReply,Integer isReplyChild,String replyTargetCommentId,String nickname,String parentCommentId,Integer isAnonymous,String text,String textColor,String myAvatarUrl,String msgClientTag, final DownloadProgressListener progressDownListener, final UploadProgressListener progressUpListener) throws ApiException {
	        Object localVarPostBody = null;
	        
	        // The text, video, voice and picture comment endpoints share the first nine form
	        // fields and differ only in media fields and path. Adding a shared field means editing
	        // all four listener overloads.
	        String localVarPath = "/tag/launchTagTextComment";

	        List<Pair> localVarQueryParams = new ArrayList<Pair>();
	        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
	        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
	        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

			if (clientCmdId != null) {
				localVarFormParams.put("client_cmd_id", clientCmdId);
			}

			if (myUid != null) {
				localVarFormParams.put("my_uid", myUid);
			}

			// Only id here names the tag. Nothing in this method checks that it is present, so a
			// call with a null id posts without that key.
			if (id != null) {
				localVarFormParams.put("id", id);
			}

			// isReply, isReplyChild and isAnonymous are Integer objects, so null and 0 differ: 0
			// is non-null and is sent as is_reply=0, while null leaves the key out. The Integer is
			// stored as an object in the map; its text form is left to buildCall.
			if (isReply != null) {
				localVarFormParams.put("is_reply", isReply);
			}

			if (isReplyChild != null) {
				localVarFormParams.put("is_reply_child", isReplyChild);
			}

			// No consistency check ties the reply fields together. For example, isReply=1 with a
			// null replyTargetCommentId is sent with is_reply present and reply_target_comment_id
			// absent.
			if (replyTargetCommentId != null) {
				localVarFormParams.put("reply_target_comment_id", replyTargetCommentId);
			}

			if (nickname != null) {
				localVarFormParams.put("nickname", nickname);
			}

			if (parentCommentId != null) {
				localVarFormParams.put("parent_comment_id", parentCommentId);
			}

			if (isAnonymous != null) {
				localVarFormParams.put("is_anonymous", isAnonymous);
			}

			// Even the comment text is optional. A call with every argument null still builds a
			// POST to this path with an empty form map.
			if (text != null) {
				localVarFormParams.put("text", text);
			}

			if (textColor != null) {
				localVarFormParams.put("text_color", textColor);
			}

			if (myAvatarUrl != null) {
				localVarFormParams.put("my_avatar_url", myAvatarUrl);
			}

			// The map is a HashMap, so its entries have no fixed order, and the order of these
			// checks does not set any field order in the body.
			if (msgClientTag != null) {
				localVarFormParams.put("msg_client_tag", msgClientTag);
			}

	        
	        final String[] localVarAccepts = {
	        	"application/json"
	        };
	        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
	        if (localVarAccept != null) {
	        	localVarHeaderParams.put("Accept", localVarAccept);
	        }
	        
	        final String[] localVarContentTypes = {
	        	"application/x-www-form-urlencoded"
	        };
	        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
	        // The content type is chosen before the interceptor branch, but neither depends on the
	        // other. The header map is complete once this line runs.
	        localVarHeaderParams.put("Content-Type", localVarContentType);

	        if(progressDownListener != null) {
	        	// report download progress by wrapping the response body
	        	apiClient.getHttpClient().networkInterceptors().add(new Interceptor() {
	                @Override
	                public Response intercept(Chain chain) throws IOException {
	                    Response originalResponse = chain.proceed(chain.request());
	                    return originalResponse.newBuilder()
	                    		.body(new com.example.weibang.swaggerclient.ProgressResponseBody(originalResponse.body(), progressDownListener))
	                    		.build();
	                }
	            });
	        }
	        
	        String[] localVarAuthNames = new String[] {  };
	        // The download listener is left out of this call on purpose: it is already wired
	        // through the interceptor, while the upload listener reaches the request through
	        // buildCall.
	        Call call = apiClient.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressUpListener);
		return call;
	}
	
	/**
	 * Pure forwarder with the same thirteen values plus both listeners, in the same order as the
	 * public overload.
	 */
	private Call sendLaunchTagTextComment(String clientCmdId,String myUid,String id,Integer isReply,Integer isReplyChild,String replyTargetCommentId,String nickname,String parentCommentId,Integer isAnonymous,String text,String textColor,String myAvatarUrl,String msgClientTag,final DownloadProgressListener progressDownListener,final UploadProgressListener progressUpListener) throws ApiException {
		return launchTagTextComment(clientCmdId, myUid, id, isReply, isReplyChild, replyTargetCommentId, nickname, parentCommentId, isAnonymous, text, textColor, myAvatarUrl, msgClientTag, progressDownListener, progressUpListener);
	}
    
	/**
	 * 发布标签内容视频类型评论接口
     * 
     * @param clientCmdId 命令的id，时间戳(可选)
     * @param myUid 本人的id(可选)
     * @param id 标签id(可选)
     * @param isReply 是否是回复别人的内容，回复内容在reply_target_xxxx字段说明(可选)
     * @param isReplyChild 是否是回复他人对内容的回复，回复的内容在reply_target_xxxx字段说明(可选)
     * @param replyTargetCommentId 回复对象是内容或评论的评论id(可选)
     * @param nickname 昵称(可选)
     * @param parentCommentId 父评论的id(可选)
     * @param isAnonymous 是否匿名(可选)
     * @param videoUrl 视频链接地址(可选)
     * @param text 评论内容(可选)
     * @param textColor 文字颜色(可选)
     * @param myAvatarUrl 我的头像链接(可选)
     * @param msgClientTag 消息标记，用来唯一标记一条消息或通知(可选)
     * @return Call
	 * @throws ApiException if fails to make API call
	 */
	public Call launchTagVideoComment(String clientCmdId,String myUid,String id,Integer isReply,Integer isReplyChild,String replyTargetCommentId,String nickname,String parentCommentId,Integer isAnonymous,String videoUrl,String text,String textColor,String myAvatarUrl,String msgClientTag, final ApiCallback<ResBodyLaunchTagComment> callback) throws ApiException {
        // With a callback, the two listeners feed its download and upload progress hooks, so
        // progress is reported for both directions of this comment request.
        ProgressResponseBody.DownloadProgressListener progressDownListener = null;
        ProgressRequestBody.UploadProgressListener progressUpListener = null;

        if (callback != null) {
            progressDownListener = new ProgressResponseBody.DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };
            
            progressUpListener = new ProgressRequestBody.UploadProgressListener(){
            	@Override
				public void update(long bytesWritten, long contentLength, boolean done) {
					callback.onUploadProgress(bytesWritten, contentLength, done);
				}
            };
        }
        
		// Fourteen positional values: videoUrl sits between isAnonymous and text, which differs
		// from the text variant. Arguments copied over from a text-comment call must be shifted to
		// match.
		Call call = sendLaunchTagVideoComment(clientCmdId,myUid,id,isReply,isReplyChild,replyTargetCommentId,nickname,parentCommentId,isAnonymous,videoUrl,text,textColor,myAvatarUrl,msgClientTag, progressDownListener, progressUpListener);
		Type localVarReturnType = new TypeToken<ResBodyLaunchTagComment>(){}.getType();
		apiClient.executeAsync(call, localVarReturnType, callback);
        
        return call;
	}
	
	/**
	 * 发布标签内容视频类型评论接口
     * 
     * @param clientCmdId 命令的id，时间戳(可选)
     * @param myUid 本人的id(可选)
     * @param id 标签id(可选)
     * @param isReply 是否是回复别人的内容，回复内容在reply_target_xxxx字段说明(可选)
     * @param isReplyChild 是否是回复他人对内容的回复，回复的内容在reply_target_xxxx字段说明(可选)
     * @param replyTargetCommentId 回复对象是内容或评论的评论id(可选)
     * @param nickname 昵称(可选)
     * @param parentCommentId 父评论的id(可选)
     * @param isAnonymous 是否匿名(可选)
     * @param videoUrl 视频链接地址(可选)
     * @param text 评论内容(可选)
     * @param textColor 文字颜色(可选)
     * @param myAvatarUrl 我的头像链接(可选)
     * @param msgClientTag 消息标记，用来唯一标记一条消息或通知(可选)
     * @return Call
	 * @throws ApiException if fails to make API call
	 */
	public Call launchTagVideoComment(String clientCmdId,String myUid,String id,Integer isReply,Integer isReplyChild,String replyTargetCommentId,String nickname,String parentCommentId,Integer isAnonymous,String videoUrl,String text,String textColor,String myAvatarUrl,String msgClientTag, final DownloadProgressListener progressDownListener, final UploadProgressListener progressUpListener) throws ApiException {
	        Object localVarPostBody = null;
	        
	        // Sibling of the text comment path. The form it builds is the text comment's form plus
	        // video_url.
	        String localVarPath = "/tag/launchTagVideoComment";

	        List<Pair> localVarQueryParams = new ArrayList<Pair>();
	        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
	        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
	        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

			if (clientCmdId != null) {
				localVarFormParams.put("client_cmd_id", clientCmdId);
			}

			if (myUid != null) {
				localVarFormParams.put("my_uid", myUid);
			}

			if (id != null) {
				localVarFormParams.put("id", id);
			}

			if (isReply != null) {
				localVarFormParams.put("is_reply", isReply);
			}

			if (isReplyChild != null) {
				localVarFormParams.put("is_reply_child", isReplyChild);
			}

			if (replyTargetCommentId != null) {
				localVarFormParams.put("reply_target_comment_id", replyTargetCommentId);
			}

			if (nickname != null) {
				localVarFormParams.put("nickname", nickname);
			}

			if (parentCommentId != null) {
				localVarFormParams.put("parent_comment_id", parentCommentId);
			}

			if (isAnonymous != null) {
				localVarFormParams.put("is_anonymous", isAnonymous);
			}

			// The video link is sent as a plain string field; nothing here uploads a file. The
			// upload listener therefore tracks only the form body.
			if (videoUrl != null) {
				localVarFormParams.put("video_url", videoUrl);
			}

			// text is independent of videoUrl. A video comment may carry text, no text, or, when
			// both are null, no content field at all.
			if (text != null) {
				localVarFormParams.put("text", text);
			}

			if (textColor != null) {
				localVarFormParams.put("text_color", textColor);
			}

			if (myAvatarUrl != null) {
				localVarFormParams.put("my_avatar_url", myAvatarUrl);
			}

			if (msgClientTag != null) {
				localVarFormParams.put("msg_client_tag", msgClientTag);
			}

	        
	        final String[] localVarAccepts = {
	        	"application/json"
	        };
	        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
	        if (localVarAccept != null) {
	        	localVarHeaderParams.put("Accept", localVarAccept);
	        }
	        
	        final String[] localVarContentTypes = {
	        	"application/x-www-form-urlencoded"
	        };
	        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
	        localVarHeaderParams.put("Content-Type", localVarContentType);

	        if(progressDownListener != null) {
	        	// report download progress by wrapping the response body
	        	apiClient.getHttpClient().networkInterceptors().add(new Interceptor() {
	                @Override
	                public Response intercept(Chain chain) throws IOException {
	                    Response originalResponse = chain.proceed(chain.request());
	                    return originalResponse.newBuilder()
	                    		.body(new com.example.weibang.swaggerclient.ProgressResponseBody(originalResponse.body(), progressDownListener))
	                    		.build();
	                }
	            });
	        }
	        
	        String[] localVarAuthNames = new String[] {  };
	        Call call = apiClient.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressUpListener);
		return call;
	}
	
	/**
	 * Forwards fourteen values to the listener overload, keeping videoUrl in the tenth position.
	 */
	private Call sendLaunchTagVideoComment(String clientCmdId,String myUid,String id,Integer isReply,Integer isReplyChild,String replyTargetCommentId,String nickname,String parentCommentId,Integer isAnonymous,String videoUrl,String text,String textColor,String myAvatarUrl,String msgClientTag,final DownloadProgressListener progressDownListener,final UploadProgressListener progressUpListener) throws ApiException {
		return launchTagVideoComment(clientCmdId, myUid, id, isReply, isReplyChild, replyTargetCommentId, nickname, parentCommentId, isAnonymous, videoUrl, text, textColor, myAvatarUrl, msgClientTag, progressDownListener, progressUpListener);
	}
    
	/**
	 * 发布标签内容语音类型评论接口
     * 
     * @param clientCmdId 命令的id，时间戳(可选)
     * @param myUid 本人的id(可选)
     * @param id 标签id(可选)
     * @param isReply 是否是回复别人的内容，回复内容在reply_target_xxxx字段说明(可选)
     * @param isReplyChild 是否是回复他人对内容的回复，回复的内容在reply_target_xxxx字段说明(可选)
     * @param replyTargetCommentId 回复对象是内容或评论的评论id(可选)
     * @param nickname 昵称(可选)
     * @param parentCommentId 父评论的id(可选)
     * @param isAnonymous 是否匿名(可选)
     * @param voiceUrl 语音链接(可选)
     * @param fileName 文件名(可选)
     * @param text 评论内容(可选)
     * @param textColor 文字颜色(可选)
     * @param audioLength 语音时长(可选)
     * @param myAvatarUrl 头像链接(可选)
     * @param msgClientTag 消息标记，用来唯一标记一条消息或通知(可选)
     * @return Call
	 * @throws ApiException if fails to make API call
	 */
	public Call launchTagVoiceComment(String clientCmdId,String myUid,String id,Integer isReply,Integer isReplyChild,String replyTargetCommentId,String nickname,String parentCommentId,Integer isAnonymous,String voiceUrl,String fileName,String text,String textColor,String audioLength,String myAvatarUrl,String msgClientTag, final ApiCallback<ResBodyLaunchTagComment> callback) throws ApiException {
        // As in the other comment endpoints, a null callback leaves both listeners null, and the
        // Call is still built and handed to executeAsync.
        ProgressResponseBody.DownloadProgressListener progressDownListener = null;
        ProgressRequestBody.UploadProgressListener progressUpListener = null;

        if (callback != null) {
            progressDownListener = new ProgressResponseBody.DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };
            
            progressUpListener = new ProgressRequestBody.UploadProgressListener(){
            	@Override
				public void update(long bytesWritten, long contentLength, boolean done) {
					callback.onUploadProgress(bytesWritten, contentLength, done);
				}
            };
        }
        
		// Sixteen positional values, the most so far: voiceUrl, fileName, text, textColor and
		// audioLength sit between isAnonymous and myAvatarUrl. Several adjacent Strings make order
		// mistakes easy to miss.
		Call call = sendLaunchTagVoiceComment(clientCmdId,myUid,id,isReply,isReplyChild,replyTargetCommentId,nickname,parentCommentId,isAnonymous,voiceUrl,fileName,text,textColor,audioLength,myAvatarUrl,msgClientTag, progressDownListener, progressUpListener);
		Type localVarReturnType = new TypeToken<ResBodyLaunchTagComment>(){}.getType();
		apiClient.executeAsync(call, localVarReturnType, callback);
        
        return call;
	}
	
	/**
	 * 发布标签内容语音类型评论接口
     * 
     * @param clientCmdId 命令的id，时间戳(可选)
     * @param myUid 本人的id(可选)
     * @param id 标签id(可选)
     * @param isReply 是否是回复别人的内容，回复内容在reply_target_xxxx字段说明(可选)
     * @param isReplyChild 是否是回复他人对内容的回复，回复的内容在reply_target_xxxx字段说明(可选)
     * @param replyTargetCommentId 回复对象是内容或评论的评论id(可选)
     * @param nickname 昵称(可选)
     * @param parentCommentId 父评论的id(可选)
     * @param isAnonymous 是否匿名(可选)
     * @param voiceUrl 语音链接(可选)
     * @param fileName 文件名(可选)
     * @param text 评论内容(可选)
     * @param textColor 文字颜色(可选)
     * @param audioLength 语音时长(可选)
     * @param myAvatarUrl 头像链接(可选)
     * @param msgClientTag 消息标记，用来唯一标记一条消息或通知(可选)
     * @return Call
	 * @throws ApiException if fails to make API call
	 */
	public Call launchTagVoiceComment(String clientCmdId,String myUid,String id,Integer isReply,Integer isReplyChild,String replyTargetCommentId,String nickname,String parentCommentId,Integer isAnonymous,String voiceUrl,String fileName,String text,String textColor,String audioLength,String myAvatarUrl,String msgClientTag, final DownloadProgressListener progressDownListener, final UploadProgressListener progressUpListener) throws ApiException {
	        Object localVarPostBody = null;
	        
	        // Voice comment path. Its form adds voice_url, file_name and audio_length to the
	        // shared comment fields.
	        String localVarPath = "/tag/launchTagVoiceComment";

	        List<Pair> localVarQueryParams = new ArrayList<Pair>();
	        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
	        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
	        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

			if (clientCmdId != null) {
				localVarFormParams.put("client_cmd_id", clientCmdId);
			}

			if (myUid != null) {
				localVarFormParams.put("my_uid", myUid);
			}

			if (id != null) {
				localVarFormParams.put("id", id);
			}

			if (isReply != null) {
				localVarFormParams.put("is_reply", isReply);
			}

			if (isReplyChild != null) {
				localVarFormParams.put("is_reply_child", isReplyChild);
			}

			if (replyTargetCommentId != null) {
				localVarFormParams.put("reply_target_comment_id", replyTargetCommentId);
			}

			if (nickname != null) {
				localVarFormParams.put("nickname", nickname);
			}

			if (parentCommentId != null) {
				localVarFormParams.put("parent_comment_id", parentCommentId);
			}

			if (isAnonymous != null) {
				localVarFormParams.put("is_anonymous", isAnonymous);
			}

			// voice_url, like the video link, is sent as text, so the audio itself is expected to
			// be uploaded elsewhere before this call.
			if (voiceUrl != null) {
				localVarFormParams.put("voice_url", voiceUrl);
			}

			// file_name uses the same key as in the picture comment endpoint, so both variants
			// send the name under one key.
			if (fileName != null) {
				localVarFormParams.put("file_name", fileName);
			}

			if (text != null) {
				localVarFormParams.put("text", text);
			}

			if (textColor != null) {
				localVarFormParams.put("text_color", textColor);
			}

			// audioLength is a String, not a number, so it goes out exactly as the caller formats
			// it. For example "12" and "12.0" reach the server as different strings.
			if (audioLength != null) {
				localVarFormParams.put("audio_length", audioLength);
			}

			if (myAvatarUrl != null) {
				localVarFormParams.put("my_avatar_url", myAvatarUrl);
			}

			if (msgClientTag != null) {
				localVarFormParams.put("msg_client_tag", msgClientTag);
			}

	        
	        final String[] localVarAccepts = {
	        	"application/json"
	        };
	        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
	        if (localVarAccept != null) {
	        	localVarHeaderParams.put("Accept", localVarAccept);
	        }
	        
	        final String[] localVarContentTypes = {
	        	"application/x-www-form-urlencoded"
	        };
	        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
	        localVarHeaderParams.put("Content-Type", localVarContentType);

	        if(progressDownListener != null) {
	        	// report download progress by wrapping the response body
	        	apiClient.getHttpClient().networkInterceptors().add(new Interceptor() {
	                @Override
	                public Response intercept(Chain chain) throws IOException {
	                    Response originalResponse = chain.proceed(chain.request());
	                    return originalResponse.newBuilder()
	                    		.body(new com.example.weibang.swaggerclient.ProgressResponseBody(originalResponse.body(), progressDownListener))
	                    		.build();
	                }
	            });
	        }
	        
	        String[] localVarAuthNames = new String[] {  };
	        Call call = apiClient.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressUpListener);
		return call;
	}
	
	/**
	 * Forwards all sixteen values and both listeners to the listener overload in their declared
	 * order.
	 */
	private Call sendLaunchTagVoiceComment(String clientCmdId,String myUid,String id,Integer isReply,Integer isReplyChild,String replyTargetCommentId,String nickname,String parentCommentId,Integer isAnonymous,String voiceUrl,String fileName,String text,String textColor,String audioLength,String myAvatarUrl,String msgClientTag,final DownloadProgressListener progressDownListener,final UploadProgressListener progressUpListener) throws ApiException {
		return launchTagVoiceComment(clientCmdId, myUid, id, isReply, isReplyChild, replyTargetCommentId, nickname, parentCommentId, isAnonymous, voiceUrl, fileName, text, textColor, audioLength, myAvatarUrl, msgClientTag, progressDownListener, progressUpListener);
	}
    
	/**
	 * 发布标签图片类型评论接口
     * 
     * @param clientCmdId 命令的id，时间戳(可选)
     * @param myUid 本人的id(可选)
     * @param id 标签id(可选)
     * @param isReply 是否是回复别人的内容，回复内容在reply_target_xxxx字段说明(可选)
     * @param isReplyChild 是否是回复他人对内容的回复，回复的内容在reply_target_xxxx字段说明(可选)
     * @param replyTargetCommentId 回复对象是内容或评论的评论id(可选)
     * @param nickname 昵称(可选)
     * @param parentCommentId 父评论的id(可选)
     * @param isAnonymous 是否匿名(可选)
     * @param oImageUrl 原图图片链接(可选)
     * @param bImageUrl 大图图片链接(可选)
     * @param fileName 文件名(可选)
     * @param ratio 宽高比(可选)
     * @param text 评论内容(可选)
     * @param textColor 文字颜色(可选)
     * @param myAvatarUrl 我的头像链接(可选)
     * @param msgClientTag 消息标记，用来唯一标记一条消息或通知(可选)
     * @return Call
	 * @throws ApiException if fails to make API call
	 */
	public Call launchTagPicComment(String clientCmdId,String myUid,String id,Integer isReply,Integer isReplyChild,String replyTargetCommentId,String nickname,String parentCommentId,Integer isAnonymous,String oImageUrl,String bImageUrl,String fileName,String ratio,String text,String textColor,String myAvatarUrl,String msgClientTag, final ApiCallback<ResBodyLaunchTagComment> callback) throws ApiException {
        // The callback overload for picture comments. Progress hooks are created only for a
        // non-null callback, exactly as in the other comment endpoints.
        ProgressResponseBody.DownloadProgressListener progressDownListener = null;
        ProgressRequestBody.UploadProgressListener progressUpListener = null;

        if (callback != null) {
            progressDownListener = new ProgressResponseBody.DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };
            
            progressUpListener = new ProgressRequestBody.UploadProgressListener(){
            	@Override
				public void update(long bytesWritten, long contentLength, boolean done) {
					callback.onUploadProgress(bytesWritten, contentLength, done);
				}
            };
        }
        
		// Seventeen positional values: oImageUrl, bImageUrl, fileName and ratio come right after
		// isAnonymous. oImageUrl and bImageUrl are both Strings, so swapping them compiles.
		Call call = sendLaunchTagPicComment(clientCmdId,myUid,id,isReply,isReplyChild,replyTargetCommentId,nickname,parentCommentId,isAnonymous,oImageUrl,bImageUrl,fileName,ratio,text,textColor,myAvatarUrl,msgClientTag, progressDownListener, progressUpListener);
		Type localVarReturnType = new TypeToken<ResBodyLaunchTagComment>(){}.getType();
		apiClient.executeAsync(call, localVarReturnType, callback);
        
        return call;
	}
	
	/**
	 * 发布标签图片类型评论接口
     * 
     * @param clientCmdId 命令的id，时间戳(可选)
     * @param myUid 本人的id(可选)
     * @param id 标签id(可选)
     * @param isReply 是否是回复别人的内容，回复内容在reply_target_xxxx字段说明(可选)
     * @param isReplyChild 是否是回复他人对内容的回复，回复的内容在reply_target_xxxx字段说明(可选)
     * @param replyTargetCommentId 回复对象是内容或评论的评论id(可选)
     * @param nickname 昵称(可选)
     * @param parentCommentId 父评论的id(可选)
     * @param isAnonymous 是否匿名(可选)
     * @param oImageUrl 原图图片链接(可选)
     * @param bImageUrl 大图图片链接(可选)
     * @param fileName 文件名(可选)
     * @param ratio 宽高比(可选)
     * @param text 评论内容(可选)
     * @param textColor 文字颜色(可选)
     * @param myAvatarUrl 我的头像链接(可选)
     * @param msgClientTag 消息标记，用来唯一标记一条消息或通知(可选)
     * @return Call
	 * @throws ApiException if fails to make API call
	 */
	public Call launchTagPicComment(String clientCmdId,String myUid,String id,Integer isReply,Integer isReplyChild,String replyTargetCommentId,String nickname,String parentCommentId,Integer isAnonymous,String oImageUrl,String bImageUrl,String fileName,String ratio,String text,String textColor,String myAvatarUrl,String msgClientTag, final DownloadProgressListener progressDownListener, final UploadProgressListener progressUpListener) throws ApiException {
	        Object localVarPostBody = null;
	        
	        // Picture comment path. Its form adds o_image_url, b_image_url, file_name and ratio to
	        // the shared comment fields.
	        String localVarPath = "/tag/launchTagPicComment";

	        List<Pair> localVarQueryParams = new ArrayList<Pair>();
	        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
	        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
	        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

			if (clientCmdId != null) {
				localVarFormParams.put("client_cmd_id", clientCmdId);
			}

			if (myUid != null) {
				localVarFormParams.put("my_uid", myUid);
			}

			if (id != null) {
				localVarFormParams.put("id", id);
			}

			if (isReply != null) {
				localVarFormParams.put("is_reply", isReply);
			}

			if (isReplyChild != null) {
				localVarFormParams.put("is_reply_child", isReplyChild);
			}

			if (replyTargetCommentId != null) {
				localVarFormParams.put("reply_target_comment_id", replyTargetCommentId);
			}

			if (nickname != null) {
				localVarFormParams.put("nickname", nickname);
			}

			if (parentCommentId != null) {
				localVarFormParams.put("parent_comment_id", parentCommentId);
			}

			if (isAnonymous != null) {
				localVarFormParams.put("is_anonymous", isAnonymous);
			}

			// The two image links are independent optional fields. Sending only one of them, for
			// example o_image_url without b_image_url, is allowed by this code.
			if (oImageUrl != null) {
				localVarFormParams.put("o_image_url", oImageUrl);
			}

			if (bImageUrl != null) {
				localVarFormParams.put("b_image_url", bImageUrl);
			}

			// file_name here shares its key with the voice variant, so both media comment kinds
			// send the name the same way.
			if (fileName != null) {
				localVarFormParams.put("file_name", fileName);
			}

			// ratio is a String, sent without parsing or checking, so a value such as "1.5" or
			// "3:2" reaches the server exactly as written.
			if (ratio != null) {
				localVarFormParams.put("ratio", ratio);
			}

			if (text != null) {
				localVarFormParams.put("text", text);
			}

			if (textColor != null) {
				localVarFormParams.put("text_color", textColor);
			}

			if (myAvatarUrl != null) {
				localVarFormParams.put("my_avatar_url", myAvatarUrl);
			}

			if (msgClientTag != null) {
				localVarFormParams.put("msg_client_tag", msgClientTag);
			}

	        
	        final String[] localVarAccepts = {
	        	"application/json"
	        };
	        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
	        if (localVarAccept != null) {
	        	localVarHeaderParams.put("Accept", localVarAccept);
	        }
	        
	        final String[] localVarContentTypes = {
	        	"application/x-www-form-urlencoded"
	        };
	        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
	        localVarHeaderParams.put("Content-Type", localVarContentType);

	        if(progressDownListener != null) {
	        	// report download progress by wrapping the response body
	        	apiClient.getHttpClient().networkInterceptors().add(new Interceptor() {
	                @Override
	                public Response intercept(Chain chain) throws IOException {
	                    Response originalResponse = chain.proceed(chain.request());
	                    return originalResponse.newBuilder()
	                    		.body(new com.example.weibang.swaggerclient.ProgressResponseBody(originalResponse.body(), progressDownListener))
	                    		.build();
	                }
	            });
	        }
	        
	        String[] localVarAuthNames = new String[] {  };
	        Call call = apiClient.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressUpListener);
		return call;
	}
	
	/**
	 * Forwards all seventeen values and both listeners unchanged to the listener overload.
	 */
	private Call sendLaunchTagPicComment(String clientCmdId,String myUid,String id,Integer isReply,Integer isReplyChild,String replyTargetCommentId,String nickname,String parentCommentId,Integer isAnonymous,String oImageUrl,String bImageUrl,String fileName,String ratio,String text,String textColor,String myAvatarUrl,String msgClientTag,final DownloadProgressListener progressDownListener,final UploadProgressListener progressUpListener) throws ApiException {
		return launchTagPicComment(clientCmdId, myUid, id, isReply, isReplyChild, replyTargetCommentId, nickname, parentCommentId, isAnonymous, oImageUrl, bImageUrl, fileName, ratio, text, textColor, myAvatarUrl, msgClientTag, progressDownListener, progressUpListener);
	}
    
	/**
	 * 修改用户的标签
     * 
     * @param clientCmdId 命令的id，时间戳(可选)
     * @param myUid 本人的id(可选)
     * @param id 标签id(可选)
     * @param tagIntroduction 标签修改后的介绍(可选)
     * @param unalbeComment 禁止评论(可选)
     * @return Call
	 * @throws ApiException if fails to make API call
	 */
	public Call modifyUserTag(String clientCmdId,String myUid,String id,String tagIntroduction,Integer unalbeComment, final ApiCallback<ResBodyErrorAndClientCmdId> callback) throws ApiException {
        // The reply type changes here to ResBodyErrorAndClientCmdId: the tag-modification and
        // praise endpoints do not use the tag list model.
        ProgressResponseBody.DownloadProgressListener progressDownListener = null;
        ProgressRequestBody.UploadProgressListener progressUpListener = null;

        if (callback != null) {
            progressDownListener = new ProgressResponseBody.DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };
            
            progressUpListener = new ProgressRequestBody.UploadProgressListener(){
            	@Override
				public void update(long bytesWritten, long contentLength, boolean done) {
					callback.onUploadProgress(bytesWritten, contentLength, done);
				}
            };
        }
        
		// Five values plus the two listeners go through sendModifyUserTag. unalbeComment is the
		// only Integer among them.
		Call call = sendModifyUserTag(clientCmdId,myUid,id,tagIntroduction,unalbeComment, progressDownListener, progressUpListener);
		Type localVarReturnType = new TypeToken<ResBodyErrorAndClientCmdId>(){}.getType();
		apiClient.executeAsync(call, localVarReturnType, callback);
        
        return call;
	}
	
	/**
	 * 修改用户的标签
     * 
     * @param clientCmdId 命令的id，时间戳(可选)
     * @param myUid 本人的id(可选)
     * @param id 标签id(可选)
     * @param tagIntroduction 标签修改后的介绍(可选)
     * @param unalbeComment 禁止评论(可选)
     * @return Call
	 * @throws ApiException if fails to make API call
	 */
	public Call modifyUserTag(String clientCmdId,String myUid,String id,String tagIntroduction,Integer unalbeComment, final DownloadProgressListener progressDownListener, final UploadProgressListener progressUpListener) throws ApiException {
	        Object localVarPostBody = null;
	        
	        // User-level tag edit path. Its org-level counterpart further down adds orgId and
	        // three more Integer fields.
	        String localVarPath = "/tag/modifyUserTag";

	        List<Pair> localVarQueryParams = new ArrayList<Pair>();
	        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
	        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
	        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

			if (clientCmdId != null) {
				localVarFormParams.put("client_cmd_id", clientCmdId);
			}

			if (myUid != null) {
				localVarFormParams.put("my_uid", myUid);
			}

			if (id != null) {
				localVarFormParams.put("id", id);
			}

			// tagIntroduction follows the null rule, so passing null leaves the key out, while
			// passing "" sends an empty introduction.
			if (tagIntroduction != null) {
				localVarFormParams.put("tagIntroduction", tagIntroduction);
			}

			// The form key is the exact text unalbeComment, matching the parameter name. Changing
			// the spelling of either the key or the parameter changes what the server receives.
			if (unalbeComment != null) {
				localVarFormParams.put("unalbeComment", unalbeComment);
			}

	        
	        final String[] localVarAccepts = {
	        	"application/json"
	        };
	        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
	        if (localVarAccept != null) {
	        	localVarHeaderParams.put("Accept", localVarAccept);
	        }
	        
	        final String[] localVarContentTypes = {
	        	"application/x-www-form-urlencoded"
	        };
	        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
	        localVarHeaderParams.put("Content-Type", localVarContentType);

	        if(progressDownListener != null) {
	        	// report download progress by wrapping the response body
	        	apiClient.getHttpClient().networkInterceptors().add(new Interceptor() {
	                @Override
	                public Response intercept(Chain chain) throws IOException {
	                    Response originalResponse = chain.proceed(chain.request());
	                    return originalResponse.newBuilder()
	                    		.body(new com.example.weibang.swaggerclient.ProgressResponseBody(originalResponse.body(), progressDownListener))
	                    		.build();
	                }
	            });
	        }
	        
	        String[] localVarAuthNames = new String[] {  };
	        Call call = apiClient.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressUpListener);
		return call;
	}
	
	/**
	 * Forwards to the listener overload. Argument order matches the public signatures, with the
	 * listeners last.
	 */
	private Call sendModifyUserTag(String clientCmdId,String myUid,String id,String tagIntroduction,Integer unalbeComment,final DownloadProgressListener progressDownListener,final UploadProgressListener progressUpListener) throws ApiException {
		return modifyUserTag(clientCmdId, myUid, id, tagIntroduction, unalbeComment, progressDownListener, progressUpListener);
	}
    
	/**
	 * 修改组织的标签
     * 
     * @param clientCmdId 命令的id，时间戳(可选)
     * @param myUid 本人的id(可选)
     * @param orgId 组织的id(可选)
     * @param id 标签id(可选)
     * @param tagIntroduction 标签修改后的介绍(可选)
     * @param unalbeComment 禁止评论(可选)
     * @param memberHasTag 成员拥有该标签(可选)
     * @param lowerHasTag 下级组织拥有该标签(可选)
     * @param lowerMemberHasTag 下级组织成员拥有该标签(可选)
     * @return Call
	 * @throws ApiException if fails to make API call
	 */
	public Call modifyOrgTag(String clientCmdId,String myUid,String orgId,String id,String tagIntroduction,Integer unalbeComment,Integer memberHasTag,Integer lowerHasTag,Integer lowerMemberHasTag, final ApiCallback<ResBodyErrorAndClientCmdId> callback) throws ApiException {
        // Reply handling is the same as for modifyUserTag: the callback receives a
        // ResBodyErrorAndClientCmdId.
        ProgressResponseBody.DownloadProgressListener progressDownListener = null;
        ProgressRequestBody.UploadProgressListener progressUpListener = null;

        if (callback != null) {
            progressDownListener = new ProgressResponseBody.DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };
            
            progressUpListener = new ProgressRequestBody.UploadProgressListener(){
            	@Override
				public void update(long bytesWritten, long contentLength, boolean done) {
					callback.onUploadProgress(bytesWritten, contentLength, done);
				}
            };
        }
        
		// Nine values are passed by position, and the last four are Integers in a row
		// (unalbeComment, memberHasTag, lowerHasTag, lowerMemberHasTag). Swapping any two of them
		// still compiles.
		Call call = sendModifyOrgTag(clientCmdId,myUid,orgId,id,tagIntroduction,unalbeComment,memberHasTag,lowerHasTag,lowerMemberHasTag, progressDownListener, progressUpListener);
		Type localVarReturnType = new TypeToken<ResBodyErrorAndClientCmdId>(){}.getType();
		apiClient.executeAsync(call, localVarReturnType, callback);
        
        return call;
	}
	
	/**
	 * 修改组织的标签
     * 
     * @param clientCmdId 命令的id，时间戳(可选)
     * @param myUid 本人的id(可选)
     * @param orgId 组织的id(可选)
     * @param id 标签id(可选)
     * @param tagIntroduction 标签修改后的介绍(可选)
     * @param unalbeComment 禁止评论(可选)
     * @param memberHasTag 成员拥有该标签(可选)
     * @param lowerHasTag 下级组织拥有该标签(可选)
     * @param lowerMemberHasTag 下级组织成员拥有该标签(可选)
     * @return Call
	 * @throws ApiException if fails to make API call
	 */
	public Call modifyOrgTag(String clientCmdId,String myUid,String orgId,String id,String tagIntroduction,Integer unalbeComment,Integer memberHasTag,Integer lowerHasTag,Integer lowerMemberHasTag, final DownloadProgressListener progressDownListener, final UploadProgressListener progressUpListener) throws ApiException {
	        Object localVarPostBody = null;
	        
	        // Org-level tag edit path. Its form is the modifyUserTag form plus orgId and the three
	        // membership fields.
	        String localVarPath = "/tag/modifyOrgTag";

	        List<Pair> localVarQueryParams = new ArrayList<Pair>();
	        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
	        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
	        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

			if (clientCmdId != null) {
				localVarFormParams.put("client_cmd_id", clientCmdId);
			}

			if (myUid != null) {
				localVarFormParams.put("my_uid", myUid);
			}

			// orgId sits before id in both the signature and the form. Both are Strings, so
			// passing them in the wrong order sends the tag id as the organisation.
			if (orgId != null) {
				localVarFormParams.put("orgId", orgId);
			}

			if (id != null) {
				localVarFormParams.put("id", id);
			}

			if (tagIntroduction != null) {
				localVarFormParams.put("tagIntroduction", tagIntroduction);
			}

			// unalbeComment reuses the same key text as in modifyUserTag.
			if (unalbeComment != null) {
				localVarFormParams.put("unalbeComment", unalbeComment);
			}

			// The three membership fields are independent Integers. A mix such as memberHasTag=1
			// with lowerHasTag=null sends only memberHasTag, and any combination is passed through
			// unchecked.
			if (memberHasTag != null) {
				localVarFormParams.put("memberHasTag", memberHasTag);
			}

			if (lowerHasTag != null) {
				localVarFormParams.put("lowerHasTag", lowerHasTag);
			}

			if (lowerMemberHasTag != null) {
				localVarFormParams.put("lowerMemberHasTag", lowerMemberHasTag);
			}

	        
	        final String[] localVarAccepts = {
	        	"application/json"
	        };
	        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
	        if (localVarAccept != null) {
	        	localVarHeaderParams.put("Accept", localVarAccept);
	        }
	        
	        final String[] localVarContentTypes = {
	        	"application/x-www-form-urlencoded"
	        };
	        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
	        localVarHeaderParams.put("Content-Type", localVarContentType);

	        if(progressDownListener != null) {
	        	// report download progress by wrapping the response body
	        	apiClient.getHttpClient().networkInterceptors().add(new Interceptor() {
	                @Override
	                public Response intercept(Chain chain) throws IOException {
	                    Response originalResponse = chain.proceed(chain.request());
	                    return originalResponse.newBuilder()
	                    		.body(new com.example.weibang.swaggerclient.ProgressResponseBody(originalResponse.body(), progressDownListener))
	                    		.build();
	                }
	            });
	        }
	        
	        String[] localVarAuthNames = new String[] {  };
	        Call call = apiClient.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressUpListener);
		return call;
	}
	
	/**
	 * Plain forwarder for the nine values and both listeners.
	 */
	private Call sendModifyOrgTag(String clientCmdId,String myUid,String orgId,String id,String tagIntroduction,Integer unalbeComment,Integer memberHasTag,Integer lowerHasTag,Integer lowerMemberHasTag,final DownloadProgressListener progressDownListener,final UploadProgressListener progressUpListener) throws ApiException {
		return modifyOrgTag(clientCmdId, myUid, orgId, id, tagIntroduction, unalbeComment, memberHasTag, lowerHasTag, lowerMemberHasTag, progressDownListener, progressUpListener);
	}
    
	/**
	 * 获取标签评论
     * 
     * @param clientCmdId 命令的id，时间戳(可选)
     * @param myUid 本人的id(可选)
     * @param id 标签id(可选)
     * @param parentCommentId 父评论的id(可选)
     * @param searchText 如果有值，则是搜索评论文本(可选)
     * @param getType 获取列表类型(可选)
     * @param syncTag 同步标记(可选)
     * @return Call
	 * @throws ApiException if fails to make API call
	 */
	public Call getTagComments(String clientCmdId,String myUid,String id,String parentCommentId,String searchText,String getType,String syncTag, final ApiCallback<ResBodyGetTagComments> callback) throws ApiException {
        // The callback receives a ResBodyGetTagComments. Progress listeners exist only when a
        // callback was given.
        ProgressResponseBody.DownloadProgressListener progressDownListener = null;
        ProgressRequestBody.UploadProgressListener progressUpListener = null;

        if (callback != null) {
            progressDownListener = new ProgressResponseBody.DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };
            
            progressUpListener = new ProgressRequestBody.UploadProgressListener(){
            	@Override
				public void update(long bytesWritten, long contentLength, boolean done) {
					callback.onUploadProgress(bytesWritten, contentLength, done);
				}
            };
        }
        
		// Seven Strings in a row (clientCmdId through syncTag) are passed by position, so the
		// compiler cannot catch a swap between, for example, getType and syncTag.
		Call call = sendGetTagComments(clientCmdId,myUid,id,parentCommentId,searchText,getType,syncTag, progressDownListener, progressUpListener);
		Type localVarReturnType = new TypeToken<ResBodyGetTagComments>(){}.getType();
		apiClient.executeAsync(call, localVarReturnType, callback);
        
        return call;
	}
	
	/**
	 * 获取标签评论
     * 
     * @param clientCmdId 命令的id，时间戳(可选)
     * @param myUid 本人的id(可选)
     * @param id 标签id(可选)
     * @param parentCommentId 父评论的id(可选)
     * @param searchText 如果有值，则是搜索评论文本(可选)
     * @param getType 获取列表类型(可选)
     * @param syncTag 同步标记(可选)
     * @return Call
	 * @throws ApiException if fails to make API call
	 */
	public Call getTagComments(String clientCmdId,String myUid,String id,String parentCommentId,String searchText,String getType,String syncTag, final DownloadProgressListener progressDownListener, final UploadProgressListener progressUpListener) throws ApiException {
	        Object localVarPostBody = null;
	        
	        // Comment listing path. It reuses parent_comment_id, the key the comment-posting
	        // endpoints use.
	        String localVarPath = "/tag/getTagComments";

	        List<Pair> localVarQueryParams = new ArrayList<Pair>();
	        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
	        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
	        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

			if (clientCmdId != null) {
				localVarFormParams.put("client_cmd_id", clientCmdId);
			}

			if (myUid != null) {
				localVarFormParams.put("my_uid", myUid);
			}

			if (id != null) {
				localVarFormParams.put("id", id);
			}

			if (parentCommentId != null) {
				localVarFormParams.put("parent_comment_id", parentCommentId);
			}

			// searchText is added only when non-null. An empty string is non-null and is therefore
			// still sent as search_text.
			if (searchText != null) {
				localVarFormParams.put("search_text", searchText);
			}

			// getType is passed through as an opaque string; this method defines no allowed
			// values.
			if (getType != null) {
				localVarFormParams.put("get_type", getType);
			}

			// sync_tag is forwarded exactly as given. A caller wanting the next page or delta must
			// supply the value itself; nothing here stores one between calls.
			if (syncTag != null) {
				localVarFormParams.put("sync_tag", syncTag);
			}

	        
	        final String[] localVarAccepts = {
	        	"application/json"
	        };
	        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
	        if (localVarAccept != null) {
	        	localVarHeaderParams.put("Accept", localVarAccept);
	        }
	        
	        final String[] localVarContentTypes = {
	        	"application/x-www-form-urlencoded"
	        };
	        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
	        localVarHeaderParams.put("Content-Type", localVarContentType);

	        if(progressDownListener != null) {
	        	// report download progress by wrapping the response body
	        	apiClient.getHttpClient().networkInterceptors().add(new Interceptor() {
	                @Override
	                public Response intercept(Chain chain) throws IOException {
	                    Response originalResponse = chain.proceed(chain.request());
	                    return originalResponse.newBuilder()
	                    		.body(new com.example.weibang.swaggerclient.ProgressResponseBody(originalResponse.body(), progressDownListener))
	                    		.build();
	                }
	            });
	        }
	        
	        String[] localVarAuthNames = new String[] {  };
	        Call call = apiClient.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressUpListener);
		return call;
	}
	
	/**
	 * Forwards the seven values and both listeners to the listener overload.
	 */
	private Call sendGetTagComments(String clientCmdId,String myUid,String id,String parentCommentId,String searchText,String getType,String syncTag,final DownloadProgressListener progressDownListener,final UploadProgressListener progressUpListener) throws ApiException {
		return getTagComments(clientCmdId, myUid, id, parentCommentId, searchText, getType, syncTag, progressDownListener, progressUpListener);
	}
    
	/**
	 * 设置组织内拥有的标签
     * 
     * @param clientCmdId 命令的id，时间戳(可选)
     * @param myUid 本人的id(可选)
     * @param orgId 组织的id(可选)
     * @param tags 设置的标签id列表(可选)
     * @return Call
	 * @throws ApiException if fails to make API call
	 */
	public Call setOrgTags(String clientCmdId,String myUid,String orgId,List<String> tags, final ApiCallback<ResBodyGetOrgTags> callback) throws ApiException {
        // Although this endpoint sets tags, the callback is typed for ResBodyGetOrgTags, the same
        // reply model the tag-reading endpoints use.
        ProgressResponseBody.DownloadProgressListener progressDownListener = null;
        ProgressRequestBody.UploadProgressListener progressUpListener = null;

        if (callback != null) {
            progressDownListener = new ProgressResponseBody.DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };
            
            progressUpListener = new ProgressRequestBody.UploadProgressListener(){
            	@Override
				public void update(long bytesWritten, long contentLength, boolean done) {
					callback.onUploadProgress(bytesWritten, contentLength, done);
				}
            };
        }
        
		Call call = sendSetOrgTags(clientCmdId,myUid,orgId,tags, progressDownListener, progressUpListener);
		// The reply is parsed as ResBodyGetOrgTags, so a caller can reuse the same result handling
		// as for getOrgTags.
		Type localVarReturnType = new TypeToken<ResBodyGetOrgTags>(){}.getType();
		apiClient.executeAsync(call, localVarReturnType, callback);
        
        return call;
	}
	
	/**
	 * 设置组织内拥有的标签
     * 
     * @param clientCmdId 命令的id，时间戳(可选)
     * @param myUid 本人的id(可选)
     * @param orgId 组织的id(可选)
     * @param tags 设置的标签id列表(可选)
     * @return Call
	 * @throws ApiException if fails to make API call
	 */
	public Call setOrgTags(String clientCmdId,String myUid,String orgId,List<String> tags, final DownloadProgressListener progressDownListener, final UploadProgressListener progressUpListener) throws ApiException {
	        Object localVarPostBody = null;
	        
	        // Organisation tag assignment path. The tag ids go as a list under a single key, tags.
	        String localVarPath = "/tag/setOrgTags";

	        List<Pair> localVarQueryParams = new ArrayList<Pair>();
	        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
	        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
	        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

			if (clientCmdId != null) {
				localVarFormParams.put("client_cmd_id", clientCmdId);
			}

			if (myUid != null) {
				localVarFormParams.put("my_uid", myUid);
			}

			if (orgId != null) {
				localVarFormParams.put("orgId", orgId);
			}

			// The List itself is stored as one map value, not split into repeated keys here; how
			// it is written into the form is left to buildCall. An empty list is non-null and so
			// is still passed, while null leaves tags out entirely.
			if (tags != null) {
				localVarFormParams.put("tags", tags);
			}

	        
	        final String[] localVarAccepts = {
	        	"application/json"
	        };
	        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
	        if (localVarAccept != null) {
	        	localVarHeaderParams.put("Accept", localVarAccept);
	        }
	        
	        final String[] localVarContentTypes = {
	        	"application/x-www-form-urlencoded"
	        };
	        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
	        localVarHeaderParams.put("Content-Type", localVarContentType);

	        if(progressDownListener != null) {
	        	// report download progress by wrapping the response body
	        	apiClient.getHttpClient().networkInterceptors().add(new Interceptor() {
	                @Override
	                public Response intercept(Chain chain) throws IOException {
	                    Response originalResponse = chain.proceed(chain.request());
	                    return originalResponse.newBuilder()
	                    		.body(new com.example.weibang.swaggerclient.ProgressResponseBody(originalResponse.body(), progressDownListener))
	                    		.build();
	                }
	            });
	        }
	        
	        String[] localVarAuthNames = new String[] {  };
	        Call call = apiClient.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressUpListener);
		return call;
	}
	
	/**
	 * Forwards orgId and the tag list unchanged. The list reference is passed on, not copied, so
	 * changing it after the call can affect what buildCall sees if it has not read it yet.
	 */
	private Call sendSetOrgTags(String clientCmdId,String myUid,String orgId,List<String> tags,final DownloadProgressListener progressDownListener,final UploadProgressListener progressUpListener) throws ApiException {
		return setOrgTags(clientCmdId, myUid, orgId, tags, progressDownListener, progressUpListener);
	}
    
	/**
	 * 获取系统随机的标签
     * 
     * @param clientCmdId 命令的id，时间戳(可选)
     * @param myUid 本人的id(可选)
     * @param excludeTagIds 排除的标签id列表(可选)
     * @return Call
	 * @throws ApiException if fails to make API call
	 */
	public Call getRandomSystemTags(String clientCmdId,String myUid,List<String> excludeTagIds, final ApiCallback<ResBodyGetOrgTags> callback) throws ApiException {
        // Random-tag lookup with the usual callback wrapping. The reply is again the
        // ResBodyGetOrgTags model.
        ProgressResponseBody.DownloadProgressListener progressDownListener = null;
        ProgressRequestBody.UploadProgressListener progressUpListener = null;

        if (callback != null) {
            progressDownListener = new ProgressResponseBody.DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };
            
            progressUpListener = new ProgressRequestBody.UploadProgressListener(){
            	@Override
				public void update(long bytesWritten, long contentLength, boolean done) {
					callback.onUploadProgress(bytesWritten, contentLength, done);
				}
            };
        }
        
		// The helper's name drops the Get prefix (sendRandomSystemTags), but it still forwards to
		// getRandomSystemTags.
		Call call = sendRandomSystemTags(clientCmdId,myUid,excludeTagIds, progressDownListener, progressUpListener);
		Type localVarReturnType = new TypeToken<ResBodyGetOrgTags>(){}.getType();
		apiClient.executeAsync(call, localVarReturnType, callback);
        
        return call;
	}
	
	/**
	 * 获取系统随机的标签
     * 
     * @param clientCmdId 命令的id，时间戳(可选)
     * @param myUid 本人的id(可选)
     * @param excludeTagIds 排除的标签id列表(可选)
     * @return Call
	 * @throws ApiException if fails to make API call
	 */
	public Call getRandomSystemTags(String clientCmdId,String myUid,List<String> excludeTagIds, final DownloadProgressListener progressDownListener, final UploadProgressListener progressUpListener) throws ApiException {
	        Object localVarPostBody = null;
	        
	        // Random system tag path. Its only field besides client_cmd_id and my_uid is the
	        // exclusion list.
	        String localVarPath = "/tag/getRandomSystemTags";

	        List<Pair> localVarQueryParams = new ArrayList<Pair>();
	        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
	        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
	        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

			if (clientCmdId != null) {
				localVarFormParams.put("client_cmd_id", clientCmdId);
			}

			if (myUid != null) {
				localVarFormParams.put("my_uid", myUid);
			}

			// excludeTagIds goes into the map as a single List value under a camel-case key. A
			// null list omits the key, while an empty list is still passed.
			if (excludeTagIds != null) {
				localVarFormParams.put("excludeTagIds", excludeTagIds);
			}

	        
	        final String[] localVarAccepts = {
	        	"application/json"
	        };
	        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
	        if (localVarAccept != null) {
	        	localVarHeaderParams.put("Accept", localVarAccept);
	        }
	        
	        final String[] localVarContentTypes = {
	        	"application/x-www-form-urlencoded"
	        };
	        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
	        localVarHeaderParams.put("Content-Type", localVarContentType);

	        if(progressDownListener != null) {
	        	// report download progress by wrapping the response body
	        	apiClient.getHttpClient().networkInterceptors().add(new Interceptor() {
	                @Override
	                public Response intercept(Chain chain) throws IOException {
	                    Response originalResponse = chain.proceed(chain.request());
	                    return originalResponse.newBuilder()
	                    		.body(new com.example.weibang.swaggerclient.ProgressResponseBody(originalResponse.body(), progressDownListener))
	                    		.build();
	                }
	            });
	        }
	        
	        String[] localVarAuthNames = new String[] {  };
	        Call call = apiClient.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressUpListener);
		return call;
	}
	
	/**
	 * Forwarder for the random-tag request; the exclusion list reference is handed on as is.
	 */
	private Call sendRandomSystemTags(String clientCmdId,String myUid,List<String> excludeTagIds,final DownloadProgressListener progressDownListener,final UploadProgressListener progressUpListener) throws ApiException {
		return getRandomSystemTags(clientCmdId, myUid, excludeTagIds, progressDownListener, progressUpListener);
	}
    
	/**
	 * 获取组织内拥有的标签
     * 
     * @param clientCmdId 命令的id，时间戳(可选)
     * @param myUid 本人的id(可选)
     * @param orgId 组织的id(可选)
     * @return Call
	 * @throws ApiException if fails to make API call
	 */
	public Call getOrgTags(String clientCmdId,String myUid,String orgId, final ApiCallback<ResBodyGetOrgTags> callback) throws ApiException {
        // Callback wrapping for reading an organisation's tags. The reply model matches
        // setOrgTags, getRandomSystemTags, setUserTags, getUserTags and getTagsByIds.
        ProgressResponseBody.DownloadProgressListener progressDownListener = null;
        ProgressRequestBody.UploadProgressListener progressUpListener = null;

        if (callback != null) {
            progressDownListener = new ProgressResponseBody.DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };
            
            progressUpListener = new ProgressRequestBody.UploadProgressListener(){
            	@Override
				public void update(long bytesWritten, long contentLength, boolean done) {
					callback.onUploadProgress(bytesWritten, contentLength, done);
				}
            };
        }
        
		// The helper is named sendOrgTags, without Get. Its arguments are clientCmdId, myUid and
		// orgId, all Strings, in that order.
		Call call = sendOrgTags(clientCmdId,myUid,orgId, progressDownListener, progressUpListener);
		Type localVarReturnType = new TypeToken<ResBodyGetOrgTags>(){}.getType();
		apiClient.executeAsync(call, localVarReturnType, callback);
        
        return call;
	}
	
	/**
	 * 获取组织内拥有的标签
     * 
     * @param clientCmdId 命令的id，时间戳(可选)
     * @param myUid 本人的id(可选)
     * @param orgId 组织的id(可选)
     * @return Call
	 * @throws ApiException if fails to make API call
	 */
	public Call getOrgTags(String clientCmdId,String myUid,String orgId, final DownloadProgressListener progressDownListener, final UploadProgressListener progressUpListener) throws ApiException {
	        Object localVarPostBody = null;
	        
	        // Read path for organisation tags. Its form carries the same three keys as
	        // getMyTagsFromOrg, sent to a different path.
	        String localVarPath = "/tag/getOrgTags";

	        List<Pair> localVarQueryParams = new ArrayList<Pair>();
	        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
	        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
	        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

			if (clientCmdId != null) {
				localVarFormParams.put("client_cmd_id", clientCmdId);
			}

			if (myUid != null) {
				localVarFormParams.put("my_uid", myUid);
			}

			// orgId is optional at this level. With orgId null the request still goes out,
			// carrying only client_cmd_id and my_uid if those are set.
			if (orgId != null) {
				localVarFormParams.put("orgId", orgId);
			}

	        
	        final String[] localVarAccepts = {
	        	"application/json"
	        };
	        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
	        if (localVarAccept != null) {
	        	localVarHeaderParams.put("Accept", localVarAccept);
	        }
	        
	        final String[] localVarContentTypes = {
	        	"application/x-www-form-urlencoded"
	        };
	        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
	        localVarHeaderParams.put("Content-Type", localVarContentType);

	        if(progressDownListener != null) {
	        	// report download progress by wrapping the response body
	        	apiClient.getHttpClient().networkInterceptors().add(new Interceptor() {
	                @Override
	                public Response intercept(Chain chain) throws IOException {
	                    Response originalResponse = chain.proceed(chain.request());
	                    return originalResponse.newBuilder()
	                    		.body(new com.example.weibang.swaggerclient.ProgressResponseBody(originalResponse.body(), progressDownListener))
	                    		.build();
	                }
	            });
	        }
	        
	        String[] localVarAuthNames = new String[] {  };
	        Call call = apiClient.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressUpListener);
		return call;
	}
	
	/**
	 * Forwards the three identifiers and both listeners to the listener overload.
	 */
	private Call sendOrgTags(String clientCmdId,String myUid,String orgId,final DownloadProgressListener progressDownListener,final UploadProgressListener progressUpListener) throws ApiException {
		return getOrgTags(clientCmdId, myUid, orgId, progressDownListener, progressUpListener);
	}
    
	/**
	 * 用户设置自己的标签
     * 
     * @param clientCmdId 命令的id，时间戳(可选)
     * @param myUid 本人的id(可选)
     * @param tags 设置的标签id列表(可选)
     * @return Call
	 * @throws ApiException if fails to make API call
	 */
	public Call setUserTags(String clientCmdId,String myUid,List<String> tags, final ApiCallback<ResBodyGetOrgTags> callback) throws ApiException {
        // Although this endpoint sets a user's own tags, the callback is typed for
        // ResBodyGetOrgTags.
        ProgressResponseBody.DownloadProgressListener progressDownListener = null;
        ProgressRequestBody.UploadProgressListener progressUpListener = null;

        if (callback != null) {
            progressDownListener = new ProgressResponseBody.DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };
            
            progressUpListener = new ProgressRequestBody.UploadProgressListener(){
            	@Override
				public void update(long bytesWritten, long contentLength, boolean done) {
					callback.onUploadProgress(bytesWritten, contentLength, done);
				}
            };
        }
        
		Call call = sendSetUserTags(clientCmdId,myUid,tags, progressDownListener, progressUpListener);
		// The reply type is the shared tag list model, so the same parsing code serves both the
		// user and the organisation tag setters.
		Type localVarReturnType = new TypeToken<ResBodyGetOrgTags>(){}.getType();
		apiClient.executeAsync(call, localVarReturnType, callback);
        
        return call;
	}
	
	/**
	 * 用户设置自己的标签
     * 
     * @param clientCmdId 命令的id，时间戳(可选)
     * @param myUid 本人的id(可选)
     * @param tags 设置的标签id列表(可选)
     * @return Call
	 * @throws ApiException if fails to make API call
	 */
	public Call setUserTags(String clientCmdId,String myUid,List<String> tags, final DownloadProgressListener progressDownListener, final UploadProgressListener progressUpListener) throws ApiException {
	        Object localVarPostBody = null;
	        
	        // User tag assignment path. Unlike setOrgTags, no orgId is sent, only the caller's ids
	        // and the tag list.
	        String localVarPath = "/tag/setUserTags";

	        List<Pair> localVarQueryParams = new ArrayList<Pair>();
	        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
	        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
	        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

			if (clientCmdId != null) {
				localVarFormParams.put("client_cmd_id", clientCmdId);
			}

			if (myUid != null) {
				localVarFormParams.put("my_uid", myUid);
			}

			// Same list rule as setOrgTags: the List is stored as one value under tags, null drops
			// the key, and an empty list is still passed.
			if (tags != null) {
				localVarFormParams.put("tags", tags);
			}

	        
	        final String[] localVarAccepts = {
	        	"application/json"
	        };
	        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
	        if (localVarAccept != null) {
	        	localVarHeaderParams.put("Accept", localVarAccept);
	        }
	        
	        final String[] localVarContentTypes = {
	        	"application/x-www-form-urlencoded"
	        };
	        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
	        localVarHeaderParams.put("Content-Type", localVarContentType);

	        if(progressDownListener != null) {
	        	// report download progress by wrapping the response body
	        	apiClient.getHttpClient().networkInterceptors().add(new Interceptor() {
	                @Override
	                public Response intercept(Chain chain) throws IOException {
	                    Response originalResponse = chain.proceed(chain.request());
	                    return originalResponse.newBuilder()
	                    		.body(new com.example.weibang.swaggerclient.ProgressResponseBody(originalResponse.body(), progressDownListener))
	                    		.build();
	                }
	            });
	        }
	        
	        String[] localVarAuthNames = new String[] {  };
	        Call call = apiClient.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressUpListener);
		return call;
	}
	
	/**
	 * Forwards the tag list reference and listeners unchanged.
	 */
	private Call sendSetUserTags(String clientCmdId,String myUid,List<String> tags,final DownloadProgressListener progressDownListener,final UploadProgressListener progressUpListener) throws ApiException {
		return setUserTags(clientCmdId, myUid, tags, progressDownListener, progressUpListener);
	}
    
	/**
	 * 获取标签详情
     * 
     * @param clientCmdId 命令的id，时间戳(可选)
     * @param myUid 本人的id(可选)
     * @param id 标签id(可选)
     * @return Call
	 * @throws ApiException if fails to make API call
	 */
	public Call getTagDetail(String clientCmdId,String myUid,String id, final ApiCallback<ResBodyGetTagDetail> callback) throws ApiException {
        // The callback receives a ResBodyGetTagDetail, a reply type no other endpoint here uses.
        ProgressResponseBody.DownloadProgressListener progressDownListener = null;
        ProgressRequestBody.UploadProgressListener progressUpListener = null;

        if (callback != null) {
            progressDownListener = new ProgressResponseBody.DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };
            
            progressUpListener = new ProgressRequestBody.UploadProgressListener(){
            	@Override
				public void update(long bytesWritten, long contentLength, boolean done) {
					callback.onUploadProgress(bytesWritten, contentLength, done);
				}
            };
        }
        
		Call call = sendTagDetail(clientCmdId,myUid,id, progressDownListener, progressUpListener);
		// The TypeToken names ResBodyGetTagDetail, so the callback's generic type and this token
		// must stay in step if either changes.
		Type localVarReturnType = new TypeToken<ResBodyGetTagDetail>(){}.getType();
		apiClient.executeAsync(call, localVarReturnType, callback);
        
        return call;
	}
	
	/**
	 * 获取标签详情
     * 
     * @param clientCmdId 命令的id，时间戳(可选)
     * @param myUid 本人的id(可选)
     * @param id 标签id(可选)
     * @return Call
	 * @throws ApiException if fails to make API call
	 */
	public Call getTagDetail(String clientCmdId,String myUid,String id, final DownloadProgressListener progressDownListener, final UploadProgressListener progressUpListener) throws ApiException {
	        Object localVarPostBody = null;
	        
	        // Tag detail path. The tag is identified only by the id field.
	        String localVarPath = "/tag/getTagDetail";

	        List<Pair> localVarQueryParams = new ArrayList<Pair>();
	        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
	        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
	        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

			if (clientCmdId != null) {
				localVarFormParams.put("client_cmd_id", clientCmdId);
			}

			if (myUid != null) {
				localVarFormParams.put("my_uid", myUid);
			}

			// A null id is not rejected here; the request then carries no id key.
			if (id != null) {
				localVarFormParams.put("id", id);
			}

	        
	        final String[] localVarAccepts = {
	        	"application/json"
	        };
	        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
	        if (localVarAccept != null) {
	        	localVarHeaderParams.put("Accept", localVarAccept);
	        }
	        
	        final String[] localVarContentTypes = {
	        	"application/x-www-form-urlencoded"
	        };
	        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
	        localVarHeaderParams.put("Content-Type", localVarContentType);

	        if(progressDownListener != null) {
	        	// report download progress by wrapping the response body
	        	apiClient.getHttpClient().networkInterceptors().add(new Interceptor() {
	                @Override
	                public Response intercept(Chain chain) throws IOException {
	                    Response originalResponse = chain.proceed(chain.request());
	                    return originalResponse.newBuilder()
	                    		.body(new com.example.weibang.swaggerclient.ProgressResponseBody(originalResponse.body(), progressDownListener))
	                    		.build();
	                }
	            });
	        }
	        
	        String[] localVarAuthNames = new String[] {  };
	        Call call = apiClient.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressUpListener);
		return call;
	}
	
	/**
	 * Forwarder for the tag detail request.
	 */
	private Call sendTagDetail(String clientCmdId,String myUid,String id,final DownloadProgressListener progressDownListener,final UploadProgressListener progressUpListener) throws ApiException {
		return getTagDetail(clientCmdId, myUid, id, progressDownListener, progressUpListener);
	}
    
	/**
	 * 获取用户的标签
     * 
     * @param clientCmdId 命令的id，时间戳(可选)
     * @param myUid 本人的id(可选)
     * @param optUid 需要获取标签的用户id(可选)
     * @return Call
	 * @throws ApiException if fails to make API call
	 */
	public Call getUserTags(String clientCmdId,String myUid,String optUid, final ApiCallback<ResBodyGetOrgTags> callback) throws ApiException {
        // Reads another user's tags. The reply model is again ResBodyGetOrgTags.
        ProgressResponseBody.DownloadProgressListener progressDownListener = null;
        ProgressRequestBody.UploadProgressListener progressUpListener = null;

        if (callback != null) {
            progressDownListener = new ProgressResponseBody.DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };
            
            progressUpListener = new ProgressRequestBody.UploadProgressListener(){
            	@Override
				public void update(long bytesWritten, long contentLength, boolean done) {
					callback.onUploadProgress(bytesWritten, contentLength, done);
				}
            };
        }
        
		// myUid and optUid are both Strings next to each other, so passing them in the wrong order
		// sends the caller's id as the user whose tags are wanted.
		Call call = sendUserTags(clientCmdId,myUid,optUid, progressDownListener, progressUpListener);
		Type localVarReturnType = new TypeToken<ResBodyGetOrgTags>(){}.getType();
		apiClient.executeAsync(call, localVarReturnType, callback);
        
        return call;
	}
	
	/**
	 * 获取用户的标签
     * 
     * @param clientCmdId 命令的id，时间戳(可选)
     * @param myUid 本人的id(可选)
     * @param optUid 需要获取标签的用户id(可选)
     * @return Call
	 * @throws ApiException if fails to make API call
	 */
	public Call getUserTags(String clientCmdId,String myUid,String optUid, final DownloadProgressListener progressDownListener, final UploadProgressListener progressUpListener) throws ApiException {
	        Object localVarPostBody = null;
	        
	        // User tag read path. The target user goes under optUid and the caller under my_uid.
	        String localVarPath = "/tag/getUserTags";

	        List<Pair> localVarQueryParams = new ArrayList<Pair>();
	        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
	        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
	        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

			if (clientCmdId != null) {
				localVarFormParams.put("client_cmd_id", clientCmdId);
			}

			if (myUid != null) {
				localVarFormParams.put("my_uid", myUid);
			}

			// optUid is camel case while my_uid is snake case. Both keys are sent exactly as
			// written.
			if (optUid != null) {
				localVarFormParams.put("optUid", optUid);
			}

	        
	        final String[] localVarAccepts = {
	        	"application/json"
	        };
	        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
	        if (localVarAccept != null) {
	        	localVarHeaderParams.put("Accept", localVarAccept);
	        }
	        
	        final String[] localVarContentTypes = {
	        	"application/x-www-form-urlencoded"
	        };
	        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
	        localVarHeaderParams.put("Content-Type", localVarContentType);

	        if(progressDownListener != null) {
	        	// report download progress by wrapping the response body
	        	apiClient.getHttpClient().networkInterceptors().add(new Interceptor() {
	                @Override
	                public Response intercept(Chain chain) throws IOException {
	                    Response originalResponse = chain.proceed(chain.request());
	                    return originalResponse.newBuilder()
	                    		.body(new com.example.weibang.swaggerclient.ProgressResponseBody(originalResponse.body(), progressDownListener))
	                    		.build();
	                }
	            });
	        }
	        
	        String[] localVarAuthNames = new String[] {  };
	        Call call = apiClient.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressUpListener);
		return call;
	}
	
	/**
	 * Forwards the three identifiers and both listeners.
	 */
	private Call sendUserTags(String clientCmdId,String myUid,String optUid,final DownloadProgressListener progressDownListener,final UploadProgressListener progressUpListener) throws ApiException {
		return getUserTags(clientCmdId, myUid, optUid, progressDownListener, progressUpListener);
	}
    
	/**
	 * 标签点赞
     * 
     * @param clientCmdId 命令的id，时间戳(可选)
     * @param myUid 本人的id(可选)
     * @param id 标签id(可选)
     * @return Call
	 * @throws ApiException if fails to make API call
	 */
	public Call praiseTag(String clientCmdId,String myUid,String id, final ApiCallback<ResBodyErrorAndClientCmdId> callback) throws ApiException {
        // Praise uses the same ResBodyErrorAndClientCmdId reply model as the two modify endpoints.
        ProgressResponseBody.DownloadProgressListener progressDownListener = null;
        ProgressRequestBody.UploadProgressListener progressUpListener = null;

        if (callback != null) {
            progressDownListener = new ProgressResponseBody.DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };
            
            progressUpListener = new ProgressRequestBody.UploadProgressListener(){
            	@Override
				public void update(long bytesWritten, long contentLength, boolean done) {
					callback.onUploadProgress(bytesWritten, contentLength, done);
				}
            };
        }
        
		Call call = sendPraiseTag(clientCmdId,myUid,id, progressDownListener, progressUpListener);
		// Only the parse type comes from this overload; the request fields were fixed when the
		// Call was built by sendPraiseTag.
		Type localVarReturnType = new TypeToken<ResBodyErrorAndClientCmdId>(){}.getType();
		apiClient.executeAsync(call, localVarReturnType, callback);
        
        return call;
	}
	
	/**
	 * 标签点赞
     * 
     * @param clientCmdId 命令的id，时间戳(可选)
     * @param myUid 本人的id(可选)
     * @param id 标签id(可选)
     * @return Call
	 * @throws ApiException if fails to make API call
	 */
	public Call praiseTag(String clientCmdId,String myUid,String id, final DownloadProgressListener progressDownListener, final UploadProgressListener progressUpListener) throws ApiException {
	        Object localVarPostBody = null;
	        
	        // Praise path. Its form holds at most three keys: client_cmd_id, my_uid and id.
	        String localVarPath = "/tag/praiseTag";

	        List<Pair> localVarQueryParams = new ArrayList<Pair>();
	        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
	        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
	        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

			if (clientCmdId != null) {
				localVarFormParams.put("client_cmd_id", clientCmdId);
			}

			if (myUid != null) {
				localVarFormParams.put("my_uid", myUid);
			}

			// The tag id is optional like every other field. Calling with all three arguments null
			// posts an empty form to this path.
			if (id != null) {
				localVarFormParams.put("id", id);
			}

	        
	        final String[] localVarAccepts = {
	        	"application/json"
	        };
	        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
	        if (localVarAccept != null) {
	        	localVarHeaderParams.put("Accept", localVarAccept);
	        }
	        
	        final String[] localVarContentTypes = {
	        	"application/x-www-form-urlencoded"
	        };
	        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
	        localVarHeaderParams.put("Content-Type", localVarContentType);

	        if(progressDownListener != null) {
	        	// report download progress by wrapping the response body
	        	apiClient.getHttpClient().networkInterceptors().add(new Interceptor() {
	                @Override
	                public Response intercept(Chain chain) throws IOException {
	                    Response originalResponse = chain.proceed(chain.request());
	                    return originalResponse.newBuilder()
	                    		.body(new com.example.weibang.swaggerclient.ProgressResponseBody(originalResponse.body(), progressDownListener))
	                    		.build();
	                }
	            });
	        }
	        
	        String[] localVarAuthNames = new String[] {  };
	        Call call = apiClient.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressUpListener);
		return call;
	}
	
	/**
	 * Forwarder for the praise request.
	 */
	private Call sendPraiseTag(String clientCmdId,String myUid,String id,final DownloadProgressListener progressDownListener,final UploadProgressListener progressUpListener) throws ApiException {
		return praiseTag(clientCmdId, myUid, id, progressDownListener, progressUpListener);
	}
    

	/**
	 * 按标签id获取标签
     * 
     * @param clientCmdId 命令的id，时间戳(可选)
     * @param myUid 本人的id(可选)
     * @param orgId 组织的id(可选)
     * @param tagIds 标签的id列表(可选)
     * @return Call
	 * @throws ApiException if fails to make API call
	 */
	public Call getTagsByIds(String clientCmdId,String myUid,String orgId,List<String> tagIds, final ApiCallback<ResBodyGetOrgTags> callback) throws ApiException {
        // Builds progress listeners only when a callback is given, then parses the reply as
        // ResBodyGetOrgTags, like the other tag list reads.
        ProgressResponseBody.DownloadProgressListener progressDownListener = null;
        ProgressRequestBody.UploadProgressListener progressUpListener = null;
        if (callback != null) {
            progressDownListener = new ProgressResponseBody.DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };
            progressUpListener = new ProgressRequestBody.UploadProgressListener(){
				@Override
				public void update(long bytesWritten, long contentLength, boolean done) {
					callback.onUploadProgress(bytesWritten, contentLength, done);
				}
            };
        }
		// Unlike the other endpoints, this one calls the listener overload directly, with no
		// private send helper in between; the result is the same.
		Call call = getTagsByIds(clientCmdId,myUid,orgId,tagIds, progressDownListener, progressUpListener);
		Type localVarReturnType = new TypeToken<ResBodyGetOrgTags>(){}.getType();
		// As elsewhere, the Call is handed to executeAsync only after building has finished, so
		// any download interceptor is already in place.
		apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
	}

	/**
	 * Same build steps as the other listener overloads, written more compactly: the header lists
	 * are passed inline and the built Call is returned directly.
	 */
	public Call getTagsByIds(String clientCmdId,String myUid,String orgId,List<String> tagIds, final DownloadProgressListener progressDownListener, final UploadProgressListener progressUpListener) throws ApiException {
	        Object localVarPostBody = null;
	        // Path for fetching tags by id within an organisation. orgId and the id list are sent
	        // together.
	        String localVarPath = "/tag/getTagsByIds";
	        List<Pair> localVarQueryParams = new ArrayList<Pair>();
	        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
	        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
	        Map<String, Object> localVarFormParams = new HashMap<String, Object>();
			if (clientCmdId != null) {
				localVarFormParams.put("client_cmd_id", clientCmdId);
			}
			if (myUid != null) {
				localVarFormParams.put("my_uid", myUid);
			}
			if (orgId != null) {
				localVarFormParams.put("orgId", orgId);
			}
			// tagIds is stored as one List value under a camel-case key. A null list omits the
			// key, while an empty list is still passed on to buildCall.
			if (tagIds != null) {
				localVarFormParams.put("tagIds", tagIds);
			}
	        // The single-entry Accept list is passed inline. A null result still leaves the Accept
	        // header out.
	        final String localVarAccept = apiClient.selectHeaderAccept(new String[] {"application/json"});
	        if (localVarAccept != null) {
	        	localVarHeaderParams.put("Accept", localVarAccept);
	        }
	        // Content-Type is set here with no null check, as in the other listener overloads.
	        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[] {"application/x-www-form-urlencoded"}));
	        // When a listener is given, the interceptor goes onto the shared client's network
	        // interceptor list before the Call is built, exactly as in the other endpoints.
	        if(progressDownListener != null) {
	        	apiClient.getHttpClient().networkInterceptors().add(new Interceptor() {
	                @Override
	                public Response intercept(Chain chain) throws IOException {
	                    Response originalResponse = chain.proceed(chain.request());
	                    return originalResponse.newBuilder()
	                    		.body(new com.example.weibang.swaggerclient.ProgressResponseBody(originalResponse.body(), progressDownListener))
	                    		.build();
	                }
	            });
	        }
	        String[] localVarAuthNames = new String[] {  };
	        // Returns buildCall's result directly. The upload listener goes along, and the
	        // download listener acts only through the interceptor.
	        return apiClient.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressUpListener);
	}
}
