/*
 * Robolectric tests drive the saved-remotes screen and the support-ticket screen through real
 * clicks, dialogs and text input, then check files, intents, views, toasts and preferences. Saved
 * remotes are written into the app's Favourites directory before the list screen starts. A tap on
 * a row must hand that remote's file, name, category id and icon name to its category screen. The
 * ticket tests cover the subject picker, input filters, the connectivity check on submit, and a
 * billing query that decides whether ads stay on.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector;

import static com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.AddTicketActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.MainActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.RemoteACActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.RemoteAVActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.RemoteCAMERActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.RemoteDVDActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.RemotePROJActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.RemoteSTBActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.RemoteTVActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.SaveRemoteActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.billing.BillingServiceUtils;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.extra.AppUtils;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.extra.PrefUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import billing.vending.aidl.service.BillingService;

/** Saved remotes, and the ticket screen with its billing query. */
@RunWith(RobolectricTestRunner.class)
public class SavedRemotesAndTicketTest {

    @Before
    public void setUp() {
        resetAppState();
        // Makes paused AsyncTasks run at once on the calling thread, so background work is done
        // before the next assertion reads files or the list.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Saved remotes are stored as one file per remote in this directory, so listing it shows what
     * is still saved after a delete.
     */
    private static File favourites() {
        return new File(app().getFilesDir(), "Favourites");
    }

    /**
     * A RecyclerView creates child views only after measure and layout, so without this
     * getChildCount stays zero. A 1080x1920 size fits all seven rows used here. Layout runs again
     * on every call, so rows reflect adapter changes made after a delete. A missing name fails the
     * test instead of returning null.
     */
    private static View row(RecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_remote_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Appends one character at a time so each input filter sees single keystrokes, as typing
     * would.
     */
    private static void typeInto(EditText field, String keys) {
        for (char key : keys.toCharArray()) {
            field.getText().append(String.valueOf(key));
        }
    }

    /**
     * Registers the stub as the service behind the billing intent, so a bindService on that intent
     * connects to this in-process stub.
     */
    private static void bindBilling(BillingService.Stub stub) {
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(BillingServiceUtils.getServiceIntent(),
                new ComponentName("com.android.vending", "BillingService"), stub);
    }

    @Test
    public void aSavedRemoteOpensItsRemoteScreenWhichSendsItsCodes() throws Exception {
        installFromStore();
        JSONObject codes = remote("objects_Sony.txt", 0);
        saveRemote("Sony@Sony Tv@objects_Sony_0.txt", codes);
        SaveRemoteActivity saved = start(SaveRemoteActivity.class);
        row(saved.findViewById(R.id.listSavedRemote), "Sony Tv").performClick();
        // Pops the intent the row click queued, so its extras can be checked and then reused to
        // start the screen.
        Intent next = shadowOf(saved).getNextStartedActivity();
        assertEquals(Arrays.asList("Sony@Sony Tv@objects_Sony_0.txt", "Sony Tv", "tv", "ic_tv"), Arrays.asList(next.getStringExtra("file"),
                next.getStringExtra("name"), next.getStringExtra("id"), next.getStringExtra("imagename")));
        // Starting the TV screen with the captured intent makes it load the same saved file the
        // list passed on.
        RemoteTVActivity tv = start(RemoteTVActivity.class, next);
        tv.getWindow().getDecorView().findViewWithTag("power").performClick();
        assertEquals(40000, lastSent().frequency);
        // The sent pattern must equal the saved power code passed through micros, which shows the
        // screen reads codes from the saved file.
        assertArrayEquals(micros(codes.getString("power")), lastSent().pattern);
    }

    @Test
    public void eachSavedRemoteShowsItsNameAndCategoryIconAndOpensItsCategoryScreen() throws Exception {
        installFromStore();
        // Each row holds the saved file name, the name shown in the list, the category id, the
        // icon name and the screen it must open. In this table the prefix of the last file-name
        // part goes with the category.
        String[][] remotes = {
                {"Sony@Sony Tv@objects_Sony_0.txt", "Sony Tv", "tv", "ic_tv", RemoteTVActivity.class.getName()},
                {"Dish@Hall Box@sounds_Dish_1.txt", "Hall Box", "stb", "ic_set_top_box", RemoteSTBActivity.class.getName()},
                {"Voltas@Bedroom AC@fonts_Voltas_0.txt", "Bedroom AC", "ac", "ic_ac", RemoteACActivity.class.getName()},
                {"Havells@Fan@controls_Havells_0.txt", "Fan", "camera", "ic_camera", RemoteCAMERActivity.class.getName()},
                {"Denon@Music@animations_Denon_0.txt", "Music", "av", "ic_speaker", RemoteAVActivity.class.getName()},
                {"Epson@Office@proj_Epson_1.txt", "Office", "project", "ic_projector", RemotePROJActivity.class.getName()},
                {"Pioneer@Player@customs_Pioneer_0.txt", "Player", "dvd", "iv_dvd", RemoteDVDActivity.class.getName()}};
        for (String[] remote : remotes) {
            // Empty code objects are enough here, since only listing and navigation are checked.
            saveRemote(remote[0], new JSONObject());
        }
        SaveRemoteActivity saved = start(SaveRemoteActivity.class);
        RecyclerView list = saved.findViewById(R.id.listSavedRemote);
        assertEquals(remotes.length, list.getAdapter().getItemCount());
        for (String[] remote : remotes) {
            View row = row(list, remote[1]);
            int icon = app().getResources().getIdentifier(remote[3], "drawable", app().getPackageName());
            // getDrawable returns a new instance on each call, so identity is checked on the
            // shared constant state; the row's display name is the failure message.
            assertSame(remote[1], ContextCompat.getDrawable(saved, icon).getConstantState(),
                    ((ImageView) row.findViewById(R.id.iv_remote_icon)).getDrawable().getConstantState());
            row.performClick();
            // Consuming the intent on each pass makes sure every click is matched with its own
            // started screen.
            Intent next = shadowOf(saved).getNextStartedActivity();
            assertEquals(remote[4], next.getComponent().getClassName());
            assertEquals(Arrays.asList(remote[0], remote[1], remote[2], remote[3]), Arrays.asList(next.getStringExtra("file"),
                    next.getStringExtra("name"), next.getStringExtra("id"), next.getStringExtra("imagename")));
        }
    }

    @Test
    public void deleteOneAndDeleteAllAskFirstThenLeaveTheEmptyState() throws Exception {
        installFromStore();
        for (String file : new String[] {"Sony@Sony Tv@objects_Sony_0.txt", "LG@Kitchen@objects_LG_1.txt", "Dish@Hall Box@sounds_Dish_0.txt"}) {
            saveRemote(file, new JSONObject());
        }
        SaveRemoteActivity saved = start(SaveRemoteActivity.class);
        RecyclerView list = saved.findViewById(R.id.listSavedRemote);
        row(list, "Kitchen").findViewById(R.id.iv_delete).performClick();
        // The per-row prompt is an androidx dialog, so it is found through ShadowDialog. The
        // delete-all prompt below is a platform AlertDialog found through ShadowAlertDialog.
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // All three files still exist while the prompt is open, so nothing is deleted before
        // confirmation.
        assertEquals(3, favourites().list().length);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Only the Kitchen file is gone. A set comparison ignores the order the directory lists
        // its files in.
        assertEquals(new HashSet<>(Arrays.asList("Sony@Sony Tv@objects_Sony_0.txt", "Dish@Hall Box@sounds_Dish_0.txt")),
                new HashSet<>(Arrays.asList(favourites().list())));
        assertEquals(2, list.getAdapter().getItemCount());
        // Throws if the Sony Tv row did not survive the single delete.
        row(list, "Sony Tv");

        View deleteAll = saved.findViewById(R.id.del);
        deleteAll.performClick();
        AlertDialog askAll = ShadowAlertDialog.getLatestAlertDialog();
        // As with the single delete, the two remaining files stay until the positive button is
        // pressed.
        assertEquals(2, favourites().list().length);
        askAll.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, favourites().list().length);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, saved.findViewById(R.id.no_remote).getVisibility());
        assertEquals(View.GONE, saved.findViewById(R.id.yes_remote).getVisibility());
        // Once the list is empty, the delete-all control is disabled along with the switch to the
        // empty-state layout.
        assertFalse(deleteAll.isEnabled());
        assertEquals("All Remote Deleted Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoRemotesTheEmptyStateShowsAndAddOpensTheMainScreen() {
        installFromStore();
        SaveRemoteActivity saved = start(SaveRemoteActivity.class);
        assertEquals(View.VISIBLE, saved.findViewById(R.id.no_remote).getVisibility());
        assertEquals(View.GONE, saved.findViewById(R.id.yes_remote).getVisibility());
        // With nothing saved, the empty state shows from the first start and delete-all starts
        // disabled.
        assertFalse(saved.findViewById(R.id.del).isEnabled());
        saved.findViewById(R.id.layout_add_remote).performClick();
        follow(saved, MainActivity.class);
    }

    @Test
    public void savedRemotesKeepOneBannerWhenReturnedTo() {
        installFromStore();
        assertOneBannerAfterReturns(SaveRemoteActivity.class, new Intent(app(), SaveRemoteActivity.class));
    }

    @Test
    public void ticketSubjectPickerShowsTheChosenSubject() {
        AddTicketActivity ticket = start(AddTicketActivity.class);
        TextView subject = ticket.findViewById(R.id.id_subject);
        subject.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The label is read before clicking, so the check does not depend on the subject list's
        // wording.
        CharSequence item = shadowOf(picker).getItems()[3];
        shadowOf(picker).clickOnItem(3);
        assertEquals(item.toString(), subject.getText().toString());
        assertFalse(picker.isShowing());
        subject.performClick();
        // Opening the picker again shows position 3 checked, so the chosen subject is remembered
        // between openings.
        assertEquals(3, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
    }

    @Test
    public void ticketFieldsDropForbiddenCharactersAndKeepTheirLimits() {
        AddTicketActivity ticket = start(AddTicketActivity.class);
        for (int id : new int[] {R.id.id_brand_name, R.id.id_model_name}) {
            EditText field = ticket.findViewById(id);
            // Hash, space, at sign, period and hyphen are all dropped, leaving the seven letters
            // "Samsung".
            typeInto(field, "Sa#m s@u.n-g");
            assertEquals("Samsung", field.getText().toString());
            // Twenty-one more letters go in but only A to R remain, 7 plus 18, which caps both
            // fields at 25 characters.
            typeInto(field, "ABCDEFGHIJKLMNOPQRSTU");
            assertEquals("SamsungABCDEFGHIJKLMNOPQR", field.getText().toString());
        }
        EditText mobile = ticket.findViewById(R.id.id_mobile);
        // The letter, the plus sign and the space are dropped, so the mobile field keeps only the
        // digits 9876.
        typeInto(mobile, "98a+7 6");
        assertEquals("9876", mobile.getText().toString());
    }

    @Test
    public void ticketSubmitsOnlyWithAConnection() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The default active network is saved before it is cleared, so it can be put back for the
        // online half.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        AddTicketActivity ticket = start(AddTicketActivity.class);
        // A null active network makes the device look offline to the submit check.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ticket.findViewById(R.id.submit_ticket).performClick();
        assertFalse(ticket.isFinishing());
        // Offline, submit neither closes the screen nor shows any toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        ticket.findViewById(R.id.submit_ticket).performClick();
        assertEquals("Submit Ticket Successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(ticket.isFinishing());
    }

    @Test
    public void billingKeepsTheAdsUnpaidAndAPurchaseRemovesThem() {
        // A stub with no purchases stands for an account that has not paid.
        bindBilling(new BillingService.Stub());
        start(AddTicketActivity.class);
        idle();
        // Exactly one service connection is bound, so starting the ticket screen binds billing
        // once.
        assertEquals(1, shadowOf(app()).getBoundServiceConnections().size());
        assertFalse(PrefUtils.getBoolean(app(), "is_ads_removed"));
        assertTrue(AppUtils.canShowAds(app()));

        BillingService.Stub paid = new BillingService.Stub();
        // The second stub owns remove_ads with purchaseState 0 in its purchase data.
        paid.addPurchase("remove_ads", "{\"productId\":\"remove_ads\",\"purchaseState\":0}", "signature");
        // Binding again routes the next bind to the paid stub instead of the empty one.
        bindBilling(paid);
        start(AddTicketActivity.class);
        idle();
        assertTrue(PrefUtils.getBoolean(app(), "is_ads_removed"));
        assertFalse(AppUtils.canShowAds(app()));
        // A later start, with the flag already set, hides the remove-ads icon as INVISIBLE, not
        // GONE.
        assertEquals(View.INVISIBLE, start(AddTicketActivity.class).findViewById(R.id.ivRemoveAds).getVisibility());
    }
}
