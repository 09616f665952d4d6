/*
 * Robolectric tests of the customer and provider homes, notification details, the providers list
 * and logging out, run against the Backend that Screens starts and resets for each test. The
 * helpers order and answer set up server state directly through the Retrofit api, while the tests
 * check what the activities show. Because signIn overwrites the stored token, each helper signs in
 * as the account it acts for, and a test signs in again as the account whose screen it then
 * starts. order must run before answer, which reads the provider's newest notification.
 */
package com.dravoza.smartservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravoza.smartservice.model.Cart.DetailsOrder_Model;
import com.dravoza.smartservice.model.Cart.Service_IdModel;
import com.dravoza.smartservice.model.Notfication.NotficationModel;
import com.dravoza.smartservice.model.Notfication.PutNotfication_Model;
import com.dravoza.smartservice.model.Provider.Send_Provider;
import com.dravoza.smartservice.model.Register.SignUpModel;
import com.dravoza.smartservice.ui.activity.DetailsNotficationActivity;
import com.dravoza.smartservice.ui.activity.HomeActivity;
import com.dravoza.smartservice.ui.activity.Home_ProviderActivity;
import com.dravoza.smartservice.ui.activity.LoginPhoneActivity;
import com.dravoza.smartservice.ui.activity.ProvidersActivity;
import com.dravoza.smartservice.ui.activity.SplashScreen;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import backend.Backend;

