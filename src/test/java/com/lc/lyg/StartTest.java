/*
 * Drives the app's start with Robolectric. On a first run the welcome screen hands on to the
 * guide, and the guide's last page opens the navigation screen, whose home list fills from the
 * server. The test then prints the visible texts and saves a drawing of the window. Last, it
 * checks that a second start skips the guide, because finishing the guide recorded that in
 * preferences.
 */
package com.lc.lyg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.lyg.activity.GuideActivity;
import com.lc.lyg.activity.NavigationActivity;
import com.lc.lyg.activity.WelcomeActivity;
import com.lc.lyg.service.CountDownService;
import com.lc.lyg.view.GuideView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The first run goes through the guide to the main screen with the home tab filled from the
 * server; later runs go straight there. Also the README's start command: it prints what the main
 * screen shows and saves it to target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    /**
     * Sets up the welcome screen, then advances the main looper's clock by 3 seconds so that
     * anything it posted with a delay of up to that long runs. It returns the intent of the
     * activity the welcome screen started, which depends on whether the guide was already seen.
     */
    private Intent welcome() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return nextStarted();
    }

    @Test
    public void firstRunShowsTheGuideThenTheFilledHomeScreen() throws Exception {
        Intent guide = welcome();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        GuideView pager = activity.findViewById(R.id.guide_guide_view);
        // Index 2 is the third page; idle() lets the pager settle on it before its last child view
        // is clicked.
        pager.setCurrentItem(2);
        idle();
        pager.getChildAt(pager.getChildCount() - 1).performClick();

        Intent next = nextStarted();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        // The guide's finish stores this flag, and the second welcome() at the end depends on it
        // to go straight to the navigation screen.
        assertTrue(BaseApplication.BasePreferences.readIsGuide());
        assertTrue(activity.isFinishing());

        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
        final RecyclerView home = navigation.findViewById(R.id.home_recycler_view);
        // More than 3 items means the server's answer has been added to the home list, not just
        // the rows present at setup.
        await(() -> home.getAdapter().getItemCount() > 3);
        // The host doesn't create started services itself: create the flash-sale countdown's.
        ServiceController<CountDownService> countDown = Robolectric.buildService(CountDownService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        // One second of looper time lets callbacks posted by the screen and the service run before
        // the text is read and drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = navigation.getWindow().getDecorView();
        StringBuilder shown = new StringBuilder();
        texts(screen, shown);
        System.out.println("Main screen shows:" + shown);
        assertTrue(shown.toString().contains("首页"));

        // createBitmap throws on a zero width or height, so this relies on setup() having laid out
        // the window; NATIVE graphics mode makes draw() produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/screenshot.png"))) {
            // PNG is lossless, so the quality argument 100 has no effect; FileOutputStream throws
            // if the target directory does not exist.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        countDown.destroy();

        // Second start: the stored guide flag sends welcome() straight to the navigation screen.
        assertEquals(NavigationActivity.class.getName(), welcome().getComponent().getClassName());
    }

    /**
     * Depth-first walk that appends " | " and the text of each non-empty TextView, which includes
     * Buttons and EditTexts. An INVISIBLE or GONE view is skipped together with its whole subtree.
     * For example, a visible layout holding "首页", an empty label and a hidden "x" adds only " |
     * 首页".
     */
    private static void texts(View view, StringBuilder shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
