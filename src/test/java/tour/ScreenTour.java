/*
 * Walks the app's screens under Robolectric with native graphics and writes a PNG of each into one
 * directory. Each screen is reached by clicking a button or menu item on an earlier screen and
 * reading the Intent that click started. The activity named in that Intent is then built from the
 * same Intent, so extras set by the click reach the new screen. Each screen is drawn from its
 * window's decor view. The launcher and the play screen are kept, so that more buttons and menus
 * can be used on them after other screens have opened.
 */
package tour;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.calreto.android.cytevan.R;
import com.calreto.android.cytevan.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the README's start command. Runs the launcher, opens each screen it reaches and
 * each screen of the play menu and of the free edition, and saves a PNG of each in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenTour {
    /**
     * The path is relative to the working directory, and the tour creates the directory before its
     * first save.
     */
    private final File dir = new File("target/screens");

    private void save(Activity activity, String name) throws Exception {
        // Runs two seconds of posted and delayed main-looper work so the drawing shows the screen
        // after that work has settled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View view = activity.getWindow().getDecorView();
        // The full-colour bitmap covers the whole window at its laid-out size; setup has already
        // laid the view out, so its size is known.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Opens the screen that the click started, and saves it. */
    private Activity open(Activity from, int button, String name) throws Exception {
        from.findViewById(button).performClick();
        // This takes the oldest started Intent not yet read, so each click must be followed by
        // exactly one read, or a later screen would get an earlier Intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        save(screen, name);
        return screen;
    }

    private Activity menu(Activity from, int item, String name) throws Exception {
        // Runs the activity's options-menu handling for this item, as a tap in the menu would.
        shadowOf(from).clickMenuItem(item);
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        save(screen, name);
        return screen;
    }

    @Test
    public void tour() throws Exception {
        dir.mkdirs();
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        save(start, "01-start");
        Activity play = open(start, R.id.StartPlayButton, "02-play");
        // Rolls on the kept play screen, which is then saved again under a new name.
        play.findViewById(R.id.RollImageButton).performClick();
        save(play, "03-play-rolled");
        open(start, R.id.StartPlayersButton, "04-players");
        open(start, R.id.StartRulesButton, "05-help-rules");
        open(start, R.id.StartNewsletterButton, "06-help-newsletter");
        open(start, R.id.StartWhatsNewButton, "07-help-whats-new");
        menu(play, R.id.PlayMenuSettings, "08-rule-settings");
        menu(play, R.id.PlayMenuStats, "09-stats");
        menu(play, R.id.PlayMenuAbout, "10-about");

        // The free edition's play screen is built directly, not reached through the launcher.
        Activity free = Robolectric.buildActivity(com.calreto.android.cytevan.free.PlayActivity.class).setup().get();
        free.findViewById(R.id.RollImageButton).performClick();
        save(free, "11-free-play");
        menu(free, R.id.PlayMenuStats, "12-free-stats");
        menu(free, R.id.PlayMenuSettings, "13-free-rule-settings");
        save(Robolectric.buildActivity(com.calreto.android.cytevan.free.PlayerPreferencesActivity.class).setup().get(),
                "14-free-players");
        save(Robolectric.buildActivity(com.calreto.android.cytevan.free.HelpActivity.class,
                new Intent().putExtra("URL_EXTRA", 0)).setup().get(), "15-free-help");
    }
}
