/*
 * Robolectric tests that log in by phone, register a customer and a provider, confirm the sent
 * code and run the resend countdown, each through the real activities and the Backend that Screens
 * resets. Codes are read back with backend.lastCode under the phone's +970 form. registered chains
 * the form's submit, its success dialog and confirm, so a test only fills the fields and then
 * follows the activity that the confirmation starts.
 */
package com.dravoza.smartservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dravoza.smartservice.ui.activity.ConfirmPhoneActivity;
import com.dravoza.smartservice.ui.activity.HomeActivity;
import com.dravoza.smartservice.ui.activity.Home_ProviderActivity;
import com.dravoza.smartservice.ui.activity.LoginPhoneActivity;
import com.dravoza.smartservice.ui.activity.RigsterCustomerActivity;
import com.dravoza.smartservice.ui.activity.RigsterProviderActivity;
import com.goodiebag.pinview.Pinview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Logging in by phone, registering a customer or a provider, confirming the code. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends Screens {

    /** Enters the code the server sent to the phone and confirms it. */
    private void confirm(ConfirmPhoneActivity confirm, String code) {
        Pinview pin = confirm.findViewById(R.id.tv_otb);
        // A user taps the field first, which gives it the focus.
        shadowOf(confirm).setCurrentFocus(pin);
        pin.setText(code);
        // Clicking confirm idles the looper so the request goes out; the caller waits for whatever
        // the answer brings up.
        click(confirm.findViewById(R.id.bu_ConfirmPhone));
    }

    /** Sends the registration, closes its success dialog and confirms the code on the next screen. */
    private ConfirmPhoneActivity registered(Activity register, String phone) {
        // Submitting sends the registration; next looks for the confirm screen only after the
        // success dialog's done button has been pressed.
        click(register.findViewById(R.id.bu_next));
        Dialog success = waitForDialog(context.getString(R.string.set_tvSuccsesLogin));
        click(success.findViewById(R.id.bu_done));
        ConfirmPhoneActivity confirm = next(register, ConfirmPhoneActivity.class);
        // The code is the last one the server made for this phone, looked up in its +970 form.
        confirm(confirm, backend.lastCode(phone));
        return confirm;
    }

    @Test
    public void loginByPhoneStoresTokenAndOpensConfirm() {
        LoginPhoneActivity login = start(LoginPhoneActivity.class);
        type(login, R.id.ed_phone, "599000001");
        click(login.findViewById(R.id.bu_next));
        ConfirmPhoneActivity confirm = next(login, ConfirmPhoneActivity.class);
        // Only the local number was typed; the confirm screen shows it with the +970 prefix.
        assertEquals("+970599000001", ((TextView) confirm.findViewById(R.id.tv_phone)).getText().toString());
        // A token was stored, checked against the literal "Null" string.
        assertNotEquals("Null", prefManager.getToken());

        // Each next call takes the following started intent, so the two register links are checked
        // one after the other.
        click(login.findViewById(R.id.tv_rigsterCustomer));
        next(login, RigsterCustomerActivity.class);
        click(login.findViewById(R.id.tv_rigsterProvider));
        next(login, RigsterProviderActivity.class);
    }

    @Test
    public void loginRefusesAnEmptyOrUnknownPhone() {
        LoginPhoneActivity login = start(LoginPhoneActivity.class);
        // With the field empty, the error is set on it and nothing is sent.
        click(login.findViewById(R.id.bu_next));
        assertEquals(context.getString(R.string.set_phone), ((EditText) login.findViewById(R.id.ed_phone)).getError().toString());

        type(login, R.id.ed_phone, "599999999");
        // An unregistered number reaches the server, comes back as its dialog, and no screen is
        // started.
        click(login.findViewById(R.id.bu_next));
        waitForDialog("رقم الهاتف غير مسجل");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registeredCustomerConfirmsCodeToCustomerHome() {
        RigsterCustomerActivity register = start(RigsterCustomerActivity.class);
        type(register, R.id.ed_name, "ليلى");
        type(register, R.id.ed_phone, "599123456");
        ConfirmPhoneActivity confirm = registered(register, "+970599123456");
        // Confirming a customer's code opens HomeActivity and stores the login flag, provider
        // value "0" and the name typed in the form.
        next(confirm, HomeActivity.class);
        assertTrue(prefManager.getLoginStat());
        assertEquals("0", prefManager.getIsProvider());
        assertEquals("ليلى", prefManager.getUsername());
    }

    @Test
    public void customerFieldsAreCheckedBeforeSending() {
        RigsterCustomerActivity register = start(RigsterCustomerActivity.class);
        EditText name = register.findViewById(R.id.ed_name);
        EditText phone = register.findViewById(R.id.ed_phone);
        // The name is checked first; once it is filled, the next click flags the phone.
        click(register.findViewById(R.id.bu_next));
        assertEquals(context.getString(R.string.set_name), name.getError().toString());
        name.setText("ليلى");
        click(register.findViewById(R.id.bu_next));
        assertEquals(context.getString(R.string.set_phone), phone.getError().toString());
        // No dialog at all shows that neither incomplete form reached the server.
        assertNull(ShadowDialog.getLatestDialog());

        // A phone that is already registered is refused by the server.
        phone.setText("599000001");
        // This is the seed customer's number, so the server refuses it with its dialog.
        click(register.findViewById(R.id.bu_next));
        waitForDialog("رقم الهاتف مسجل مسبقاً");
    }

    private void pickTime(RigsterProviderActivity register, int id, int hour) {
        // Tapping the field opens a TimePickerDialog; the hour is set with minute 5 and accepted
        // with the positive button.
        click(register.findViewById(id));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, 5);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void registeredProviderConfirmsCodeToProviderHome() {
        RigsterProviderActivity register = start(RigsterProviderActivity.class);
        Spinner category = register.findViewById(R.id.sp_category);
        // The spinner fills from the server; three entries must arrive before index 1 can be
        // picked, and that entry is what prefManager later stores as the service name.
        waitFor(() -> category.getAdapter() != null && category.getAdapter().getCount() == 3);
        category.setSelection(1);
        type(register, R.id.ed_name, "ورشة البناء");
        type(register, R.id.ed_phone, "599777777");
        type(register, R.id.tv_location, "غزة، الرمال");
        type(register, R.id.ed_price, "90");
        click(register.findViewById(R.id.bu_next));
        // Only the details field was left empty, so its error is the one expected.
        assertEquals(context.getString(R.string.set_detailsService), ((EditText) register.findViewById(R.id.ed_details)).getError().toString());
        type(register, R.id.ed_details, "أعمال صيانة عامة");
        click(register.findViewById(R.id.bu_next));
        assertEquals(context.getString(R.string.set_workTime), ShadowToast.getTextOfLatestToast());

        pickTime(register, R.id.tv_startTime, 8);
        // Resetting the toast record lets the next assert prove that a new toast appeared, since a
        // start time alone still fails with the same text.
        ShadowToast.reset();
        click(register.findViewById(R.id.bu_next));
        assertEquals(context.getString(R.string.set_workTime), ShadowToast.getTextOfLatestToast());
        pickTime(register, R.id.tv_EndTime, 14);
        // Hour 14 and minute 5 show as "14:5 م": the hour stays in 24-hour form and the minute is
        // not padded.
        assertEquals("14:5 م", ((TextView) register.findViewById(R.id.tv_EndTime)).getText().toString());
        ConfirmPhoneActivity confirm = registered(register, "+970599777777");
        next(confirm, Home_ProviderActivity.class);
        assertEquals("1", prefManager.getIsProvider());
        assertEquals("صيانة", prefManager.getNameService());
    }

    @Test
    public void confirmRefusesAnEmptyPinAndAWrongCode() {
        LoginPhoneActivity login = start(LoginPhoneActivity.class);
        type(login, R.id.ed_phone, "599000002");
        click(login.findViewById(R.id.bu_next));
        ConfirmPhoneActivity confirm = next(login, ConfirmPhoneActivity.class);

        // An empty pin is refused on the device with a toast, before any request.
        click(confirm.findViewById(R.id.bu_ConfirmPhone));
        assertEquals(context.getString(R.string.set_otb), ShadowToast.getTextOfLatestToast());

        // The wrong code is chosen to differ from the real one: "1111" when the server's code is
        // "0000", otherwise "0000".
        String wrong = backend.lastCode("+970599000002").equals("0000") ? "1111" : "0000";
        confirm(confirm, wrong);
        Dialog error = waitForDialog("رمز التحقق غير صحيح");
        assertEquals(context.getString(R.string.set_tvError), ((TextView) error.findViewById(R.id.tv_tital)).getText().toString());
        // After the error the confirm button is enabled again, and no screen is started.
        assertTrue(confirm.findViewById(R.id.bu_ConfirmPhone).isEnabled());
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    @Test
    public void resendLinkCountsDown() {
        ConfirmPhoneActivity confirm = start(ConfirmPhoneActivity.class);
        click(confirm.findViewById(R.id.tv_forgetCode));
        // Tapping resend hides its link while the timer runs.
        assertEquals(View.GONE, confirm.findViewById(R.id.lin_forgetCode).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        // After 5.5 seconds the timer reads "0:25"; 30 more seconds end the countdown and the link
        // comes back.
        assertEquals("0:25", ((TextView) confirm.findViewById(R.id.tv_timer)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.lin_forgetCode).getVisibility());
    }
}
