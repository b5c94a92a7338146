/*
 * Exercises a fitter's client management against the stub server: adding a client through the full
 * form, viewing their audiogram, deleting them, rejecting a malformed mobile and filtering by
 * name. openClients logs in, gives the account user type "2" and waits for the screen's list
 * before anything else runs. fillNewClient walks the add form in the order the form enables its
 * confirm button. Results are checked both on screen and by asking the server for the fitter's
 * clients directly.
 */
package com.st.shengtuo.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.calvivio.commom.net.bean.QueryUsersByPUserIdAddBean;
import com.st.shengtuo.R;
import com.st.shengtuo.ui.activity.AddUserActivity;
import com.st.shengtuo.ui.activity.UserInfoActivity;
import com.st.shengtuo.ui.activity.UserManagementActivity;
import com.st.shengtuo.widget.chart.SlideYChartView;
import com.st.shengtuo.widget.chart.SlideYLine;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

/** A fitter's clients (Mine → UserManagementActivity → AddUserActivity / UserInfoActivity). */
public class ClientsTest extends SocialTestBase {

    /**
     * Reads the fitter's client list straight from the server, independent of what the screen
     * shows.
     */
    private static List<QueryUsersByPUserIdAddBean.DataBean.ListBean> serverClients() throws Exception {
        return api().queryUsersByPUserId(data()).execute().body().data.list;
    }

    /** Opens client management with the Intent the Mine tab starts, signed in as a fitter. */
    private static ActivityController<UserManagementActivity> openClients(String phone) throws Exception {
        login(phone);
        // The type is set after login and before the screen is built, so the screen sees it when
        // it first loads.
        StubServer.setUserType(phone, "2");
        ActivityController<UserManagementActivity> screen = Robolectric.buildActivity(UserManagementActivity.class).setup();
        UserManagementActivity clients = screen.get();
        // Reading list before the screen has loaded can throw, and that throw counts as not loaded
        // yet, so the wait keeps polling instead of failing.
        waitFor(() -> {
            try {
                return clients.list != null;
            } catch (RuntimeException notLoaded) {
                return false;
            }
        });
        return screen;
    }

