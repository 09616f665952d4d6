/*
 * Robolectric tests that drive the customer screens end to end through the Screens helpers:
 * signing in by phone number, starting activities, clicking rows found by text, and waiting for
 * text, dialogs or conditions. Each order test walks from the home list to the final confirmation
 * dialog, then signs in as the receiving account to read its first notification. Other tests cover
 * search filtering, the address sheet, a closed restaurant, food option totals, and screens closed
 * before their server answers arrive.
 */
package com.dravoza.smartservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dravoza.smartservice.ui.activity.DetailsFoodActivity;
import com.dravoza.smartservice.ui.activity.DetailsRequestActivity;
import com.dravoza.smartservice.ui.activity.FoodMenuActivity;
import com.dravoza.smartservice.ui.activity.HomeActivity;
import com.dravoza.smartservice.ui.activity.ProvidersActivity;
import com.dravoza.smartservice.ui.activity.ReviewFoodDetailsActivity;
import com.dravoza.smartservice.ui.activity.ReviewPaymentDetailsActivity;
import com.dravoza.smartservice.ui.activity.SubServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** The customer's home, a service order, restaurants and a food order. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest extends Screens {

    /**
     * Signs in as the customer and stores map id "1", so the home screen starts with a saved
     * place. The first test sets none, and there the address sheet comes up.
     */
    private HomeActivity home() throws IOException {
        signIn("599000001");
        prefManager.setMap_id("1");
        return start(HomeActivity.class);
    }

    /**
     * Reads a view's text as a String; the id must belong to a TextView or the cast fails.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into the search of SubServiceActivity and waits until only that row is left. */
    private static void search(Activity activity, String query, String kept, String dropped) {
        click(activity.findViewById(R.id.img_search));
        type(activity, R.id.ed_search, query);
        waitFor(() -> find(activity.getWindow().getDecorView(), dropped) == null);
        waitForText(activity, kept);
        // Closing the search must bring the dropped row back, which shows that the unfiltered list
        // is restored.
        click(activity.findViewById(R.id.img_close));
        waitForText(activity, dropped);
    }

    @Test
    public void homeAsksForTheAddressAndListsServicesForThatPlace() throws IOException {
        signIn("599000001");
        Location ramallah = new Location(LocationManager.GPS_PROVIDER);
        ramallah.setLatitude(31.9);
        ramallah.setLongitude(35.2);
        // The fix is simulated before HomeActivity starts so that the sheet's save finds it as the
        // last known location.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(ramallah);

        HomeActivity home = start(HomeActivity.class);
        waitForText(home, "تنظيف");
        Dialog sheet = waitForDialog(context.getString(R.string.set_edAddress));
        ((EditText) sheet.findViewById(R.id.ed_address)).setText("شارع الإرسال");
        ((EditText) sheet.findViewById(R.id.ed_city)).setText("رام الله");
        click(sheet.findViewById(R.id.bu_save));
        // The wait ends once a map id other than "0" is stored. The latitude then reads "31.9",
        // the string kept from the simulated fix.
        waitFor(() -> !prefManager.getMap_id().equals("0"));
        assertEquals("31.9", prefManager.getLatitude());

        // Only the maintenance provider works near Ramallah.
        waitFor(() -> find(home.getWindow().getDecorView(), "تنظيف") == null);
        waitForText(home, "صيانة");
        assertFalse(sheet.isShowing());

        // Reopening from lin_location must show the saved street, which the sheet takes from its
        // static address field.
        click(home.findViewById(R.id.lin_location));
        Dialog again = waitForDialog(context.getString(R.string.set_edAddress));
        assertEquals("شارع الإرسال", ((EditText) again.findViewById(R.id.ed_address)).getText().toString());
    }

    @Test
    public void homeSearchFiltersServicesByName() throws IOException {
        signIn("599000001");
        prefManager.setMap_id("1");
        HomeActivity home;
        // Typing before the services have come is harmless.
        synchronized (backend) {
            home = start(HomeActivity.class);
            type(home, R.id.ed_search, "صي");
        }
        // Clearing the search and then waiting for "مطاعم" checks that the whole list shows once
        // it arrives.
        type(home, R.id.ed_search, "");
        waitForText(home, "مطاعم");
        type(home, R.id.ed_search, "صي");
        // The query "صي" keeps "صيانة" and drops "مطاعم", so the filter matches on name.
        waitFor(() -> find(home.getWindow().getDecorView(), "مطاعم") == null);
        waitForText(home, "صيانة");
        type(home, R.id.ed_search, "");
        waitForText(home, "مطاعم");
    }

    @Test
    public void serviceOrderGoesFromCategoryToChosenProvider() throws IOException {
        HomeActivity home = home();
        click(row(home, "تنظيف"));
        SubServiceActivity sub = next(home, SubServiceActivity.class);
        waitForText(sub, "غسيل سجاد");
        // Tapping a sub-category row narrows the list, and lin_Allcategory then brings back all
        // its services.
        click(row(sub, "تنظيف سجاد"));
        waitFor(() -> find(sub.getWindow().getDecorView(), "تنظيف شقة") == null);
        click(sub.findViewById(R.id.lin_Allcategory));
        waitForText(sub, "تنظيف شقة");
        search(sub, "فيلا", "تنظيف فيلا", "تنظيف شقة");
        click(row(sub, "تنظيف شقة"));
        // The apartment cleaning row is tapped last, so it is the service Next carries on.
        click(sub.findViewById(R.id.bu_next));

        DetailsRequestActivity details = next(sub, DetailsRequestActivity.class);
        // Next with empty details must put the set_note error on the field rather than move on.
        click(details.findViewById(R.id.bu_next));
        assertEquals(context.getString(R.string.set_note), ((EditText) details.findViewById(R.id.ed_details)).getError().toString());
        type(details, R.id.ed_details, "الطابق الثالث");
        click(details.findViewById(R.id.lin_today));
        click(waitForDialog(context.getString(R.string.tv_save)).findViewById(R.id.bu_save));
        click(details.findViewById(R.id.lin_time));
        click(waitForDialog(context.getString(R.string.tv_save)).findViewById(R.id.bu_save));
        // Both the date and time dialogs are saved with their defaults, and the time label must
        // then have text.
        assertFalse(text(details, R.id.tv_time).isEmpty());
        click(details.findViewById(R.id.bu_next));

        ReviewPaymentDetailsActivity review = next(details, ReviewPaymentDetailsActivity.class);
        waitForText(review, "تنظيف شقة");
        // The total is the chosen service's price with the currency word appended, as "80شيكل".
        assertEquals("80شيكل", text(review, R.id.tv_total));
        assertTrue(text(review, R.id.tv_time).startsWith(text(details, R.id.tv_today)));
        click(review.findViewById(R.id.bu_next));

        // A provider chosen on an earlier visit isn't sent for this order.
        ProvidersActivity.pro_id = "2";
        ProvidersActivity providers = next(review, ProvidersActivity.class);
        waitForText(providers, "سامي للتنظيف");
        // Sending before tapping a provider must be refused with the set_provider toast, which
        // shows the stale "2" was not used.
        click(providers.findViewById(R.id.bu_send));
        assertEquals(context.getString(R.string.set_provider), ShadowToast.getTextOfLatestToast());
        click(row(providers, "سامي للتنظيف"));
        assertEquals("2", ProvidersActivity.pro_id);
        click(providers.findViewById(R.id.bu_send));
        Dialog done = waitForDialog(context.getString(R.string.set_tvWithOrders));
        click(done.findViewById(R.id.bu_done));
        next(providers, HomeActivity.class);

        signIn("599000002");
        // The provider's account, signed in by number, must have the ordered service as its first
        // notification.
        assertEquals("تنظيف شقة", api().get_notfication("key").execute().body().getData().get(0).getText());
    }

    @Test
    public void restaurantsFilterAndOnlyAnOpenOneOpensItsMenu() throws IOException {
        HomeActivity home = home();
        click(row(home, "مطاعم"));
        SubServiceActivity sub = next(home, SubServiceActivity.class);
        waitForText(sub, "مشاوي السلطان");
        click(row(sub, "وجبات سريعة"));
        waitFor(() -> find(sub.getWindow().getDecorView(), "مشاوي السلطان") == null);
        click(sub.findViewById(R.id.lin_Allcategory));
        waitForText(sub, "مشاوي السلطان");
        search(sub, "الريف", "مطعم الريف", "مشاوي السلطان");

        click(row(sub, "مشاوي السلطان"));
        // A closed restaurant only shows the set_tvClose dialog, and after it is dismissed no
        // activity has been started.
        Dialog closed = waitForDialog(context.getString(R.string.set_tvClose));
        click(closed.findViewById(R.id.bu_done));
        assertNull(shadowOf(sub).getNextStartedActivity());

        click(row(sub, "مطعم الريف"));
        FoodMenuActivity menu = next(sub, FoodMenuActivity.class);
        // The open restaurant's menu shows its name in tv_name and lists its dishes once they
        // load.
        assertEquals("مطعم الريف", text(menu, R.id.tv_name));
        waitForText(menu, "برجر لحم");
    }

    @Test
    public void screensLeftBeforeTheirAnswersIgnoreThem() throws IOException {
        signIn("599000001");
        prefManager.setMap_id("1");
        synchronized (backend) {
            // HomeActivity is created and destroyed, and ProvidersActivity is closed with Back,
            // all inside the synchronized block. After settle, no dialog may have been shown by
            // the answers that arrive later.
            Robolectric.buildActivity(HomeActivity.class).setup().destroy();
            // The cart is empty, so the providers list is refused after Back has closed the screen.
            start(ProvidersActivity.class).onBackPressed();
        }
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    private DetailsFoodActivity food() throws IOException {
        signIn("599000001");
        // Restaurant id "4" selects the menu that lists "شاورما دجاج".
        prefManager.setRstaurants_id("4");
        FoodMenuActivity menu = start(FoodMenuActivity.class);
        click(row(menu, "شاورما دجاج"));
        return next(menu, DetailsFoodActivity.class);
    }

    @Test
    public void foodOrderWithOptionsAndDeliveryIsTotalledAndConfirmed() throws IOException {
        DetailsFoodActivity food = food();
        click(waitForText(food, "كبير +5₪"));
        click(waitForText(food, "وسط +0₪"));
        // The select group "1" holds only the last checked value, so the large size checked before
        // it is now unchecked.
        assertEquals("11", DetailsFoodActivity.Omap.get("1"));
        assertFalse(((CheckBox) find(food.getWindow().getDecorView(), "كبير +5₪")).isChecked());
        // Large is checked again, so its +5 is what the total counts.
        click(find(food.getWindow().getDecorView(), "كبير +5₪"));
        click(waitForText(food, "إضافات"));
        click(waitForText(food, "جبنة +3₪"));
        click(waitForText(food, "بطاطا +4₪"));
        // The extras group "2" keeps both values, joined by a comma in the order they were
        // checked.
        assertEquals("21,22", DetailsFoodActivity.Omap.get("2"));
        // img_add raises the quantity to 2, which tv_nameCount shows on the review screen.
        click(food.findViewById(R.id.img_add));

        click(food.findViewById(R.id.bu_next));
        // Next is refused until a delivery type has been picked.
        assertEquals("يجب تحديد نوع التوصيل!", ShadowToast.getTextOfLatestToast());
        click(food.findViewById(R.id.bu_delivery));
        waitFor(() -> text(food, R.id.tv_priceCity).equals("5₪"));
        click(food.findViewById(R.id.bu_next));

        ReviewFoodDetailsActivity review = next(food, ReviewFoodDetailsActivity.class);
        // (15 + 5 large + 3 cheese + 4 fries) x 2 + 5 delivery to Gaza
        waitFor(() -> text(review, R.id.tv_total).equals("59شيكل"));
        assertEquals("2", text(review, R.id.tv_nameCount));
        waitForText(review, "جبنة، بطاطا");
        click(review.findViewById(R.id.bu_next));
        Dialog done = waitForDialog(context.getString(R.string.set_tvSoon));
        click(done.findViewById(R.id.bu_done));
        next(review, HomeActivity.class);

        signIn("599000004");
        // The restaurant's account receives the order, named by the dish.
        assertEquals("شاورما دجاج", api().get_notfication("key").execute().body().getData().get(0).getText());
    }

    @Test
    public void pickupLeavesOutTheDelivery() throws IOException {
        DetailsFoodActivity food = food();
        waitForText(food, "وسط +0₪");
        click(food.findViewById(R.id.bu_personal));
        // Pickup hides the delivery row, so the total of 15 below contains no delivery fee.
        assertEquals(View.GONE, food.findViewById(R.id.lin_delivery).getVisibility());
        click(food.findViewById(R.id.bu_next));
        ReviewFoodDetailsActivity review = next(food, ReviewFoodDetailsActivity.class);
        waitFor(() -> text(review, R.id.tv_total).equals("15شيكل"));
    }
}
