/*
 * Robolectric tests of a YouTuber's home page reached through the drawer's pager. They cover its
 * web-page buttons, the fan-art grid through to saving a full-screen image under the storage
 * permission, the messages for a refused permission, and promos opening the store or a web
 * address. The last test checks that AppController's Volley queue and image loader are single
 * instances that fetch from StubServer. The fields read server roots from string resources, so the
 * expected URLs are built from the same resources. home() turns the pager and returns the page's
 * view; follow() clicks, checks the captured intent and starts it.
 */
package unnamed;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.lorbemex.frasestop.R;
import com.lorbemex.genericyoutuber.AppRunner;
import com.lorbemex.genericyoutuber.application.AppController;
import com.lorbemex.genericyoutuber.wallpaper_fanart.FanArtContainerActivity;
import com.lorbemex.genericyoutuber.wallpaper_fanart.FullScreenViewActivity;
import com.lorbemex.genericyoutuber.webview_new.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePageJobsTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = (Application) AppRunner.app();
    private final String files = app.getString(R.string.parse_server_url) + "files/";
    private final String youtube = app.getString(R.string.youtube_api_root_url);

    /** Starts the app and turns the drawer's pager to the YouTuber's home page. */
    private static View home(FragmentActivity drawer, int position) {
        ((ViewPager) drawer.findViewById(R.id.viewpager)).setCurrentItem(position, false);
        // Turning without smooth scroll and then idling lets the page's fragment attach. The tag
        // uses R.id.viewpager, which equals the pager's id as long as the view keeps its layout
        // id.
        AppRunner.idle();
        return drawer.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    /** Clicks the view and starts the activity it asks for. */
    private static <T extends AppCompatActivity> T follow(FragmentActivity from, View clicked, Class<T> type) {
        clicked.performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Asserting the target first makes a wrong destination fail on the class name rather than
        // later.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return AppRunner.start(type, next);
    }

    private static void assertWebPage(WebviewActivity page, String title, String url) {
        assertEquals(title, page.getSupportActionBar().getTitle());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Instagram and the website button open their pages in the in-app web view. */
    @Test
    public void instagramAndWebsiteOpenWebPage() throws Exception {
        FragmentActivity drawer = (FragmentActivity) AppRunner.launch();
        View home = home(drawer, 0);
        for (int button : new int[]{R.id.instagram_home_btn, R.id.sonidos_home_btn, R.id.fanart_home_btn, R.id.website_home_btn}) {
            // isShown is true only if the button and all its ancestors are visible.
            assertTrue(home.findViewById(button).isShown());
        }

        WebviewActivity instagram = follow(drawer, home.findViewById(R.id.instagram_home_btn), WebviewActivity.class);
        assertWebPage(instagram, "Instagram", "https://www.instagram.com/elrubiuswtf");
        WebviewActivity website = follow(drawer, home.findViewById(R.id.website_home_btn), WebviewActivity.class);
        assertWebPage(website, AppFlags.websiteTitle, AppFlags.websiteUrl);
    }

    /** A YouTuber without Instagram (Town) has no Instagram button. */
    @Test
    public void noInstagramHidesButton() throws Exception {
        View home = home((FragmentActivity) AppRunner.launch(), 8);
        // GONE, not INVISIBLE, so the button takes no space in the layout.
        assertEquals(View.GONE, home.findViewById(R.id.instagram_home_btn).getVisibility());
        assertTrue(home.findViewById(R.id.twitter_home_btn).isShown());
    }

    /** Fan art button → grid of the YouTuber's fan art → one image full screen → saved once allowed. */
    @Test
    public void fanArtGridOpensImageThatSaves() throws Exception {
        FragmentActivity drawer = (FragmentActivity) AppRunner.launch();
        FanArtContainerActivity fanArt = follow(drawer, home(drawer, 0).findViewById(R.id.fanart_home_btn),
                FanArtContainerActivity.class);
        assertEquals("Fan art de ElRubius", fanArt.getSupportActionBar().getTitle());
        GridView grid = fanArt.findViewById(R.id.fan_art_grid);
        // The grid fills asynchronously, and three fan-art images are expected.
        assertTrue(AppRunner.settle(() -> grid.getChildCount() == 3));

        // Clicks position 0 with item id 0, like a tap on the first cell.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent next = shadowOf(fanArt).getNextStartedActivity();
        assertEquals(files + "fanart_rojo.png",
                next.getStringExtra(FullScreenViewActivity.EXTRA_IMAGE_URL));
        FullScreenViewActivity full = AppRunner.start(FullScreenViewActivity.class, next);
        ImageView image = full.findViewById(R.id.full_image);
        assertTrue(AppRunner.settle(() -> image.getDrawable() instanceof BitmapDrawable));

        shadowOf(full).clickMenuItem(R.id.action_save);
        // Saving first asks for write storage and writes nothing before the answer.
        assertEquals(STORAGE, shadowOf(full).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(STORAGE);
        // The test delivers the permission answer itself, with request code 1.
        full.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        String saved = ShadowToast.getTextOfLatestToast();
        // The file path is what follows the fixed toast prefix. It must sit in a Pictures folder
        // and be non-empty.
        File file = new File(saved.substring("Imagen guardada en ".length()));
        assertTrue(saved, file.getParentFile().getName().equals("Pictures") && file.length() > 0);
    }

    /** Refused at the prompt says so; refused for good says where to allow it. */
    @Test
    public void permissionDeniedAndNeverAskAgainSaySo() {
        FullScreenViewActivity full = AppRunner.start(FullScreenViewActivity.class, new Intent(app, FullScreenViewActivity.class)
                .putExtra(FullScreenViewActivity.EXTRA_IMAGE_URL, files + "fanart_azul.png"));
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // With rationale true a denial counts as refused at the prompt; set to false it counts as
        // never ask again, and each gives its own toast.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        shadowOf(full).clickMenuItem(R.id.action_save);
        full.onRequestPermissionsResult(1, new String[]{STORAGE}, denied);
        assertEquals(app.getString(R.string.screen_fan_art_permission_denied), ShadowToast.getTextOfLatestToast());

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        shadowOf(full).clickMenuItem(R.id.action_save);
        full.onRequestPermissionsResult(1, new String[]{STORAGE}, denied);
        assertEquals(app.getString(R.string.screen_fan_art_permission_never_ask), ShadowToast.getTextOfLatestToast());
    }

    /** The promo row shows four promos; a tap logs the event and opens the store, or its web page. */
    @Test
    public void promoTapOpensStorePage() throws Exception {
        FragmentActivity drawer = (FragmentActivity) AppRunner.launch();
        RecyclerView promos = home(drawer, 0).findViewById(R.id.activity_main_recyclerview);
        // Four promo labels in display order.
        assertEquals("Flags\nBeauty\nLogos\nRelaxIn\n", AppRunner.texts(promos));
        for (int i = 0; i < 4; i++) {
            assertNotNull(((ImageView) promos.getChildAt(i).findViewById(R.id.app_image)).getDrawable());
        }

        promos.getChildAt(0).performClick();
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("Answers");
        // The tap must log an event under tag "Answers" naming the promo's package; the latest
        // entry is checked.
        assertTrue(events.get(events.size() - 1).msg.contains("AppName=com.example.scratchflag"));
        // With no activity check, the market intent is started as asked.
        assertEquals(Uri.parse("market://details?id=com.example.scratchflag"), shadowOf(drawer).getNextStartedActivity().getData());

        // No store app: the web address, which a browser takes.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.beautyyoutubers"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        // With checkActivities on, starting an intent that no activity resolves fails. Only the
        // web intent is registered, so the second promo must end up starting the web address.
        shadowOf(app).checkActivities(true);
        promos.getChildAt(1).performClick();
        assertEquals(web.getData(), shadowOf(drawer).getNextStartedActivity().getData());
    }

    /** AppController's Volley queue and image loader are made once and run tagged requests. */
    @Test
    public void appControllerRunsTaggedRequests() throws Exception {
        StubServer.start();
        AppController controller = AppController.getInstance();
        // assertSame shows that repeated calls return the same queue and loader instead of
        // building new ones.
        assertSame(controller.getRequestQueue(), controller.getRequestQueue());
        assertSame(controller.getImageLoader(), controller.getImageLoader());

        AtomicReference<String> answer = new AtomicReference<>();
        Request<String> request = new StringRequest(youtube + "youtube/v3/videos?part=snippet&id=OcQQ3aGffo_&key=k",
                answer::set, null);
        controller.addToRequestQueue(request);
        // addToRequestQueue gives the request the AppController.TAG tag.
        assertEquals(AppController.TAG, request.getTag());
        assertTrue(AppRunner.settle(() -> answer.get() != null));
        assertTrue(answer.get().contains("MINECRAFT: la isla secreta | Episodio 1"));

        AtomicReference<Bitmap> image = new AtomicReference<>();
        // Volley's ImageLoader may first call onResponse with a null bitmap while loading, so the
        // wait is for a non-null bitmap.
        controller.getImageLoader().get(youtube + "thumbs/OcQQ3aGffo_.png", new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                image.set(response.getBitmap());
            }

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
            }
        });
        assertTrue(AppRunner.settle(() -> image.get() != null));
    }
}
