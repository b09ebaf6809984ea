/*
 * Filters fragment.courses on a background thread by a case-insensitive substring match on the
 * course name, with a teacher factor added for some catalogues. If fragment.keyword changes
 * mid-run, it clears searchingCourses and starts a new search for the current keyword. Otherwise
 * it posts the matches to the UI thread through fragment.handler, where the load-more button, the
 * adapter and the total count are updated.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ContentParser;
import com.fanzhou.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

class SearchCoursesTask implements Runnable {

    final MineSearchFragment fragment;
    final String keyword;

    SearchCoursesTask(MineSearchFragment fragment, String keyword) {
        this.fragment = fragment;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        List<Resource> results = new ArrayList<>();

        // The keyword is checked again on every item, so a stale search stops within one
        // iteration.
        for (Resource res : fragment.courses) {
            // keyword changed meanwhile: restart with the current one
            if (!StringUtil.isEqual(keyword, fragment.keyword)) {
                fragment.searchingCourses = false;
                fragment.searchCourses(fragment.keyword);
                return;
            }
            // The parsed value may be a Course or a Clazz; for a Clazz the name comes from its
            // course, and for any other type the name stays empty.
            Object parsed = ContentParser.parseCourse(res);
            String name = "";
            String teacherFactor = "";
            if (parsed instanceof Course) {
                name = ((Course) parsed).name;
            } else if (parsed instanceof Clazz) {
                name = ((Clazz) parsed).course.name;
            }

            // The teacher factor is appended only for resources whose catalogue id passes this
            // check.
            if (res.getCataid().equals("")) {
                if (parsed instanceof Course) {
                    teacherFactor = ((Course) parsed).teacherfactor;
                } else if (parsed instanceof Clazz) {
                    teacherFactor = ((Clazz) parsed).course.teacherfactor;
                }
            }

            // For example, name "Algebra" with teacher factor "T1" gives "Algebra T1", which
            // matches the keyword "alg" because both sides are upper-cased. An empty keyword
            // matches every course.
            StringBuilder searchName = new StringBuilder("");
            if (!StringUtil.isEmpty(name)) {
                searchName.append(name);
            }
            if (!StringUtil.isEmpty(teacherFactor)) {
                searchName.append(" " + teacherFactor);
            }
            if (searchName.toString().toUpperCase().contains(keyword.toUpperCase())) {
                results.add(res);
            }
        }
        // The flag is cleared before the last keyword check, so a restarted search can start.
        fragment.searchingCourses = false;
        if (!StringUtil.isEqual(keyword, fragment.keyword)) {
            fragment.searchingCourses = false;
            fragment.searchCourses(fragment.keyword);
            return;
        }
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                // With zero matches the course adapter keeps its old list; only the button state
                // and the total count change.
                fragment.courseResults = results;
                // For example, with courseLimit 3 and 5 matches the load-more button is shown;
                // with exactly 3 it is hidden.
                if (fragment.courseResults.size() > fragment.courseLimit) {
                    fragment.searchAdapter.setLoadMoreCourseBtnVisible(true);
                } else {
                    fragment.searchAdapter.setLoadMoreCourseBtnVisible(false);
                }
                if (fragment.courseResults.size() > 0) {
                    fragment.searchAdapter.setCourseAdapter(fragment.courseResults, fragment.keyword);
                    fragment.listView.setSelection(0);
                }

                fragment.submitTotalCount();
            }
        });
    }
}
