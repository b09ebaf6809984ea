/*
 * Coordinates the signed-in user's resources. Each request method checks login, builds its URL
 * and, where needed, a multipart body, calls the callback's onStart on the calling thread and
 * hands the work to a new worker thread that receives this manager. Three listener sets receive
 * refresh, load and resource events. The notify methods pass each event to every non-null member
 * on the caller's thread. Static helpers build a root resource, link a flat list into a folder
 * tree and search that tree, and getInstance creates the shared instance lazily.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.os.Handler;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.resource.dao.ResourceCache;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.common.GsonHelper;
import com.fanzhou.loader.Result;
import com.fanzhou.util.ActivityUtils;
import com.fanzhou.util.StringUtil;

import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceOperationManager {
	
	private static ResourceOperationManager instance;

	/**
	 * Created with the instance, so it binds to the looper of the thread that first calls
	 * getInstance; that first call needs a thread with a looper.
	 */
	Handler handler = new Handler(); 
	
	/**
	 * Sets, so registering a listener twice has no extra effect, and iteration order is
	 * unspecified.
	 */
	Set<RefreshListener> refreshListeners = new HashSet<RefreshListener>();
	
	Set<LoadListener> loadListeners = new HashSet<LoadListener>();
	
	private Set<ResourceEventListener> resourceListeners = new HashSet<ResourceEventListener>();
	
	private ResourceProvider resourceProvider;
	
	/**
	 * refreshResources calls onStart on the calling thread before the worker starts.
	 */
	public interface RefreshListener {

		void onStart();
		
		void onLoaded(List<Resource> list, boolean background);
	}
	
	public interface LoadListener {

		void onStart();
		
		void onLoaded(List<Resource> list, String errorMsg);
		
		void onError(String errorMsg);
	}
	
	/**
	 * onStart runs on the thread that starts the request. For bulk delete and remove its argument
	 * is null, and for a move it is the destination folder.
	 */
	public interface OperationCallback {
		
		void onStart(Resource resource);

		void onFinish(Resource resource, Result result);
	}
	
	public interface ResourceEventListener {
		
		void onResourceDeleted(Resource resource);
	
		void onResourcesDeleted(List<Resource> resources);
		
		void onResourcesMoved(Resource destFolder, List<Resource> resources);
		
		void onResourceMoved(Resource destFolder, Resource resource);
		
		void onResourceRenamed(Resource resource);
		
		void onCleared();
	}
	
	/**
	 * Held by the manager until clearResourceProvider sets it back to null.
	 */
	public interface ResourceProvider {
		
		List<Resource> getResources();
		
		Resource getRootResource();
	}
	
	private ResourceOperationManager() {
	}
	
	public static ResourceOperationManager getInstance() {

		if (instance == null) {
			instance = new ResourceOperationManager();
		}
		return instance;
	}
	
	/**
	 * The root's own cfid is -2 while its folder info carries cfid -1, so buildResourceTree
	 * attaches to it every resource whose cfid is -1. The folder info is stored as JSON in
	 * content.
	 */
	public static Resource createRootResource() {
		Resource rootResource = new Resource();
		rootResource.setCataid("100000017");
		rootResource.setCfid(-2L);
		FolderInfo rootFolder = new FolderInfo();
		rootFolder.setCfid(-1);
		rootFolder.setFolderName("根目录");
		String json = GsonHelper.getInstance().toJson(rootFolder);
		rootResource.setContent(json);
		return rootResource;
	}
	
	
	
	public void refreshResources(Context context, boolean background) {
		
		// A null context or a signed-out user ends the call silently: no listener is told and no
		// thread starts.
		if (context == null || !LoginManager.getInstance(context).isLoggedIn()) {
			return;
		}
		
		for (RefreshListener listener : refreshListeners) {
			if (listener != null) {
				listener.onStart();
			}
		}
		
		// The worker gets the application context, so it keeps no reference to the calling screen.
		final Context ctx = context.getApplicationContext();
		UserInfo userInfo = LoginManager.getInstance(context).getUserInfo();
		Thread thread = new Thread(new RefreshTask(this, ctx, userInfo, background));
		thread.start();
	}
	
	public void loadResources(Context context) {
		
		if (context == null || !LoginManager.getInstance(context).isLoggedIn()) {
			return;
		}
		
		final Context ctx = context.getApplicationContext();
		
		for (LoadListener listener : loadListeners) {
			if (listener != null) {
				listener.onStart();
			}
		}
		
		UserInfo loginInfo = LoginManager.getInstance(context).getUserInfo();
		String url = ApiUrls.getResourceListUrl(loginInfo.getPuid());
		// This empty Result goes to the worker to be filled.
		Result result = new Result();
		Thread t = new Thread(new LoadTask(this, url, ctx, result, loginInfo));
		t.start();
	}
	
	/**
	 * Called by the load workers. Fills result in place: status 1 with the resource list, or status 0 with the server's
	 * errorMsg or a local error text on any exception.
	 */
	void parseResourceList(Context context, UserInfo loginInfo, Result result){
		
		String json = result.getRawData();
		try {
			JSONObject jobj = new JSONObject(json);
			// optInt gives 0 when the result field is missing, so such a reply takes the error
			// branch.
			if (jobj.optInt("result") == 1) {
				
				List<Resource> resources = new ArrayList<Resource>();
				JSONArray jsonArray = jobj.optJSONArray("channelList");
				// A missing channelList yields an empty list with status 1.
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Resource resource = ResourceParser.parseResource(jsonArray.optJSONObject(i));
						resource.setOwner(loginInfo.getId());
						resources.add(resource);
					}
				}
				
				// With a context, the parsed list is saved and then replaced by what the cache
				// returns for the user, so the result carries the cache's view. Without a context
				// the parsed list is returned as is.
				if (context != null) {
					ResourceCache resCache = new ResourceCache(context);
					resCache.saveResources(loginInfo.getId(), resources);
					
					List<Resource> cachedList = resCache.getResources(loginInfo.getId());
					resources.clear();
					resources.addAll(cachedList);
				}
				
				result.setStatus(1);
				result.setMessage(jobj.optString("msg"));
				result.setData(resources);
			} else {
				result.setStatus(0);
				result.setMessage(jobj.optString("errorMsg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatus(0);
			result.setMessage(ActivityUtils.getErrorMessage(context, e));
		}
	}
	
	/**
	 * Each item whose cfid equals the parent folder's cfid becomes a child and is removed from
	 * list. Children with the root's cataid are then expanded the same way, so the caller's list
	 * shrinks. Example: root folder cfid -1; A (cfid -1, root cataid, folder cfid 7), B (cfid 7),
	 * C (cfid -1). The root gets A and C, and A gets B. Items matching no folder stay in list.
	 */
	public static void buildResourceTree(Resource parent, List<Resource> list) {
		List<Resource> children = new ArrayList<Resource>();
		for (Resource res : list) {
			if (res.getCfid() == ResourceUtils.getFolderInfo(parent).getCfid()) {
				res.setParent(parent);
				children.add(res);		
			}
		}

		parent.setSubResource(children);
		list.removeAll(children);		
		for (Resource res : children) {
			if (StringUtil.isEqual(res.getCataid(), "100000017")) {
				buildResourceTree(res, list);
			}
		}		
	}
	
	/**
	 * Follows parent links recursively until it reaches a resource with no parent.
	 */
	public static Resource getRootResource(Resource resource) {
		if (resource.getParent() == null) {
			return resource;
		} else {
			return getRootResource(resource.getParent());
		}
	}
	
	// Breadth-first search through the folder tree
	public static Resource findResource(Resource root, String cataid, String key) {
		// Each dequeued resource is checked, then each of its children; a matching child is
		// returned at once, before it would be dequeued. Only children with the root's cataid are
		// queued, so search goes below them and no deeper elsewhere. If nothing matches, null is
		// returned.
		Queue<Resource> resStack = new ArrayDeque<Resource>();
		resStack.add(root);
		while (resStack.size() != 0) {
			Resource res = resStack.poll();
			if (StringUtil.isEqual(res.getCataid(), cataid) 
					&& StringUtil.isEqual(res.getKey(), key)) {
				
				return res;
			} else {
				if (res.getSubResource() == null) {
					continue;
				}
				for (Resource subRes : res.getSubResource()) {
					if (StringUtil.isEqual(subRes.getCataid(), cataid) 
							&& StringUtil.isEqual(subRes.getKey(), key)) {
						
						return subRes;
					} 
					if (StringUtil.isEqual(subRes.getCataid(), "100000017")) {
						resStack.add(subRes);
					}
				}
			}
		}
		return null;
	}
	
	public void addRefreshListener(RefreshListener listener) {
		refreshListeners.add(listener);
	}
	
	public void addLoadListener(LoadListener listener) {
		loadListeners.add(listener);
	}
	
	public void removeRefreshListener(RefreshListener listener) {
		refreshListeners.remove(listener);
	}
	
	public void removeLoadListener(LoadListener listener) {
		loadListeners.remove(listener);
	}
	
	public void deleteResource(Context context, Resource resource, OperationCallback callback) {
		
		if (!LoginManager.getInstance(context).isLoggedIn()) {
			return;
		}
		
		final Context ctx = context.getApplicationContext();
		String url = ApiUrls.getDeleteResourceUrl(resource.getKey());
		
		// onStart runs before the thread starts, so the callback can lock the UI before the worker
		// does anything.
		if (callback != null) {
			callback.onStart(resource);
		}
		
		Thread t = new Thread(new SingleDeleteTask(this, ctx, url, callback, resource));
		t.start();
	}
	
	public void notifyResourceDeleted(Resource resource) {
		for (ResourceEventListener listener : resourceListeners) {
			if (listener != null) {
				listener.onResourceDeleted(resource);
			}
		}
	}
	
	public void moveResources(Context context, Resource destFolder, 
			List<Resource> resources, OperationCallback callback) {
		
		if (!LoginManager.getInstance(context).isLoggedIn()) {
			return;
		}
		
		final Context ctx = context.getApplicationContext();
		String url = ApiUrls.getMoveResourcesUrl();
		
		UserInfo loginInfo = LoginManager.getInstance(context).getUserInfo();
		// Keys are joined with commas and no trailing comma: keys a, b, c give "a,b,c", and an
		// empty list gives an empty string.
		String ids = "";
		try {
			int len = resources.size();
			for (int i = 0; i < len; i++) {
				Resource resource = resources.get(i);
				if (i == len - 1) {
					ids += resource.getKey();
				} else {
					ids += resource.getKey() + ",";
				}
			}
			MultipartEntity entity = new MultipartEntity();
		    // cfid is the destination folder's cfid as text; creatorId is the user's puid.
		    entity.addPart("cfid", new StringBody(ResourceUtils.getFolderInfo(destFolder).getCfid() + "", Charset.forName("UTF-8")));
		    entity.addPart("ids", new StringBody(ids, Charset.forName("UTF-8")));
		    entity.addPart("creatorId", new StringBody(loginInfo.getPuid(), Charset.forName("UTF-8")));
		    
		    if (callback != null) {
		    	// onStart receives the destination folder, not a moved item.
		    	callback.onStart(destFolder);
		    }
		    
		    Thread t = new Thread(new MoveTask(this, ctx, url, entity, callback, destFolder));
		    t.start();
		    
		} catch (Exception e) {
			// If building the body throws, the error is only printed: onStart is not called and no
			// thread starts, so the callback hears nothing.
			e.printStackTrace();
		}
	}
	
	/**
	 * Listeners run on the caller's thread; the null check skips a null that was added to the set.
	 */
	public void notifyResourcesMoved(Resource destFolder, List<Resource> resources) {
		for (ResourceEventListener listener : resourceListeners) {
			if (listener != null) {
				listener.onResourcesMoved(destFolder, resources);
			}
		}
	}
	
	public void notifyResourceMoved(Resource destFolder, Resource resource) {
		for (ResourceEventListener listener : resourceListeners) {
			if (listener != null) {
				listener.onResourceMoved(destFolder, resource);
			}
		}
	}
	
	public void deleteResources(Context context, List<Resource> subjects, OperationCallback callback) {
		
		if (!LoginManager.getInstance(context).isLoggedIn()) {
			return;
		}
		
		final Context ctx = context.getApplicationContext();
		final String url = ApiUrls.getDeleteResourcesUrl();
		
		// Builds ids the same way as moveResources, but the body holds only ids and onStart
		// receives null.
		String ids = "";
		try {
			int len = subjects.size();
			for (int i = 0; i < len; i++) {
				Resource subject = subjects.get(i);
				if (i == len - 1) {
					ids += subject.getKey();
				} else {
					ids += subject.getKey() + ",";
				}
			}
			MultipartEntity entity = new MultipartEntity();
		    entity.addPart("ids", new StringBody(ids, Charset.forName("UTF-8")));
		    
		    if (callback != null) {
		    	callback.onStart(null);
		    }
		    
		    Thread t = new Thread(new BatchDeleteTask(this, ctx, url, entity, callback));
		    t.start();
		    
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void notifyResourcesDeleted(List<Resource> resources) {
		for (ResourceEventListener listener : resourceListeners) {
			if (listener != null) {
				listener.onResourcesDeleted(resources);
			}
		}
	}
	
	/**
	 * Same request shape as deleteResources, sent to the remove URL and run by RemoveTask.
	 */
	public void removeResources(Context context, List<Resource> resources, OperationCallback callback) {
		
		if (!LoginManager.getInstance(context).isLoggedIn()) {
			return;
		}
		
		final Context ctx = context.getApplicationContext();
		final String url = ApiUrls.getRemoveResourcesUrl();
		
		String ids = "";
		try {
			int len = resources.size();
			for (int i = 0; i < len; i++) {
				Resource resource = resources.get(i);
				if (i == len - 1) {
					ids += resource.getKey();
				} else {
					ids += resource.getKey() + ",";
				}
			}
			MultipartEntity entity = new MultipartEntity();
		    entity.addPart("ids", new StringBody(ids, Charset.forName("UTF-8")));
		    
		    if (callback != null) {
		    	callback.onStart(null);
		    }
		    
		    Thread t = new Thread(new RemoveTask(this, ctx, url, entity, callback));
		    t.start();
		    
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void notifyListCleared() {
		for (ResourceEventListener listener : resourceListeners) {
			if (listener != null) {
				listener.onCleared();
			}
		}
	}
	
	/**
	 * Sends creatorId, the cfid of dir and the resource key as id; onStart receives the resource
	 * itself.
	 */
	public void renameResource(Context context, Resource dir,
			Resource resource, OperationCallback callback) {
		
		if (!LoginManager.getInstance(context).isLoggedIn()) {
			return;
		}
		
		final Context ctx = context.getApplicationContext();
		String url = ApiUrls.getRenameResourceUrl();
		
		UserInfo loginInfo = LoginManager.getInstance(context).getUserInfo();

		try {
			MultipartEntity entity = new MultipartEntity();
			entity.addPart("creatorId", new StringBody(loginInfo.getPuid(), Charset.forName("UTF-8")));
		    entity.addPart("cfid", new StringBody(ResourceUtils.getFolderInfo(dir).getCfid() + "", Charset.forName("UTF-8")));
			entity.addPart("id", new StringBody(resource.getKey() + "", Charset.forName("UTF-8")));
			
			if (callback != null) {
				callback.onStart(resource);
			}
			
			Thread t = new Thread(new RenameTask(this, ctx, url, entity, callback, resource));
			t.start();
			
		} catch (Exception e) {
			e.printStackTrace();
		}   
	}

	public void notifyResourceRenamed(Resource resource) {
		for (ResourceEventListener listener : resourceListeners) {
			if (listener != null) {
				listener.onResourceRenamed(resource);
			}
		}
	}
	/**
	 * Builds the same body as renameResource but posts to the update URL through UpdateTask.
	 */
	public void updateResource(Context context, Resource dir,
			Resource resource, OperationCallback callback) {
		
		if (!LoginManager.getInstance(context).isLoggedIn()) {
			return;
		}
		
		final Context ctx = context.getApplicationContext();
		String url = ApiUrls.getUpdateResourceUrl();
		
		UserInfo loginInfo = LoginManager.getInstance(context).getUserInfo();

		try {
			MultipartEntity entity = new MultipartEntity();
			entity.addPart("creatorId", new StringBody(loginInfo.getPuid(), Charset.forName("UTF-8")));
		    entity.addPart("cfid", new StringBody(ResourceUtils.getFolderInfo(dir).getCfid() + "", Charset.forName("UTF-8")));
			entity.addPart("id", new StringBody(resource.getKey() + "", Charset.forName("UTF-8")));
			
			if (callback != null) {
				callback.onStart(resource);
			}
			
			Thread t = new Thread(new UpdateTask(this, ctx, url, entity, callback, resource));
			t.start();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A listener added here receives every later notify call until removeResourceListener.
	 */
	public void addResourceListener(ResourceEventListener listener) {
		resourceListeners.add(listener);
	}
	
	public void removeResourceListener(ResourceEventListener listener) {
		resourceListeners.remove(listener);
	}
	
	public ResourceProvider getResourceProvider() {
		return resourceProvider;
	}

	public void setResourceProvider(ResourceProvider resourceProvider) {
		this.resourceProvider = resourceProvider;
	}
	
	/**
	 * getResourceProvider then returns null until a new provider is set.
	 */
	public void clearResourceProvider() {
		this.resourceProvider = null;
	}
}
