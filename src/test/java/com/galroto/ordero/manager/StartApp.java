/*
 * Builds ManagerMainActivity through Robolectric's full lifecycle and reads everything back from
 * its view tree rather than from the activity's fields. Logging in is optional and depends on
 * system properties. When login is asked for, the method blocks in waitFor until one of two view
 * states appears. print then walks the decor view recursively to give a text outline, and the
 * optional picture is drawn from that same decor view after a fixed-size layout pass.
 */
package com.galroto.ordero.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galroto.ordero.manager.activity.ManagerMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (see the README): runs the app in Robolectric against the backend stand-in and
 * prints what the screen shows. With -Dlogin and -Dpassword it logs in and prints the pending
 * orders; with -Dpng=FILE it also writes a picture of the screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void run() throws Exception {
        System.out.println("Backend stand-in at " + backend.url());
        ManagerMainActivity activity = Robolectric.buildActivity(ManagerMainActivity.class).setup().get();
        ListView orders = activity.findViewById(R.id.order_list);
        if (System.getProperty("login") != null) {
            typeLogin(activity, System.getProperty("login"), System.getProperty("password", ""));
            TextView error = activity.findViewById(R.id.login_error);
            // Either outcome ends the wait: the order list receiving an adapter, or the error view
            // holding any text.
            waitFor("the orders", () -> orders.getAdapter() != null || error.length() > 0);
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen:");
        print(screen, "  ");
        if (System.getProperty("png") != null) {
            // Measuring and laying out at exactly 480 by 800 makes the drawn tree match the bitmap
            // created next, so both sizes must stay equal.
            screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 480, 800);
            Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            try (OutputStream out = new FileOutputStream(System.getProperty("png"))) {
                // PNG is lossless, so the quality argument of 100 does not change the output.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote " + System.getProperty("png"));
        }
    }

    /**
     * Skips any view that is not VISIBLE, and its whole subtree with it. The TextView branch comes
     * first so that buttons and edit fields, which are TextViews, print as text. The ListView
     * branch must come before ViewGroup because a ListView is a ViewGroup; a list without an
     * adapter falls through to the plain child walk. For example, a text of "Table 3\nPaid" prints
     * as "Table 3 / Paid".
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (!shown.isEmpty()) {
                System.out.println(indent + shown.replace("\n", " / "));
            }
        } else if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListView list = (ListView) view;
            for (int row = 0; row < list.getAdapter().getCount(); row++) {
                System.out.println(indent + "- row " + (row + 1));
                // Passing null as the recycled view makes the adapter build every row afresh, so
                // all rows print, not just those laid out on screen.
                print(list.getAdapter().getView(row, null, list), indent + "    ");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
