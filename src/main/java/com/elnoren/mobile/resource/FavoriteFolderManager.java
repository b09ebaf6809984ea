/*
 * Holds an in-memory tree of the user's favorite folders and a resource total for each folder.
 * refresh asks ResourceManager to load resources, and FolderLoadCallback copies them into
 * resources. Unless another refresh arrived meanwhile, it then calls loadAsync, which starts a
 * LoadThread. rebuildFolders makes a new root, wraps each resource with cataid 100000017 as a
 * Folder, and links folders into a tree by matching a folder's resource cfid to a parent's
 * folderInfo cfid. It then fills folderCounts and posts RebuildDoneTask to handler. loading and
 * reloadPending fold overlapping refresh calls into one extra reload.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.os.Handler;

import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.resource.dao.ResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.util.StringUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FavoriteFolderManager {
    private static FavoriteFolderManager instance;
    /**
     * new Handler() binds to the Looper of the thread that runs this static initializer, and
     * RebuildDoneTask is posted to that thread.
     */
    private static Handler handler = new Handler();
    /**
     * Static and concurrent, so getFolderResourceCount can read it while countResources rebuilds
     * it on another thread; keys are folderInfo cfids.
     */
    private static final Map<Long, Integer> folderCounts = new ConcurrentHashMap<>();
    private Folder rootFolder;
    boolean loading;
    boolean reloadPending;
    /**
     * Volatile, so a reader on another thread sees the flag that countResources sets and clears
     * around its rebuild.
     */
    private volatile boolean counting;
    List<Resource> resources = new ArrayList<>();
    Set<Listener> listeners = new HashSet<>();
    private List<Folder> folders = new ArrayList<>();
    /**
     * The one callback used for every load, so each load result goes through the
     * loading/reloadPending handling in FolderLoadCallback.
     */
    private ResourceManager.LoadCallback loadCallback = new FolderLoadCallback(this);

    private FavoriteFolderManager() {
    }

    /**
     * Returns the folder's total including every sub folder, as computed by countTotal; an unknown
     * cfid gives 0, and so does any cfid while counting is set.
     */
    public int getFolderResourceCount(long cfid) {
        // Counts are being rebuilt
        if (this.counting) {
            return 0;
        }
        Integer count = folderCounts.get(cfid);
        if (count == null) {
            return 0;
        }
        return count;
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static FavoriteFolderManager getInstance() {
        if (instance == null) {
            synchronized (FavoriteFolderManager.class) {
                if (instance == null) {
                    instance = new FavoriteFolderManager();
                }
            }
        }
        return instance;
    }

    /**
     * A call during a load only sets reloadPending; FolderLoadCallback.onLoaded then clears both
     * flags and calls refresh again, so any number of calls made while loading cause one extra
     * load.
     */
    public void refresh(Context context) {
        if (this.loading) {
            this.reloadPending = true;
            return;
        }
        this.loading = true;
        ResourceManager.getInstance().loadResources(context, this.loadCallback);
    }

    void loadAsync(Context context) {
        new Thread(new LoadThread(this, context)).start();
    }

    /**
     * The order matters: buildTree needs the root and the collected folders, and countResources
     * walks the finished tree from rootFolder. Being synchronized keeps two rebuilds from
     * interleaving on rootFolder, folders and folderCounts.
     */
    synchronized void rebuildFolders(Context context) {
        createRootFolder();
        collectFolders();
        buildTree(context, this.rootFolder);
        countResources();
        handler.post(new RebuildDoneTask(this));
    }

    /**
     * The root's folderInfo cfid of -1 is the parent value that top-level folders carry in their
     * resource cfid. The root is never added to folders, so it gets no entry in folderCounts.
     */
    private void createRootFolder() {
        this.rootFolder = new Folder();
        FolderInfo folderInfo = new FolderInfo();
        Resource resource = new Resource();
        resource.setCfid(-2L);
        this.rootFolder.setResource(resource);
        folderInfo.setCfid(-1L);
        this.rootFolder.setFolderInfo(folderInfo);
    }

    /**
     * Replaces folders with a new list on each rebuild, wrapping every loaded resource with cataid
     * 100000017 together with its parsed FolderInfo.
     */
    private void collectFolders() {
        this.folders = new ArrayList<>();
        for (Resource resource : this.resources) {
            if (StringUtil.isEqual(resource.getCataid(), "100000017")) {
                Folder folder = new Folder();
                folder.setResource(resource);
                folder.setFolderInfo(ContentParser.getFolderInfo(resource));
                this.folders.add(folder);
            }
        }
    }

    /**
     * Depth-first: each folder gets its children attached, then each child is expanded in turn, so
     * the recursion goes as deep as folders are nested.
     */
    private void buildTree(Context context, Folder folder) {
        attachSubFolders(context, folder);
        List<Folder> subList = folder.getSubList();
        if (subList != null && !subList.isEmpty()) {
            for (Folder child : folder.getSubList()) {
                buildTree(context, child);
            }
        }
    }

    /**
     * Scans all folders for each parent. Example: folder A with folderInfo cfid 5 and resource
     * cfid -1 becomes a child of the root, and folder B whose resource cfid is 5 becomes a child
     * of A.
     */
    private void attachSubFolders(Context context, Folder parent) {
        for (Folder folder : this.folders) {
            if (folder.getResource().getCfid() == parent.getFolderInfo().getCfid()) {
                // resourceCount holds only the folder's direct non-folder resources from the DAO;
                // sub folder contents are added later by countTotal.
                folder.setResourceCount(getFolderResources(context, folder).size());
                if (parent.getSubList() == null) {
                    parent.setSubList(new ArrayList<>());
                }
                parent.getSubList().add(folder);
            }
        }
    }

    /**
     * Reads the current user's stored resources for this folder's cfid and drops nested folder
     * entries; with no stored rows both paths return an empty list.
     */
    private List<Resource> getFolderResources(Context context, Folder folder) {
        UserInfo userInfo = LoginManager.getInstance(context).getCurrentUser();
        List<Resource> list = new ArrayList<>();
        List<Resource> stored = ResourceDao.getInstance(context).getResources(userInfo.getId(), folder.getFolderInfo().getCfid());
        if (stored != null && !stored.isEmpty()) {
            for (Resource resource : stored) {
                if (StringUtil.isEqual(resource.getCataid(), "100000017")) {
                    continue;
                }
                list.add(resource);
            }
            return list;
        }
        return list;
    }

    /**
     * counting is true while folderCounts is cleared and refilled, so getFolderResourceCount
     * returns 0 instead of a partial total.
     */
    private void countResources() {
        this.counting = true;
        folderCounts.clear();
        for (Folder folder : this.folders) {
            FolderInfo folderInfo = folder.getFolderInfo();
            // Example: folder A with 3 direct resources and one child B with 2 gets 5, and B gets
            // 2.
            int total = countTotal(folderInfo.getCfid());
            folderCounts.put(folderInfo.getCfid(), total);
        }
        this.counting = false;
    }

    // Sums the resource counts of the folder and all its sub folders
    private int countTotal(long cfid) {
        // A cfid not present in the tree makes findFolder return null and the total 0; otherwise
        // the folder and all its descendants are visited breadth-first.
        Folder folder = findFolder(this.rootFolder, cfid);
        int total = 0;
        if (folder != null) {
            Queue<Folder> queue = new ArrayDeque<>();
            queue.add(folder);
            while (queue.size() != 0) {
                Folder current = queue.poll();
                total += current.getResourceCount();
                if (current.getSubList() != null && !current.getSubList().isEmpty()) {
                    for (Folder child : current.getSubList()) {
                        // The null check lets a sub list that contains null entries be summed
                        // without a NullPointerException.
                        if (child != null) {
                            queue.add(child);
                        }
                    }
                }
            }
        }
        return total;
    }

    /**
     * Breadth-first search from start by folderInfo cfid; the first match in breadth order wins.
     * The null test is on rootFolder, so start itself must not be null.
     */
    private Folder findFolder(Folder start, long cfid) {
        if (this.rootFolder == null) {
            return null;
        }
        Queue<Folder> queue = new ArrayDeque<>();
        queue.add(start);
        while (queue.size() != 0) {
            Folder folder = queue.poll();
            if (folder.getFolderInfo().getCfid() == cfid) {
                return folder;
            }
            if (folder.getSubList() != null && !folder.getSubList().isEmpty()) {
                for (Folder child : folder.getSubList()) {
                    queue.add(child);
                }
            }
        }
        return null;
    }

    /**
     * Searches the whole tree from the root; a cfid of -1 returns the root folder built by
     * createRootFolder, and any cfid before the first rebuild returns null.
     */
    public Folder findFolderById(long cfid) {
        if (this.rootFolder == null) {
            return null;
        }
        Queue<Folder> queue = new ArrayDeque<>();
        queue.add(this.rootFolder);
        while (queue.size() != 0) {
            Folder folder = queue.poll();
            if (folder.getFolderInfo().getCfid() == cfid) {
                return folder;
            }
            if (folder.getSubList() != null && !folder.getSubList().isEmpty()) {
                for (Folder child : folder.getSubList()) {
                    queue.add(child);
                }
            }
        }
        return null;
    }

    /**
     * listeners is a HashSet, so adding the same listener twice keeps one entry.
     */
    public void addListener(Listener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        this.listeners.remove(listener);
    }

    public interface Listener {
        void onChanged();
    }
}
