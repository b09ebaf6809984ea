/*
 * Opens a group's topic list in two stages: a DataLoader fetches the group info for the groupId in
 * the "args" extra, then the topics come from TopicListCache or, if nothing is cached, from a
 * request on a background thread. Both stages end by posting ShowTopicFragmentTask to the main
 * thread once topicData and topicListFragment are set. Missing args, no logged-in user or a failed
 * group load closes the activity.
 */
package com.elnoren.mobile.group.branch;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicListCache;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;

import java.util.List;

/**
 * The topics of a group, given by the extra Bundle "args" (groupId): loads the group's info, then
 * its topics (or the cached ones), and shows the list or, for a group without topics, the empty
 * page.
 */
public class TopicListActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks<Result> {

    static final int LOADER_GROUP_INFO = 39152;

    TopicListData topicData;
    Fragment emptyFragment;
    Fragment topicListFragment;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The page shown for a group without topics. */
    public static class EmptyFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(getActivity());
            text.setText(R.string.topic_list_empty);
            return text;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_topics);
        Bundle args = getIntent().getBundleExtra("args");
        String uid = LoginManager.getInstance(this).getCurrentUserId();
        // Without the args bundle or a logged-in user there is nothing to load, so the activity
        // closes at once.
        if (args == null || uid == null) {
            finish();
            return;
        }
        Bundle loaderArgs = new Bundle();
        loaderArgs.putString("apiUrl", ApiUrls.getGroupInfoUrl(uid, args.getString("groupId")));
        getSupportLoaderManager().initLoader(LOADER_GROUP_INFO, loaderArgs, this);
    }

    @Override
    public Loader<Result> onCreateLoader(int id, Bundle args) {
        DataLoader loader = new DataLoader(this, args);
        // GroupInfoLoadListener is set as the loader's completion listener; onLoadFinished expects
        // the result data to be a Group.
        loader.setOnCompleteListener(new GroupInfoLoadListener(this));
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Result> loader, Result result) {
        // The loader is destroyed at once so its result is not delivered again; the rest of the
        // flow does not use it.
        getSupportLoaderManager().destroyLoader(LOADER_GROUP_INFO);
        if (result.getStatus() != 1 || result.getData() == null) {
            finish();
            return;
        }
        final Group group = (Group) result.getData();
        setTitle(group.getName());
        emptyFragment = new EmptyFragment();
        List<Topic> cached = TopicListCache.getInstance().get(group.getId());
        // A cached list fills only topicData.topics; the fragment receives this data and so skips
        // its own request.
        if (cached != null) {
            topicData = new TopicListData();
            topicData.topics.addAll(cached);
            topicListFragment = TopicListFragment.newInstance(group, topicData);
            handler.post(new ShowTopicFragmentTask(this, true));
            return;
        }
        final String url = ApiUrls.getTopicListUrl(LoginManager.getInstance(this).getCurrentUserId(), group.getId());
        new Thread(new Runnable() {
            @Override
            public void run() {
                TopicListData loaded = TopicListFragment.loadTopicList(url);
                // A failed load still leaves a non-null, empty topicData, but the fragment gets
                // null and so loads the list itself when its view is made.
                topicData = loaded != null ? loaded : new TopicListData();
                topicListFragment = TopicListFragment.newInstance(group, loaded);
                // The flag given to ShowTopicFragmentTask is false here and true on the cached
                // path.
                handler.post(new ShowTopicFragmentTask(TopicListActivity.this, false));
            }
        }).start();
    }

    @Override
    public void onLoaderReset(Loader<Result> loader) {
    }
}
