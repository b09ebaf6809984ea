/*
 * Turns course pages for the course screen fragment, reading and changing its state: currentIndex
 * into activeList, cursorPosition and maxCursorPosition, showingH5 and screenClient. Without a
 * screen client, a turn only moves currentIndex. With one, a turn first steps the cursor inside
 * the current active by sending NEXT_STEP or PREVIOUS_STEP and keeps the pager where it is. Only
 * at the cursor's end does it move to the neighbouring active and send SHOW_PPT or a load command
 * for it. A page click opens the current active: a topic or group for type "5", and a web viewer
 * for any type other than "26".
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Intent;

import com.elnoren.fanya.common.model.ActiveTopic;
import com.elnoren.fanya.common.model.LessonActive;
import com.elnoren.mobile.fanya.coursescreen.Cmd;
import com.elnoren.mobile.group.ui.TopicLauncher;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;

/**
 * Handles page navigation in CourseScreenFragment.
 */
class CoursePageNavigator implements AdjustVIewpager.OnPageTurnListener   {

    /**
     * Every index, cursor, flag and list this class reads or changes is a field of this fragment,
     * not a copy held here.
     */
    final CourseScreenFragment fragment;

    CoursePageNavigator(CourseScreenFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns true when the pager should move to the next page. False keeps the current page,
     * because a step was sent, the client is busy, or this is the last active. Example: with three
     * actives and currentIndex 2, 2 + 1 < 3 fails and the last-page toast shows.
     */
    @Override
    public boolean onNextPage() {
        // 如果是最后一个，提示用户，告诉用户没有下一页了
        if (fragment.currentIndex + 1 < fragment.activeList.size()) {
            if (fragment.screenClient == null) {
                if (fragment.currentIndex >= fragment.activeList.size())
                    return false;
                // With no screen client there is nothing to command, so only the index advances.
                fragment.currentIndex = fragment.currentIndex + 1;
                return true;
            } else {
                // While the client is busy, the turn is refused rather than queued.
                if (fragment.screenClient.isBusy())
                    return false;
                int cursor = fragment.cursorPosition;
                int maxCursor = fragment.maxCursorPosition;
                // Steps inside the current active come first. With cursor 1 of max 3, NEXT_STEP is
                // sent and the pager stays put; only at cursor 3 does the turn move to the next
                // active.
                if (cursor < maxCursor) {
                    Cmd cmd = new Cmd();
                    cmd.setCmd(Cmd.NEXT_STEP);
                    fragment.sendCmd(cmd);
                    return false;
                } else {
                    LessonActive nextActive = (LessonActive) fragment.activeList.get(fragment.currentIndex + 1);
                    if (nextActive.getActive_type().equals("26")) {
                        // If an H5 page is showing, a load command with a null URL is executed
                        // locally before SHOW_PPT is sent to the client.
                        if (fragment.showingH5) {
                            Cmd cmd = fragment.createLoadCmd(null, true);
                            fragment.executeCmd(cmd);
                        }
                        // 加载下一页
                        Cmd cmd = new Cmd();
                        cmd.setCmd(Cmd.SHOW_PPT);
                        // The index advances before the command is sent, so currentIndex already
                        // names the new active when sendCmd runs.
                        fragment.currentIndex++;
                        cmd.setResult(nextActive.getPptnum());
                        fragment.sendCmd(cmd);
                        return true;
                    }
                    fragment.currentIndex++;

                    // Any other type is loaded by its jurl through a command sent to the client.
                    Cmd cmd = fragment.createLoadCmd(nextActive.getJurl(), false);
                    fragment.sendCmd(cmd);
                    return true;
                }
            }

        } else {
            ToastUtil.showToast(fragment.context,
                    fragment.getString(R.string.course_screen_thelastpage));
            return false;
        }
    }

    /**
     * Mirrors onNextPage going backwards, but a PREVIOUS_STEP needs only a cursor above 0, so the
     * active's first step must be reached before moving to the previous active. With currentIndex
     * 0, 0 - 1 >= 0 fails and the first-page toast shows.
     */
    @Override
    public boolean onPreviousPage() {
        // 如果是第一个，提示用户，告诉用户没有上一页了
        if ((fragment.currentIndex - 1) >= 0 && fragment.activeList.size() > 0) {
            if (fragment.screenClient == null) {
                if (fragment.currentIndex < 0)
                    return false;
                fragment.currentIndex = fragment.currentIndex - 1;
                return true;
            } else {
                if (fragment.screenClient.isBusy())
                    return false;
                int cursor = fragment.cursorPosition;
                if (cursor > 0) {
                    Cmd cmd = new Cmd();
                    cmd.setCmd(Cmd.PREVIOUS_STEP);
                    fragment.sendCmd(cmd);
                    return false;
                } else {

                    // currentIndex is at least 1 here, so currentIndex - 1 is within the list.
                    LessonActive previousActive = (LessonActive) fragment.activeList.get(fragment.currentIndex - 1);

                    if (previousActive.getActive_type().equals("26")) {
                        if (fragment.showingH5) {
                            if (fragment.currentIndex != 0) {
                                Cmd cmd = fragment.createLoadCmd(null, true);
                                fragment.executeCmd(cmd);
                            }
                        }
                        Cmd cmd = new Cmd();
                        cmd.setCmd(Cmd.SHOW_PPT);
                        fragment.currentIndex--;
                        cmd.setResult(previousActive.getPptnum());
                        fragment.sendCmd(cmd);
                        return true;
                    }
                    // The index moves back before the load command for the previous active's jurl
                    // is sent.
                    fragment.currentIndex--;

                    Cmd cmd = fragment.createLoadCmd(previousActive.getJurl(), false);
                    fragment.sendCmd(cmd);
                    return true;
                }
            }
        } else {
            ToastUtil.showToast(fragment.context,
                    fragment.getString(R.string.course_screen_thefirstpage));
            return false;
        }
    }

    /**
     * Opens the active at currentIndex after a tap on the page.
     */
    @Override
    public void onPageClick() {
        // Guards the lookup below, also while activeList is still empty.
        if (fragment.currentIndex < 0 || fragment.currentIndex >= fragment.activeList.size())
            return;
        LessonActive lessonActive = (LessonActive) fragment.activeList.get(fragment.currentIndex);
        if (StringUtil
                .isEqual(lessonActive.getActive_type(), "26")) {
            //h5的话，什么也不做
        } else if (StringUtil.isEqual(lessonActive.getActive_type(),
                "5")) {
            //作业情形
            ActiveTopic activeTopic = lessonActive.getOtherinfo();
            if (activeTopic != null) {
                String hdid = activeTopic.getXzid();
                String wid = activeTopic.getHtid();
                activeTopic.getType();
                // An sfbt of 1 launches a topic screen for htid, parsed with Integer.valueOf,
                // which throws NumberFormatException if htid is not a decimal integer. Any other
                // value opens the group by xzid.
                int works = activeTopic.getSfbt();
                if (works == 1) {
                    Intent intent = TopicLauncher.createIntent(fragment.context, null, hdid, null,
                            Integer.valueOf(wid).intValue());
                    fragment.context.startActivity(intent);
                } else {
                    com.elnoren.mobile.group.branch.GroupLauncher.openGroup(fragment.getActivity(), null, hdid, null);
                }
            }
        } else {
            WebViewerParams params = new WebViewerParams();
            params.setUseClientTool(2);
            String jurl = lessonActive.getJurl();
            // An empty jurl opens nothing.
            if (!StringUtil.isEmpty(jurl)) {
                LoginManager loginManager = LoginManager.getInstance(fragment.getActivity());
                String tid = loginManager.getTid();
                String uid=loginManager.getUid();
                // Login ids go on as query parameters, so "a.html" becomes "a.html?tid=T&uid=U"
                // and "a.html?x=1" becomes "a.html?x=1&tid=T&uid=U".
                if (jurl.contains("?")) {
                    jurl += "&";
                } else {
                    jurl += "?";
                }
                jurl += "tid=" + tid + "&uid=" + uid;
                params.setUrl(jurl);
                params.setTitle("");
                Intent intent = new Intent(fragment.getActivity(), WebAppCommonViewer.class);
                intent.putExtra("webViewerParams", params);
                fragment.getActivity().startActivity(intent);
            }
        }
    }

}
