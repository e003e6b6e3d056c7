/*
 * Sets MainActivity up through its whole start-up, then walks the window's decor view depth first
 * and prints the texts in layout order.
 */
package in.ralmerio.mohit.hindistories;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.ralmerio.mohit.hindistories.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: MainActivity under Robolectric, from the real manifest, resources and assets,
 * printing the texts that its screen shows. Run by name (see README); not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown checks the view and every ancestor, so a TextView inside a hidden group prints
        // nothing even though the recursion still enters that group.
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets instead, or "[null]" when it has no hint.
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
