/*
 * The app's start for this machine: it launches SplashScreen, the launcher activity, under
 * Robolectric with the backend stand-in of stubs/ running, follows the activity that it starts,
 * prints the texts that screen shows and writes it as a PNG (target/start.png, or -Dscreen=FILE).
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dravoza.smartservice.R;
import com.dravoza.smartservice.ui.activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;

import backend.Backend;

/**
 * Native graphics mode makes decor.draw paint real pixels into the bitmap, which the PNG needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        // The backend listens on the port of the app's base_url, so the app's requests reach it.
        Backend backend = Backend.start(URI.create(baseUrl).getPort());
        try {
            Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            // Three seconds let the splash's delayed start happen, as in StartTest.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(splash).getNextStartedActivity();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            // One more second lets the new screen's requests get their answers before it is
            // printed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            System.out.println("SplashScreen started " + screen.getSimpleName() + ", which shows:");
            print(activity.getWindow().getDecorView());

            View decor = activity.getWindow().getDecorView();
            // The bitmap is sized to the laid-out decor view; a zero width or height would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            String file = System.getProperty("screen", "target/start.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file);
        } finally {
            // Stopping in finally frees the port even when a step above fails.
            backend.stop();
        }
    }

    private static void print(View view) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0) {
                System.out.println("  " + text.getText());
            } else if (view instanceof EditText && text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