    /** Confirms the option picker's first entry (the stand-in picker: bar of cancel, title, confirm above the wheel). */
    private static void confirmPicker() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Walks from the dialog's content view to its first child and then to the bar; index 2 in
        // the bar is the confirm entry, after cancel at 0 and title at 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        click(((ViewGroup) root.getChildAt(0)).getChildAt(2));
    }

    /**
     * Fills every field of the add form, saves through the confirmation dialog and returns the
     * form without waiting, so each caller decides whether it should finish or stay.
     */
    private static AddUserActivity fillNewClient(UserManagementActivity clients, String name, String mobile) {
        click(clients.baseRightText);
        AddUserActivity add = next(clients, AddUserActivity.class);
        View confirm = add.findViewById(R.id.add_user_tv_confirm);
        ((EditText) add.findViewById(R.id.add_user_et_name)).setText(name);
        ((EditText) add.findViewById(R.id.add_user_et_mobile)).setText(mobile);
        ((EditText) add.findViewById(R.id.add_user_et_device_number)).setText("DEV-" + mobile);
        click(add.findViewById(R.id.add_user_rb_woman));
        click(add.findViewById(R.id.add_user_rl_age));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.time_wheel_tv_confirm));
        // Tap and confirm are repeated until the country text is set, since the picker may open
        // before its options are in.
        waitFor(() -> {
            click(add.findViewById(R.id.add_user_rl_country));
            confirmPicker();
            return !text(add.getWindow().getDecorView(), R.id.add_user_tv_country).isEmpty();
        });
        // With a country but no province the confirm button must still be disabled; it becomes
        // enabled only once the province is set.
        assertFalse(confirm.isEnabled());
        waitFor(() -> {
            click(add.findViewById(R.id.add_user_rl_province));
            confirmPicker();
            return !text(add.getWindow().getDecorView(), R.id.add_user_tv_province).isEmpty();
        });
        assertTrue(confirm.isEnabled());
        click(confirm);
        click(dialog(add).findViewById(R.id.dialog_save_user_info_tv_confirm));
        return add;
    }

    @Test
    public void fitterAddsOpensAndDeletesAClient() throws Exception {
        ActivityController<UserManagementActivity> back = openClients("13900120001");
        UserManagementActivity clients = back.get();
        AddUserActivity add = fillNewClient(clients, "王芳", "13900120002");
        waitFor(add::isFinishing);
        QueryUsersByPUserIdAddBean.DataBean.ListBean saved = serverClients().get(0);
        assertEquals("13900120002", saved.phonenumber);
        // The woman button is saved as gender "1".
        assertEquals("1", saved.userGender);
        assertEquals("DEV-13900120002", saved.deviceId);
        // "北京" is the province picker's first entry, the one confirmPicker chooses.
        assertEquals("北京", saved.area);

        // the fitter enters the client's left and right ear curves, then opens the client
        api().updateAudiogram(data("userId", saved.userId, "deviceId", saved.deviceId,
                "list0", com.alibaba.fastjson.JSON.parse("[{\"name\":\"1000\",\"value\":\"30\"},{\"name\":\"2000\",\"value\":\"35\"}]"),
                "list3", com.alibaba.fastjson.JSON.parse("[{\"name\":\"1000\",\"value\":\"50\"}]"))).execute();
        // Resuming the screen makes it load the list again, so the newly added client appears.
        back.pause().resume();
        RecyclerView list = clients.findViewById(R.id.user_management_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = rows(list).get(0);
        assertEquals("王芳", text(row, R.id.item_user_tv_name));
        click(row);
        UserInfoActivity info = next(clients, UserInfoActivity.class);
        assertEquals("13900120002", ((TextView) info.findViewById(R.id.info_tv_mobile)).getText().toString());
        assertEquals(info.getString(R.string.woman), ((TextView) info.findViewById(R.id.info_tv_sex)).getText().toString());
        SlideYChartView chart = info.findViewById(R.id.chart_view);
        waitFor(() -> chart.getData() != null && chart.getData().size() == 1);
        assertEquals(2, chart.getData().get(0).getPoints().size());
        click(info.findViewById(R.id.manual_tv_right_ear));
        SlideYLine right = chart.getData().get(0);
        assertEquals(1, right.getPoints().size());
        assertEquals(50f, right.getPoints().get(0).getY(), 0.01);

        // delete: the row's menu, then the confirmation
        click(rows(list).get(0).findViewById(R.id.item_user_iv_setting));
        View sheet = dialog(clients);
        assertEquals("王芳", text(sheet, R.id.tv_name));
        click(sheet.findViewById(R.id.tv_delete));
        click(dialog(clients).findViewById(R.id.dialog_delete_user_tv_confirm));
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(serverClients().isEmpty());
    }

    @Test
    public void malformedMobileIsRefusedAndTheFormStays() throws Exception {
        UserManagementActivity clients = openClients("13900120011").get();
        // "1390a" is not a valid mobile, so the save must end in a toast while the form stays open
        // and the server holds no client.
        AddUserActivity add = fillNewClient(clients, "李雷", "1390a");
        waitFor(() -> toast() != null);
        assertFalse(add.isFinishing());
        assertTrue(serverClients().isEmpty());
    }

    @Test
    public void searchShowsOnlyMatchingNamesAndCancelBringsAllBack() throws Exception {
        ActivityController<UserManagementActivity> screen = openClients("13900120021");
        UserManagementActivity first = screen.get();
        for (String[] c : new String[][]{{"张三", "13900120022"}, {"张四", "13900120023"}, {"李五", "13900120024"}}) {
            // The three clients are added through the API, which avoids the form and gives a known
            // list of two names starting with "张" and one without.
            api().add(data("userName", c[0], "phonenumber", c[1], "countryCode", "86", "userGender", 0)).execute();
        }
        screen.pause().resume();
        RecyclerView list = first.findViewById(R.id.user_management_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        click(first.findViewById(R.id.rl_search));
        // Entering search mode empties the list until something is typed, and clearing the text
        // empties it again rather than showing everyone.
        assertEquals(0, list.getAdapter().getItemCount());
        EditText search = first.findViewById(R.id.activity_Search_ESearch);
        search.setText("张");
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        search.setText("");
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        click(first.findViewById(R.id.user_management_tv_cancel));
        // Only cancel brings back all three clients.
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