/** Notifications on both sides, the provider's orders, the about pages, logging out. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends Screens {

    /** The seed customer orders a flat cleaning from the seed provider "سامي للتنظيف". */
    private void order() throws IOException {
        // Stores the seed customer's token, so the cart calls below act for that account; a caller
        // that needs another account afterwards must sign in again.
        signIn("599000001");
        // The service key returned here is what the details, provider and confirm steps refer to,
        // so this call has to come first.
        String key = api().set_cart("key", new Service_IdModel("101")).execute().body().getData().getServices().getKey();
        api().put_cart("key", new DetailsOrder_Model(key, "الطابق الثالث", "10:00ص", "2026-12-20")).execute();
        api().put_providers("key", new Send_Provider(key, "2")).execute();
        // The confirmed order is what answer later finds as the provider's newest notification.
        api().set_confitm("key").execute();
    }

    /** The seed provider answers its newest notification as its approve or reject id says. */
    private void answer(boolean approve) throws IOException {
        // From here on the stored token is the provider's, so tests sign the customer back in
        // before reading customer data.
        signIn("599000002");
        // get(0) is taken as the newest notification; if there is none, the list is empty and get
        // throws.
        NotficationModel n = api().get_notfication("key").execute().body().getData().get(0);
        // The status sent back is read from the notification's own approve or disapprove field, so
        // no status value is written into the test.
        api().put_notfication("key", new PutNotfication_Model(n.getNotification_id(), approve ? n.getApprove() : n.getDisapprove(), n.getOrder_id())).execute();
    }

    /**
     * Idling the main looper after the selection runs the navigation listener and any posted work
     * before the caller looks at the screen.
     */
    private static void select(Activity home, int navigation, int item) {
        ((BottomNavigationView) home.findViewById(navigation)).setSelectedItemId(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the adapter reports the row count and the RecyclerView has laid out that many
     * children, so getChildAt can return every row; a count that never matches fails at the ten
     * second limit of waitFor.
     */
    private static RecyclerView list(Activity activity, int id, int rows) {
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    private static void refresh(Activity home) throws ReflectiveOperationException {
        // SwipeRefreshLayout has no public call that fires its listener, so the private mListener
        // field is read by reflection and onRefresh is called directly; if the library renames the
        // field this throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.swipeRefreshLayout))).onRefresh();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void customerSeesOrderStatusesAndRatesACompletedOrder() throws IOException {
        // The first order is rejected and the second approved, so the customer's list has two
        // rows, with the approved one expected in row 0.
        order();
        answer(false);
        order();
        answer(true);
        signIn("599000001");
        prefManager.setMap_id("1");
        HomeActivity home = start(HomeActivity.class);
        select(home, R.id.bottom_navigation, R.id.nav_notfication);
        RecyclerView list = list(home, R.id.rv_notf, 2);
        View completed = list.getChildAt(0), rejected = list.getChildAt(1);
        assertEquals(Backend.COMPLETE, text(completed, R.id.tv_status));
        // Only the completed row offers a rating; on the rejected row the link is GONE.
        assertEquals(View.VISIBLE, completed.findViewById(R.id.tv_rating).getVisibility());
        assertEquals(Backend.REJECTED, text(rejected, R.id.tv_status));
        assertEquals(View.GONE, rejected.findViewById(R.id.tv_rating).getVisibility());

        click(completed.findViewById(R.id.lin_details));
        DetailsNotficationActivity details = next(home, DetailsNotficationActivity.class);
        // The provider's name appearing shows the details request has answered; only then is the
        // status colour compared with the green resource.
        waitForText(details, "سامي للتنظيف");
        assertEquals(context.getResources().getColor(R.color.green), ((TextView) details.findViewById(R.id.tv_status)).getCurrentTextColor());

        // A sheet closed before the server answers ignores the answer.
        click(completed.findViewById(R.id.tv_rating));
        ((RatingBar) waitForDialog(context.getString(R.string.tv_rate)).findViewById(R.id.myRatingBar)).setRating(4);
        // Holding the backend's lock keeps the rating request unanswered, so the save click, the
        // dismiss and the idle all happen while it is pending; settle then lets the answer through
        // and waits for its callback to run against the closed sheet.
        synchronized (backend) {
            click(ShadowDialog.getLatestDialog().findViewById(R.id.bu_save));
            ShadowDialog.getLatestDialog().dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();

        // The same rating is sent again with the sheet left open, and this time the confirmation
        // dialog has to appear and is closed with its done button.
        click(completed.findViewById(R.id.tv_rating));
        RatingBar stars = waitForDialog(context.getString(R.string.tv_rate)).findViewById(R.id.myRatingBar);
        stars.setRating(4);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bu_save));
        click(waitForDialog(context.getString(R.string.set_toastRating)).findViewById(R.id.bu_done));

        // The rating now stands beside the provider when the next order chooses one.
        api().set_cart("key", new Service_IdModel("102")).execute();
        // Service "102" in the cart gives ProvidersActivity a service to list providers for; the
        // label expects the rating of 4 just saved, shown as "4.0 ★".
        ProvidersActivity providers = start(ProvidersActivity.class);
        waitForText(providers, "4.0 ★");
    }

    @Test
    public void providerHomeWaitsForReviewThenListsCurrentAndPastOrders() throws IOException, ReflectiveOperationException {
        // The new provider account starts unapproved, so its home shows the review text and the
        // animation instead of orders.
        api().setRegister("key", new SignUpModel("1", "ورشة جديدة", "Null", "Null", "+970", "599888888",
                "غزة", "1", "8:0 ص", "16:0 م", "50", "تنظيف", 1)).execute();
        signIn("599888888");
        Home_ProviderActivity waiting = start(Home_ProviderActivity.class);
        waitForText(waiting, context.getString(R.string.set_tvRview));
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.animationView).getVisibility());
        // Once the account is approved, a refresh brings the orders list back.
        backend.approve("+970599888888");
        refresh(waiting);
        // The approved account has no orders yet, so the refresh brings up the no-orders dialog,
        // which is closed before the list is checked.
        click(waitForDialog(context.getString(R.string.set_tvNotOrders)).findViewById(R.id.bu_done));
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.rv_order).getVisibility());
        // Back on the first screen closes the home instead of emptying it.
        waiting.onBackPressed();
        assertTrue(waiting.isFinishing());

        // The order goes to seed provider "2", not the new account, so the test signs in as that
        // provider to see it.
        order();
        signIn("599000002");
        // A home left before the server answers ignores the answers.
        synchronized (backend) {
            // The activity is set up and destroyed while the lock is held, so its requests are
            // answered only after it is gone; settle waits for those callbacks, and the test goes
            // on only if they run without failing.
            Robolectric.buildActivity(Home_ProviderActivity.class).setup().destroy();
        }
        settle();
        Home_ProviderActivity home = start(Home_ProviderActivity.class);
        assertEquals("أحمد خليل", text(list(home, R.id.rv_order, 1).getChildAt(0), R.id.tv_name));

        answer(true);
        // After answer(true) the current list is empty again, hence the dialog; selecting the
        // first tab then lists the completed order.
        refresh(home);
        click(waitForDialog(context.getString(R.string.set_tvNotOrders)).findViewById(R.id.bu_done));
        com.google.android.material.tabs.TabLayout tabs = home.findViewById(R.id.tab_layout);
        tabs.getTabAt(0).select();
        assertEquals(Backend.COMPLETE, text(list(home, R.id.rv_order, 1).getChildAt(0), R.id.tv_status));
    }

    @Test
    public void providerApprovesOrRejectsAndTheListReloads() throws IOException {
        order();
        order();
        signIn("599000002");
        Home_ProviderActivity home = start(Home_ProviderActivity.class);
        select(home, R.id.bottom_navigationProvider, R.id.nav_notf_Provider);
        // list is called again before each click because each answer reloads the adapter; two
        // orders give two rows.
        click(list(home, R.id.rv_notf, 2).getChildAt(0).findViewById(R.id.tv_approved));
        // The toast shows the approval was accepted; the first row then collapses to GONE instead
        // of leaving the list.
        waitFor(() -> context.getString(R.string.set_tvapprove).equals(ShadowToast.getTextOfLatestToast()));
        // The completed order stays in the reloaded list, collapsed.
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.rv_notf)).getChildAt(0).getVisibility() == View.GONE);

        click(list(home, R.id.rv_notf, 2).getChildAt(1).findViewById(R.id.tv_disapproved));
        waitFor(() -> context.getString(R.string.set_tvRejectd).equals(ShadowToast.getTextOfLatestToast()));
        // A second answer to the same order is refused.
        click(list(home, R.id.rv_notf, 2).getChildAt(1).findViewById(R.id.tv_approved));
        // The row already rejected is approved again, and the server's already-processed dialog
        // must appear.
        waitForDialog("تمت معالجة هذا الطلب مسبقاً");

        signIn("599000001");
        // The customer's notifications are read through the api: the first must carry REJECTED and
        // the second COMPLETE.
        List<NotficationModel> told = api().get_notfication("key").execute().body().getData();
        assertEquals(Backend.REJECTED, told.get(0).getOrder_status());
        assertEquals(Backend.COMPLETE, told.get(1).getOrder_status());
    }

    @Test
    public void aboutPagesOpenFromBothHomes() throws IOException {
        signIn("599000001");
        prefManager.setMap_id("1");
        HomeActivity home = start(HomeActivity.class);
        select(home, R.id.bottom_navigation, R.id.nav_about);
        waitForText(home, context.getString(R.string.tv_about));
        // Back on the about page must return to the home's first page, not finish it, which its
        // text coming back shows.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        waitForText(home, "تنظيف");
        // The provider home is started while the customer is still signed in; only its about page
        // is checked.
        Home_ProviderActivity provider = start(Home_ProviderActivity.class);
        select(provider, R.id.bottom_navigationProvider, R.id.nav_about);
        waitForText(provider, context.getString(R.string.tv_aboutProvider));
    }

    private void logOut(Activity home, int navigation) throws IOException {
        // Keeps the token from before logging out so it can be put back once the flag is cleared
        // and the splash has routed to login; the 401 from get_account then shows that the server
        // ended the session, not only local storage.
        String token = prefManager.getToken();
        select(home, navigation, R.id.nav_exit);
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        click(sure.getButton(DialogInterface.BUTTON_POSITIVE));
        SplashScreen splash = next(home, SplashScreen.class);
        assertTrue(home.isFinishing());
        assertFalse(prefManager.getLoginStat());
        // Three seconds let the splash's delayed start run, the same wait StartTest uses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next(splash, LoginPhoneActivity.class);
        prefManager.setToken(token);
        assertEquals(401, api().get_account("key").execute().code());
    }

    @Test
    public void logOutEndsTheSessionFromEitherHome() throws IOException {
        signIn("599000001");
        prefManager.setMap_id("1");
        logOut(start(HomeActivity.class), R.id.bottom_navigation);
        signIn("599000002");
        Home_ProviderActivity provider = start(Home_ProviderActivity.class);
        // The provider home opens under the no-orders dialog, which the test closes before using
        // the navigation.
        click(waitForDialog(context.getString(R.string.set_tvNotOrders)).findViewById(R.id.bu_done));
        logOut(provider, R.id.bottom_navigationProvider);

        // Without the sign-in flag, exit clears what is stored and closes the home too.
        Home_ProviderActivity signedOut = start(Home_ProviderActivity.class);
        // logOut cleared the login flag, so this home starts signed out; exit must still open the
        // splash and finish the home.
        select(signedOut, R.id.bottom_navigationProvider, R.id.nav_exit);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        next(signedOut, SplashScreen.class);
        assertTrue(signedOut.isFinishing());
    }
}
