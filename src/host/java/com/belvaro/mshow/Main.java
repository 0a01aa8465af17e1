/*
 * Runs one app screen under Robolectric from the command line and prints what it shows. main
 * starts LocalServices, then publishes its address and the arguments as system properties, because
 * the test method cannot take arguments. It then runs this class through JUnitCore. show reads the
 * properties back, builds the intent and the stored settings, creates the activity and idles the
 * main looper. print then walks the view tree, expanding list adapters row by row through printRow
 * and collect. The process exits with 0 only when the run succeeds.
 */
package com.belvaro.mshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.mshow.commons.Constants;
import com.belvaro.mshow.network.TraktMovieApi;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import localservices.LocalServices;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start host, not a test: runs the app as Android would, under Robolectric. It starts the
 * local stand-in server and points the app's services at it, launches the activity named first on
 * the command line (Splash by default) with the KEY=VALUE extras that follow (+KEY=VALUE is a
 * stored setting instead), lets its work finish, and prints the screen's visible texts and list rows.
 */
@RunWith(RobolectricTestRunner.class)
public class Main {

    public static void main(String[] args) throws Exception {
        // Set before the run starts so the Robolectric runner sees it.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Addresses outside this machine go to a closed local port.
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", "9");
        }
        // The services run for the whole test, and their address goes out under
        // TraktMovieApi.SERVICES_PROPERTY before any activity exists.
        LocalServices services = LocalServices.start(LocalServices.DATA_FILE);
        System.setProperty(TraktMovieApi.SERVICES_PROPERTY, services.url());
        // show splits this on the same newline, so an argument that itself holds a newline comes
        // back as two.
        System.setProperty("mshow.args", String.join("\n", args));
        // The run reports test failures in the Result instead of throwing, so services.stop()
        // below still runs after them.
        Result result = new JUnitCore().run(Main.class);
        services.stop();
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void show() throws Exception {
        // With no arguments, String.join gives "" and split gives one empty string, so the checks
        // below fall back to Splash with no extras.
        String[] args = System.getProperty("mshow.args", "").split("\n");
        // The first argument is a screen name when it is non-empty and holds no '='; otherwise it
        // is already an extra.
        boolean named = args[0].length() > 0 && !args[0].contains("=");
        // A name with a dot is a full class name; a bare one such as DetailActivity becomes
        // com.belvaro.mshow.DetailActivity.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(
                !named ? "com.belvaro.mshow.ui.activity.Splash"
                        : args[0].contains(".") ? args[0] : "com.belvaro.mshow." + args[0]);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        Bundle extras = new Bundle();
        Bundle settings = new Bundle();
        // Reading stops at the first argument without '=', so anything after it is ignored.
        for (int i = named ? 1 : 0; i < args.length && args[i].contains("="); i++) {
            // A leading '+' sends the pair to the stored settings and is stripped, so
            // +HIDE_POSTER=true stores true under hide_poster.
            put(args[i].startsWith("+") ? settings : extras, args[i].substring(args[i].startsWith("+") ? 1 : 0));
        }
        intent.putExtras(extras);
        // Settings are handed to TestSupport.store before the activity is built, so they are
        // already stored when its setup runs.
        for (String key : settings.keySet()) {
            TestSupport.store(key, settings.get(key));
        }
        // setup() takes the activity through create, start and resume before it is returned.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Thirty rounds of 100 ms (about 3 s) give background work time to post its results, and
        // each idle runs what has reached the main looper.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("== " + screen.getSimpleName());
        print(activity.getWindow().getDecorView(), "");
        // Only the latest toast is printed.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // An intent the screen started is reported by its short class name.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("started: " + next.getComponent().getShortClassName());
        }
    }

    /** KEY is a Constants name or an extra's own name; VALUE 12L is a long, 12I an int, true a boolean, else a string. */
    private static void put(Bundle values, String arg) throws Exception {
        // Splits at the first '=', so A=b=c gives key A and value b=c.
        String key = arg.substring(0, arg.indexOf('='));
        String value = arg.substring(arg.indexOf('=') + 1);
        try {
            // A Constants field name is swapped for its value, so MOVIE_ID gives movie_id; any
            // other name is used as written.
            key = (String) Constants.class.getField(key).get(null);
        } catch (NoSuchFieldException e) {
            // the extra's own name
        }
        // 12L is stored as long 12 and -3I as int -3; a plain 12 has no suffix and stays a string.
        // Too many digits for the type throw NumberFormatException.
        if (value.matches("-?\\d+L")) {
            values.putLong(key, Long.parseLong(value.substring(0, value.length() - 1)));
        } else if (value.matches("-?\\d+I")) {
            values.putInt(key, Integer.parseInt(value.substring(0, value.length() - 1)));
        } else if (value.equals("true") || value.equals("false")) {
            values.putBoolean(key, Boolean.parseBoolean(value));
        } else {
            values.putString(key, value);
        }
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with everything inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is tested before TextView because it is one; fields print their text and hint
        // even when they are empty.
        if (view instanceof EditText) {
            System.out.println(indent + "[field] " + ((EditText) view).getText() + " (" + ((EditText) view).getHint() + ")");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            // Images print only when they have a content description, and are marked ", on" while
            // activated.
            System.out.println(indent + "[" + view.getContentDescription() + (view.isActivated() ? ", on]" : "]"));
        }
        // Adapter rows are built fresh with getView, so every item prints, not only those laid
        // out; the list's own children are not walked.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                printRow(list.getAdapter().getView(i, null, list), indent);
            }
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // A holder is created and bound for each item, so every item prints whether or not
                // it is on screen.
                RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) view, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                printRow(holder.itemView, indent);
            }
        } else if (view instanceof ViewGroup) {
            // Other groups print their children two spaces deeper.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * Prints a row's texts on one line, joined by two spaces with the trailing ones trimmed: a row
     * with Dune and 2021 prints "  - Dune  2021" under the list's indent.
     */
    private static void printRow(View row, String indent) {
        StringBuilder text = new StringBuilder();
        collect(row, text);
        System.out.println(indent + "  - " + text.toString().trim());
    }

    private static void collect(View view, StringBuilder text) {
        // Only visible text views contribute; each is followed by two spaces, which printRow trims
        // from the end.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            text.append(((TextView) view).getText()).append("  ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
