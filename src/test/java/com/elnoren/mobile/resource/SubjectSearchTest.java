/*
 * Exercises the subject search screen. The open helper seeds a fresh StubServer user with two
 * subjects or none, logs in, and starts SubjectSearchActivity with searchkw set, returning its
 * fragment. The delete test performs one delete that succeeds, then one whose subject was already
 * removed on the server, to show that a failed delete leaves the fragment's lists unchanged.
 */
package com.elnoren.mobile.resource;

import static com.elnoren.mobile.resource.ResourceOperationManagerTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.fanzhou.util.HttpUtil;
import com.elnoren.mobile.yanchengshi.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SubjectSearchTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<SubjectSearchActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        LoginManager.getInstance(context).logout();
    }

    private SubjectSearchFragment open(boolean withSubjects) throws Exception {
        StubServer server = StubServer.start();
        String name = "subj" + System.nanoTime();
        String uid = server.addUser(name, "pw", "专题");
        if (withSubjects) {
            // Only s1's name contains the keyword passed in searchkw, so exactly one match is
            // expected.
            server.main.addResource(uid, "100000001", "s1", new JSONObject().put("name", "高等数学"));
            server.main.addResource(uid, "100000001", "s2", new JSONObject().put("name", "英语"));
        }
        LoginManager.getInstance(context).login(name, "pw");
        Intent intent = new Intent(context, SubjectSearchActivity.class).putExtra("searchkw", "数学");
        controller = Robolectric.buildActivity(SubjectSearchActivity.class, intent).setup();
        return controller.get().fragment;
    }

    @Test
    public void listsTheMatchingSubjectsAndDeletesOne() throws Exception {
        SubjectSearchFragment f = open(true);
        // resources holds the matches for the keyword; displayedResources is checked separately
        // below.
        waitFor(() -> f.resources.size() == 1);
        assertEquals("s1", f.resources.get(0).getKey());
        assertEquals(View.GONE, f.emptyTip.getVisibility());
        // A click with a null view still opens the hit, in WebAppCommonViewer.
        f.listView.performItemClick(null, 0, 0);
        assertEquals(WebAppCommonViewer.class.getName(),
                org.robolectric.Shadows.shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        // getView builds a fresh row, but its delete button acts on the same fragment.
        f.listView.getAdapter().getView(0, null, f.listView).findViewById(R.id.btnDelete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The delete is sent only after the dialog's positive button is pressed.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After s1 is deleted, resources is empty while displayedResources still holds s2.
        waitFor(() -> f.resources.isEmpty() && f.displayedResources.size() == 1);
        assertEquals("s2", f.displayedResources.get(0).getKey());
        assertEquals(View.GONE, f.loadingView.getVisibility());

        // Deleting s2 directly on the server makes the fragment's own delete of it fail.
        HttpUtil.getString(ApiUrls.getDeleteResourceUrl("s2"));
        f.search("英语");
        // s2 is still found by this search even though the server has already deleted it.
        waitFor(() -> f.resources.size() == 1);
        f.listView.getAdapter().getView(0, null, f.listView).findViewById(R.id.btnDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The failed delete is reported by a toast.
        waitFor(() -> "专题不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Both lists keep their entry after the failure.
        assertEquals(1, f.resources.size());
        assertEquals(1, f.displayedResources.size());
    }

    @Test
    public void saysSoWhenThereIsNoSubjectToSearch() throws Exception {
        SubjectSearchFragment f = open(false);
        // With no subjects, emptyTip is shown with its own text instead of a list.
        waitFor(() -> f.emptyTip.getVisibility() == View.VISIBLE);
        assertEquals("没有可以检索的专题", ((TextView) f.emptyTip).getText().toString());
    }
}
