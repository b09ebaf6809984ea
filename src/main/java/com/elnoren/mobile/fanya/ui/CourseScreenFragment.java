/*
 * Fetches the activities of a lesson for the course in the arguments and the signed-in user. It
 * shows one pager page per activity and puts the first activity's title in the header. If the
 * answer names a screen URL, a ScreenClient is created and this fragment receives its cursor
 * updates. Commands go through sendCmd, which applies a LOAD_URL here first and then sends any
 * non-local command to the screen, when one exists. The knowledge button opens KnowledgeActivity
 * for the same course.
 */
package com.elnoren.mobile.fanya.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnoren.fanya.common.model.LessonActive;
import com.elnoren.mobile.fanya.coursescreen.Cmd;
import com.elnoren.mobile.fanya.coursescreen.ScreenClient;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.common.GsonHelper;
import com.fanzhou.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activities of a course's lesson, one page each; cast to the classroom screen when the
 * course server names one. Arguments: "courseId".
 */
public class CourseScreenFragment extends Fragment implements ScreenClient.ScreenStateListener {

    static final String ACTIVES_URL = "http://api.example/fanya/lesson/actives?courseid=%s&uid=%s";

    /**
     * Set in onAttach; used to build pages and to read the uid in loadActives.
     */
    Context context;
    /**
     * Replaced by a new list on each successful load; the pager adapter reads it for both its
     * count and its pages.
     */
    List activeList = new ArrayList();
    int currentIndex;
    String currentActiveId;
    /**
     * Null when the last answer named no screen; sendCmd then keeps commands on this device.
     */
    ScreenClient screenClient;
    /**
     * Holds the last cursor position reported by the screen; only onScreenState writes it and
     * maxCursorPosition.
     */
    int cursorPosition;
    int maxCursorPosition;
    /**
     * True while the web view shows a page loaded by a LOAD_URL command.
     */
    boolean showingH5;
    PageHolder pageHolder;
    TextView titleView;
    WebView webView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_screen, container, false);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        webView = (WebView) view.findViewById(R.id.web_view);
        // PageHolder attaches the adapter and both listeners to the pager in its constructor.
        pageHolder = new PageHolder((AdjustVIewpager) view.findViewById(R.id.pager));
        view.findViewById(R.id.btn_knowledge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, KnowledgeActivity.class);
                intent.putExtra("courseId", getArguments().getString("courseId"));
                startActivity(intent);
            }
        });
        loadActives(getArguments().getString("courseId"));
        return view;
    }

    private void loadActives(String courseId) {
        final String url = String.format(ACTIVES_URL, courseId, LoginManager.getInstance(context).getUid());
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return HttpUtil.getString(url, false);
            }

            @Override
            protected void onPostExecute(String answer) {
                showActives(answer);
            }
        }.execute();
    }

    /**
     * A null answer or a JSON error returns before anything changes, keeping the previous list and
     * screen client.
     */
    void showActives(String answer) {
        if (answer == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(answer);
            LessonActive[] actives = GsonHelper.getInstance().fromJson(
                    json.getJSONArray("actives").toString(), LessonActive[].class);
            activeList = new ArrayList(Arrays.asList(actives));
            // Falls back to null when the key is absent, so no ScreenClient is made.
            String screenUrl = json.optString("screen", null);
            screenClient = screenUrl == null ? null : new ScreenClient(screenUrl, this);
        } catch (JSONException e) {
            return;
        }
        // Resets to the first activity and redraws the pages before selecting it.
        currentIndex = 0;
        pageHolder.adapter.notifyDataSetChanged();
        // With an empty list no pages show, and the title and currentActiveId keep their earlier
        // values.
        if (!activeList.isEmpty()) {
            currentActiveId = ((LessonActive) activeList.get(0)).getId();
            onActiveSelected(currentActiveId);
        }
    }

    /**
     * Sets the header to the title of each activity whose id matches; with duplicate ids, the last
     * one wins.
     */
    void onActiveSelected(String activeId) {
        for (Object o : activeList) {
            LessonActive active = (LessonActive) o;
            if (active.getId().equals(activeId)) {
                titleView.setText(active.getTitle());
            }
        }
    }

    /**
     * When local is true, sendCmd never passes the command to the screen.
     */
    Cmd createLoadCmd(String url, boolean local) {
        Cmd cmd = new Cmd();
        cmd.setCmd(Cmd.LOAD_URL);
        cmd.setUrl(url);
        cmd.setLocal(local);
        return cmd;
    }

    /** Applies a command to this device's own view: a load shows its page, or clears it. */
    void executeCmd(Cmd cmd) {
        if (cmd.getCmd() != Cmd.LOAD_URL) {
            return;
        }
        // A null url clears the page: the web view is hidden and nothing is loaded.
        showingH5 = cmd.getUrl() != null;
        webView.setVisibility(showingH5 ? View.VISIBLE : View.GONE);
        if (showingH5) {
            webView.loadUrl(cmd.getUrl());
        }
    }

    /** Sends a command to the screen; a page load is shown here as well. */
    void sendCmd(Cmd cmd) {
        // Applied here before sending, so this device shows the page even with no screen or while
        // the client is busy.
        if (cmd.getCmd() == Cmd.LOAD_URL) {
            executeCmd(cmd);
        }
        // Sent even if the client is still busy with an earlier command.
        if (screenClient != null && !cmd.isLocal()) {
            screenClient.send(cmd);
        }
    }

    /**
     * ScreenClient calls this on the main thread; it only records the two values.
     */
    @Override
    public void onScreenState(int cursorPosition, int maxCursorPosition) {
        this.cursorPosition = cursorPosition;
        this.maxCursorPosition = maxCursorPosition;
    }

    /** The pager of the activities, one page each, in the order of activeList. */
    class PageHolder {

        final CourseScreenFragment fragment = CourseScreenFragment.this;
        final AdjustVIewpager pager;
        final PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // Read again on each notifyDataSetChanged, so the count follows activeList when it
                // is replaced.
                return activeList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is the TextView that instantiateItem returns, so the object and the
                // view are the same.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(context);
                page.setText(((LessonActive) activeList.get(position)).getTitle());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };

        PageHolder(AdjustVIewpager pager) {
            this.pager = pager;
            pager.setAdapter(adapter);
            pager.setOnPageChangeListener(new LessonPageChangeListener(this));
            pager.setOnPageTurnListener(new CoursePageNavigator(fragment));
        }
    }
}
