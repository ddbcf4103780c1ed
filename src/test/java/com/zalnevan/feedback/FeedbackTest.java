/*
 * Runs the feedback module under Robolectric with LibraryTestApplication and native graphics,
 * against a StubServer proxy started once per class. Screens are opened as the app opens them:
 * FeedbackHelper.openFeedback starts an intent, which is built into a FeedbackMainActivity held in
 * controller and torn down after each test. In the main list, position 0 holds the form, the sent
 * entries follow newest first, and the footer comes last. Helpers fill and submit the form and
 * wait until the adapter reflects the server's answer. Tests cover a failed first page with footer
 * retry and paging, carried-over text, the reply, picture shrinking, refused storage permission
 * and empty content.
 */
package com.zalnevan.feedback;

import static com.dordenia.common.CommonTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dordenia.common.CommonTestSupport;
import com.dordenia.common.LibraryTestApplication;
import com.zalnevan.feedback.activity.FeedbackMainActivity;
import com.zalnevan.feedback.activity.FeedbackMineActivity;
import com.zalnevan.feedback.adapter.FeedbackContentAdapter;
import com.zalnevan.feedback.network.FeedbackApi;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import stubs.server.StubServer;

/** Feedback against the stand-in feedback server: opening it from the app, sending, and the list with its replies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibraryTestApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackTest {
    /**
     * The permissions open grants beforehand, and the ones the refused-permission test expects to
     * be requested, in this order.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static StubServer server;
    /**
     * Set by openAskingForStorage; closeScreen tears down the activity it holds after each test.
     */
    private ActivityController<FeedbackMainActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.startAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshState() throws Exception {
        CommonTestSupport.freshProcessState();
    }

    @After
    public void closeScreen() {
        // Null when a test never opened the screen. Pausing, stopping and destroying runs the
        // activity's teardown so it doesn't outlive the test.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Opens the screen as the app does, through FeedbackHelper, with the storage permission already given. */
    private FeedbackMainActivity open() {
        // Granting first means the screen finds the permission already given. openAskingForStorage
        // on its own leaves the permission ungranted, so the screen asks for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        return openAskingForStorage();
    }

    private FeedbackMainActivity openAskingForStorage() {
        Application app = RuntimeEnvironment.getApplication();
        FeedbackHelper.INSTANCE.openFeedback(app);
        // openFeedback only starts an activity on the application. The started intent is taken
        // from the shadow and built into the activity, so any extras FeedbackHelper set reach the
        // screen.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedbackMainActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(FeedbackMainActivity.class, started).setup();
        return controller.get();
    }

    private RecyclerView list() {
        return controller.get().findViewById(R.id.feedback_main_recycler_view);
    }

    private String field(int id) {
        return ((EditText) controller.get().findViewById(id)).getText().toString();
    }

    private void send(String content, String contact) {
        FeedbackMainActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.feedback_edit_content)).setText(content);
        ((EditText) activity.findViewById(R.id.feedback_edit_contact)).setText(contact);
        // Clicking submit runs the screen's own checks and sending; callers check the outcome.
        activity.findViewById(R.id.feedback_edit_submit).performClick();
    }

    /** Sends and waits until the list shows the sent feedback first, under the form. */
    private FeedbackContentAdapter sendAndReload(String content, String contact) {
        send(content, contact);
        // The list counts as reloaded once it holds more than the form and the footer, and
        // position 1, the newest entry, holds the content just sent.
        await("the reloaded list", () -> {
            FeedbackContentAdapter adapter = (FeedbackContentAdapter) list().getAdapter();
            return adapter.getItemCount() > 2 && content.equals(adapter.getItem(1).getContent());
        });
        return (FeedbackContentAdapter) list().getAdapter();
    }

    private FeedbackContentAdapter adapter() {
        return (FeedbackContentAdapter) list().getAdapter();
    }

    /** The list's footer, laid out. */
    private View footer() {
        RecyclerView list = list();
        // The RecyclerView creates child views only after measure and layout. A 40000-pixel height
        // leaves room for all the rows the tests load, so the last child is the footer.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        return list.getChildAt(list.getChildCount() - 1);
    }

    @Test
    public void footerRetriesAfterAnErrorThenPagesOnAndMineListsTheSentFeedback() throws Exception {
        // With the server stopped, loading the first page fails; the test waits for the failure
        // toast before restarting the server.
        server.stop();
        open();
        await("the failed first page", () -> "网络请求失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        server = StubServer.startAsProxy();
        // Eleven entries are submitted directly through FeedbackApi, and blockingFirst waits for
        // each. With ten per page, page 1 holds 第10条 down to 第1条 and page 2 only 第0条.
        for (int i = 0; i < 11; i++) {
            Map<String, RequestBody> fields = Map.of("content", RequestBody.create(MediaType.parse("text/plain"), "第" + i + "条"));
            FeedbackApi.INSTANCE.service().submit(fields, null).blockingFirst();
        }

        // The footer click retries page 1: the form, ten entries and the footer make 12 items,
        // with the newest entry at position 1.
        footer().performClick();
        await("page 1 again", () -> adapter().getItemCount() == 12);
        assertEquals("第10条", adapter().getItem(1).getContent());
        // The next click adds one entry, giving 13 items, with 第0条 at position 11 just above the
        // footer.
        footer().performClick();
        await("page 2", () -> adapter().getItemCount() == 13);
        assertEquals("第0条", adapter().getItem(11).getContent());
        // The third page is empty, so the footer text switches to feedback_no_more.
        footer().performClick();
        await("the empty page 3", () -> ((TextView) footer().findViewById(R.id.feedback_load_text)).getText().toString().equals(controller.get().getString(R.string.feedback_no_more)));

        // The mine view starts FeedbackMineActivity. Its list holds only entries, with no form or
        // footer, so the newest entry is at position 0.
        controller.get().findViewById(R.id.feedback_main_mine_view).performClick();
        Intent mine = shadowOf(controller.get()).getNextStartedActivity();
        RecyclerView mineList = Robolectric.buildActivity(FeedbackMineActivity.class, mine).setup().get()
                .findViewById(R.id.feedback_mine_recycler_view);
        await("my feedback", () -> mineList.getAdapter().getItemCount() == 10);
        assertEquals("第10条", ((FeedbackContentAdapter) mineList.getAdapter()).getItem(0).getContent());
    }

    @Test
    public void textTheAppCarriesOverFillsTheForm() {
        // Contact comes first, then content. The values are kept until the screen opens and fills
        // both fields.
        FeedbackHelper.INSTANCE.setContactAndContent("qq 10001", "定位到了邻市");
        open();
        assertEquals("定位到了邻市", field(R.id.feedback_edit_content));
        assertEquals("qq 10001", field(R.id.feedback_edit_contact));
    }

    @Test
    public void sentFeedbackComesBackInTheListWithItsReply() {
        open();
        // nanoTime makes the content unique, so an entry left by an earlier test can't satisfy the
        // wait.
        String content = "降水预报晚了一个小时 " + System.nanoTime();
        sendAndReload(content, "qq 12345");
        RecyclerView list = list();
        // Laid out so that child 1, the sent entry, exists as a view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        View item = list.getChildAt(1);
        assertEquals(content, ((TextView) item.findViewById(R.id.feedback_list_item_comment_content)).getText().toString());
        String reply = ((TextView) item.findViewById(R.id.feedback_list_item_reply_content)).getText().toString();
        // The reply shown with the entry is expected to contain the contact sent with it.
        assertTrue(reply, reply.contains("qq 12345"));
        // After a successful send, the content field is cleared and the success toast is the
        // latest one.
        assertEquals("", field(R.id.feedback_edit_content));
        assertEquals(controller.get().getString(R.string.feedback_submit_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedPictureIsSentShrunkToAtMost800Pixels() throws Exception {
        FeedbackMainActivity activity = open();
        // A 1600×1200 PNG written to the cache dir: a 4:3 picture twice as wide as the 800-pixel
        // limit.
        File photo = new File(activity.getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "png", photo);

        // The picture view starts an ACTION_PICK for result. The result is then fed back as if the
        // picker had returned the file's Uri.
        activity.findViewById(R.id.feedback_edit_picture).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // Contact left empty; the content is made unique as above.
        FeedbackContentAdapter adapter = sendAndReload("图标看不清 " + System.nanoTime(), "");
        String url = adapter.getItem(1).getImages().get(0).getImageUrl();
        BufferedImage sent;
        // The picture is read back from the image URL that the reloaded list reports for the
        // entry.
        try (InputStream in = new URL(url).openStream()) {
            sent = ImageIO.read(in);
        }
        // 1600×1200 scaled by 800/1600 = 0.5 gives 800×600: the long side is capped at 800 and the
        // aspect ratio kept.
        assertEquals(800, sent.getWidth());
        assertEquals(600, sent.getHeight());
    }

    @Test
    public void refusedStoragePermissionIsShownOnTheForm() {
        // Opened without granting, the screen requests both storage permissions in STORAGE's
        // order.
        FeedbackMainActivity activity = openAskingForStorage();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(List.of(STORAGE), List.of(asked.requestedPermissions));
        TextView tip = activity.findViewById(R.id.feedback_edit_tip);
        // The tip stays hidden until the permission answer arrives.
        assertEquals(View.GONE, tip.getVisibility());

        // Both permissions are answered as denied through the activity's callback; after the
        // looper runs, the tip shows feedback_storage_denied.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(activity.getString(R.string.feedback_storage_denied), tip.getText().toString());
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        open();
        // Content made only of spaces counts as empty and is rejected with the
        // feedback_content_empty toast.
        send("   ", "");
        assertEquals(controller.get().getString(R.string.feedback_content_empty), ShadowToast.getTextOfLatestToast());
    }
}
